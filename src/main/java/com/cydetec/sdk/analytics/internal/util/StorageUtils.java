/*
 * Builds the event bean sent to the server. It takes app version, dependency ids, network type,
 * carrier, first-day flag and user id from the SDK dependency, the sensors API and network
 * helpers. The external variant builds the same bean, then stamps the time and copies current and
 * previous page data from ActivityStateManager onto its public fields.
 */
package com.cydetec.sdk.analytics.internal.util;

import android.content.Context;
import android.text.TextUtils;

import com.cydetec.common.dig.DigUtils;
import com.cydetec.common.dig.sensors.MySensorsDataAPI;
import com.cydetec.common.utils.ContextHolder;
import com.cydetec.common.utils.base.NetworkUtil;
import com.cydetec.sdk.analytics.AnalyticsSdk;
import com.cydetec.sdk.analytics.dependency.AnalyticsSdkDependency;
import com.cydetec.sdk.analytics.internal.appstate.lifecycle.ActivityStateManager;
import com.cydetec.sdk.analytics.internal.storage.bean.AnalyticsEventBean;

public class StorageUtils {

    /**
     * 填充埋点事件数据(SDK内部)
     *
     * @return 要上传到服务器的埋点事件数据
     */
    public static AnalyticsEventBean newAnalyticsEventBean() {
        AnalyticsSdkDependency analyticsSdkDep = AnalyticsSdk.getDependency();

        Context context = ContextHolder.appContext();
        String md = DigUtils.getNetworkProvider(context);
        // NetworkUtil's int code is narrowed to byte before mapping, so only its low 8 bits select
        // a case.
        String nt = getConnectionType((byte) NetworkUtil.getConnectionType(context));
        // The wifi flag comes from the mapped label: code 1 gives "wifi" and so "1"; every other
        // code gives "0".
        String wifi = TextUtils.equals(nt, "wifi") ? "1" : "0";
        String dayone = MySensorsDataAPI.getInstance().isFirstDay() ? "1" : "0";
        // The login id is used when set; a null or empty one falls back to the distinct id.
        String host = MySensorsDataAPI.getInstance().getLoginId();
        if (TextUtils.isEmpty(host)) {
            host = MySensorsDataAPI.getInstance().getDistinctId();
        }

        // Arguments are positional; the zeros and nulls are left unset here, and the external
        // variant writes timestamp and page fields onto the bean directly afterwards.
        return new AnalyticsEventBean(
                DeviceUtils.getAppVersion(),
                "2.0.2",
                analyticsSdkDep.getUcid(),
                analyticsSdkDep.getProductId(),
                analyticsSdkDep.getSsid(),
                analyticsSdkDep.getCityId(),
                nt,
                wifi,
                md,
                0L,
                0.0,
                0.0,
                null,
                null,
                null,
                null,
                null,
                null,
                dayone,
                null,
                null,
                null,
                host,
                null);
    }

    /**
     * 填充埋点事件数据(SDK外部)
     *
     * @return 要上传到服务器的埋点事件数据
     */
    public static AnalyticsEventBean newAnalyticsEventBeanForExternalEvent() {
        AnalyticsEventBean eventBean = newAnalyticsEventBean();

        eventBean.mTimestamp = AnalyticsTools.getEventTime();

        // Page and referer values are whatever ActivityStateManager holds at call time, the
        // current and previous activity, not the caller of this method.
        ActivityStateManager stateManager = ActivityStateManager.getInstance();
        eventBean.mUiCode = stateManager.getCurrentUiCode();
        eventBean.mPageClassName = stateManager.getCurrentActivityClass();
        eventBean.mRefererUiCode = stateManager.getPreviousUiCode();
        eventBean.mRefererClassName = stateManager.getPreviousActivityClass();
        return eventBean;
    }

    /**
     * 获取当前连接类型
     */
    private static String getConnectionType(byte connType) {
        String nt;
        switch (connType) {
            case 1:
                nt = "wifi";
                break;
            case 2:
                nt = "2g";
                break;
            case 3:
                nt = "3g";
                break;
            case 4:
                nt = "4g";
                break;
            case 99:
                nt = "disconnected";
                break;
            // Every code outside 1 to 4 and 99 maps to "unknown".
            default:
                nt = "unknown";
        }
        return nt;
    }
}
