package com.cydetec.anchang.entity;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

/**
 * The agent search reply of the older API.
 */
public class BrokerEntitys extends Root {
    /**
     * Here the data key holds a list. The list is null, not empty, when the reply has no data key.
     */
    @JSONField(name = "data")
    private List<Broker> brokers;

    public List<Broker> getBrokers() {
        return brokers;
    }

    public void setBrokers(List<Broker> brokers) {
        this.brokers = brokers;
    }
}
