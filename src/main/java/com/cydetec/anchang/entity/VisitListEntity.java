/*
 * Binds the take-look list reply. The inherited envelope holds errno and error, and its data is a
 * page bean with paging counts and a list of visit rows. Each row nests customers, agents, a
 * channel agent, a consultant, audit steps, tags and two money records. Most row fields are
 * private with getters and setters, but status, is_vr, the visit start, end and duration, the
 * create-type text, tag and both Money fields are public fields with no accessors, read and
 * written directly. The row and the customer, channel-agent, consultant and audit-step beans
 * defined here implement Serializable; the page bean does not.
 */
package com.cydetec.anchang.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The take-look (visit audit) list reply: errno, error and one page of visits with their customers, agents,
 * consultant, money and audit log.
 */
public class VisitListEntity extends ReplyEntity<VisitListEntity.DataBean> {
    /** Money paid for a visit (intention money or deposit): its status, amount and when it was paid. */
    public static class Money implements Serializable {
        /**
         * Public fields with no accessors. status and order_time are text, while money is an int,
         * so a missing amount binds as 0.
         */
        public String status;
        public int money;
        public String order_time;
    }

    /** One page of visits. */
    public static class DataBean {
        /**
         * Unlike the search reply's page, there is no current_records count, so the size of this
         * page is only available from results.
         */
        private int current_page;
        private int total_pages;
        private int total_records;
        /**
         * Stays null when the reply has no results key, so an empty page may come as null or as an
         * empty list.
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

        /** One visit. */
        public static class ResultsBean implements Serializable {
            private String id;
            /**
             * reg_ctime and visit_time are separate text times; nothing here parses or orders
             * them.
             */
            private String reg_ctime;
            private String visit_time;
            /**
             * Visit count kept as text, so a caller must parse it before doing arithmetic.
             */
            private String visit_counts;
            private String remark;
            private List<String> attachment_list;
            /**
             * Every visitor of the visit; the list stays null when the key is absent.
             */
            private List<CustomerListBean> customer_list;
            private List<AgentListBean> agent_list;
            /**
             * A single object rather than a list, unlike agent_list; it stays null when the reply
             * sends none.
             */
            private ChannelAgentBean channel_agent;
            private ConsultantBean consultant;
            /**
             * Audit steps in the order the reply lists them; nothing here sorts them by time.
             */
            private List<AuditLogListBean> audit_log_list;
            /**
             * These public fields are bound directly by the JSON library and have no getters or
             * setters, so code reads row.status and the like.
             */
            public String status;
            /**
             * is_vr is an int, so an absent key reads as 0, the same as a sent 0.
             */
            public int is_vr;
            /**
             * Start, end and duration arrive as separate text; the duration is not computed from
             * the other two here.
             */
            public String visit_start_time;
            public String visit_end_time;
            public String visit_duration;
            public String visit_create_type_text;
            public List<TagEntity> tag;
            /**
             * Both money records use the Money bean; either one is null when the reply omits it.
             */
            public Money purpose_gold;
            public Money deposit;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getReg_ctime() {
                return reg_ctime;
            }

            public void setReg_ctime(String reg_ctime) {
                this.reg_ctime = reg_ctime;
            }

            public String getVisit_time() {
                return visit_time;
            }

            public void setVisit_time(String visit_time) {
                this.visit_time = visit_time;
            }

            public String getVisit_counts() {
                return visit_counts;
            }

            public void setVisit_counts(String visit_counts) {
                this.visit_counts = visit_counts;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public List<String> getAttachment_list() {
                return attachment_list;
            }

            public void setAttachment_list(List<String> attachment_list) {
                this.attachment_list = attachment_list;
            }

            public List<CustomerListBean> getCustomer_list() {
                return customer_list;
            }

            public void setCustomer_list(List<CustomerListBean> customer_list) {
                this.customer_list = customer_list;
            }

            public List<AgentListBean> getAgent_list() {
                return agent_list;
            }

            public void setAgent_list(List<AgentListBean> agent_list) {
                this.agent_list = agent_list;
            }

            public ChannelAgentBean getChannel_agent() {
                return channel_agent;
            }

            public void setChannel_agent(ChannelAgentBean channel_agent) {
                this.channel_agent = channel_agent;
            }

            public ConsultantBean getConsultant() {
                return consultant;
            }

            public void setConsultant(ConsultantBean consultant) {
                this.consultant = consultant;
            }

            public List<AuditLogListBean> getAudit_log_list() {
                return audit_log_list;
            }

            public void setAudit_log_list(List<AuditLogListBean> audit_log_list) {
                this.audit_log_list = audit_log_list;
            }

            /** A customer of the visit; phone is the encrypted number, hidden_phone the masked one. */
            public static class CustomerListBean implements Serializable {
                private String name;
                private String gender;
                /**
                 * The two phone forms are set independently, and this bean does not derive one
                 * from the other.
                 */
                private String phone;
                private String hidden_phone;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getGender() {
                    return gender;
                }

                public void setGender(String gender) {
                    this.gender = gender;
                }

                public String getPhone() {
                    return phone;
                }

                public void setPhone(String phone) {
                    this.phone = phone;
                }

                public String getHidden_phone() {
                    return hidden_phone;
                }

                public void setHidden_phone(String hidden_phone) {
                    this.hidden_phone = hidden_phone;
                }
            }

            /** The channel agent in charge of the visit. */
            public static class ChannelAgentBean implements Serializable {
                private String name;
                private String phone;
                /**
                 * Agent code and organisation name are stored as sent, with no lookup.
                 */
                private String code;
                private String org_name;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getPhone() {
                    return phone;
                }

                public void setPhone(String phone) {
                    this.phone = phone;
                }

                public String getCode() {
                    return code;
                }

                public void setCode(String code) {
                    this.code = code;
                }

                public String getOrg_name() {
                    return org_name;
                }

                public void setOrg_name(String org_name) {
                    this.org_name = org_name;
                }
            }

            /** The project's consultant who received the visit. */
            public static class ConsultantBean implements Serializable {
                private String id;
                private String name;
                private String phone;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getPhone() {
                    return phone;
                }

                public void setPhone(String phone) {
                    this.phone = phone;
                }
            }

            /** One audit step: when, and the reasons given. */
            public static class AuditLogListBean implements Serializable {
                private String time;
                /**
                 * One step can hold several reasons; the list is null when the key is absent.
                 */
                private List<String> reason;

                public String getTime() {
                    return time;
                }

                public void setTime(String time) {
                    this.time = time;
                }

                public List<String> getReason() {
                    return reason;
                }

                public void setReason(List<String> reason) {
                    this.reason = reason;
                }
            }
        }
    }
}
