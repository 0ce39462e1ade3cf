// Stand-in for the purchase SDK's verified-purchase record (com.yifants.sdk.purchase.GooglePurchase).
package com.yifants.sdk.purchase;

import com.android.billingclient.api.Purchase;

public class GooglePurchase {

    public final Purchase purchase;

    public GooglePurchase(Purchase purchase) {
        this.purchase = purchase;
    }
}
