// Stand-in for the purchase SDK's server check (com.yifants.sdk.purchase.VerifyPurchaseUtil).
// There is no verification service here, so every purchase counts as unpaid: verifyPurchase
// always ends in onVerifyError, posted on the main looper.
package com.yifants.sdk.purchase;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.Purchase;

public class VerifyPurchaseUtil {

    public interface OnVerifyPurchaseListener {
        void onVerifyFinish(GooglePurchase purchase);

        void onVerifyError(int requestCode, GooglePurchase purchase);
    }

    private static final VerifyPurchaseUtil INSTANCE = new VerifyPurchaseUtil();

    private OnVerifyPurchaseListener listener;

    public static VerifyPurchaseUtil getInstance() {
        return INSTANCE;
    }

    public VerifyPurchaseUtil setMaxVerifyTime(int seconds) {
        return this;
    }

    public VerifyPurchaseUtil setOnVerifyPurchaseListener(OnVerifyPurchaseListener listener) {
        this.listener = listener;
        return this;
    }

    public VerifyPurchaseUtil build(Activity activity) {
        return this;
    }

    public void verifyPurchase(final int requestCode, Purchase purchase) {
        final OnVerifyPurchaseListener l = listener;
        final GooglePurchase googlePurchase = new GooglePurchase(purchase);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onVerifyError(requestCode, googlePurchase);
                }
            }
        });
    }
}
