/*
 * Sends a phone number to the subscribe-report endpoint and exposes the outcome as LiveData.
 * querySubscribeReport starts an asynchronous request through NewApiClient and returns
 * subscribeList at once. The callback later sets subscribeList to the successful Result, or to
 * null on any failure. Because every query from this ViewModel writes into the same LiveData
 * instance, it holds only the latest outcome.
 */
package com.cydetec.anchang.activity.reportsearch;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.torneza.newlink.httpservice.adapter.callAdapter.HttpCall;
import com.torneza.newlink.httpservice.model.ListVo;
import com.torneza.newlink.httpservice.model.Result;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.NewApiClient;
import com.cydetec.anchang.MyApplication;
import com.cydetec.anchang.RequestApi;
import com.cydetec.anchang.activity.report.SubscribeReportBean;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

public class ReportSearchViewModel extends ViewModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This field is never replaced, so observers attached during earlier calls also receive later
     * results. A value of null means the last query failed.
     */
    private MutableLiveData<Result<ListVo<SubscribeReportBean>>> subscribeList = new MutableLiveData<>();

    public ReportSearchViewModel() {
    }

    /**
     * Returns before the request finishes, so the value readable right away may still be from an
     * earlier query. A null phone is sent as the text "null", because String.valueOf turns a null
     * object into that text.
     */
    public LiveData<Result<ListVo<SubscribeReportBean>>> querySubscribeReport(String phone) {
        // When changeQuickRedirect routes this method elsewhere, the proxy reports isSupported and
        // its result is returned without running the body. Every proxy check in this file follows
        // the same pattern.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{phone}, this, changeQuickRedirect, false,
            4570, new Class[]{String.class},
            LiveData.class
        );
        if (proxy.isSupported) {
            return (LiveData) proxy.result;
        }
        Map<String, String> params = new HashMap();
        params.put("phone", String.valueOf(phone));
        ((RequestApi) NewApiClient.create(
            RequestApi.class)).operationSubscribeReport(params).enqueue(new SimpleCallback<Result>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onResponse(HttpCall<Result> call, Result result) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{call, result}, this, changeQuickRedirect, false,
                    4571, new Class[]{HttpCall.class,
                            Result.class},
                    Void.TYPE
                );
                if (proxy.isSupported) {
                    return;
                }
                // A null result publishes null so observers can stop loading. A non-success result
                // toasts result.error and also publishes null, so observers are notified.
                if (result != null) {
                    if (result.isSuccess()) {
                        ReportSearchViewModel.this.subscribeList.setValue(result);
                    } else {
                        ToastUtil.toast(MyApplication.getInstance(), result.error);
                        ReportSearchViewModel.this.subscribeList.setValue(null);
                    }
                } else {
                    ReportSearchViewModel.this.subscribeList.setValue(null);
                }

            }

            public void onNetworkError(HttpCall<Result> call, Throwable e) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{call, e}, this, changeQuickRedirect, false,
                    4572, new Class[]{HttpCall.class,
                            Throwable.class},
                    Void.TYPE
                );
                if (proxy.isSupported) {
                    return;
                }
                // The base callback's error handling runs first. Publishing null afterwards still
                // triggers observers, which lets the fragment's observer end its loading state.
                super.onNetworkError(call, e);
                ReportSearchViewModel.this.subscribeList.setValue(null);
            }
        });
        return this.subscribeList;
    }
}
