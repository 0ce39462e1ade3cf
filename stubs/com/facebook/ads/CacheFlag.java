// Stand-in for Facebook Audience Network: what to precache.
package com.facebook.ads;

import java.util.EnumSet;

public enum CacheFlag {
    NONE;

    public static final EnumSet<CacheFlag> ALL = EnumSet.allOf(CacheFlag.class);
}
