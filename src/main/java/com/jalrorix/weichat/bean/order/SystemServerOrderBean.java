/*
 * Same shape as SystemBuyerOrderBean, but for service-side orders: a statistics summary plus a
 * list of SystemServerOrder entries, each set and read on its own. The nested StatisticsBean keeps
 * the finished count, the total count and a value both as numbers and as matching Strings. Every
 * setter writes only its own field, so the number and text forms stay in step only if the caller
 * sets both.
 */
package com.jalrorix.weichat.bean.order;

import java.io.Serializable;
import java.util.List;

public class SystemServerOrderBean implements Serializable {


    private StatisticsBean statistics;
    private List<SystemServerOrder> list;

    public StatisticsBean getStatistics() {
        return statistics;
    }

    public void setStatistics(StatisticsBean statistics) {
        this.statistics = statistics;
    }

    public List<SystemServerOrder> getList() {
        return list;
    }

    public void setList(List<SystemServerOrder> list) {
        this.list = list;
    }

    /**
     * Declared static, so an instance can be created on its own and then attached with
     * setStatistics.
     */
    public static class StatisticsBean {

        private int finishedCount;
        private String finishedCountStr;
        private int totalCount;
        private String totalCountStr;

        /**
         * Until they are set, the numeric fields read as 0 and the String fields as null, so an
         * empty block reports zero counts with no text forms.
         */
        private double value;
        private String valueStr;

        public int getFinishedCount() {
            return finishedCount;
        }

        public void setFinishedCount(int finishedCount) {
            this.finishedCount = finishedCount;
        }

        public String getFinishedCountStr() {
            return finishedCountStr;
        }

        public void setFinishedCountStr(String finishedCountStr) {
            this.finishedCountStr = finishedCountStr;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public String getTotalCountStr() {
            return totalCountStr;
        }

        public void setTotalCountStr(String totalCountStr) {
            this.totalCountStr = totalCountStr;
        }

        public double getValue() {
            return value;
        }

        public void setValue(double value) {
            this.value = value;
        }

        public String getValueStr() {
            return valueStr;
        }

        public void setValueStr(String valueStr) {
            this.valueStr = valueStr;
        }
    }
}
