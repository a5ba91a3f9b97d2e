/*
 * One entry in the daily list: title, operator, draft flag and creation time.
 */
package com.cydetec.anchang.activity.daily.model;

public class DailyListInfo {
    public String daily_id;
    public String daily_title;
    public String operator_name;
    public long operator_id;
    public int is_draft;

    public boolean isDraft() {
        // Only the value 1 marks a draft; every other value does not.
        return is_draft == 1;
    }

    /**
     * 创建时间
     */
    public String ctime;

}
