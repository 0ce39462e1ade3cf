/*
 * Builds the AdMob ad request from app-wide constants and keeps one shared copy for reuse. The
 * constants control the test device, child-directed treatment, family flag, non-personalized ads
 * and content rating.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.admob;

import android.os.Bundle;
import android.text.TextUtils;

import com.rendanix.kidding.puzzle.challenge.mind.out.ads.common.Constant;
import com.fineboost.core.utils.ConditionUtils;
import com.fineboost.utils.DLog;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

/**
 * AdMob的adRequest
 */
public class AdRequestHelper {
    /**
     * The shared request is filled on the first getAdRequest call, so later changes to the
     * constants do not reach it. createAdRequest builds a new request on each call.
     */
    private static AdRequest adRequest;

    /**
     * The null test outside the lock skips locking once the request exists. The second test inside
     * the lock stops two threads from both building it.
     */
    public static AdRequest getAdRequest() {
        if (adRequest == null) {
            synchronized (AdRequestHelper.class) {
                if (adRequest == null) {
                    adRequest = createAdRequest();
                }
            }
        }
        return adRequest;
    }

    public static AdRequest createAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        if (!TextUtils.isEmpty(Constant.admobTestId)) {
            builder.addTestDevice(Constant.admobTestId);
        }
        if (DLog.isDebug()) {
            DLog.d("admob_childDirected" + ": " + Constant.childDirected);
        }
        if (Constant.childDirected) {
            builder.tagForChildDirectedTreatment(true);
        }
        // The first rule that needs the extras bundle creates it, so with none of the three rules
        // in effect no extras are attached. Example: policy not agreed and rating "g" give npa
        // "1", the under-age tag set to true and max rating "G".
        Bundle params = null;
        if (ConditionUtils.adAddfamily()) {
            // 家庭计划中的广告
            params = new Bundle();
            params.putBoolean("is_designed_for_families", true);
        }
        if (!com.fineboost.core.plugin.Constant.agreePolicy) {
            // 非个性化广告
            if (params == null) {
                params = new Bundle();
            }
            params.putString("npa", "1");
        }
        if (DLog.isDebug()) {
            DLog.d("admob_max_rating" + ": " + Constant.admobMaxRating);
        }
        if (!TextUtils.isEmpty(Constant.admobMaxRating)) {
            // 设置广告内容评级
            if (params == null) {
                params = new Bundle();
            }
            params.putBoolean("tag_for_under_age_of_consent", true);
            params.putString("max_ad_content_rating", Constant.admobMaxRating.toUpperCase());
        }
        if (null != params) {
            return builder.addNetworkExtrasBundle(AdMobAdapter.class, params).build();
        } else {
            return builder.build();
        }
    }
}
