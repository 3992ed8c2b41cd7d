/*
 * Wraps one int code that is fixed at construction and can only be read afterwards.
 */
package com.jalrorix.weichat.bean.groupbuy;

public class EventMiniprogram {
    private int code;

    public EventMiniprogram(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
