/*
 * Carries one broker's profile, contact, agent and chat fields, almost all public strings, with
 * JSON keys set through Gson's SerializedName where it is given. As a Serializable class, it has
 * every field written by Java serialization, isGroupChat included.
 */
package com.cydetec.anchang.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 经纪人信息
 */
public class BrokerBean implements Serializable {

    /**
     * Has no annotation, so Gson reads the key isGroupChat; when that key is absent, the
     * initializer leaves it false.
     */
    public boolean isGroupChat = false;

    /**
     * Each annotation fixes the JSON key, so renaming the Java field is safe, but editing the
     * quoted key changes what is read.
     */
    @SerializedName("conv_id")
    public long convId;
    @SerializedName("name")
    public String name;
    @SerializedName("id")
    public String id;
    @SerializedName("org_name")
    public String orgName;
    @SerializedName("position_name")
    public String positionName;

    /**
     * avatar and mobile lack SerializedName, so their JSON keys are the field names themselves.
     */
    public String avatar;
    public String mobile;

    @SerializedName("sex")
    public String sex;
    @SerializedName("position")
    public String position;

    @SerializedName("agent_name")
    public String agentName;
    @SerializedName("agent_org")
    public String agentOrg;
    @SerializedName("agent_usercode")
    public String agentUsercode;
    @SerializedName("agent_id")
    public String agentId;
    @SerializedName("agent_ratio")
    public String agentRatio;
    @SerializedName("direct_manager")
    public String direct_manager;
    @SerializedName("comp_name")
    public String comp_name;
    @SerializedName("comp_phone")
    public String comp_phone;
    @SerializedName("user_code")
    public String userCode;
    @SerializedName("email")
    public String email;
    @SerializedName("month_performance")
    public String month_performance;

    @SerializedName("chatable")
    public String chatable;
    @SerializedName("org_short_name")
    public String org_short_name;
}
