// Stand-in for the outside core's JS-to-Java bridge (com.fineboost.utils.jsbridge.JSBridge).
//
// Message format (a page calls prompt() with it; the WebChromeClient hands it to callJsPrompt):
//     <protocol>://<Module>/<method>?<json>
//   protocol: the one set with getConfig().setProtocol(...), e.g. "OfferBridge"
//   Module:   simple class name of a class registered with getConfig().registerModule(X.class)
//   method:   a public static method of that class; each parameter is filled by its type:
//             Activity -> the activity, WebView -> the web view, JSONObject -> the parsed <json>
//             ("{}" when empty), any other type -> the host object handed to callJsPrompt
//             (e.g. the OfferModelView), when it fits.
//   json:     plain JSON object text (not URL-encoded), may be empty.
// The method's return value (String, JSONObject, number, ...) goes back as text, so
//     var data = JSON.parse(prompt('OfferBridge://OfferModule/getOfferDatas?{}'));
// works synchronously. A void method or a failure answers "". A message in another form answers null.
// injectJs adds a helper to the page: window.JSBridge.call(module, method, argsObject) -> answer text;
// after injection it calls window.onJSBridgeReady() if the page defines it.
package com.fineboost.utils.jsbridge;

import android.app.Activity;
import android.webkit.WebView;

import com.fineboost.utils.DLog;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public class JSBridge {

    private static final Config config = new Config();

    public static Config getConfig() {
        return config;
    }

    public static String callJsPrompt(Activity activity, WebView webView, Object host, String message) {
        String protocol = config.protocol;
        if (message == null || protocol == null || !message.startsWith(protocol + "://")) {
            return null;
        }
        try {
            String rest = message.substring(protocol.length() + 3);
            int q = rest.indexOf('?');
            String path = q < 0 ? rest : rest.substring(0, q);
            String json = q < 0 ? "" : rest.substring(q + 1).trim();
            int slash = path.indexOf('/');
            if (slash < 0) {
                return null;
            }
            Class<?> module = config.modules.get(path.substring(0, slash));
            String name = path.substring(slash + 1);
            if (module == null) {
                DLog.d("JSBridge: no module for " + message);
                return "";
            }
            JSONObject args = new JSONObject(json.isEmpty() ? "{}" : json);
            for (Method m : module.getMethods()) {
                if (!m.getName().equals(name) || !Modifier.isStatic(m.getModifiers())) {
                    continue;
                }
                Class<?>[] types = m.getParameterTypes();
                Object[] values = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    if (types[i] == JSONObject.class) {
                        values[i] = args;
                    } else if (types[i].isInstance(webView)) {
                        values[i] = webView;
                    } else if (types[i].isInstance(activity)) {
                        values[i] = activity;
                    } else if (types[i].isInstance(host)) {
                        values[i] = host;
                    }
                }
                Object result = m.invoke(null, values);
                return result == null ? "" : String.valueOf(result);
            }
            DLog.d("JSBridge: no method for " + message);
        } catch (Exception e) {
            DLog.e("JSBridge: " + message, e);
        }
        return "";
    }

    public static void injectJs(WebView webView) {
        if (webView == null || config.protocol == null) {
            return;
        }
        webView.loadUrl("javascript:window.JSBridge={call:function(m,f,a){return prompt('"
                + config.protocol + "://'+m+'/'+f+'?'+JSON.stringify(a||{}));}};"
                + "if(window.onJSBridgeReady){window.onJSBridgeReady();}");
    }

    public static class Config {
        private String protocol;
        private final Map<String, Class<?>> modules = new HashMap<>();

        public void clear() {
            protocol = null;
            modules.clear();
        }

        public Config setProtocol(String protocol) {
            this.protocol = protocol;
            return this;
        }

        public void registerModule(Class<?> module) {
            modules.put(module.getSimpleName(), module);
        }
    }
}
