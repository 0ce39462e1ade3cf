// Stand-in for Facebook Audience Network 5.10.1: SDK init; fail makes every load fail (set by tests only).
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AudienceNetworkAds {
    public static boolean fail = false;
    private static boolean initialized;

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static void initialize(Context context) {
        initialized = true;
    }

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder();
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public interface InitResult {
        boolean isSuccess();

        String getMessage();
    }

    public static class InitSettingsBuilder {
        private InitListener listener;

        public InitSettingsBuilder withInitListener(InitListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * This stub marks the SDK initialized before the callback runs and always reports success,
         * whereas the real SDK can report a failed initialization.
         */
        public void initialize() {
            initialized = true;
            if (listener == null) return;
            final InitListener l = listener;
            post(new Runnable() {
                @Override
                public void run() {
                    l.onInitialized(new InitResult() {
                        @Override
                        public boolean isSuccess() {
                            return true;
                        }

                        @Override
                        public String getMessage() {
                            return "initialized";
                        }
                    });
                }
            });
        }
    }
}
