/*
 * Loads the agent's auto-reply settings from the server, lets the user edit them, and posts them
 * back. onCreate hides the settings layout and requests the current values. A successful load
 * fills mAutoReplyTime, mIsAutoReply and the reply text and reveals the layout, while a failed
 * load closes the screen. The checkbox listener and the minus and plus buttons keep the fields in
 * step with the views, and updateReplyContent sends those fields rather than the views. Saving
 * posts only when saveAutoReplyContent returns true, and a successful post notifies EventBus
 * subscribers and closes the screen.
 */
package com.cydetec.anchang.activity.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseActivity;
import com.cydetec.anchang.api.ApiClient;
import com.cydetec.anchang.entity.AutoReply;
import com.cydetec.anchang.event.FirstEvent;
import com.cydetec.anchang.util.BeanCheckUtil;
import com.cydetec.anchang.util.DigUtil;
import com.cydetec.anchang.util.LogUtils;
import com.cydetec.anchang.util.StringUtils;
import com.cydetec.anchang.util.ToastUtils;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:自动回复
 */
public class AutoReplyActivity extends BaseActivity {
    /**
     * Static hook read by every PatchProxy.proxy call in this class. When a call reports
     * isSupported, that method returns at once (or with the proxy's result) and its own body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @ViewInject(R.id.tv_header_text)
    TextView tv_header_text;
    @ViewInject(R.id.header_submit)
    private TextView header_submit;
    @ViewInject(R.id.btn_sub_min)
    private ImageView btn_sub_min;
    @ViewInject(R.id.btn_add_min)
    private ImageView btn_add_min;
    @ViewInject(R.id.tv_auto_reply_min)
    private TextView tv_auto_reply_min;
    @ViewInject(R.id.ll_auto_reply)
    private LinearLayout ll_auto_reply;

    @ViewInject(R.id.et_reply_content)
    private EditText et_reply_content;
    @ViewInject(R.id.tv_num)
    private TextView tv_num;
    @ViewInject(R.id.cb_reply)
    private CheckBox cb_reply;
    @ViewInject(R.id.layout_activity_setting_auto_reply)
    private View layout_activity_setting_auto_reply;

    private boolean mIsCanEdit = false;//外面是否可以编辑
    /**
     * Sent as "1" or "0" on save. It is set from the server's enable field and from the checkbox
     * listener.
     */
    private boolean mIsAutoReply = false;//是否打开自动回复
    /**
     * Minutes to wait, and 0 until a load fills it. The minus button only steps it while it is
     * above 1, and the plus button only while it is below 10.
     */
    private int mAutoReplyTime; //自动回复时间
    private String mAutoReplyContent;//回复内容

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3522, new Class[]{Bundle.class}, Void.TYPE).isSupported)
            return;
        super.onCreate(savedInstanceState);
        uicode = "my/reply";
        setContentView(R.layout.activity_setting_auto_reply);
        ViewUtils.inject(this);
        // Stays hidden until the load returns code 0, so editable default values are not shown
        // while the request is pending.
        layout_activity_setting_auto_reply.setVisibility(View.GONE);
        header_submit.setVisibility(View.VISIBLE);
        header_submit.setText("保存");
        tv_header_text.setText("设置自动回复语");

        cb_reply.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // When the analytics bridge returns 1, the change is left unhandled, so
                // mIsAutoReply and the section visibility keep their old values.
                if (1 == AnalyticsEventsBridge.onCompoundButtonCheckedChange(buttonView, isChecked))
                    return;
                if (PatchProxy.proxy(new Object[]{buttonView, isChecked}, this, changeQuickRedirect, false, 3527, new Class[]{CompoundButton.class, boolean.class}, Void.TYPE).isSupported)
                    return;
                switch (buttonView.getId()) {
                    case R.id.cb_reply:
                        // Hiding ll_auto_reply does not clear the stored wait time or text, so
                        // both are still posted with the flag off.
                        mIsAutoReply = isChecked;
                        ll_auto_reply.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                        break;
                }
            }
        });

        // 添加TextChangedListener
        et_reply_content.addTextChangedListener(StringUtils.TextWatcher(et_reply_content, tv_num, 200, this));
        // Runs last, so every view the response handler touches is already injected and
        // configured.
        getAgentAutoreplay();
    }


    @OnClick({R.id.iv_header_back, R.id.btn_sub_min, R.id.btn_add_min, R.id.header_submit})
    public void more(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3523, new Class[]{View.class}, Void.TYPE).isSupported)
            return;
        switch (view.getId()) {
            case R.id.iv_header_back:
                finish();
                break;
            case R.id.btn_sub_min:
                // Lower bound 1. At 1 a press does nothing, and from 3 two presses give 1 with the
                // label "1分钟".
                if (mAutoReplyTime > 1) {
                    mAutoReplyTime -= 1;
                    tv_auto_reply_min.setText(mAutoReplyTime + "分钟");
                }
                break;
            case R.id.btn_add_min:
                // Upper bound 10. From 9 one press gives 10 and a further press is ignored. If the
                // server sent no data the value is still 0, and the first press gives 1.
                if (mAutoReplyTime < 10) {
                    mAutoReplyTime += 1;
                    tv_auto_reply_min.setText(mAutoReplyTime + "分钟");
                }
                break;
            case R.id.header_submit:
                DigUtil.dig3(uicode, "10027", "");
                // Only content that passes validation is posted. A failed check leaves the screen
                // open for another try.
                if (saveAutoReplyContent()) {
                    updateReplyContent();
                }
                break;
        }
    }

    /**
     * Returns whether the reply text may be saved. Blank or whitespace-only text is replaced by
     * the default string resource and returns false, so the user sees the default and must press
     * save again. The length check counts the text as typed, and only text that passes is written
     * back trimmed.
     */
    private boolean saveAutoReplyContent() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3524, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported)
            return (Boolean) proxyResult.result;
        if (StringUtil.isEmpty(StringUtil.trim(et_reply_content.getText().toString()))) {
            et_reply_content.setText(getString(R.string.chat_reply_content_default));
            return false;
        } else if (et_reply_content.getText().toString().length() < 4) {
            ToastUtils.ToastView("自动回复内容不能低于4个字", getApplication());
            return false;
        } else {
            et_reply_content.setText(StringUtil.trim(et_reply_content.getText().toString()));
            return true;
        }
    }

    private void getAgentAutoreplay() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3525, new Class[0], Void.TYPE).isSupported)
            return;
        ApiClient.newBuild().getAgentAutoreply().callBack(new ApiClient.RequestCallBack2<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                if (PatchProxy.proxy(new Object[]{error, msg}, this, changeQuickRedirect, false, 3528, new Class[]{HttpException.class, String.class}, Void.TYPE).isSupported)
                    return;
                ToastUtils.ToastView("获取自动回复语失败", getApplication());
                finish();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (PatchProxy.proxy(new Object[]{responseInfo}, this, changeQuickRedirect, false, 3529, new Class[]{ResponseInfo.class}, Void.TYPE).isSupported)
                    return;
                LogUtils.e(responseInfo.result);
                // BeanCheckUtil.check returns a status code for the raw JSON, and only 0 leads to
                // parsing. Code 4 leaves the layout hidden with no message. Any other code shows a
                // toast and closes the screen, as onFailure does.
                int type = BeanCheckUtil.check(responseInfo.result, AutoReply.class);
                switch (type) {
                    case 0:
                        layout_activity_setting_auto_reply.setVisibility(View.VISIBLE);
                        AutoReply autoReply = JSON.parseObject(responseInfo.result, AutoReply.class);
                        // With null data the layout is still shown, but no field or view is filled
                        // from the response.
                        if (autoReply.getData() != null) {
                            mAutoReplyTime = autoReply.getData().getWait();
                            tv_auto_reply_min.setText(mAutoReplyTime + "分钟");
                            // An enable value other than 1 or 0 leaves mIsAutoReply as it was.
                            if (autoReply.getData().getEnable() == 1) {
                                mIsAutoReply = true;
                            } else if (autoReply.getData().getEnable() == 0) {
                                mIsAutoReply = false;
                            }
                            // setChecked fires the listener only when the state changes, so true
                            // also reveals ll_auto_reply. False on an already unchecked box keeps
                            // the section's layout-defined visibility.
                            cb_reply.setChecked(mIsAutoReply);

                            // setText also notifies the watcher added in onCreate. The counter is
                            // written here only for non-empty content, so null or empty content
                            // leaves tv_num as it was.
                            et_reply_content.setText(autoReply.getData().getContent());
                            if (!TextUtils.isEmpty(autoReply.getData().getContent())) {
                                tv_num.setText(autoReply.getData().getContent().length() + "/200");
                            }
                        }
                        break;
                    case 4:
                        break;
                    default:
                        ToastUtils.ToastView("获取自动回复语失败", getApplication());
                        finish();
                        break;
                }
            }
        });
    }

    /**
     * Posts the wait time, the enable flag as "1" or "0", and the trimmed text. The progress bar
     * shown here is dismissed in both callbacks.
     */
    private void updateReplyContent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3526, new Class[0], Void.TYPE).isSupported)
            return;
        progressbar.show();
        ApiClient.newBuild().postAgentAutoreply(mAutoReplyTime + "", mIsAutoReply ? "1" : "0",
                StringUtil.trim(et_reply_content.getText().toString())).callBack(new ApiClient.RequestCallBack2<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                if (PatchProxy.proxy(new Object[]{error, msg}, this, changeQuickRedirect, false, 3530, new Class[]{HttpException.class, String.class}, Void.TYPE).isSupported)
                    return;
                progressbar.dismiss();
                ToastUtils.ToastView("设置自动回复语失败", getApplication());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (PatchProxy.proxy(new Object[]{responseInfo}, this, changeQuickRedirect, false, 3531, new Class[]{ResponseInfo.class}, Void.TYPE).isSupported)
                    return;
                progressbar.dismiss();
                LogUtils.e(responseInfo.result);
                int type = BeanCheckUtil.check(responseInfo.result, AutoReply.class);
                // Code 4 returns without a toast, and any other non-zero code reports failure. In
                // both cases the screen stays open so the user can save again.
                if (type != 0) {
                    if (type != 4) {
                        ToastUtils.ToastView("设置自动回复语失败", getApplication());
                    }
                    return;
                }

                if (mIsAutoReply) {
                    ToastUtils.ToastView("已成功设置自动回复语", getApplication());
                } else {
                    ToastUtils.ToastView("已关闭自动回复", getApplication());
                }
                // Tells EventBus subscribers that the reply text changed before the screen closes.
                // The posted string is the only payload.
                EventBus.getDefault().post(new FirstEvent("更改回复语"));
                finish();

            }
        });
    }

}
