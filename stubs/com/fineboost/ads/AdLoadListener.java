// Stand-in for the fineboost ads SDK: load result.
package com.fineboost.ads;

public interface AdLoadListener {
    void loadSuccess();

    void loadError(AdError adError);
}
