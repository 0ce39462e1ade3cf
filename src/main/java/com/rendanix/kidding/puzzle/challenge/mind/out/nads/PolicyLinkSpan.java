/*
 * Clickable span for a policy link. A click sends url in an ACTION_VIEW intent, started from the
 * captured activity. Drawing only turns the underline off and does not call the base styling.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Clickable span that opens url with an ACTION_VIEW intent, started from the captured activity.
 */
class PolicyLinkSpan extends ClickableSpan {
    final AdManager adManager;
    final String url;
    final Activity activity;

    PolicyLinkSpan(AdManager manager, String url, Activity activity) {
        super();
        this.adManager = manager;
        this.url = url;
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(this.url));
        // startActivity throws if no installed app handles the url, and nothing here catches that.
        this.activity.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Draws the link text without an underline.
        ds.setUnderlineText(false);
    }
}
