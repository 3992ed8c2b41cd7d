/*
 * Holds one owner flag. Its getter is named getOwner, not isOwner, and it reads false when unset.
 */
package com.jalrorix.weichat.bean.station;

public class StoreInfoBean {
    private boolean owner;

    public boolean getOwner() {
        return owner;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }
}
