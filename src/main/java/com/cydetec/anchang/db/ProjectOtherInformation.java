/*
 * Holds one row of the project_other_information table through xUtils annotations, plus two lookup
 * tables that tie each column name to the name of the accessor that reads or writes it. Every
 * column is kept as a String except the integer _id key, so no parsing or range checking happens
 * here. getMethodMap and setMethodMap first ask PatchProxy whether a registered redirect replaces
 * them, and build their own map only when it does not. Both maps list the same eighteen columns
 * and leave out _id and last_time.
 */
package com.cydetec.anchang.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

@Table(name = "project_other_information")
public class ProjectOtherInformation {
    /**
     * Shared by all instances and null unless assigned elsewhere; both map methods hand it to
     * PatchProxy.proxy, which decides from it whether a replacement implementation runs instead of
     * the code below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Integer key in the _id column; it stays 0 on a new object until set, and it is the only
     * field not typed as String.
     */
    @Id(column = "_id")
    private int id;
    //项目ID
    @Column(column ="project_id")
    private String projectId;
    @Column(column ="property_right_type")
    private String property_right_type;
    @Column(column ="construction_type")
    private String construction_type;
    @Column(column ="store_address")
    private String store_address;
    /**
     * store_otime and store_ctime are plain text; nothing here checks their format or that one
     * comes before the other.
     */
    @Column(column ="store_otime")
    private String store_otime;
    @Column(column ="store_ctime")
    private String store_ctime;
    @Column(column ="building_count")
    private String building_count;
    @Column(column ="house_count")
    private String house_count;
    @Column(column ="estate_company")
    private String estate_company;
    /**
     * The minimum and maximum fees are stored independently as text, so any ordering between the
     * two is up to the caller.
     */
    @Column(column ="estate_fee_min")
    private String estate_fee_min;
    @Column(column ="estate_fee_max")
    private String estate_fee_max;
    @Column(column ="estate_water")
    private String estate_water;
    @Column(column ="estate_electricity")
    private String estate_electricity;
    @Column(column ="estate_heating")
    private String estate_heating;
    @Column(column ="decorate_type")
    private String decorate_type;
    @Column(column ="frame_info")
    private String frame_info;
    @Column(column ="remark")
    private String remark;
    /**
     * Like every other column, kept as one String with no splitting or validation here.
     */
    @Column(column ="remark_imgs")
    private String remark_imgs;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getProperty_right_type() {
        return property_right_type;
    }

    public void setProperty_right_type(String property_right_type) {
        this.property_right_type = property_right_type;
    }

    public String getConstruction_type() {
        return construction_type;
    }

    public void setConstruction_type(String construction_type) {
        this.construction_type = construction_type;
    }

    public String getStore_address() {
        return store_address;
    }

    public void setStore_address(String store_address) {
        this.store_address = store_address;
    }

    public String getStore_otime() {
        return store_otime;
    }

    public void setStore_otime(String store_otime) {
        this.store_otime = store_otime;
    }

    public String getStore_ctime() {
        return store_ctime;
    }

    public void setStore_ctime(String store_ctime) {
        this.store_ctime = store_ctime;
    }

    public String getBuilding_count() {
        return building_count;
    }

    public void setBuilding_count(String building_count) {
        this.building_count = building_count;
    }

    public String getHouse_count() {
        return house_count;
    }

    public void setHouse_count(String house_count) {
        this.house_count = house_count;
    }

    public String getEstate_company() {
        return estate_company;
    }

    public void setEstate_company(String estate_company) {
        this.estate_company = estate_company;
    }

    public String getEstate_fee_min() {
        return estate_fee_min;
    }

    public void setEstate_fee_min(String estate_fee_min) {
        this.estate_fee_min = estate_fee_min;
    }

    public String getEstate_fee_max() {
        return estate_fee_max;
    }

    public void setEstate_fee_max(String estate_fee_max) {
        this.estate_fee_max = estate_fee_max;
    }

    public String getEstate_water() {
        return estate_water;
    }

    public void setEstate_water(String estate_water) {
        this.estate_water = estate_water;
    }

    public String getEstate_electricity() {
        return estate_electricity;
    }

