/*
 * Holds one camera's identity, name, password, ownership, list index, status code and connection
 * details. The device list screen reads getDeviceName, getDeviceId and getStatus to build each
 * row. Most fields sit behind getters and setters, but three strings are public.
 */
package com.gaozhiinewcam.bean;

public class DeviceInfo {
    /**
     * Public, so it can be read directly or through getDeviceId, and both ways give the same
     * value.
     */
    public String deviceId;
    public String id;
    public String model;
    private int type;
    private String deviceName;
    private String devicePass;
    private boolean ifOwner;
    private int index;
    /**
     * Starts at -1, so a device that has not been given a status falls to the default case in the
     * list screen and shows 离线.
     */
    private int status = -1;
    private int cmd;
    /**
     * Starts as an empty array rather than null, so the getter returns an array until a setter
     * passes null.
     */
    private char[] capability_Hardware = new char[0];
    private int connectCount;
    private String verifyCode;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public boolean isIfOwner() {
        return ifOwner;
    }

    public void setIfOwner(boolean ifOwner) {
        this.ifOwner = ifOwner;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public char[] getCapability_Hardware() {
        return capability_Hardware;
    }

    public void setCapability_Hardware(char[] capability_Hardware) {
        this.capability_Hardware = capability_Hardware;
    }

    public int getConnectCount() {
        return connectCount;
    }

    public void setConnectCount(int connectCount) {
        this.connectCount = connectCount;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
