/*
 * Holds one reporting agent as sent by the server: id, name, phone, organisation, company and the
 * channel flag. Every field is a string, is_channel included, so callers compare the flag with the
 * text "1" rather than a number.
 */
package com.cydetec.anchang.entity;

/**
 * An agent who reported the customer (is_channel "1" for channel staff).
 */
public class AgentsBean {
    private String agent_id;
    private String agent_name;
    /**
     * Kept as text, so leading zeros and separators survive as received.
     */
    private String agent_tel;
    private String agent_org;
    private String agent_business_name;
    /**
     * A string flag, so "1" and 1 differ for any comparison against it.
     */
    private String is_channel;

    public String getAgent_id() {
        return agent_id;
    }

    public void setAgent_id(String agent_id) {
        this.agent_id = agent_id;
    }

    public String getAgent_name() {
        return agent_name;
    }

    public void setAgent_name(String agent_name) {
        this.agent_name = agent_name;
    }

    public String getAgent_tel() {
        return agent_tel;
    }

    public void setAgent_tel(String agent_tel) {
        this.agent_tel = agent_tel;
    }

    public String getAgent_org() {
        return agent_org;
    }

    public void setAgent_org(String agent_org) {
        this.agent_org = agent_org;
    }

    public String getAgent_business_name() {
        return agent_business_name;
    }

    public void setAgent_business_name(String agent_business_name) {
        this.agent_business_name = agent_business_name;
    }

    public String getIs_channel() {
        return is_channel;
    }

    public void setIs_channel(String is_channel) {
        this.is_channel = is_channel;
    }
}
