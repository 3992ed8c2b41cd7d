/*
 * Serializable alarm record with the user ID, the record ID, a long time value, and type and
 * subtype codes.
 */
package com.jalrorix.weichat.bean;

import java.io.Serializable;

public class DeviceWarn implements Serializable {
    /**
     * A fixed serialVersionUID keeps stored or passed instances readable across builds, as long as
     * the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String userId;
    private String id;
    private long time;
    private int type;
    private int subtype;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSubtype() {
        return subtype;
    }

    public void setSubtype(int subtype) {
        this.subtype = subtype;
    }
}
