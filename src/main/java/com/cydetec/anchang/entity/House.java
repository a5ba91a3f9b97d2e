/*
 * Describes one housing unit parsed from JSON by fastjson. Each private field carries a JSONField
 * annotation naming its snake_case key, and a public getter/setter pair exposes it. Every field is
 * a String, prices, area, floor and room counts included, so the class neither converts nor
 * validates anything and passes values through as received. It implements no Serializable, so
 * ObjectOutputStream rejects it with NotSerializableException.
 */
package com.cydetec.anchang.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.meituan.robust.ChangeQuickRedirect;

public class House {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Two identifiers come from separate keys, special_id and id; the class keeps both and ties
     * neither to the other.
     */
    @JSONField(name = "special_id")
    private String specialId;
    @JSONField(name = "id")
    private String id;
    /**
     * status and cms_status are distinct keys. cms_status_text and status_remark are text the JSON
     * supplies directly; neither is derived here from a status value.
     */
    @JSONField(name = "status")
    private String status;
    @JSONField(name = "house_info")
    private String houseInfo;
    @JSONField(name = "house_frame")
    private String houseFrame;
    @JSONField(name = "cms_status")
    private String cmsStatus;
    @JSONField(name = "cms_status_text")
    private String cmsStatusText;
    @JSONField(name = "status_remark")
    private String statusRemark;
    /**
     * Prices and build area are text. A value such as "12000.5" must be parsed by the caller, and
     * an empty or non-numeric string passes through untouched. Compare prices only after parsing,
     * because in string order "900" comes after "1200".
     */
    @JSONField(name = "original_price")
   private String originalPrice;
    @JSONField(name = "now_price")
   private String nowPrice;
    @JSONField(name = "build_area")
   private String buildArea;
    /**
     * unit_name, floor, house_number and build_name are four independent strings; nothing here
     * combines them into one label. Because floor is a String, non-numeric values survive parsing.
     */
    @JSONField(name = "unit_name")
   private String unitName;
    @JSONField(name = "floor")
   private String floor;
    @JSONField(name = "house_number")
   private String houseNumber;
    @JSONField(name = "build_name")
   private String buildName;
    @JSONField(name = "frame_name")
   private String frameName;
    /**
     * frame_tags is a single String next to frame_name and house_frame, so splitting it into
     * separate tags is the caller's job.
     */
    @JSONField(name = "frame_tags")
   private String frameTags;
    /**
     * The four counts are strings. Integer.parseInt(getRoomsCount()) gives 3 for "3" but throws
     * NumberFormatException for null or "", so guard both before converting.
     */
    @JSONField(name = "rooms_count")
   private String roomsCount;
    @JSONField(name = "parlor_count")
   private String parlorCount;
    @JSONField(name = "house_count")
   private String houseCount;
    @JSONField(name = "toilet_count")
   private String toiletCount;

    /**
     * Each accessor is a plain read or write with no defaults or trimming, so a getter returns
     * null for any key the JSON did not contain.
     */
    public String getCmsStatus() {
        return cmsStatus;
    }

    public void setCmsStatus(String cmsStatus) {
        this.cmsStatus = cmsStatus;
    }

    public String getCmsStatusText() {
        return cmsStatusText;
    }

    public void setCmsStatusText(String cmsStatusText) {
        this.cmsStatusText = cmsStatusText;
    }

    public String getStatusRemark() {
        return statusRemark;
    }

    public void setStatusRemark(String statusRemark) {
        this.statusRemark = statusRemark;
    }

    public String getSpecialId() {
        return specialId;
    }

    public void setSpecialId(String specialId) {
        this.specialId = specialId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getHouseInfo() {
        return houseInfo;
    }

    public void setHouseInfo(String houseInfo) {
        this.houseInfo = houseInfo;
    }

    public String getHouseFrame() {
        return houseFrame;
    }

    public void setHouseFrame(String houseFrame) {
        this.houseFrame = houseFrame;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getNowPrice() {
        return nowPrice;
    }

    public void setNowPrice(String nowPrice) {
        this.nowPrice = nowPrice;
    }

    public String getBuildArea() {
        return buildArea;
    }

    public void setBuildArea(String buildArea) {
        this.buildArea = buildArea;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }

    public String getBuildName() {
        return buildName;
    }

    public void setBuildName(String buildName) {
        this.buildName = buildName;
    }

    public String getFrameName() {
        return frameName;
    }

    public void setFrameName(String frameName) {
        this.frameName = frameName;
    }

    public String getFrameTags() {
        return frameTags;
    }

    public void setFrameTags(String frameTags) {
        this.frameTags = frameTags;
    }

    public String getRoomsCount() {
        return roomsCount;
    }

    public void setRoomsCount(String roomsCount) {
        this.roomsCount = roomsCount;
    }

    public String getParlorCount() {
        return parlorCount;
    }

    public void setParlorCount(String parlorCount) {
        this.parlorCount = parlorCount;
    }

    public String getHouseCount() {
        return houseCount;
    }

    public void setHouseCount(String houseCount) {
        this.houseCount = houseCount;
    }

    public String getToiletCount() {
        return toiletCount;
    }

    public void setToiletCount(String toiletCount) {
        this.toiletCount = toiletCount;
    }
}
