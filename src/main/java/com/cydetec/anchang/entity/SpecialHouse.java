/*
 * Holds one special-price house record as twenty string fields with getters and setters. The
 * snake_case names let a JSON binder fill them from matching reply keys. Every value, including
 * prices, start and end times and states, stays text, so any parsing, formatting or range checks
 * happen in calling code. The bean has no logic and no links between fields, so setting one never
 * changes another.
 */
package com.cydetec.anchang.entity;

/**
 * A special-price house as the edit screen loads it: where it is, its prices and dates (prices in cents), its states and its pictures (JSON text).
 */
public class SpecialHouse {
    /**
     * The plural buildings, units and houses fields are separate from the chosen ids and names
     * below, and no code here keeps the two sets consistent.
     */
    private String buildings;
    private String units;
    private String houses;
    /**
     * Each place is stored as an id and a name pair; changing one does not update the other.
     */
    private String building_id;
    private String building_name;
    private String unit_id;
    private String unit_name;
    private String house_id;
    private String house_name;
    /**
     * Start and end times are plain text; nothing here enforces a format or checks that stime
     * comes before etime.
     */
    private String stime;
    private String etime;
    /**
     * Price text is not parsed here, so a caller that converts it must handle empty or non-numeric
     * values itself. Under the cents rule, for example, "150000" shows as 1500.00.
     */
    private String original_price;
    private String now_price;
    private String sell_status;
    private String online_status;
    private String rule;
    private String cms_status;
    private String status_remark;
    private String show_c;
    /**
     * Kept as the raw JSON text and not parsed here, so the caller decodes it, and a malformed
     * string only shows up at that point.
     */
    private String pic_info;

    public String getBuildings() {
        return buildings;
    }

    public void setBuildings(String buildings) {
        this.buildings = buildings;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public String getHouses() {
        return houses;
    }

    public void setHouses(String houses) {
        this.houses = houses;
    }

    public String getBuilding_id() {
        return building_id;
    }

    public void setBuilding_id(String building_id) {
        this.building_id = building_id;
    }

    public String getBuilding_name() {
        return building_name;
    }

    public void setBuilding_name(String building_name) {
        this.building_name = building_name;
    }

    public String getUnit_id() {
        return unit_id;
    }

    public void setUnit_id(String unit_id) {
        this.unit_id = unit_id;
    }

    public String getUnit_name() {
        return unit_name;
    }

    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }

    public String getHouse_id() {
        return house_id;
    }

    public void setHouse_id(String house_id) {
        this.house_id = house_id;
    }

    public String getHouse_name() {
        return house_name;
    }

    public void setHouse_name(String house_name) {
        this.house_name = house_name;
    }

    public String getStime() {
        return stime;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public String getEtime() {
        return etime;
    }

    public void setEtime(String etime) {
        this.etime = etime;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public String getNow_price() {
        return now_price;
    }

    public void setNow_price(String now_price) {
        this.now_price = now_price;
    }

    public String getSell_status() {
        return sell_status;
    }

    public void setSell_status(String sell_status) {
        this.sell_status = sell_status;
    }

    public String getOnline_status() {
        return online_status;
    }

    public void setOnline_status(String online_status) {
        this.online_status = online_status;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getCms_status() {
        return cms_status;
    }

    public void setCms_status(String cms_status) {
        this.cms_status = cms_status;
    }

    public String getStatus_remark() {
        return status_remark;
    }

    public void setStatus_remark(String status_remark) {
        this.status_remark = status_remark;
    }

    public String getShow_c() {
        return show_c;
    }

    public void setShow_c(String show_c) {
        this.show_c = show_c;
    }

    public String getPic_info() {
        return pic_info;
    }

    public void setPic_info(String pic_info) {
        this.pic_info = pic_info;
    }
}
