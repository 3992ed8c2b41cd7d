/*
 * Holds a room record with an id, a jid, a name, a userId and an isNeedVerify value.
 */
package com.jalrorix.weichat.bean.message;

public class MucRoom {
    private String id;
    private String jid;
    private String name;
    private String userId;
    /**
     * This is an int rather than a boolean, so callers must compare it with a number. It reads 0
     * when never set.
     */
    private int isNeedVerify;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getIsNeedVerify() {
        return isNeedVerify;
    }

    public void setIsNeedVerify(int isNeedVerify) {
        this.isNeedVerify = isNeedVerify;
    }
}
