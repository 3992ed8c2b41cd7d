/*
 * Gives static access to the running Application and holds a few process-wide values.
 */
package com.jalrorix.weichat;

import android.app.Application;
import android.content.Context;

public class MyApplication extends Application {
    /**
     * Set in onCreate, so getInstance and getContext return null until the Application has been
     * created.
     */
    private static MyApplication INSTANCE;
    public static String mRoomKeyLastCreate;
    /**
     * Written by the device list screen in its onCreate and onDestroy, and reset to false when the
     * process starts.
     */
    private static boolean existDeviceInfoListctivity;

    public boolean mUserStatusChecked;

    public static MyApplication getInstance() {
        return INSTANCE;
    }

    public static Context getContext() {
        return INSTANCE;
    }

    public static boolean getExistDeviceInfoListctivity() {
        return existDeviceInfoListctivity;
    }

    public static void setExistDeviceInfoListctivity(boolean exist) {
        existDeviceInfoListctivity = exist;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        INSTANCE = this;
        existDeviceInfoListctivity = false;
    }
}
