/*
 * Holds LiveData that a takelook list screen observes, and fills it from three network calls made
 * through NewApiClient and RequestApi. getProjectList publishes the project list, or null on error
 * or an empty result. getLookAuditNum publishes the audit counts only when the list is non-empty,
 * and otherwise leaves the last value in place. getOnlineLookList builds the query map from its
 * arguments and publishes the page data, or null when there is no data or the network fails.
 * mActionLiveData and mConsultantLiveData are not set by any method in this class.
 */
package com.cydetec.anchang.activity.takelook;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.text.TextUtils;

import com.torneza.newlink.httpservice.adapter.callAdapter.HttpCall;
import com.torneza.newlink.httpservice.model.Result;
import com.torneza.newlink.libbase.net.callback.AbsNetWorkCallback;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.NewApiClient;
import com.cydetec.anchang.RequestApi;
import com.cydetec.anchang.activity.visit.VisitResultBean;
import com.cydetec.anchang.entity.VisitListEntity;
import com.cydetec.anchang.view.selectproject.ProjectBean;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 带看列表
 */
public class TakeLookViewModel extends ViewModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    //项目列表
    public MutableLiveData<List<ProjectBean>> mProjectList = new MutableLiveData<>();
    // 审核个数
    public MutableLiveData<List<LookAuditNumBean>> mAuditNumList = new MutableLiveData<>();
    public MutableLiveData<VisitListEntity.DataBean> mTakeLookList = new MutableLiveData<>();

    /**
     * Neither of these two LiveData fields is written by the methods in this class.
     */
    public MutableLiveData<Integer> mActionLiveData = new MutableLiveData<>();
    public MutableLiveData<VisitResultBean.ConsultantBean> mConsultantLiveData = new MutableLiveData<>();

    /**
     *  简单版本项目列表
     */
    public void getProjectList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4663, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        NewApiClient.create(RequestApi.class)
                .getSimpleProjectList2()
                .enqueue(new AbsNetWorkCallback<Result<List<ProjectBean>>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onError(String errorMessage, Throwable throwable) {
                        if (PatchProxy.proxy(new Object[]{errorMessage, throwable}, this, changeQuickRedirect, false, 4666, new Class[]{String.class, Throwable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Setting null on error gives observers one signal for both failure and an
                        // empty result, so the screen must handle null.
                        mProjectList.setValue(null);
                    }

                    @Override
                    public void onResponse(Result<List<ProjectBean>> response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 4667, new Class[]{Result.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // A null response, a response without data, and an empty list all end up
                        // as null.
                        if (response != null && response.hasData() && CollectionUtil.isNotEmpty(response.data)) {
                            mProjectList.setValue(response.data);
                        } else {
                            mProjectList.setValue(null);
                        }
                    }

                });
    }

    public void getLookAuditNum() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4664, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        NewApiClient.create(RequestApi.class)
                .getLookAuditNum()
                .enqueue(new SimpleCallback<Result<List<LookAuditNumBean>>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResponse(HttpCall<Result<List<LookAuditNumBean>>> call, Result<List<LookAuditNumBean>> response) {
                        if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 4668, new Class[]{HttpCall.class, Result.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // With no data or an empty list nothing is set, so observers keep the
                        // previous counts; there is no error override, so a failed call changes
                        // nothing.
                        if (response != null && response.hasData() && CollectionUtil.isNotEmpty(response.data)) {
                            mAuditNumList.setValue(response.data);
                        }
                    }
                });


    }

    public void getOnlineLookList(String projectId, String status, int currentPage, String sortType, String topId,String landStatus) {
        if (PatchProxy.proxy(new Object[]{projectId, status, new Integer(currentPage), sortType, topId,landStatus}, this, changeQuickRedirect, false, 4665, new Class[]{String.class, String.class, Integer.TYPE, String.class, String.class,String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Example: page 3 is sent as "3". project_id, status and sort_by are always put, even when
        // null, while the two optional filters are added only when non-empty.
        Map<String, String> params = new HashMap<>();
        params.put("project_id", projectId);
        params.put("status", status);
        params.put("current_page", String.valueOf(currentPage));
        params.put("sort_by", sortType);
        if (!TextUtils.isEmpty(landStatus)) {
            params.put("consultant_visit_status", landStatus);
        }
        if (!TextUtils.isEmpty(topId)) {
            params.put("top_id", topId);
        }

        NewApiClient.create(RequestApi.class)
                .getTakeLookList(params)
                .enqueue(new SimpleCallback<Result<VisitListEntity.DataBean>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResponse(HttpCall<Result<VisitListEntity.DataBean>> call, Result<VisitListEntity.DataBean> response) {
                        if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 4669, new Class[]{HttpCall.class, Result.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Unlike the other two methods, an empty page is still published as long
                        // as hasData holds.
                        if (response != null && response.hasData()) {
                            mTakeLookList.setValue(response.data);
                        } else {
                            mTakeLookList.setValue(null);
                        }
                    }

                    @Override
                    public void onNetworkError(HttpCall<Result<VisitListEntity.DataBean>> call, Throwable t) {
                        if (PatchProxy.proxy(new Object[]{call, t}, this, changeQuickRedirect, false, 4670, new Class[]{HttpCall.class, Throwable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The base network error handling runs first, and then null is published
                        // so the observer can end its loading state.
                        super.onNetworkError(call, t);
                        mTakeLookList.setValue(null);
                    }

                });
    }


}
