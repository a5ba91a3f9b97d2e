package com.cydetec.sdk.im.bean;

import com.google.gson.JsonObject;

/**
 * A server-described card message: its id, what it shows (uiModel) and what a tap does.
 */
public class UniversalCardBean {
    public int cardID;
    /**
     * Kept as a raw Gson JsonObject; its shape is read by whatever renders it.
     */
    public JsonObject uiModel;
    public String action;
    public String webScheme;
    public String nativeScheme;
    public long expiresTime;
    public boolean forwardable;
    public boolean withdraw;
}
