package com.cydetec.anchang.entity;

import java.util.List;

/**
 * The offer history reply: the current offer and who made it when.
 */
public class DiscountDown extends ReplyEntity<DiscountDown.DataBean> {
    /** The offer. */
    public static class DataBean {
        /**
         * The items use DiscountDown's own DiscountInfoBean, which adds nothing to the offer
         * list's item. It only gives this reply its own type.
         */
        private List<DiscountInfoBean> discount_info;
        private String developer_comment;
        /**
         * ctime and operator_name say when and by whom the offer was made. ctime stays text and is
         * not parsed to a date.
         */
        private String ctime;
        private String operator_name;

        public List<DiscountInfoBean> getDiscount_info() {
            return discount_info;
        }

        public void setDiscount_info(List<DiscountInfoBean> discount_info) {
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

        /** One item of the offer: the same fields as an item of the offer list. */
        public static class DiscountInfoBean extends Discount.DataBean.DiscountInfoBean {
        }
    }
}
