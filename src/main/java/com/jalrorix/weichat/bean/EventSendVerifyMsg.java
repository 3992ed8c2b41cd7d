/*
 * Event that carries the creator's user ID, the room JID and a reason string, all set once in the
 * constructor and only read afterwards.
 */
package com.jalrorix.weichat.bean;

public class EventSendVerifyMsg {
    private String createUserId;
    private String mucRoomJid;
    private String reason;

    public EventSendVerifyMsg(String createUserId, String mucRoomJid, String reason) {
        this.createUserId = createUserId;
        this.mucRoomJid = mucRoomJid;
        this.reason = reason;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public String getMucRoomJid() {
        return mucRoomJid;
    }

    public String getReason() {
        return reason;
    }
}
