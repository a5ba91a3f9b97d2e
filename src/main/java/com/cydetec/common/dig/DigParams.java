/*
 * Holds the common parameters sent with tracking uploads. Caller-set values such as channel, token
 * and user agent sit behind getters and setters, and public device fields are filled when the
 * object is built. The no-argument constructor reads device data through ContextHolder's
 * application context, so that context must be ready before any instance is made. toString lists
 * the fields for logging but leaves out duid.
 */
package com.cydetec.common.dig;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.cydetec.common.utils.ContextHolder;
import com.cydetec.common.utils.device.DeviceUtil;

/**
 * 埋点公参类
 */
public class DigParams {

    // 初始化传入参数
    private String mChannel;
    /**
     * The private caller-set values are not touched by initDeviceInfo and stay null until their
     * setters run.
     */
    private String mUdid;
    private String mUuid;
    private String mSsid;
    private String mToken;
    private String mPkgName;
    private String mUserAgent;

    // 公参部分
    public String device_uid;          // 优先取IMEI，取不到时使用设备ID
    public String lj_imei;             // IMEI
    public String lj_android_id;       // DigUtils.getAndroidID()
    public String lj_device_id_android;// DeviceUtil.getDeviceID()
    public String mac_id;              // Mac地址
    public String duid;                // DigUtils.getDuId()

    public String lib;
    public String manufacturer;
    public String model;
    public String os;
    public String os_version;
    public String screen_height;
    public String screen_width;

    @Override
    public String toString() {
        return "DigParams{" +
                "mChannel='" + mChannel + '\'' +
                ", mUdid='" + mUdid + '\'' +
                ", mUuid='" + mUuid + '\'' +
                ", mSsid='" + mSsid + '\'' +
                ", mToken='" + mToken + '\'' +
                ", mPkgName='" + mPkgName + '\'' +
                ", mUserAgent='" + mUserAgent + '\'' +
                ", device_uid='" + device_uid + '\'' +
                ", lj_imei='" + lj_imei + '\'' +
                ", lj_android_id='" + lj_android_id + '\'' +
                ", lj_device_id_android='" + lj_device_id_android + '\'' +
                ", mac_id='" + mac_id + '\'' +
                ", lib='" + lib + '\'' +
                ", manufacturer='" + manufacturer + '\'' +
                ", model='" + model + '\'' +
                ", os='" + os + '\'' +
                ", os_version='" + os_version + '\'' +
                ", screen_height='" + screen_height + '\'' +
                ", screen_width='" + screen_width + '\'' +
                '}';
    }

    /**
     * Fills every public device field at once, so a new instance already describes the current
     * device.
     */
    public DigParams() {
        initDeviceInfo(ContextHolder.appContext());
    }

    /**
     * Overwrites each device field and can be called again with another context. device_uid takes
     * the IMEI if it is non-empty, otherwise the device ID. If both are empty, device_uid keeps
     * its previous value, which is null on a new object. For example, an empty IMEI and a device
     * ID of "abc" give "abc".
     */
    public void initDeviceInfo(Context context) {
        lj_device_id_android = DeviceUtil.getDeviceID(context);
        lj_imei = DigUtils.getIMEI(context);
        duid = DigUtils.getDuId();
        if (!TextUtils.isEmpty(lj_imei)) {
            device_uid = lj_imei;
        } else if (!TextUtils.isEmpty(lj_device_id_android)) {
            device_uid = lj_device_id_android;
        }

        lj_android_id = DigUtils.getAndroidID(context);
        mac_id = DigUtils.getMacAddress(context);
        lib = "Android";
        // A null Build value becomes "UNKNOWN". model also treats an empty string as unknown and
        // is trimmed, while manufacturer and the OS release only check for null, so an empty
        // string passes through unchanged.
        manufacturer = Build.MANUFACTURER == null ? "UNKNOWN" : Build.MANUFACTURER;
        model = TextUtils.isEmpty(Build.MODEL) ? "UNKNOWN" : Build.MODEL.trim();
        os = "Android";
        os_version = Build.VERSION.RELEASE == null ? "UNKNOWN" : Build.VERSION.RELEASE;
        // Pixel sizes are turned into strings by concatenation, for example 1920 becomes "1920".
        // They reflect the display orientation at the moment of the call.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        screen_height = displayMetrics.heightPixels + "";
        screen_width = displayMetrics.widthPixels + "";
    }
    public String getUserAgent() {
        return mUserAgent;
    }

    public void setUserAgent(String userAgent) {
        mUserAgent = userAgent;
    }

    public String getChannel() {
        return mChannel;
    }

    public void setChannel(String channel) {
        this.mChannel = channel;
    }

    public String getUdid() {
        return mUdid;
    }

    public void setUdid(String udid) {
        this.mUdid = udid;
    }

    public String getUuid() {
        return mUuid;
    }

    public void setUuid(String uuid) {
        this.mUuid = uuid;
    }

    public String getSsid() {
        return mSsid;
    }

    public void setSsid(String ssid) {
        mSsid = ssid;
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        mToken = token;
    }

    public String getPkgName() {
        return mPkgName;
    }

    public void setPkgName(String pkgName) {
        this.mPkgName = pkgName;
    }
}
