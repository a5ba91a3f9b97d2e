/*
 * Presenter for a visit-review screen: each request method asks ApiClient for one asynchronous
 * call and turns the raw JSON string from the callback into calls on the view. Most of them open
 * the view's loading state first and dismiss it in the callback. Success bodies pass through
 * check, which sorts them into a code (0 ok, 1 bad JSON, 2 no integer errno, 3 business error, 4
 * login expired) and itself calls view.exit() for code 4. Callers branch on that code and then
 * parse the body a second time into the entity. Transport failures go to onFailure, which
 * dismisses the loading state, shows a message and calls the matching failure method.
 */
package com.cydetec.anchang.fragment;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cydetec.anchang.MyApplication;
import com.cydetec.anchang.R;
import com.cydetec.anchang.api.ApiClient;
import com.cydetec.anchang.entity.ConsultantListEntity;
import com.cydetec.anchang.entity.ProjectSimpleEntity;
import com.cydetec.anchang.entity.Root;
import com.cydetec.anchang.entity.VisitListEntity;
import com.cydetec.anchang.util.LogUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.List;

public class LookFragmentPresenter implements LookFragmentContract.Presenter {
    private LookFragmentContract.View view;
    /**
     * Held only to resolve string resources for error messages.
     */
    private MyApplication appContext = MyApplication.getInstance();
    /**
     * Counter of getVisitList calls: each call captures its new value and its callbacks compare it
     * with the current one, so after two quick requests (seq 1 and 2) the answer for 1 is dropped.
     */
    private int mVisitListSeq;

