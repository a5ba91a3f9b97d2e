/*
 * Types the reply payload as DataBean, one page of per-project statistics. current_page,
 * total_pages and total_records describe the paging, and results holds one ResultsBean per
 * project. Each ResultsBean pairs five figures with _inc counterparts, all bound as strings by
 * their own snake_case names, so sums or comparisons need parsing. The classes hold values only,
 * and nothing derives one figure from another.
 */
package com.cydetec.anchang.entity;

import java.util.List;

/**
 * One page of the projects' data statistics (reports, visits, repeat visits, orders, signings, each with the day's increase).
 */
public class ProjectDataListEntity extends ReplyEntity<ProjectDataListEntity.DataBean> {
    /** The page. */
    public static class DataBean {
        /**
         * Ints default to 0 when a key is missing. total_records counts rows across all pages,
         * while results holds only this page; for example, total_records 45 can arrive with
         * total_pages 3 and a shorter results list.
         */
        private int current_page;
        private int total_pages;
        private int total_records;
        /**
         * results stays null when the reply lacks it, so a guard is needed before reading rows.
         */
        private List<ResultsBean> results;

        public int getCurrent_page() {
            return current_page;
        }

        public void setCurrent_page(int current_page) {
            this.current_page = current_page;
        }

        public int getTotal_pages() {
            return total_pages;
        }

        public void setTotal_pages(int total_pages) {
            this.total_pages = total_pages;
        }

        public int getTotal_records() {
            return total_records;
        }

        public void setTotal_records(int total_records) {
            this.total_records = total_records;
        }

        public List<ResultsBean> getResults() {
            return results;
        }

        public void setResults(List<ResultsBean> results) {
            this.results = results;
        }

        /** One project's figures. */
        public static class ResultsBean {
            /**
             * project_id is a string even when numeric, so compare it with equals.
             */
            private String project_id;
            private String project_name;
            /**
             * property_code and property_type are two separate keys, and this class does not tie
             * one to the other.
             */
            private String property_code;
            private String property_type;
            /**
             * Each figure is followed by its _inc twin, for example register_count "120" and
             * register_count_inc "5". Both are text, so Integer.parseInt is needed and throws on
             * null or an empty string.
             */
            private String register_count;
            private String register_count_inc;
            /**
             * visit_count and its increase follow the same string pattern, and nothing here checks
             * the increase against the total.
             */
            private String visit_count;
            private String visit_count_inc;
            /**
             * dupl_visit_count is its own figure, separate from visit_count, and nothing here adds
             * one to the other or takes one from the other.
             */
            private String dupl_visit_count;
            private String dupl_visit_count_inc;
            /**
             * order_count and sign_count with their _inc twins end the row. A missing key leaves
             * null rather than "0", so display code has to supply its own default.
             */
            private String order_count;
            private String order_count_inc;
            private String sign_count;
            private String sign_count_inc;

            public String getProject_id() {
                return project_id;
            }

            public void setProject_id(String project_id) {
                this.project_id = project_id;
            }

            public String getProject_name() {
                return project_name;
            }

            public void setProject_name(String project_name) {
                this.project_name = project_name;
            }

            public String getProperty_code() {
                return property_code;
            }

            public void setProperty_code(String property_code) {
                this.property_code = property_code;
            }

            public String getProperty_type() {
                return property_type;
            }

            public void setProperty_type(String property_type) {
                this.property_type = property_type;
            }

            public String getRegister_count() {
                return register_count;
            }

            public void setRegister_count(String register_count) {
                this.register_count = register_count;
            }

            public String getRegister_count_inc() {
                return register_count_inc;
            }

            public void setRegister_count_inc(String register_count_inc) {
                this.register_count_inc = register_count_inc;
            }

            public String getVisit_count() {
                return visit_count;
            }

            public void setVisit_count(String visit_count) {
                this.visit_count = visit_count;
            }

            public String getVisit_count_inc() {
                return visit_count_inc;
            }

            public void setVisit_count_inc(String visit_count_inc) {
                this.visit_count_inc = visit_count_inc;
            }

            public String getDupl_visit_count() {
                return dupl_visit_count;
            }

            public void setDupl_visit_count(String dupl_visit_count) {
                this.dupl_visit_count = dupl_visit_count;
            }

            public String getDupl_visit_count_inc() {
                return dupl_visit_count_inc;
            }

            public void setDupl_visit_count_inc(String dupl_visit_count_inc) {
                this.dupl_visit_count_inc = dupl_visit_count_inc;
            }

            public String getOrder_count() {
                return order_count;
            }

            public void setOrder_count(String order_count) {
                this.order_count = order_count;
            }

            public String getOrder_count_inc() {
                return order_count_inc;
            }

            public void setOrder_count_inc(String order_count_inc) {
                this.order_count_inc = order_count_inc;
            }

            public String getSign_count() {
                return sign_count;
            }

            public void setSign_count(String sign_count) {
                this.sign_count = sign_count;
            }

            public String getSign_count_inc() {
                return sign_count_inc;
            }

            public void setSign_count_inc(String sign_count_inc) {
                this.sign_count_inc = sign_count_inc;
            }
        }
    }
}
