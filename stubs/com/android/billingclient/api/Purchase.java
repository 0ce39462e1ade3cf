// Stand-in for the billing library's purchase (com.android.billingclient.api.Purchase): parses the
// purchase JSON (throws JSONException on bad input); the signature is not checked here.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {

    private final JSONObject parsed;

    /**
     * The signature is dropped here, while the library's Purchase keeps it for getSignature.
     */
    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.parsed = new JSONObject(jsonPurchaseInfo);
    }

    public String getPackageName() {
        return parsed.optString("packageName");
    }
}
