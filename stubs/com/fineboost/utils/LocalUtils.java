// Stand-in for the outside core's locale and random helpers (com.fineboost.utils.LocalUtils).
package com.fineboost.utils;

import java.util.Locale;
import java.util.Random;

public class LocalUtils {

    private static final Random RANDOM = new Random();

    public static String getCtyByLocale() {
        return Locale.getDefault().getCountry();
    }

    /** 0 <= result < n; 0 when n <= 0. */
    public static int getRandomNumber(int n) {
        return n <= 0 ? 0 : RANDOM.nextInt(n);
    }
}
