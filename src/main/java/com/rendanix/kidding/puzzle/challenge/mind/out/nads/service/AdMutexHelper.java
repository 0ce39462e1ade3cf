/*
 * Decides whether a banner or native ad may be shown while another ad type is on screen.
 * checkAdMutex looks in AdManager's onShowMap for interstitial or native entries. When there is a
 * clash, it defers to unMutex, which lifts the clash only if a configured mutex condition names
 * that pair and its expression passes for the type and name. With nothing on show, or for other
 * types, the ad is allowed.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.service;

import com.rendanix.kidding.puzzle.challenge.mind.out.ads.common.AdType;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.AdManager;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.model.AdCondition;
import com.fineboost.core.utils.ConditionUtils;

public class AdMutexHelper {
    /**
     * Pair keys in "requested:showing" form; unMutex also matches them in reverse order.
     */
    public static final String BANNER_INTERSTITIAL = "banner:interstitial";
    public static final String BANNER_NATIVE = "banner:native";
    public static final String NATIVE_INTERSTITIAL = "native:interstitial";

    private AdMutexHelper() {
    }

    private static class SingletonHolder {
        private static final AdMutexHelper instance = new AdMutexHelper();
    }

    public static AdMutexHelper getInstance() {
        return AdMutexHelper.SingletonHolder.instance;
    }

    /**
     * 检测广告平类型互斥
     */
    public boolean checkAdMutex(String type, String name) {
        if (AdManager.getInstance().onShowMap == null || AdManager.getInstance().onShowMap.size() == 0) {
            return true;
        }

        if ("banner".equals(type)) {
            // Interstitial is checked before native, so with both on screen only the
            // banner:interstitial pair is evaluated.
            if (AdManager.getInstance().onShowMap.indexOfKey(AdType.TYPE_INTERSTITIAL_HASH) > -1) {
                return unMutex(BANNER_INTERSTITIAL, type, name);
            } else if (AdManager.getInstance().onShowMap.indexOfKey(AdType.TYPE_NATIVE_HASH) > -1) {
                return unMutex(BANNER_NATIVE, type, name);
            }
        }

        // A native ad only clashes with an interstitial; a banner on screen does not block it.
        if ("native".equals(type)) {
            if (AdManager.getInstance().onShowMap.indexOfKey(AdType.TYPE_INTERSTITIAL_HASH) > -1) {
                return unMutex(NATIVE_INTERSTITIAL, type, name);
            }
        }

        return true;
    }

    /**
     * 根据互斥条件判定是否允许通过
     *
     * @param adKey 互斥的广告类型组合，如 banner:interstitial
     */
    public boolean unMutex(String adKey, String type, String name) {
        // Without any configured conditions, a clash is never lifted.
        if (AdConfigService.getInstance().adMutexConditionList == null || AdConfigService.getInstance().adMutexConditionList.size() == 0) {
            return false;
        }
        for (int i = 0; i < AdConfigService.getInstance().adMutexConditionList.size(); i++) {
            AdCondition condition = AdConfigService.getInstance().adMutexConditionList.get(i);
            String[] temp = adKey.split(":");

            // Either order matches, so the key "banner:native" also accepts a condition value of
            // "native:banner".
            boolean passMutex = adKey.equals(condition.value) || (temp[1] + ":" + temp[0]).equals(condition.value);
            // The first condition whose pair matches and whose expression ConditionUtils.app
            // accepts for this type and name allows the show.
            if (passMutex && ConditionUtils.app(condition.expression, type, name, null)) {
                return true;
            }
        }

        return false;
    }
}
