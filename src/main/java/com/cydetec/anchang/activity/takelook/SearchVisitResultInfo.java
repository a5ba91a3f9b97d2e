package com.cydetec.anchang.activity.takelook;

/**
 * Holds one search result row. type selects customer or agent rendering in SearchVisitAdapter, and
 * status drives the customer row's action button.
 */
public class SearchVisitResultInfo {
    public String register_id;
    public String project_id;
    public String project_name;
    public String customer_id;
    public String customer_name;
    public String customer_phone;
    public int platform;
    public String platform_text;
    public String agent_id;
    public String agent_name;
    public String agent_phone;
    public String property_type_text;
    public String status_text;
    /**
     * SearchVisitAdapter gives 0 and 2 their own button actions; any other value starts visit
     * entry.
     */
    public int status;
    public String fxs_code;
    public String fxs_name;
    public String arrive_time;

    public int type;//type用于区分是客户还是代理人
}
