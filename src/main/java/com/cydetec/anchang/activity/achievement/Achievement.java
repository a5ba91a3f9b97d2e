package com.cydetec.anchang.activity.achievement;

import java.util.List;

/**
 * One page of performance entries for the tabs 待审核 / 已驳回 / 已通过 (types 1 to 3).
 */
public class Achievement {
    public int errno;
    public String error;
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public int current_page;
        public int total_pages;
        public List<ResultsBean> results;

        public int getCurrent_page() {
            return current_page;
        }

        public int getTotal_pages() {
            return total_pages;
        }

        public List<ResultsBean> getResults() {
            return results;
        }

        /** One performance entry: the deal it comes from and this agent's share of it. */
        public static class ResultsBean {
            public String performance_id;
            public String project_name;
            public String customer_name;
            public String customer_phone;
            public String sold_house;
            public String order_time;
            public String commission;
            public String person_commission;
            /** the rejection remark (tab 2) */
            public String remark;

            public String getPerformance_id() {
                return performance_id;
            }
        }
    }
}
