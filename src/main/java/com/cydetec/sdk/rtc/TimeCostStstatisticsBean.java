package com.cydetec.sdk.rtc;

/**
 * How long each step of entering a room took, in ms, appended to the result message.
 */
public class TimeCostStstatisticsBean {
    public long initCostTime;
    public long sigCostTime;
    public long loginCostTime;
    public long createCostTime;
    public long joinCostTime;
    public long enterCostTime;

    /**
     * Each value follows "&name=", so the text can be appended to a query-style message; for
     * example, an init cost of 120 starts it with "&initCost=120&sigCost=".
     */
    public String toMsg() {
        return "&initCost=" + initCostTime + "&sigCost=" + sigCostTime + "&loginCost=" + loginCostTime
                + "&createCost=" + createCostTime + "&joinCost=" + joinCostTime + "&enterCost=" + enterCostTime;
    }
}
