/*
 * Plain public-field record of one ledger export, filled from the record-list response and read by
 * the row holder, where status drives both colour and click behaviour.
 */
package com.cydetec.anchang.activity.export;

public class ExportRecordBean {
    public String resblock_name;
    public String key_word_search;

    public int status;
    public String status_text;
    public String gold_status;
    public String gold_pay_date;
    public String order_status;
    public String order_pay_date;
    public String ctime;
    public String file_url;
    public String preview_url;
}
