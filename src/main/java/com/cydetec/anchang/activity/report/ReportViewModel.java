/*
 * Holds the LiveData a report screen observes and fills it from three asynchronous requests: audit
 * counts, a paged subscribe report list, and a report operation. Each callback posts its outcome
 * with setValue, which Android requires to run on the main thread. A null value in the report list
 * or operation stream signals failure, while audit-count errors leave the audit list unchanged.
 */
package com.cydetec.anchang.activity.report;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.text.TextUtils;

import com.torneza.newlink.httpservice.adapter.callAdapter.HttpCall;
import com.torneza.newlink.httpservice.model.ListVo;
import com.torneza.newlink.httpservice.model.Result;
import com.torneza.newlink.libbase.net.callback.AbsNetWorkCallback;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.NewApiClient;
import com.cydetec.anchang.MyApplication;
import com.cydetec.anchang.RequestApi;
import com.cydetec.anchang.activity.takelook.LookAuditNumBean;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportViewModel extends ViewModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Updated only with non-empty data; an empty list or an error keeps the previous value.
     */
    public MutableLiveData<List<LookAuditNumBean>> auditNumList = new MutableLiveData<>();
    /**
     * Gets the raw Result whether or not it succeeded, or null after a network error.
     */
    public MutableLiveData<Result<ListVo<SubscribeReportBean>>> mSubscribeReportList = new MutableLiveData<>();
    /**
     * Gets the Result only on success, null on a failed Result or network error; a null Result
     * from the server posts nothing.
     */
    public MutableLiveData<Result> mReportAction = new MutableLiveData<>();

    public void getAuditNum() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4449, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        NewApiClient.create(RequestApi.class).getRegisterAuditNum().enqueue(new AbsNetWorkCallback<Result<List<LookAuditNumBean>>>() {
            @Override
            public void onResponse(Result<List<LookAuditNumBean>> result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 4452, new Class[]{Result.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Both checks must pass, so a Result that has data but an empty list posts
                // nothing; onError below is empty, so observers see no change on failure.
                if (result.hasData() && CollectionUtil.isNotEmpty(result.data)) {
                    auditNumList.setValue(result.data);
                }
            }

            @Override
            public void onError(String errorMessage, Throwable t) {

            }
        });
    }


    public void getSubscribeReportList(String status, int pageNum, int pageSize) {


        // When the proxy handles the call, no request is sent and mSubscribeReportList is not
        // updated.
        if (PatchProxy.proxy(new Object[]{status, new Integer(pageNum), new Integer(pageSize)}, this, changeQuickRedirect, false, 4450, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // pageNum goes out as a string and pageSize as an int; status is passed through unchanged.
        NewApiClient.create(RequestApi.class).getSubscribeReport(status, String.valueOf(pageNum), pageSize).enqueue(new SimpleCallback<Result<ListVo<SubscribeReportBean>>>() {
            @Override
            public void onResponse(HttpCall<Result<ListVo<SubscribeReportBean>>> call, Result<ListVo<SubscribeReportBean>> result) {

                if (PatchProxy.proxy(new Object[]{call, result}, this, changeQuickRedirect, false, 4453, new Class[]{HttpCall.class, Result.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Posted without checking success, so observers must inspect the Result
                // themselves.
                mSubscribeReportList.setValue(result);
            }

            @Override
            public void onNetworkError(HttpCall<Result<ListVo<SubscribeReportBean>>> call, Throwable t) {

                if (PatchProxy.proxy(new Object[]{call, t}, this, changeQuickRedirect, false, 4454, new Class[]{HttpCall.class, Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The default SimpleCallback handling runs before null is posted.
                super.onNetworkError(call, t);

                mSubscribeReportList.setValue(null);
            }
        });
    }


    /**
     * 报备操作，结果通过 mReportAction 下发
     */
    public MutableLiveData<Result> actionReport(String projectId,String phone, String id_card, String name,String invalid_reason, int operate_type) {
        // When the proxy handles the call, its result is returned in place of mReportAction and no
        // request is sent.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{projectId, phone, id_card, name, invalid_reason, new Integer(operate_type)}, this, changeQuickRedirect, false, 4451, new Class[]{String.class, String.class, String.class, String.class, String.class, Integer.TYPE}, MutableLiveData.class);
        if (proxyResult.isSupported) {
            return (MutableLiveData) proxyResult.result;
        }

        // phone and invalid_reason are left out when null or empty; project_id, idcard and name
        // are always put, even when null, and operate_type is sent as text, e.g. 3 becomes "3".
        Map<String, String> param = new HashMap<>();
        param.put("project_id", projectId);
        if(!TextUtils.isEmpty(phone)){
            param.put("phone", phone);
        }
        param.put("idcard", id_card);
        param.put("operate_type", String.valueOf(operate_type));
        param.put("name", name);
        if(!TextUtils.isEmpty(invalid_reason)){
            param.put("invalid_reason", invalid_reason);
        }
        NewApiClient.create(RequestApi.class).operationSubscribeReport(param).enqueue(new SimpleCallback<Result>() {
            @Override
            public void onResponse(HttpCall<Result> call, Result result) {

                if (PatchProxy.proxy(new Object[]{call, result}, this, changeQuickRedirect, false, 4455, new Class[]{HttpCall.class, Result.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (null != result) {
                    if (result.isSuccess()) {
                        mReportAction.setValue(result);
                    } else {
                        mReportAction.setValue(null);
                        // The toast shows the server's error text after observers have been given
                        // null.
                        ToastUtil.toast(MyApplication.getInstance(),result.error);
                    }
                }

            }

            @Override
            public void onNetworkError(HttpCall<Result> call, Throwable t) {
                if (PatchProxy.proxy(new Object[]{call, t}, this, changeQuickRedirect, false, 4456, new Class[]{HttpCall.class, Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onNetworkError(call, t);
                mReportAction.setValue(null);
            }
        });
        // Returns the same shared LiveData on every call, so anyone observing an earlier call's
        // return value also receives later results.
        return mReportAction;
    }
}
