/*
 * A response type that adds, to whatever Root holds, a SpecialHouse read from the JSON key data.
 */
package com.cydetec.anchang.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.meituan.robust.ChangeQuickRedirect;

public class SpecialHouseEntity extends Root {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * fastjson fills this field from the JSON key data, even though the field has a different
     * name.
     */
    @JSONField(name = "data")
    private SpecialHouse specialHouse;

    public SpecialHouse getSpecialHouse() {
        return specialHouse;
    }

    public void setSpecialHouse(SpecialHouse specialHouse) {
        this.specialHouse = specialHouse;
    }


}
