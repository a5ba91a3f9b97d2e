/*
 * Wraps the "data" object as a Broker, which must itself be Serializable for this bean to
 * serialize.
 */
package com.cydetec.anchang.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 经纪人信息
 */
public class BrokerEntityBean implements Serializable {

    @SerializedName("data")
    public Broker broker;
}
