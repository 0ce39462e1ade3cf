// Stand-in for the outside core's app helpers (com.fineboost.utils.AppUtils): manifest meta-data
// and the version code.
package com.fineboost.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class AppUtils {

    private static Bundle metaData(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
    }

    public static int getMetaDataByInt(Context context, String key) {
        try {
            Bundle data = metaData(context);
            return data == null ? 0 : data.getInt(key);
        } catch (Exception e) {
            DLog.e(e);
            return 0;
        }
    }

    /** The value as text, null when absent. */
    public static String getMetaDataInApp(Context context, String key) {
        try {
            Bundle data = metaData(context);
            Object value = data == null ? null : data.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (Exception e) {
            DLog.e(e);
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            DLog.e(e);
            return 0;
        }
    }
}
