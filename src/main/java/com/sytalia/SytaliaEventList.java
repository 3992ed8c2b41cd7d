/*
 * Carries one message string fixed at construction.
 */
package com.sytalia;

public class SytaliaEventList {
    private String msg;

    public SytaliaEventList(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
