// Stand-in for the install-referrer library's details (com.android.installreferrer.api.ReferrerDetails).
package com.android.installreferrer.api;

/**
 * Carries only the referrer string, whereas the install-referrer library's details also report the
 * referrer click and install-begin timestamps.
 */
public class ReferrerDetails {

    private final String installReferrer;

    ReferrerDetails(String installReferrer) {
        this.installReferrer = installReferrer;
    }

    public String getInstallReferrer() {
        return installReferrer;
    }
}
