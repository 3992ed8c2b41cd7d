/*
 * Reads and writes a user's rows in the device table through the Device bean. Every lookup goes
 * through one private query helper that maps each row back to a Device in _id order. Updates
 * change name and password by serial, or the verify code by device id, and createDevice leaves an
 * existing row for the same user and serial untouched. The only state is the lazily created
 * singleton; each call goes through DatabaseHelper.getDb.
 */
package com.jalrorix.weichat.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalrorix.weichat.bean.device.Device;
import com.jalrorix.weichat.db.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class DeviceDao {
    private static final String TABLE = DatabaseHelper.TABLE_DEVICE;
    private static DeviceDao instance;

    public static synchronized DeviceDao getInstance() {
        if (instance == null) {
            instance = new DeviceDao();
        }
        return instance;
    }

    private DeviceDao() {
    }

    /**
     * Returns a list, but UNIQUE (userId, deviceSerial) allows at most one match, so the list
     * holds zero or one device.
     */
    public List<Device> getDevicesByDeviceSerial(String userId, String deviceSerial) {
        return query("userId=? AND deviceSerial=?", new String[]{userId, deviceSerial});
    }

    public List<Device> getAllDevices(String userId) {
        return query("userId=?", new String[]{userId});
    }

    /**
     * Only the name and password change; every other column keeps its value. If no row matches,
     * the table is left as it was.
     */
    public void updateDeviceInfo(String userId, String deviceSerial, String name, String pwd) {
        ContentValues values = new ContentValues();
        values.put("deviceName", name);
        values.put("devicePass", pwd);
        DatabaseHelper.getDb().update(TABLE, values, "userId=? AND deviceSerial=?", new String[]{userId, deviceSerial});
    }

    /**
     * Matches on deviceId rather than serial. deviceId has no unique rule, so every row of this
     * user with that id gets the same code.
     */
    public void updateDeviceVerifyCode(String userId, String deviceId, String verifyCode) {
        ContentValues values = new ContentValues();
        values.put("verifyCode", verifyCode);
        DatabaseHelper.getDb().update(TABLE, values, "userId=? AND deviceId=?", new String[]{userId, deviceId});
    }

    public void deleteDeviceBySerial(String userId, String deviceSerial) {
        DatabaseHelper.getDb().delete(TABLE, "userId=? AND deviceSerial=?", new String[]{userId, deviceSerial});
    }

    /**
     * Inserts the device; a row with the same user and serial is kept as it is (returns false).
     */
    public boolean createDevice(Device device) {
        ContentValues values = new ContentValues();
        values.put("userId", device.getUserId());
        values.put("deviceId", device.getDeviceId());
        values.put("deviceSerial", device.getDeviceSerial());
        values.put("deviceName", device.getDeviceName());
        values.put("devicePass", device.getDevicePass());
        values.put("verifyCode", device.getVerifyCode());
        // Booleans are stored as 1 or 0, and query turns them back into booleans by comparing with
        // 1.
        values.put("ifOwner", device.isIfOwner() ? 1 : 0);
        values.put("ifPush", device.isIfPush() ? 1 : 0);
        values.put("noticeStartTime", device.getNoticeStartTime());
        values.put("noticeEndTime", device.getNoticeEndTime());
        // For a repeated user and serial, the stored row keeps every old column value, so a new
        // deviceName passed here is not applied. updateDeviceInfo is what changes the name and
        // password.
        return DatabaseHelper.getDb().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE) != -1;
    }

    private List<Device> query(String selection, String[] args) {
        List<Device> list = new ArrayList<>();
        // Ordering by the AUTOINCREMENT _id returns devices in the order they were inserted.
        Cursor c = DatabaseHelper.getDb().query(TABLE, null, selection, args, null, null, "_id");
        try {
            while (c.moveToNext()) {
                Device device = new Device();
                device.setUserId(c.getString(c.getColumnIndex("userId")));
                device.setDeviceId(c.getString(c.getColumnIndex("deviceId")));
                device.setDeviceSerial(c.getString(c.getColumnIndex("deviceSerial")));
                device.setDeviceName(c.getString(c.getColumnIndex("deviceName")));
                device.setDevicePass(c.getString(c.getColumnIndex("devicePass")));
                device.setVerifyCode(c.getString(c.getColumnIndex("verifyCode")));
                // Any stored value other than 1 reads as false.
                device.setIfOwner(c.getInt(c.getColumnIndex("ifOwner")) == 1);
                device.setIfPush(c.getInt(c.getColumnIndex("ifPush")) == 1);
                device.setNoticeStartTime(c.getString(c.getColumnIndex("noticeStartTime")));
                device.setNoticeEndTime(c.getString(c.getColumnIndex("noticeEndTime")));
                list.add(device);
            }
        } finally {
            // Closing in finally releases the cursor even when reading a row throws.
            c.close();
        }
        return list;
    }
}
