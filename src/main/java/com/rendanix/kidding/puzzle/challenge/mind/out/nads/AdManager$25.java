package com.rendanix.kidding.puzzle.challenge.mind.out.nads;

import android.app.Dialog;
import android.view.View;

import com.fineboost.core.plugin.AppStart;
import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.core.plugin.Constant;

class AdManager$25 implements View.OnClickListener {
    final AdManager adManager;
    final Dialog dialog;

    AdManager$25(AdManager manager, Dialog dialog) {
        this.adManager = manager;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Proceeds only when dateText is not the "MM/YYYY " placeholder, trailing space included.
        if (!"MM/YYYY ".equals(this.adManager.dateText.getText())) {
            this.dialog.dismiss();
            // The flag is persisted under "age_policy" before the age is set and initData runs.
            Constant.isShowAgePolicy = false;
            AppStart.cache.putBoolean("age_policy", Constant.isShowAgePolicy);
            BaseAgent.setAge(this.adManager.age);
            NGAdsAgent.initData(AppStart.mApp);
        }

    }
}