    /**
     * Hands itself to the view through setPresenter, so the view can issue requests once this
     * constructor returns; the view reference is used by every later callback.
     */
    public LookFragmentPresenter(LookFragmentContract.View view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void getProjectSimple() {
        view.show();
        ApiClient.newBuild().getProjectSimple().callBack(new ApiClient.RequestCallBack2<String>() {
            @Override
            public void onFailure(HttpException exception, String msg) {

                view.dismiss();
                LogUtils.e(msg);
                view.error("项目列表初始化失败！");
                view.getProjectSimpleFailure();

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Unlike the other callbacks, dismiss is not called first but in each branch;
                // on r=4 nothing here closes the loading dialog.
                LogUtils.e(responseInfo.result);
                // The body is parsed here by check and again below, so a result of 0 means the
                // typed parse into ProjectSimpleEntity has already succeeded once.
                int result = check(responseInfo.result, ProjectSimpleEntity.class);
                if (result == 0) {
                    view.dismiss();
                    ProjectSimpleEntity projectSimpleEntity=JSON.parseObject(responseInfo.result,ProjectSimpleEntity.class);
                    view.getProjectSimpleSuccess(projectSimpleEntity.getProjects());
                } else if (result == 4) {
                    //登录失效，check 中已调用 view.exit()
                } else {
                    view.dismiss();
                    view.error("项目列表初始化失败！");
                    view.getProjectSimpleFailure();
                }

            }

        });
    }

    @Override
    public void getVisitList(String type, String projectId, String page, String pagesize, String id, String sort_by) {
        view.show();
        // Only the latest list request reaches the view, so an earlier tab's answer is not appended.
        final int seq = ++mVisitListSeq;
        ApiClient.newBuild().getVisitList(projectId, type, page, pagesize, id, sort_by).callBack(new ApiClient.RequestCallBack2<String>() {
            @Override
            public void onFailure(HttpException exception, String msg) {
                // A stale callback returns before dismiss, leaving the loading state to the newer
                // request, whose own callback dismisses it.
                if (seq != mVisitListSeq) return;
                view.dismiss();
                LogUtils.e(msg);
                view.error(appContext.getString(R.string.net_error));
                view.getVisitListFailure();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (seq != mVisitListSeq) return;
                view.dismiss();
                LogUtils.e(responseInfo.result);
                int result = check(responseInfo.result, VisitListEntity.class);
                if (result == 0) {
                    VisitListEntity visitListEntity = JSON.parseObject(responseInfo.result, VisitListEntity.class);
                    view.getVisitListSuccess(visitListEntity);
                } else if (result == 4) {
                    //登录失效，check 中已调用 view.exit()
                } else {
                    // Codes 1 to 3 show data_error, while transport failures in onFailure show
                    // net_error.
                    view.error(appContext.getString(R.string.data_error));
                    view.getVisitListFailure();
                }
            }
        });
    }

    @Override
    public void appVer(String version_t) {

    }

    /**
     * 统一 解析之前检查方法
     * @param strData 需要检查的数据
     * @param clz 解析的目标类型
     * @return <br>
     * 正常 r=0<br>
     * json解析异常:r=1<br>
     * errno异常:r=2<br>
     * 业务异常:r=3<br>
     * 登录异常:r=4<br>
     */
    public int check(String strData,Class clz){
        int r;
        try {
            // Any exception thrown while parsing, here or in the typed parse below, falls to the
            // catch and yields r=1.
            JSONObject object = JSON.parseObject(strData);
            // errno must arrive as an Integer: a quoted "0" or a missing key fails instanceof and
            // gives r=2.
            if(object.get("errno")instanceof Integer) {
                int errno = object.getInteger("errno");
                // Codes 100000 to 100009 count as an expired login: for example 100003 triggers
                // view.exit() and r=4, while 100010 falls through to the business branch as r=3.
                if (errno>=100000&&errno<100010){
                    //登录失效，退出
                    LogUtils.e(object.getString("error"));
                    view.exit();
                    r=4;
                }else if(errno!=0) {//业务异常
                    LogUtils.e(object.getString("error"));
                    r=3;
                }else{//解析
                    // The typed result is discarded; this parse only serves to throw, and so
                    // return r=1, when the body does not fit clz.
                    JSON.parseObject(strData,clz);
                    r=0;
                }
            }else{
                LogUtils.e("errno异常");
                r=2;
            }
        }catch (Exception e){
            e.printStackTrace();
            LogUtils.e("json异常");
            r=1;
        }
        return r;
    }

    @Override
    public void updateConsultant(String visit_id, final String consultant_name, String consultant_id) {
        view.show();
        ApiClient.newBuild().updateVisitConsultant(visit_id, consultant_name, consultant_id).callBack(new ApiClient.RequestCallBack2<String>() {
            @Override
            public void onFailure(HttpException exception, String msg) {
                view.dismiss();
                LogUtils.e(msg);
                view.error(appContext.getString(R.string.net_error));
                view.getUpdateConsultantFailure();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                view.dismiss();
                // Only r=0 reports success; check itself calls view.exit() on an expired login.
                int result = check(responseInfo.result, null);
                if (result == 0) {
                    // consultant_name is echoed from the method argument, not read from the
                    // response, which is why the parameter is final.
                    view.getUpdateConsultantSuccess(consultant_name);
                } else if (result != 4) {
                    view.error(appContext.getString(R.string.data_error));
                    view.getUpdateConsultantFailure();
                }
            }
        });
    }

    @Override
    public void postVisitAudit(String visit_id, String audit_type, String audit_reason) {
        view.show();
        ApiClient.newBuild().visitAudit(visit_id, audit_type, audit_reason).callBack(new ApiClient.RequestCallBack2<String>() {
            @Override
            public void onFailure(HttpException exception, String msg) {
                view.dismiss();
                LogUtils.e(msg);
                view.error(appContext.getString(R.string.net_error));
                view.getVisitAuditFailure();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                view.dismiss();
                Log.e(LookFragmentPresenter.class.getSimpleName(), "onSuccess: " + responseInfo.result);
                int result = check(responseInfo.result, Root.class);
                // Only r=0 counts as audit success; a business error (r=3) shows the server
                // message, and r=4 is handled in check.
                if (result == 3) {
                    // The body is parsed a second time as Root only to read its error text; in
                    // this branch neither getVisitAuditFailure nor data_error is shown.
                    Root root = JSON.parseObject(responseInfo.result, Root.class);
                    view.showToast(root.getError());
                } else if (result == 0) {
                    view.getVisitAuditSuccess();
                } else if (result != 4) {
                    view.error(appContext.getString(R.string.data_error));
                    view.getVisitAuditFailure();
                }

            }
        });
    }

    @Override
    public void getConsultantList(String project_id, final String id, final String content, final String consultant_id) {
        view.show();
        ApiClient.newBuild().getConsultantList(project_id).callBack(new ApiClient.RequestCallBack2<String>() {
            @Override
            public void onFailure(HttpException exception, String msg) {
                view.dismiss();
                LogUtils.e(msg);
                view.error(appContext.getString(R.string.net_error));
                view.getConsultantListFailure();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("consultantList", responseInfo.result);
                view.dismiss();
                int result = check(responseInfo.result, ConsultantListEntity.class);
                // Only r=0 reaches the view; id, content and consultant_id are not sent to the
                // server but carried through the callback into getConsultantListSuccess.
                if (result == 0) {
                    ConsultantListEntity consultantListEntity = JSON.parseObject(responseInfo.result, ConsultantListEntity.class);
                    view.getConsultantListSuccess(consultantListEntity, id, content, consultant_id);
                }
            }
        });
    }

    @Override
    public void getProjectAuditNum() {
        // Unlike the other requests this one neither shows nor dismisses the loading state, so its
        // callbacks never touch the dialog.
        ApiClient.newBuild().getVisitProjectAuditNum().callBack(new ApiClient.RequestCallBack2<String>() {
            @Override
            public void onFailure(HttpException exception, String msg) {
                LogUtils.e(msg);
                view.error(appContext.getString(R.string.net_error));
                view.getProjectAuditNumFailure();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("getProjectAuditNum", responseInfo.result);
                // A body without "data" gives JSON.parseArray a null string.
                int result = check(responseInfo.result, Root.class);
                if (result == 0) {
                    JSONObject object = JSON.parseObject(responseInfo.result);
                    String json = object.getString("data");
                    // The data field is read as a JSON array of strings, e.g. ["3","0"] becomes a
                    // two-element list handed to the view.
                    List<String> stringList = JSON.parseArray(json, String.class);
                    view.getProjectAuditNumSuccess(stringList);
                } else if (result != 4) {
                    view.error(appContext.getString(R.string.data_error));
                    view.getProjectAuditNumFailure();
                }

            }
        });
    }
}
