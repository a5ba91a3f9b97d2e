/*
 * Fetches guidance information for the current device's brand, model and OS release from
 * GuidanceApi and opens the returned whitelist setting page in a web activity. The request runs on
 * the IM scheduler and its result is delivered on the Android main thread, where the toasts and
 * the activity jump take place.
 */
package com.cydetec.sdk.chatui.util;

import android.content.Context;
import android.os.Build;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.net.api.GuidanceApi;
import com.cydetec.sdk.chatui.net.response.ChatGuidanceInfo;
import com.cydetec.sdk.chatui.redpoint.handler.WhiteSetingRedPoint;
import com.cydetec.sdk.im.net.IMNetManager;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.util.IMExecutor;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Description：选项帮助类
 */
public class OptionUtil {
    private static final String TAG = "OptionUtil";

    public static void openGuidance(final Context context, final boolean isFromMenu) {

        String brand = Build.BRAND;
        String model = Build.MODEL;
        String systemVersion = Build.VERSION.RELEASE;

        IMNetManager.getInstance().createApi(GuidanceApi.class).guidance(brand,model,systemVersion)
                .subscribeOn(IMExecutor.getIMScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse<ChatGuidanceInfo>>() {
                    @Override
                    public void call(BaseResponse<ChatGuidanceInfo> response) {
                        if (response == null){
                            return;
                        }

                        // A nonzero errno means the request failed on the server side: its error
                        // text is trimmed and shown, and no page is opened.
                        if (response.errno != 0) {
                            ToastUtil.toast(context, StringUtil.trim(response.error));
                            return;
                        }

                        ChatGuidanceInfo result = response.data;

                        ChatUiSdk.getChatJumpActivityDependency().jumpToCommonWebActivity(context,
                                null, result.whitelist_setting);

                        // The red point is marked read and the click is counted only for menu
                        // launches, and only after a successful response, so a failed request
                        // leaves the red point in place.
                        if (isFromMenu) {//引导页是否是从菜单面板打开的
                            new WhiteSetingRedPoint().setHasRead();//小红点
                            ChatUiSdk.getChatStatisticalAnalysisDependency().onGuidanceIconClickEvent();//统计点击事件
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors raised by the request end up here instead of in the success
                        // callback; the error is logged and a generic network error string is
                        // shown as a toast.
                        Logg.e(TAG, "openGuidance error", throwable);
                        ToastUtil.toast(context, context.getString(R.string.chatui_network_error));
                    }
                });
    }
}
