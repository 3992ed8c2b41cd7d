/*
 * Holds a user id, a current site id and a code together; the constructor sets all three, and each
 * can be replaced through its own setter.
 */
package com.jalrorix.weichat.bean.station;

public class UserIdToJs {
    private  String userId;
    private  String currentSiteId;
    private  String code;
    public UserIdToJs(String userid, String currentSiteId,String code) {
        this.userId = userid;
        this.currentSiteId = currentSiteId;
        this.code = code;
    }

    /**
     * The accessors are spelled Userid while the field is userId, so lookups by bean property see
     * userid, while lookups by field name see userId.
     */
    public String getUserid() {
        return userId;
    }

    public void setUserid(String userid) {
        this.userId = userid;
    }

    public String getCurrentSiteId() {
        return currentSiteId;
    }

    public void setCurrentSiteId(String currentSiteId) {
        this.currentSiteId = currentSiteId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
