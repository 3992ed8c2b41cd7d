/*
 * Carries one user's profile: id, nickname, telephone, service site code, hometown code and name,
 * pickup id, head image URL and the station_agent number. The nine fields match the nine columns
 * of the user table created by DatabaseHelper one for one.
 */
package com.jalrorix.weichat.bean;

public class User {
    private String userId;
    private String nickName;
    private String telephone;
    private String serviceSiteCode;
    /**
     * The underscore is kept so the field, getter and setter names match the station_agent column
     * in the user table. An unset value is 0, the same as that column's default.
     */
    private int station_agent;
    private String hometownCode;
    private String hometownName;
    private String pickupId;
    private String headUrl;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getServiceSiteCode() {
        return serviceSiteCode;
    }

    public void setServiceSiteCode(String serviceSiteCode) {
        this.serviceSiteCode = serviceSiteCode;
    }

    public int getStation_agent() {
        return station_agent;
    }

    public void setStation_agent(int station_agent) {
        this.station_agent = station_agent;
    }

    public String getHometownCode() {
        return hometownCode;
    }

    public void setHometownCode(String hometownCode) {
        this.hometownCode = hometownCode;
    }

    public String getHometownName() {
        return hometownName;
    }

    public void setHometownName(String hometownName) {
        this.hometownName = hometownName;
    }

    public String getPickupId() {
        return pickupId;
    }

    public void setPickupId(String pickupId) {
        this.pickupId = pickupId;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }
}
