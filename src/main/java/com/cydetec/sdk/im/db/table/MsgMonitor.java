/*
 * Holds one MSG_MONITOR row: a nullable Long id and a data string, set through either constructor
 * or the setters and read back through the getters.
 */
package com.cydetec.sdk.im.db.table;

/**
 * Entity of table "MSG_MONITOR", stored through MsgMonitorDao (greenDAO 3.2.2).
 */
public class MsgMonitor {

    private Long id;
    private String data;

    public MsgMonitor() {
    }

    public MsgMonitor(Long id, String data) {
        this.id = id;
        this.data = data;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
