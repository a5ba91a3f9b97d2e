package com.cydetec.sdk.analytics.bean;

/**
 * One (project, unique id) pair attached to a page's events.
 */
public class UniqIdBean {
    /**
     * The constructor's camelCase arguments are stored in these snake_case fields.
     */
    public String project_id;
    public String uniqid;

    public UniqIdBean(String projectId, String uniqId) {
        this.project_id = projectId;
        this.uniqid = uniqId;
    }
}
