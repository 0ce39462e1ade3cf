/*
 * Blocks showing an ad when its value appears among the show-condition values that AdConfigService
 * returns for this type and network name.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.service;

import java.util.ArrayList;

public class AdShowHelper {

    private AdShowHelper() {
    }

    private static class SingletonHolder {
        private static final AdShowHelper instance = new AdShowHelper();
    }

    public static AdShowHelper getInstance() {
        return AdShowHelper.SingletonHolder.instance;
    }

    /**
     * 检测广告是否允许展示
     *
     * @param name 广告网络名称
     */
    public boolean checkShow(String type, String name, String value) {
        boolean showFlag = true;
        ArrayList<String> adValueList = AdConfigService.getInstance().getAdConditionVaules(AdConfigService.getInstance().adShowConditionList, type, name);
        // With no matching condition values the show is allowed. Otherwise the value must be
        // absent; for example, a value found in the list is refused.
        if (adValueList == null || adValueList.isEmpty()) {
            return showFlag;
        }

        return !adValueList.contains(value);
    }


}
