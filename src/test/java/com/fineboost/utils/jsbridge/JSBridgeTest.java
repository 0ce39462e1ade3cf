package com.fineboost.utils.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JSBridgeTest {

    public static class PageModule {
        public static JSONObject echo(StringBuilder host, JSONObject args) throws Exception {
            host.append(args.getInt("id"));
            return new JSONObject().put("id", args.getInt("id") + 1);
        }

        public static void tap(StringBuilder host) {
            host.append("tap");
        }
    }

    @Test
    public void promptCallsTheRegisteredModule() {
        JSBridge.getConfig().clear();
        JSBridge.getConfig().setProtocol("OfferBridge").registerModule(PageModule.class);
        StringBuilder host = new StringBuilder();
        assertEquals("{\"id\":4}", JSBridge.callJsPrompt(null, null, host, "OfferBridge://PageModule/echo?{\"id\":3}"));
        assertEquals("", JSBridge.callJsPrompt(null, null, host, "OfferBridge://PageModule/tap"));
        assertEquals("3tap", host.toString());
        assertEquals("", JSBridge.callJsPrompt(null, null, host, "OfferBridge://PageModule/missing?{}"));
        assertNull(JSBridge.callJsPrompt(null, null, host, "a plain prompt"));
        JSBridge.getConfig().clear();
        assertNull(JSBridge.callJsPrompt(null, null, host, "OfferBridge://PageModule/tap"));
    }
}
