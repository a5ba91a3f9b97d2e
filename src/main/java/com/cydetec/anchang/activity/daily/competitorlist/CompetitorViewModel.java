/*
 * Loads the competitor company list and the city list from RequestApi and saves one competitor
 * company, publishing each outcome through its own MutableLiveData field. Every request is
 * enqueued asynchronously, and its callback writes the LiveData that the screen observes. The two
 * list loaders turn every failure into a null value. The save call passes the server Result
 * through as it is. Each method and callback first offers its call to PatchProxy, and it returns
 * early when a patch handles it.
 */
package com.cydetec.anchang.activity.daily.competitorlist;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.text.TextUtils;

import com.torneza.newlink.httpservice.adapter.callAdapter.HttpCall;
import com.torneza.newlink.httpservice.model.Result;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.NewApiClient;
import com.cydetec.anchang.RequestApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompetitorViewModel extends ViewModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Latest competitor list. It is null after a failed, unsuccessful or missing response, so an
     * observer cannot tell these cases apart by value alone.
     */
    public MutableLiveData<List<CompetitorCompanyBean>> mCompetitorList = new MutableLiveData<>();
    /**
     * Holds the raw Result of the last save, including results that are not successful. It is null
     * only after a network error.
     */
    public MutableLiveData<Result> mSaveResult = new MutableLiveData<>();
    /**
     * Latest city list, published with the same null-on-failure rule as mCompetitorList.
     */
    public MutableLiveData<List<CityBean>> mCityList = new MutableLiveData<>();

    public LiveData<List<CompetitorCompanyBean>> getCompetitorList() {
        // When PatchProxy reports isSupported, its result replaces the rest of the method. Every
        // method and callback below starts with the same check.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3161, new Class[0], LiveData.class);
        if (proxyResult.isSupported) {
            return (LiveData) proxyResult.result;
        }
        // Each call starts a new request and returns the same LiveData at once. The data arrives
        // later, so overlapping calls are settled by whichever response lands last.
        NewApiClient.create(RequestApi.class).getCompanyList().enqueue(new SimpleCallback<Result<List<CompetitorCompanyBean>>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onResponse(HttpCall<Result<List<CompetitorCompanyBean>>> call, Result<List<CompetitorCompanyBean>> response) {
                if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 3164, new Class[]{HttpCall.class, Result.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Only a non-null, successful response publishes response.data. Every other
                // outcome publishes null.
                if (response != null) {
                    if (response.isSuccess()) {
                        // setValue is LiveData's main-thread setter, so these callbacks have to be
                        // delivered on the main thread.
                        CompetitorViewModel.this.mCompetitorList.setValue(response.data);
                    } else {
                        CompetitorViewModel.this.mCompetitorList.setValue(null);
                    }
                } else {
                    CompetitorViewModel.this.mCompetitorList.setValue(null);
                }
            }

            public void onNetworkError(HttpCall<Result<List<CompetitorCompanyBean>>> call, Throwable t) {
                if (PatchProxy.proxy(new Object[]{call, t}, this, changeQuickRedirect, false, 3165, new Class[]{HttpCall.class, Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The base callback's own handling runs before the list is cleared to null.
                super.onNetworkError(call, t);
                CompetitorViewModel.this.mCompetitorList.setValue(null);
            }
        });
        return this.mCompetitorList;
    }

    public void saveCompetitorCompany(CompetitorCompanyBean data) {
        if (!PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 3162, new Class[]{CompetitorCompanyBean.class}, Void.TYPE).isSupported) {
            // data must be non-null, because its fields are read directly.
            Map<String, String> params = new HashMap<>();
            // company_id is sent only when it is non-empty. A null or empty id leaves the key out
            // of the request instead of sending a blank value.
            if (!TextUtils.isEmpty(data.company_id)) {
                params.put("company_id", data.company_id);
            }
            // city_id and company_name are put without checks, so a null field becomes a null map
            // value.
            params.put("city_id", data.city_id);
            params.put("company_name", data.company_name);
            NewApiClient.create(RequestApi.class).saveCompany(params).enqueue(new SimpleCallback<Result>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onResponse(HttpCall<Result> call, Result response) {
                    if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 3166, new Class[]{HttpCall.class, Result.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The response is forwarded unchecked, so observers must test both null and
                    // isSuccess themselves.
                    CompetitorViewModel.this.mSaveResult.setValue(response);
                }

                public void onNetworkError(HttpCall<Result> call, Throwable t) {
                    if (PatchProxy.proxy(new Object[]{call, t}, this, changeQuickRedirect, false, 3167, new Class[]{HttpCall.class, Throwable.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.onNetworkError(call, t);
                    CompetitorViewModel.this.mSaveResult.setValue(null);
                }
            });
        }
    }

    /**
     * Unlike getCompetitorList, this returns nothing, and callers read the result from mCityList.
     */
    public void getCityList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3163, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        NewApiClient.create(RequestApi.class).getCityList().enqueue(new SimpleCallback<Result<List<CityBean>>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onResponse(HttpCall<Result<List<CityBean>>> call, Result<List<CityBean>> response) {
                if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 3168, new Class[]{HttpCall.class, Result.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (response != null) {
                    if (response.isSuccess()) {
                        CompetitorViewModel.this.mCityList.setValue(response.data);
                    } else {
                        CompetitorViewModel.this.mCityList.setValue(null);
                    }
                } else {
                    CompetitorViewModel.this.mCityList.setValue(null);
                }
            }

            public void onNetworkError(HttpCall<Result<List<CityBean>>> call, Throwable t) {
                if (PatchProxy.proxy(new Object[]{call, t}, this, changeQuickRedirect, false, 3169, new Class[]{HttpCall.class, Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onNetworkError(call, t);
                CompetitorViewModel.this.mCityList.setValue(null);
            }
        });
    }
}
