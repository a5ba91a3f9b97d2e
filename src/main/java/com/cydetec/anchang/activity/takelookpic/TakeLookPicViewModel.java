/*
 * Fetches a visit's picture sections and publishes them through one MutableLiveData. getPicList
 * builds the query map, enqueues the request and returns mData at once, and the list arrives later
 * through setValue in the callback. Only a response carrying a non-empty list updates mData, so
 * failed or empty replies leave the last value in place.
 */
package com.cydetec.anchang.activity.takelookpic;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.text.TextUtils;

import com.torneza.newlink.httpservice.adapter.callAdapter.HttpCall;
import com.torneza.newlink.httpservice.model.Result;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.NewApiClient;
import com.cydetec.anchang.RequestApi;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TakeLookPicViewModel extends ViewModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by every getPicList call on this instance: a second call returns the same LiveData,
     * and a later reply overwrites the earlier list.
     */
    private MutableLiveData<List<TakeLookPicEntity>> mData = new MutableLiveData<>();

    public LiveData<List<TakeLookPicEntity>> getPicList(String id,String type) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{id,type},this,changeQuickRedirect,false,4879,new Class[]{String.class,String.class},LiveData.class);
        if(proxyResult.isSupported){
            return (LiveData<List<TakeLookPicEntity>>) proxyResult.result;
        }
        Map<String,String> params = new HashMap<>();
        params.put("visit_id",id);
        // The type key is sent only when non-empty, while visit_id is always put, even with a null
        // id.
        if(!TextUtils.isEmpty(type)) params.put("type",type);
        NewApiClient.create(RequestApi.class)
                .getTakeLookePicList(params)
                .enqueue(new SimpleCallback<Result<List<TakeLookPicEntity>>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResponse(HttpCall<Result<List<TakeLookPicEntity>>> call, Result<List<TakeLookPicEntity>> data) {
                        if(PatchProxy.proxy(new Object[]{call,data},this,changeQuickRedirect,false,4880,new Class[]{HttpCall.class,Result.class},Void.TYPE).isSupported) return;
                        if(null != data && data.hasData() && CollectionUtil.isNotEmpty(data.data)){
                            mData.setValue(data.data);
                        }
                    }
                });
        return mData;
    }
}
