/*
 * Holds one project record parsed from JSON by fastjson, with each snake_case key mapped onto a
 * field by a JSONField annotation. Most fields are Strings reached through getter/setter pairs.
 * There are two exceptions: the propertyTag list of PropertyTagEntity, and the public boolean
 * idcard_register, which has no annotation and no accessors. Several Java names differ from their
 * keys, for example has_docs becomes isFile and is_selected becomes isCheck, so a search for a key
 * finds only its annotation. The class implements Serializable, so whole instances can go through
 * Java serialization.
 */
package com.cydetec.anchang.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java computes one from the class structure. Adding, removing
 * or retyping a field changes it, and data written by a build with a different structure then
 * fails to deserialize.
 */
public class Project implements Serializable {
    /**
     * Static, so Java serialization skips it and it forms no part of any instance's state.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * project_id and id are separate keys held in separate fields; nothing here keeps them equal.
     */
    @JSONField(name = "project_id")
   private String project_id;
    @JSONField(name = "project_name")
   private String projectName;
    /**
     * cooperation_start, cooperation_end and update_time are raw strings. Date parsing, or
     * checking that the start comes before the end, is left to callers.
     */
    @JSONField(name = "cooperation_start")
   private String cooperationStart;
    @JSONField(name = "cooperation_end")
   private String cooperationEnd;
    @JSONField(name = "update_time")
   private String updateTime;
    /**
     * avg_price, price and the min/max total prices are all text. Sorted as strings, "900" comes
     * after "1200", so parse them before comparing or ordering.
     */
    @JSONField(name = "avg_price")
   private String avgPrice;
    @JSONField(name = "property_type")
   private String propertyType;
    @JSONField(name = "price")
   private String price;
    @JSONField(name = "id")
   private String id;
    /**
     * project_frames, project_tags, project_images and statistics are each one String; this class
     * neither splits nor decodes them.
     */
    @JSONField(name = "project_frames")
   private String projectFrames;
    @JSONField(name = "city_id")
   private String cityId;
    /**
     * The key string must match the JSON exactly, spelling included. Renaming the field or
     * getSpecailHouses/setSpecailHouses does not affect parsing, but changing the string inside
     * the annotation does.
     */
    @JSONField(name = "specail_houses")
   private String specailHouses;
    @JSONField(name = "slogan")
   private String slogan;
    @JSONField(name = "post_payment_rule")
   private String postPaymentRule;
    @JSONField(name = "customer_rule")
   private String customerRule;
    @JSONField(name = "last_event")
   private String lastEvent;
    @JSONField(name = "stimulate")
   private String stimulate;
    @JSONField(name = "project_tags")
   private String projectTags;
    @JSONField(name = "district")
   private String district;
    @JSONField(name = "rank")
   private String rank;
    @JSONField(name = "property_code")
   private String propertyCode;
    @JSONField(name = "project_property")
   private String projectProperty;
    @JSONField(name = "statistics")
   private String statistics;
    @JSONField(name = "head_image")
   private String headImage;
    @JSONField(name = "open_date")
   private String openDate;
    @JSONField(name = "project_images")
   private String projectImages;
    @JSONField(name = "dm_url")
   private String dmUrl;
    /**
     * has_docs maps onto isFile, reached through getIsFile/setIsFile. The value stays a String, so
     * treat it as a flag only by comparing text; file_count is likewise text.
     */
    @JSONField(name = "has_docs")
   private String isFile;
    @JSONField(name = "file_count")
   private String file_count;
    /**
     * eyes_url and has_eyes are stored independently; nothing here checks that one agrees with the
     * other.
     */
    @JSONField(name = "eyes_url")
   private String eyes_url;
    @JSONField(name = "has_eyes")
   private String has_eyes;
    @JSONField(name = "car_ratio")
   private String car_ratio;
    /**
     * Launch time and the onsale/presale counts and ban values are strings like every other scalar
     * here; a missing key leaves null, not "0".
     */
    @JSONField(name = "launch_time")
   private String launch_time;
    @JSONField(name = "onsale_bans")
   private String onsale_bans;
    @JSONField(name = "presale_num")
   private String presale_num;
    @JSONField(name = "presale_bans")
   private String presale_bans;
    @JSONField(name = "onsale_num")
   private String onsale_num;
    @JSONField(name = "attention_num")
   private String attention_num;
    /**
     * This class holds only the discount id string, not a Discount record; Discount.DataBean has a
     * field with the same key name.
     */
    @JSONField(name = "discount_id")
   private String discount_id;
    @JSONField(name = "share_count")
   private String share_count;
    @JSONField(name = "contract_status")
   private String contract_status;
    @JSONField(name = "sell_status")
   private String sell_status;
    @JSONField(name = "max_total_price")
   private String max_total_price;
    @JSONField(name = "min_total_price")
   private String min_total_price;
    /**
     * is_selected maps onto isCheck, which Java code reaches through getCheck/setCheck. It is
     * text, so a selection state changed in Java has to be stored as a string.
     */
    @JSONField(name = "is_selected")
   private String isCheck;
    /**
     * Here discount_info is a single String, whereas Discount.DataBean parses a key of the same
     * name as a list of DiscountInfoBean; the two types cannot be used in place of each other.
     */
    @JSONField(name = "discount_info")
    private String discountInfo;
    @JSONField(name = "address")
    private String address;
    /**
     * The only list-valued field, null when the key is absent. Java serialization of a Project
     * also writes this list, so its elements must be Serializable or writeObject throws
     * NotSerializableException.
     */
    @JSONField(name = "property_tag")
   private List<PropertyTagEntity> propertyTag;
    /**
     * A public field with no annotation and no accessors. fastjson can still fill it because its
     * name equals the key, and a missing key leaves it false, the boolean default.
     */
    public boolean idcard_register;

