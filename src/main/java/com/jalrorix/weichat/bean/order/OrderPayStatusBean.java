/*
 * Wraps a single int order status, which reads 0 when never set.
 */
package com.jalrorix.weichat.bean.order;

public class OrderPayStatusBean {
    private int orderStatus;

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }
}
