/*
 * Keeps per-owner contact rows in the friend table, where roomFlag 0 marks a single contact and 1
 * marks a group room. Every read goes through query, which maps each cursor row to a Friend. The
 * two counts go through count. createNewFriend looks for an existing row before it builds and
 * inserts a new one, and createFriend writes all nine columns with CONFLICT_REPLACE.
 */
package com.jalrorix.weichat.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalrorix.weichat.bean.Friend;
import com.jalrorix.weichat.db.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class FriendDao {
    private static final String TABLE = DatabaseHelper.TABLE_FRIEND;
    private static FriendDao instance;

    public static synchronized FriendDao getInstance() {
        if (instance == null) {
            instance = new FriendDao();
        }
        return instance;
    }

    private FriendDao() {
    }

    /**
     * When several rows match, the first row the cursor returns is used. Returns null when no row
     * matches.
     */
    public Friend getFriend(String ownerId, String friendId) {
        List<Friend> list = query("ownerId=? AND userId=?", new String[]{ownerId, friendId});
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Matches only rows with roomFlag 1. Returns null when no group has that roomId for this
     * owner.
     */
    public Friend getMucFriendByRoomId(String ownerId, String roomId) {
        List<Friend> list = query("ownerId=? AND roomFlag=1 AND roomId=?", new String[]{ownerId, roomId});
        return list.isEmpty() ? null : list.get(0);
    }

    public List<Friend> getAllFriends(String ownerId) {
        return query("ownerId=? AND roomFlag=0", new String[]{ownerId});
    }

    public List<Friend> getAllRooms(String ownerId) {
        return query("ownerId=? AND roomFlag=1", new String[]{ownerId});
    }

    /**
     * Counts in SQL instead of loading the rows. getGroupsCount does the same with roomFlag 1.
     */
    public int getFriendsCount(String ownerId) {
        return count("ownerId=? AND roomFlag=0", ownerId);
    }

    public int getGroupsCount(String ownerId) {
        return count("ownerId=? AND roomFlag=1", ownerId);
    }

    /**
     * An existing row is returned unchanged, even when nickName differs from the stored one.
     * Otherwise the new Friend carries only owner, user and nickname, so the other columns are
     * written from the bean's default getter values. The bean is returned whether or not the
     * insert succeeds.
     */
    public Friend createNewFriend(String ownerId, String friendId, String nickName) {
        Friend friend = getFriend(ownerId, friendId);
        if (friend != null) {
            return friend;
        }
        friend = new Friend();
        friend.setOwnerId(ownerId);
        friend.setUserId(friendId);
        friend.setNickName(nickName);
        createFriend(friend);
        return friend;
    }

    /**
     * Inserts the friend, replacing a row with the same owner and user id.
     */
    public boolean createFriend(Friend friend) {
        ContentValues values = new ContentValues();
        values.put("ownerId", friend.getOwnerId());
        values.put("userId", friend.getUserId());
        values.put("nickName", friend.getNickName());
        values.put("remarkName", friend.getRemarkName());
        values.put("roomFlag", friend.getRoomFlag());
        values.put("roomId", friend.getRoomId());
        values.put("isDevice", friend.getIsDevice());
        values.put("unReadNum", friend.getUnReadNum());
        values.put("groupStatus", friend.getGroupStatus());
        // On a clash with a unique constraint, CONFLICT_REPLACE deletes the old row and inserts
        // this one, so every column takes the bean's value. A return of -1 means the insert
        // failed.
        return DatabaseHelper.getDb().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    /**
     * Removes every row for that owner and user id, whatever its roomFlag.
     */
    public void deleteFriend(String ownerId, String friendId) {
        DatabaseHelper.getDb().delete(TABLE, "ownerId=? AND userId=?", new String[]{ownerId, friendId});
    }

    /**
     * selection is spliced into the SQL text and must contain exactly one ?, which ownerId fills.
     * COUNT(*) yields one row, so the 0 fallback only covers a cursor with no row.
     */
    private int count(String selection, String ownerId) {
        Cursor c = DatabaseHelper.getDb().rawQuery("SELECT COUNT(*) FROM " + TABLE + " WHERE " + selection, new String[]{ownerId});
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /**
     * No ordering is requested. The list order, and so the row that getFriend and
     * getMucFriendByRoomId pick, is whatever order SQLite returns.
     */
    private List<Friend> query(String selection, String[] args) {
        List<Friend> list = new ArrayList<>();
        Cursor c = DatabaseHelper.getDb().query(TABLE, null, selection, args, null, null, null);
        try {
            while (c.moveToNext()) {
                Friend friend = new Friend();
                friend.setOwnerId(c.getString(c.getColumnIndex("ownerId")));
                friend.setUserId(c.getString(c.getColumnIndex("userId")));
                friend.setNickName(c.getString(c.getColumnIndex("nickName")));
                friend.setRemarkName(c.getString(c.getColumnIndex("remarkName")));
                friend.setRoomFlag(c.getInt(c.getColumnIndex("roomFlag")));
                friend.setRoomId(c.getString(c.getColumnIndex("roomId")));
                friend.setIsDevice(c.getInt(c.getColumnIndex("isDevice")));
                friend.setUnReadNum(c.getInt(c.getColumnIndex("unReadNum")));
                friend.setGroupStatus(c.getInt(c.getColumnIndex("groupStatus")));
                list.add(friend);
            }
        } finally {
            c.close();
        }
        return list;
    }
}
