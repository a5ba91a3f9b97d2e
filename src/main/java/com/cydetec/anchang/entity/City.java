/*
 * Wraps the reply's data object, and DataBean holds city_id and city_name as strings bound by
 * their own names.
 */
package com.cydetec.anchang.entity;

/**
 * The city lookup reply used by the tracking calls.
 */
public class City {
    /**
     * data stays null when the reply has no data key, so getData() needs a null check before its
     * fields are read.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** The city found. */
    public static class DataBean {
        private String city_id;
        private String city_name;

        public String getCity_id() {
            return city_id;
        }

        public void setCity_id(String city_id) {
            this.city_id = city_id;
        }

        public String getCity_name() {
            return city_name;
        }

        public void setCity_name(String city_name) {
            this.city_name = city_name;
        }
    }
}
