package com.cydetec.anchang.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * A draft row of a project's offers, kept on the phone: type "5" holds the queue reason, isedit tells the kind of row ("0" an added offer, "3" the saved draft with its time).
 */
@Table(name = "preferential")
public class Preferential {
    @Id(column = "_id")
    private int id;
    /**
     * One project owns several rows here: one per added offer, plus the reason row and the draft
     * row.
     */
    @Column(column = "project_id")
    private String project_id;
    /**
     * Kept as text: the codes are the strings "5", "0" and "3", not numbers.
     */
    @Column(column = "type")
    private String type;
    @Column(column = "content")
    private String content;
    @Column(column = "content2")
    private String content2;
    /**
     * Tells the kind of row, not an edit flag: "0" an added offer, "3" the saved draft whose time
     * goes with it.
     */
    @Column(column = "isedit")
    private String isedit;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent2() {
        return content2;
    }

    public void setContent2(String content2) {
        this.content2 = content2;
    }

    public String getIsedit() {
        return isedit;
    }

    public void setIsedit(String isedit) {
        this.isedit = isedit;
    }
}
