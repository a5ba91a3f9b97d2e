/*
 * Holds one upload's shared device and app fields next to its event list; the private fields are
 * set through setters and the public ones assigned directly, and T lets the list hold
 * DigPostItemData or a subclass.
 */
package com.cydetec.common.dig;

import java.util.List;

/** One upload page: the public params and up to 600 events. */
public class DigPostData<T extends DigPostItemData> {
    private String udid;
    private String uuid;
    private String flavor;
    private String pkgName;
    public String device_uid;
    public String lj_imei;
    public String lj_android_id;
    public String lj_device_id_android;
    public String mac_id;
    public String duid;
    public String lib;
    public String manufacturer;
    public String model;
    public String os;
    public String os_version;
    public String screen_height;
    public String screen_width;
    /**
     * The events of this page; setList stores the caller's list itself.
     */
    private List<T> list;

    public void setList(List<T> list) {
        this.list = list;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setFlavor(String flavor) {
        this.flavor = flavor;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }
}
