/*
 * Maps three JSON arrays, group_info, customer_process and process_remark, each onto a List of
 * AgentProject, so one element type carries all three. It does not extend Root, and
 * CustomerMaintainEntity2 nests it under "data". A key missing from the JSON leaves its list null
 * rather than empty, so readers must check for null before iterating.
 */
package com.cydetec.anchang.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class CustomerMaintainEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    @JSONField(name = "group_info")
   private List<AgentProject> groupInfo;
    @JSONField(name = "customer_process")
   private List<AgentProject> customerProcess;
    @JSONField(name = "process_remark")
   private List<AgentProject> processRemark;

    public List<AgentProject> getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(List<AgentProject> groupInfo) {
        this.groupInfo = groupInfo;
    }

    public List<AgentProject> getCustomerProcess() {
        return customerProcess;
    }

    public void setCustomerProcess(List<AgentProject> customerProcess) {
        this.customerProcess = customerProcess;
    }

    public List<AgentProject> getProcessRemark() {
        return processRemark;
    }

    public void setProcessRemark(List<AgentProject> processRemark) {
        this.processRemark = processRemark;
    }
}
