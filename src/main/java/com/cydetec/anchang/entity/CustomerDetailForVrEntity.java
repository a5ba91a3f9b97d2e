/*
 * Extends Root and parses the JSON "data" object into a CustomerDetailForVr through the annotated
 * field; the getter returns null when the response has no "data" key.
 */
package com.cydetec.anchang.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.meituan.robust.ChangeQuickRedirect;

public class CustomerDetailForVrEntity extends Root {
    public static ChangeQuickRedirect changeQuickRedirect;
    @JSONField(name = "data")
    private CustomerDetailForVr customerDetail;

    public CustomerDetailForVr getCustomerDetail() {
        return customerDetail;
    }

    public void setCustomerDetail(CustomerDetailForVr customerDetail) {
        this.customerDetail = customerDetail;
    }
}
