/*
 * Binds the take-look search reply. The inherited envelope carries errno and error, and its data
 * is typed as the nested page bean, which holds paging counts and a list of visit rows. Every
 * field is snake_case, so a JSON binder matches the reply keys through the getters and setters
 * with no annotations. Nothing here checks or derives values: each bean only stores what the reply
 * sent.
 */
package com.cydetec.anchang.entity;

import java.util.List;

/**
 * The take-look search reply: one page of visits found.
 */
public class SearchVisit extends ReplyEntity<SearchVisit.DataBean> {
    /** The page. */
    public static class DataBean {
        /**
         * Paging counters are ints, so a missing key leaves 0 rather than null, and an absent
         * count cannot be told apart from a sent zero.
         */
        private int current_page;
        private int current_records;
        private int total_pages;
        private int total_records;
        /**
         * The rows of this page. It stays null when the reply has no results key, so an empty page
         * may arrive as null or as an empty list, and both need handling.
         */
        private List<ResultsBean> results;

        public int getCurrent_page() {
            return current_page;
        }

        public void setCurrent_page(int current_page) {
            this.current_page = current_page;
        }

        public int getCurrent_records() {
            return current_records;
        }

        public void setCurrent_records(int current_records) {
            this.current_records = current_records;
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

        /** One visit found. */
        public static class ResultsBean {
            private String id;
            private String project_id;
            private String project_name;
            /**
             * Kept as text; no set of allowed values is checked here.
             */
            private String property_type;
            private String customer_name;
            /**
             * Stored as the reply sends it; this bean does no masking or formatting of the number.
             */
            private String customer_phone;
            private String agent_name;
            private String agent_code;
            /**
             * Numeric audit state kept beside audit_text, the wording to show. Code that branches
             * on the outcome reads this int. A missing key binds as 0, the same as a sent zero.
             */
            private int audit_status;
            private String audit_text;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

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

            public String getProperty_type() {
                return property_type;
            }

            public void setProperty_type(String property_type) {
                this.property_type = property_type;
            }

            public String getCustomer_name() {
                return customer_name;
            }

            public void setCustomer_name(String customer_name) {
                this.customer_name = customer_name;
            }

            public String getCustomer_phone() {
                return customer_phone;
            }

            public void setCustomer_phone(String customer_phone) {
                this.customer_phone = customer_phone;
            }

            public String getAgent_name() {
                return agent_name;
            }

            public void setAgent_name(String agent_name) {
                this.agent_name = agent_name;
            }

            public String getAgent_code() {
                return agent_code;
            }

            public void setAgent_code(String agent_code) {
                this.agent_code = agent_code;
            }

            public int getAudit_status() {
                return audit_status;
            }

            public void setAudit_status(int audit_status) {
                this.audit_status = audit_status;
            }

            public String getAudit_text() {
                return audit_text;
            }

            public void setAudit_text(String audit_text) {
                this.audit_text = audit_text;
            }
        }
    }
}
