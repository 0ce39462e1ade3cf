// Stand-in for the Smaato SDK settings (com.smaato.sdk.core.Config, 21.3.6).
package com.smaato.sdk.core;

public final class Config {
    public static ConfigBuilder builder() {
        return new ConfigBuilder();
    }

    public static final class ConfigBuilder {
        /**
         * Ignored in this stub; in Smaato it limits ad traffic to HTTPS.
         */
        public ConfigBuilder setHttpsOnly(boolean httpsOnly) {
            return this;
        }

        public Config build() {
            return new Config();
        }
    }
}
