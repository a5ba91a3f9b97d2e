/*
 * Lets the user edit one saved phrase. The phrase's id and text arrive as intent extras, and the
 * text is shown in an editor with a live character counter. On save, the trimmed length is checked
 * against a limit before the update is sent through the IM network API. The request runs on the IM
 * scheduler and its result is handled on the main thread, where success shows a toast, posts a
 * refresh event and closes the screen. The pending request is held in a subscription container
 * that is unsubscribed when the activity is destroyed, and a refresh event is also posted every
 * time the activity stops.
 */
package com.cydetec.sdk.chatui.conv.chat.commonlanguage;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.conv.chat.event.RefreshChatCommonLanguageEvent;
import com.cydetec.sdk.chatui.net.api.ChatCommonLanguageInfoApi;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.chatui.view.ModalLoadingView;
import com.cydetec.sdk.im.net.IMNetManager;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.util.IMExecutor;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class CommonLanguageModifyActivity extends ChatUiBaseActivity implements View.OnClickListener, TextWatcher {

    /**
     * Intent extra keys the caller fills; onCreate reads them into mId and mPhrase, which stay
     * null if an extra is absent.
     */
    public static final String PHRASE_ID = "phrase_id";
    public static final String PHRASE_CONTENT = "phrase_content";

    /**
     * Upper bound on the trimmed phrase length, checked before saving and also shown as the
     * denominator of the counter.
     */
    private static final int TOTAL_NUM = 200;

    private TextView mTitleTextView;
    private TextView mSaveTextView;
    private TextView mNumTextView;
    private EditText mContentEditText;
    private ModalLoadingView progressBar;

    public String mId;
    public String mPhrase;

    /**
     * Holds the save request so onDestroy can cancel it while it is still pending.
     */
    private final TrimOnAddCompositeSubscription mCompositeSubscription = new TrimOnAddCompositeSubscription();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so that it applies when the
        // layout is inflated.
        setTheme(R.style.chatui_tv_green_normal);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_activity_useful_expression_edit);
        mId = getIntent().getStringExtra(PHRASE_ID);
        mPhrase = getIntent().getStringExtra(PHRASE_CONTENT);
        init();
    }

    @Override
    public void onStop() {
        // Posted on every stop, not only after a successful save, so listeners reload their phrase
        // list whenever this screen leaves the foreground.
        EventBus.getDefault().post(new RefreshChatCommonLanguageEvent());
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void init() {
        findView(R.id.base_title_action_back).setOnClickListener(this);
        mTitleTextView = findView(R.id.base_title_center_title);
        mTitleTextView.setText(R.string.chatui_modify_useful_expressions);

        findView(R.id.base_title_right_text_btn).setOnClickListener(this);
        findView(R.id.base_title_right_text_btn).setVisibility(View.VISIBLE);
        mSaveTextView = (TextView) findViewById(R.id.base_title_right_text_btn);
        mSaveTextView.setText(R.string.chatui_save);

        mNumTextView = findViewById(R.id.tv_num);
        mContentEditText = findViewById(R.id.et_content);
        // The watcher is attached before setText, so the initial text triggers afterTextChanged,
        // which fills the counter and sets whether save is enabled.
        mContentEditText.addTextChangedListener(this);
        mContentEditText.setText(StringUtil.trim(mPhrase));
        // The editor holds the trimmed phrase, so this places the cursor at the end of the
        // content.
        mContentEditText.setSelection(StringUtil.trim(mContentEditText.getText().toString()).length());

        progressBar = new ModalLoadingView(this);
    }


    @Override
    public void onClick(View v) {
        // A return value of 1 from the analytics bridge consumes the click and skips the handling
        // below.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        final int id = v.getId();
        if (id == R.id.base_title_action_back) {
            finish();
        } else if (id == R.id.base_title_right_text_btn) {
            editUsefulExpression();
        }
    }

    private void editUsefulExpression() {
        String content = StringUtil.trim(mContentEditText.getText().toString());
        // Validation uses the trimmed text. For example, 201 characters after trimming shows the
        // too-long toast, and a phrase of only spaces trims to length 0 and shows the too-short
        // toast; neither case sends a request.
        if (content.length() > TOTAL_NUM) {
            ToastUtil.toast(this, R.string.chatui_useful_expression_input_limit);
            return;
        } else if (content.length() == 0) {
            ToastUtil.toast(this, R.string.chatui_useful_expression_inout_limit_less);
            return;
        }

        // The loading view is dismissed in both the success and the error callback of the request.
        progressBar.show();

        // The editor text, untrimmed, is stored in mPhrase, which setUsefulExpression reads as the
        // value to send.
        mPhrase = mContentEditText.getText().toString();

        mCompositeSubscription.add(setUsefulExpression());
    }

    /**
     * Sends mPhrase and mId to the update endpoint on the IM scheduler and delivers the result on
     * the main thread.
     */
    private Subscription setUsefulExpression() {
        return IMNetManager.getInstance().createApi(ChatCommonLanguageInfoApi.class).setUsefulExpression(mPhrase, mId)
                .subscribeOn(IMExecutor.getIMScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponseInfo>() {
                    @Override
                    public void call(BaseResponseInfo responseInfo) {
                        progressBar.dismiss();
                        // A null response only hides the loading view; the screen stays open.
                        if (responseInfo == null) {
                            return;
                        }
                        if (responseInfo.errno == 0) {
                            ToastUtil.toast(CommonLanguageModifyActivity.this, R.string.chatui_modify_useful_expressions_succeed);
                            EventBus.getDefault().post(new RefreshChatCommonLanguageEvent());
                            finish();
                        } else {
                            // A non-zero errno shows the server's error text and leaves the editor
                            // open for another try.
                            ToastUtil.toast(CommonLanguageModifyActivity.this, responseInfo.error);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        progressBar.dismiss();
                        // A network failure is only logged; no toast is shown and the screen stays
                        // open.
                        Logg.e(TAG, "editUsefulExpression error ", throwable);
                    }
                });
    }


    @Override
    public void afterTextChanged(Editable s) {
        // Save is enabled only when the trimmed text is non-empty, while the counter shows the raw
        // length including spaces. For example, "  hi " shows "5/200" and leaves save enabled.
        String trim = StringUtil.trim(mContentEditText.getText().toString());
        mSaveTextView.setEnabled(!StringUtil.isEmpty(trim));
        mNumTextView.setText(mContentEditText.getText().toString().length() + "/" + TOTAL_NUM);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
