/*
 * Shows the saved common phrases for one conversation and hands a chosen phrase back to the
 * caller. The conversation id and port come from the launching Intent and are sent with each list
 * fetch. The fetch starts from onResume only while isNeedRefresh is true. That flag is set on
 * creation and by each RefreshChatCommonLanguageEvent, and cleared after a successful load.
 * Tapping a row finishes with RESULT_OK and the item, which the caller reads through
 * getResultData. A long press opens a delete or modify menu, and the list footer opens
 * CommonLanguageAddActivity. Deleting asks for confirmation, calls the server and, on success,
 * removes the row locally.
 */
package com.cydetec.sdk.chatui.conv.chat.commonlanguage;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.conv.chat.event.RefreshChatCommonLanguageEvent;
import com.cydetec.sdk.chatui.net.api.ChatCommonLanguageInfoApi;
import com.cydetec.sdk.chatui.util.ChatUiSp;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.chatui.view.ModalLoadingView;
import com.cydetec.sdk.chatui.view.MyAlertDialog;
import com.cydetec.sdk.im.net.IMNetManager;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.util.IMExecutor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class CommonLanguageDetailActivity extends ChatUiBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Extra key for the chosen CommonLanguageItem in the result Intent. The same key is read back
     * by getResultData.
     */
    public static final String ITEM = "item";
    /**
     * CONV_ID and PORT are the keys read from the launching Intent in onCreate. Their values go to
     * the list request.
     */
    public static final String CONV_ID = "convId";
    public static final String PORT = "port";

    private TextView mTitleTextView;
    private View mFooterView;
    private ListView mListView;

    private String mConvId;
    private String mPort;

    private CommonLanguageDetailAdapter mAdapter;
    /**
     * Labels for the long-press menu. Index 0 is always delete, and index 1 (modify) exists only
     * when editing is allowed. onItemLongClick relies on this order.
     */
    private String[] menus;
    /**
     * True while the shown list may be stale. onResume fetches only when it is set.
     */
    private boolean isNeedRefresh = false;
    private TrimOnAddCompositeSubscription mSubscriptions = new TrimOnAddCompositeSubscription();

    /**
     * Static helper for the caller's onActivityResult. A null Intent yields null; otherwise it
     * returns the parcelable stored under ITEM by onItemClick.
     */
    public static CommonLanguageItem getResultData(Intent data) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 10613, new Class[]{Intent.class}, CommonLanguageItem.class);
        if (patchProxyResult.isSupported) {
            return (CommonLanguageItem) patchProxyResult.result;
        } else if (data == null) {
            return null;
        }
        return data.getParcelableExtra(ITEM);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 10614, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_activity_show_commonlanguage);
        Intent intent = getIntent();
        mConvId = intent.getStringExtra(CONV_ID);
        mPort = intent.getStringExtra(PORT);

        // The menu is built before any fetch. So the allowEdit value that getData stores can only
        // change the menu on a later onCreate.
        initDialogMenu();
        initView();
        // Setting the flag here makes the first onResume load the list. Registering lets refresh
        // events from the add, delete and back paths mark the list stale.
        isNeedRefresh = true;
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10615, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // The flag is cleared only on a successful load, so a failed fetch is retried on the next
        // resume. Coming back from CommonLanguageAddActivity after a save also reloads, because
        // that screen posts the refresh event first.
        if (isNeedRefresh) {
            mSubscriptions.add(getData());
        }
    }

    private void initDialogMenu() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10616, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The capacity of 2 matches the most entries the menu can have.
        List<String> items = new ArrayList<>(2);
        items.add(getResources().getString(R.string.chatui_delete));
        if (ChatUiSp.getInstance().isAllowEditCommonLanguage()) {
            items.add(getResources().getString(R.string.chatui_modify));
        }
        // Copied into an array because the dialog's setItems takes a String array.
        menus = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            menus[i] = items.get(i);
        }
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10617, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        findView(R.id.base_title_action_back).setOnClickListener(this);
        mTitleTextView = (TextView) findView(R.id.base_title_center_title);
        mTitleTextView.setText(R.string.chatui_useful_expression);
        // The right title button is not used on this screen. Adding happens through the list
        // footer instead.
        findView(R.id.base_title_right_text_btn).setVisibility(View.GONE);

        mListView = (ListView) findViewById(R.id.lv_useful_expression);
        mAdapter = new CommonLanguageDetailAdapter(this);
        mFooterView = initFooterView();
        // The footer is added before setAdapter, which older Android ListView versions require.
        mListView.addFooterView(mFooterView);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
    }

    private View initFooterView() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10618, new Class[0], View.class);
        if (patchProxyResult.isSupported) {
            return (View) patchProxyResult.result;
        }
        // The footer root and both of its children listen for clicks. onClick reacts only to the
        // two add ids.
        View footerView = LayoutInflater.from(this).inflate(R.layout.chatui_activity_useful_expression_list_footer, null);
        footerView.setOnClickListener(this);
        View addTextView = footerView.findViewById(R.id.tv_add_useful_expression);
        addTextView.setOnClickListener(this);
        View addLayout = footerView.findViewById(R.id.ll_add_useful_expression);
        addLayout.setOnClickListener(this);
        return footerView;
    }

    @Override
    public void onClick(View v) {
        if(1== AnalyticsEventsBridge.onViewClick(v,this)){
            return;
        }
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 10619, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        int id = v.getId();
        if (id == R.id.base_title_action_back) {
            // Posts the refresh event before closing so other subscribers reload their phrase
            // lists.
            EventBus.getDefault().post(new RefreshChatCommonLanguageEvent());
            finish();
        } else if (id == R.id.tv_add_useful_expression || id == R.id.ll_add_useful_expression) {
            startActivity(new Intent(this, CommonLanguageAddActivity.class));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(1== AnalyticsEventsBridge.onItemClick(parent,view,position,id)){
            return;
        }
        if (PatchProxy.proxy(new Object[]{parent, view, position, id}, this, changeQuickRedirect, false, 10620, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // With one footer and no headers, the footer sits at position getCount(). Tapping it here
        // returns without a result.
        if (position >= mAdapter.getCount()) {
            return;
        }
        CommonLanguageItem commonLanguageItem = mAdapter.getItem(position);
        Intent intent = new Intent();
        intent.putExtra(ITEM, commonLanguageItem);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private Subscription getData() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10621, new Class[0], Subscription.class);
        if (patchProxyResult.isSupported) {
            return (Subscription) patchProxyResult.result;
        }
        // Only the port is trimmed; the conversation id is sent as given.
        return IMNetManager.getInstance().createApi(ChatCommonLanguageInfoApi.class).checkUsefulExpression(mConvId, StringUtil.trim(mPort)).subscribeOn(IMExecutor.getIMScheduler())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<BaseResponse<CommonLanguageInfo>>() {

                    @Override
                    public void call(BaseResponse<CommonLanguageInfo> response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 10627, new Class[]{BaseResponse.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (response == null) {
                            return;
                        }
                        // All three conditions must hold before the list is replaced. Otherwise
                        // the old rows stay and isNeedRefresh stays true, so the next resume tries
                        // again.
                        if (response.data != null && response.data.voList != null && 0 == response.errno) {
                            isNeedRefresh = false;
                            // Stores the server's edit permission, which initDialogMenu reads when
                            // building the menu.
                            ChatUiSp.getInstance().setAllowEditCommonLanguage(response.data.allowEdit);
                            mAdapter.setDatas(response.data.voList);
                        } else {
                            Logg.e(TAG, "get common language list fail, errorCode = " + response.errno);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 10628, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Errors are logged by message only; the list and the flag are left
                        // unchanged.
                        Logg.e(TAG, "getCommonLanguageInfo exception:" + throwable.getMessage());
                    }
                });
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 10622, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        } else if (position >= mAdapter.getCount()) {
            return true;
        }
        MyAlertDialog dialog = new MyAlertDialog(this);
        dialog.setIcon(R.drawable.chatui_icon_alert_prompt).setItems(menus, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(1== AnalyticsEventsBridge.onDialogButtonClick(dialog,which)){
                    return;
                }
                if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 10629, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // which is the index into menus, so case 1 can only occur when the modify entry
                // was added.
                switch (which) {
                    case 0:
                        deleteUsefulExpression(position);
                        break;
                    case 1:
                        modifyUsefulExpression(position);
                        break;
                }
            }
        });
        dialog.setCancelable(true);
        dialog.show();
        return true;
    }

    public void modifyUsefulExpression(final int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 10623, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The item's id and text go to the modify screen under plain string keys. No list refresh
        // is triggered from here.
        final CommonLanguageItem commonLanguageItem = mAdapter.getItem(position);
        Intent intent = new Intent(this, CommonLanguageModifyActivity.class);
        intent.putExtra("phrase_id", commonLanguageItem.id);
        intent.putExtra("phrase_content", commonLanguageItem.phrase);
        startActivity(intent);
    }

    public void deleteUsefulExpression(final int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 10624, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        final CommonLanguageItem commonLanguageItem = mAdapter.getItem(position);
        // A null item shows a prompt instead of a confirmation dialog.
        if (commonLanguageItem == null) {
            ToastUtil.toast(this, R.string.chatui_select_delete_useful_expression_prompt);
            return;
        }

        MyAlertDialog dialog = new MyAlertDialog(this);
        dialog.setIcon(R.drawable.chatui_icon_alert_prompt).setMessage(R.string.chatui_delete_useful_expression_prompt)
                .setPositiveButton(R.string.chatui_sure, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(1== AnalyticsEventsBridge.onDialogButtonClick(dialog,which)){
                            return;
                        }
                        if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 10631, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        dialog.dismiss();
                        // Uses the position and item captured when the menu opened. The id goes to
                        // the server, and the position is used to drop the row afterward.
                        delUsefulExpression(position, commonLanguageItem.id);
                    }
                }).setNegativeButton(R.string.chatui_cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(1== AnalyticsEventsBridge.onDialogButtonClick(dialog,which)){
                            return;
                        }
                        if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 10630, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        dialog.dismiss();
                    }
                });
        dialog.setCancelable(true);
        dialog.show();
    }

    public void delUsefulExpression(final int position, String id) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), id}, this, changeQuickRedirect, false, 10625, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Each delete uses its own local loading view, dismissed by either callback.
        final ModalLoadingView progressBar = new ModalLoadingView(this);
        progressBar.show();

        IMNetManager.getInstance().createApi(ChatCommonLanguageInfoApi.class).delUsefulExpression(id)
                .subscribeOn(IMExecutor.getIMScheduler())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<BaseResponseInfo>() {

            @Override
            public void call(BaseResponseInfo info) {
                if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 10632, new Class[]{BaseResponseInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                progressBar.dismiss();
                if (info == null) {
                    return;
                }
                if (0 == info.errno) {
                    ToastUtil.toast(CommonLanguageDetailActivity.this, R.string.chatui_delete_useful_expressions_succeed);
                    // The row is removed locally by position instead of refetching. The event
                    // posted next also sets isNeedRefresh on this screen, so the list is fetched
                    // again on the next resume.
                    mAdapter.getDatas().remove(position);
                    mAdapter.notifyDataSetChanged();
                    EventBus.getDefault().post(new RefreshChatCommonLanguageEvent());
                } else {
                    // On a nonzero errno the server's error text is shown and the list is left
                    // unchanged.
                    ToastUtil.toast(CommonLanguageDetailActivity.this, info.error);
                }
            }
        }, new Action1<Throwable>() {

            @Override
            public void call(Throwable throwable) {
                if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 10633, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                Logg.e(TAG, "delete common language fail", throwable);
                progressBar.dismiss();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshCommonLanguageEvent(RefreshChatCommonLanguageEvent event) {
        isNeedRefresh = true;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10626, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Cancels a pending list fetch and balances the register call from onCreate, so EventBus
        // stops delivering to this destroyed activity.
        mSubscriptions.unsubscribe();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
