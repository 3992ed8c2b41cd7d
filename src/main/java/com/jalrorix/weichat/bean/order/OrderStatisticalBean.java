/*
 * Serializable wrapper around one list of SystemServerOrder entries, set and read through a single
 * getter and setter.
 */
package com.jalrorix.weichat.bean.order;

import java.io.Serializable;
import java.util.List;

public class OrderStatisticalBean implements Serializable {


    private List<SystemServerOrder> list;

    public List<SystemServerOrder> getList() {
        return list;
    }

    public void setList(List<SystemServerOrder> list) {
        this.list = list;
    }
}
