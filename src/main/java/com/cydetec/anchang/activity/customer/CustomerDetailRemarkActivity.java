/*
 * Screen for writing a remark on one customer and posting it to the server. onCreate takes the
 * customer id from the launching intent, sets up the note layout with a counter shown as n/100,
 * and attaches the submit handler. Submitting posts the text through ApiClient. Only a JSON reply
 * that JsonUtil.isTokenInvalid2 accepts sends the text back to the caller and closes the screen.
 * Network failure, unparseable replies and rejected replies leave the screen open for another try.
 */
package com.cydetec.anchang.activity.customer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseActivity;
import com.cydetec.anchang.api.ApiClient;
import com.cydetec.anchang.util.DigUtil;
import com.cydetec.anchang.util.JsonUtil;
import com.cydetec.anchang.util.NoDoubleClickListener;
import com.cydetec.anchang.util.StringUtils;
import com.cydetec.anchang.util.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerDetailRemarkActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    @ViewInject(R.id.btn_activity_project_news_detail_content_submit)
    Button btn_activity_project_news_detail_content_submit;
    String customerId;
    @ViewInject(R.id.et_queue_reason)
    EditText et_queue_reason;
    @ViewInject(R.id.tv_header_text)
    TextView tv_header_text;
    @ViewInject(R.id.tv_wordNO)
    TextView tv_wordNO;
    int mWordsNO = 0;

    /**
     * Closes the screen without setting a result, so the caller receives Android's default
     * canceled result.
     */
    @OnClick({R.id.btn_back})
    public void back(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 2959, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2960, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // Read before super.onCreate; nothing here checks it, so a missing extra leaves customerId
        // null for the later post.
        customerId = getIntent().getStringExtra("customerId");
        super.onCreate(savedInstanceState);
        // This page tag is passed to DigUtil.dig3 on every submit tap.
        uicode = "cust/detail/progmark";
        // Reuses the project-news content layout; the title and hint below retarget it to customer
        // remarks.
        setContentView(R.layout.activity_project_news_content);
        ViewUtils.inject(this);
        tv_header_text.setText("备注");
        et_queue_reason.setHint("输入备注内容");
        et_queue_reason.addTextChangedListener(StringUtils.TextWatcher(et_queue_reason, tv_wordNO, 100, this));
        // Seeds the counter from the current text length, for example 0/100 for an empty field,
        // before any edit fires the watcher.
        tv_wordNO.setText(et_queue_reason.getText().length() + "/100");

        btn_activity_project_news_detail_content_submit.setOnClickListener(new NoDoubleClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onNoDoubleClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 2961, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                // Logged before validation, so taps with an empty field are recorded too.
                DigUtil.dig3(uicode, "10024", "");
                // Only a zero-length string is rejected; whitespace-only text passes and is
                // posted.
                if (TextUtils.isEmpty(et_queue_reason.getText().toString())) {
                    ToastUtils.ToastView("请输入备注内容", getApplicationContext());
                    return;
                }
                // Both the failure and success callbacks dismiss this dialog first, before any
                // further check.
                progressbar.show();
                ApiClient.newBuild().postCustomerDetailRemark(customerId, et_queue_reason.getText().toString()).callBack(new ApiClient.RequestCallBack2<String>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onFailure(HttpException error, String msg) {
                        if (PatchProxy.proxy(new Object[]{error, msg}, this, changeQuickRedirect, false, 2962, new Class[]{HttpException.class, String.class}, Void.TYPE).isSupported) {
                            return;
                        }

                        // The screen stays open with the text intact, so the user can submit
                        // again.
                        ToastUtils.ToastView(getString(R.string.net_error), getApplicationContext());
                        progressbar.dismiss();
                    }

                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (PatchProxy.proxy(new Object[]{responseInfo}, this, changeQuickRedirect, false, 2963, new Class[]{ResponseInfo.class}, Void.TYPE).isSupported) {
                            return;
                        }

                        progressbar.dismiss();
                        System.out.println(responseInfo.result);
                        try {
                            // Parsing only validates that the response is JSON
                            new JSONObject(responseInfo.result);
                            // An expired token (exit dialog) or an error status (its toast) keeps the
                            // screen open with the remark unsaved.
                            if (!JsonUtil.isTokenInvalid2(CustomerDetailRemarkActivity.this, responseInfo.result)) {
                                return;
                            }
                        } catch (JSONException e) {
                            // The progress dialog was already dismissed above, so this branch only
                            // reports the error.
                            ToastUtils.ToastView(getString(R.string.data_error), getApplicationContext());
                            e.printStackTrace();
                            return;
                        }
                        // The launching intent is reused to carry the result, so the caller gets
                        // its own extras back plus content.
                        Intent intent = getIntent();
                        intent.putExtra("content", et_queue_reason.getText().toString());
                        // Result code 1, not RESULT_OK (-1), so the caller must compare against 1
                        // to pick up the new remark.
                        setResult(1, intent);
                        finish();
                    }
                });
            }
        });

    }
}
