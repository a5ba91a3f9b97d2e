/*
 * Sends the marketing-control requests through ApiClient and reports the results to the view.
 * getMktCtrlData fetches a project's data, checks the body with BeanCheckUtil and, on a result of
 * 0, parses it into ProjectMarketingControlGet and passes its DataBean on. postMktCtrlData submits
 * edited fields and counts the response as successful only when its "data" field is the string
 * "1". Both calls show the view's progress indicator first and dismiss it when a callback arrives,
 * before reporting.
 */
package com.cydetec.anchang.activity.project.projectMarketingControl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cydetec.anchang.api.ApiClient;
import com.cydetec.anchang.entity.ProjectMarketingControlGet;
import com.cydetec.anchang.util.BeanCheckUtil;
import com.cydetec.anchang.util.LogUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class ProjectMarketingControlPresenter implements ProjectMarketingControlContract.Presenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ProjectMarketingControlContract.View view;

    /**
     * Registers itself with the view; the activity's setPresenter ignores this and keeps its own
     * reference instead.
     */
    public ProjectMarketingControlPresenter(ProjectMarketingControlContract.View view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void getMktCtrlData(String projectId) {
        if (PatchProxy.proxy(new Object[]{projectId}, this, changeQuickRedirect, false, 4107, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        view.show();
        ApiClient.newBuild().getProjectXiaokong(projectId).callBack(new ApiClient.RequestCallBack2<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFailure(HttpException error, String msg) {
                if (PatchProxy.proxy(new Object[]{error, msg}, this, changeQuickRedirect, false, 4109, new Class[]{HttpException.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                view.dismiss();
                view.error(msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (PatchProxy.proxy(new Object[]{responseInfo}, this, changeQuickRedirect, false, 4110, new Class[]{ResponseInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                view.dismiss();
                LogUtils.e(responseInfo.result);
                // Only a result of 0 leads to parsing; any other value delivers nothing to
                // getMktCtrlDataSuccess.
                int bean = BeanCheckUtil.checkBaseView(responseInfo.result, ProjectMarketingControlGet.class, view);
                if (bean == 0) {
                    // The body is parsed a second time into the full entity, and only its data
                    // part is handed to the view.
                    ProjectMarketingControlGet getEntity = JSON.parseObject(responseInfo.result, ProjectMarketingControlGet.class);
                    view.getMktCtrlDataSuccess(getEntity.getData());
                }
            }
        });
    }

    @Override
    public void postMktCtrlData(String id, int releasePlatform, String projectName, List projectBuildings, List projectFrames, String desc, int isReleaseMiniProgram, String shareUrl, String shareTitle, String shareDesc, int status) {
        if (PatchProxy.proxy(new Object[]{id, new Integer(releasePlatform), projectName, projectBuildings, projectFrames, desc, new Integer(isReleaseMiniProgram), shareUrl, shareTitle, shareDesc, new Integer(status)}, this, changeQuickRedirect, false, 4108, new Class[]{String.class, Integer.TYPE, String.class, List.class, List.class, String.class, Integer.TYPE, String.class, String.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        view.show();
        // All eleven arguments are forwarded unchanged to ApiClient; this class does not check any
        // of them.
        ApiClient.newBuild().postProjectXiaokong(id, releasePlatform, projectName, projectBuildings, projectFrames, desc, isReleaseMiniProgram, shareUrl, shareTitle, shareDesc, status).callBack(new ApiClient.RequestCallBack2<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFailure(HttpException error, String msg) {
                if (PatchProxy.proxy(new Object[]{error, msg}, this, changeQuickRedirect, false, 4111, new Class[]{HttpException.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                view.dismiss();
                view.error(msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (PatchProxy.proxy(new Object[]{responseInfo}, this, changeQuickRedirect, false, 4112, new Class[]{ResponseInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (view == null) {
                    return;
                }
                view.dismiss();
                LogUtils.e(responseInfo.result);
                JSONObject jsonObject = JSON.parseObject(responseInfo.result);
                String data = jsonObject.getString("data");
                // TextUtils.equals is null-safe, so a missing "data" field counts as failure: a
                // value of "0" or no field both call postMktCtrlDataFail.
                if (TextUtils.equals(data, "1")) {
                    view.postMktCtrlDataSuccess();
                } else {
                    view.postMktCtrlDataFail();
                }
            }
        });
    }

    /**
     * Empty: the interface requires appVer, but this presenter does nothing with the string.
     */
    @Override
    public void appVer(String s) {
    }
}
