/*
 * Holds a project id with its count of records awaiting review.
 */
package com.cydetec.anchang.activity.takelook;

public class LookAuditNumBean {

    public String project_id;
    public int wait_audit_count;//待审核数量

}
