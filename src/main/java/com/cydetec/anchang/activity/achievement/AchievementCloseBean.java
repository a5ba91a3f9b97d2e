package com.cydetec.anchang.activity.achievement;

import java.util.List;

/**
 * One month's settlement (结算业绩): the sums added and deducted and the page of deals behind them.
 */
public class AchievementCloseBean {
    public int errno;
    public String error;
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public ResultsBean results;

        public ResultsBean getResults() {
            return results;
        }

        public static class ResultsBean {
            public int add;
            public int reduce;
            public List<PerformanceListBean> performance_list;

            public int getAdd() {
                return add;
            }

            public int getReduce() {
                return reduce;
            }

            public List<PerformanceListBean> getPerformance_list() {
                return performance_list;
            }

            public static class PerformanceListBean {
                public String commission;
                public String person_commission;
                public String customer_name;
                public String customer_phone;
                public String order_time;
                public String project_name;
                public String project_property_type;
                public String sold_house;
                public String sold_price;
                public List<ResidentsBean> residents;

                public String getCommission() {
                    return commission;
                }

                public String getPerson_commission() {
                    return person_commission;
                }

                public String getCustomer_name() {
                    return customer_name;
                }

                public String getCustomer_phone() {
                    return customer_phone;
                }

                public String getOrder_time() {
                    return order_time;
                }

                public String getProject_name() {
                    return project_name;
                }

                public String getProject_property_type() {
                    return project_property_type;
                }

                public String getSold_house() {
                    return sold_house;
                }

                public String getSold_price() {
                    return sold_price;
                }

                public List<ResidentsBean> getResidents() {
                    return residents;
                }

                /** One agent's part of the deal. */
                public static class ResidentsBean {
                    public String agent_name;
                    public String position;
                    public String performance_amount;
                    public String performance_ratio;

                    public String getAgent_name() {
                        return agent_name;
                    }

                    public String getPosition() {
                        return position;
                    }

                    public String getPerformance_amount() {
                        return performance_amount;
                    }

                    public String getPerformance_ratio() {
                        return performance_ratio;
                    }
                }
            }
        }
    }
}
