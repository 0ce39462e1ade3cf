/*
 * Decides whether an ad may be loaded, checking it against AdConfigService.adLoadValueList as a
 * block list.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.service;

import java.util.ArrayList;

public class AdLoadHelper {

    private AdLoadHelper() {
    }

    private static class SingletonHolder {
        private static final AdLoadHelper instance = new AdLoadHelper();
    }

    public static AdLoadHelper getInstance() {
        return AdLoadHelper.SingletonHolder.instance;
    }

    /**
     * 检测广告是否允许加载
     *
     * @param name 广告网络名称
     * @return true 可以被加载
     */
    public boolean checkLoad(String type, String name, String adPlacementId) {
        boolean loadFlag = true;
        ArrayList<String> adExtraLoadtypeList = AdConfigService.getInstance().adLoadValueList;
        // A null or empty list allows every load.
        if (adExtraLoadtypeList == null || adExtraLoadtypeList.isEmpty()) {
            return loadFlag;
        }

        String key = name + "_" + adPlacementId;

        ArrayList<String> value = AdConfigService.getInstance().adLoadValueList;
        // A load is refused if the list holds the "name_placement" key, the network name alone, or
        // the placement id alone. For example, a list containing "admob" blocks every admob
        // placement.
        if (value.contains(key) || value.contains(name) || value.contains(adPlacementId)) {
            loadFlag = false;
        }
        return loadFlag;
    }

}
