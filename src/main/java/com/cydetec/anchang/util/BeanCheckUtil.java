/*
 * Classifies a JSON response string by its "errno" field, and checks that the whole text maps onto
 * a given class, returning one of five status codes. checkBaseView applies the same rules and also
 * pushes the outcome to a BaseView: exit on the auth range, and an error message otherwise. Both
 * methods first offer the call to PatchProxy.
 */
package com.cydetec.anchang.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cydetec.anchang.activity.BaseView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class BeanCheckUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * json解析检查
     * <p>
     * return 0 证明没有任何错误；1证明json解析有问题,请查看日志;2证明code异常;3证明errno不为0；
     * 4证明鉴权失败
     */
    public static int check(String json, Class clazz) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{json, clazz}, null, changeQuickRedirect, true, 5648, new Class[]{String.class, Class.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return (int) proxy.result;
        }
        try {
            JSONObject object = JSON.parseObject(json);
            // errno has to come back as an Integer; a missing, string or boolean errno takes the
            // branch that returns 2.
            if (object.get("errno") instanceof Integer) {
                int code = object.getInteger("errno");
                // The range test runs before the generic non-zero test, so errno 100003 yields 4
                // while 100010 yields 3.
                if (code >= 100000 && code < 100010) {
                    LogUtils.e(object.getString("error"));
                    return 4;
                }
                if (code != 0) {
                    LogUtils.e(object.getString("error"));
                    return 3;
                }
                //code = 0 情况下data异常 抛异常 捕获返回1
                JSON.parseObject(json, clazz);
                // The typed object is thrown away; the parse only proves the body fits clazz.
                return 0;
            } else {
                LogUtils.e("errno异常");
                return 2;
            }
        } catch (Exception e) {
            // Any exception in the try block ends here with code 1, including malformed text and a
            // failed typed parse.
            e.printStackTrace();
            LogUtils.e("json异常");
            return 1;
        }

    }

    public static int checkBaseView(String json, Class clazz, BaseView baseView) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{json, clazz, baseView}, null, changeQuickRedirect, true, 5649, new Class[]{String.class, Class.class, BaseView.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return (int) proxy.result;
        }
        try {
            JSONObject object = JSON.parseObject(json);
            if (object.get("errno") instanceof Integer) {
                int code = object.getInteger("errno");
                if (code >= 100000 && code < 100010) {
                    LogUtils.e(object.getString("error"));
                    // Only the auth range triggers exit; every other failure goes through
                    // baseView.error.
                    baseView.exit();
                    return 4;
                }
                if (code != 0) {
                    LogUtils.e(object.getString("error"));
                    baseView.error(object.getString("error"));
                    return 3;
                }
                //code = 0 情况下data异常 抛异常 捕获返回1
                JSON.parseObject(json, clazz);
                return 0;
            } else {
                LogUtils.e("errno异常");
                // For codes 2 and 1 the raw JSON is appended to the message shown to the view.
                baseView.error("errno异常" + json);
                return 2;
            }
        } catch (Exception e) {
            // An exception thrown by baseView.exit or baseView.error inside the try also lands
            // here, so the view can get a further error call and the result becomes 1.
            e.printStackTrace();
            LogUtils.e("json异常");
            baseView.error("json异常" + json);
            return 1;
        }

    }
}
