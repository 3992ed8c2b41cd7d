/*
 * Caches user profiles in the user table and looks them up by userId. saveUser writes all nine
 * fields with replace-on-conflict. getUserByUserId rebuilds a User from the first matching row, or
 * returns null.
 */
package com.jalrorix.weichat.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalrorix.weichat.bean.User;
import com.jalrorix.weichat.db.DatabaseHelper;

public class UserDao {
    private static final String TABLE = DatabaseHelper.TABLE_USER;
    private static UserDao instance;

    public static synchronized UserDao getInstance() {
        if (instance == null) {
            instance = new UserDao();
        }
        return instance;
    }

    private UserDao() {
    }

    /**
     * With CONFLICT_REPLACE, a row clashing on a unique column is deleted and replaced, so every
     * column takes this bean's values, nulls included. Returns false when SQLite reports -1.
     */
    public boolean saveUser(User user) {
        ContentValues values = new ContentValues();
        values.put("userId", user.getUserId());
        values.put("nickName", user.getNickName());
        values.put("telephone", user.getTelephone());
        values.put("serviceSiteCode", user.getServiceSiteCode());
        // station_agent is the only integer field. It is read back with getInt.
        values.put("station_agent", user.getStation_agent());
        values.put("hometownCode", user.getHometownCode());
        values.put("hometownName", user.getHometownName());
        values.put("pickupId", user.getPickupId());
        values.put("headUrl", user.getHeadUrl());
        return DatabaseHelper.getDb().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    public User getUserByUserId(String userId) {
        Cursor c = DatabaseHelper.getDb().query(TABLE, null, "userId=?", new String[]{userId}, null, null, null);
        try {
            // Returns null when no row matches. If several rows match, only the first is read.
            if (!c.moveToFirst()) {
                return null;
            }
            User user = new User();
            user.setUserId(c.getString(c.getColumnIndex("userId")));
            user.setNickName(c.getString(c.getColumnIndex("nickName")));
            user.setTelephone(c.getString(c.getColumnIndex("telephone")));
            user.setServiceSiteCode(c.getString(c.getColumnIndex("serviceSiteCode")));
            user.setStation_agent(c.getInt(c.getColumnIndex("station_agent")));
            user.setHometownCode(c.getString(c.getColumnIndex("hometownCode")));
            user.setHometownName(c.getString(c.getColumnIndex("hometownName")));
            user.setPickupId(c.getString(c.getColumnIndex("pickupId")));
            user.setHeadUrl(c.getString(c.getColumnIndex("headUrl")));
            return user;
        } finally {
            // The cursor is closed in finally on both the null path and the found path, after the
            // User has been built.
            c.close();
        }
    }
}
