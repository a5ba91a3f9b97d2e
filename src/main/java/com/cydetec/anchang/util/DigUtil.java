/*
 * Sends analytics events. dig posts a click to the app API, first fetching and storing a city id
 * when none is in AppConfig. dig3 builds a parameter map from AppConfig, MyApplication fields and
 * package info, and hands it to DigStaticDemo. dig3 keeps a small amount of state on MyApplication
 * between calls: a session ssid and the previous page's uicode, which becomes the next call's
 * refer.
 */
package com.cydetec.anchang.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.torneza.newlink.libcore.config.AppConfig;
import com.cydetec.anchang.MyApplication;
import com.cydetec.anchang.api.ApiClient;
import com.cydetec.anchang.entity.City;
import com.cydetec.anchang.entity.DigBean;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class DigUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String ssid;

    public static void dig(final String anchang_click) {
        if (PatchProxy.proxy(new Object[]{anchang_click}, null, changeQuickRedirect, true, 5662, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // With no stored city_id, the event waits for the city lookup. It is dropped if that
        // request fails or the response does not pass BeanCheckUtil.check.
        if (TextUtils.isEmpty(AppConfig.getAppConfig(MyApplication.getInstance()).get("city_id"))) {
            //获取city
            ApiClient.newBuild().getCityid("", "").callBack(new ApiClient.RequestCallBack2<String>() {
                @Override
                public void onFailure(HttpException e, String s) {
                    if (PatchProxy.proxy(new Object[]{e, s}, this, changeQuickRedirect, false, 5665, new Class[]{HttpException.class, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    LogUtils.e(s);
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if (PatchProxy.proxy(new Object[]{responseInfo}, this, changeQuickRedirect, false, 5666, new Class[]{ResponseInfo.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    LogUtils.e(responseInfo.result);
                    if (BeanCheckUtil.check(responseInfo.result, City.class) == 0) {
                        City city = JSON.parseObject(responseInfo.result, City.class);
                        String cityid = city.getData().getCity_id();
                        // Storing the id first lets later dig calls skip the lookup and go
                        // straight to sendDig.
                        AppConfig.getAppConfig(MyApplication.getInstance()).set("city_id", cityid);
                        sendDig(anchang_click, cityid);
                    }
                }
            });
        } else {
            sendDig(anchang_click, AppConfig.getAppConfig(MyApplication.getInstance()).get("city_id"));
        }
    }

    private static void sendDig(String anchang_click, String cityid) {
        if (PatchProxy.proxy(new Object[]{anchang_click, cityid}, null, changeQuickRedirect, true, 5663, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        ApiClient.newBuild().dig(anchang_click, cityid).callBack(new ApiClient.RequestCallBack2<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                if (PatchProxy.proxy(new Object[]{e, s}, this, changeQuickRedirect, false, 5667, new Class[]{HttpException.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                LogUtils.e(s);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (PatchProxy.proxy(new Object[]{responseInfo}, this, changeQuickRedirect, false, 5668, new Class[]{ResponseInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The response is only logged; a failed post is not retried.
                LogUtils.e(JSON.toJSONString(responseInfo));
            }
        });

    }

    public static void dig3(String pro_uicode, String anchang_click, String stt) {
        if (PatchProxy.proxy(new Object[]{pro_uicode, anchang_click, stt}, null, changeQuickRedirect, true, 5664, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        AppConfig instance = AppConfig.getAppConfig(MyApplication.getInstance());
        long time = System.currentTimeMillis();
        String eventid = "";
        // When both are empty the id is "1,3". A non-empty click gives "10305" even if stt is also
        // set, and stt alone gives "2".
        if (TextUtils.isEmpty(anchang_click) && TextUtils.isEmpty(stt)) {
            eventid = "1,3";
        } else if (!TextUtils.isEmpty(anchang_click)) {
            eventid = "10305";
        } else if (!TextUtils.isEmpty(stt)) {
            eventid = "2";
        }
        Map<String, String> map = new HashMap<>();
        map.put("projectId", "anchang");
        // "no_uicode" is a marker that becomes an empty string, both here and for the refer below.
        if (!TextUtils.isEmpty(pro_uicode) && pro_uicode.equals("no_uicode")) {
            pro_uicode = "";
        }
        map.put("uiCode", pro_uicode);
        map.put("eventId", eventid);
        //上一个页面的uicode作为refer
        String pre_uicode = MyApplication.getInstance().pro_uicode;
        if (!TextUtils.isEmpty(pre_uicode) && pre_uicode.equals("no_uicode")) {
            pre_uicode = "";
        }
        map.put("refer", pre_uicode);
        map.put("uuid", instance.get("uuid"));
        map.put("udid", ApiClient.CYDETEC_DEVICE_ID);
        map.put("ucid", instance.get("agent_id"));
        if (TextUtils.isEmpty(MyApplication.getInstance().ssid)) {
            // The session id is created once and kept on the application object, so every event in
            // the process shares it.
            MyApplication.getInstance().ssid = UUID.randomUUID().toString();
        }
        map.put("ssid", MyApplication.getInstance().ssid);
        map.put("cityId", instance.get("city_id"));
        map.put("time", time + "");
        if (!TextUtils.isEmpty(stt)) {
            map.put("stt", stt);
        }
        //处理版本号  environment为4时追加versionCode
        String version = MyApplication.getInstance().getPackageInfo().versionName;
        if (ApiClient.environment == 4) {
            // For example, versionName "1.0" with versionCode 7 becomes "1.0.7" when environment
            // is 4.
            version += "." + MyApplication.getInstance().getPackageInfo().versionCode;
        }
        map.put("appVersion", version);
        if (!TextUtils.isEmpty(anchang_click)) {
            //action
            DigBean.ActionBean actionBean = new DigBean.ActionBean();
            actionBean.setAnchang_click(anchang_click);
            map.put("action", JSON.toJSONString(actionBean));
        }
        //两个uicode都为空时不打点
        if (!TextUtils.isEmpty(pro_uicode) || !TextUtils.isEmpty(pre_uicode)) {
            // The map is still dropped here if DigStaticDemo.init has not run.
            DigStaticDemo.getInstance().sendData(map);
        }

        //有stt时记录当前uicode，供下次作为refer
        if (!TextUtils.isEmpty(stt)) {
            // The value stored is the one after "no_uicode" was blanked, so a marker page leaves
            // an empty refer for the next event.
            MyApplication.getInstance().pro_uicode = pro_uicode;
        }
    }
}
