/*
 * Holds one device entry for a user and mirrors a row of the device table, which DeviceDao writes
 * in createDevice and reads back in its query helper. Push is on by default and the notice window
 * spans the whole day, 00:00 to 23:59, so a fresh Device that is stored without changes keeps
 * those values.
 */
package com.jalrorix.weichat.bean.device;

public class Device {
    private String userId;
    private String deviceId;
    private String deviceSerial;
    private String deviceName;
    private String devicePass;
    private String verifyCode;
    /**
     * Defaults to false. DeviceDao stores it as 0 or 1.
     */
    private boolean ifOwner;
    /**
     * Defaults to true to match the table's ifPush default of 1. DeviceDao writes it as 1 or 0 and
     * reads it back by comparing with 1.
     */
    private boolean ifPush = true;
    /**
     * The times are plain hour:minute text. Nothing here checks them, so whatever is set is stored
     * as given.
     */
    private String noticeStartTime = "00:00";
    private String noticeEndTime = "23:59";

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDevicePass() {
        return devicePass;
    }

    public void setDevicePass(String devicePass) {
        this.devicePass = devicePass;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public boolean isIfOwner() {
        return ifOwner;
    }

    public void setIfOwner(boolean ifOwner) {
        this.ifOwner = ifOwner;
    }

    public boolean isIfPush() {
        return ifPush;
    }

    public void setIfPush(boolean ifPush) {
        this.ifPush = ifPush;
    }

    public String getNoticeStartTime() {
        return noticeStartTime;
    }

    public void setNoticeStartTime(String noticeStartTime) {
        this.noticeStartTime = noticeStartTime;
    }

    public String getNoticeEndTime() {
        return noticeEndTime;
    }

    public void setNoticeEndTime(String noticeEndTime) {
        this.noticeEndTime = noticeEndTime;
    }
}
