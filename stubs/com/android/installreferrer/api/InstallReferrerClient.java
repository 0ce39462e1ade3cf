// Stand-in for the install-referrer library's client (com.android.installreferrer.api.InstallReferrerClient).
// There is no store app here: a connection always finishes with FEATURE_NOT_SUPPORTED (posted on the
// main looper) and the referrer is empty, so no attribution is made up.
package com.android.installreferrer.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

public class InstallReferrerClient {

    public static final class InstallReferrerResponse {
        public static final int OK = 0;
        public static final int FEATURE_NOT_SUPPORTED = 2;
    }

    public static final class Builder {
        public InstallReferrerClient build() {
            return new InstallReferrerClient();
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(final InstallReferrerStateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInstallReferrerSetupFinished(InstallReferrerResponse.FEATURE_NOT_SUPPORTED);
            }
        });
    }

    /**
     * Returns empty details even without a finished connection, while the library's client throws
     * until a connection is ready.
     */
    public ReferrerDetails getInstallReferrer() throws RemoteException {
        return new ReferrerDetails("");
    }

    public void endConnection() {
    }
}
