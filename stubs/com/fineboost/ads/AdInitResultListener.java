// Stand-in for the fineboost ads SDK: init result.
package com.fineboost.ads;

public interface AdInitResultListener {
    void onSuccess();

    void onFailure(AdError adError);
}
