/*
 * Query for one page of dailies, filtered by project, time range and keyword.
 */
package com.cydetec.anchang.activity.daily.model;

public class DailyListRequestInfo {
    public String project_id;
    public String start_time;
    public String end_time;
    public String keyword;
    public int page;
    public int page_size;
}
