/*
 * Loads a project's marketing file list for one type and delivers it to the view as a list of
 * FileBean. Unlike the control presenter, it never calls view.show, yet both callbacks call
 * view.dismiss, which the fragment uses to mark a request as finished. The response is checked by
 * BeanCheckUtil and then normalised, because its "data" field can be missing, a single object or a
 * list.
 */
package com.cydetec.anchang.activity.project;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cydetec.anchang.api.ApiClient;
import com.cydetec.anchang.entity.MarketingFileListEntity;
import com.cydetec.anchang.util.BeanCheckUtil;
import com.cydetec.anchang.util.LogUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

public class ProjectMarketingDataBasePresenter implements ProjectMarketingDataBaseContract.Presenter {

    private ProjectMarketingDataBaseContract.View view;

    public ProjectMarketingDataBasePresenter(ProjectMarketingDataBaseContract.View view) {

        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void appVer(final String version_t) {

    }

    @Override
    public void getMarketingFileList(String project_id, String type) {
        // type travels as a string; the fragment sends its tab index, "0" or "1".
        ApiClient.newBuild().getFileList(project_id, type).callBack(new ApiClient.RequestCallBack2<String>() {
            @Override
            public void onFailure(HttpException exception, String error) {
                view.dismiss();
                view.error(error);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                view.dismiss();
                LogUtils.e(responseInfo.result);
                int result = BeanCheckUtil.checkBaseView(responseInfo.result, MarketingFileListEntity.class, view);
                if (result == 0) {
                    JSONObject jsonObject = JSON.parseObject(responseInfo.result);
                    // "data" may be a single object instead of a list
                    if (jsonObject.get("data") == null) {
                        // A missing "data" field is delivered as an empty list.
                        view.getMarketingFileSuccess(new ArrayList<MarketingFileListEntity.FileBean>());
                    } else if (jsonObject.get("data").toString().startsWith("{")){
                        // A lone object, detected by its JSON text starting with "{", is wrapped
                        // in a one-element list, so the view receives a list in every branch.
                        List<MarketingFileListEntity.FileBean> filelist = new ArrayList<>();
                        filelist.add(JSON.parseObject(jsonObject.get("data").toString(),MarketingFileListEntity.FileBean.class));
                        view.getMarketingFileSuccess(filelist);
                    }else{
                        // Otherwise "data" is taken as an array, and the whole response is parsed
                        // into MarketingFileListEntity.
                        MarketingFileListEntity marketingFileList = JSON.parseObject(responseInfo.result, MarketingFileListEntity.class);
                        view.getMarketingFileSuccess(marketingFileList.getData());
                    }
                }
            }
        });
    }
}
