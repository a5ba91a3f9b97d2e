/*
 * Unannotated flags plus a nested FocusWorkEntity; keys match the field names, and missing values
 * stay false, 0 or null.
 */
package com.cydetec.anchang.entity;

public class ConfigEntity {
    public boolean visit_switch;
    public boolean can_auto_register;
    public int customer_tab_switch;
    public FocusWorkEntity focusworkload;

    public static class FocusWorkEntity {
        public String name;
        public String url;
        public int is_on;
    }
}
