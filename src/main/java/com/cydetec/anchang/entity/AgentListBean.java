/*
 * One visit agent with name, code, phone, id and company. Being Serializable, it can be put into
 * an Intent or Bundle as an extra. LookBrokerTelAdapter shows its name and company and dials its
 * phone.
 */
package com.cydetec.anchang.entity;

import java.io.Serializable;

/**
 * An agent who joined a visit.
 */
public class AgentListBean implements Serializable {
    private String name;
    private String code;
    private String phone;
    private String agent_id;
    /**
     * When empty or null, LookBrokerTelAdapter shows the name alone.
     */
    private String agent_business_name;

    public AgentListBean() {
    }

    /**
     * Builds an entry from name and phone only; code, agent_id and company stay null.
     */
    public AgentListBean(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAgent_id() {
        return agent_id;
    }

    public void setAgent_id(String agent_id) {
        this.agent_id = agent_id;
    }

    public String getAgent_business_name() {
        return agent_business_name;
    }

    public void setAgent_business_name(String agent_business_name) {
        this.agent_business_name = agent_business_name;
    }
}
