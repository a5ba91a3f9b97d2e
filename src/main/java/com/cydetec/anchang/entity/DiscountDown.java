package com.cydetec.anchang.entity;

/**
 * The offer history reply: the current offer and who made it when.
 */
public class DiscountDown extends ReplyEntity<DiscountDown.DataBean> {
    /** The offer. */
    public static class DataBean {
        private String discount_info;
        private String developer_comment;
        private String ctime;
        private String operator_name;

        public String getDiscount_info() {
            return discount_info;
        }

        public void setDiscount_info(String discount_info) {
            this.discount_info = discount_info;
        }

        public String getDeveloper_comment() {
            return developer_comment;
        }

        public void setDeveloper_comment(String developer_comment) {
            this.developer_comment = developer_comment;
        }

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public String getOperator_name() {
            return operator_name;
        }

        public void setOperator_name(String operator_name) {
            this.operator_name = operator_name;
        }
    }
}
