/*
 * Stores device warnings for a user in the device-warning table and reads them back as DeviceWarn
 * beans. The one shared instance comes from getInstance and uses the database returned by
 * DatabaseHelper.getDb. Each read opens a cursor and closes it before returning.
 */
package com.jalrorix.weichat.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.jalrorix.weichat.bean.DeviceWarn;
import com.jalrorix.weichat.db.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class DeviceWarnDao {
    private static final String TABLE = DatabaseHelper.TABLE_DEVICE_WARN;
    private static DeviceWarnDao instance;

    public static synchronized DeviceWarnDao getInstance() {
        if (instance == null) {
            instance = new DeviceWarnDao();
        }
        return instance;
    }

    private DeviceWarnDao() {
    }

    /**
     * The bean's id is written to the deviceId column, and getAllDeviceWarns reads it back from
     * there. Returns false when SQLite reports the insert failed with row id -1.
     */
    public boolean createDeviceWarn(DeviceWarn warn) {
        ContentValues values = new ContentValues();
        values.put("userId", warn.getUserId());
        values.put("deviceId", warn.getId());
        values.put("time", warn.getTime());
        values.put("type", warn.getType());
        values.put("subtype", warn.getSubtype());
        return DatabaseHelper.getDb().insert(TABLE, null, values) != -1;
    }

    /**
     * The user's warnings, newest first.
     */
    public List<DeviceWarn> getAllDeviceWarns(String userId) {
        List<DeviceWarn> list = new ArrayList<>();
        // Rows with equal time fall back to _id descending, so of two warnings stamped at the same
        // millisecond the row with the larger _id comes first.
        Cursor c = DatabaseHelper.getDb().query(TABLE, null, "userId=?", new String[]{userId}, null, null, "time DESC, _id DESC");
        try {
            while (c.moveToNext()) {
                DeviceWarn warn = new DeviceWarn();
                warn.setUserId(c.getString(c.getColumnIndex("userId")));
                warn.setId(c.getString(c.getColumnIndex("deviceId")));
                warn.setTime(c.getLong(c.getColumnIndex("time")));
                warn.setType(c.getInt(c.getColumnIndex("type")));
                warn.setSubtype(c.getInt(c.getColumnIndex("subtype")));
                list.add(warn);
            }
        } finally {
            c.close();
        }
        return list;
    }
}
