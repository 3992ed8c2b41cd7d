/*
 * Two static checks for use before opening system screens: whether any activity can handle an
 * Intent, and whether the app may draw overlay windows.
 */
package com.jalrorix.weichat.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

public class AppUtils {

    /**
     * 是否有应用可以处理这个 Intent
     */
    public static boolean isSupportIntent(Context context, Intent intent) {
        // With flags 0 every matching activity is listed; an empty list means starting the Intent
        // would find no handler.
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /**
     * 是否有悬浮窗权限
     */
    public static boolean checkAlertWindowsPermission(Context context) {
        // Before API 23 the overlay permission is granted at install time, so true is returned
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }
}
