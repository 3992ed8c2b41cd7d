/*
 * Pairs an int type with a URL. When never set, the type reads 0 and the URL null.
 */
package com.jalrorix.weichat.bean.station;

public class RecommendsBean {
    private int type;
    private String url;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
