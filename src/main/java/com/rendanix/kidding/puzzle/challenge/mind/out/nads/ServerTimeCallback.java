/*
 * HTTP callback for a time request. onResponse decodes the body as UTF-8, keeps only its digits
 * and passes them to TimeCallBack.onSuccess. An empty body goes to onFail with code 401, and any
 * exception or network failure goes to onFail with code 402. The callback may be null, in which
 * case every result is dropped.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads;

import android.text.TextUtils;

import com.rendanix.kidding.puzzle.challenge.mind.out.nads.listener.TimeCallBack;
import com.fineboost.utils.DLog;
import com.fineboost.utils.http.Callback;
import com.fineboost.utils.http.Request;
import com.fineboost.utils.http.Response;

import java.io.IOException;

/**
 * HTTP callback for a time request. It passes the digits of the response body to the callback.
 */
class ServerTimeCallback implements Callback {
    final AdManager adManager;
    final TimeCallBack callback;

    ServerTimeCallback(AdManager manager, TimeCallBack callback) {
        this.adManager = manager;
        this.callback = callback;
    }

    @Override
    public void onResponse(Response response) {
        try {
            // A null responseContent makes this constructor throw, and that is reported as 402.
            String data = new String(response.responseContent,"utf-8");
            if(!TextUtils.isEmpty(data)) {
                // Every non-digit run is removed, so "t: 1,700" gives "1700". A body with no
                // digits gives "".
                String newTime = data.replaceAll("[^\\d]+", "");
                if(DLog.isDebug()) {
                    DLog.d("TimeZone return time: " + newTime);
                }

                if(this.callback != null) {
                    // The result may be an empty string, which is still reported as success.
                    this.callback.onSuccess(newTime);
                }
            } else if(this.callback != null) {
                // 401 means an empty body. 402 covers any exception: in the request, in decoding
                // or in onSuccess itself.
                this.callback.onFail(401, "getTime cfg data is empty!!!");
            }
        } catch (Exception e) {
            if(this.callback != null) {
                this.callback.onFail(402, e.getLocalizedMessage());
            }
        }

    }

    @Override
    public void onFailure(Request request, IOException e) {
        if(this.callback != null) {
            // Network failures reuse code 402, so the code alone cannot tell them from decoding
            // errors.
            this.callback.onFail(402, e.getLocalizedMessage());
        }
    }
}
