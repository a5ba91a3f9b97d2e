package com.cydetec.anchang.activity.main;

/**
 * A request to the main screen's tab fragments, taken from the extras its starters pass: which module to show
 * ("customer" or "visited"), the project, the record to put on top, the status tab and the sub-tab.
 */
public class MainTabEntity {
    public String module;
    public String project_id;
    public String top_id;
    /**
     * status_position picks the status tab; tab_position then picks the sub-tab inside that
     * status.
     */
    public int status_position;
    public int tab_position;
}
