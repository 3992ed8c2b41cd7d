/*
 * Holds the list of recommended entries from a home search, which stays null until it is set.
 */
package com.jalrorix.weichat.bean;

import com.jalrorix.weichat.bean.station.RecommendsBean;

import java.util.List;

public class HomeSearchBean {
    private List<RecommendsBean> recommends;

    public List<RecommendsBean> getRecommends() {
        return recommends;
    }

    public void setRecommends(List<RecommendsBean> recommends) {
        this.recommends = recommends;
    }
}
