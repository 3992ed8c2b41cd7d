/*
 * Reads and writes string values in a private SharedPreferences file named by the caller. setValue
 * uses apply, so later reads see the value at once while the file is written in the background.
 */
package com.jalrorix.weichat.sp;

import android.content.Context;
import android.content.SharedPreferences;

public class CommonSp {
    private final SharedPreferences mSp;

    public CommonSp(Context context, String fileName) {
        mSp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public String getValue(String key, String def) {
        return mSp.getString(key, def);
    }

    public void setValue(String key, String value) {
        mSp.edit().putString(key, value).apply();
    }
}
