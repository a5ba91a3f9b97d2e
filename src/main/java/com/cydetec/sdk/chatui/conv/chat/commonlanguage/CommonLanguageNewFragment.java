/*
 * Shows a conversation's common phrases and lets the user add phrases or switch the list into edit
 * mode. After the view is built, it requests the phrase list using the conversation id and the
 * "port" entry of the source map. It passes the returned items to CommonLanguageAdapter and stores
 * the server's allowEdit flag in ChatUiSp. The add button opens a dialog whose confirmed text is
 * posted to the add endpoint, and a successful add requests the list again. While the adapter is
 * in edit state, the same button serves as the finish button; every request goes into one
 * subscription container that onDestroy cancels.
 */
package com.cydetec.sdk.chatui.conv.chat.commonlanguage;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseFragment;
import com.cydetec.sdk.chatui.contacts.search.SearchResultListDividerDecoration;
import com.cydetec.sdk.chatui.net.api.ChatCommonLanguageInfoApi;
import com.cydetec.sdk.chatui.util.ChatUiSp;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.chatui.view.MyAlertDialog;
import com.cydetec.sdk.chatui.view.WithNumEditTextView;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.net.IMNetManager;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.util.IMExecutor;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class CommonLanguageNewFragment extends ChatUiBaseFragment implements View.OnClickListener {

    private static final String TAG = "CommonLanguageNewFragment";
    private RecyclerView mPhraseList;
    private TextView mAddPhraseBtn;
    private TextView mEditPhraseBtn;
    private Map<String, String> mSrcMap;
    private ConvBean mConvBean;
    private CommonLanguageAdapter mAdapter;
    private CommonLanguageInteractions mCommonLanguageInteractions;
    private TrimOnAddCompositeSubscription mSubscriptions = new TrimOnAddCompositeSubscription();

    /**
     * Values are passed through setters rather than fragment arguments, so they live only in this
     * instance's fields. They must be set before the view is created, because initview and
     * requestCommonLanguage read them.
     */
    public static CommonLanguageNewFragment newInstance(ConvBean convBean, Map<String, String> srcMap, CommonLanguageInteractions commonLanguageInteractions) {
        CommonLanguageNewFragment fragment = new CommonLanguageNewFragment();
        fragment.setConvBean(convBean);
        fragment.setSrcMap(srcMap);
        fragment.setCommonLanguageInteractions(commonLanguageInteractions);
        return fragment;
    }

    public void setCommonLanguageInteractions(CommonLanguageInteractions mCommonLanguageInteractions) {
        this.mCommonLanguageInteractions = mCommonLanguageInteractions;
    }

    public void setConvBean(ConvBean convBean) {
        mConvBean = convBean;
    }

    public void setSrcMap(Map<String, String> srcMap) {
        mSrcMap = srcMap;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chatui_fragment_common_language, container, false);
        initview(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list request starts here, after initview has created mAdapter, which the response
        // callback writes into.
        requestCommonLanguage();
    }

    private void initview(View view) {
        mAddPhraseBtn = (TextView) view.findViewById(R.id.tv_common_fragment_add_more);
        mEditPhraseBtn = (TextView) view.findViewById(R.id.tv_common_fragment_edit);
        mAddPhraseBtn.setOnClickListener(this);
        mEditPhraseBtn.setOnClickListener(this);
        mPhraseList = (RecyclerView) view.findViewById(R.id.rv_common_fragment_list);
        // The adapter takes the interactions callback at construction, so
        // setCommonLanguageInteractions must run before onCreateView for the adapter to receive
        // it.
        mAdapter = new CommonLanguageAdapter(getContext(), mCommonLanguageInteractions);
        mPhraseList.setLayoutManager(new LinearLayoutManager(getContext()));
        SearchResultListDividerDecoration dividerItemDecoration = new SearchResultListDividerDecoration(getContext());
        dividerItemDecoration.setDrawable(R.drawable.chatui_contacts_list_group_divider);
        mPhraseList.addItemDecoration(dividerItemDecoration);
        mPhraseList.setAdapter(mAdapter);
    }

    @Override
    public Context getPluginContext() {
        return getActivity();
    }

    private void requestCommonLanguage() {
        // A missing conversation or source map falls back to an empty string instead of failing;
        // for example, a null mSrcMap sends an empty scene.
        String convId = mConvBean == null ? "" : String.valueOf(mConvBean.convId);
        String scene = mSrcMap == null ? "" : mSrcMap.get("port");
        mSubscriptions.add(IMNetManager.getInstance().createApi(ChatCommonLanguageInfoApi.class)
                .checkUsefulExpression(convId, StringUtil.trim(scene))
                .subscribeOn(IMExecutor.getIMScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse<CommonLanguageInfo>>() {
                    @Override
                    public void call(BaseResponse<CommonLanguageInfo> responseInfo) {
                        if (responseInfo != null) {
                            // Only errno 0 with a data body updates the adapter and the edit
                            // permission; otherwise the current list is kept and the error is
                            // logged.
                            if (responseInfo.errno == 0 && responseInfo.data != null) {
                                mAdapter.setDatas(responseInfo.data.voList);
                                ChatUiSp.getInstance().setAllowEditCommonLanguage(responseInfo.data.allowEdit);
                            } else {
                                Logg.e(TAG, "requestCommonLanguage list fail errorCode = ", responseInfo.error);
                            }
                        } else {
                            Logg.e(TAG, "requestCommonLanguage list fail, response = null");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logg.e(TAG, "requestCommonLanguage list fail", throwable);
                    }
                })
        );
    }

    @Override
    public void onClick(View v) {
        // A return value of 1 from the analytics bridge consumes the click, so neither button
        // reacts.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        final int id = v.getId();
        // The add button has two roles: outside edit state it opens the add dialog, and in edit
        // state it reads as finish and leaves edit mode.
        if (R.id.tv_common_fragment_add_more == id) {
            if (!mAdapter.isEditState()) {
                final WithNumEditTextView withNumEditTextView = new WithNumEditTextView(getContext());
                withNumEditTextView.setEditMarginAndHeight(24, 0, 24, 0, 83);
                MyAlertDialog alertDialog = new MyAlertDialog(getContext());
                alertDialog.setCanceledOnTouchOutside(false);
                // Auto-dismiss is off so the dialog stays open when the positive handler returns
                // early on empty input; the handler dismisses the dialog itself after a valid
                // entry.
                alertDialog.setAutoDismiss(false);
                alertDialog.setSubTitle(R.string.chatui_add_useful_expressions).setView(withNumEditTextView)
                        .setPositiveButton(R.string.chatui_sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                    return;
                                }
                                String phraseText = withNumEditTextView.getFinalPhrase();
                                // A null or empty phrase shows the too-short toast and keeps the
                                // dialog open so the user can keep typing.
                                if (TextUtils.isEmpty(phraseText)) {
                                    ToastUtil.toast(getContext(), R.string.chatui_useful_expression_inout_limit_less);
                                    return;
                                }
                                // The dialog closes right after the request starts, before its
                                // result arrives; the list refreshes later only if the add
                                // succeeds.
                                addPhrase(phraseText);
                                dialog.dismiss();
                                if (mCommonLanguageInteractions != null) {
                                    mCommonLanguageInteractions.onShowCommmonLanguage();
                                }
                            }
                        }).setNegativeButton(R.string.chatui_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        // Both confirm and cancel notify the host through onShowCommmonLanguage
                        // when a callback was supplied.
                        if (mCommonLanguageInteractions != null) {
                            mCommonLanguageInteractions.onShowCommmonLanguage();
                        }
                    }
                }).show();
            } else {
                // Leaving edit state restores the add label and shows the edit button again,
                // undoing the branch below.
                mAddPhraseBtn.setText(getContext().getResources().getString(R.string.chatui_add_add_common_language));
                mAdapter.setEditState(false);
                mEditPhraseBtn.setVisibility(View.VISIBLE);
            }
        } else if (R.id.tv_common_fragment_edit == id) {
            // Entering edit state relabels the add button as finish and hides the edit button, so
            // the next click on the add button takes the else branch above.
            mAddPhraseBtn.setText(getContext().getResources().getString(R.string.chatui_finish));
            mAdapter.setEditState(true);
            mEditPhraseBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Cancels any pending list or add request so that its callback no longer touches the
        // adapter or the context after destroy.
        mSubscriptions.unsubscribe();
        super.onDestroy();
    }


    /**
     * Posts a new phrase and, on errno 0, reloads the whole list through requestCommonLanguage
     * instead of inserting the item locally. A null response or a non-zero errno leaves the list
     * unchanged and shows no message.
     */
    private void addPhrase(String phraseText) {
        mSubscriptions.add(IMNetManager.getInstance().createApi(ChatCommonLanguageInfoApi.class).addUsefulExpression(phraseText)
                .subscribeOn(IMExecutor.getIMScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponseInfo>() {
                    @Override
                    public void call(BaseResponseInfo responseInfo) {
                        if (responseInfo == null) {
                            return;
                        }
                        if (responseInfo.errno == 0) {
                            requestCommonLanguage();
                            ToastUtil.toast(getContext(), R.string.chatui_add_useful_expressions_succeed);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed add is only logged; the dialog is already closed, so the user
                        // gets no feedback.
                        Logg.e(TAG, "editUsefulExpression error ", throwable);
                    }
                })
        );
    }
}
