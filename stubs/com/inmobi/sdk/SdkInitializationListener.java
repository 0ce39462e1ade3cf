// Stand-in for the InMobi init callback (com.inmobi.sdk.SdkInitializationListener, 9.0.7).
package com.inmobi.sdk;

public interface SdkInitializationListener {
    void onInitializationComplete(Error error);
}
