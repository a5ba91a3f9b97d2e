/*
 * Implements the customer presenter: each call issues one `ApiClient` request and turns its
 * response into View callbacks. Four of the five success handlers classify the body with
 * `BeanCheckUtil.check`. Code 0 parses with fastjson where needed and calls the success method,
 * code 4 calls `view.exit()`, and other codes show an error message. `getCustomerStatusUpdate`
 * also turns code 3 into a failure that carries the server's error text. Network failures log the
 * message and show an error, and `getRegisterProjectAuditNum` reads its data array directly
 * instead.
 */
package com.cydetec.anchang.fragment;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.cydetec.anchang.MyApplication;
import com.cydetec.anchang.R;
import com.cydetec.anchang.api.ApiClient;
import com.cydetec.anchang.entity.CustomerEntitys;
import com.cydetec.anchang.entity.ProjectSimpleEntity;
import com.cydetec.anchang.entity.Root;
import com.cydetec.anchang.util.BeanCheckUtil;
import com.cydetec.anchang.util.LogUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.List;

public class CustomerFragmentPresenter implements CustomerFragmentContract.Presenter {
    private MyApplication appContext = MyApplication.getInstance();
    private CustomerFragmentContract.View view;

    /**
     * The presenter registers itself with the view during construction, so the view must accept
     * `setPresenter` at this point.
     */
    public CustomerFragmentPresenter(CustomerFragmentContract.View view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void getProjectSimple() {
        // The loading state is dismissed in `onFailure` and in the final else branch of
        // `onSuccess`.
        view.show();
        ApiClient.newBuild().getProjectSimple().callBack(new ApiClient.RequestCallBack2<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                view.dismiss();
                LogUtils.e(msg);
                view.error("项目列表初始化失败！");
                view.getProjectSimpleFailure();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.e(responseInfo.result);
                // Only check code 0 reaches `getProjectSimpleSuccess`; the other failure messages
                // in this method use a fixed string, not a string resource.
                int check = BeanCheckUtil.check(responseInfo.result, ProjectSimpleEntity.class);
                if (check == 0) {
                    ProjectSimpleEntity projectSimpleEntity = JSON.parseObject(responseInfo.result, ProjectSimpleEntity.class);
                    view.getProjectSimpleSuccess(projectSimpleEntity.getProjects());
                } else if (check == 4) {
                    view.exit();
                } else {
                    view.dismiss();
                    view.error("项目列表初始化失败！");
                    view.getProjectSimpleFailure();
                }
            }
        });
    }

    @Override
    public void getCustomers(String type, String projectID, String page, String pagesize, String q, String sortType) {
        // This request does not call `view.show()`, but both callbacks call `view.dismiss()`,
        // closing any loading state the caller opened.
        ApiClient.newBuild().getCustomers(type, projectID, page, pagesize, q, sortType).callBack(new ApiClient.RequestCallBack2<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                view.dismiss();
                LogUtils.e(msg);
                view.error(appContext.getString(R.string.net_error));
                view.getCustomersFailure();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                view.dismiss();
                LogUtils.e(responseInfo.result);
                int check = BeanCheckUtil.check(responseInfo.result, CustomerEntitys.class);
                if (check == 0) {
                    CustomerEntitys customerEntitys = JSON.parseObject(responseInfo.result, CustomerEntitys.class);
                    view.getCustomersSuccess(customerEntitys);
                } else if (check == 4) {
                    view.exit();
                } else {
                    view.error(appContext.getString(R.string.data_error));
                    view.getCustomersFailure();
                }
            }
        });
    }

    @Override
    public void getCustomerUnarrived(String rid, String remark) {
        view.show();
        ApiClient.newBuild().getCustomerUnarrived(rid, remark).callBack(new ApiClient.RequestCallBack2<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                view.dismiss();
                LogUtils.e(msg);
                view.error(appContext.getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                view.dismiss();
                LogUtils.e(responseInfo.result);
                // The body is checked against `Root` but never parsed here, so success carries no
                // data.
                int check = BeanCheckUtil.check(responseInfo.result, Root.class);
                if (check == 0) {
                    view.getCustomerUnarrivedSuccess();
                } else if (check == 4) {
                    view.exit();
                } else {
                    view.error(appContext.getString(R.string.data_error));
                }
            }
        });
    }

    @Override
    public void getCustomerStatusUpdate(String rid, String code, String status, String remark, String loss_voucher_uid) {
        view.show();
        ApiClient.newBuild().getCustomerStatusUpdate(rid, code, status, remark, loss_voucher_uid).callBack(new ApiClient.RequestCallBack2<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                view.dismiss();
                LogUtils.e(msg);
                view.error(appContext.getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                view.dismiss();
                LogUtils.e(responseInfo.result);
                int check = BeanCheckUtil.check(responseInfo.result, Root.class);
                if (check == 0) {
                    // The unparsed body goes to the view as it arrived.
                    view.getCustomerStatusUpdateSuccess(responseInfo.result);
                }else if (check == 3) {
                    // Code 3 is the one case where the body is parsed as `Root` so that its error
                    // text reaches `getCustomerStatusUpdateFailure`. Codes other than 0, 3 and 4
                    // fall through to the generic data error.
                    Root root = JSON.parseObject(responseInfo.result, Root.class);
                    view.getCustomerStatusUpdateFailure(root.getError());
                } else if (check == 4) {
                    view.exit();
                } else {
                    view.error(appContext.getString(R.string.data_error));
                }
            }
        });
    }

    @Override
    public void getRegisterProjectAuditNum() {
        // Unlike the other requests here, the body never goes through `BeanCheckUtil.check`, so
        // this path never calls `view.exit()`. It also neither shows nor dismisses a loading
        // state.
        ApiClient.newBuild().getRegisterProjectAuditNum().callBack(new ApiClient.RequestCallBack2<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtils.e(msg);
                view.error(appContext.getString(R.string.net_error));
                view.getRegisterProjectAuditNumFailure();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("getProjectAuditNum",responseInfo.result);
                // An empty body, or one without a string-array "data" field, produces the failure callback.
                List<String> dataList = null;
                if (!TextUtils.isEmpty(responseInfo.result)){
                    try {
                        // fastjson reports malformed text with its `JSONException`, which is a
                        // `RuntimeException`; the catch logs it and leaves `dataList` null. For
                        // example, {"data":["3","5"]} yields the list ["3","5"].
                        String data = JSON.parseObject(responseInfo.result).getString("data");
                        dataList = JSON.parseArray(data, String.class);
                    } catch (RuntimeException e) {
                        LogUtils.e(String.valueOf(e));
                    }
                }
                if (dataList != null) {
                    view.getRegisterProjectAuditNumSuccess(dataList);
                } else {
                    view.error(appContext.getString(R.string.data_error));
                    view.getRegisterProjectAuditNumFailure();
                }
            }
        });
    }

    @Override
    public void appVer(String version_t) {
    }

}
