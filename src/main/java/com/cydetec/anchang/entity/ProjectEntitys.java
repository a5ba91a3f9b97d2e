/*
 * Extends Root and parses the JSON "data" object into a ProjectList; getDataList returns null when
 * that key is missing.
 */
package com.cydetec.anchang.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.meituan.robust.ChangeQuickRedirect;

public class ProjectEntitys extends Root {
    public static ChangeQuickRedirect changeQuickRedirect;
    @JSONField(name = "data")
    private ProjectList dataList;

    public ProjectList getDataList() {
        return dataList;
    }

    public void setDataList(ProjectList dataList) {
        this.dataList = dataList;
    }
}
