/*
 * Event that carries a single integer code, which is fixed when the event is built.
 */
package com.gaozhiinewcam.bean;

public class AddDeviceEvent {
    private int code;

    public AddDeviceEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
