/*
 * Runs the agent-look fragment's server calls for the visit list, consultant list, consultant
 * reassignment and visit audit. Each method shows the view's indicator, sends one ApiClient
 * request and, in the callback, uses check to turn the reply into a code from 0 to 4 that picks
 * the view callback. Code 0 means success. Code 4 stays silent because check has already called
 * view.exit(). Codes 1–3 mostly show a generic data-error message. Visit-list requests also carry
 * a sequence number so that replies to superseded requests are ignored.
 */
package com.cydetec.anchang.activity.takelook.agentlook;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cydetec.anchang.MyApplication;
import com.cydetec.anchang.R;
import com.cydetec.anchang.api.ApiClient;
import com.cydetec.anchang.entity.ConsultantListEntity;
import com.cydetec.anchang.entity.Root;
import com.cydetec.anchang.entity.VisitListEntity;
import com.cydetec.anchang.util.LogUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public class AgentLookFragmentPresenter implements AgentLookFragmentContract.Presenter {
    private AgentLookFragmentContract.View view;
    private MyApplication appContext = MyApplication.getInstance();
    /**
     * Counts getVisitList calls. Each request captures the value after incrementing it, and its
     * callbacks act only while that value is still current. For example, requests A and B get 1
     * and 2; when A's reply arrives the field holds 2, so A's reply is dropped.
     */
    private int mVisitListSeq;

    public AgentLookFragmentPresenter(AgentLookFragmentContract.View view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void getVisitList(String project_id, String page, String startdate, String enddate, String consultant_id, String status) {
        view.show();
        // Only the latest list request reaches the view, so an earlier tab's answer is not appended.
        final int seq = ++mVisitListSeq;
        ApiClient.newBuild().getVisitList(page, project_id, startdate, enddate, consultant_id, status).callBack(new ApiClient.RequestCallBack2<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                // A stale callback returns before dismiss as well, leaving the indicator for the
                // newest request's callback to hide.
                if (seq != mVisitListSeq) return;
                view.dismiss();
                LogUtils.e(s);
                view.error(appContext.getString(R.string.net_error));
                view.getVisitListFailure();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (seq != mVisitListSeq) return;
                view.dismiss();
                LogUtils.e(responseInfo.result);
                int i = check(responseInfo.result, VisitListEntity.class);
                if (0 == i) {
                    VisitListEntity visitListEntity = JSON.parseObject(responseInfo.result, VisitListEntity.class);
                    view.getVisitListSuccess(visitListEntity);
                } else if(4!=i){
                    view.error(appContext.getString(R.string.data_error));
                    view.getVisitListFailure();
                }
            }
        });
    }

    /**
     * Classifies a reply and returns one of five codes. It returns 0 when errno is the integer 0
     * and the body parses into type. It returns 4 after calling view.exit() for errno
     * 100000–100009, 3 for any other nonzero errno, 2 when errno is missing or not an Integer, and
     * 1 when any parse throws. For example, errno 100005 gives 4 and errno 7 gives 3.
     */
    public int check(String json, Class type) {
        try {
            JSONObject jsonObject = JSON.parseObject(json);
            if (jsonObject.get("errno") instanceof Integer) {
                int errno = jsonObject.getInteger("errno");
                if (errno >= 100000 && errno < 100010) {
                    LogUtils.e(jsonObject.getString("error"));
                    view.exit();
                    return 4; //token过期
                } else if (0 != errno) {
                    LogUtils.e(jsonObject.getString("error"));
                    return 3; //服务器返回异常
                } else {
                    // The result is discarded; a body that does not map onto type throws and gives
                    // 1.
                    JSON.parseObject(json, type);
                }
            } else {
                LogUtils.e("errno异常");
                return 2; //errno异常
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("json异常:"+e.toString());
            return 1; //json解析异常
        }
        return 0;
    }

    @Override
    public void updateConsultant(String visit_id, String consultant_name, String consultant_id) {
        view.show();
        ApiClient.newBuild().updateVisitConsultant(visit_id, consultant_name, consultant_id).callBack(new ApiClient.RequestCallBack2<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                view.dismiss();
                LogUtils.e(s);
                view.error(appContext.getString(R.string.net_error));
                view.getUpdateConsultantFailure();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                view.dismiss();
                // getUpdateConsultantSuccess runs only for a valid reply.
                int i = check(responseInfo.result, Root.class);
                if (0 == i) {
                    // Only the name the caller passed is handed back; the id is not.
                    view.getUpdateConsultantSuccess(consultant_name);
                } else if (4 != i) {
                    view.error(appContext.getString(R.string.data_error));
                    view.getUpdateConsultantFailure();
                }
            }
        });
    }

    @Override
    public void postVisitAudit(String checklist, String paycheckstatus, String auditremark) {
        view.show();
        ApiClient.newBuild().visitAudit(checklist, paycheckstatus, auditremark).callBack(new ApiClient.RequestCallBack2<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                view.dismiss();
                LogUtils.e(s);
                view.error(appContext.getString(R.string.net_error));
                view.getVisitAuditFailure();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                view.dismiss();
                Log.e(AgentLookFragmentPresenter.class.getSimpleName(), "onSuccess: " + responseInfo.result);
                // Only code 3 shows the server's error text. Only code 0 leads to
                // getVisitAuditSuccess.
                int i = check(responseInfo.result, Root.class);
                if (3 == i) {
                    // The reply is parsed a second time as Root just to read the server's error
                    // text for the toast.
                    Root obj = JSON.parseObject(responseInfo.result, Root.class);
                    view.showToast(obj.getError());
                } else if (0 == i) {
                    view.getVisitAuditSuccess();
                } else if (4 != i) {
                    view.error(appContext.getString(R.string.data_error));
                    view.getVisitAuditFailure();
                }
            }
        });
    }

    @Override
    public void getConsultantList(String project_id, String id, String content, String consultant_id) {
        view.show();
        // id, content and consultant_id are not sent; the callback captures them and hands them
        // back unchanged.
        ApiClient.newBuild().getConsultantList(project_id).callBack(new ApiClient.RequestCallBack2<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                view.dismiss();
                LogUtils.e(s);
                view.error(appContext.getString(R.string.net_error));
                view.getConsultantListFailure();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("consultantList", responseInfo.result);
                view.dismiss();
                // Nonzero codes give no view callback beyond dismiss, and code 4 has already
                // triggered view.exit() inside check.
                if (0 == check(responseInfo.result, ConsultantListEntity.class)) {
                    ConsultantListEntity consultantListEntity = JSON.parseObject(responseInfo.result, ConsultantListEntity.class);
                    view.getConsultantListSuccess(consultantListEntity, id, content, consultant_id);
                }
            }
        });
    }

    /**
     * Empty body; calling it has no effect.
     */
    @Override
    public void appVer(String ver) {

    }
}
