/*
 * Event object carrying one public int type, set by the constructor and read directly.
 */
package com.jalrorix.weichat.bean.publish;

public class SendPicttreuEvent {
    public int type;

    public SendPicttreuEvent(int type) {
        this.type = type;
    }
}
