package com.cydetec.anchang.activity.exhibition;

import java.util.List;

/**
 * One page of exhibition visitors: customers who came to the exhibition hall and wait for the
 * staff member to confirm the visit.
 */
public class Exhibition {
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

        /** One visitor; customer_id opens ConfirmVisitActivity. */
        public static class ResultsBean {
            public String customer_id;
            public String customer_name;
            public String customer_phone;
            public String visit_time;
            public String status_text;
        }
    }
}
