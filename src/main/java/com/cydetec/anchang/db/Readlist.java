/*
 * Maps one row of the readlist table: an integer key in the id column and three string columns,
 * msgid, autoid and visitid, each stored and returned as given with no validation.
 */
package com.cydetec.anchang.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 已读列表
 */
@Table(name = "readlist")
public class Readlist {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays 0 on a new instance until set; unlike the string columns it cannot be null.
     */
    @Id(column = "id")
    private int id;
    @Column(column = "msgid")
    private String msgid;
    @Column(column = "autoid")
    private String autoid;
    @Column(column = "visitid")
    private String visitid;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public String getAutoid() {
        return autoid;
    }

    public void setAutoid(String autoid) {
        this.autoid = autoid;
    }

    public String getVisitid() {
        return visitid;
    }

    public void setVisitid(String visitid) {
        this.visitid = visitid;
    }
}
