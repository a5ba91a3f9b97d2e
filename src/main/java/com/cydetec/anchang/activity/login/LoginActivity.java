/*
 * Drives the login screen, or skips it and goes straight to MainActivity2 when a stored token
 * exists. Otherwise it builds the form, fills in the saved user name and asks LoginPresenter for
 * initial data. Input flows through loginClick, which checks name, password and the agreement tick
 * before calling the presenter's login with the SMS field's text. The presenter answers through
 * the LoginContract.View callbacks, where both profile success and failure lead to toPage. The
 * agreement tick state in mAgreementChoosed is recomputed on every user name change and toggled by
 * tapping its image.
 */
package com.cydetec.anchang.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torneza.newlink.httpservice.cache.RxCacheProvider;
import com.torneza.newlink.libcore.config.StoreConfig;
import com.torneza.newlink.libcore.config.UriConfig;
import com.torneza.newlink.libcore.config.storage.SPManager;
import com.cydetec.anchang.MyApplication;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseActivity;
import com.cydetec.anchang.activity.browser.BrowserActivity;
import com.cydetec.anchang.activity.main.MainActivity2;
import com.cydetec.anchang.event.FirstEvent;
import com.cydetec.anchang.util.JsonUtil;
import com.cydetec.anchang.util.ToastUtils;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.utils.system.AppUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 *    desc   : 登录
 */
public class LoginActivity extends BaseActivity implements LoginContract.View, View.OnFocusChangeListener, View.OnClickListener {
    @ViewInject(R.id._et_barokerid)
    EditText mEtBrokerid;
    @ViewInject(R.id._et_password)
    EditText mEtPossword;
    @ViewInject(R.id._layout_logo)
    LinearLayout mLayoutLogo;
    @ViewInject(R.id._layout_all)
    LinearLayout mLayoutAll;//主视图
    @ViewInject(R.id._layout_name)
    TextView _layout_name;
    /**
     * True when the privacy agreement counts as accepted; loginClick refuses to log in while it is
     * false.
     */
    private boolean mAgreementChoosed;
    @ViewInject(R.id._btn_login)
    Button mBtnLogin;

    /**
     * User name stored under the agreement property; when the typed name equals it, the agreement
     * starts out ticked.
     */
    private String mAgreentName;
    LoginPresenter mPresenter;

    @ViewInject(R.id.rl_sms_layout)
    RelativeLayout mSendSmsLayout;
    @ViewInject(R.id.et_sms_code)
    EditText mSmsCodeEdit;
    @ViewInject(R.id.tv_send_sms)
    TextView mSendSmsText;
    @ViewInject(R.id.iv_choose_image)
    ImageView mChooseImageView;
    @ViewInject(R.id.tv_sms_info)
    TextView mSmsInfoText;
    @ViewInject(R.id.tv_desc_text)
    TextView mDescText;

    /**
     * Created on first use by startCountTimer and reused afterwards; onDestroy cancels it and
     * clears the reference.
     */
    private CountDownTimerUtils countDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        uicode = "no_uicode";
        super.onCreate(savedInstanceState);
        String token = StoreConfig.getToken();
        //说明已经登录了
        if (!TextUtils.isEmpty(token)) {
            toPage();
            return;
        }

