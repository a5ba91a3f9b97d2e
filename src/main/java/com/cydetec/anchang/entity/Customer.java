/*
 * Holds one customer record as a flat fastjson data object: most instance fields are bound to a
 * snake_case JSON key through @JSONField, and each getter and setter only reads or replaces the
 * stored value, with no checks or conversions. Data comes in when fastjson fills the fields from a
 * JSON object and goes out through the accessors. A few fields carry no annotation and so use
 * fastjson's default naming, among them the three booleans. Four values are int, three are lists,
 * three are booleans, and every other instance field, times included, is a raw String.
 */
package com.cydetec.anchang.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements Serializable, so Java serialization writes every instance field, including the lists.
 * It succeeds only when the list objects and their Broker, TagEntity and String elements are
 * themselves serializable. No accessor copies or validates anything, so two holders of the same
 * instance see each other's changes.
 */
public class Customer implements Serializable {
    /**
     * Static, so it belongs to the class rather than to any one record, and neither Java
     * serialization nor fastjson writes it out with a customer.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String id;
    private String ctime;
    @JSONField(name = "project_id")
    private String projectId;
    @JSONField(name = "register_id")
    private String registerId;
    @JSONField(name = "deal_id")
    private String dealId;
    @JSONField(name = "agent_id")
    private String agentId;
    @JSONField(name = "resident_id")
    private String residentId;
    /**
     * intention, isVisited and visitedCount are primitive ints, so a key missing from the JSON
     * leaves 0, which cannot be told apart from an explicit 0.
     */
    @JSONField(name = "intention")
    private int intention;
    @JSONField(name = "is_visited")
    private int isVisited;
    @JSONField(name = "agent_code")
    private String agentCode;
    @JSONField(name = "visited_count")
    private int visitedCount;
    @JSONField(name = "cross_cooperation")
    private String crossCooperation;
    @JSONField(name = "is_pc_data")
    private String isPcData;

    @JSONField(name = "customer_id")
    private String customerId;
    @JSONField(name = "customer_name")
    private String customerName;
    @JSONField(name = "customer_phone")
    private String customerPhone;
    @JSONField(name = "property_type")
    private String propertyType;
    @JSONField(name = "project_name")
    private String projectName;

    /**
     * The key is matched with its capital letters exactly as written, unlike the lower-case
     * snake_case keys around it.
     */
    @JSONField(name = "OtherCustomers")
    private String otherCustomers;
    @JSONField(name = "customer_gender")
    private String customerGender;
    @JSONField(name = "agent_name")
    private String agentName;
    @JSONField(name = "hidden_phone")
    private String hiddenPhone;
    @JSONField(name = "agent_org")
    private String agentOrg;
    @JSONField(name = "arrive_time")
    private String arriveTime;
    /**
     * Bound to the key spelled "attatchments", and the accessors keep the same spelling, so a
     * payload using any other spelling leaves this field null.
     */
    @JSONField(name = "attatchments")
    private String attatchments;
    /**
     * The field name already equals its key, and the annotation pins that key, so the accessor
     * name getPlatform_text does not decide it.
     */
    @JSONField(name = "platform_text")
    private String platform_text;

    /**
     * Has no initializer, so this list is null when the cooperation_agents key is absent. Callers
     * must check for null before iterating, unlike imgList below.
     */
    @JSONField(name = "cooperation_agents")
    private List<Broker> cooperationAgents;
    /**
     * Filled from the "image_name" key although the Java name differs. It starts as an empty
     * ArrayList, so a record built without that key reports an empty list rather than null, unless
     * setImgList or the parser stores null.
     */
    @JSONField(name = "image_name")
    private List<String> imgList = new ArrayList<>();

    @JSONField(name = "share_text")
    private String shareText;
    @JSONField(name = "status_time")
    private String statusTime;  // 状态时间
    @JSONField(name = "status")
    private String status;
    @JSONField(name = "no_visited")
    private String noVisited;

