package com.fineboost.core.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fineboost.core.plugin.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConditionUtilsTest {

    @Test
    public void blocksOnlyWhatTheConfigNames() {
        // the shipped config holds nothing back (switch-in interstitial, self ads)
        assertFalse(ConditionUtils.adCtrl("interstitial", "switchin", null));
        AppStart.cache.putString("last_app_cfg",
                "{\"cfg\":{\"ad_ctrl\":[\"interstitial:switchin\",\"video\"],\"icon_template\":true}}");
        assertTrue(ConditionUtils.adCtrl("interstitial", "switchin", null));
        assertFalse(ConditionUtils.adCtrl("interstitial", "main", null));
        assertTrue(ConditionUtils.adCtrl("video", "main", null));
        assertTrue(ConditionUtils.iconTemplate());
        assertFalse(ConditionUtils.checkCtrl("check_ctrl"));
        AppStart.cache.putString("last_app_cfg", "not json");
        assertFalse(ConditionUtils.adCtrl("video", "main", null));
    }

    @Test
    public void expressionMatchesTypeAndName() {
        assertTrue(ConditionUtils.app("", "banner", "facebook", null));
        assertTrue(ConditionUtils.app("type==banner && name!=admob", "banner", "facebook", null));
        assertFalse(ConditionUtils.app("type==banner && name!=facebook", "banner", "facebook", null));
        assertFalse(ConditionUtils.app("level>3", "banner", "facebook", null));
    }
}
