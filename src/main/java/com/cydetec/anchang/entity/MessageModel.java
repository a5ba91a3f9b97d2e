/*
 * Types the reply payload as DataBean, one page of messages. current_page and total_pages give the
 * position in the paging, and results holds the ResultsBean rows. Each row mixes the customer's
 * fields, the agent and the agent's direct manager, the project and residential block, and the
 * times and status of the entry. Every row field is a string bound by its own snake_case name, so
 * times and numbers arrive unparsed. The classes hold data only and do no checks.
 */
package com.cydetec.anchang.entity;

import java.util.List;

/**
 * The customer messages reply (reports and visits that need the staff member).
 */
public class MessageModel extends ReplyEntity<MessageModel.DataBean> {
    /** The page. */
    public static class DataBean {
        /**
         * These are primitive ints, so a missing key reads as 0 and an absent page looks like page
         * 0 of 0. For example, current_page 3 with total_pages 3 means the last page has been
         * reached.
         */
        private int current_page;
        private int total_pages;
        /**
         * results stays null if the reply lacks it, so a loop over it needs a guard.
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

        public List<ResultsBean> getResults() {
            return results;
        }

        public void setResults(List<ResultsBean> results) {
            this.results = results;
        }

        /** One message. */
        public static class ResultsBean {
            /**
             * name and customer_name are separate keys, and this class does not relate them, so a
             * reader may have to fall back from one to the other.
             */
            private String name;
            private String sex;
            private String mobile;
            /**
             * msg_time, arrive_time and visit_time are kept as sent, so any formatting or ordering
             * by time has to parse them first.
             */
            private String msg_time;
            private String customer_name;
            /**
             * The agent's name, mobile and organisation arrive as three flat strings, not as a
             * nested Broker.
             */
            private String agent_name;
            private String agent_mobile;
            private String agent_org;
            /**
             * The direct manager's name and position are two flat keys, not an object.
             */
            private String direct_manager_name;
            private String direct_manager_position;
            /**
             * project_name, property_type and resblock_name are independent strings, and nothing
             * here links them to a project id.
             */
            private String project_name;
            private String property_type;
            private String resblock_name;
            private String arrive_time;
            private String visit_time;
            /**
             * performance_no is a string, so leading zeros in it are kept and it must not be
             * treated as a number.
             */
            private String performance_no;
            /**
             * status and status_txt are two separate strings. Nothing in this class keeps them
             * consistent, so changing one with its setter leaves the other as it was.
             */
            private String status;
            private String status_txt;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getMsg_time() {
                return msg_time;
            }

            public void setMsg_time(String msg_time) {
                this.msg_time = msg_time;
            }

            public String getCustomer_name() {
                return customer_name;
            }

            public void setCustomer_name(String customer_name) {
                this.customer_name = customer_name;
            }

            public String getAgent_name() {
                return agent_name;
            }

            public void setAgent_name(String agent_name) {
                this.agent_name = agent_name;
            }

            public String getAgent_mobile() {
                return agent_mobile;
            }

            public void setAgent_mobile(String agent_mobile) {
                this.agent_mobile = agent_mobile;
            }

            public String getAgent_org() {
                return agent_org;
            }

            public void setAgent_org(String agent_org) {
                this.agent_org = agent_org;
            }

            public String getDirect_manager_name() {
                return direct_manager_name;
            }

            public void setDirect_manager_name(String direct_manager_name) {
                this.direct_manager_name = direct_manager_name;
            }

            public String getDirect_manager_position() {
                return direct_manager_position;
            }

            public void setDirect_manager_position(String direct_manager_position) {
                this.direct_manager_position = direct_manager_position;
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

            public String getResblock_name() {
                return resblock_name;
            }

            public void setResblock_name(String resblock_name) {
                this.resblock_name = resblock_name;
            }

            public String getArrive_time() {
                return arrive_time;
            }

            public void setArrive_time(String arrive_time) {
                this.arrive_time = arrive_time;
            }

            public String getVisit_time() {
                return visit_time;
            }

            public void setVisit_time(String visit_time) {
                this.visit_time = visit_time;
            }

            public String getPerformance_no() {
                return performance_no;
            }

            public void setPerformance_no(String performance_no) {
                this.performance_no = performance_no;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getStatus_txt() {
                return status_txt;
            }

            public void setStatus_txt(String status_txt) {
                this.status_txt = status_txt;
            }
        }
    }
}
