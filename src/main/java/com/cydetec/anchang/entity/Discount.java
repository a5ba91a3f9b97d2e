/*
 * Models a response that lists discount records. The top level holds errno, error and request_id
 * strings and a data list of DataBean, and each DataBean holds one record's metadata plus a list
 * of DiscountInfoBean entries. This class does not extend Root; it declares those envelope fields
 * itself and uses no JSONField annotations, so fastjson matches keys to the snake_case names of
 * the setters. Both nested classes are static, so they need no enclosing Discount instance.
 */
package com.cydetec.anchang.entity;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class Discount {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * errno is typed String, so callers compare it as text with equals rather than as a number.
     */
    private String errno;
    private String error;
    private String request_id;

    /**
     * Null when the response has no data key, and an empty list for an empty JSON array, so
     * callers must handle both cases before iterating.
     */
    private List<DataBean> data;

    public String getErrno() {
        return errno;
    }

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One discount record. Each field is reached only through the getter/setter pair below, and
     * each pair keeps the snake_case key in its name.
     */
    public static class DataBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String ctime;
        private String operator_name;
        private String developer_comment;
        /**
         * This is the only primitive in the record. A missing verify_status key leaves it 0, which
         * looks the same as an explicit 0, while verify_status_txt is a separate string that stays
         * null.
         */
        private int verify_status;
        private String verify_status_txt;
        private String lupan_pid;
        private String discount_id;

        /**
         * A record can carry several discount entries; the list is null when discount_info is
         * absent.
         */
        private List<DiscountInfoBean> discount_info;

        public String getVerify_status_txt() {
            return verify_status_txt;
        }

        public void setVerify_status_txt(String verify_status_txt) {
            this.verify_status_txt = verify_status_txt;
        }

        public String getOperator_name() {
            return operator_name;
        }

        public void setOperator_name(String operator_name) {
            this.operator_name = operator_name;
        }

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public String getDeveloper_comment() {
            return developer_comment;
        }

        public void setDeveloper_comment(String developer_comment) {
            this.developer_comment = developer_comment;
        }

        public String getDiscount_id() {
            return discount_id;
        }

        public void setDiscount_id(String discount_id) {
            this.discount_id = discount_id;
        }

        public String getLupan_pid() {
            return lupan_pid;
        }

        public void setLupan_pid(String lupan_pid) {
            this.lupan_pid = lupan_pid;
        }

        public int getVerify_status() {
            return verify_status;
        }

        public void setVerify_status(int verify_status) {
            this.verify_status = verify_status;
        }

        public List<DiscountInfoBean> getDiscount_info() {
            return discount_info;
        }

        public void setDiscount_info(List<DiscountInfoBean> discount_info) {
            this.discount_info = discount_info;
        }

        /**
         * One discount entry with a type code, its text form and two value strings. All four are
         * strings, so any arithmetic on discount_value or discount_value2 needs explicit parsing
         * by the caller.
         */
        public static class DiscountInfoBean {
            public static ChangeQuickRedirect changeQuickRedirect;
            private String discount_type_text;

            public String getDiscount_type_text() {
                return discount_type_text;
            }

            public void setDiscount_type_text(String discount_type_text) {
                this.discount_type_text = discount_type_text;
            }

            /**
             * These fields are declared after the first accessor pair; field order has no effect
             * on Java behaviour or on fastjson's key matching.
             */
            private String discount_type;
            private String discount_value;
            private String discount_value2;

            public String getDiscount_type() {
                return discount_type;
            }

            public void setDiscount_type(String discount_type) {
                this.discount_type = discount_type;
            }

            public String getDiscount_value() {
                return discount_value;
            }

            public void setDiscount_value(String discount_value) {
                this.discount_value = discount_value;
            }

            public String getDiscount_value2() {
                return discount_value2;
            }

            public void setDiscount_value2(String discount_value2) {
                this.discount_value2 = discount_value2;
            }
        }
    }
}
