/*
 * Schedules and posts the campaign push. loadPush reads the interval and passes the same JSON to
 * OptionPush. hasPush checks that a "push" campaign exists and that the interval since the last
 * post has passed, and showPush posts the next campaign in turn. Cache keys hold the rotation
 * index, the last pushed id and the last time, so the schedule survives restarts and
 * DataAdapter.getPushSelfAdData can find the pushed entry. notify and isDue are shared with
 * OptionPush.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.adboost.model;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.AdType;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.SelfConstant;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.utils.EventUtils;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.utils.DLog;

import org.json.JSONObject;

import java.util.List;

/**
 * Campaign push: a notification for the next "push" campaign, at most once per interval. Tapping
 * it opens the app with "push_intent_click" and "push_time", and the home interstitial then shows
 * that campaign.
 */
public class Push {

    private static final Push instance = new Push();
    private static final String CHANNEL_ID = "adboost_push";
    private static final int NOTIFY_ID = 1001;

    /**
     * Seconds between two campaign pushes.
     */
    private long interval = 86400;

    public static Push getInstance() {
        return instance;
    }

    /**
     * Reads "cfg.push"; an empty or broken text keeps the defaults.
     */
    public void loadPush(String json) {
        JSONObject obj = new JSONObject();
        try {
            if (!TextUtils.isEmpty(json)) {
                obj = new JSONObject(json);
            }
        } catch (Exception e) {
            DLog.e("loadPush error", e);
        }
        interval = obj.optLong("interval", 86400);
        // OptionPush always receives an object, which is empty when cfg.push was missing or
        // unparsable, so its own defaults apply.
        OptionPush.getInstance().load(obj);
    }

    public boolean hasPush() {
        return SelfConstant.pushEnable && DataAdapter.hasAdDataByType(AdType.PUSH)
                && isDue(SelfConstant.APP_LAST_PUSH_TIME, interval);
    }

    public static void showPush(Context context) {
        // showPush does not check pushEnable or the interval itself; those checks are in hasPush.
        List<SelfAdData> list = DataAdapter.getSelfAdData(AdType.PUSH);
        if (list.isEmpty()) {
            return;
        }
        // Rotation works as in OptionPush: a stored 4 with 3 push campaigns shows entry 1 and then
        // stores 2.
        int index = AppStart.cache.getInt(SelfConstant.APP_LAST_PUSH_INDEX) % list.size();
        SelfAdData data = list.get(index);
        notify(context, NOTIFY_ID, data.title, data.sdesc);
        // The id is saved so that a launch from this notification can find the campaign through
        // DataAdapter.getPushSelfAdData.
        AppStart.cache.putString(SelfConstant.APP_LAST_PUSH_ID, data.id);
        AppStart.cache.putInt(SelfConstant.APP_LAST_PUSH_INDEX, index + 1);
        AppStart.cache.putLong(SelfConstant.APP_LAST_PUSH_TIME, System.currentTimeMillis());
        EventUtils.eventPush(1);
    }

    static boolean isDue(String timeKey, long intervalSeconds) {
        // Elapsed milliseconds are compared with the interval in seconds: with 86400, a push is
        // due 86,400,000 ms after the last post.
        return System.currentTimeMillis() - AppStart.cache.getLong(timeKey) >= intervalSeconds * 1000;
    }

    /**
     * Posts a notification whose tap starts the launcher activity with the push extras.
     */
    static void notify(Context context, int id, String title, String text) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Without a notification service or a launch intent, nothing is posted and no error is
        // raised.
        if (manager == null || intent == null) {
            return;
        }
        intent.putExtra("push_intent_click", true);
        intent.putExtra("push_time", System.currentTimeMillis());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The notification id doubles as the request code, so campaign and option pushes keep
        // separate pending intents, and FLAG_UPDATE_CURRENT refreshes the extras of an earlier
        // intent with the same code.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder;
        // From Android 8 on, a notification needs a channel, and creating a channel with an
        // existing id again is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        int icon = context.getApplicationInfo().icon;
        // Falls back to the system default icon when the app declares none.
        builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.sym_def_app_icon)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        manager.notify(id, builder.build());
        DLog.d("push notify: " + title);
    }
}