    @JSONField(name = "visit_time")
    private String visitTime;
    /**
     * Public and unannotated, so code can read or replace it directly and fastjson binds it under
     * the key "tag". It is null until something sets it.
     */
    public List<TagEntity> tag;

    @JSONField(name = "remark")
    private String remark;

    @JSONField(name = "current_status")
    private String current_status;

    @JSONField(name = "register_time")
    private String register_time;
    @JSONField(name = "agent_mobile")
    private String agent_mobile;

    //客户进展描述
    @JSONField(name = "progress_status_text")
    private String progressStatusText;
    @JSONField(name = "agent_business_name")
    private String agent_business_name;  // 经济人业务
    @JSONField(name = "reg_ctime")
    private String reg_ctime;//确认时间
    //公司名字
    @JSONField(name = "agent_company_name")
    private String agent_company_name;

    @JSONField(name = "progress_status")
    private String progressStatus;

    //客户有效性
    @JSONField(name = "audit_status")
    private String audit_status;

    @JSONField(name = "has_preorder")
    private String hasPreorder;

    @JSONField(name = "has_groupbuy")
    private String hasGroupbuy; // 拼团优惠券

    @JSONField(name = "share_count")
    private String shareCount;

    @JSONField(name = "check_duplication")
    private String checkDuplication;

    @JSONField(name = "register_phone_no")
    private String registerPhoneNo;

    // 当前默认false
    private boolean isCheck = false;
    private boolean isShare = false;

    /**
     * Starts true, unlike isCheck and isShare, so isExpandFlag() returns true for a new or parsed
     * record until setExpandFlag(false) is called.
     */
    private boolean expandFlag = true;

    @JSONField(name = "direct_manager_position")
    private String direct_manager_position;

    @JSONField(name = "direct_manager_name")
    private String direct_manager_name;

    /**
     * 置业顾问
     */
    @JSONField(name = "house_consultant")
    private String house_consultant;

    @JSONField(name = "card_type")
    private String cardType; // 证件类型
    @JSONField(name = "card_no")
    private  String cardNo; // 证件卡号

    @JSONField(name = "sale_id")
    private String saleId; // 销售id
    @JSONField(name = "go_signed")
    private String goSigned; // 去签单标识

    /**
     * Returns isCheck, false by default. The pair uses a get/set prefix instead of is, so
     * bean-based tools see a property named isCheck rather than check.
     */
    public boolean getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    /**
     * Follows the same get-prefixed pattern as getIsCheck, for isShare, which also starts false.
     */
    public boolean getIsShare() {
        return isShare;
    }