        // When the launch only brought an existing task to the front, this instance closes instead
        // of showing another login form.
        if((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0){
            finish();
            return;
        }

        //清除缓存
        RxCacheProvider.getRxCache().clearAsync();
        isLoginView = true;
        setContentView(R.layout.activity_anchang_login);
        // Injection has to follow setContentView, since the @ViewInject fields are looked up in
        // the inflated layout and every listener below relies on them.
        ViewUtils.inject(this);
        // onDestroy undoes this registration; the early-return paths above never register.
        EventBus.getDefault().register(this);
        _layout_name.setText(getString(R.string.app_name) + AppUtil.getVersionName(this));
        mEtBrokerid.setOnFocusChangeListener(this);
        mEtBrokerid.addTextChangedListener(new UserNameChangeListener());
        mEtPossword.setOnFocusChangeListener(this);
        mChooseImageView.setOnClickListener(this);
        mDescText.setOnClickListener(this);

        // Pressing Done on the keyboard in the password field triggers the login button; returning
        // false leaves the default action handling in place.
        mEtPossword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    mBtnLogin.performClick();
                }
                return false;
            }
        });

        // Only debug builds prefill the password field.
        if (UriConfig.isDebug()) {
            mEtPossword.setText("DEBUG_PASSWORD_PLACEHOLDER");
        }
        String brokerId = MyApplication.getInstance().getProperty("username");
        if (!TextUtils.isEmpty(brokerId)) {
            mEtBrokerid.setText(brokerId);
        }
        mAgreentName = MyApplication.getInstance().getProperty("agreement");
        mSendSmsText.setOnClickListener(this);

        // The presenter gets this activity as its view, and its later results arrive through the
        // View callbacks below.
        mPresenter = new LoginPresenter(this, this);
        mPresenter.getLoginInitInfo(0);
        SPManager.getInstance(this).save("SP_KEY_AGENT_ID", "");
        // Needed even though setText above already fired UserNameChangeListener: that call ran
        // before mAgreentName was read, so it saw no agreement name and left the tick off.
        updateAgreementChooseImage(brokerId);
    }

    /**
     * Ticks only when an agreement name is stored and the given id matches it exactly, e.g. stored
     * a01 with input a01 ticks, input a0 unticks; a null input or an empty stored name always
     * unticks.
     */
    private void updateAgreementChooseImage(String inputId) {
        mAgreementChoosed = !TextUtils.isEmpty(mAgreentName) && TextUtils.equals(inputId, mAgreentName);
        mChooseImageView.setImageResource(mAgreementChoosed ? R.drawable.ic_choosed : R.drawable.ic_unchoosed);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 修改成功后自动登录
     */
    @Subscribe
    public void onEventMainThread(FirstEvent event) {
        if (event.getMsg().equals(getString(R.string.title_actity_passwore_change))) {
            String pwd = event.getContent();//新密码
            mPresenter.login(mEtBrokerid.getText().toString(), pwd, mSmsCodeEdit.getText().toString());
        }
    }


    /**
     * 登录方法
     *
     * @param view
     */
    public void loginClick(View view) {
        hiddenInput();
        if (mEtBrokerid.getText().toString().replaceAll(" ", "").equals("")) {
            ToastUtils.ToastView("请输入工号", getApplicationContext());
            return;
        }
        if (mEtPossword.getText().toString().replaceAll(" ", "").equals("")) {
            ToastUtils.ToastView("请输入密码", getApplicationContext());
            return;
        }
        if (!mAgreementChoosed){
            ToastUtils.ToastView("请阅读并同意案场平台隐私政策", getApplicationContext());
            return;
        }
        mPresenter.login(mEtBrokerid.getText().toString(), mEtPossword.getText().toString(), mSmsCodeEdit.getText().toString());
    }//登录方法结束

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
    }

    /**
     * 获取员工信息失败
     */
    @Override
    public void agentProfileFailure() {
        //跳转
        toPage();
    }

    @Override
    public void updateSmsCode(String smsCode,String mobilePhone) {
        // Only debug builds fill the code field automatically; every build shows the phone number
        // the code went to.
        if (UriConfig.isDebug()){
            mSmsCodeEdit.setText(smsCode);
        }
        mSmsInfoText.setVisibility(View.VISIBLE);
        mSmsInfoText.setText("短信验证码已发送至" + mobilePhone);
    }

    @Override
    public void showSendSms() {
        // Reveals the SMS row and starts the same countdown used by the send button.
        mSendSmsLayout.setVisibility(View.VISIBLE);
        startCountTimer();
    }


    /**
     * 获取员工信息成功
     */
    @Override
    public void agentProfileSuccess() {
        toPage();
    }

    @Override
    public void exit() {
        JsonUtil.showExitDialog(this);
    }

    @Override
    public void show() {
        // Showing is skipped once the activity is finishing.
        if(progressbar != null && !isFinishing()) {
            progressbar.show();
        }
    }

    @Override
    public void dismiss() {
        if(progressbar != null) {
            progressbar.dismiss();
        }
    }

    @Override
    public void error(String msg) {
        ToastUtil.getToast(getApplication(), msg);
    }

    /**
     * 跳转到下一个页面
     */
    public void toPage() {
        // Closes any visible progress dialog before leaving, then finishes so Back does not return
        // to the login form.
        if(progressbar != null && progressbar.isShowing()) {
            progressbar.dismiss();
        }
        startActivity(new Intent(LoginActivity.this, MainActivity2.class));
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the login screen directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 隐藏软键盘
     */
    private void hiddenInput() {
        // Clearing focus and restoring the logo run 100 ms later on the main thread, while the
        // keyboard is asked to hide at once below.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mEtPossword.clearFocus();
                mEtBrokerid.clearFocus();
                if (mLayoutLogo.getVisibility() == View.GONE) {
                    mLayoutLogo.setVisibility(View.VISIBLE);
                }
            }
        }, 100);


        InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
        // The password field's window token serves for either field because both sit in the same
        // activity window.
        imm.hideSoftInputFromWindow(mEtPossword.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {  //判断手势按下
            // Only touches no view consumed reach here, and the keyboard hides only when some view
            // holds focus.
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                hiddenInput();
            }
        }
        return super.onTouchEvent(event);
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focusing either input hides the logo; hiddenInput shows it again.
        if (hasFocus) {
            if (mLayoutLogo.getVisibility() == View.VISIBLE) {
                mLayoutLogo.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPause() {
        Log.d("a", "d={LoginActivity onPause");
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the image flips the tick by hand, regardless of the stored agreement name;
            // the next name change recomputes it.
            case R.id.iv_choose_image:
                mAgreementChoosed = !mAgreementChoosed;
                mChooseImageView.setImageResource(mAgreementChoosed ? R.drawable.ic_choosed : R.drawable.ic_unchoosed);
                break;
            case R.id.tv_desc_text:
                // Opens the agreement page in the in-app browser.
                BrowserActivity.startBrowserActivity(this,"https://agreement.example/protocol");
                break;
            // Requests a code for the typed user name and starts the countdown at once, without
            // waiting for the presenter's answer.
            case R.id.tv_send_sms:
                mPresenter.getSmsCode(mEtBrokerid.getText().toString());
                startCountTimer();
                break;
            default:
                break;
        }
    }

    private void startCountTimer(){
        // Built once for a 60000 ms run with 1000 ms ticks on the send text; later calls restart
        // that same instance.
        if (countDownTimer == null){
            countDownTimer = new CountDownTimerUtils(this,mSendSmsText,60000,1000);
        }
        countDownTimer.start();
    }

    /**
     * Only onTextChanged acts, passing the whole current text, so typing, pasting or deleting each
     * recomputes the tick.
     */
    class UserNameChangeListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateAgreementChooseImage(String.valueOf(s));
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
