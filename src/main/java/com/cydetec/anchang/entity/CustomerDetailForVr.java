/*
 * Models a composite customer detail payload read by fastjson. The outer object takes one
 * customer_info object, one visit_info object and two arrays, gold_info and order_info, and the
 * four nested classes give their shapes. Every leaf value, prices and times included, is a String
 * or a list of Strings, passed through unchanged by the getters and setters. The nested types are
 * non-static inner classes, so each instance belongs to an enclosing CustomerDetailForVr. An
 * absent key leaves the matching reference null.
 */
package com.cydetec.anchang.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * Unlike Customer, it neither implements Serializable nor extends Root, so writing it with Java
 * serialization throws NotSerializableException.
 */
public class CustomerDetailForVr {
    /**
     * Static, so it belongs to the class and forms no part of the parsed detail data.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * customerInfo and visitInfo are single objects, so each of their keys must hold a JSON
     * object, not an array. Either one stays null when its key is absent.
     */
    @JSONField(name = "customer_info")
    private CustomerInfo customerInfo;
    @JSONField(name = "visit_info")
    private VisitInfo visitInfo;
    /**
     * These lists are bound to array keys whose Java names differ from the keys. Both are null,
     * not empty, when the keys are missing, so loops over them need a null check.
     */
    @JSONField(name = "gold_info")
    private List<GoldInfo> goldInfoList;
    @JSONField(name = "order_info")
    private List<OrderInfo> orderInfoList;

    public CustomerInfo getCustomerInfo() {
        return customerInfo;
    }

    public void setCustomerInfo(CustomerInfo customerInfo) {
        this.customerInfo = customerInfo;
    }

    public VisitInfo getVisitInfo() {
        return visitInfo;
    }

    public void setVisitInfo(VisitInfo visitInfo) {
        this.visitInfo = visitInfo;
    }

    public List<GoldInfo> getGoldInfoList() {
        return goldInfoList;
    }

    public void setGoldInfoList(List<GoldInfo> goldInfoList) {
        this.goldInfoList = goldInfoList;
    }

    public List<OrderInfo> getOrderInfoList() {
        return orderInfoList;
    }

    public void setOrderInfoList(List<OrderInfo> orderInfoList) {
        this.orderInfoList = orderInfoList;
    }


    /**
     * A non-static inner class, so creating one outside the parser needs an enclosing instance, as
     * in outer.new GoldInfo(). Each GoldInfo also keeps a reference to that outer object.
     */
    public class GoldInfo {
        @JSONField(name = "project_name")
        private String projectName;
        @JSONField(name = "resblock_name")
        private String resblockName;
        @JSONField(name = "order_time")
        private String orderTime;
        @JSONField(name = "order_status")
        private String orderStatus;
        @JSONField(name = "order_status_text")
        private String orderStatusText;
        /**
         * realPrice and realPriceText are filled from two separate keys and stored independently,
         * so setting one never updates the other. Neither is parsed as a number here.
         */
        @JSONField(name = "real_price")
        private String realPrice;
        @JSONField(name = "real_price_text")
        private String realPriceText;
        @JSONField(name = "pay_method")
        private String payMethod;
        @JSONField(name = "pay_method_text")
        private String payMethodText;
        @JSONField(name = "coupon_code")
        private String couponCode;
        /**
         * The coupon start and end are raw Strings. Nothing here checks that the start comes
         * before the end or that either one parses as a date.
         */
        @JSONField(name = "coupon_start_time")
        private String couponStartTime;
        @JSONField(name = "coupon_end_time")
        private String couponEndTime;
        @JSONField(name = "coupon_rule_desc")
        private String couponRuleDesc;

