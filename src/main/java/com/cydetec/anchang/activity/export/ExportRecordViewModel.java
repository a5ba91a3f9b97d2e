/*
 * Sends two network requests and publishes their outcomes through LiveData, not return values.
 * getRecordData fetches one page of export records into mRecordliveData. exportLedger submits an
 * export for a project and two date ranges and posts the result to mExportliveData. Both
 * network-error paths set null, so observers must treat null as failure. Each LiveData is shared
 * across calls, so a later response replaces an earlier one, and observers see only the latest.
 */
package com.cydetec.anchang.activity.export;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.torneza.newlink.httpservice.adapter.callAdapter.HttpCall;
import com.torneza.newlink.httpservice.model.ListVo;
import com.torneza.newlink.httpservice.model.Result;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.NewApiClient;
import com.cydetec.anchang.RequestApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

public class ExportRecordViewModel extends ViewModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds the most recent page result, or null after a network failure.
     */
    public MutableLiveData<Result<ListVo<ExportRecordBean>>> mRecordliveData = new MutableLiveData<>();
    /**
     * Written by every exportLedger call and returned to its caller.
     */
    public MutableLiveData<Result> mExportliveData = new MutableLiveData<>();

    /**
     * The page number is sent unchanged as the "page" string parameter, with no range check here.
     */
    public void getRecordData(int page) {
        if (PatchProxy.proxy(new Object[]{new Integer(page)}, this, changeQuickRedirect, false, 3362,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        NewApiClient.create(RequestApi.class).getExportRecordData(map).enqueue(new SimpleCallback<Result<ListVo<ExportRecordBean>>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(HttpCall<Result<ListVo<ExportRecordBean>>> call, Result<ListVo<ExportRecordBean>> response) {
                if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 3364,
                        new Class[]{HttpCall.class, Result.class}, void.class).isSupported) {
                    return;
                }
                // Replaces the previous value, so observers get one page at a time and must append
                // pages themselves.
                mRecordliveData.setValue(response);
            }

            @Override
            public void onNetworkError(HttpCall<Result<ListVo<ExportRecordBean>>> call, Throwable tr) {
                if (PatchProxy.proxy(new Object[]{call, tr}, this, changeQuickRedirect, false, 3365,
                        new Class[]{HttpCall.class, Throwable.class}, void.class).isSupported) {
                    return;
                }
                // Runs the base error handling first, then publishes null so the observer can end
                // its loading state.
                super.onNetworkError(call, tr);
                mRecordliveData.setValue(null);
            }
        });
    }

    /**
     * Returns the shared mExportliveData immediately, before the request completes, so it may
     * still hold a previous call's result until the new callback fires.
     */
    public LiveData<Result> exportLedger(String id, String intentionTimeStart, String intentionTimeEnd, String signingTimeStart, String signingTimeEnd) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{id, intentionTimeStart, intentionTimeEnd, signingTimeStart, signingTimeEnd},
                this, changeQuickRedirect, false, 3363,
                new Class[]{String.class, String.class, String.class, String.class, String.class}, LiveData.class);
        if (proxyResult.isSupported) {
            return (LiveData) proxyResult.result;
        }
        // HashMap accepts null values, so any null argument is stored under its key as is.
        Map<String, String> map = new HashMap<>();
        map.put("project_id", id);
        map.put("gold_pay_start_time", intentionTimeStart);
        map.put("gold_pay_end_time", intentionTimeEnd);
        map.put("order_pay_start_time", signingTimeStart);
        map.put("order_pay_end_time", signingTimeEnd);
        NewApiClient.create(RequestApi.class).exportLedger(map).enqueue(new SimpleCallback<Result>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(HttpCall<Result> call, Result response) {
                if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 3366,
                        new Class[]{HttpCall.class, Result.class}, void.class).isSupported) {
                    return;
                }
                mExportliveData.setValue(response);
            }

            @Override
            public void onNetworkError(HttpCall<Result> call, Throwable tr) {
                if (PatchProxy.proxy(new Object[]{call, tr}, this, changeQuickRedirect, false, 3367,
                        new Class[]{HttpCall.class, Throwable.class}, void.class).isSupported) {
                    return;
                }
                // A network failure publishes null, distinct from a Result that arrives from the
                // server.
                mExportliveData.setValue(null);
            }
        });

        return mExportliveData;
    }


}
