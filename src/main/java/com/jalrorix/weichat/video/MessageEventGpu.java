/*
 * Carries one event string in a public, mutable field.
 */
package com.jalrorix.weichat.video;

public class MessageEventGpu {
    public String event;

    public MessageEventGpu(String event) {
        this.event = event;
    }
}
