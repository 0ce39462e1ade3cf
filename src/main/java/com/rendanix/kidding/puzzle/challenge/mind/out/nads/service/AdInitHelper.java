/*
 * Decides whether an ad network may be initialised, checking it against
 * AdConfigService.adInitValueList as a block list.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.service;

import java.util.ArrayList;

public class AdInitHelper {

    private AdInitHelper() {
    }

    private static class SingletonHolder {
        private static final AdInitHelper instance = new AdInitHelper();
    }

    public static AdInitHelper getInstance() {
        return AdInitHelper.SingletonHolder.instance;
    }

    /**
     * 检测广告网络是否允许初始化
     *
     * @param name 广告网络名称
     */
    public boolean checkInit(String type, String name) {
        boolean initFlag = true;
        ArrayList<String> adExtraIinttypeList = AdConfigService.getInstance().adInitValueList;
        // A null or empty list allows every network. Otherwise any name present in the list is
        // refused, and type plays no part.
        if (adExtraIinttypeList == null || adExtraIinttypeList.isEmpty()) {
            return initFlag;
        }

        return !AdConfigService.getInstance().adInitValueList.contains(name);
    }

}
