// Stand-in for the purchase SDK's billing set-up (com.yifants.sdk.purchase.GoogleBillingUtil):
// takes the SKU lists and connects to no store.
package com.yifants.sdk.purchase;

import android.app.Activity;

import com.fineboost.utils.DLog;

public class GoogleBillingUtil {

    private static final GoogleBillingUtil INSTANCE = new GoogleBillingUtil();

    public static GoogleBillingUtil getInstance() {
        return INSTANCE;
    }

    public GoogleBillingUtil setDebugAble(boolean debugAble) {
        return this;
    }

    public GoogleBillingUtil setInAppSKUS(String[] skus) {
        return this;
    }

    public GoogleBillingUtil setSubsSKUS(String[] skus) {
        return this;
    }

    public GoogleBillingUtil build(Activity activity) {
        DLog.d("GoogleBillingUtil: no billing service in this build");
        return this;
    }
}
