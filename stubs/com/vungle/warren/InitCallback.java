// Stand-in for the Vungle init callback (com.vungle.warren.InitCallback, 6.7.0).
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

public interface InitCallback {
    void onSuccess();

    void onError(VungleException exception);
}
