/*
 * Runs the daily report screen's server calls and hands each result to its own LiveData, so the
 * screen and its widgets observe outcomes instead of holding callbacks. Each public method builds
 * a RequestApi service from NewApiClient, enqueues one request and calls setValue on the matching
 * LiveData when it answers. For detail, submit and delete, a network error posts null, so
 * observers read null as failure. loadDetail also stores the report's daily_id, which delDraft
 * later sends, so deleting a draft depends on an earlier successful detail load. BasicDailyWidget
 * shares this model through the activity and reads the project list it posts.
 */
package com.cydetec.anchang.activity.daily.detail;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.torneza.newlink.httpservice.adapter.callAdapter.HttpCall;
import com.torneza.newlink.httpservice.model.Result;
import com.torneza.newlink.httpservice.network.AbsCallback;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.NewApiClient;
import com.cydetec.anchang.RequestApi;
import com.cydetec.anchang.view.selectproject.ProjectBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DailyDetailViewModel extends ViewModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Server id of the loaded report. It is set only when loadDetail receives data, it stays null
     * before that, and it is the id delDraft deletes.
     */
    private String mDailyId;
    /**
     * 日报详情/草稿信息
     */
    MutableLiveData<DailyBean> mDailyDetail = new MutableLiveData<>();
    /**
     * 提交日报结果
     */
    MutableLiveData<Result> mDailySubmit = new MutableLiveData<>();
    /**
     * 删除草稿
     */
    MutableLiveData<Result> mDailyDelResult = new MutableLiveData<>();
    /**
     * 公司项目列表
     */
    public MutableLiveData<List<ProjectBean>> mProjectList = new MutableLiveData<>();


    /**
     * Observers of mDailyDetail get the bean on success and null both for a response without data
     * and for a network failure, so null means nothing to show rather than a separate error state.
     */
    public void loadDetail(String dailyId) {
        // When a Robust patch is installed for this method, PatchProxy runs the patch and the body
        // below is skipped; the same guard opens every method and callback in these files.
        if (PatchProxy.proxy(new Object[]{dailyId}, this, changeQuickRedirect, false, 3190, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        NewApiClient.create(RequestApi.class).getDailyDetail(dailyId).enqueue(new SimpleCallback<Result<DailyBean>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(HttpCall<Result<DailyBean>> call, Result<DailyBean> response) {
                if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 3194, new Class[]{HttpCall.class, Result.class}, Void.TYPE).isSupported) {
                    return;
                }
                // hasData is checked before response.data is read, so a response without data
                // never reaches the daily_id read below.
                if (response != null && response.hasData()) {
                    mDailyDetail.setValue(response.data);
                    mDailyId = response.data.daily_id;
                } else {
                    mDailyDetail.setValue(null);
                }
            }

            @Override
            public void onNetworkError(HttpCall<Result<DailyBean>> call, Throwable t) {
                if (PatchProxy.proxy(new Object[]{call, t}, this, changeQuickRedirect, false, 3195, new Class[]{HttpCall.class, Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The base callback's own error handling runs first, then observers are told there
                // is no detail.
                super.onNetworkError(call, t);
                mDailyDetail.setValue(null);
            }
        });

    }

    /**
     * The whole bean is serialized to one JSON string with Gson and sent as the single saveDaily
     * argument. The raw Result is posted as is, so observers check for null and then the result's
     * own status.
     */
    public void submitDaily(DailyBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 3191, new Class[]{DailyBean.class}, Void.TYPE).isSupported) {
            return;
        }
        Gson gson = new Gson();
        NewApiClient.create(RequestApi.class).saveDaily(gson.toJson(bean)).enqueue(new SimpleCallback<Result>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(HttpCall<Result> call, Result response) {
                if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 3196, new Class[]{HttpCall.class, Result.class}, Void.TYPE).isSupported) {
                    return;
                }
                mDailySubmit.setValue(response);
            }

            @Override
            public void onNetworkError(HttpCall<Result> call, Throwable t) {
                if (PatchProxy.proxy(new Object[]{call, t}, this, changeQuickRedirect, false, 3197, new Class[]{HttpCall.class, Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onNetworkError(call, t);
                mDailySubmit.setValue(null);
            }
        });
    }

    public void getProjectList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3192, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // is_simple=1 is the only parameter sent for the project list.
        Map<String, String> params = new HashMap<>();
        params.put("is_simple", "1");
        NewApiClient.create(RequestApi.class).getSimpleProjectList(params)
                .enqueue(new AbsCallback<Result<List<ProjectBean>>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResponse(Result<List<ProjectBean>> result) {
                        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 3198, new Class[]{Result.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The list is posted as returned. BasicDailyWidget treats a null or empty
                        // list as not loaded and fetches again when its picker is opened.
                        mProjectList.setValue(result.data);
                    }

                    // Errors post nothing here, so mProjectList keeps its previous value and its
                    // observers are not called.
                    @Override
                    public void onError(String error, Throwable t) {

                    }
                });
    }

    /**
     * Deletes the draft whose id loadDetail stored. The result goes to mDailyDelResult, and an
     * error posts null.
     */
    public void delDraft() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3193, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        NewApiClient.create(RequestApi.class).delDraft(mDailyId)
                .enqueue(new AbsCallback<Result>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResponse(Result result) {
                        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 3199, new Class[]{Result.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        mDailyDelResult.setValue(result);
                    }

                    @Override
                    public void onError(String error, Throwable t) {
                        if (PatchProxy.proxy(new Object[]{error, t}, this, changeQuickRedirect, false, 3200, new Class[]{String.class, Throwable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        mDailyDelResult.setValue(null);
                    }
                });
    }
}
