package com.gaozhiinewcam.camera.utils;

import android.util.Log;

public class Utils {
    /**
     * Position in MainActivity.deviceList of the device being worked on.
     */
    public static int workDev;

    /**
     * level: 1 info, 2 debug, 3 warning, 4 error.
     */
    public static void log(int level, String tag, String msg) {
        if (msg == null) {
            msg = "";
        }
        if (level >= 4) {
            Log.e(tag, msg);
        } else if (level == 3) {
            Log.w(tag, msg);
        } else if (level == 2) {
            Log.d(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }
}