    /**
     * The accessors follow no particular order relative to the fields. Each one is a plain read or
     * write with no conversion, so a getter returns exactly what parsing or a setter stored.
     */
    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Java code reads and writes the is_selected value through this getCheck/setCheck pair; no
     * getIsCheck exists.
     */
    public String getCheck() {
        return isCheck;
    }

    public void setCheck(String isCheck) {
        this.isCheck = isCheck;
    }

    public String getMin_total_price() {
        return min_total_price;
    }

    public void setMin_total_price(String min_total_price) {
        this.min_total_price = min_total_price;
    }

    public String getMax_total_price() {
        return max_total_price;
    }

    public void setMax_total_price(String max_total_price) {
        this.max_total_price = max_total_price;
    }

    public String getSell_status() {
        return sell_status;
    }

    public void setSell_status(String sell_status) {
        this.sell_status = sell_status;
    }

    public String getContract_status() {
        return contract_status;
    }

    public void setContract_status(String contract_status) {
        this.contract_status = contract_status;
    }

    public String getShare_count() {
        return share_count;
    }

    public void setShare_count(String share_count) {
        this.share_count = share_count;
    }

    public String getDiscount_id() {
        return discount_id;
    }

    public void setDiscount_id(String discount_id) {
        this.discount_id = discount_id;
    }

    public String getAttention_num() {
        return attention_num;
    }

    public void setAttention_num(String attention_num) {
        this.attention_num = attention_num;
    }

    public String getOnsale_num() {
        return onsale_num;
    }

    public void setOnsale_num(String onsale_num) {
        this.onsale_num = onsale_num;
    }

    public String getPresale_bans() {
        return presale_bans;
    }

    public void setPresale_bans(String presale_bans) {
        this.presale_bans = presale_bans;
    }

    public String getPresale_num() {
        return presale_num;
    }

    public void setPresale_num(String presale_num) {
        this.presale_num = presale_num;
    }

    public String getOnsale_bans() {
        return onsale_bans;
    }

    public void setOnsale_bans(String onsale_bans) {
        this.onsale_bans = onsale_bans;
    }

    public String getLaunch_time() {
        return launch_time;
    }

    public void setLaunch_time(String launch_time) {
        this.launch_time = launch_time;
    }

