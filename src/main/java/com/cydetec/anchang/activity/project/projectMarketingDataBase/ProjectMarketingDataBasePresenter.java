/*
 * Fetches a project's marketing file list through ApiClient and passes the result to the contract
 * view. When the reply passes BeanCheckUtil, onSuccess handles three shapes of its data field,
 * which can be absent, a single object or an array, and hands the view a list in each case.
 * onFailure dismisses the view's loading state and passes the error message to the view.
 */
package com.cydetec.anchang.activity.project.projectMarketingDataBase;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cydetec.anchang.api.ApiClient;
import com.cydetec.anchang.entity.MarketingFileListEntity;
import com.cydetec.anchang.util.BeanCheckUtil;
import com.cydetec.anchang.util.LogUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class ProjectMarketingDataBasePresenter implements ProjectMarketingDataBaseContract.Presenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ProjectMarketingDataBaseContract.View view;

    /**
     * The constructor registers itself with the view through setPresenter, so the view must be
     * usable as soon as it is passed in.
     */
    public ProjectMarketingDataBasePresenter(ProjectMarketingDataBaseContract.View photoWallTabView) {
        this.view = photoWallTabView;
        this.view.setPresenter(this);
    }

    @Override
    public void getMarketingFileList(String project_id, String file_type) {
        if (PatchProxy.proxy(new Object[]{project_id, file_type}, this, changeQuickRedirect, false, 4214, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        ApiClient.newBuild().getFileList(project_id, file_type).callBack(new ApiClient.RequestCallBack2<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFailure(HttpException error, String msg) {
                if (PatchProxy.proxy(new Object[]{error, msg}, this, changeQuickRedirect, false, 4215, new Class[]{HttpException.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The loading state is dismissed before the error is shown, in the same order as
                // on success.
                view.dismiss();
                view.error(msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 4216, new Class[]{ResponseInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                view.dismiss();
                LogUtils.e(result.result);
                // The view gets file data only when checkBaseView returns 0; for any other value
                // no further view callback is made here.
                if (BeanCheckUtil.checkBaseView(result.result, MarketingFileListEntity.class, view) == 0) {
                    JSONObject object = JSON.parseObject(result.result);
                    // "data" may be a single object instead of a list
                    if (object.get("data") == null) {
                        // A missing "data" field is delivered as an empty list.
                        view.getMarketingFileSuccess(new ArrayList<MarketingFileListEntity.FileBean>());
                    } else if (object.get("data").toString().startsWith("{")) {
                        // The single object is wrapped in a one-element list so the view always
                        // gets a List.
                        List<MarketingFileListEntity.FileBean> data = new ArrayList<>();
                        data.add(JSON.parseObject(object.get("data").toString(), MarketingFileListEntity.FileBean.class));
                        view.getMarketingFileSuccess(data);
                    } else {
                        // For an array, the whole reply is parsed into MarketingFileListEntity,
                        // and its data list goes to the view.
                        MarketingFileListEntity mediaEntity = JSON.parseObject(result.result, MarketingFileListEntity.class);
                        view.getMarketingFileSuccess(mediaEntity.getData());
                    }

                }
            }
        });
    }


    /**
     * appVer has an empty body, so calling it does nothing.
     */
    @Override
    public void appVer(String appVer) {

    }
}
