/*
 * Logs a message and its throwable at error level under the tag Reporter.
 */
package com.jalrorix.weichat;

import android.util.Log;

public class Reporter {
    private static final String TAG = "Reporter";

    public static void post(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }
}
