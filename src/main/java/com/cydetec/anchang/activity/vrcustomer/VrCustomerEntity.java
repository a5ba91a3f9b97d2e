/*
 * Plain holder of one customer's name, id, phone list and status texts, plus a clicked flag.
 */
package com.cydetec.anchang.activity.vrcustomer;

import java.util.List;

public class VrCustomerEntity {
    public String name;
    public String ucid;
    public List<String> phone;
    public String status;
    public String status_text;
    public String sub_status_text;
    public boolean clicked;
}
