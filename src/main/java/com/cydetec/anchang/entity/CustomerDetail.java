/*
 * Holds one customer's detail as fastjson binds it. Annotated fields map snake_case keys such as
 * customer_name, while agent_business_name, chatable, remark and agents bind under their own
 * names. customerDemand is a list of plain strings; agentProject, otherProject and remark all hold
 * AgentProject entries; agents holds AgentsBean entries. The class has no logic, and any list or
 * string the reply omits stays null. Unlike Broker it is not Serializable.
 */
package com.cydetec.anchang.entity;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

/**
 * A customer's detail: name, sex, demands, phones, the agent, the progress of each project and the remarks.
 */
public class CustomerDetail {
    /**
     * agentId is a single id from agent_id, kept apart from the agents list below, and nothing
     * here checks that the two agree.
     */
    @JSONField(name = "agent_id")
    private String agentId;
    private String agent_business_name;
    private String chatable;
    @JSONField(name = "customer_name")
    private String customerName;
    @JSONField(name = "customer_sex")
    private String customerSex;
    /**
     * customerDemand is a list of strings, not one text, so an absent key gives null rather than
     * an empty list.
     */
    @JSONField(name = "customer_demand")
    private List<String> customerDemand;
    /**
     * customerTel is one string, and the backup contact is kept in two separate fields, not as a
     * list entry.
     */
    @JSONField(name = "customer_tel")
    private String customerTel;
    @JSONField(name = "backup_name")
    private String backupName;
    @JSONField(name = "backup_phone")
    private String backupPhone;
    @JSONField(name = "agent_remark")
    private String agentRemark;
    /**
     * agentProject, otherProject and remark share the AgentProject type, so each entry has the
     * same fields whichever list it came from, and only the key tells the lists apart.
     */
    @JSONField(name = "agent_project")
    private List<AgentProject> agentProject;
    @JSONField(name = "other_project")
    private List<AgentProject> otherProject;
    /**
     * remark is a list under its own key, while agentRemark is a single string from agent_remark,
     * and the two are not linked in this class.
     */
    private List<AgentProject> remark;
    private List<AgentsBean> agents;

    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public String getAgent_business_name() {
        return agent_business_name;
    }

    public void setAgent_business_name(String agent_business_name) {
        this.agent_business_name = agent_business_name;
    }

    public String getChatable() {
        return chatable;
    }

    public void setChatable(String chatable) {
        this.chatable = chatable;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerSex() {
        return customerSex;
    }

    public void setCustomerSex(String customerSex) {
        this.customerSex = customerSex;
    }

    public List<String> getCustomerDemand() {
        return customerDemand;
    }

    public void setCustomerDemand(List<String> customerDemand) {
        this.customerDemand = customerDemand;
    }

    public String getCustomerTel() {
        return customerTel;
    }

    public void setCustomerTel(String customerTel) {
        this.customerTel = customerTel;
    }

    public String getBackupName() {
        return backupName;
    }

    public void setBackupName(String backupName) {
        this.backupName = backupName;
    }

    public String getBackupPhone() {
        return backupPhone;
    }

    public void setBackupPhone(String backupPhone) {
        this.backupPhone = backupPhone;
    }

    public String getAgentRemark() {
        return agentRemark;
    }

    public void setAgentRemark(String agentRemark) {
        this.agentRemark = agentRemark;
    }

    public List<AgentProject> getAgentProject() {
        return agentProject;
    }

    public void setAgentProject(List<AgentProject> agentProject) {
        this.agentProject = agentProject;
    }

    public List<AgentProject> getOtherProject() {
        return otherProject;
    }

    public void setOtherProject(List<AgentProject> otherProject) {
        this.otherProject = otherProject;
    }

    public List<AgentProject> getRemark() {
        return remark;
    }

    public void setRemark(List<AgentProject> remark) {
        this.remark = remark;
    }

    public List<AgentsBean> getAgents() {
        return agents;
    }

    public void setAgents(List<AgentsBean> agents) {
        this.agents = agents;
    }
}
