/*
 * Drives the visit-entry screen's server calls. Each public method shows the view's progress
 * indicator, fires one ApiClient request, and in the asynchronous callback dismisses the indicator
 * and reports success or failure back through the View contract. Replies are read as a Root
 * envelope in which an errno of "0" marks success. check inspects the same reply first and calls
 * view.exit() when errno falls in 100000–100009. The view and this presenter are linked to each
 * other in the constructor.
 */
package com.cydetec.anchang.activity.takelook;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cydetec.anchang.MyApplication;
import com.cydetec.anchang.R;
import com.cydetec.anchang.api.ApiClient;
import com.cydetec.anchang.entity.ConsultantListEntity;
import com.cydetec.anchang.entity.Root;
import com.cydetec.anchang.entity.VisitEntry;
import com.cydetec.anchang.util.LogUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public class VisitEntryPresenter implements VisitActivityContract.Presenter {

    /**
     * Set once in the constructor and used from every network callback; all results go back only
     * through this interface.
     */
    private VisitActivityContract.View view;
    /**
     * Only used to look up localized error strings.
     */
    private MyApplication appContext = MyApplication.getInstance();

    public VisitEntryPresenter(VisitActivityContract.View view) {
        this.view = view;
        // Hands this presenter to the view so the view can call back into it; a null view fails
        // here with a NullPointerException.
        this.view.setPresenter(this);
    }

    @Override
    public void updateConsultant(String visit_id, String consultant_name, String consultant_id) {
        view.show();
        ApiClient.newBuild().updateVisitConsultant(visit_id, consultant_name, consultant_id).callBack(new ApiClient.RequestCallBack2<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
             view.dismiss();
                LogUtils.e(s);
                // A transport failure shows the generic network-error text, because the server's
                // own error text is only available on the success path.
                view.error(appContext.getString(R.string.net_error));
                view.getVisitListFailure();
                view.getUpdateConsultantFailure();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                view.dismiss();
                // check runs here only for its side effect: an errno from 100000 to 100009 makes
                // view.exit() run. Its return code is not used; the reply's errno decides between
                // the success and failure calls below.
                check(responseInfo.result,null);
                Root root = JSON.parseObject(responseInfo.result, Root.class);
                if (root.getErrno().equals("0")) {
               // Passes back the name and id the caller supplied, not values read from the reply.
               view.getUpdateConsultantSuccess(consultant_name,consultant_id);
                } else {
                    view.error(root.getError());
                    view.getUpdateConsultantFailure();
                }
            }
        });
    }

    @Override
    public void updateVisitEntry(VisitEntry visitEntry) {
          view.show();
          // Sends visitEntry through ApiClient.getVisitEntry; on errno "0" the whole raw reply
          // string, not a parsed object, goes to updateVisitEntrySuccess for the view to read.
          ApiClient.newBuild().getVisitEntry(visitEntry).callBack(new ApiClient.RequestCallBack2<String>() {
              @Override
              public void onFailure(HttpException e, String s) {
                  view.dismiss();
                  LogUtils.e(s);
                  view.error(appContext.getString(R.string.net_error));
                  view.updateVisitEntryFailure();
              }

              @Override
              public void onSuccess(ResponseInfo<String> responseInfo) {
                  view.dismiss();
                  check(responseInfo.result, null);
                  Root root = JSON.parseObject(responseInfo.result, Root.class);
                  if (root.getErrno().equals("0")) {
                      view.updateVisitEntrySuccess(responseInfo.result);
                  } else {
                      view.error(root.getError());
                      view.updateVisitEntryFailure();
                  }
              }
          });
    }

    @Override
    public void updateLoadImage(String path, int requestCode) {
        view.show();
        ApiClient.newBuild().uploadImage(path).callBack(new ApiClient.RequestCallBack2<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                view.dismiss();
            LogUtils.e(s);
                view.error(appContext.getString(R.string.net_error));
                view.updateLoadImageFailure();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                check(responseInfo.result, null);
                //处理照片
                Root root = JSON.parseObject(responseInfo.result, Root.class);
                if (root.getErrno().equals("0")) {
                    // path and requestCode are echoed back unchanged along with the server's data
                    // field, letting the view match the result to the request that caused it.
                    view.updateLoadImageSuccess(path, root.getData(), requestCode);
                } else {
                    view.error(root.getError());
                    view.updateLoadImageFailure();
                }
                // Here dismiss runs last, after the view has already been told the outcome.
                view.dismiss();
            }
        });
    }




    @Override
    public void updateLoadMultipleImage(String path, int requestCode, boolean isUploadFinish) {
        view.show();
        ApiClient.newBuild().uploadImage(path).callBack(new ApiClient.RequestCallBack2<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                view.dismiss();
                LogUtils.e(s);
                view.error(appContext.getString(R.string.net_error));
                view.updateLoadMultipleImageFailure();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                check(responseInfo.result, null);
                //处理照片
                Root root = JSON.parseObject(responseInfo.result, Root.class);
                if (!root.getErrno().equals("0")) {
                    view.dismiss();
                    view.error(root.getError());
                    view.updateLoadMultipleImageFailure();
                    return;
                }
                view.updateLoadMultipleImageSuccess(path, root.getData(), requestCode,isUploadFinish);
                // Each call in a batch shows the indicator, but on success only the call marked
                // isUploadFinish dismisses it, so it stays up between uploads; any failure
                // dismisses it at once. For example, three uploads flagged false, false, true hide
                // the indicator only after the third succeeds.
                if (isUploadFinish) {
                    view.dismiss();
                }
            }
        });
    }

    @Override
    public void getConsultantList(String projectId) {
        view.show();
        ApiClient.newBuild().getConsultantList(projectId).callBack(new ApiClient.RequestCallBack2<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                view.dismiss();
                LogUtils.e(s);
                view.error(appContext.getString(R.string.net_error));
                view.getConsultantListFailure();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("consultantList",responseInfo.result);
                view.dismiss();
                // Only code 0 reaches the view. For codes 1–3 the indicator is dismissed and no
                // failure callback runs. For code 4, check has already called view.exit().
                if (0 == check(responseInfo.result, ConsultantListEntity.class)) {
                    ConsultantListEntity consultantListEntity = JSON.parseObject(responseInfo.result, ConsultantListEntity.class);
                    view.getConsultantListSuccess(consultantListEntity,projectId);
                }
            }
        });
    }
    /**
     * Empty body: calling it sends no request and changes nothing in the view.
     */
    @Override
    public void appVer(String ver) {

    }

    /**
     * @param json  检查json
     * @param type 检测类型
     * @return  0 无异常  1json解析异常  2errno异常  3服务器返回异常  4token过期
     */
    public int check(String json, Class type) {
        try {
            JSONObject jsonObject = JSON.parseObject(json);
            // errno must be a JSON integer, so a string such as "0" gives code 2. For example,
            // errno 100003 gives 4 after view.exit(), errno 5 gives 3, and errno 0 goes on to the
            // type check.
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
                    // The parsed object is thrown away. The call only tests that the body maps
                    // onto type, since a failure throws into the catch and gives 1.
                    JSON.parseObject(json, type);
                }
            } else {
                LogUtils.e("errno异常");
                return 2; //errno异常
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("json异常");
            return 1; //json解析异常
        }
        return 0;
    }
}
