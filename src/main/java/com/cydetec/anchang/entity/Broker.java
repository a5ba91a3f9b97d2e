/*
 * Holds one person's or group's profile fields as fastjson binds them from reply JSON. Annotated
 * fields take snake_case keys such as agent_id and conv_id. The others, such as org_short_name and
 * comp_name, bind under their own names. Every field is a String, long or boolean, so an instance
 * can be written whole with Java serialization. Nothing is computed here: unset strings stay null,
 * convId stays 0 and groupChat stays false.
 */
package com.cydetec.anchang.entity;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;

/**
 * A colleague or agent as the address book and profile screens show one (also a group chat, marked groupChat).
 */
public class Broker implements Serializable {
    /**
     * agentId and agentName come from agent_id and agent_name, while name below is a separate
     * plain key, so a reply may fill one and leave the other null.
     */
    @JSONField(name = "agent_id")
    private String agentId;
    @JSONField(name = "agent_name")
    private String agentName;
    private String name;
    private String mobile;
    private String avatar;
    private String sex;
    @JSONField(name = "org_name")
    private String orgName;
    /**
     * These fields have no JSONField, so they are bound by their own names, underscores included,
     * with no rename.
     */
    private String org_short_name;
    private String comp_name;
    private String comp_phone;
    private String email;
    private String position;
    @JSONField(name = "position_name")
    private String positionName;
    /**
     * Figures such as month_performance are kept as strings, so any arithmetic needs parsing
     * first, and an absent key leaves null.
     */
    private String month_performance;
    private String direct_manager;
    /**
     * chatable is a string, not a boolean, so its value has to be compared as text, and null means
     * the key was absent.
     */
    private String chatable;
    /**
     * convId is a primitive long from conv_id, so a missing key leaves 0, which cannot be told
     * apart from a real id of 0.
     */
    @JSONField(name = "conv_id")
    private long convId;
    /**
     * groupChat comes from group_chat and is primitive, so it stays false unless the reply or
     * setGroupChat sets it. Its getter takes the isGroupChat form used for booleans.
     */
    @JSONField(name = "group_chat")
    private boolean groupChat;

    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOrg_short_name() {
        return org_short_name;
    }

    public void setOrg_short_name(String org_short_name) {
        this.org_short_name = org_short_name;
    }

    public String getComp_name() {
        return comp_name;
    }

    public void setComp_name(String comp_name) {
        this.comp_name = comp_name;
    }

    public String getComp_phone() {
        return comp_phone;
    }

    public void setComp_phone(String comp_phone) {
        this.comp_phone = comp_phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getMonth_performance() {
        return month_performance;
    }

    public void setMonth_performance(String month_performance) {
        this.month_performance = month_performance;
    }

    public String getDirect_manager() {
        return direct_manager;
    }

    public void setDirect_manager(String direct_manager) {
        this.direct_manager = direct_manager;
    }

    public String getChatable() {
        return chatable;
    }

    public void setChatable(String chatable) {
        this.chatable = chatable;
    }

    public long getConvId() {
        return convId;
    }

    public void setConvId(long convId) {
        this.convId = convId;
    }

    public boolean isGroupChat() {
        return groupChat;
    }

    public void setGroupChat(boolean groupChat) {
        this.groupChat = groupChat;
    }
}
