/*
 * Holds a code and its status text; the constructor takes the code first.
 */
package com.cydetec.anchang.activity.vrcustomer.view.filterview;

public class CustomerFilterBean {
    public String status;
    public String code;

    public CustomerFilterBean(String code, String status) {
        this.code = code;
        this.status = status;
    }


}
