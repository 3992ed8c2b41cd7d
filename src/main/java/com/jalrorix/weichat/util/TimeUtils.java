/*
 * Returns the device wall-clock time in milliseconds since the Unix epoch.
 */
package com.jalrorix.weichat.util;

public class TimeUtils {

    public static long sk_time_current_time() {
        return System.currentTimeMillis();
    }
}
