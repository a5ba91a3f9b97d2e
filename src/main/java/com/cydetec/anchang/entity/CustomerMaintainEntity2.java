/*
 * Extends Root and parses the JSON "data" object into a CustomerMaintainEntity, so callers reach
 * its three AgentProject lists through getMaintainEntity(), which is null when "data" is absent.
 */
package com.cydetec.anchang.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.meituan.robust.ChangeQuickRedirect;

public class CustomerMaintainEntity2 extends Root {
    public static ChangeQuickRedirect changeQuickRedirect;
    @JSONField(name = "data")
   private CustomerMaintainEntity maintainEntity;

    public CustomerMaintainEntity getMaintainEntity() {
        return maintainEntity;
    }

    public void setMaintainEntity(CustomerMaintainEntity maintainEntity) {
        this.maintainEntity = maintainEntity;
    }
}
