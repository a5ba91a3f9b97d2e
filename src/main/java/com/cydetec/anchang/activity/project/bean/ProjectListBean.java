/*
 * Serializable page of project results: the ProjectInfo list plus page and record counters.
 */
package com.cydetec.anchang.activity.project.bean;

import java.io.Serializable;
import java.util.List;

public class ProjectListBean implements Serializable {

    public int total_pages;
    public int isgroupbuy;
    public List<ProjectInfo> results;
    public int current_page;
    public int page_size;
    public int total_records;
    public int current_records;
}
