/*
 * Carries a project's marketing control settings: sale and off status codes, a remark, launch and
 * open times, on-sale and for-sale counts, car_ratio, and lists of buildings and of frames with
 * per-frame counts. Only getters and setters sit on the data, so nothing checks ranges or required
 * fields.
 */
package com.cydetec.anchang.entity;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class ProjectMarketingControlPost {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Status codes are ints, so an unset status is 0 and cannot be told apart from an explicit 0.
     */
    private int sale_status;
    private String remark;
    private String launch_time;
    private String car_ratio;
    /**
     * Both lists stay null until a setter assigns them; no empty default is created.
     */
    private List<BuildingInfosBean> building_infos;
    private List<FrameInfosBean> frame_infos;
    private String open_time;
    /**
     * forsale_num is a string while onsale_num is an int, so the two counts need different
     * handling when read or compared.
     */
    private String forsale_num;
    private int off_status;

    public int getSale_status() {
        return sale_status;
    }

    public void setSale_status(int sale_status) {
        this.sale_status = sale_status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getLaunch_time() {
        return launch_time;
    }

    public void setLaunch_time(String launch_time) {
        this.launch_time = launch_time;
    }

    /**
     * The field onsale_num is declared after these accessors; declaration order does not affect
     * them.
     */
    public int getOnsale_num() {
        return onsale_num;
    }

    public void setOnsale_num(int onsale_num) {
        this.onsale_num = onsale_num;
    }

    private int onsale_num;

    public String getCar_ratio() {
        return car_ratio;
    }

    public void setCar_ratio(String car_ratio) {
        this.car_ratio = car_ratio;
    }

    public List<BuildingInfosBean> getBuilding_infos() {
        return building_infos;
    }

    public void setBuilding_infos(List<BuildingInfosBean> building_infos) {
        this.building_infos = building_infos;
    }

    public List<FrameInfosBean> getFrame_infos() {
        return frame_infos;
    }

    public void setFrame_infos(List<FrameInfosBean> frame_infos) {
        this.frame_infos = frame_infos;
    }

    public String getOpen_time() {
        return open_time;
    }

    public void setOpen_time(String open_time) {
        this.open_time = open_time;
    }

    public String getForsale_num() {
        return forsale_num;
    }

    public void setForsale_num(String forsale_num) {
        this.forsale_num = forsale_num;
    }

    public int getOff_status() {
        return off_status;
    }

    public void setOff_status(int off_status) {
        this.off_status = off_status;
    }

    /**
     * A building reference given by id and name.
     */
    public static class BuildingInfosBean {
        public static ChangeQuickRedirect changeQuickRedirect;

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * A frame reference with an int count that stays 0 when never set.
     */
    public static class FrameInfosBean {
        public static ChangeQuickRedirect changeQuickRedirect;

        private String id;
        private String name;
        private int count;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