    public void setEstate_electricity(String estate_electricity) {
        this.estate_electricity = estate_electricity;
    }

    public String getEstate_heating() {
        return estate_heating;
    }

    public void setEstate_heating(String estate_heating) {
        this.estate_heating = estate_heating;
    }

    public String getDecorate_type() {
        return decorate_type;
    }

    public void setDecorate_type(String decorate_type) {
        this.decorate_type = decorate_type;
    }

    public String getFrame_info() {
        return frame_info;
    }

    public void setFrame_info(String frame_info) {
        this.frame_info = frame_info;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark_imgs() {
        return remark_imgs;
    }

    public void setRemark_imgs(String remark_imgs) {
        this.remark_imgs = remark_imgs;
    }

    //最后更新时间
    @Column(column ="last_time")
    private String last_time;

    /**
     * The accessors are named in camelCase while the field and column are last_time, and neither
     * method map below lists it, so a lookup through those maps never reaches this column.
     */
    public String getLastTime() {
        return last_time;
    }

    public void setLastTime(String last_time) {
        this.last_time = last_time;
    }




    /**
     * Returns a new HashMap from column name to getter name, e.g. "store_otime" ->
     * "getStore_otime", unless a patched implementation is active. When PatchProxy reports
     * isSupported, its result is cast to Map and returned as is, so the entries then come from the
     * patch, not from this list. Each unpatched call builds a fresh map, so a caller may change it
     * without affecting later calls.
     */
    public Map<String, String> getMethodMap() {
        // 5403 is passed unchanged; false and the empty argument and type arrays match an instance
        // method with no parameters, and Map.class is the return type.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5403, new Class[0], Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        } else {
            // Keys are the same strings as the @Column names above, so each can be matched against
            // a column; _id and last_time get no entry.
            Map<String, String> map = new HashMap();
            map.put("project_id", "getProjectId");
            map.put("property_right_type", "getProperty_right_type");
            map.put("construction_type", "getConstruction_type");
            map.put("store_address", "getStore_address");
            map.put("store_otime", "getStore_otime");
            map.put("store_ctime", "getStore_ctime");
            map.put("building_count", "getBuilding_count");
            map.put("house_count", "getHouse_count");
            map.put("estate_company", "getEstate_company");
            map.put("estate_fee_min", "getEstate_fee_min");
            map.put("estate_fee_max", "getEstate_fee_max");
            map.put("estate_water", "getEstate_water");
            map.put("estate_electricity", "getEstate_electricity");
            map.put("estate_heating", "getEstate_heating");
            map.put("decorate_type", "getDecorate_type");
            map.put("frame_info", "getFrame_info");
            map.put("remark", "getRemark");
            map.put("remark_imgs", "getRemark_imgs");
            return map;
        }
    }

    /**
     * Mirror of getMethodMap with setter names: the same eighteen keys, e.g. "house_count" ->
     * "setHouse_count", the same patch check with its own constant 5404, and a new map per
     * unpatched call. Every listed setter takes one String, so column text can be passed straight
     * to whichever setter a key names.
     */
    public Map<String, String> setMethodMap() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5404, new Class[0], Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        } else {
            // A key missing here, such as last_time, means no setter is found through this map
            // even though the column exists.
            Map<String, String> map = new HashMap();
            map.put("project_id", "setProjectId");
            map.put("property_right_type", "setProperty_right_type");
            map.put("construction_type", "setConstruction_type");
            map.put("store_address", "setStore_address");
            map.put("store_otime", "setStore_otime");
            map.put("store_ctime", "setStore_ctime");
            map.put("building_count", "setBuilding_count");
            map.put("house_count", "setHouse_count");
            map.put("estate_company", "setEstate_company");
            map.put("estate_fee_min", "setEstate_fee_min");
            map.put("estate_fee_max", "setEstate_fee_max");
            map.put("estate_water", "setEstate_water");
            map.put("estate_electricity", "setEstate_electricity");
            map.put("estate_heating", "setEstate_heating");
            map.put("decorate_type", "setDecorate_type");
            map.put("frame_info", "setFrame_info");
            map.put("remark", "setRemark");
            map.put("remark_imgs", "setRemark_imgs");
            return map;
        }
    }
}
