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
    final TimeCallBack val$callback;

    ServerTimeCallback(AdManager manager, TimeCallBack callback) {
        this.adManager = manager;
        this.val$callback = callback;
    }

    @Override
    public void onResponse(Response response) {
        try {
            byte [] dataBytes = response.responseContent;
            String data = new String(dataBytes,"utf-8");
            if(!TextUtils.isEmpty(data)) {
                // Every non-digit run is removed, so "t: 1,700" gives "1700". A body with no
                // digits gives "".
                String newTime = new String(data.replaceAll("[^\\d]+", ""));
                if(DLog.isDebug()) {
                    DLog.d("TimeZone return time: " + newTime);
                }

                if(this.val$callback != null) {
                    this.val$callback.onSuccess(newTime);
                }
            } else if(this.val$callback != null) {
                // 401 means an empty body. 402 covers any exception: in the request, in decoding
                // or in onSuccess itself.
                this.val$callback.onFail(401, "getTime cfg data is empty!!!");
            }
        } catch (Exception e) {
            if(this.val$callback != null) {
                this.val$callback.onFail(402, e.getLocalizedMessage());
            }
        }

    }

    @Override
    public void onFailure(Request request, IOException e) {
        if(this.val$callback != null) {
            this.val$callback.onFail(402, e.getLocalizedMessage());
        }
    }
}
