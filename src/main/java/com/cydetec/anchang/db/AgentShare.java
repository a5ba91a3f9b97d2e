/*
 * Describes one row of the xUtils DbUtils table "agentshare". Each row holds an int id in column
 * "_id", a String project id and eleven Boolean flags, each mapped by @Column to its own
 * snake_case column. DbUtilsHelper creates this table if it is missing. The getters and setters
 * only read and write the fields, with no checks or conversion.
 */
package com.cydetec.anchang.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.meituan.robust.ChangeQuickRedirect;

@Table(name = "agentshare")
/**
 * 经纪人分享表保存的数据
 */
public class AgentShare {
    /**
     * Robust's patch slot. It is static, so it is shared by the class and not part of any single
     * row.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stored in column "_id" rather than "id". As a primitive int it reads 0 until it is set or
     * assigned on save.
     */
    @Id(column = "_id")
    private int id;
    /**
     * The only text field. The rest of the columns besides the id are Boolean flags.
     */
    @Column(column = "project_id")
    private String projectId;
    /**
     * This flag and the ten below are Boolean objects, so each can be null as well as true or
     * false. Callers that unbox them must handle null. updateTable adds no column for a Boolean
     * field, so these columns come only from table creation.
     */
    @Column(column = "customer_name")
    private Boolean customerName;
    @Column(column = "customer_phone")
    private Boolean customerPhone;
    @Column(column = "project_name")
    private Boolean projectName;
    @Column(column = "register_time")
    private Boolean registerTime;
    @Column(column = "opt_time")
    private Boolean optTime;
    @Column(column = "agent_name")
    private Boolean agentName;
    @Column(column = "agent_phone")
    private Boolean agentPhone;
    @Column(column = "agent_code")
    private Boolean agentCode;
    @Column(column = "agent_org")
    private Boolean agentOrg;
    @Column(column = "leader")
    private Boolean leader;
    /**
     * The last flag maps to column "other".
     */
    @Column(column = "other")
    private Boolean other;

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProjectId() {
        return this.projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public Boolean getCustomerName() {
        return this.customerName;
    }

    public void setCustomerName(Boolean customerName) {
        this.customerName = customerName;
    }

    public Boolean getCustomerPhone() {
        return this.customerPhone;
    }

    public void setCustomerPhone(Boolean customerPhone) {
        this.customerPhone = customerPhone;
    }

    public Boolean getProjectName() {
        return this.projectName;
    }

    public void setProjectName(Boolean projectName) {
        this.projectName = projectName;
    }

    public Boolean getRegisterTime() {
        return this.registerTime;
    }

    public void setRegisterTime(Boolean registerTime) {
        this.registerTime = registerTime;
    }

    public Boolean getOptTime() {
        return this.optTime;
    }

    public void setOptTime(Boolean optTime) {
        this.optTime = optTime;
    }

    public Boolean getAgentName() {
        return this.agentName;
    }

    public void setAgentName(Boolean agentName) {
        this.agentName = agentName;
    }

    public Boolean getAgentPhone() {
        return this.agentPhone;
    }

    public void setAgentPhone(Boolean agentPhone) {
        this.agentPhone = agentPhone;
    }

    public Boolean getAgentCode() {
        return this.agentCode;
    }

    public void setAgentCode(Boolean agentCode) {
        this.agentCode = agentCode;
    }

    public Boolean getAgentOrg() {
        return this.agentOrg;
    }

    public void setAgentOrg(Boolean agentOrg) {
        this.agentOrg = agentOrg;
    }

    public Boolean getLeader() {
        return this.leader;
    }

    public void setLeader(Boolean leader) {
        this.leader = leader;
    }

    public Boolean getOther() {
        return this.other;
    }

    public void setOther(Boolean other) {
        this.other = other;
    }
}
