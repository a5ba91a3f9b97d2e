package com.cydetec.anchang.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The agent profile reply of the older API.
 */
public class BrokerEntity extends Root {
    /**
     * Here the data key holds a single agent, which is read into broker.
     */
    @JSONField(name = "data")
    private Broker broker;

    public Broker getBroker() {
        return broker;
    }

    public void setBroker(Broker broker) {
        this.broker = broker;
    }
}
