/*
 * Wraps one int code through a setter and a getter. An unset code reads 0.
 */
package com.jalrorix.weichat.bean.order;

public class WebViewActivityFinishBean {
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
