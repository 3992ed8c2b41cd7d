/*
 * Wraps one code string, which the constructor sets and which is only read afterwards.
 */
package com.jalrorix.weichat.ui.station;

public class EnvenCode {
    private String code;

    public EnvenCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