        public String getProjectName() {
            return projectName;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        public String getResblockName() {
            return resblockName;
        }

        public void setResblockName(String resblockName) {
            this.resblockName = resblockName;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public void setOrderTime(String orderTime) {
            this.orderTime = orderTime;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getOrderStatusText() {
            return orderStatusText;
        }

        public void setOrderStatusText(String orderStatusText) {
            this.orderStatusText = orderStatusText;
        }

        public String getRealPrice() {
            return realPrice;
        }

        public void setRealPrice(String realPrice) {
            this.realPrice = realPrice;
        }

        public String getRealPriceText() {
            return realPriceText;
        }

        public void setRealPriceText(String realPriceText) {
            this.realPriceText = realPriceText;
        }

        public String getPayMethod() {
            return payMethod;
        }

        public void setPayMethod(String payMethod) {
            this.payMethod = payMethod;
        }

        public String getPayMethodText() {
            return payMethodText;
        }

        public void setPayMethodText(String payMethodText) {
            this.payMethodText = payMethodText;
        }

        public String getCouponCode() {
            return couponCode;
        }

        public void setCouponCode(String couponCode) {
            this.couponCode = couponCode;
        }

        public String getCouponStartTime() {
            return couponStartTime;
        }

        public void setCouponStartTime(String couponStartTime) {
            this.couponStartTime = couponStartTime;
        }

        public String getCouponEndTime() {
            return couponEndTime;
        }

        public void setCouponEndTime(String couponEndTime) {
            this.couponEndTime = couponEndTime;
        }

        public String getCouponRuleDesc() {
            return couponRuleDesc;
        }

        public void setCouponRuleDesc(String couponRuleDesc) {
            this.couponRuleDesc = couponRuleDesc;
        }
    }

    /**
     * Holds only first_visit_time. As an inner class, it also needs an enclosing
     * CustomerDetailForVr instance to be constructed.
     */
    public class VisitInfo {
        @JSONField(name = "first_visit_time")
        private String firstVisitTime;

        public String getFirstVisitTime() {
            return firstVisitTime;
        }

        public void setFirstVisitTime(String firstVisitTime) {
            this.firstVisitTime = firstVisitTime;
        }
    }

    /**
     * status and sub_status each have a text companion read from its own key. The raw value and
     * its text are stored independently, so changing one leaves the other as it was.
     */
    public class CustomerInfo {

        @JSONField(name = "name")
        private String name;

        /**
         * A list, not a single String, so a JSON array of strings fills it and one customer can
         * carry several entries. An absent key leaves it null.
         */
        @JSONField(name = "phone")
        private List<String> phone;

        @JSONField(name = "status")
        private String status;

        @JSONField(name = "status_text")
        private String statusText;

        @JSONField(name = "sub_status")
        private String subStatus;
        @JSONField(name = "sub_status_text")
        private String subStatusText;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getPhone() {
            return phone;
        }

        public void setPhone(List<String> phone) {
            this.phone = phone;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getSubStatus() {
            return subStatus;
        }

        public void setSubStatus(String subStatus) {
            this.subStatus = subStatus;
        }

        public String getStatusText() {
            return statusText;
        }

        public void setStatusText(String statusText) {
            this.statusText = statusText;
        }

        public String getSubStatusText() {
            return subStatusText;
        }

        public void setSubStatusText(String subStatusText) {
            this.subStatusText = subStatusText;
        }
    }

    /**
     * Every field is a String copied straight from its key, and each raw value sits beside a
     * separately keyed text form (total_price and total_price_text, for example). Nothing derives
     * one from the other. Like the other nested types, it needs an enclosing instance.
     */
    public class OrderInfo {
        @JSONField(name = "build_name")
        private String buildName;   // 楼栋号

        @JSONField(name = "unit_name")
        private String unitName; //单元号

        @JSONField(name = "house_name")
        private String houseName; //房间号

        @JSONField(name = "resblock_name")
        private String resblockName;

        /**
         * area is a String too, so its units and number format come through exactly as the payload
         * gives them.
         */
        @JSONField(name = "area")
        private String area;
        @JSONField(name = "total_price")
        private String totalPrice;
        @JSONField(name = "earnest_money")
        private String earnestMoney;
        @JSONField(name = "total_price_text")
        private String totalPriceText;
        @JSONField(name = "earnest_money_text")
        private String earnestMoneyText;
        /**
         * orderSignTime and paymentFinishTime are raw Strings. Their accessors are interleaved
         * below, but they pair with the fields by name only, so reordering them changes nothing.
         */
        @JSONField(name = "order_sign_time")
        private String orderSignTime;
        @JSONField(name = "payment_finish_time")
        private String paymentFinishTime;
        @JSONField(name = "order_status")
        private String orderStatus;
        @JSONField(name = "order_status_text")
        private String orderStatusText;
        /**
         * Both URL strings are stored as received, with no parsing or check that they are well
         * formed.
         */
        @JSONField(name = "electronic_order_agreement_url")
        private String electronicOrderAgreementUrl;
        @JSONField(name = "electronic_order_down_url")
        private String electronicOrderDownUrl;

        public String getResblockName() {
            return resblockName;
        }

        public void setResblockName(String resblockName) {
            this.resblockName = resblockName;
        }

        public String getBuildName() {
            return buildName;
        }

        public void setBuildName(String buildName) {
            this.buildName = buildName;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public String getHouseName() {
            return houseName;
        }

        public void setHouseName(String houseName) {
            this.houseName = houseName;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
        }

        public String getEarnestMoney() {
            return earnestMoney;
        }

        public void setEarnestMoney(String earnestMoney) {
            this.earnestMoney = earnestMoney;
        }

        public String getTotalPriceText() {
            return totalPriceText;
        }

        public void setTotalPriceText(String totalPriceText) {
            this.totalPriceText = totalPriceText;
        }

        public String getEarnestMoneyText() {
            return earnestMoneyText;
        }

        public void setEarnestMoneyText(String earnestMoneyText) {
            this.earnestMoneyText = earnestMoneyText;
        }

        public String getOrderSignTime() {
            return orderSignTime;
        }

        public String getPaymentFinishTime() {
            return paymentFinishTime;
        }

        public void setPaymentFinishTime(String paymentFinishTime) {
            this.paymentFinishTime = paymentFinishTime;
        }

        public void setOrderSignTime(String orderSignTime) {
            this.orderSignTime = orderSignTime;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getOrderStatusText() {
            return orderStatusText;
        }

        public void setOrderStatusText(String orderStatusText) {
            this.orderStatusText = orderStatusText;
        }

        public String getElectronicOrderAgreementUrl() {
            return electronicOrderAgreementUrl;
        }

        public void setElectronicOrderAgreementUrl(String electronicOrderAgreementUrl) {
            this.electronicOrderAgreementUrl = electronicOrderAgreementUrl;
        }

        public String getElectronicOrderDownUrl() {
            return electronicOrderDownUrl;
        }

        public void setElectronicOrderDownUrl(String electronicOrderDownUrl) {
            this.electronicOrderDownUrl = electronicOrderDownUrl;
        }
    }
}
