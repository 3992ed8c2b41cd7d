/*
 * Serializable response shape that pairs a StatisticsBean summary with a list of SystemBuyerOrder
 * entries. The summary and the list are set independently, and nothing here keeps their figures
 * consistent with each other. StatisticsBean stores each figure twice, once as a number and once
 * as a parallel String. Each setter updates only its own field, so a caller that changes
 * finishedCount must also set finishedCountStr if both are read.
 */
package com.jalrorix.weichat.bean.order;

import java.io.Serializable;
import java.util.List;

public class SystemBuyerOrderBean implements Serializable {


    private StatisticsBean statistics;
    private List<SystemBuyerOrder> list;

    public StatisticsBean getStatistics() {
        return statistics;
    }

    public void setStatistics(StatisticsBean statistics) {
        this.statistics = statistics;
    }

    public List<SystemBuyerOrder> getList() {
        return list;
    }

    public void setList(List<SystemBuyerOrder> list) {
        this.list = list;
    }

    /**
     * Implements Serializable itself, so it is serialized together with the outer bean when
     * statistics is not null.
     */
    public static class StatisticsBean implements Serializable {

        private int finishedCount;
        private String finishedCountStr;
        private int totalCount;
        private String totalCountStr;

        /**
         * No rounding or formatting links value to valueStr; each holds only what its own setter
         * received. Unset, value reads as 0.0 and valueStr as null.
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
