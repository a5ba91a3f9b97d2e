/*
 * Holds one competitor company with its city, as passed between the list and edit screens. It is
 * Serializable so it can travel as an Intent extra. As an OptionDataSet it reports company_id as
 * its value and has no sub-options.
 */
package com.cydetec.anchang.activity.daily.competitorlist;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.List;

import org.jaaksi.pickerview.dataset.OptionDataSet;

public class CompetitorCompanyBean implements OptionDataSet, Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String company_id; // 竞对公司id
    public String company_name; // 竞对公司名称
    public String city_name; // 城市名称
    public String city_id; // 城市id
    public boolean can_edit; // 是否可编辑
    
    @Override
    public CharSequence getCharSequence() {
        // When the Robust redirect reports the call handled, its result is returned instead.
        // Otherwise the label joins company and city with one space: company_name "X" and
        // city_name "Y" give "X Y", and a null field becomes the text "null".
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3132, new Class[0], CharSequence.class);
        if (result.isSupported) {
            return (CharSequence) result.result;
        }
        return company_name + " " + city_name;
    }

    @Override
    public String getValue() {
        return company_id;
    }

    @Override
    public List<? extends OptionDataSet> getSubs() {
        return null;
    }
}
