/*
 * Binds one CustomerDetail object from the JSON key "data", alongside whatever members it inherits
 * from Root. The accessors only read or replace that reference.
 */
package com.cydetec.anchang.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.meituan.robust.ChangeQuickRedirect;

public class CustomerDetailEntity extends Root {
    public static ChangeQuickRedirect changeQuickRedirect;

    @JSONField(name = "data")
    private CustomerDetail customerDetail;

    public CustomerDetail getCustomerDetail() {
        return customerDetail;
    }

    public void setCustomerDetail(CustomerDetail customerDetail) {
        this.customerDetail = customerDetail;
    }

}
