/*
 * Downloads a file by URL through the RequestApi service, sending the stored token, and exposes
 * the whole body as a byte array in LiveData. downloadFile enqueues the request and returns the
 * LiveData at once. The LiveData later receives the bytes, or null when the body is missing,
 * cannot be read, or the call fails.
 */
package com.cydetec.anchang.activity.browser;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.torneza.newlink.httpservice.adapter.callAdapter.HttpCall;
import com.torneza.newlink.httpservice.callback.call.Callback;
import com.torneza.newlink.libbase.net.server.NewApiClient;
import com.cydetec.anchang.RequestApi;
import com.cydetec.anchang.config.StoreConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;

import okhttp3.ResponseBody;

public class BrowserViewModel extends ViewModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One LiveData is shared by every downloadFile call, so observers of an earlier call also see
     * the results of later ones, and the last result to arrive wins.
     */
    private MutableLiveData<byte[]> mFileliveData = new MutableLiveData<>();


    public LiveData<byte[]> downloadFile(String url) {

        // If a patch handles the call, its result is returned and no request is made.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 2907, new Class[]{String.class}, LiveData.class);
        if (proxy.isSupported) {
            return (LiveData) proxy.result;
        }

        // The return below runs before the response arrives, so callers must observe the LiveData
        // rather than read its value immediately.
        NewApiClient.create(RequestApi.class).downloadFile(StoreConfig.getToken(), url).enqueue(new Callback<ResponseBody>() {
            public static ChangeQuickRedirect changeQuickRedirect;


            @Override
            public void onResult(HttpCall<ResponseBody> httpCall, ResponseBody responseBody) {
                if (PatchProxy.proxy(new Object[]{httpCall, responseBody}, this, changeQuickRedirect, false, 2909, new Class[]{HttpCall.class, ResponseBody.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (responseBody == null) {
                    // setValue updates synchronously and LiveData requires it on the main thread.
                    // postValue, used below, may be called from any thread and is delivered later
                    // on the main thread.
                    mFileliveData.setValue(null);
                } else {
                    try {
                        // bytes() reads the whole body into memory. On an IOException null is
                        // published.
                        mFileliveData.postValue(responseBody.bytes());
                    } catch (IOException e) {
                        e.printStackTrace();
                        mFileliveData.postValue(null);
                    }
                }
            }


            @Override
            public void onFailure(HttpCall<ResponseBody> httpCall, Throwable th) {
                if (PatchProxy.proxy(new Object[]{httpCall, th}, this, changeQuickRedirect, false, 2908, new Class[]{HttpCall.class, Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A failure publishes null, the same signal as a missing or unreadable body, so
                // observers cannot tell the causes apart.
                mFileliveData.setValue(null);
            }
        });

        return mFileliveData;
    }


}
