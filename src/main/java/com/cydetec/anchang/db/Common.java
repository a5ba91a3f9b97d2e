/*
 * Maps the common table through xUtils annotations: each row holds one phrase in column content,
 * keyed by _id.
 */
package com.cydetec.anchang.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * A common phrase of the chat screen, kept on the phone.
 */
@Table(name = "common")
public class Common {
    @Id(column = "_id")
    private int id;
    /**
     * The phrase text, stored as written.
     */
    @Column(column = "content")
    private String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
