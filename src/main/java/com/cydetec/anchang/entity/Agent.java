/*
 * Holds the fields of the agent profile answer. The class has no setters, so other classes can
 * only read a parsed profile.
 */
package com.cydetec.anchang.entity;

/**
 * The logged-in agent's profile (GET agent info).
 */
public class Agent {
    private String mobile;
    private String name;
    private String org_name;
    private String position_name;
    private String sex;
    private String comp_phone;

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getOrg_name() {
        return org_name;
    }

    public String getPosition_name() {
        return position_name;
    }

    public String getSex() {
        return sex;
    }

    public String getComp_phone() {
        return comp_phone;
    }
}
