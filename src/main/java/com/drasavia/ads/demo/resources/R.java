package com.drasavia.ads.demo.resources;

public final class R {
    private R() { }

    public static final class string {
        public static final int app_id = 0x7f0c001b;
        public static final int app_name = 0x7f0c001c;
        public static final int facebook_track_id = 0x7f0c0048;
        public static final int package_name = 0x7f0c004e;
        public static final int product_64_key = 0x7f0c004f;

        private string() { }
    }

    public static final class xml {
        public static final int network_security_config = 0x7f0f0000;

        private xml() { }
    }
}
