/*
 * Runs the screen where an agent changes their login password. One of two static factories opens
 * it, and the agent code is read from the intent. The three entered passwords are checked locally,
 * and a valid request goes to PasswordActivityPresenter. The presenter reports back through the
 * PasswordActivityContract.View methods: show and dismiss drive the progress bar, error toasts a
 * message, and getChangePassSucc toasts success, may post the new password on the EventBus, and
 * closes the screen. Each method with a body first offers its call to PatchProxy, and if the
 * result is supported it returns that outcome instead of running its own code.
 */
package com.cydetec.anchang.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torneza.newlink.libbase.util.SoftInputUtil;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseActivity;
import com.cydetec.anchang.event.FirstEvent;
import com.cydetec.anchang.util.DigUtil;
import com.cydetec.anchang.util.ToastUtils;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.greenrobot.eventbus.EventBus;

public class PasswordChangeActivity extends BaseActivity implements PasswordActivityContract.View {
    public static ChangeQuickRedirect changeQuickRedirect;
    @ViewInject(R.id.iv_header_back)
    private View iv_header_back;
    @ViewInject(R.id.tv_header_text)
    private TextView tvHeaderText;
    @ViewInject(R.id.tv_agentcode)
    private TextView tvAgentCode;
    @ViewInject(R.id.et_old_password)
    private EditText etOldPassword;
    @ViewInject(R.id.et_new_password)
    private EditText etNewPassword;
    @ViewInject(R.id.et_confirm_password)
    private EditText etConfirmPassword;
    @ViewInject(R.id.tv_alert)
    private TextView tvAlert;
    @ViewInject(R.id.ll_content)
    private ViewGroup llContent;
    /**
     * Set to true on every edit of the old-password field and back to false when that field loses
     * focus; it starts as true.
     */
    private boolean oldPassChangeFlag = true;

    private PasswordActivityPresenter mPresenter;
    /**
     * Filled only from the "agent_id" extra; when it is present the displayed and submitted
     * agentCode is derived from it.
     */
    private String agentId;
    private String agentCode;
    /**
     * Comes from the "reLogin" extra, which neither factory sets, so it is true only when a caller
     * adds that extra to the intent itself.
     */
    private boolean reLogin = false;

    /**
     * Toast texts used by the validation in onClick and by the success callback.
     */
    private static final String ALERT_EMPTY_OLD = "请输入旧密码";
    private static final String ALERT_EMPTY_NEW = "请输入新密码";
    private static final String ALERT_EMPTY_CONFIRM = "请输入确认新密码";
    private static final String ALERT_RULE = "密码不符合标准，请重新设置";
    private static final String ALERT_INCONFORMITY = "新密码不能与旧密码相同，请重新设置";
    private static final String ALERT_CONFIRM = "两次密码不一致，请确认";
    private static final String ALERT_OLD_WRONG = "旧密码错误，请确认";
    private static final String ALERT_SUCC = "恭喜您，密码已成功修改";
    private static final String ALERT_VALID_TIME = "该密码有效期为60天，建议提前至个人中心修改密码";

    private static final String TAG = "PasswordChangeActivity";

