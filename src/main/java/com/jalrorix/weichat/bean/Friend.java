/*
 * Serializable contact record holding the owner and user IDs, nick and remark names, room data, an
 * unread count and several integer flags.
 */
package com.jalrorix.weichat.bean;

import java.io.Serializable;

public class Friend implements Serializable {
    /**
     * A fixed serialVersionUID keeps stored or passed instances readable across builds, as long as
     * the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String ownerId;
    private String userId;
    private String nickName;
    /**
     * Kept separately from nickName, so a display choice between the two is left to callers.
     */
    private String remarkName;
    /**
     * The int fields start at 0 until set, like any Java int field.
     */
    private int roomFlag;
    private String roomId;
    private int isDevice;
    private int unReadNum;
    private int groupStatus;

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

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

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public int getRoomFlag() {
        return roomFlag;
    }

    public void setRoomFlag(int roomFlag) {
        this.roomFlag = roomFlag;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public int getIsDevice() {
        return isDevice;
    }

    public void setIsDevice(int isDevice) {
        this.isDevice = isDevice;
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }

    public int getGroupStatus() {
        return groupStatus;
    }

    public void setGroupStatus(int groupStatus) {
        this.groupStatus = groupStatus;
    }
}
