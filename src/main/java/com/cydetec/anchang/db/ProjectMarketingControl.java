/*
 * Holds one project's marketing-control values for the xUtils DbUtils table
 * "project_marketing_control", which DbUtilsHelper creates if it is missing. Every field carries
 * @Id with a column name. The id field also carries @NoAutoIncrement, so its value is set by the
 * caller rather than generated on insert. The accessors only copy values in and out.
 */
package com.cydetec.anchang.db;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 项目营销管控
 */
@Table(name = "project_marketing_control")
public class ProjectMarketingControl {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Id
    @NoAutoIncrement
    private int id;


    @Id(column = "project_id")
    private String projectId;

    @Id(column = "time_stamp")
    private String timeStamp;

    /**
     * Values such as the on-sale flag and count are kept as strings. Nothing here parses or checks
     * them.
     */
    @Id(column = "on_sell")
    private String onSell;

    @Id(column = "on_sell_num")
    private String onSellNum;

    @Id(column = "launch_time")
    private String launchTime;

    /**
     * The two ratios are floats. updateTable adds no column for a float field, so these columns
     * come only from table creation.
     */
    @Id(column = "space_ratio1")
    private float spaceRatio1;

    @Id(column = "space_ratio2")
    private float spaceRatio2;

    @Id(column = "frame_info")
    private String frameInfo;

    @Id(column = "supplement")
    private String supplement;

    @Id(column = "stay_sell")
    private String staySell;

    /**
     * A primitive boolean, so it defaults to false. updateTable would add it as an INTEGER column.
     */
    @Id(column = "hope_sold_out")
    private boolean hopeSoldOut;

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProjectId() {
        return this.projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getTimeStamp() {
        return this.timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }


    public String getOnSell() {
        return onSell;
    }

    public void setOnSell(String onSell) {
        this.onSell = onSell;
    }

    public String getOnSellNum() {
        return onSellNum;
    }

    public void setOnSellNum(String onSellNum) {
        this.onSellNum = onSellNum;
    }

    public String getLaunchTime() {
        return launchTime;
    }

    public void setLaunchTime(String launchTime) {
        this.launchTime = launchTime;
    }


    public float getSpaceRatio1() {
        return spaceRatio1;
    }

    public void setSpaceRatio1(float spaceRatio1) {
        this.spaceRatio1 = spaceRatio1;
    }


    public float getSpaceRatio2() {
        return spaceRatio2;
    }

    public void setSpaceRatio2(float spaceRatio2) {
        this.spaceRatio2 = spaceRatio2;
    }


    public String getFrameInfo() {
        return frameInfo;
    }

    public void setFrameInfo(String frameInfo) {
        this.frameInfo = frameInfo;
    }


    public String getSupplement() {
        return supplement;
    }

    public void setSupplement(String supplement) {
        this.supplement = supplement;
    }

    public String getStaySell() {
        return staySell;
    }

    public void setStaySell(String staySell) {
        this.staySell = staySell;
    }

    /**
     * Uses the is- prefix because the field is a primitive boolean.
     */
    public boolean isHopeSoldOut() {
        return hopeSoldOut;
    }

    public void setHopeSoldOut(boolean hopeSoldOut) {
        this.hopeSoldOut = hopeSoldOut;
    }

}
