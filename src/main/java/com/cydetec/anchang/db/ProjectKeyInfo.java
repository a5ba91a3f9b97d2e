/*
 * Maps the project_key_info table through xUtils annotations, one row per project draft. The whole
 * form is kept as one JSON text in online_data_bean, so the table needs no new column when the
 * form gains a field. The save time is stored as text and must be parsed before any comparison.
 */
package com.cydetec.anchang.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * A draft of a project's key information: the form's data as JSON and when it was saved (milliseconds as text).
 */
@Table(name = "project_key_info")
public class ProjectKeyInfo {
    @Id(column = "_id")
    private int id;
    @Column(column = "project_id")
    private String projectId;
    /**
     * Milliseconds as text. Comparing two such strings as text is only correct when they have the
     * same number of digits.
     */
    @Column(column = "time_stamp")
    private String timeStamp;
    /**
     * The form's data bean serialised to JSON; readers parse it back into the bean.
     */
    @Column(column = "online_data_bean")
    private String onlineDataBean;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getOnlineDataBean() {
        return onlineDataBean;
    }

    public void setOnlineDataBean(String onlineDataBean) {
        this.onlineDataBean = onlineDataBean;
    }
}
