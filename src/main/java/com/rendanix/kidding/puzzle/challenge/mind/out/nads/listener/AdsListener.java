/*
 * Receives ad lifecycle events from the ad adapters, logs them when DLog debug mode is on, and
 * passes most of them to AdEvent under short event names through recordEvent. Every handler except
 * onAdError returns early after logging an error when the AdBase is null. The view, view-end and
 * reward handlers only log and record nothing.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.listener;

import com.rendanix.kidding.puzzle.challenge.mind.out.ads.model.AdBase;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.util.AdEvent;
import com.fineboost.utils.DLog;

/**
 * Holds no state, so one instance can serve any number of adapters; each event is a separate
 * overridable method.
 */
public class AdsListener {

    /**
     * 初始化广告位
     */
    public void onAdInit(AdBase adData) {
        if (adData == null) {
            DLog.e("ad is null!");
            return;
        }
        if (DLog.isDebug())
            DLog.d("AdsListener", "onAdInit", adData.name, adData.type, null, "init ad, id==>" + adData.adId);
        recordEvent(adData, "init");
    }

    public void onAdStartLoad(AdBase adData) {
        if (adData == null) {
            DLog.e("ad is null!");
            return;
        }
        if (DLog.isDebug())
            DLog.d("AdsListener", "onAdStartLoad", adData.name, adData.type, null, "load ad, id = " + adData.adId);
        recordEvent(adData, "load");
    }

    /**
     * 请求成功
     */
    public void onAdLoadSucceeded(AdBase adData) {
        if (adData == null) {
            DLog.e("ad is null!");
            return;
        }
        if (DLog.isDebug())
            DLog.d("AdsListener", "onAdLoadSucceeded", adData.name, adData.type, null, "cache success!");
        // A successful load is recorded under the name "fetched".
        recordEvent(adData, "fetched");
    }

    public void onAdNoFound(AdBase adData) {
        if (adData == null) {
            DLog.e("ad is null!");
            return;
        }
        if (DLog.isDebug())
            DLog.d("AdsListener", "onAdNoFound", adData.name, adData.type, null, "no filled!");
        // No fill is recorded under the same "failed" name as errors, so the two cannot be told
        // apart in AdEvent.
        recordEvent(adData, "failed");
    }

    /**
     * An attached exception takes priority and is only logged with msg, so no "failed" event is
     * recorded; otherwise a non-null adData is recorded as "failed". VungleVideo always passes
     * null as the exception, so its errors are recorded.
     */
    public void onAdError(AdBase adData, String msg, Exception e) {
        if (e != null) {
            DLog.e(msg, e);
        } else if (adData != null) {
            if (DLog.isDebug())
                DLog.d("AdsListener", "onAdError", adData.name, adData.type, null, "error:" + msg);
            recordEvent(adData, "failed");
        } else {
            DLog.e("ad is null!");
        }
    }

    /**
     * 展示
     */
    public void onAdShow(AdBase adData) {
        if (adData == null) {
            DLog.e("ad is null!");
            return;
        }
        // From this event on, the log includes the page set by the adapter's show.
        if (DLog.isDebug())
            DLog.d("AdsListener", "onAdShow", adData.name, adData.type, adData.page, "ad show!");
        recordEvent(adData, "show");
    }

    /**
     * 展示一次
     */
    public void onAdView(AdBase adData) {
        if (adData == null) {
            DLog.e("ad is null!");
            return;
        }
        if (DLog.isDebug())
            DLog.d("AdsListener", "onAdView", adData.name, adData.type, adData.page, "ad view!");
    }

    public void onAdClicked(AdBase adData) {
        if (adData == null) {
            DLog.e("ad is null!");
            return;
        }
        if (DLog.isDebug())
            DLog.d("AdsListener", "onAdClicked", adData.name, adData.type, adData.page, "ad clicked!");
        recordEvent(adData, "click");
    }

    /**
     * 展示完成
     */
    public void onAdViewEnd(AdBase adData) {
        if (adData == null) {
            DLog.e("ad is null!");
            return;
        }
        if (DLog.isDebug())
            DLog.d("AdsListener", "onAdViewEnd", adData.name, adData.type, adData.page, "view end!");
    }

    public void onAdClosed(AdBase adData) {
        if (adData == null) {
            DLog.e("ad is null!");
            return;
        }
        if (DLog.isDebug())
            DLog.d("AdsListener", "onAdClosed", adData.name, adData.type, adData.page, "ad closed!");
        recordEvent(adData, "close");
    }

    /**
     * Reward events are only logged; nothing is recorded through AdEvent.
     */
    public void onRewarded(AdBase adData) {
        if (adData == null) {
            DLog.e("ad is null!");
            return;
        }
        if (DLog.isDebug())
            DLog.d("AdsListener", "onRewarded", adData.name, adData.type, adData.page, "ad rewarded!");
    }

    /**
     * The balance only appears in the debug log; it is not recorded anywhere.
     */
    public void onRewarded(AdBase adData, int ballance) {
        if (adData == null) {
            DLog.e("ad is null!");
            return;
        }
        if (DLog.isDebug())
            DLog.d("AdsListener", "onRewarded", adData.name, adData.type, adData.page, "balance: " + ballance);
    }

    /**
     * Requires a non-null adData, which every caller checks first; equals is called on the
     * literal, so a null name is still recorded.
     */
    private void recordEvent(AdBase adData, String eventName) {
        //fineadboost 的事件不在此记录
        if (!"fineadboost".equals(adData.name)) {
            AdEvent.event(adData, eventName);
        }
    }
}
