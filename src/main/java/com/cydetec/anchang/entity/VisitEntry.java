/*
 * Holds one recorded visit for JSON binding and for passing around as a Serializable object. Most
 * fields are camelCase, with @JSONField naming the snake_case key the server uses. register_id,
 * customer_id and content have no annotation and bind under their own names. The main customer
 * sits in flat fields, and any more customers go in customerList, so a caller fills both to
 * describe the whole group.
 */
package com.cydetec.anchang.entity;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;
import java.util.List;

/**
 * A visit that a staff member records: project, customer (and further customers), agent, time, consultant, note and pictures.
 */
public class VisitEntry implements Serializable {
    @JSONField(name = "project_id")
    private String projectId;
    @JSONField(name = "project_name")
    private String projectName;
    /**
     * Unannotated, so these bind by their field names, which already match the snake_case keys.
     */
    private String register_id;
    private String customer_id;
    @JSONField(name = "customer_name")
    private String customerName;
    @JSONField(name = "customer_phone")
    private String customerPhone;
    /**
     * Extra customers beyond the one in customerName and customerPhone; it may be null or empty
     * when there is only one customer.
     */
    @JSONField(name = "customer_list")
    private List<OtherCustomers> customerList;
    @JSONField(name = "agent_id")
    private String agentId;
    @JSONField(name = "agent_name")
    private String agentName;
    @JSONField(name = "agent_phone")
    private String agentPhone;
    /**
     * Visit time as text; no format is enforced here.
     */
    @JSONField(name = "visit_time")
    private String visitTime;
    @JSONField(name = "consultant_id")
    private String consultantId;
    @JSONField(name = "consultant_name")
    private String consultantName;
    /**
     * Bound under the key "content", the field's own name.
     */
    private String content;
    /**
     * Bound under attachment_ids. Each element is an ImageUrl object, so the JSON shape of an
     * entry follows that class.
     */
    @JSONField(name = "attachment_ids")
    private List<ImageUrl> attachmentIds;

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getRegister_id() {
        return register_id;
    }

    public void setRegister_id(String register_id) {
        this.register_id = register_id;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public List<OtherCustomers> getCustomerList() {
        return customerList;
    }

    public void setCustomerList(List<OtherCustomers> customerList) {
        this.customerList = customerList;
    }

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

    public String getAgentPhone() {
        return agentPhone;
    }

    public void setAgentPhone(String agentPhone) {
        this.agentPhone = agentPhone;
    }

    public String getVisitTime() {
        return visitTime;
    }

    public void setVisitTime(String visitTime) {
        this.visitTime = visitTime;
    }

    public String getConsultantId() {
        return consultantId;
    }

    public void setConsultantId(String consultantId) {
        this.consultantId = consultantId;
    }

    public String getConsultantName() {
        return consultantName;
    }

    public void setConsultantName(String consultantName) {
        this.consultantName = consultantName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<ImageUrl> getAttachmentIds() {
        return attachmentIds;
    }

    public void setAttachmentIds(List<ImageUrl> attachmentIds) {
        this.attachmentIds = attachmentIds;
    }
}
