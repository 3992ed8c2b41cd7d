/*
 * Creates and hands out the app's SQLite database, weichat.db, through one shared
 * SQLiteOpenHelper. getInstance keeps one helper per application context, and getDb opens that
 * helper writable using MyApplication's context; the DAOs call getDb on every operation. onCreate
 * builds six tables on first open. Their uniqueness rules are what let the DAOs drop duplicates
 * with insert-and-ignore.
 */
package com.jalrorix.weichat.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalrorix.weichat.MyApplication;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "weichat.db";
    /**
     * SQLiteOpenHelper compares this number with the version stored in the file to decide whether
     * onCreate or onUpgrade runs.
     */
    private static final int DB_VERSION = 1;

    public static final String TABLE_FRIEND = "friend";
    public static final String TABLE_USER = "user";
    public static final String TABLE_DEVICE = "device";
    public static final String TABLE_DEVICE_WARN = "device_warn";
    public static final String TABLE_ZAN = "my_zan";
    public static final String TABLE_CHAT_MESSAGE = "chat_message";

    /**
     * Shared by every caller. It is only read and replaced inside the synchronized getInstance.
     */
    private static DatabaseHelper sInstance;
    private final Context mContext;

    private DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        mContext = context;
    }

    // A new application context (a new process, or a new test) gets its own helper.
    public static synchronized DatabaseHelper getInstance(Context context) {
        // Falls back to the given context when getApplicationContext returns null, so the helper
        // never holds null. Holding the application context rather than an activity avoids keeping
        // that activity alive.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // This is an identity comparison: a different context object replaces the helper, while
        // repeated calls with the same object reuse it.
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new DatabaseHelper(app);
        }
        return sInstance;
    }

    public static SQLiteDatabase getDb() {
        // getWritableDatabase opens or creates the file on the first call for a helper, running
        // onCreate at that point, and returns the same open handle afterwards.
        return getInstance(MyApplication.getContext()).getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_FRIEND + " (ownerId TEXT NOT NULL, userId TEXT NOT NULL, nickName TEXT,"
                + " remarkName TEXT, roomFlag INTEGER DEFAULT 0, roomId TEXT, isDevice INTEGER DEFAULT 0,"
                + " unReadNum INTEGER DEFAULT 0, groupStatus INTEGER DEFAULT 0, PRIMARY KEY (ownerId, userId))");
        db.execSQL("CREATE TABLE " + TABLE_USER + " (userId TEXT PRIMARY KEY, nickName TEXT, telephone TEXT,"
                + " serviceSiteCode TEXT, station_agent INTEGER DEFAULT 0, hometownCode TEXT, hometownName TEXT,"
                + " pickupId TEXT, headUrl TEXT)");
        // UNIQUE (userId, deviceSerial) lets DeviceDao.createDevice ignore a second row for the
        // same user and serial. ifPush defaults to 1, matching Device.
        db.execSQL("CREATE TABLE " + TABLE_DEVICE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, userId TEXT NOT NULL,"
                + " deviceId TEXT, deviceSerial TEXT NOT NULL, deviceName TEXT, devicePass TEXT, verifyCode TEXT,"
                + " ifOwner INTEGER DEFAULT 0, ifPush INTEGER DEFAULT 1, noticeStartTime TEXT, noticeEndTime TEXT,"
                + " UNIQUE (userId, deviceSerial))");
        db.execSQL("CREATE TABLE " + TABLE_DEVICE_WARN + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, userId TEXT NOT NULL,"
                + " deviceId TEXT, time INTEGER, type INTEGER, subtype INTEGER)");
        db.execSQL("CREATE TABLE " + TABLE_ZAN + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, userId TEXT NOT NULL,"
                + " fromUserId TEXT, time INTEGER)");
        // UNIQUE (ownerId, friendId, packetId) turns a repeated packet in the same conversation
        // into an ignored insert in ChatMessageDao. packetId is NOT NULL, and the DAO also checks
        // it before inserting.
        db.execSQL("CREATE TABLE " + TABLE_CHAT_MESSAGE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, ownerId TEXT NOT NULL,"
                + " friendId TEXT NOT NULL, type INTEGER, content TEXT, packetId TEXT NOT NULL, timeSend INTEGER,"
                + " fromUserId TEXT, toUserId TEXT, UNIQUE (ownerId, friendId, packetId))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
