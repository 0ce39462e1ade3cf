// Stand-in for the install-referrer library's listener (com.android.installreferrer.api.InstallReferrerStateListener).
package com.android.installreferrer.api;

public interface InstallReferrerStateListener {
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
