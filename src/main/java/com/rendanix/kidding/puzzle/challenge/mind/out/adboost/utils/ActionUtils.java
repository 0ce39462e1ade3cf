/*
 * Decides how to open a self ad's target and starts the matching activity. Links that start with
 * "http" open in AdActivity's browser view, other links are viewed as they are, and an empty link
 * becomes a market URI for the package. Offer and task clicks are timestamped first, because
 * TaskUtils pays only tasks that have a click time. Both public methods end in open or start,
 * which add the new-task flag and the store web fallback.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.adboost.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.AdActivity;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.AdType;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.SelfConstant;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.model.SelfAdData;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.utils.DLog;

/**
 * Opens the target of a self ad: a web link in AdActivity, any other link as it is, or the store
 * page of the package when there is no link.
 */
public class ActionUtils {

    private static final String MARKET = "market://";

    public static void gotoAction(Context context, SelfAdData data, String placement) {
        if (data == null) {
            return;
        }
        // A null context falls back to the application, which is why start adds
        // FLAG_ACTIVITY_NEW_TASK for contexts that are not activities.
        Context ctx = context != null ? context : AppStart.mApp;
        // The click time of an offer or task is what TaskUtils later rewards.
        if (AdType.OFFER.equals(placement) || "task".equals(placement)) {
            // The key is the click time prefix plus the ad id, one value per ad, overwritten on
            // each later click.
            AppStart.cache.putLong(SelfConstant.APP_LAST_CLICK_TIME + data.id, System.currentTimeMillis());
        }
        // startsWith("http") matches both http and https links.
        if (!TextUtils.isEmpty(data.link) && data.link.startsWith("http")) {
            Intent intent = new Intent(ctx, AdActivity.class);
            intent.putExtra(AdActivity.VIEW_TYPE, AdActivity.BROWSER);
            intent.putExtra(AdActivity.URL, data.link);
            start(ctx, intent);
        } else {
            open(ctx, TextUtils.isEmpty(data.link) ? MARKET + "details?id=" + data.pkgname : data.link);
        }
    }

    public static void gotoAction(String uri) {
        open(AppStart.mApp, uri);
    }

    /**
     * Without a store app, a market link falls back to the store's web page.
     */
    private static void open(Context ctx, String uri) {
        try {
            start(ctx, new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        } catch (ActivityNotFoundException e) {
            if (uri.startsWith(MARKET)) {
                open(ctx, "https://play.google.com/store/apps/" + uri.substring(MARKET.length()));
            } else {
                DLog.e("gotoAction error", e);
            }
        }
    }

    private static void start(Context ctx, Intent intent) {
        if (!(ctx instanceof Activity)) {
            // Starting an activity from the application context without this flag throws, so it is
            // added whenever the context is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }
}
