/*
 * Holds statistics as two independent parts: total_data with flat figures, and avg_data with a
 * date range plus separate order and sign groups. Either part is null if it was never set, and
 * every figure is a String, so callers must null-check and parse before use. The nested classes
 * are static so they can be built on their own, as bean mappers need.
 */
package com.cydetec.anchang.entity;

public class DataStatisticsEntity {

    /**
     * total_data and avg_data are set separately; setting one leaves the other untouched.
     */
    private TotalDataBean total_data;

    private AvgDataBean avg_data;

    public AvgDataBean getAvg_data() {
        return avg_data;
    }

    public void setAvg_data(AvgDataBean avg_data) {
        this.avg_data = avg_data;
    }

    public TotalDataBean getTotal_data() {
        return total_data;
    }

    public void setTotal_data(TotalDataBean total_data) {
        this.total_data = total_data;
    }

    /**
     * Groups a date range with two figure groups of identical shape.
     */
    public static class AvgDataBean {
        /**
         * The range bounds are stored under the names date_from and data_to, and their accessors
         * getDate_from and getData_to keep those spellings, so input must use exactly those keys
         * to fill them.
         */
        private String date_from;
        private String data_to;

        /**
         * order_data and sign_data are distinct types with the same four fields; changing
         * OrderDataBean leaves SignDataBean as it is, so any change of shape must be made in both.
         */
        private OrderDataBean order_data;

        private SignDataBean sign_data;

        public String getDate_from() {
            return date_from;
        }

        public void setDate_from(String date_from) {
            this.date_from = date_from;
        }

        public String getData_to() {
            return data_to;
        }

        public void setData_to(String data_to) {
            this.data_to = data_to;
        }

        public OrderDataBean getOrder_data() {
            return order_data;
        }

        public void setOrder_data(OrderDataBean order_data) {
            this.order_data = order_data;
        }

        public SignDataBean getSign_data() {
            return sign_data;
        }

        public void setSign_data(SignDataBean sign_data) {
            this.sign_data = sign_data;
        }

        public static class OrderDataBean {
            /**
             * count and amount each have an _inc partner; all four are text, so a value such as
             * 12.5 stays the string "12.5" until a caller converts it.
             */
            private String count;
            private String amount;
            private String count_inc;
            private String amount_inc;

            public String getCount() {
                return count;
            }

            public void setCount(String count) {
                this.count = count;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getCount_inc() {
                return count_inc;
            }

            public void setCount_inc(String count_inc) {
                this.count_inc = count_inc;
            }

            public String getAmount_inc() {
                return amount_inc;
            }

            public void setAmount_inc(String amount_inc) {
                this.amount_inc = amount_inc;
            }
        }

        /**
         * Same four String fields as OrderDataBean, kept as its own class.
         */
        public static class SignDataBean {
            private String count;
            private String amount;
            private String count_inc;
            private String amount_inc;

            public String getCount() {
                return count;
            }

            public void setCount(String count) {
                this.count = count;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getCount_inc() {
                return count_inc;
            }

            public void setCount_inc(String count_inc) {
                this.count_inc = count_inc;
            }

            public String getAmount_inc() {
                return amount_inc;
            }

            public void setAmount_inc(String amount_inc) {
                this.amount_inc = amount_inc;
            }
        }
    }

    /**
     * Flat figures with no date range: four base values, each followed by its partner, in the
     * order visit_count, visit_conversion, order_amount, sign_amount; the partner of visit_count
     * is named visit_inc, not visit_count_inc.
     */
    public static class TotalDataBean {
        private String visit_count;
        private String visit_inc;
        private String visit_conversion;
        private String visit_conversion_inc;
        private String order_amount;
        private String order_amount_inc;
        private String sign_amount;
        private String sign_amount_inc;

        /**
         * Accessors only get or set one field; unset values come back null.
         */
        public String getVisit_count() {
            return visit_count;
        }

        public void setVisit_count(String visit_count) {
            this.visit_count = visit_count;
        }

        public String getVisit_inc() {
            return visit_inc;
        }

        public void setVisit_inc(String visit_inc) {
            this.visit_inc = visit_inc;
        }

        public String getVisit_conversion() {
            return visit_conversion;
        }

        public void setVisit_conversion(String visit_conversion) {
            this.visit_conversion = visit_conversion;
        }

        public String getVisit_conversion_inc() {
            return visit_conversion_inc;
        }

        public void setVisit_conversion_inc(String visit_conversion_inc) {
            this.visit_conversion_inc = visit_conversion_inc;
        }

        public String getOrder_amount() {
            return order_amount;
        }

        public void setOrder_amount(String order_amount) {
            this.order_amount = order_amount;
        }

        public String getOrder_amount_inc() {
            return order_amount_inc;
        }

        public void setOrder_amount_inc(String order_amount_inc) {
            this.order_amount_inc = order_amount_inc;
        }

        public String getSign_amount() {
            return sign_amount;
        }

        public void setSign_amount(String sign_amount) {
            this.sign_amount = sign_amount;
        }

        public String getSign_amount_inc() {
            return sign_amount_inc;
        }

        public void setSign_amount_inc(String sign_amount_inc) {
            this.sign_amount_inc = sign_amount_inc;
        }
    }
}
