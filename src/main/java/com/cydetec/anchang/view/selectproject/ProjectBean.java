/*
 * Models one selectable project for a picker: the picker shows the getCharSequence label and takes
 * the getValue id as the option's value. The constructor sets only id, name, type and code.
 */
package com.cydetec.anchang.view.selectproject;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

import org.jaaksi.pickerview.dataset.OptionDataSet;

public class ProjectBean implements OptionDataSet {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String id;
    public String project_name;//名称
    public String property_type;
    public String property_code;
    public boolean idcard_register;//是否需要实名认证
    public int contract_status;

    /**
     * idcard_register stays false and contract_status stays 0 until they are assigned directly.
     */
    public ProjectBean(String id, String project_name, String property_type, String property_code) {
        this.id = id;
        this.project_name = project_name;
        this.property_type = property_type;
        this.property_code = property_code;
    }

    @Override
    public CharSequence getCharSequence() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6080, new Class[0], CharSequence.class);
        if (result.isSupported) {
            return (CharSequence) result.result;
        }
        // For project_name "Park" and property_type "Villa" this yields "Park(Villa)"; a null
        // field prints as "null".
        return project_name + "(" + property_type + ")";
    }

    @Override
    public String getValue() {
        return id;
    }

    @Override
    public List<? extends OptionDataSet> getSubs() {
        // Returns null instead of a list of nested options.
        return null;
    }
}
