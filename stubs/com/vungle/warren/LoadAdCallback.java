// Stand-in for the Vungle load callback (com.vungle.warren.LoadAdCallback, 6.7.0).
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

public interface LoadAdCallback {
    void onAdLoad(String placementId);

    void onError(String placementId, VungleException exception);
}
