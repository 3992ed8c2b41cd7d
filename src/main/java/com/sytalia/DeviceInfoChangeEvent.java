/*
 * Carries one message string fixed at construction.
 */
package com.sytalia;

public class DeviceInfoChangeEvent {
    private String msg;

    public DeviceInfoChangeEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
