/*
 * Carries an order's number, amount to pay, order type, goods name and store id. It is
 * Serializable, so it can be passed whole by Java serialization.
 */
package com.jalrorix.weichat.bean.groupbuy;

import java.io.Serializable;

public class OrderPayBean implements Serializable {
    private String orderNo;
    /**
     * The amount is a double, so sums of it can pick up binary rounding: for example, 0.1 + 0.2
     * gives 0.30000000000000004.
     */
    private double toPaid;
    private String orderType;
    private String googsName;
    private String storeId;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public double getToPaid() {
        return toPaid;
    }

    public void setToPaid(double toPaid) {
        this.toPaid = toPaid;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getGoogsName() {
        return googsName;
    }

    public void setGoogsName(String googsName) {
        this.googsName = googsName;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }
}
