/*
 * Reads per-action ad timing from three string maps, each falling back to the "default" key.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.model;

import android.text.TextUtils;

import com.rendanix.kidding.puzzle.challenge.mind.out.nads.service.AdConfigService;
import com.fineboost.utils.DLog;
import com.fineboost.utils.LocalUtils;

import java.util.HashMap;
import java.util.Random;

public class AdDelay {
    public HashMap<String, String> delaytimeMap;
    public HashMap<String, String> posweightMap;
    public HashMap<String, String> delaytypeMap;

    /**
     * While startpos is positive, each call uses up one and returns the configured isBefore with
     * no randomness. Otherwise the weight reads "before|after": "3|1" returns true about three
     * times in four. Missing, empty or malformed config, unparsable numbers, or weights that do not
     * sum above zero, return true.
     */
    public boolean hasBefore(String act) {
        if(AdConfigService.getInstance().startpos > 0) {
            AdConfigService.getInstance().startpos--;
            return AdConfigService.getInstance().isBefore;
        }

        if(posweightMap == null || posweightMap.isEmpty()) {
            if(DLog.isDebug()) DLog.d("NGAds_AdDelay_hasBefore_posweightMap is empty!!! default before out");
            return true;
        }

        // The action's own entry wins; otherwise the "default" entry is used.
        String weight = posweightMap.containsKey(act)?posweightMap.get(act):posweightMap.get("default");
        if (TextUtils.isEmpty(weight)) {
            if(DLog.isDebug()) DLog.d("NGAds_AdDelay_hasBefore_weight String is empty!!! default before out");
            return true;
        }

        if(DLog.isDebug()) DLog.d("NGAds_AdDelay_hasBefore_weight: " + weight);

        String[] weightArr = weight.split("\\|");
        if (weightArr.length == 2) {
            boolean isBefore = false;
            try {
                int bw = Integer.parseInt(weightArr[0]);
                int aw = Integer.parseInt(weightArr[1]);
                Random random = new Random();
                // With "3|1", nextInt(4) yields 0 to 3; values 0, 1 and 2 are below 3, so the ad
                // goes before.
                int rw = random.nextInt(bw + aw);
                if (rw < bw) {
                    isBefore = true;
                }
            } catch (IllegalArgumentException e) {
                isBefore = true;
                DLog.e(e);
            }

            return isBefore;
        }

        if(DLog.isDebug()) DLog.d("NGAds_AdDelay_weight config is error!!! default before out" + weight);
        return true;
    }

    /**
     * Returns 0 when the map is missing or empty, the entry is empty, the numbers don't parse, or
     * the value has more than one dash.
     */
    public int getDelayTime(String act) {
        int n = 0;
        if(delaytimeMap == null || delaytimeMap.isEmpty()) {
            if(DLog.isDebug()) DLog.d("NGAds_AdDelay_getDelayTime_delaytimeMap is empty!!! DelayTime = " + n);
            return n;
        }

        String delayTime = delaytimeMap.containsKey(act)?delaytimeMap.get(act):delaytimeMap.get("default");
        if (TextUtils.isEmpty(delayTime)) {
            if(DLog.isDebug()) DLog.d("NGAds_AdDelay_getDelayTime_delayTime String is empty!!! DelayTime = " + n);
            return n;
        }

        if(DLog.isDebug()) DLog.d("NGAds_AdDelay_getDelayTime_delayTime: " + delayTime);

        // A value such as "3-5" is a range, and a plain "4" is used as is.
        String[] timeArr = delayTime.split("-");
        if (timeArr.length == 2) {
            try {
                int ls = Integer.parseInt(timeArr[0]);
                int ms = Integer.parseInt(timeArr[1]);
                // With "3-5", ls=3 and ms=5, so the modulus is 3; a non-negative random value
                // gives rs of 0, 1 or 2, and n of 3 to 5.
                int rs = LocalUtils.getRandomNumber(ms) % (ms -ls + 1);
                n = rs + ls;
            } catch (NumberFormatException e) {
                DLog.e(e);
            }
        } else if (timeArr.length == 1) {
            try {
                n = Integer.valueOf(timeArr[0]);
            } catch (NumberFormatException e) {
                DLog.e(e);
            }
        }

        return n;
    }
}
