/*
 * One entry of a customer's history, bound from JSON by fastjson. All fields are text. The
 * annotation on houseNo maps the JSON key house_no onto that field. CustomerMaintainNewsAdapter
 * reads name, time and content.
 */
package com.cydetec.anchang.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One line of a customer's progress or remarks: a project's status, what happened and when.
 */
public class AgentProject {
    /**
     * Shown as the author of a remark row.
     */
    private String name;
    private String status;
    /**
     * The remark or event text shown in the row.
     */
    private String content;
    /**
     * Kept as the text received and shown unchanged; nothing here parses it as a date.
     */
    private String time;
    private String type;
    /**
     * The JSON key house_no fills houseNo.
     */
    @JSONField(name = "house_no")
    private String houseNo;
    private String intention;
    private String remark;
    private String customerId;
    private String projectId;
    private String agentName;
    private String agentTitle;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public String getAgentTitle() {
        return agentTitle;
    }

    public void setAgentTitle(String agentTitle) {
        this.agentTitle = agentTitle;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHouseNo() {
        return houseNo;
    }

    public void setHouseNo(String houseNo) {
        this.houseNo = houseNo;
    }

    public String getIntention() {
        return intention;
    }

    public void setIntention(String intention) {
        this.intention = intention;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
