package com.yifants.sdk.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.Purchase;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VerifyPurchaseUtilTest {

    @Test
    public void aParsedPurchaseEndsUnpaidOnTheMainLooper() throws Exception {
        final List<String> calls = new ArrayList<>();
        VerifyPurchaseUtil util = VerifyPurchaseUtil.getInstance().setMaxVerifyTime(15)
                .setOnVerifyPurchaseListener(new VerifyPurchaseUtil.OnVerifyPurchaseListener() {
                    @Override
                    public void onVerifyFinish(GooglePurchase purchase) {
                        calls.add("finish");
                    }

                    @Override
                    public void onVerifyError(int requestCode, GooglePurchase purchase) {
                        calls.add("error" + requestCode);
                    }
                }).build(null);
        Purchase purchase = new Purchase("{\"packageName\":\"a.b\",\"purchaseToken\":\"t\"}", "sig");
        assertEquals("a.b", purchase.getPackageName());
        util.verifyPurchase(7, purchase);
        assertEquals(0, calls.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[error7]", calls.toString());
    }

    @Test
    public void badPurchaseJsonThrows() {
        try {
            new Purchase("not json", "sig");
            fail();
        } catch (JSONException expected) {
        }
    }
}
