/*
 * Loads the exhibition list for a city, login id and agent phone and passes the outcome to the
 * view it was built with. The constructor registers itself as that view's presenter. The request
 * callback closes the view's progress state on both outcomes. On success it checks the response,
 * parses it, turns paging on or off and hands the results to the view.
 */
package com.cydetec.anchang.activity.exhibition;

import com.alibaba.fastjson.JSON;
import com.cydetec.anchang.activity.achievement.Achievement;
import com.cydetec.anchang.api.ApiClient;
import com.cydetec.anchang.util.BeanCheckUtil;
import com.cydetec.anchang.util.LogUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ExhibitionListPresenter implements ExhibitionListContract.Presenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ExhibitionListContract.View view;
    /**
     * The presenter and view point at each other from here on, so the view must be ready to accept
     * setPresenter during construction.
     */
    public ExhibitionListPresenter(ExhibitionListContract.View view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void getExhibitionList(final String loginid, String city_id, String name, String agent_phone) {
        // If PatchProxy reports this call as supported through changeQuickRedirect, the local body
        // is skipped.
        if (PatchProxy.proxy(new Object[]{loginid, city_id, name, agent_phone}, this, changeQuickRedirect, false, 3332, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        ApiClient.newBuild().getExhibitionList(city_id, loginid, agent_phone).callBack(new ApiClient.RequestCallBack2<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFailure(HttpException error, String msg) {
                if (PatchProxy.proxy(new Object[]{error, msg}, this, changeQuickRedirect, false, 3333, new Class[]{HttpException.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The view is dismissed before the error is shown, so a failed request still
                // closes the loading state.
                view.dismiss();
                view.error(msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (PatchProxy.proxy(new Object[]{responseInfo}, this, changeQuickRedirect, false, 3334, new Class[]{ResponseInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                view.dismiss();
                LogUtils.e(responseInfo.result);
                // Parsing goes ahead only when the check returns 0; for any other result the body
                // does nothing more.
                if (BeanCheckUtil.checkBaseView(responseInfo.result, Achievement.class, view) == 0) {
                    Exhibition exhibition = JSON.parseObject(responseInfo.result, Exhibition.class);
                    // Load-more stays on only while pages remain. For example, current page 2 of 3
                    // enables it, while page 3 of 3, or any page past the total, disables it.
                    if (exhibition.getData().getCurrent_page() >= exhibition.getData().getTotal_pages()) {
                        view.setPullLoadEnable(false);
                    } else {
                        view.setPullLoadEnable(true);
                    }
                    view.getExhibitionListSuccess(exhibition.getData().getResults());
                }
            }
        });
    }

    @Override
    public void appVer(String loginid) {

    }
}
