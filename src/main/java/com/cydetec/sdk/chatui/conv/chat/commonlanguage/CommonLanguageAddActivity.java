/*
 * Lets the user type a new common phrase and save it to the server. The EditText's watcher enables
 * the save button only while the trimmed text is non-empty, and it keeps a character counter
 * against TOTAL_NUM. Tapping save checks the length again, shows a modal loading view and sends
 * the phrase through ChatCommonLanguageInfoApi. On a zero errno it posts
 * RefreshChatCommonLanguageEvent so list screens know to reload, shows a success toast and
 * finishes. The request's Subscription is kept in a composite that onDestroy unsubscribes, so a
 * reply that arrives late does not reach a destroyed activity.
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
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class CommonLanguageAddActivity extends ChatUiBaseActivity implements
        View.OnClickListener, TextWatcher {
    /**
     * Passed to each PatchProxy.proxy call below. When the returned result reports isSupported,
     * the method body is skipped and that result is used instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private EditText et_content;
    private TextView mSaveTextView;
    private TextView mTitleTextView;
    private TextView mNumTextView;
    /**
     * Used only as the denominator of the counter label, for example "12/200". The save check
     * compares against the literal 200.
     */
    private static final int TOTAL_NUM = 200;
    private ModalLoadingView progressBar;
    /**
     * Holds the in-flight add request so onDestroy can cancel it.
     */
    private final TrimOnAddCompositeSubscription mCompositeSubscription =
            new TrimOnAddCompositeSubscription();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If this call is handled by PatchProxy, the theme, layout and init steps below all skip.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false,
                10604, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        setTheme(R.style.chatui_tv_green_normal); // must be set before setContentView!
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_activity_useful_expression_edit);
        init();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10605,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Unsubscribes only when a request was ever added. A screen that never saved has nothing
        // to cancel.
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10606,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Reuses the shared title bar. Back finishes the screen, and the right text button is made
        // visible and relabeled as the save action.
        findView(R.id.base_title_action_back).setOnClickListener(this);
        mTitleTextView = (TextView) findView(R.id.base_title_center_title);
        mTitleTextView.setText(R.string.chatui_add_useful_expressions);
        findView(R.id.base_title_right_text_btn).setOnClickListener(this);
        findView(R.id.base_title_right_text_btn).setVisibility(View.VISIBLE);
        mSaveTextView = (TextView) findViewById(R.id.base_title_right_text_btn);
        mSaveTextView.setOnClickListener(this);
        mSaveTextView.setText(R.string.chatui_save);
        mNumTextView = (TextView) findViewById(R.id.tv_num);
        et_content = (EditText) findViewById(R.id.et_content);
        et_content.addTextChangedListener(this);
        et_content.setSelection(StringUtil.trim(et_content.getText().toString()).length());// 将光标移到最后
    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1, the click is treated as consumed and is not
        // dispatched here.
        if(1== AnalyticsEventsBridge.onViewClick(v,this)){
            return;
        }
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 10607,
                new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        int id = v.getId();
        if (id == R.id.base_title_action_back) {
            finish();
        } else if (id == R.id.base_title_right_text_btn) {// 保存
            editUsefulExpression();
        }
    }

    private void editUsefulExpression() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10608,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Trimming happens before both checks, so a phrase of only spaces counts as empty.
        // Trailing spaces do not count toward the limit either: 205 characters with 10 trailing
        // spaces trim to 195 and pass.
        String content = StringUtil.trim(et_content.getText().toString());
        if (content.length() > 200) {
            ToastUtil.toast(this, R.string.chatui_useful_expression_input_limit);
            return;
        }
        if (content.length() == 0) {
            ToastUtil.toast(this, R.string.chatui_useful_expression_inout_limit_less);
            return;
        }
        // A new loading view is created for each save. The request callbacks dismiss whichever
        // view this field holds at that time.
        progressBar = new ModalLoadingView(this);
        progressBar.show();
        mCompositeSubscription.add(addUsefulExpression(content));
    }

    private Subscription addUsefulExpression(String phrase) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{phrase}, this,
                changeQuickRedirect, false, 10609, new Class[]{String.class}, Subscription.class);
        if (patchProxyResult.isSupported) {
            return (Subscription) patchProxyResult.result;
        }
        // The request runs on the IM scheduler, and results are observed on the main thread so the
        // callbacks can touch views and finish the activity.
        return IMNetManager.getInstance().createApi(ChatCommonLanguageInfoApi.class)
                .addUsefulExpression(phrase)
                .subscribeOn(IMExecutor.getIMScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponseInfo>() {

                    @Override
                    public void call(BaseResponseInfo info) {
                        if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false,
                                10611, new Class[]{BaseResponseInfo.class}, Void.TYPE)
                                .isSupported) {
                            return;
                        }
                        progressBar.dismiss();
                        // For a null response or a nonzero errno, only the loading view is
                        // dismissed. The screen stays open with the text intact, so saving can be
                        // tried again.
                        if (info != null && 0 == info.errno) {
                            EventBus.getDefault().post(new RefreshChatCommonLanguageEvent());
                            ToastUtil.toast(CommonLanguageAddActivity.this,
                                    R.string.chatui_add_useful_expressions_succeed);
                            finish();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.proxy(new Object[]{throwable}, this,
                                changeQuickRedirect, false, 10612,
                                new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        progressBar.dismiss();
                        // Network failures are logged only, with no toast, and the screen stays
                        // open.
                        Logg.e(TAG, "editUsefulExpression error ", throwable);
                    }
                });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 10610,
                new Class[]{Editable.class}, Void.TYPE).isSupported) {
            return;
        }
        String content = StringUtil.trim(et_content.getText().toString());
        // The save button tracks the trimmed text, but the counter counts the raw text. For
        // example, "ab " enables save and shows "3/200".
        mSaveTextView.setEnabled(!StringUtil.isEmpty(content));
        mNumTextView.setText(et_content.getText().toString().length() + "/" + TOTAL_NUM);
    }
}
