/*
 * Decides whether to show a push, an optional push, or both, and refreshes the push configuration
 * when it is stale. With a network, showPush first tries a regular push, then shows the optional
 * push unless a mutex is on and a push was already shown. After that it asks BaseAgent for new
 * info when enough seconds have passed or the first load is not complete. The callback rereads the
 * cached "last_app_cfg" JSON, reinitialises campaigns and reloads the "push" section. Offline,
 * only the cached regular push is tried.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.adboost;

import android.content.Context;
import android.text.TextUtils;

import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.model.Campaign;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.model.OptionPush;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.model.Push;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.core.plugin.Constant;
import com.fineboost.core.plugin.InfoUpdateCallback;
import com.fineboost.utils.DLog;
import com.fineboost.utils.DeviceUtils;

import org.json.JSONObject;

public class PushAd {

    private static class SingletonHolder {
        private static final PushAd instance = new PushAd();
    }

    /**
     * Holds no state; the singleton only groups the push entry points.
     */
    private PushAd(){

    }

    public static PushAd getInstance() {
        return SingletonHolder.instance;
    }

    public void showOptPush(Context context) {
        OptionPush.getInstance().show(context);
    }

    public void showPush(final Context context) {
        if (DeviceUtils.isNetworkAvailable(AppStart.mApp)) {
            // Converts now to seconds before subtracting the stored value, so the stored time is
            // taken as seconds; e.g. stored 1000 and now 4600 gives 3600.
            long update_data_time = System.currentTimeMillis() / 1000 - AppStart.cache.getLong("update_data_time");
            DLog.d("update time diff = " + update_data_time);
            DLog.d("update push time = " + Constant.pushUpdateTime);

            boolean isPush = pushAction(context);
            // With mutex off, the optional push may follow a regular one; with mutex on, it is
            // shown only when no regular push appeared.
            if (!OptionPush.getInstance().hasMutex() || !isPush) {
                if (OptionPush.getInstance().hasOptPush()) {
                    OptionPush.getInstance().show(context);
                }
            }
            // A refresh runs when the data is at least pushUpdateTime seconds old, or, regardless
            // of age, while the first load is incomplete.
            if (update_data_time >= Constant.pushUpdateTime || !Constant.isLoadComplete) {
                BaseAgent.updateInfo(new InfoUpdateCallback() {
                    @Override
                    public void onCall() {
                        try {
                            String lastAppCfg = AppStart.cache.getString("last_app_cfg");
                            // Without a cached config there is nothing to reload, so campaigns and
                            // pushes are left as they are.
                            if (TextUtils.isEmpty(lastAppCfg)) {
                                return;
                            }
                            final JSONObject json = new JSONObject(lastAppCfg);
                            // Campaigns are reinitialised before pushes load from the same
                            // refreshed config.
                            Campaign.initFromJson();
                            JSONObject cfg = json.optJSONObject("cfg");
                            // A config with no "cfg" object leaves pushes unchanged.
                            if (cfg != null) {
                                Push.getInstance().loadPush(cfg.optString("push"));
                            }
                        } catch (Exception e) {
                            // Parse failures are logged, and the callback returns without
                            // rethrowing.
                            DLog.e(e);

                        }
                    }
                });
            }
        } else {
            // Offline, no optional push is shown and no refresh is attempted.
            pushAction(context);
        }
    }

    private boolean pushAction(final Context context) {
        // Returns whether a push was available, which showPush uses to decide on the optional
        // push.
        boolean isPush = Push.getInstance().hasPush();
        if (isPush) {
            Push.showPush(context);
        }
        return isPush;
    }
}
