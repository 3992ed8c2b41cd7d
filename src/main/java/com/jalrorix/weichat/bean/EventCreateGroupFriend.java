/*
 * Event that carries one MucRoom, which is fixed when the event is built.
 */
package com.jalrorix.weichat.bean;

import com.jalrorix.weichat.bean.message.MucRoom;

public class EventCreateGroupFriend {
    private MucRoom mucRoom;

    public EventCreateGroupFriend(MucRoom mucRoom) {
        this.mucRoom = mucRoom;
    }

    public MucRoom getMucRoom() {
        return mucRoom;
    }
}