    public void setIsShare(boolean isShare) {
        this.isShare = isShare;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getAgent_business_name() {
        return agent_business_name;
    }

    public void setAgent_business_name(String agent_business_name) {
        this.agent_business_name = agent_business_name;
    }

    public String getReg_ctime() {
        return reg_ctime;
    }

    public void setReg_ctime(String reg_ctime) {
        this.reg_ctime = reg_ctime;
    }

    public String getProgressStatusText() {
        return progressStatusText;
    }

    public void setProgressStatusText(String progressStatusText) {
        this.progressStatusText = progressStatusText;
    }

    public String getAgent_company_name() {
        return agent_company_name;
    }

    public void setAgent_company_name(String agent_company_name) {
        this.agent_company_name = agent_company_name;
    }

    public String getAudit_status() {
        return audit_status;
    }

    public void setAudit_status(String audit_status) {
        this.audit_status = audit_status;
    }

    /**
     * Uses the is prefix, so bean-based tools name this property expandFlag.
     */
    public boolean isExpandFlag() {
        return expandFlag;
    }

    public void setExpandFlag(boolean expandFlag) {
        this.expandFlag = expandFlag;
    }

    public String getAgentCode() {
        return agentCode;
    }

    public void setAgentCode(String agentCode) {
        this.agentCode = agentCode;
    }

    public String getCrossCooperation() {
        return crossCooperation;
    }

    public void setCrossCooperation(String crossCooperation) {
        this.crossCooperation = crossCooperation;
    }

    public String getIsPcData() {
        return isPcData;
    }

    public void setIsPcData(String isPcData) {
        this.isPcData = isPcData;
    }

    public String getHasPreorder() {
        return hasPreorder;
    }

    public void setHasPreorder(String hasPreorder) {
        this.hasPreorder = hasPreorder;
    }

    public String getHasGroupbuy() {
        return hasGroupbuy;
    }

    public void setHasGroupbuy(String hasGroupbuy) {
        this.hasGroupbuy = hasGroupbuy;
    }

    public String getCurrent_status() {
        return current_status;
    }

    public void setCurrent_status(String current_status) {
        this.current_status = current_status;
    }

    public String getRegister_time() {
        return register_time;
    }

    public void setRegister_time(String register_time) {
        this.register_time = register_time;
    }

    public String getAgent_mobile() {
        return agent_mobile;
    }

    public void setAgent_mobile(String agent_mobile) {
        this.agent_mobile = agent_mobile;
    }

    public String getDirect_manager_position() {
        return direct_manager_position;
    }

    public void setDirect_manager_position(String direct_manager_position) {
        this.direct_manager_position = direct_manager_position;
    }

    public String getDirect_manager_name() {
        return direct_manager_name;
    }

    public void setDirect_manager_name(String direct_manager_name) {
        this.direct_manager_name = direct_manager_name;
    }

    public String getHouse_consultant() {
        return house_consultant;
    }

    public void setHouse_consultant(String house_consultant) {
        this.house_consultant = house_consultant;
    }

    public String getShareCount() {
        return shareCount;
    }

    public void setShareCount(String shareCount) {
        this.shareCount = shareCount;
    }

    public String getDealId() {
        return dealId;
    }

    public void setDealId(String dealId) {
        this.dealId = dealId;
    }

    public String getRegisterId() {
        return registerId;
    }

    public void setRegisterId(String registerId) {
        this.registerId = registerId;
    }

    public String getProgressStatus() {
        return progressStatus;
    }

    public void setProgressStatus(String progressStatus) {
        this.progressStatus = progressStatus;
    }

    public String getRegisterPhoneNo() {
        return registerPhoneNo;
    }

    public void setRegisterPhoneNo(String registerPhoneNo) {
        this.registerPhoneNo = registerPhoneNo;
    }

    public String getCheckDuplication() {
        return checkDuplication;
    }

    public void setCheckDuplication(String checkDuplication) {
        this.checkDuplication = checkDuplication;
    }

    public String getStatusTime() {
        return statusTime;
    }

    public void setStatusTime(String statusTime) {
        this.statusTime = statusTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAttatchments() {
        return attatchments;
    }

    public void setAttatchments(String attatchments) {
        this.attatchments = attatchments;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getGoSigned() {
        return goSigned;
    }

    public void setGoSigned(String goSigned) {
        this.goSigned = goSigned;
    }

    public String getNoVisited() {
        return noVisited;
    }

    public void setNoVisited(String noVisited) {
        this.noVisited = noVisited;
    }

    public String getSaleId() {
        return saleId;
    }

    public void setSaleId(String saleId) {
        this.saleId = saleId;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to it changes this record. Returns
     * null if the payload had no cooperation_agents key.
     */
    public List<Broker> getCooperationAgents() {
        return cooperationAgents;
    }

    public void setCooperationAgents(List<Broker> cooperationAgents) {
        this.cooperationAgents = cooperationAgents;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getResidentId() {
        return residentId;
    }

    public void setResidentId(String residentId) {
        this.residentId = residentId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCertificateNumber() {
        return certificateNumber;
    }

    public void setCertificateNumber(String certificateNumber) {
        this.certificateNumber = certificateNumber;
    }

    public String getCertificate() {
        return certificate;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    /**
     * Returns the live list, so callers can append entries in place. The initial empty ArrayList
     * makes this non-null for a new object.
     */
    public List<String> getImgList() {
        return imgList;
    }

    /**
     * Replaces the list reference outright. Passing null makes later getImgList calls return null
     * and loses the non-null default.
     */
    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }

    /**
     * Declared after its accessors. Field order in Java has no effect on access, and fastjson
     * pairs this field with "certificate_number" wherever it sits.
     */
    @JSONField(name = "certificate_number")
    private String certificateNumber;//身份证号
    @JSONField(name = "certificate")
    private String certificate;//身份证

    public String getOtherCustomers() {
        return otherCustomers;
    }

    public void setOtherCustomers(String otherCustomers) {
        this.otherCustomers = otherCustomers;
    }

    /**
     * Returns 0 when visited_count was absent, the int default.
     */
    public int getVisitedCount() {
        return visitedCount;
    }

    public void setVisitedCount(int visitedCount) {
        this.visitedCount = visitedCount;
    }

    public String getOptTime() {
        return optTime;
    }

    public void setOptTime(String optTime) {
        this.optTime = optTime;
    }

    /**
     * Placed below getOptTime and setOptTime, which still reach it because a field is visible
     * throughout its class. It maps to "opt_time".
     */
    @JSONField(name = "opt_time")
    private String optTime;

    //带看时间
    public String getVisitTime() {
        return visitTime;
    }

    public void setVisitTime(String visitTime) {
        this.visitTime = visitTime;
    }

    public int getIntention() {
        return intention;
    }

    public void setIntention(int intention) {
        this.intention = intention;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getPropertyType() {
        return propertyType;
    }

    public void setPropertyType(String propertyType) {
        this.propertyType = propertyType;
    }

    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    /**
     * Returns an int, not a boolean, so callers compare against numeric values. Returns 0 when
     * is_visited was missing.
     */
    public int getIsVisited() {
        return isVisited;
    }

    public void setIsVisited(int isVisited) {
        this.isVisited = isVisited;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerGender() {
        return customerGender;
    }

    public void setCustomerGender(String customerGender) {
        this.customerGender = customerGender;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }


    public String getHiddenPhone() {
        return hiddenPhone;
    }

    public void setHiddenPhone(String hiddenPhone) {
        this.hiddenPhone = hiddenPhone;
    }


    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public String getAgentOrg() {
        return agentOrg;
    }

    public void setAgentOrg(String agentOrg) {
        this.agentOrg = agentOrg;
    }

    public String getArriveTime() {
        return arriveTime;
    }

    public void setArriveTime(String arriveTime) {
        this.arriveTime = arriveTime;
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    //    置业顾问名字、联系方式
    @JSONField(name = "visit_agent_name")
    private String visit_agent_name;
    @JSONField(name = "visit_agent_contact")
    private String visit_agent_contact;

    /**
     * Another primitive int with a default of 0, so unlike the String fields around it, it can
     * never be null.
     */
    @JSONField(name = "visit_tag")
    private int visit_tag;

    public String getVisit_agent_name() {
        return visit_agent_name;
    }

    public void setVisit_agent_name(String visit_agent_name) {
        this.visit_agent_name = visit_agent_name;
    }

    public String getVisit_agent_contact() {
        return visit_agent_contact;
    }

    public void setVisit_agent_contact(String visit_agent_contact) {
        this.visit_agent_contact = visit_agent_contact;
    }

    /**
     * Returns the raw int from visit_tag, or 0 if the key was absent.
     */
    public int getVisit_tag() {
        return visit_tag;
    }

    public void setVisit_tag(int visit_tag) {
        this.visit_tag = visit_tag;
    }

    /**
     * The accessor names keep the field's underscore form, and the JSON key still comes from the
     * annotation on platform_text.
     */
    public String getPlatform_text() {
        return platform_text;
    }

    public void setPlatform_text(String platform_text) {
        this.platform_text = platform_text;
    }

}
