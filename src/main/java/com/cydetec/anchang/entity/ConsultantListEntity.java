/*
 * Types the reply payload as a list of DataBean, each bound from the keys id, user_name and phone.
 * DataBean is Serializable, so a chosen consultant can be written out whole with Java
 * serialization.
 */
package com.cydetec.anchang.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The consultants of a project (for choosing who received a visit).
 */
public class ConsultantListEntity extends ReplyEntity<List<ConsultantListEntity.DataBean>> {
    /** One consultant. */
    public static class DataBean implements Serializable {
        /**
         * id is a string even when it holds digits, so it must be compared with equals, not ==.
         */
        private String id;
        private String user_name;
        private String phone;

        public String getPhone() {
            return phone;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }
    }
}
