/*
 * Holds one share URL string, which stays null until it is set.
 */
package com.jalrorix.weichat.bean;

public class SKShareDuoWanHeYiUrlBean {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