    /**
     * Intent for opening from the personal centre: it carries only the full agent id, so onCreate
     * derives the code and keeps tvAlert hidden.
     */
    public static Intent getInstance(Context context, String agentId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, agentId}, null, changeQuickRedirect, true, 3696,
                new Class[]{Context.class, String.class}, Intent.class);
        // A supported patch result replaces the built Intent entirely.
        if (result.isSupported) {
            return (Intent) result.result;
        }
        Intent i = new Intent(context, PasswordChangeActivity.class);
        i.putExtra("agent_id", agentId);
        return i;
    }

    /**
     * Intent for the login path: it carries the agent code directly, which makes onCreate show
     * tvAlert.
     */
    public static Intent getLoginIntent(Context context, String agentCode) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, agentCode}, null, changeQuickRedirect, true, 3697,
                new Class[]{Context.class, String.class}, Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        Intent i = new Intent(context, PasswordChangeActivity.class);
        i.putExtra("agent_code", agentCode);
        return i;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3698,
                new Class[]{Bundle.class}, void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Page identifier that onClick passes to DigUtil.dig3 when confirm is pressed.
        uicode = "my/password";
        setContentView(R.layout.activity_change_password);
        // Must follow setContentView so the @ViewInject fields and the @OnClick handler bind to
        // views in this layout; tvAlert, used just below, depends on it.
        ViewUtils.inject(this);
        Intent i = getIntent();
        agentId = i.getStringExtra("agent_id");
        if (!TextUtils.isEmpty(agentId)) {
            // Keeps the last 8 characters of the id, so an id ending in "A0012345678" gives
            // "12345678"; the id needs at least 8 characters for substring to succeed.
            agentCode = agentId.substring(agentId.length() - 8, agentId.length());
        } else {
            agentCode = i.getStringExtra("agent_code");
            tvAlert.setVisibility(View.VISIBLE);
        }
        reLogin = i.getBooleanExtra("reLogin", false);
        // Runs after agentCode is set, because initView writes it into tvAgentCode.
        initView();
        mPresenter = new PasswordActivityPresenter(this, this);
        mPresenter.getUpdatePwdInitData(false);
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3699, new Class[0], void.class).isSupported) {
            return;
        }
        iv_header_back.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 the click stops here and the screen stays
                // open.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3706,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                finish();
            }
        });
        tvHeaderText.setText(R.string.title_actity_passwore_change);
        tvAgentCode.setText(agentCode);
        etOldPassword.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (PatchProxy.proxy(new Object[]{s, start, before, count}, this, changeQuickRedirect, false, 3707,
                        new Class[]{CharSequence.class, int.class, int.class, int.class}, void.class).isSupported) {
                    return;
                }
                oldPassChangeFlag = true;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etOldPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The boolean focus state is boxed as a Byte of 1 or 0 in the proxy argument
                // array.
                if (PatchProxy.proxy(new Object[]{v, Byte.valueOf(hasFocus ? (byte) 1 : (byte) 0)}, this,
                        changeQuickRedirect, false, 3708, new Class[]{View.class, boolean.class},
                        void.class).isSupported) {
                    return;
                }
                if (!hasFocus) {
                    if (oldPassChangeFlag) {
                        oldPassChangeFlag = false;
                    }
                }
            }
        });
    }

    /**
     * Bound by ViewUtils.inject in onCreate to both the confirm button and the content background.
     */
    @OnClick({R.id.tv_confirm, R.id.ll_content})
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3700, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_confirm:
                // Hides the keyboard before any toast so messages are not covered.
                SoftInputUtil.hideSoftInput(this);
                DigUtil.dig3(uicode, "10029", "");
                String oldPassword = etOldPassword.getText().toString();
                String newPassword = etNewPassword.getText().toString();
                String confirmPassword = etConfirmPassword.getText().toString();
                // Checks run in a fixed order and stop at the first failure: old empty, new empty,
                // format rule, new equal to old, confirm empty, confirm mismatch.
                if (TextUtils.isEmpty(oldPassword)) {
                    ToastUtils.showShort(getApplication(), ALERT_EMPTY_OLD);
                    return;
                }
                // Losing focus here fires the focus listener, which resets oldPassChangeFlag to
                // false.
                etOldPassword.clearFocus();
                if (TextUtils.isEmpty(newPassword)) {
                    ToastUtils.showShort(getApplication(), ALERT_EMPTY_NEW);
                    return;
                }
                // The format rule is checked before the same-as-old test, so old "abc" with new
                // "abc" gets ALERT_RULE rather than ALERT_INCONFORMITY.
                if (checkPassword(newPassword)) {
                    if (oldPassword.equals(newPassword)) {
                        ToastUtils.showShort(getApplication(), ALERT_INCONFORMITY);
                        etNewPassword.requestFocus();
                        return;
                    }
                    if (TextUtils.isEmpty(confirmPassword)) {
                        ToastUtils.showShort(getApplication(), ALERT_EMPTY_CONFIRM);
                        return;
                    }
                    // For example, new "Abcdefg1" with confirm "Abcdefg2" shows ALERT_CONFIRM and
                    // moves focus to the confirm field without calling the presenter.
                    if (!confirmPassword.equals(newPassword)) {
                        ToastUtils.showShort(getApplication(), ALERT_CONFIRM);
                        etConfirmPassword.requestFocus();
                    } else {
                        // The confirm value is sent as well, although it equals newPassword at
                        // this point; the outcome comes back through getChangePassSucc or error.
                        mPresenter.changePass(agentCode, oldPassword, newPassword, confirmPassword);
                    }
                } else {
                    ToastUtils.showShort(getApplication(), ALERT_RULE);
                    etNewPassword.requestFocus();
                }

                break;
            // A tap on the background takes focus off a non-empty old-password field; an empty
            // field keeps its focus.
            case R.id.ll_content:
                String oldPass = etOldPassword.getText().toString();
                if (TextUtils.isEmpty(oldPass)) return;
                etOldPassword.clearFocus();
                break;
        }
    }

    // 8-20 characters with at least one digit, one uppercase and one lowercase letter
    private boolean checkPassword(String s) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 3701,
                new Class[]{String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Each lookahead needs one digit, one uppercase and one lowercase ASCII letter anywhere,
        // and the length counts chars, not code points. "Abcdefg1" passes, "abcdefg1" fails for
        // lack of an uppercase letter, and a 21-character value fails on length.
        String regEx = "^(?=.*[0-9].*)(?=.*[A-Z].*)(?=.*[a-z].*).{8,20}$";
        return s.matches(regEx);
    }


    @Override
    public void setPresenter(PasswordActivityContract.Presenter presenter) {

    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3702, new Class[0], void.class).isSupported) {
            return;
        }
        // progressbar is inherited from BaseActivity.
        progressbar.show();
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3703, new Class[0], void.class).isSupported) {
            return;
        }
        if (progressbar != null) {
            progressbar.dismiss();
        }
    }

    @Override
    public void error(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 3704, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        ToastUtil.getToast(getApplication(), msg);
    }

    @Override
    public void getChangePassSucc() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3705, new Class[0], void.class).isSupported) {
            return;
        }
        ToastUtils.showShort(getApplication(), ALERT_SUCC);
        // Posts the changed password so a login flow can use it; the event title is this screen's
        // title string.
        if (reLogin) {
            FirstEvent firstEvent = new FirstEvent(getString(R.string.title_actity_passwore_change));
            firstEvent.setContent(etNewPassword.getText().toString());
            EventBus.getDefault().post(firstEvent);
        }
        // Runs last, after the new password has been read from its field for the event.
        this.finish();
    }

    @Override
    public void getChangePassFail() {

    }

    @Override
    public void exit() {

    }
}
