// Stand-in for the outside core's shared values (com.fineboost.core.plugin.Constant).
package com.fineboost.core.plugin;

public class Constant {

    /** Base of relative resource URLs (config "cfg.domain"). */
    public static String currentDomain;
    public static String appkey;
    public static String pubid;
    public static String language;
    /** Image cache folder, ending in "/". */
    public static String publicResourceDir;
    /** Seconds between config refreshes. */
    public static long pushUpdateTime;
    public static boolean isLoadComplete;
    /** Start of the process, ms. */
    public static long appStartTime;
    public static boolean isShowAgePolicy;
    /** The user's age (0 = not given). */
    public static int agreeChildren;
    public static boolean agreePolicy;
    public static boolean confirm_gdpr;
    public static int gameLevel;

    /** An absolute url as it is, a relative one under the domain. */
    public static String getUrlResource(String domain, String url) {
        if (url == null || url.contains("://") || domain == null || domain.isEmpty()) {
            return url;
        }
        return domain.endsWith("/") || url.startsWith("/") ? domain + url : domain + "/" + url;
    }
}
