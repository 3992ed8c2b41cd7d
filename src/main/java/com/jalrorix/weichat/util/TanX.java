/*
 * Writes a debug log line under the tag TanX; a null message is logged as the text null.
 */
package com.jalrorix.weichat.util;

import android.util.Log;

public class TanX {

    public static void Log(String msg) {
        Log.d("TanX", String.valueOf(msg));
    }
}
