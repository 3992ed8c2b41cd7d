/*
 * Keeps the last known location in a private SharedPreferences file, with the coordinates as
 * floats and the address parts as strings. getInstance hands out one shared instance bound to the
 * application context and rebuilds it only when a different context comes in. Each setter uses
 * apply, so the value can be read at once while the disk write happens in the background.
 */
package com.jalrorix.weichat.sp;

import android.content.Context;
import android.content.SharedPreferences;

public class LocationSp {
    private static final String FILE_NAME = "location";
    private static LocationSp instance;

    private final Context mContext;
    private final SharedPreferences mSp;

    private LocationSp(Context context) {
        mContext = context;
        mSp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized LocationSp getInstance(Context context) {
        // The application context is preferred so the shared instance does not hold an activity. A
        // context that has none is used as it is.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Calls from one process all resolve to the same application context, so the first
        // instance is reused.
        if (instance == null || instance.mContext != app) {
            instance = new LocationSp(app);
        }
        return instance;
    }

    public float getLongitude(float def) {
        // Stored as a float, so a coordinate keeps about seven significant digits. A longitude
        // near 116 keeps roughly five decimal places.
        return mSp.getFloat("longitude", def);
    }

    public void setLongitude(float longitude) {
        mSp.edit().putFloat("longitude", longitude).apply();
    }

    public float getLatitude(float def) {
        // A missing key returns def. StationDistanceFragment passes 0.0, which it sends as "0.0".
        return mSp.getFloat("latitude", def);
    }

    public void setLatitude(float latitude) {
        mSp.edit().putFloat("latitude", latitude).apply();
    }

    public String getAddress(String def) {
        return mSp.getString("address", def);
    }

    public void setAddress(String address) {
        mSp.edit().putString("address", address).apply();
    }

    public String getCityName(String def) {
        return mSp.getString("cityName", def);
    }

    public void setCityName(String cityName) {
        mSp.edit().putString("cityName", cityName).apply();
    }

    public String getDistrictName(String def) {
        return mSp.getString("districtName", def);
    }

    public void setDistrictName(String districtName) {
        mSp.edit().putString("districtName", districtName).apply();
    }

    public String getProvinceName(String def) {
        return mSp.getString("provinceName", def);
    }

    public void setProvinceName(String provinceName) {
        mSp.edit().putString("provinceName", provinceName).apply();
    }

    public String getStreetName(String def) {
        return mSp.getString("streetName", def);
    }

    public void setStreetName(String streetName) {
        mSp.edit().putString("streetName", streetName).apply();
    }
}
