/*
 * Decides whether an ad may be shown, based on two things: the time since the last show of its
 * type, and a start/len counter pattern. Both checks read and write maps held by the
 * AdConfigService singleton, so their counts persist across calls and are shared with any other
 * code using those maps. Counters are keyed by the hashCode of a tag. The tag is the SDK name, or
 * the "sdk_placement" string when frequencyList holds it. resetShowFrequency zeroes the frequency
 * counter for that same tag.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.service;

import android.text.TextUtils;

import com.fineboost.core.plugin.Constant;
import com.fineboost.utils.DLog;

import java.util.ArrayList;
import java.util.List;

public class AdFrequencyHelper {
    /**
     * Holds combined "sdk_placement" tags that get their own counters instead of sharing the
     * SDK-wide one; the capacity 3 only sizes the backing array.
     */
    public List<String> frequencyList = new ArrayList<>(3);

    private AdFrequencyHelper() {
    }

    private static class SingletonHolder {
        private static final AdFrequencyHelper instance = new AdFrequencyHelper();
    }

    public static AdFrequencyHelper getInstance() {
        return AdFrequencyHelper.SingletonHolder.instance;
    }

    /**
     * 检测广告间隔时间
     *
     * @param adGap 广告间隔
     * @return 是否在间隔之内
     */
    public boolean checkGap(int adGap, String adType) {
        long lastAdShowTime = 0;
        if (AdConfigService.getInstance().adLastShowTimeMap.containsKey(adType)) {
            lastAdShowTime = AdConfigService.getInstance().adLastShowTimeMap.get(adType);
        }

        // Falls back to Constant.appStartTime when no show was recorded for this type, so the
        // first ad is also spaced from that time.
        if (lastAdShowTime == 0) {
            lastAdShowTime = Constant.appStartTime;
        }
        long adGapLong = System.currentTimeMillis() - lastAdShowTime;
        // 获取当前时间判断在广告间隔内
        if (adGapLong > 0 && adGapLong < adGap * 1000) {
            return true;
        }
        return false;
    }

    /**
     * 检测广告展示频率
     *
     * @param showPrequencyConfig show_prequency_config
     * @return true 满足频率条件，可以被展示  false 不可被展示
     */
    public boolean checkFrequency(String showPrequencyConfig, String adSdkName, String adPlacementId, boolean isShow) {
        // A null or empty config counts as not showable.
        if (TextUtils.isEmpty(showPrequencyConfig)) {
            return false;
        }
        int start = 0;
        int len = 0;
        try {
            final String[] frequency = showPrequencyConfig.split(",");
            // Expects "start:N,len:M". Any other number of comma parts leaves both values at 0. If
            // parsing fails, the error is logged and only the values parsed before it are kept.
            if (frequency.length == 2) {
                final String startString = frequency[0].replace("start:", "");
                final String lenString = frequency[1].replace("len:", "");
                start = Integer.parseInt(startString);
                len = Integer.parseInt(lenString);
            }
        } catch (NumberFormatException e) {
            DLog.e(e);
        }

        // With neither start nor len above 0, the ad is refused.
        if (start > 0 || len > 0) {
            String tag = adSdkName;
            if (frequencyList.contains(adSdkName + "_" + adPlacementId)) {
                tag = adSdkName + "_" + adPlacementId;
            }
            int key = tag.hashCode();
            int showStart = 0;
            if (AdConfigService.getInstance().showStartMap.get(key) != null) {
                showStart = AdConfigService.getInstance().showStartMap.get(key);
            }
            // A showing call advances the start counter, while a non-showing call pins it to
            // start.
            showStart++;
            if (!isShow) {
                showStart = start;
            }
            AdConfigService.getInstance().showStartMap.put(key, showStart);

            int showFrequency = 0;
            if (AdConfigService.getInstance().showFrequencyMap.get(key) != null) {
                showFrequency = AdConfigService.getInstance().showFrequencyMap.get(key);
            }
            // The frequency counter grows on every call, whether isShow is true or false.
            showFrequency++;

            AdConfigService.getInstance().showFrequencyMap.put(key, showFrequency);
            // Trace with start 2, len 3 and isShow true. Call 1 gives showStart 1 and freq 1, so
            // true. Call 2 gives 2 == start, so false. Call 3 gives 3 > 2 and len == 3, so false.
            // Call 4 gives 4 and 4, so true.
            if (showStart == start || (showStart > start && len == showFrequency)) {
                return false;
            }
            return true;
        }
        return false;
    }


    /**
     * 重置当前展示的频率
     */
    public void resetShowFrequency(String adNetWorkName, String adPlacementId) {
        String tag = adNetWorkName;
        // A registered combined tag is used for this reset and then removed from frequencyList, so
        // later lookups use the SDK-wide tag. Only the frequency counter is zeroed; showStartMap
        // keeps its value.
        if (frequencyList.contains(adNetWorkName + "_" + adPlacementId)) {
            tag = adNetWorkName + "_" + adPlacementId;
            frequencyList.remove(tag);
            AdConfigService.getInstance().showFrequencyMap.put(tag.hashCode(), 0);
        } else {

            AdConfigService.getInstance().showFrequencyMap.put(tag.hashCode(), 0);
        }
    }
}
