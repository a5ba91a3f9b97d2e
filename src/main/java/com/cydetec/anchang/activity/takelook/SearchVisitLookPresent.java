/*
 * Sends the keyword to the search call of TakeLookApi, created through NewApiClient, and routes
 * the answer to the attached view. A response for which hasData() is true delivers its data
 * through onGetResult. Any other response, or a network error, ends in onGetFail with a flag that
 * tells the two kinds of failure apart.
 */
package com.cydetec.anchang.activity.takelook;

import com.torneza.newlink.httpservice.adapter.callAdapter.HttpCall;
import com.torneza.newlink.httpservice.model.ListVo;
import com.torneza.newlink.httpservice.model.Result;
import com.torneza.newlink.libbase.base.HttpPresenter;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.NewApiClient;
import com.cydetec.anchang.api.TakeLookApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SearchVisitLookPresent extends HttpPresenter<SearchVisitLookContract.View> implements SearchVisitLookContract.Present {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void search(String keyword) {
        if (PatchProxy.isSupport(new Object[]{keyword}, this, changeQuickRedirect, false, 4630, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{keyword}, this, changeQuickRedirect, false, 4630, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // enqueue hands the call and the callback to HttpPresenter, so search returns at once and
        // the results arrive later in the callback below.
        enqueue(NewApiClient.create(TakeLookApi.class).search(keyword), new SimpleCallback<Result<ListVo<SearchVisitResultInfo>>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(HttpCall<Result<ListVo<SearchVisitResultInfo>>> httpCall, Result<ListVo<SearchVisitResultInfo>> basicDataResult) {
                if (PatchProxy.isSupport(new Object[]{httpCall, basicDataResult}, this, changeQuickRedirect, false, 4632, new Class[]{HttpCall.class, Result.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{httpCall, basicDataResult}, this, changeQuickRedirect, false, 4632, new Class[]{HttpCall.class, Result.class}, Void.TYPE);
                    return;
                }
                // When hasData() is false the view gets onGetFail(false), which marks a reply
                // without usable data rather than a connection failure.
                if (hasData()) {
                    mView.onGetResult(basicDataResult.data);
                } else {
                    mView.onGetFail(false);
                }
            }

            @Override
            public void onNetworkError(HttpCall<Result<ListVo<SearchVisitResultInfo>>> call, Throwable t) {
                if (PatchProxy.isSupport(new Object[]{call, t}, this, changeQuickRedirect, false, 4631, new Class[]{HttpCall.class, Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{call, t}, this, changeQuickRedirect, false, 4631, new Class[]{HttpCall.class, Throwable.class}, Void.TYPE);
                    return;
                }
                // A transport failure reaches the view as onGetFail(true); the throwable itself is
                // not passed on.
                mView.onGetFail(true);
            }
        });
    }
}
