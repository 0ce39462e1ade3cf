// Stand-in for the outside core's misc helpers (com.fineboost.utils.MiscUtils).
package com.fineboost.utils;

public class MiscUtils {

    /** True when the class can be loaded. */
    public static boolean checkClass(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
