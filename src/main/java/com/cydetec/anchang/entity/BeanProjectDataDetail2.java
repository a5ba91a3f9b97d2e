/*
 * Holds one response made of a status part (errno, error, request_id) and a nested DataBean of
 * figures. The class only stores and returns values: nothing here parses, checks or computes, so
 * any conversion of the text figures happens in the callers. Accessor names keep the underscores
 * of the fields, so a mapper that binds by JavaBean property, such as fastjson, sees property
 * names identical to the field names, for example request_id.
 */
package com.cydetec.anchang.entity;

public class BeanProjectDataDetail2 {

    /**
     * As a primitive int, errno stays 0 when a response carries no errno value, which cannot be
     * told apart from an explicit 0.
     */
    private int errno;
    private String error;
    private String request_id;
    /**
     * data is null until set, so callers reading figures must check it before calling DataBean
     * getters or a missing data object throws NullPointerException.
     */
    private DataBean data;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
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
     * Flat set of figures, all String: numbers arrive as text in whatever format the source used,
     * and an absent value stays null rather than zero. Declared static, so it can be created
     * without an outer BeanProjectDataDetail2 instance, which bean mappers need.
     */
    public static class DataBean {

        /**
         * The first eleven fields are base values; each one has a partner below whose name adds
         * the _inc suffix, for example visit_count pairs with visit_count_inc.
         */
        private String register_count;
        private String visit_count;
        private String order_count;
        private String sign_count;
        private String dupl_visit_count;
        /**
         * dupl_visit_rate and the three _conv fields are kept as String like the counts, so any
         * percent sign or decimal point in the received text reaches callers unchanged.
         */
        private String dupl_visit_rate;
        private String register_visit_conv;
        private String visit_order_conv;
        private String order_performance;
        private String sign_performance;
        private String dupl_visit_order_conv;
        /**
         * The _inc block mirrors the base block in the same order, so a new base field should get
         * its _inc partner here and a getter and setter pair for both, keeping the two sets
         * aligned.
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
         * Every accessor in DataBean is a plain get or set of one field with no defaulting, so a
         * getter returns null for any value never set.
         */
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
         * The _inc accessors follow the base accessors in the same order as the fields.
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