    public String getCar_ratio() {
        return car_ratio;
    }

    public void setCar_ratio(String car_ratio) {
        this.car_ratio = car_ratio;
    }

    public String getHas_eyes() {
        return has_eyes;
    }

    public void setHas_eyes(String has_eyes) {
        this.has_eyes = has_eyes;
    }

    public String getEyes_url() {
        return eyes_url;
    }

    public void setEyes_url(String eyes_url) {
        this.eyes_url = eyes_url;
    }

    public String getFile_count() {
        return file_count;
    }

    public void setFile_count(String file_count) {
        this.file_count = file_count;
    }

    public String getIsFile() {
        return isFile;
    }

    public void setIsFile(String isFile) {
        this.isFile = isFile;
    }

    public String getDmUrl() {
        return dmUrl;
    }

    public void setDmUrl(String dmUrl) {
        this.dmUrl = dmUrl;
    }

    public String getProjectImages() {
        return projectImages;
    }

    public void setProjectImages(String projectImages) {
        this.projectImages = projectImages;
    }

    public String getOpenDate() {
        return openDate;
    }

    public void setOpenDate(String openDate) {
        this.openDate = openDate;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getStatistics() {
        return statistics;
    }

    public void setStatistics(String statistics) {
        this.statistics = statistics;
    }

    public String getProjectProperty() {
        return projectProperty;
    }

    public void setProjectProperty(String projectProperty) {
        this.projectProperty = projectProperty;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDiscountInfo() {
        return discountInfo;
    }

    public void setDiscountInfo(String discountInfo) {
        this.discountInfo = discountInfo;
    }

    public String getPropertyCode() {
        return propertyCode;
    }

    public void setPropertyCode(String propertyCode) {
        this.propertyCode = propertyCode;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getProjectTags() {
        return projectTags;
    }

    public void setProjectTags(String projectTags) {
        this.projectTags = projectTags;
    }

    public String getStimulate() {
        return stimulate;
    }

    public void setStimulate(String stimulate) {
        this.stimulate = stimulate;
    }

    public String getLastEvent() {
        return lastEvent;
    }

    public void setLastEvent(String lastEvent) {
        this.lastEvent = lastEvent;
    }

    public String getCustomerRule() {
        return customerRule;
    }

    public void setCustomerRule(String customerRule) {
        this.customerRule = customerRule;
    }

    public String getPostPaymentRule() {
        return postPaymentRule;
    }

    public void setPostPaymentRule(String postPaymentRule) {
        this.postPaymentRule = postPaymentRule;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getSpecailHouses() {
        return specailHouses;
    }

    public void setSpecailHouses(String specailHouses) {
        this.specailHouses = specailHouses;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getProjectFrames() {
        return projectFrames;
    }

    public void setProjectFrames(String projectFrames) {
        this.projectFrames = projectFrames;
    }

    /**
     * Returns the value of the "id" key, not project_id; getProject_id further down returns the
     * other one.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getCooperationStart() {
        return cooperationStart;
    }

    public void setCooperationStart(String cooperationStart) {
        this.cooperationStart = cooperationStart;
    }

    public String getCooperationEnd() {
        return cooperationEnd;
    }

    public void setCooperationEnd(String cooperationEnd) {
        this.cooperationEnd = cooperationEnd;
    }

    public String getAvgPrice() {
        return avgPrice;
    }

    public void setAvgPrice(String avgPrice) {
        this.avgPrice = avgPrice;
    }

    public String getPropertyType() {
        return propertyType;
    }

    public void setPropertyType(String propertyType) {
        this.propertyType = propertyType;
    }

    /**
     * Unlike most accessors here, the name keeps an underscore; it reads the field mapped from
     * project_id.
     */
    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Returns the same list object the field holds, so changes made through it alter this
     * Project's state.
     */
    public List<PropertyTagEntity> getPropertyTag() {
        return propertyTag;
    }

    public void setPropertyTag(List<PropertyTagEntity> propertyTag) {
        this.propertyTag = propertyTag;
    }
}
