/*
 * Full phone lookup result; VrCustomerAdapter reads only its phone list.
 */
package com.cydetec.anchang.activity.vrcustomer;

import java.util.List;

public class FullMobileInfo {
    public String uc_id;
    public String project_id;
    public List<String> phone;
}
