// Stand-in for com.videogo.openapi (EZVIZ Open SDK): EZDeviceInfo, the device state bean.
package com.videogo.openapi.bean;

public class EZDeviceInfo {
    private int status;
    private String deviceSerial;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }
}
