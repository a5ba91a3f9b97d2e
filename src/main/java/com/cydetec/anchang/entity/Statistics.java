/*
 * Holds status counts as strings: pendding, visited, preorder, groupbuy, subscribed and signed
 * totals, plus the matching cancellation totals. fastjson fills the annotated fields from
 * snake_case keys and the rest from keys equal to their field names. Every accessor is a plain
 * getter or setter.
 */
package com.cydetec.anchang.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.meituan.robust.ChangeQuickRedirect;

public class Statistics {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Counts are strings, so both "0" and null need handling before arithmetic. Fields without
     * JSONField map to keys of their own name, for example pendding.
     */
    private String pendding;
    private String visited;
    private String preorder;
    private String groupbuy;
    private String subscribed;
    /**
     * Read from has_signed rather than signed; changing the annotation changes which JSON key
     * fills this field.
     */
    @JSONField(name = "has_signed")
    private String signed;
    /**
     * Each cancel_ annotation binds one camelCase field to its snake_case key, for example
     * cancel_groupbuy to cancelGroupbuy.
     */
    @JSONField(name = "cancel_preorder")
    private String cancelPreorder;
    @JSONField(name = "cancel_groupbuy")
    private String cancelGroupbuy;
    @JSONField(name = "cancel_subscribed")
    private String cancelSubscribed;
    @JSONField(name = "cancel_signed")
    private String cancelSigned;

    public String getPendding() {
        return pendding;
    }

    public void setPendding(String pendding) {
        this.pendding = pendding;
    }

    public String getVisited() {
        return visited;
    }

    public void setVisited(String visited) {
        this.visited = visited;
    }

    public String getPreorder() {
        return preorder;
    }

    public void setPreorder(String preorder) {
        this.preorder = preorder;
    }

    public String getGroupbuy() {
        return groupbuy;
    }

    public void setGroupbuy(String groupbuy) {
        this.groupbuy = groupbuy;
    }

    public String getSubscribed() {
        return subscribed;
    }

    public void setSubscribed(String subscribed) {
        this.subscribed = subscribed;
    }

    public String getSigned() {
        return signed;
    }

    public void setSigned(String signed) {
        this.signed = signed;
    }

    public String getCancelPreorder() {
        return cancelPreorder;
    }

    public void setCancelPreorder(String cancelPreorder) {
        this.cancelPreorder = cancelPreorder;
    }

    public String getCancelGroupbuy() {
        return cancelGroupbuy;
    }

    public void setCancelGroupbuy(String cancelGroupbuy) {
        this.cancelGroupbuy = cancelGroupbuy;
    }

    public String getCancelSubscribed() {
        return cancelSubscribed;
    }

    public void setCancelSubscribed(String cancelSubscribed) {
        this.cancelSubscribed = cancelSubscribed;
    }

    public String getCancelSigned() {
        return cancelSigned;
    }

    public void setCancelSigned(String cancelSigned) {
        this.cancelSigned = cancelSigned;
    }
}
