package com.jalrorix.weichat.util;

import java.util.Calendar;

public class DateUtils {

    /**
     * Whether the current time ("HH:mm") lies in [start, end]. A window with start after end runs
     * over midnight. An unreadable time counts as inside.
     */
    public static boolean belongTime(String start, String end) {
        int from = minutes(start);
        int to = minutes(end);
        if (from < 0 || to < 0) {
            return true;
        }
        Calendar c = Calendar.getInstance();
        int now = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
        if (from <= to) {
            return now >= from && now <= to;
        }
        return now >= from || now <= to;
    }

    private static int minutes(String time) {
        if (time == null) {
            return -1;
        }
        String[] parts = time.trim().split(":");
        if (parts.length != 2) {
            return -1;
        }
        try {
            return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
