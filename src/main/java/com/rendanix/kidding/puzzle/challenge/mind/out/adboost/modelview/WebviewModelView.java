/*
 * Fills its activity with a JavaScript-enabled WebView and wires it to JSBridge. prompt() calls
 * from the page are handed to JSBridge with this view as the target, and the bridge script is
 * injected after every page load. An optional url extra is loaded at once, and the lifecycle hooks
 * are left empty for subclasses to override.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.adboost.modelview;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rendanix.kidding.puzzle.challenge.mind.out.R;
import com.fineboost.utils.jsbridge.JSBridge;

public class WebviewModelView implements BaseModelView{
    /**
     * Package-private so subclasses in this package can load pages into it after onCreate.
     */
    WebView webView;
    Activity activity;
    private String url;

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
        if(activity.getIntent() != null){
            url = activity.getIntent().getStringExtra("url");
        }
        activity.setContentView(R.layout.brainkidding_web);
        webView = activity.findViewById(R.id.brainkidding_webView);
        webView.getSettings().setJavaScriptEnabled(true);//启用JS
        webView.getSettings().setDomStorageEnabled(true);//启用DomStorage

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                String callerRes = JSBridge.callJsPrompt(WebviewModelView.this.activity , view, WebviewModelView.this, message);
                // The bridge's returned string goes back as the prompt's answer, and returning
                // true stops the default prompt dialog.
                result.confirm(callerRes);
                return true;
            }
        });

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Injected after each load, because a newly loaded page starts without the bridge
                // script.
                JSBridge.injectJs(view);
            }
        });

        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public String getPlacementId() {
        return null;
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }


}
