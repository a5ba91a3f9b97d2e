/*
 * Fetches and submits a project's marketing-control record over the API for a view that implements
 * ProjectMarketingControlContract.View. Each request shows the view's progress indicator first.
 * Both callbacks dismiss it before anything else, so it closes whether the call fails or succeeds.
 * A failed request hands the error text to view.error. A successful fetch is validated by
 * BeanCheckUtil before parsing, while a submit is judged only by the response's "data" field.
 */
package com.cydetec.anchang.activity.project;

import com.alibaba.fastjson.JSON;
import com.cydetec.anchang.api.ApiClient;
import com.cydetec.anchang.entity.ProjectMarketingControlGet;
import com.cydetec.anchang.util.BeanCheckUtil;
import com.cydetec.anchang.util.LogUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.List;

public class ProjectMarketingControlPresenter implements ProjectMarketingControlContract.Presenter {

    private ProjectMarketingControlContract.View view;

    /**
     * The constructor registers this presenter with the view, so the view is bound to it as soon
     * as it is created.
     */
    public ProjectMarketingControlPresenter(ProjectMarketingControlContract.View view) {

        this.view = view;
        this.view.setPresenter(this);
    }

    /**
     * Empty body, so version checks made through this presenter do nothing.
     */
    @Override
    public void appVer(final String version_t) {

    }

    @Override
    public void getMktCtrlData(String projectId) {
        view.show();
        ApiClient.newBuild().getProjectXiaokong(projectId).callBack(new ApiClient.RequestCallBack2<String>() {
            @Override
            public void onFailure(HttpException exception, String error) {
                view.dismiss();
                view.error(error);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                view.dismiss();
                LogUtils.e(responseInfo.result);
                // A result of 0 from checkBaseView is the only case that parses the response and
                // delivers data; for any other result nothing further happens here.
                int result = BeanCheckUtil.checkBaseView(responseInfo.result, ProjectMarketingControlGet.class, view);
                if (result == 0) {
                    ProjectMarketingControlGet projectMarketingControlGet = JSON.parseObject(responseInfo.result, ProjectMarketingControlGet.class);
                    view.getMktCtrlDataSuccess(projectMarketingControlGet.getData());
                }
            }
        });
    }

    @Override
    public void postMktCtrlData(String project_id, int sale_status, String remark, List building_infos, List frame_infos, String launch_time, int onsale_num, String car_ratio, String open_time, String forsale_num, int off_status) {
        view.show();
        ApiClient.newBuild().postProjectXiaokong(project_id, sale_status, remark, building_infos, frame_infos, launch_time, onsale_num, car_ratio, open_time, forsale_num, off_status).callBack(new ApiClient.RequestCallBack2<String>() {
            @Override
            public void onFailure(HttpException exception, String error) {
                view.dismiss();
                view.error(error);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                view.dismiss();
                LogUtils.e(responseInfo.result);
                // Success means the top-level "data" field is the string "1"; any other value, or
                // a missing field, reports failure to the view. Calling equals on the literal
                // avoids a NullPointerException when "data" is absent.
                if ("1".equals((JSON.parseObject(responseInfo.result)).getString("data"))){
                    view.postMktCtrlDataSuccess();
                }else {
                    view.postMktCtrlDataFail();
                }

            }
        });
    }
}
