/*
 * Lets the user type feedback of up to 500 characters and posts it with the app version and a
 * device string. onCreate first computes those two strings, then inflates the layout and injects
 * the counter view. It adds a hidden progress overlay and wires the title bar's back arrow and the
 * submit button. An empty text only shows a toast. Otherwise the overlay is shown and ApiClient
 * posts the feedback. The reply must be valid JSON with errno "0" before the activity closes.
 */
package com.cydetec.anchang.activity.mine;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseActivity;
import com.cydetec.anchang.api.ApiClient;
import com.cydetec.anchang.entity.Root;
import com.cydetec.anchang.util.DigUtil;
import com.cydetec.anchang.util.JsonUtil;
import com.cydetec.anchang.util.StringUtils;
import com.cydetec.anchang.util.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity {

    EditText et_feedback;
    Button btn_feedback_submit;
    /**
     * verson and device_type are computed once in onCreate and sent with every submission.
     */
    String verson;
    String device_type;
    @ViewInject(R.id.tv_wordNO)
    TextView tv_wordNO;
    View progressbar;
    int mWordsNO = 0;

    /**
     * Creates the overlay only once; a later call keeps the existing view. It is added after the
     * layout with match-parent size so it draws above it, anchored at the top, and it starts
     * hidden.
     */
    public void setProgressbar(Context context) {
        FrameLayout.LayoutParams param =
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
        param.topMargin = 0;
        param.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        if (null == progressbar) {
            progressbar = LayoutInflater.from(context).inflate(
                    R.layout.myprogressbar, null);
            addContentView(progressbar, param);
            progressbar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uicode = "my/feedback";

        verson = getVerson(getApplicationContext());
        device_type = getUserAgent(getApplicationContext());

        System.out.println(verson);
        System.out.println(device_type);
        setContentView(R.layout.activity_feedback);
        // Injection fills only tv_wordNO here; the other views are looked up with findViewById
        // below.
        ViewUtils.inject(this);
        setProgressbar(this);
        View feedback_title = findViewById(R.id.feedback_title);
        View header_set = feedback_title
                .findViewById(R.id.header_right_affirm);
        header_set.setVisibility(View.GONE);
        TextView titl = (TextView) feedback_title
                .findViewById(R.id.tv_header_text);
        titl.setText("意见反馈");
        ImageView backImage = (ImageView) feedback_title
                .findViewById(R.id.iv_header_back);
        backImage.setClickable(true);
        backImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // et_feedback is assigned a few lines further down, before any click can arrive.
                // The keyboard is hidden so it does not stay open after finishing.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_feedback.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                finish();
            }

        });
        et_feedback = (EditText) findViewById(R.id.et_feedback);
        // The StringUtils watcher gets the field, the counter and the 500 limit. The counter text
        // is set directly once because a TextWatcher only runs on later edits, so an empty field
        // shows 0/500.
        et_feedback.addTextChangedListener(StringUtils.TextWatcher(et_feedback, tv_wordNO, 500, FeedbackActivity.this));
        tv_wordNO.setText(et_feedback.getText().length() + "/500");
        btn_feedback_submit = (Button) findViewById(R.id.btn_feedback_submit);
        btn_feedback_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Records the tap with event code 10028 before the empty check, so empty
                // submissions are recorded too.
                DigUtil.dig3(uicode, "10028", "");

                // TextUtils.isEmpty only rejects zero length, so whitespace-only text is sent.
                if (TextUtils.isEmpty(et_feedback.getText().toString())) {
                    ToastUtils.ToastView("请输入反馈内容。", getApplicationContext());
                } else {
                    // Posting through a new main-thread Handler shows the overlay on a later pass
                    // of the message loop rather than right away.
                    new Handler().post(new Runnable() {
                        public void run() {
                            progressbar.setVisibility(View.VISIBLE);

                        }
                    });
                    ApiClient.newBuild()
                            .postAgentFeedback2(et_feedback.getText().toString(), verson, device_type)
                            .callBack(new ApiClient.RequestCallBack2<String>() {
                                @Override
                                public void onSuccess(ResponseInfo<String> responseInfo) {
                                    progressbar.setVisibility(View.GONE);
                                    System.out.println(responseInfo.result);
                                    // Building a JSONObject only checks that the body parses. A
                                    // non-JSON reply shows the data error toast and returns before
                                    // isTokenInvalid or fastjson see it.
                                    try {
                                        new JSONObject(responseInfo.result);
                                        JsonUtil.isTokenInvalid(FeedbackActivity.this, responseInfo.result);
                                    } catch (JSONException e) {
                                        ToastUtils.ToastView(getString(R.string.data_error), getApplicationContext());
                                        e.printStackTrace();
                                        return;
                                    }
                                    Root root = JSON.parseObject(responseInfo.result, Root.class);
                                    if (root != null) {
                                        // Only errno "0" counts as success. Any other value leaves
                                        // the screen open with the text kept and shows no message.
                                        if (root.getErrno().equals("0")) {
                                            ToastUtils.ToastView("提交成功！", getApplicationContext());
                                            finish();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(HttpException error, String msg) {
                                    progressbar.setVisibility(View.GONE);
                                    ToastUtils.ToastView("网络出小差了，请检查网络，稍后再试", getApplicationContext());
                                }
                            });
                }
            }
        });
    }

    /**
     * 获取用户设备信息
     */
    public String getUserAgent(Context context) {
        // Builds model/Android-release, replacing only the first space in the model with a hyphen;
        // model "Pixel 4 XL" on release 10 gives "Pixel-4 XL/Android-10".
        String result = "";
        String model = Build.MODEL;
        model = model.replaceFirst(" ", "-");
        result += model + "/";
        result += "Android-" + Build.VERSION.RELEASE;
        return result;
    }

    /**
     * 获取版本
     */
    public String getVerson(Context context) {
        // Produces versionName, a dot, then versionCode, for example 2.0.1.30. If the package is
        // not found, the first lookup throws, the trace is printed and an empty string is
        // returned.
        StringBuilder builder = new StringBuilder();
        try {
            builder.append(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName+".");
            builder.append(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }
        return builder.toString();
    }
}
