/*
 * Wraps three server requests, and each one delivers its result into a LiveData field created once
 * in the constructor and kept for the ViewModel's life. getProjectList and getFullMobileData
 * return their LiveData directly. Customer-list results come through a separate getter, so a
 * screen can observe once and then trigger any number of page requests into the same LiveData. For
 * the project and customer requests, a missing result or a network error becomes a null value
 * rather than an exception.
 */
package com.cydetec.anchang.activity.vrcustomer;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.torneza.newlink.httpservice.adapter.callAdapter.HttpCall;
import com.torneza.newlink.httpservice.model.ListVo;
import com.torneza.newlink.httpservice.model.Result;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.NewApiClient;
import com.ke.base.deviceinfo.utils.Tools;
import com.cydetec.anchang.RequestApi;
import com.cydetec.anchang.view.selectproject.ProjectBean;
import com.cydetec.common.utils.collect.CollectionUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VrCustomerViewModel extends ViewModel {

    /**
     * Because these fields are reused, repeated calls push new values into the same LiveData, and
     * observers see only the latest response.
     */
    private MutableLiveData<List<ProjectBean>> mProjectLiveData;
    private MutableLiveData<ListVo<VrCustomerEntity>> mCustomerLiveData;
    private MutableLiveData<Result<FullMobileInfo>> fullMobileLiveData;

    public VrCustomerViewModel() {
        mProjectLiveData = new MutableLiveData<>();
        mCustomerLiveData = new MutableLiveData<>();
        fullMobileLiveData = new MutableLiveData<>();
    }

    /**
     * Always sends is_simple=1 and adds type only when it is non-null. Returns at once; the value
     * arrives later through the callback.
     */
    public LiveData<List<ProjectBean>> getProjectList(String type) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("is_simple", "1");
        if (type != null) {
            paramsMap.put("type", type);
        }
        NewApiClient.create(RequestApi.class).getSimpleProjectList(paramsMap)
                .enqueue(new SimpleCallback<Result<List<ProjectBean>>>() {
                    @Override
                    public void onResponse(HttpCall<Result<List<ProjectBean>>> call, Result<List<ProjectBean>> result) {
                        // An empty project list is turned into null as well, so observers cannot
                        // tell it apart from a failure.
                        if (result != null && result.hasData() && CollectionUtil.isNotEmpty(result.data)) {
                            mProjectLiveData.setValue(result.data);
                        } else {
                            mProjectLiveData.setValue(null);
                        }
                    }

                    @Override
                    public void onNetworkError(HttpCall<Result<List<ProjectBean>>> call, Throwable tr) {
                        super.onNetworkError(call, tr);
                        mProjectLiveData.setValue(null);
                    }
                });
        return mProjectLiveData;
    }

    public LiveData<ListVo<VrCustomerEntity>> getCustomerLiveData() {
        return mCustomerLiveData;
    }

    /**
     * The page is always sent, as a string. project_id is sent when it is non-null, and every
     * other filter only when Tools.isNotEmpty accepts it; the keyword is sent under
     * key_word_search. For example, page 2 with keyword "abc" and the other filters empty sends
     * page=2, project_id and key_word_search=abc.
     */
    public void getOnLineCustomerList(String project_id, String gold_pay_start_time, String gold_pay_end_time,
                                      String start_time, String end_time, String keyWord, int page) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("page", String.valueOf(page));
        if (project_id != null) {
            paramsMap.put("project_id", project_id);
        }
        if (Tools.isNotEmpty(start_time)) {
            paramsMap.put("start_time", start_time);
        }
        if (Tools.isNotEmpty(end_time)) {
            paramsMap.put("end_time", end_time);
        }
        if (Tools.isNotEmpty(gold_pay_start_time)) {
            paramsMap.put("gold_pay_start_time", gold_pay_start_time);
        }
        if (Tools.isNotEmpty(gold_pay_end_time)) {
            paramsMap.put("gold_pay_end_time", gold_pay_end_time);
        }
        if (Tools.isNotEmpty(keyWord)) {
            paramsMap.put("key_word_search", keyWord);
        }
        NewApiClient.create(RequestApi.class).getOnlineCustomerList(paramsMap)
                .enqueue(new SimpleCallback<Result<ListVo<VrCustomerEntity>>>() {
                    @Override
                    public void onResponse(HttpCall<Result<ListVo<VrCustomerEntity>>> call, Result<ListVo<VrCustomerEntity>> result) {
                        // Unlike the project list, a page with an empty list is still delivered as
                        // non-null, so callers must check voList themselves.
                        if (result != null && result.hasData()) {
                            mCustomerLiveData.setValue(result.data);
                        } else {
                            mCustomerLiveData.setValue(null);
                        }
                    }

                    @Override
                    public void onNetworkError(HttpCall<Result<ListVo<VrCustomerEntity>>> call, Throwable tr) {
                        super.onNetworkError(call, tr);
                        mCustomerLiveData.setValue(null);
                    }
                });

    }

    /**
     * Only onResponse is overridden, and the Result is posted unchanged, so observers must handle
     * a null result or one without data.
     */
    public MutableLiveData<Result<FullMobileInfo>> getFullMobileData(String customerId, String projectId) {
        NewApiClient.create(RequestApi.class).viewFullMobile(customerId, projectId)
            .enqueue(new SimpleCallback<Result<FullMobileInfo>>() {
                @Override
                public void onResponse(HttpCall<Result<FullMobileInfo>> call, Result<FullMobileInfo> result) {
                    fullMobileLiveData.setValue(result);
                }
            });
        return fullMobileLiveData;
    }

}
