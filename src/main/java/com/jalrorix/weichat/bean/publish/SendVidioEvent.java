/*
 * Event object carrying a public int type and a file path, both set by the constructor and read
 * directly.
 */
package com.jalrorix.weichat.bean.publish;

public class SendVidioEvent {
    public int type;
    public String filePath;

    public SendVidioEvent(int type, String filePath) {
        this.type = type;
        this.filePath = filePath;
    }
}
