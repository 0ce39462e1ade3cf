// Stand-in for the InMobi ad meta data (com.inmobi.ads.AdMetaInfo, 9.0.7); opaque to its callers.
package com.inmobi.ads;

public final class AdMetaInfo {
}
