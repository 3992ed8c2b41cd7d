/*
 * Records likes received by a user, one row each with the sender and the current time, and counts
 * them per user.
 */
package com.jalrorix.weichat.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.jalrorix.weichat.db.DatabaseHelper;

public class MyZanDao {
    private static final String TABLE = DatabaseHelper.TABLE_ZAN;
    private static MyZanDao instance;

    public static synchronized MyZanDao getInstance() {
        if (instance == null) {
            instance = new MyZanDao();
        }
        return instance;
    }

    private MyZanDao() {
    }

    /**
     * The timestamp is taken at insert time in epoch milliseconds. Returns false when SQLite
     * reports the insert failed.
     */
    public boolean addZan(String userId, String fromUserId) {
        ContentValues values = new ContentValues();
        values.put("userId", userId);
        values.put("fromUserId", fromUserId);
        values.put("time", System.currentTimeMillis());
        return DatabaseHelper.getDb().insert(TABLE, null, values) != -1;
    }

    public int getZanSize(String userId) {
        // Returns 0 when the cursor has no row.
        Cursor c = DatabaseHelper.getDb().rawQuery("SELECT COUNT(*) FROM " + TABLE + " WHERE userId=?", new String[]{userId});
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }
}
