/*
 * Presenter for the customer screen: each request method asks ApiClient for one call, attaches a
 * RequestCallBack2 and turns the reply into calls on the bound view. Most replies are first scored
 * by BeanCheckUtil.check against an entity class; score 0 leads to a success call on the view, 4
 * to view.exit(), and other scores to an error message plus, for some requests, a failure call.
 * The audit-count request instead parses the JSON body itself and skips the score. Each request
 * method and each callback first asks PatchProxy whether its body should run, through a static
 * changeQuickRedirect field.
 */
package com.cydetec.anchang.activity.customer;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.cydetec.anchang.MyApplication;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.takelook.LookAuditNumBean;
import com.cydetec.anchang.api.ApiClient;
import com.cydetec.anchang.entity.CustomerEntitys;
import com.cydetec.anchang.entity.ProjectSimpleEntity;
import com.cydetec.anchang.entity.Root;
import com.cydetec.anchang.util.BeanCheckUtil;
import com.cydetec.anchang.util.LogUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class CustomerFragmentPresenter implements CustomerFragmentContract.Presenter {
    /**
     * Passed to PatchProxy.proxy by each request method; when the returned object reports
     * isSupported, the method returns before any of its own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private CustomerFragmentContract.View view;
    /**
     * Taken once, when the presenter is created, from MyApplication.getInstance(); used only to
     * look up the net_error and data_error strings.
     */
    private MyApplication appContext = MyApplication.getInstance();

    public CustomerFragmentPresenter(CustomerFragmentContract.View view) {
        // The view is stored before setPresenter is called, so if the view uses the presenter
        // during that call it already finds this.view set; afterwards the view and presenter hold
        // each other.
        this.view = view;
        view.setPresenter(this);
    }


    // 项目简单列表
    @Override
    public void getProjectSimple() {
        // A supported result skips the whole body, including view.show(), so no request is sent.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3012, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Shown before the request; the failure callback and the error branch of onSuccess call
        // dismiss.
        view.show();
        ApiClient.newBuild()
                .getProjectSimple()
                .callBack(new ApiClient.RequestCallBack2<String>() {
                    // Each anonymous callback declares its own changeQuickRedirect, so PatchProxy
                    // is consulted for the callbacks separately from the outer method.
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // com.cydetec.anchang.api.ApiClient.RequestCallBack2
                    public void onFailure(HttpException httpException, String msg) {
                        if (PatchProxy.proxy(new Object[]{httpException, msg}, this, changeQuickRedirect, false, 3017, new Class[]{HttpException.class, String.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        CustomerFragmentPresenter.this.view.dismiss();
                        LogUtils.e(msg);
                        // Uses a fixed message rather than the net_error string the other requests
                        // show, then also calls getProjectSimpleFailure.
                        CustomerFragmentPresenter.this.view.error("项目列表初始化失败！");
                        CustomerFragmentPresenter.this.view.getProjectSimpleFailure();
                    }

                    @Override // com.cydetec.anchang.api.ApiClient.RequestCallBack2
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (PatchProxy.proxy(new Object[]{responseInfo}, this, changeQuickRedirect, false, 3018, new Class[]{ResponseInfo.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        LogUtils.e(responseInfo.result);
                        // check scores the raw body before any parse, so parseObject only runs on
                        // a body scored 0; a body scored 4 sends the view to exit, and any other
                        // score, for example 2, is handled exactly like a network failure.
                        int result = BeanCheckUtil.check(responseInfo.result, ProjectSimpleEntity.class);
                        if (result == 0) {
                            ProjectSimpleEntity entity = JSON.parseObject(responseInfo.result, ProjectSimpleEntity.class);
                            // Only the projects list reaches the view, not the wrapping entity.
                            CustomerFragmentPresenter.this.view.getProjectSimpleSuccess(entity.getProjects());
                        } else if (result == 4) {
                            CustomerFragmentPresenter.this.view.exit();
                        } else {
                            CustomerFragmentPresenter.this.view.dismiss();
                            CustomerFragmentPresenter.this.view.error("项目列表初始化失败！");
                            CustomerFragmentPresenter.this.view.getProjectSimpleFailure();
                        }
                    }
                });
    }

    @Override
    public void appVer(String version) {
    }

    // 客户
    @Override
    public void getCustomers(String project_id, String group, String keyword, String q_project_id, String q_status, String page) {
        if (PatchProxy.proxy(new Object[]{project_id, group, keyword, q_project_id, q_status, page}, this, changeQuickRedirect, false, 3013, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // No view.show() call is made for this request; the six strings are passed to ApiClient
        // unchanged and in the same order.
        ApiClient.newBuild().getCustomers(project_id, group, keyword, q_project_id, q_status, page).callBack(new ApiClient.RequestCallBack2<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.cydetec.anchang.api.ApiClient.RequestCallBack2
            public void onFailure(HttpException httpException, String msg) {
                if (PatchProxy.proxy(new Object[]{httpException, msg}, this, changeQuickRedirect, false, 3019, new Class[]{HttpException.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                CustomerFragmentPresenter.this.view.dismiss();
                LogUtils.e(msg);
                CustomerFragmentPresenter.this.view.error(CustomerFragmentPresenter.this.appContext.getString(R.string.net_error));
                CustomerFragmentPresenter.this.view.getCustomersFailure();
            }

            @Override // com.cydetec.anchang.api.ApiClient.RequestCallBack2
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (PatchProxy.proxy(new Object[]{responseInfo}, this, changeQuickRedirect, false, 3020, new Class[]{ResponseInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                // dismiss runs before the body is scored, so the view is dismissed whatever the
                // score turns out to be.
                CustomerFragmentPresenter.this.view.dismiss();
                LogUtils.e(responseInfo.result);
                int result = BeanCheckUtil.check(responseInfo.result, CustomerEntitys.class);
                if (result == 0) {
                    CustomerEntitys customerEntitys = JSON.parseObject(responseInfo.result, CustomerEntitys.class);
                    // Unlike getProjectSimple, the whole parsed CustomerEntitys object is handed
                    // to the view.
                    CustomerFragmentPresenter.this.view.getCustomersSuccess(customerEntitys);
                } else if (result == 4) {
                    CustomerFragmentPresenter.this.view.exit();
                } else {
                    // A score other than 0 or 4 shows data_error rather than net_error, which
                    // separates a bad reply from a failed connection, and still calls
                    // getCustomersFailure.
                    CustomerFragmentPresenter.this.view.error(CustomerFragmentPresenter.this.appContext.getString(R.string.data_error));
                    CustomerFragmentPresenter.this.view.getCustomersFailure();
                }
            }
        });
    }

    // 客户未到访申请
    @Override
    public void getCustomerUnarrived(String customer_id, String reason) {
        if (PatchProxy.proxy(new Object[]{customer_id, reason}, this, changeQuickRedirect, false, 3014, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        view.show();
        ApiClient.newBuild().getCustomerUnarrived(customer_id, reason).callBack(new ApiClient.RequestCallBack2<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.cydetec.anchang.api.ApiClient.RequestCallBack2
            public void onFailure(HttpException httpException, String msg) {
                if (PatchProxy.proxy(new Object[]{httpException, msg}, this, changeQuickRedirect, false, 3021, new Class[]{HttpException.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                CustomerFragmentPresenter.this.view.dismiss();
                LogUtils.e(msg);
                // A failed request only shows net_error; no failure method is called on the view
                // for this request.
                CustomerFragmentPresenter.this.view.error(CustomerFragmentPresenter.this.appContext.getString(R.string.net_error));
            }

            @Override // com.cydetec.anchang.api.ApiClient.RequestCallBack2
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (PatchProxy.proxy(new Object[]{responseInfo}, this, changeQuickRedirect, false, 3022, new Class[]{ResponseInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                CustomerFragmentPresenter.this.view.dismiss();
                LogUtils.e(responseInfo.result);
                // The body is scored against Root only, because nothing from it is needed: success
                // is reported to the view with no arguments.
                int result = BeanCheckUtil.check(responseInfo.result, Root.class);
                if (result == 0) {
                    CustomerFragmentPresenter.this.view.getCustomerUnarrivedSuccess();
                } else if (result == 4) {
                    CustomerFragmentPresenter.this.view.exit();
                } else {
                    CustomerFragmentPresenter.this.view.error(CustomerFragmentPresenter.this.appContext.getString(R.string.data_error));
                }
            }
        });
    }


    // 客户状态修改
    @Override
    public void getCustomerStatusUpdate(String customer_id, String status, String reason, String price, String appoint_day) {
        if (PatchProxy.proxy(new Object[]{customer_id, status, reason, price, appoint_day}, this, changeQuickRedirect, false, 3015, new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        view.show();
        // The five strings go to ApiClient unchanged; both callbacks call dismiss before reporting
        // any result to the view.
        ApiClient.newBuild().getCustomerStatusUpdate(customer_id, status, reason, price, appoint_day).callBack(new ApiClient.RequestCallBack2<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.cydetec.anchang.api.ApiClient.RequestCallBack2
            public void onFailure(HttpException httpException, String msg) {
                if (PatchProxy.proxy(new Object[]{httpException, msg}, this, changeQuickRedirect, false, 3023, new Class[]{HttpException.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                CustomerFragmentPresenter.this.view.dismiss();
                LogUtils.e(msg);
                CustomerFragmentPresenter.this.view.error(CustomerFragmentPresenter.this.appContext.getString(R.string.net_error));
            }

            @Override // com.cydetec.anchang.api.ApiClient.RequestCallBack2
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (PatchProxy.proxy(new Object[]{responseInfo}, this, changeQuickRedirect, false, 3024, new Class[]{ResponseInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                CustomerFragmentPresenter.this.view.dismiss();
                LogUtils.e(responseInfo.result);
                int result = BeanCheckUtil.check(responseInfo.result, Root.class);
                if (result == 0) {
                    // On score 0 the raw JSON string, not a parsed object, goes to the view, so
                    // any field it needs is still in that text.
                    CustomerFragmentPresenter.this.view.getCustomerStatusUpdateSuccess(responseInfo.result);
                } else if (result == 3) {
                    // Only this request handles score 3: the body is parsed again as Root and its
                    // getError text goes to getCustomerStatusUpdateFailure instead of the generic
                    // data_error message, so the view receives the server's own error string.
                    Root root = JSON.parseObject(responseInfo.result, Root.class);
                    CustomerFragmentPresenter.this.view.getCustomerStatusUpdateFailure(root.getError());
                } else if (result == 4) {
                    CustomerFragmentPresenter.this.view.exit();
                } else {
                    CustomerFragmentPresenter.this.view.error(CustomerFragmentPresenter.this.appContext.getString(R.string.data_error));
                }
            }
        });
    }

    @Override // com.cydetec.anchang.activity.customer.CustomerFragmentContract.Presenter
    public void getRegisterProjectAuditNum() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3016, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // This request neither shows nor dismisses the view, and its reply is not scored by
        // BeanCheckUtil, so it never calls view.exit().
        ApiClient.newBuild().getRegisterProjectAuditNum().callBack(new ApiClient.RequestCallBack2<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.cydetec.anchang.api.ApiClient.RequestCallBack2
            public void onFailure(HttpException httpException, String msg) {
                if (PatchProxy.proxy(new Object[]{httpException, msg}, this, changeQuickRedirect, false, 3025, new Class[]{HttpException.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                LogUtils.e(msg);
                CustomerFragmentPresenter.this.view.error(CustomerFragmentPresenter.this.appContext.getString(R.string.net_error));
                // A failed connection both shows net_error and calls the failure method, so the
                // view hears of it twice.
                CustomerFragmentPresenter.this.view.getRegisterProjectAuditNumFailure();
            }

            @Override // com.cydetec.anchang.api.ApiClient.RequestCallBack2
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (PatchProxy.proxy(new Object[]{responseInfo}, this, changeQuickRedirect, false, 3026, new Class[]{ResponseInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Logged through android.util.Log under a fixed tag rather than through LogUtils.
                Log.e("getProjectAuditNum", responseInfo.result);
                // An empty body gives the failure callback.
                if (TextUtils.isEmpty(responseInfo.result)) {
                    CustomerFragmentPresenter.this.view.getRegisterProjectAuditNumFailure();
                    return;
                }
                // Both start null so they are defined on the catch path; object then serves as the
                // only success flag.
                JSONObject object = null;
                List<LookAuditNumBean> data1 = null;
                // Malformed JSON, or a "data" member that is not an array, is caught and its stack
                // trace printed. The null check below then gives the failure callback.
                try {
                    object = JSON.parseObject(responseInfo.result);
                    // data1 is parsed from the text of the data member; it is only attempted when
                    // the outer parse gave an object.
                    data1 = object == null ? null : JSON.parseArray(object.getString("data"), LookAuditNumBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Cleared even when the outer parse succeeded and only the array parse threw,
                    // so a half-parsed reply is never reported as success.
                    object = null;
                }
                if (object == null) {
                    CustomerFragmentPresenter.this.view.getRegisterProjectAuditNumFailure();
                    return;
                }
                // Success depends only on object being non-null, not on data1, so the view
                // receives data1 exactly as parseArray returned it.
                CustomerFragmentPresenter.this.view.getRegisterProjectAuditNumSuccess(data1);
            }
        });
    }
}
