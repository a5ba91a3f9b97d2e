/*
 * Adapts a city record to the picker's OptionDataSet: the picker shows city_name, reports city_id
 * as the value, and gets no sub-options because getSubs returns null, so cities form one flat
 * level.
 */
package com.cydetec.anchang.activity.daily.competitorlist;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

import org.jaaksi.pickerview.dataset.OptionDataSet;

public class CityBean implements OptionDataSet {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String city_name;
    public String city_id;

    @Override
    public CharSequence getCharSequence() {
        return city_name;
    }

    @Override
    public String getValue() {
        return city_id;
    }

    @Override
    public List<? extends OptionDataSet> getSubs() {
        return null;
    }
}
