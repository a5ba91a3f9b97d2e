/*
 * Holds a project data detail response as plain mutable beans. The outer class carries the errno,
 * error and request_id envelope and one DataBean payload. DataBean holds the project identity
 * fields and a ProjectDataBean of metrics. CountBean groups two region lists, and
 * RegionDataBeanXXXXX holds five counters; neither is a field type of DataBean. Every value,
 * counts and rates included, is a String, so callers must parse before any arithmetic and will get
 * null for anything never set. Getters return the stored reference and setters overwrite it, so
 * calls may come in any order.
 */
package com.cydetec.anchang.entity;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class BeanProjectDataDetailPage {
    /**
     * Static ChangeQuickRedirect hook from the Robust library. Being static, it belongs to the
     * class rather than to any instance, and Gson, for one, skips static fields by default.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The status code is kept as text, not a number, so a success check has to compare strings or
     * parse the value first; it stays null if never set.
     */
    private String errno;
    private String error;
    /**
     * Field names stay in snake_case, such as request_id. A mapper that binds by field name would
     * stop filling a field once it is renamed, so rename only together with an explicit key
     * mapping.
     */
    private String request_id;
    /**
     * The payload is null until setData is called or the field is bound. Reaching the metrics
     * therefore takes two null-checked steps: getData(), then getProject_data().
     */
    private DataBean data;

    public String getErrno() {
        return errno;
    }

    /**
     * This setter and the ones below store the argument as given, with no trimming or validation,
     * so an empty string or null passes straight through to the getter.
     */
    public void setErrno(String errno) {
        this.errno = errno;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getRequest_id() {
        return request_id;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Because the class is static nested, a DataBean can be built without an enclosing
     * BeanProjectDataDetailPage, which lets a reflective mapper create the payload on its own.
     */
    public static class DataBean {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * The identity fields project_id, project_name, property_type and property_code are all
         * free text, and no format is enforced here.
         */
        private String project_id;
        private String project_name;
        private String property_type;
        private String property_code;
        /**
         * This is the only nested bean that DataBean references, so every metric read goes through
         * this field.
         */
        private ProjectDataBean project_data;
        /**
         * Here region_data is a plain String, not one of the list-based region types declared
         * further down, so whatever is stored under it stays unparsed text.
         */
        private String region_data;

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

        public String getProperty_code() {
            return property_code;
        }

        public void setProperty_code(String property_code) {
            this.property_code = property_code;
        }

        public ProjectDataBean getProject_data() {
            return project_data;
        }

        public void setProject_data(ProjectDataBean project_data) {
            this.project_data = project_data;
        }

        public String getRegion_data() {
            return region_data;
        }

        public void setRegion_data(String region_data) {
            this.region_data = region_data;
        }

        /**
         * A flat metric block in three groups: a timestamp and a date range; the index_linkage_
         * and index_direct_ counts; and eleven headline metrics, each paired with an _inc field.
         */
        public static class ProjectDataBean {
            public static ChangeQuickRedirect changeQuickRedirect;

            /**
             * update_at, mom_date_start and mom_date_end are raw text and nothing here parses them
             * as dates, so ordering or comparing them requires the caller to parse a known format
             * first.
             */
            private String update_at;
            private String mom_date_start;
            private String mom_date_end;
            /**
             * The four index_linkage_ counts cover register, visit, order and sign. The four
             * index_direct_ fields below cover the same four stages, so each stage appears once
             * per prefix.
             */
            private String index_linkage_register_count;
            private String index_linkage_visit_count;
            private String index_linkage_order_count;
            private String index_linkage_sign_count;
            private String index_direct_register_count;
            private String index_direct_visit_count;
            private String index_direct_order_count;
            private String index_direct_sign_count;
            /**
             * These headline totals, together with the rate and performance fields up to
             * dupl_visit_order_conv, make up the eleven metrics that each have an _inc twin below.
             */
            private String register_count;
            private String visit_count;
            private String order_count;
            private String sign_count;
            private String dupl_visit_count;
            /**
             * Rates and conversions such as dupl_visit_rate and register_visit_conv are text too.
             * This class fixes no format for them, so parsing must tolerate whatever form arrives.
             */
            private String dupl_visit_rate;
            private String register_visit_conv;
            private String visit_order_conv;
            private String order_performance;
            private String sign_performance;
            private String dupl_visit_order_conv;
            /**
             * Each _inc field mirrors the metric with the same stem: for example, register_count
             * pairs with register_count_inc, and dupl_visit_rate with dupl_visit_rate_inc. Adding
             * a metric means adding both fields and both accessor pairs so the pairing holds.
             */
            private String register_count_inc;
            private String visit_count_inc;
            private String order_count_inc;
            private String sign_count_inc;
            private String dupl_visit_count_inc;
            private String dupl_visit_rate_inc;
            private String register_visit_conv_inc;
            private String visit_order_conv_inc;
            private String order_performance_inc;
            private String sign_performance_inc;
            private String dupl_visit_order_conv_inc;

            /**
             * The accessors from here on map one-to-one to the fields above and hold no logic, so
             * each getter returns exactly what was last set, or null.
             */
            public String getUpdate_at() {
                return update_at;
            }

            public void setUpdate_at(String update_at) {
                this.update_at = update_at;
            }

            public String getMom_date_start() {
                return mom_date_start;
            }

            public void setMom_date_start(String mom_date_start) {
                this.mom_date_start = mom_date_start;
            }

            public String getMom_date_end() {
                return mom_date_end;
            }

            public void setMom_date_end(String mom_date_end) {
                this.mom_date_end = mom_date_end;
            }

            public String getIndex_linkage_register_count() {
                return index_linkage_register_count;
            }

            public void setIndex_linkage_register_count(String index_linkage_register_count) {
                this.index_linkage_register_count = index_linkage_register_count;
            }

            public String getIndex_linkage_visit_count() {
                return index_linkage_visit_count;
            }

            public void setIndex_linkage_visit_count(String index_linkage_visit_count) {
                this.index_linkage_visit_count = index_linkage_visit_count;
            }

            public String getIndex_linkage_order_count() {
                return index_linkage_order_count;
            }

            public void setIndex_linkage_order_count(String index_linkage_order_count) {
                this.index_linkage_order_count = index_linkage_order_count;
            }

            public String getIndex_linkage_sign_count() {
                return index_linkage_sign_count;
            }

            public void setIndex_linkage_sign_count(String index_linkage_sign_count) {
                this.index_linkage_sign_count = index_linkage_sign_count;
            }

            public String getIndex_direct_register_count() {
                return index_direct_register_count;
            }

            public void setIndex_direct_register_count(String index_direct_register_count) {
                this.index_direct_register_count = index_direct_register_count;
            }

            public String getIndex_direct_visit_count() {
                return index_direct_visit_count;
            }

            public void setIndex_direct_visit_count(String index_direct_visit_count) {
                this.index_direct_visit_count = index_direct_visit_count;
            }

            public String getIndex_direct_order_count() {
                return index_direct_order_count;
            }

            public void setIndex_direct_order_count(String index_direct_order_count) {
                this.index_direct_order_count = index_direct_order_count;
            }

            public String getIndex_direct_sign_count() {
                return index_direct_sign_count;
            }

            public void setIndex_direct_sign_count(String index_direct_sign_count) {
                this.index_direct_sign_count = index_direct_sign_count;
            }

            public String getRegister_count() {
                return register_count;
            }

            public void setRegister_count(String register_count) {
                this.register_count = register_count;
            }

            public String getVisit_count() {
                return visit_count;
            }

            public void setVisit_count(String visit_count) {
                this.visit_count = visit_count;
            }

            public String getOrder_count() {
                return order_count;
            }

            public void setOrder_count(String order_count) {
                this.order_count = order_count;
            }

            public String getSign_count() {
                return sign_count;
            }

            public void setSign_count(String sign_count) {
                this.sign_count = sign_count;
            }

            public String getDupl_visit_count() {
                return dupl_visit_count;
            }

            public void setDupl_visit_count(String dupl_visit_count) {
                this.dupl_visit_count = dupl_visit_count;
            }

            public String getDupl_visit_rate() {
                return dupl_visit_rate;
            }

            public void setDupl_visit_rate(String dupl_visit_rate) {
                this.dupl_visit_rate = dupl_visit_rate;
            }

            public String getRegister_visit_conv() {
                return register_visit_conv;
            }

            public void setRegister_visit_conv(String register_visit_conv) {
                this.register_visit_conv = register_visit_conv;
            }

            public String getVisit_order_conv() {
                return visit_order_conv;
            }

            public void setVisit_order_conv(String visit_order_conv) {
                this.visit_order_conv = visit_order_conv;
            }

            public String getOrder_performance() {
                return order_performance;
            }

            public void setOrder_performance(String order_performance) {
                this.order_performance = order_performance;
            }

            public String getSign_performance() {
                return sign_performance;
            }

            public void setSign_performance(String sign_performance) {
                this.sign_performance = sign_performance;
            }

            public String getDupl_visit_order_conv() {
                return dupl_visit_order_conv;
            }

            public void setDupl_visit_order_conv(String dupl_visit_order_conv) {
                this.dupl_visit_order_conv = dupl_visit_order_conv;
            }

            /**
             * The _inc getters return text like the rest, so a caller that needs the sign or size
             * of a change must parse the value. A null here is not the same as "0".
             */
            public String getRegister_count_inc() {
                return register_count_inc;
            }

            public void setRegister_count_inc(String register_count_inc) {
                this.register_count_inc = register_count_inc;
            }

            public String getVisit_count_inc() {
                return visit_count_inc;
            }

            public void setVisit_count_inc(String visit_count_inc) {
                this.visit_count_inc = visit_count_inc;
            }

            public String getOrder_count_inc() {
                return order_count_inc;
            }

            public void setOrder_count_inc(String order_count_inc) {
                this.order_count_inc = order_count_inc;
            }

            public String getSign_count_inc() {
                return sign_count_inc;
            }

            public void setSign_count_inc(String sign_count_inc) {
                this.sign_count_inc = sign_count_inc;
            }

            public String getDupl_visit_count_inc() {
                return dupl_visit_count_inc;
            }

            public void setDupl_visit_count_inc(String dupl_visit_count_inc) {
                this.dupl_visit_count_inc = dupl_visit_count_inc;
            }

            public String getDupl_visit_rate_inc() {
                return dupl_visit_rate_inc;
            }

            public void setDupl_visit_rate_inc(String dupl_visit_rate_inc) {
                this.dupl_visit_rate_inc = dupl_visit_rate_inc;
            }

            public String getRegister_visit_conv_inc() {
                return register_visit_conv_inc;
            }

            public void setRegister_visit_conv_inc(String register_visit_conv_inc) {
                this.register_visit_conv_inc = register_visit_conv_inc;
            }

            public String getVisit_order_conv_inc() {
                return visit_order_conv_inc;
            }

            public void setVisit_order_conv_inc(String visit_order_conv_inc) {
                this.visit_order_conv_inc = visit_order_conv_inc;
            }

            public String getOrder_performance_inc() {
                return order_performance_inc;
            }

            public void setOrder_performance_inc(String order_performance_inc) {
                this.order_performance_inc = order_performance_inc;
            }

            public String getSign_performance_inc() {
                return sign_performance_inc;
            }

            public void setSign_performance_inc(String sign_performance_inc) {
                this.sign_performance_inc = sign_performance_inc;
            }

            public String getDupl_visit_order_conv_inc() {
                return dupl_visit_order_conv_inc;
            }

            public void setDupl_visit_order_conv_inc(String dupl_visit_order_conv_inc) {
                this.dupl_visit_order_conv_inc = dupl_visit_order_conv_inc;
            }
        }
    }

    /**
     * Five counters (register, visit, dupl_visit, order, sign) with no name, rate or _inc fields.
     * The same names appear in ProjectDataBean and RegionListBean, but no code here copies values
     * between them.
     */
    public static class RegionDataBeanXXXXX {
        public static ChangeQuickRedirect changeQuickRedirect;

        private String register_count;
        private String visit_count;
        private String dupl_visit_count;
        private String order_count;
        private String sign_count;

        public String getRegister_count() {
            return register_count;
        }

        public void setRegister_count(String register_count) {
            this.register_count = register_count;
        }

        public String getVisit_count() {
            return visit_count;
        }

        public void setVisit_count(String visit_count) {
            this.visit_count = visit_count;
        }

        public String getDupl_visit_count() {
            return dupl_visit_count;
        }

        public void setDupl_visit_count(String dupl_visit_count) {
            this.dupl_visit_count = dupl_visit_count;
        }

        public String getOrder_count() {
            return order_count;
        }

        public void setOrder_count(String order_count) {
            this.order_count = order_count;
        }

        public String getSign_count() {
            return sign_count;
        }

        public void setSign_count(String sign_count) {
            this.sign_count = sign_count;
        }
    }

    /**
     * Groups two region lists. Both start as null, not empty, so iteration needs a null check
     * before the first element is read.
     */
    public static class CountBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Here region_data is a List of RegionDataBean, while DataBean has a String field of the
         * same name, so the two cannot be swapped even though the name matches.
         */
        private List<RegionDataBean> region_data;
        private List<RegionListBean> region_list;

        /**
         * Returns the stored list itself, not a copy, so changes made through the result show up
         * in this bean; setRegion_data replaces the reference outright.
         */
        public List<RegionDataBean> getRegion_data() {
            return region_data;
        }

        public void setRegion_data(List<RegionDataBean> region_data) {
            this.region_data = region_data;
        }

        public List<RegionListBean> getRegion_list() {
            return region_list;
        }

        public void setRegion_list(List<RegionListBean> region_list) {
            this.region_list = region_list;
        }

        /**
         * One name-and-value row: region_name labels the row and num holds its count as text. For
         * example, a num of "12" must be parsed to 12 before summing rows.
         */
        public static class RegionDataBean {
            public static ChangeQuickRedirect changeQuickRedirect;

            private String region_name;
            private String num;

            public String getRegion_name() {
                return region_name;
            }

            public void setRegion_name(String region_name) {
                this.region_name = region_name;
            }

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }
        }

        /**
         * A per-region row that pairs five counts with their _inc fields, the same pairing
         * ProjectDataBean uses but without rates, conversions or performance.
         */
        public static class RegionListBean {
            public static ChangeQuickRedirect changeQuickRedirect;
            /**
             * region_name : string
             * register_count : string
             * visit_count : string
             * order_count : string
             * sign_count : string
             * dupl_visit_count : string
             * register_count_inc : string
             * visit_count_inc : string
             * order_count_inc : string
             * sign_count_inc : string
             * dupl_visit_count_inc : string
             */

            private String region_name;
            private String register_count;
            private String visit_count;
            private String order_count;
            private String sign_count;
            private String dupl_visit_count;
            /**
             * Each _inc field follows the count with the same stem, so sign_count pairs with
             * sign_count_inc and dupl_visit_count with dupl_visit_count_inc.
             */
            private String register_count_inc;
            private String visit_count_inc;
            private String order_count_inc;
            private String sign_count_inc;
            private String dupl_visit_count_inc;

            public String getRegion_name() {
                return region_name;
            }

            public void setRegion_name(String region_name) {
                this.region_name = region_name;
            }

            public String getRegister_count() {
                return register_count;
            }

            public void setRegister_count(String register_count) {
                this.register_count = register_count;
            }

            public String getVisit_count() {
                return visit_count;
            }

            public void setVisit_count(String visit_count) {
                this.visit_count = visit_count;
            }

            public String getOrder_count() {
                return order_count;
            }

            public void setOrder_count(String order_count) {
                this.order_count = order_count;
            }

            public String getSign_count() {
                return sign_count;
            }

            public void setSign_count(String sign_count) {
                this.sign_count = sign_count;
            }

            public String getDupl_visit_count() {
                return dupl_visit_count;
            }

            public void setDupl_visit_count(String dupl_visit_count) {
                this.dupl_visit_count = dupl_visit_count;
            }

            public String getRegister_count_inc() {
                return register_count_inc;
            }

            public void setRegister_count_inc(String register_count_inc) {
                this.register_count_inc = register_count_inc;
            }

            public String getVisit_count_inc() {
                return visit_count_inc;
            }

            public void setVisit_count_inc(String visit_count_inc) {
                this.visit_count_inc = visit_count_inc;
            }

            public String getOrder_count_inc() {
                return order_count_inc;
            }

            public void setOrder_count_inc(String order_count_inc) {
                this.order_count_inc = order_count_inc;
            }

            public String getSign_count_inc() {
                return sign_count_inc;
            }

            public void setSign_count_inc(String sign_count_inc) {
                this.sign_count_inc = sign_count_inc;
            }

            /**
             * The final accessor pair. As in every other bean in this file, the getters and
             * setters do no conversion, so formatting stays the caller's job.
             */
            public String getDupl_visit_count_inc() {
                return dupl_visit_count_inc;
            }

            public void setDupl_visit_count_inc(String dupl_visit_count_inc) {
                this.dupl_visit_count_inc = dupl_visit_count_inc;
            }
        }
    }
}
