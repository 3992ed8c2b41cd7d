/*
 * Pairs a broadcast sender with its matching filter. Both use the same ACTION_UPDATE constant, so
 * anything registered with getUpdateActionFilter receives what broadcastUpdateUi sends.
 */
package com.jalrorix.weichat.broadcast;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class MucgroupUpdateUtil {
    public static final String ACTION_UPDATE = "com.jalrorix.weichat.action.muc_group.update";

    /**
     * Builds a fresh IntentFilter on each call, so each registration gets its own object.
     */
    public static IntentFilter getUpdateActionFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_UPDATE);
        return intentFilter;
    }

    public static void broadcastUpdateUi(Context context) {
        Intent intent = new Intent(ACTION_UPDATE);
        context.sendBroadcast(intent);
    }

}
