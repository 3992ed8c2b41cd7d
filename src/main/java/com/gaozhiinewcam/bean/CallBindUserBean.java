/*
 * Serializable holder for one agent ID string, which stays null until it is set.
 */
package com.gaozhiinewcam.bean;

import java.io.Serializable;

public class CallBindUserBean implements Serializable {
    private String agentId;

    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }
}
