package com.cydetec.anchang.entity;

import java.io.Serializable;

/**
 * A further customer of a visit: name and phone.
 */
public class OtherCustomers implements Serializable {
    private String name;
    private String phone;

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
