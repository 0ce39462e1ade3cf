/*
 * Turns per-placement configuration strings into click behaviour: a click-control level, a
 * weighted random action number, and a random choice to hide the close control. Each lookup reads
 * the placement's own entry in a public map and falls back to the "default" key. Code outside this
 * class assigns the maps, and a null map gives a fixed result. A number that does not parse makes
 * Integer.parseInt throw NumberFormatException.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.ads.common;

import android.text.TextUtils;

import java.util.Map;
import java.util.Random;

public class AdClick {

    private static AdClick instance = new AdClick();

    public static AdClick getInstance() {
        return instance;
    }

    public Map<String, String> clickCtrlMap;
    public Map<String, String> actionMap;
    public Map<String, String> hideCloseMap;

    /**
     * Interstitial placements fall back to 4 and native placements to 0. Any other type returns 4
     * without reading the map.
     */
    public int clickCtrl(String placementId, String type) {
        if (AdType.TYPE_INTERSTITIAL.equals(type)) {
            return parseInterstitialClickCtrl(placementId);
        } else if (AdType.TYPE_NATIVE.equals(type)) {
            return parseNativeClickCtrl(placementId);
        }
        return 4;
    }

    private int parseInterstitialClickCtrl(String placementId) {
        if (clickCtrlMap == null) {
            return 4;
        }
        String ctrlStr;
        if (clickCtrlMap.containsKey(placementId)) {
            ctrlStr = clickCtrlMap.get(placementId);
        } else {
            ctrlStr = clickCtrlMap.get("default");
        }
        if (!TextUtils.isEmpty(ctrlStr)) {
            int ctrl = Integer.parseInt(ctrlStr);
            // Values outside 0..5 become 4. For example, "7" gives 4 and "3" gives 3.
            return (ctrl < 0 || ctrl > 5) ? 4 : ctrl;
        }
        return 4;
    }

    private int parseNativeClickCtrl(String placementId) {
        if (clickCtrlMap == null) {
            return 0;
        }
        String ctrlStr;
        if (clickCtrlMap.containsKey(placementId)) {
            ctrlStr = clickCtrlMap.get(placementId);
        } else {
            ctrlStr = clickCtrlMap.get("default");
        }
        if (!TextUtils.isEmpty(ctrlStr)) {
            int ctrl = Integer.parseInt(ctrlStr);
            // Same range check as the interstitial path, but the fallback is 0.
            return (ctrl < 0 || ctrl > 5) ? 0 : ctrl;
        }
        return 0;
    }

    /**
     * Returns 1, 2 or 3 with chance in proportion to weights written as "w1|w2|w3". Any other
     * number of parts, an empty entry or a weight sum of zero or less returns 1.
     */
    public int actionByName(String placementId) {
        if (actionMap == null) {
            return 1;
        }
        String actionStr;
        if (actionMap.containsKey(placementId)) {
            actionStr = actionMap.get(placementId);
        } else {
            actionStr = actionMap.get("default");
        }
        if (TextUtils.isEmpty(actionStr)) {
            return 1;
        }
        int result = 1;
        String[] actions = actionStr.split("\\|");
        if (actions.length == 3) {
            int total = 0;
            for (String actionSingle : actions) {
                total += Integer.parseInt(actionSingle);
            }
            if (total <= 0) {
                return result;
            }
            // Example: "2|0|3" gives a total of 5. A randVal of 0 or 1 is below 2 and returns 1,
            // and 2..4 are below 5 and return 3.
            int randVal = new Random().nextInt(total);
            int totalVal = 0;
            for (int j = 0; j < actions.length; j++) {
                int val = Integer.parseInt(actions[j]);
                // Skipping weights of zero or less means they can never be picked. Negative
                // weights only shrink total, so the running sum of positive weights always passes
                // randVal before the loop ends.
                if (val <= 0) {
                    continue;
                }
                totalVal += val;
                if (randVal < totalVal) {
                    result = j + 1;
                    return result;
                }
            }
        }
        return result;
    }

    /**
     * Reads "a|b" and returns true with chance a/(a+b). For example, "1|3" draws val from 0..3 and
     * is true only for 0, a 25% chance. Other formats, empty entries or a sum of zero or less
     * return false.
     */
    public boolean hasHideClose(String placementId) {
        if (hideCloseMap == null) {
            return false;
        }
        boolean result = false;
        String hideCloseStr;
        if (hideCloseMap.containsKey(placementId)) {
            hideCloseStr = hideCloseMap.get(placementId);
        } else {
            hideCloseStr = hideCloseMap.get("default");
        }
        if (TextUtils.isEmpty(hideCloseStr)) {
            return false;
        }
        String[] hideClose = hideCloseStr.split("\\|");
        if (hideClose.length == 2) {
            int a = Integer.parseInt(hideClose[0]);
            int b = Integer.parseInt(hideClose[1]);
            b += a;
            if (b <= 0) {
                return false;
            }
            int val = new Random().nextInt(b);
            result = a > val;
        }
        return result;
    }

}
