// Stand-in for the Smaato SDK entry point (com.smaato.sdk.core.SmaatoSdk, 21.3.6).
package com.smaato.sdk.core;

import android.app.Application;

public final class SmaatoSdk {
    /** Only tests set this: every Smaato ad load (after its bid) then fails. */
    public static boolean fail;

    /**
     * Does nothing here; Smaato initialises its SDK for the publisher.
     */
    public static void init(Application application, Config config, String publisherId) {
    }

    public static void setAge(Integer age) {
    }

    public static String getVersion() {
        return "21.3.6";
    }
}
