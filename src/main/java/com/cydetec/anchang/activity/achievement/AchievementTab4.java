package com.cydetec.anchang.activity.achievement;

import java.util.List;

/**
 * The settled-performance tab (type 4): one row per year with its total and its months.
 */
public class AchievementTab4 {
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

        public static class ResultsBean {
            public String year;
            public String commission;
            public List<MonthListBean> month_list;

            public String getYear() {
                return year;
            }

            public String getCommission() {
                return commission;
            }

            public List<MonthListBean> getMonth_list() {
                return month_list;
            }

            public static class MonthListBean {
                public String month;
                public String commission;
                public int count;

                public String getMonth() {
                    return month;
                }

                public String getCommission() {
                    return commission;
                }

                public int getCount() {
                    return count;
                }
            }
        }
    }
}
