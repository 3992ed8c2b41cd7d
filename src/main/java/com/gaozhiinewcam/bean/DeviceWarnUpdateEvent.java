/*
 * Event that carries one message string, which is fixed when the event is built.
 */
package com.gaozhiinewcam.bean;

public class DeviceWarnUpdateEvent {
    private String msg;

    public DeviceWarnUpdateEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
