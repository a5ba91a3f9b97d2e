/*
 * Extends Root with one field, the JSON "data" object parsed as a CustomerList, which stays null
 * when that key is missing from the response.
 */
package com.cydetec.anchang.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.meituan.robust.ChangeQuickRedirect;

public class CustomerEntitys extends Root {
    public static ChangeQuickRedirect changeQuickRedirect;
    @JSONField(name = "data")
    private CustomerList dataList;

    public CustomerList getDataList() {
        return dataList;
    }

    public void setDataList(CustomerList dataList) {
        this.dataList = dataList;
    }
}
