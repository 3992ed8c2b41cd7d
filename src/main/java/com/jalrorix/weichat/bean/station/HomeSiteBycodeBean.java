/*
 * Wraps a single site whose type extends SiteBycodeBean and adds an agenterId to the inherited id,
 * code, name and peopleNum.
 */
package com.jalrorix.weichat.bean.station;

public class HomeSiteBycodeBean {
    private SiteBean site;

    public SiteBean getSite() {
        return site;
    }

    public void setSite(SiteBean site) {
        this.site = site;
    }

    /**
     * As a subclass, this SiteBean can be passed anywhere a SiteBycodeBean is expected.
     */
    public static class SiteBean extends SiteBycodeBean {
        private String agenterId;

        public String getAgenterId() {
            return agenterId;
        }

        public void setAgenterId(String agenterId) {
            this.agenterId = agenterId;
        }
    }
}
