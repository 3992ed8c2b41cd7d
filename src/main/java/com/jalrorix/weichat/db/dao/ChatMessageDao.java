/*
 * Stores and loads one-to-one chat messages in the chat_message table, keyed by owner and friend.
 * Saving copies a ChatMessage's fields into a row and relies on the table's unique owner, friend
 * and packet id to drop repeats. Loading rebuilds the messages oldest first, and deleting removes
 * a whole conversation. The only state is the lazily created singleton; every call goes through
 * DatabaseHelper.getDb.
 */
package com.jalrorix.weichat.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.jalrorix.weichat.bean.message.ChatMessage;
import com.jalrorix.weichat.db.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageDao {
    private static final String TABLE = DatabaseHelper.TABLE_CHAT_MESSAGE;
    private static ChatMessageDao instance;

    public static synchronized ChatMessageDao getInstance() {
        if (instance == null) {
            instance = new ChatMessageDao();
        }
        return instance;
    }

    private ChatMessageDao() {
    }

    /**
     * Stores the message in the owner's conversation with friendId. False when it has no packetId
     * or one with the same packetId is already there.
     */
    public boolean saveNewSingleChatMessage(String ownerId, String friendId, ChatMessage message) {
        // An empty packet id is rejected here without touching the database, since the column's
        // NOT NULL rule alone would accept it.
        if (message == null || TextUtils.isEmpty(message.getPacketId())) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("ownerId", ownerId);
        values.put("friendId", friendId);
        values.put("type", message.getType());
        values.put("content", message.getContent());
        values.put("packetId", message.getPacketId());
        values.put("timeSend", message.getTimeSend());
        values.put("fromUserId", message.getFromUserId());
        values.put("toUserId", message.getToUserId());
        // With CONFLICT_IGNORE, a duplicate makes the insert return -1 instead of throwing, so
        // saving the same packet twice gives true and then false.
        return DatabaseHelper.getDb().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE) != -1;
    }

    public List<ChatMessage> getSingleChatMessages(String ownerId, String friendId) {
        List<ChatMessage> list = new ArrayList<>();
        Cursor c = DatabaseHelper.getDb().query(TABLE, null, "ownerId=? AND friendId=?", new String[]{ownerId, friendId},
                null, null, "timeSend, _id");
        try {
            while (c.moveToNext()) {
                ChatMessage message = new ChatMessage();
                // Columns are found by name, so reading does not depend on the table's column
                // order.
                message.setType(c.getInt(c.getColumnIndex("type")));
                message.setContent(c.getString(c.getColumnIndex("content")));
                message.setPacketId(c.getString(c.getColumnIndex("packetId")));
                message.setTimeSend(c.getLong(c.getColumnIndex("timeSend")));
                message.setFromUserId(c.getString(c.getColumnIndex("fromUserId")));
                message.setToUserId(c.getString(c.getColumnIndex("toUserId")));
                list.add(message);
            }
        } finally {
            // Closing in finally releases the cursor even if a read throws.
            c.close();
        }
        return list;
    }

    public void deleteMessageTable(String ownerId, String friendId) {
        // Removes every row for this owner and friend pair. The table itself stays.
        DatabaseHelper.getDb().delete(TABLE, "ownerId=? AND friendId=?", new String[]{ownerId, friendId});
    }
}
