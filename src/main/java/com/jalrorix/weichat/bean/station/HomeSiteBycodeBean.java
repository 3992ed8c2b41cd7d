package com.jalrorix.weichat.bean.station;

import java.io.Serializable;

public class HomeSiteBycodeBean {
    private SiteBean site;

    public SiteBean getSite() {
        return site;
    }

    public void setSite(SiteBean site) {
        this.site = site;
    }

    public static class SiteBean implements Serializable {
        private String id;
        private String code;
        private String name;
        private int peopleNum;
        private String agenterId;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getPeopleNum() {
            return peopleNum;
        }

        public void setPeopleNum(int peopleNum) {
            this.peopleNum = peopleNum;
        }

        public String getAgenterId() {
            return agenterId;
        }

        public void setAgenterId(String agenterId) {
            this.agenterId = agenterId;
        }
    }
}
