/*
 * Builds a player page by filling the bracketed placeholders of the SelfConstant.players template,
 * loads it under a youtube.com base address and bridges its JavaScript callbacks to a
 * YouTubeListener. initialize must run once before play, pause or stop, which only call the page's
 * onVideoPlay, onVideoPause and onVideoStop functions. State strings from the page must match the
 * STATE names exactly; quality, rate, API, time and duration reports are accepted and dropped.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.adboost.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.SelfConstant;
import com.fineboost.utils.DLog;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plays one YouTube video through the iframe player page SelfConstant.players. The page reports to
 * the "YoutubeInterface" object; the host drives it with play, pause and stop.
 */
public class YoutubePlayerView extends WebView {

    private static final Pattern VIDEO_ID = Pattern.compile("(?:[?&]v=|youtu\\.be/|/embed/)([\\w-]+)");

    public enum STATE {
        UNSTARTED, ENDED, PLAYING, PAUSED, BUFFERING, CUED
    }

    public interface YouTubeListener {
        void onReady();

        void onStateChange(STATE state);
    }

    public YoutubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The id of a watch, youtu.be or embed address; any other text is returned as it is.
     */
    public static String parseIDfromVideoUrl(String url) {
        Matcher matcher = VIDEO_ID.matcher(url);
        // find takes the first match anywhere, so "watch?list=x&v=id" still yields "id".
        return matcher.find() ? matcher.group(1) : url;
    }

    /**
     * params replaces player values by placeholder name without brackets (AUTO_PLAY, CONTROLS, ...);
     * null keeps the defaults.
     */
    public void initialize(String videoId, final YouTubeListener listener, Map<String, String> params) {
        Map<String, String> values = new HashMap<>();
        values.put("VIDEO_ID", videoId);
        values.put("BG_COLOR", "#000000");
        values.put("AUTO_PLAY", "0");
        values.put("AUTO_HIDE", "1");
        values.put("REL", "0");
        values.put("SHOW_INFO", "0");
        values.put("ENABLE_JS_API", "1");
        values.put("DISABLE_KB", "1");
        values.put("CC_LANG_PREF", "en");
        values.put("CONTROLS", "0");
        values.put("FS", "0");
        if (params != null) {
            // Caller entries overwrite the defaults because putAll runs after them; e.g.
            // {"AUTO_PLAY": "1"} turns on autoplay while the other values stay.
            values.putAll(params);
        }
        String page = SelfConstant.players;
        for (Map.Entry<String, String> entry : values.entrySet()) {
            // Each key replaces every "[KEY]" in the template; a placeholder with no value stays
            // in the page as literal text.
            page = page.replace("[" + entry.getKey() + "]", entry.getValue());
        }
        // The interface has to be added before the page loads so its scripts find
        // "YoutubeInterface"; only methods marked @JavascriptInterface are reachable from them.
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void onReady(String arg) {
                listener.onReady();
            }

            @JavascriptInterface
            public void onStateChange(String state) {
                try {
                    // valueOf needs the exact upper-case name, e.g. "PLAYING"; any other text
                    // throws and is only logged, so the listener never sees it.
                    listener.onStateChange(STATE.valueOf(state));
                } catch (IllegalArgumentException e) {
                    DLog.e(e);
                }
            }

            @JavascriptInterface
            public void onPlaybackQualityChange(String arg) {
            }

            @JavascriptInterface
            public void onPlaybackRateChange(String arg) {
            }

            @JavascriptInterface
            public void onError(String arg) {
                DLog.d("youtube " + arg);
            }

            @JavascriptInterface
            public void onApiChange(String arg) {
            }

            @JavascriptInterface
            public void currentSeconds(double seconds) {
            }

            @JavascriptInterface
            public void duration(double seconds) {
            }

            @JavascriptInterface
            public void logs(String msg) {
                DLog.d("youtube " + msg);
            }
        }, "YoutubeInterface");
        loadDataWithBaseURL("https://www.youtube.com", page, "text/html", "utf-8", null);
    }

    public void play() {
        // A javascript: URL runs the call inside the loaded page; before initialize there is no
        // page function to call.
        loadUrl("javascript:onVideoPlay()");
    }

    public void pause() {
        loadUrl("javascript:onVideoPause()");
    }

    public void stop() {
        loadUrl("javascript:onVideoStop()");
    }
}
