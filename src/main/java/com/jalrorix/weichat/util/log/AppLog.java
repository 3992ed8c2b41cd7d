/*
 * Logs a message at error level under the fixed tag AppLog, writing null as "null".
 */
package com.jalrorix.weichat.util.log;

import android.util.Log;

public class AppLog {
    private static final String TAG = "AppLog";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
