// Stand-in for androidx.multidex.MultiDex: nothing to install on API 21 and later.
package androidx.multidex;

import android.content.Context;

public class MultiDex {

    public static void install(Context context) {
    }
}
