/*
 * Maps one row of the batchagentshare table through xUtils annotations: an integer key in _id and
 * two text columns, project_id and register_id. Together the two columns record which report of
 * which project was shared.
 */
package com.cydetec.anchang.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * One customer already shared in a batch share: the project and the register id of that report.
 */
@Table(name = "batchagentshare")
public class BatchAgentShare {
    /**
     * Key of the row, in column _id.
     */
    @Id(column = "_id")
    private int id;
    @Column(column = "project_id")
    private String projectId;
    /**
     * The report's register id, stored as text.
     */
    @Column(column = "register_id")
    private String registerId;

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

    public String getRegisterId() {
        return registerId;
    }

    public void setRegisterId(String registerId) {
        this.registerId = registerId;
    }
}
