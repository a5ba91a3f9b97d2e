/*
 * Builds a configurable alert dialog. The public setters each store text, an icon, buttons, list
 * items or an adapter, or a custom view in one AlertDialogInfo and return the dialog for chaining.
 * onCreate later reads that object to fill in, show or hide each part of the dialog_alert layout.
 * Text, icon and views must therefore be set before the dialog is first created, because nothing
 * redraws them afterwards. Button and list-item taps come back to this class, which may dismiss
 * and then forwards them to the stored DialogInterface listeners. Nearly every method first asks
 * PatchProxy and, when it reports the call as supported, returns that result instead of running
 * its own body.
 */
package com.torneza.newlink.libcore.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torneza.newlink.libcore.R;
import com.torneza.newlink.libcore.adapter.AlertListAdapter;
import com.torneza.newlink.libcore.model.response.AlertDialogInfo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Arrays;
import java.util.List;

/**
 * One instance listens to both buttons and to the list, so every user choice is routed through
 * onClick or onItemClick below.
 */
public class MyAlertDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Static hook passed to every PatchProxy.proxy call in this class, shared by all instances.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * When true, a positive button tap or a list item tap dismisses the dialog before the listener
     * runs. The negative button cancels whatever this flag holds.
     */
    private boolean isAutoDismiss = true;

    /**
     * Created up front so setters called before onCreate always have an object to write into.
     */
    private AlertDialogInfo mAlertDialogInfo = new AlertDialogInfo();

    public MyAlertDialog(Context context) {
        super(context, R.style.base_dialog_base);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When PatchProxy reports the call as supported, the method returns here and skips all
        // layout setup.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1093, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);

        // The content view must be set before the init steps, since each of them looks up its
        // views with findViewById.
        setContentView(R.layout.dialog_alert);

        // Each step shows or hides only its own section. The list and the custom view are handled
        // separately, so both appear if both were configured.
        initIcon(mAlertDialogInfo);
        initButton(mAlertDialogInfo);
        initMessageDialog(mAlertDialogInfo);
        initListDialog(mAlertDialogInfo);
        initCustomViewDialog(mAlertDialogInfo);
    }

    /**
     * A layout resource wins over a View object: with a positive layoutResId and a view both set,
     * only the inflated layout is added. With neither set, the container is hidden.
     */
    private void initCustomViewDialog(AlertDialogInfo dialogEntity) {
        if (PatchProxy.proxy(new Object[]{dialogEntity}, this, changeQuickRedirect, false, 1094, new Class[]{AlertDialogInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        LinearLayout llViewContainer = (LinearLayout) findViewById(R.id.ll_view_container);
        llViewContainer.setVisibility(View.VISIBLE);
        // Zero or a negative id counts as unset.
        if (dialogEntity.layoutResId > 0) {
            initLayoutDialog(dialogEntity, llViewContainer);
        } else if (dialogEntity.view != null) {
            initViewLayout(dialogEntity, dialogEntity.view, llViewContainer);
        } else {
            llViewContainer.setVisibility(View.GONE);
        }
    }

    /**
     * An items array takes precedence, so an adapter set alongside it is ignored. With neither
     * set, the list is hidden.
     */
    private void initListDialog(AlertDialogInfo dialogEntity) {
        if (PatchProxy.proxy(new Object[]{dialogEntity}, this, changeQuickRedirect, false, 1095, new Class[]{AlertDialogInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        ListView contentList = (ListView) findViewById(R.id.lv_content);
        contentList.setVisibility(View.VISIBLE);
        if (dialogEntity.items != null) {
            initItemDialog(dialogEntity, contentList);
        } else if (dialogEntity.adapter != null) {
            initAdapterDialog(dialogEntity, dialogEntity.adapter, contentList);
        } else {
            contentList.setVisibility(View.GONE);
        }
    }

    public void setAutoDismiss(boolean autoDismiss) {
        isAutoDismiss = autoDismiss;
    }

    /**
     * The container is hidden only when both the subtitle and the message are absent.
     */
    private void initMessageDialog(AlertDialogInfo dialogEntity) {
        if (PatchProxy.proxy(new Object[]{dialogEntity}, this, changeQuickRedirect, false, 1096, new Class[]{AlertDialogInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        LinearLayout llMsgContainer = (LinearLayout) findViewById(R.id.ll_message_container);
        // Both helpers run before the test, so each TextView gets its own visibility even when the
        // other one is shown.
        boolean isSubTitleShow = initSubTitle(mAlertDialogInfo);
        boolean isMsgShow = initMessage(mAlertDialogInfo);

        if (!isSubTitleShow && !isMsgShow) {
            llMsgContainer.setVisibility(View.GONE);
        } else {
            llMsgContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Arrays.asList gives a fixed-size list backed by the items array. Passing it on through
     * initAdapterDialog means item lists and adapter lists share the same click path.
     */
    private void initItemDialog(AlertDialogInfo dialogEntity, ListView contentList) {
        if (PatchProxy.proxy(new Object[]{dialogEntity, contentList}, this, changeQuickRedirect, false, 1097, new Class[]{AlertDialogInfo.class, ListView.class}, Void.TYPE).isSupported) {
            return;
        }
        List<CharSequence> datas = Arrays.asList(dialogEntity.items);
        AlertListAdapter alertListAdapter = new AlertListAdapter(getContext());
        alertListAdapter.setDatas(datas);
        initAdapterDialog(dialogEntity, alertListAdapter, contentList);
    }

    /**
     * Registering this dialog as the item listener sends each tap to onItemClick with the row
     * position.
     */
    private void initAdapterDialog(AlertDialogInfo dialogEntity, ListAdapter adapter, ListView contentList) {
        if (PatchProxy.proxy(new Object[]{dialogEntity, adapter, contentList}, this, changeQuickRedirect, false, 1098, new Class[]{AlertDialogInfo.class, ListAdapter.class, ListView.class}, Void.TYPE).isSupported) {
            return;
        }
        contentList.setAdapter(adapter);
        contentList.setOnItemClickListener(this);
    }

    /**
     * Inflating with a null parent drops the layout params of the resource's root. initViewLayout
     * supplies match-parent width and wrap-content height instead.
     */
    private void initLayoutDialog(AlertDialogInfo dialogEntity, LinearLayout llViewContainer) {
        if (PatchProxy.proxy(new Object[]{dialogEntity, llViewContainer}, this, changeQuickRedirect, false, 1099, new Class[]{AlertDialogInfo.class, LinearLayout.class}, Void.TYPE).isSupported) {
            return;
        }
        View layoutContainer = LayoutInflater.from(getContext()).inflate(dialogEntity.layoutResId, null);
        initViewLayout(dialogEntity, layoutContainer, llViewContainer);
    }

    /**
     * The view must not already have a parent, because ViewGroup.addView throws in that case.
     */
    private void initViewLayout(AlertDialogInfo dialogEntity, View layoutContainer, LinearLayout llViewContainer) {
        if (PatchProxy.proxy(new Object[]{dialogEntity, layoutContainer, llViewContainer}, this, changeQuickRedirect, false, 1100, new Class[]{AlertDialogInfo.class, View.class, LinearLayout.class}, Void.TYPE).isSupported) {
            return;
        }
        llViewContainer.addView(layoutContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The icon is shown only for a positive resource id. Zero hides it.
     */
    private void initIcon(AlertDialogInfo dialogEntity) {
        if (PatchProxy.proxy(new Object[]{dialogEntity}, this, changeQuickRedirect, false, 1101, new Class[]{AlertDialogInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        ImageView ivIcon = (ImageView) findViewById(R.id.iv_icon);
        if (dialogEntity.iconResId > 0) {
            ivIcon.setVisibility(View.VISIBLE);
            ivIcon.setImageResource(dialogEntity.iconResId);
        } else {
            ivIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Returns whether the subtitle is shown, for initMessageDialog's container decision. Only null
     * hides the view; an empty CharSequence is still shown.
     */
    private boolean initSubTitle(AlertDialogInfo dialogEntity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{dialogEntity}, this, changeQuickRedirect, false, 1102, new Class[]{AlertDialogInfo.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        TextView tvSubTitle = (TextView) findViewById(R.id.tv_sub_title);
        if (dialogEntity.subTitle != null) {
            tvSubTitle.setVisibility(View.VISIBLE);
            tvSubTitle.setText(dialogEntity.subTitle);
            return true;
        } else {
            tvSubTitle.setVisibility(View.GONE);
            return false;
        }
    }

    /**
     * Applies the same null-only rule to the message text, and its result also feeds the container
     * decision.
     */
    private boolean initMessage(AlertDialogInfo dialogEntity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{dialogEntity}, this, changeQuickRedirect, false, 1103, new Class[]{AlertDialogInfo.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        TextView tvMsg = (TextView) findViewById(R.id.tv_content);
        if (dialogEntity.message != null) {
            tvMsg.setVisibility(View.VISIBLE);
            tvMsg.setText(dialogEntity.message);
            return true;
        } else {
            tvMsg.setVisibility(View.GONE);
            return false;
        }

    }

    /**
     * Shows one button for each non-null text and counts them. With exactly one button, the
     * vertical divider is hidden and that button gets dialog_item_bottom_selector as its
     * background. With two, the divider and backgrounds are left as the layout defines them.
     */
    private void initButton(AlertDialogInfo dialogEntity) {
        if (PatchProxy.proxy(new Object[]{dialogEntity}, this, changeQuickRedirect, false, 1104, new Class[]{AlertDialogInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        TextView btnSure = (TextView) findViewById(R.id.btn_sure);
        TextView btnCancel = (TextView) findViewById(R.id.btn_cancel);
        ImageView ivDivider = (ImageView) findViewById(R.id.iv_divider_vertical);

        // number of visible buttons
        int buttonCount = 0;
        if (dialogEntity.positiveButtonText != null) {
            btnSure.setText(dialogEntity.positiveButtonText);
            // A click listener is attached only to buttons that have text.
            btnSure.setOnClickListener(this);
            ++buttonCount;
        } else {
            btnSure.setVisibility(View.GONE);
        }
        if (dialogEntity.negativeButtonText != null) {
            ++buttonCount;
            btnCancel.setText(dialogEntity.negativeButtonText);
            btnCancel.setOnClickListener(this);
        } else {
            btnCancel.setVisibility(View.GONE);
        }

        // For example, with only a positive text set, buttonCount is 1. The divider hides, btnSure
        // gets the bottom selector if visible, and the GONE btnCancel is skipped.
        if (buttonCount == 0) {
            ivDivider.setVisibility(View.GONE);
        } else if (buttonCount == 1) {
            ivDivider.setVisibility(View.GONE);
            if (btnSure.getVisibility() == View.VISIBLE) {
                btnSure.setBackgroundResource(R.drawable.dialog_item_bottom_selector);
            }
            if (btnCancel.getVisibility() == View.VISIBLE) {
                btnCancel.setBackgroundResource(R.drawable.dialog_item_bottom_selector);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // A return of 1 from the analytics bridge ends handling before the patch check, any
        // dismissal or any listener call.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1105, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }

        // The positive path dismisses first when isAutoDismiss is true, then calls the listener
        // with which set to 0. Here 0 and 1 are this class's own values, not the
        // DialogInterface.BUTTON_* constants.
        if (v.getId() == R.id.btn_sure) {
            if (isAutoDismiss) {
                dismiss();
            }

            if (mAlertDialogInfo.positiveButtonListener != null) {
                mAlertDialogInfo.positiveButtonListener.onClick(this, 0);
            }

        } else if (v.getId() == R.id.btn_cancel) {
            // The negative path always cancels, ignoring isAutoDismiss, and then passes which as
            // 1.
            cancel();
            if (mAlertDialogInfo.negativeButtonListener != null) {
                mAlertDialogInfo.negativeButtonListener.onClick(this, 1);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // As in onClick, a return of 1 from the analytics bridge stops everything below.
        if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
            return;
        }
        if (PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 1106, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Dismisses when auto-dismiss is on, then passes the row position as which to the listener
        // stored by setItems or setAdapter.
        if (isAutoDismiss) {
            dismiss();
        }
        if (mAlertDialogInfo.listener != null) {
            mAlertDialogInfo.listener.onClick(this, position);
        }
    }

    public MyAlertDialog setIcon(int iconResId) {
        mAlertDialogInfo.iconResId = iconResId;
        return this;
    }

    /**
     * Resource-id overloads resolve the text as soon as they are called, so the stored value is a
     * CharSequence just like the other overload's.
     */
    public MyAlertDialog setSubTitle(int titleId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(titleId)}, this, changeQuickRedirect, false, 1107, new Class[]{Integer.TYPE}, MyAlertDialog.class);
        if (result.isSupported) {
            return (MyAlertDialog) result.result;
        }
        mAlertDialogInfo.subTitle = getContext().getText(titleId);
        return this;
    }

    public MyAlertDialog setSubTitle(CharSequence title) {
        mAlertDialogInfo.subTitle = title;
        return this;
    }

    public MyAlertDialog setMessage(int messageId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(messageId)}, this, changeQuickRedirect, false, 1108, new Class[]{Integer.TYPE}, MyAlertDialog.class);
        if (result.isSupported) {
            return (MyAlertDialog) result.result;
        }
        mAlertDialogInfo.message = getContext().getText(messageId);
        return this;
    }

    public MyAlertDialog setMessage(CharSequence message) {
        mAlertDialogInfo.message = message;
        return this;
    }

    /**
     * A null listener still shows the button, and a tap then only dismisses when auto-dismiss is
     * on.
     */
    public MyAlertDialog setPositiveButton(int textId, final DialogInterface.OnClickListener listener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(textId), listener}, this, changeQuickRedirect, false, 1109, new Class[]{Integer.TYPE, DialogInterface.OnClickListener.class}, MyAlertDialog.class);
        if (result.isSupported) {
            return (MyAlertDialog) result.result;
        }
        mAlertDialogInfo.positiveButtonText = getContext().getText(textId);
        mAlertDialogInfo.positiveButtonListener = listener;
        return this;
    }

    public MyAlertDialog setPositiveButton(CharSequence text, final DialogInterface.OnClickListener listener) {
        mAlertDialogInfo.positiveButtonText = text;
        mAlertDialogInfo.positiveButtonListener = listener;
        return this;
    }

    public MyAlertDialog setNegativeButton(int textId, final DialogInterface.OnClickListener listener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(textId), listener}, this, changeQuickRedirect, false, 1110, new Class[]{Integer.TYPE, DialogInterface.OnClickListener.class}, MyAlertDialog.class);
        if (result.isSupported) {
            return (MyAlertDialog) result.result;
        }
        mAlertDialogInfo.negativeButtonText = getContext().getText(textId);
        mAlertDialogInfo.negativeButtonListener = listener;
        return this;
    }

    public MyAlertDialog setNegativeButton(CharSequence text, final DialogInterface.OnClickListener listener) {
        mAlertDialogInfo.negativeButtonText = text;
        mAlertDialogInfo.negativeButtonListener = listener;
        return this;
    }

    /**
     * Loads a string-array resource through getTextArray. Items set this way win over any adapter,
     * because initListDialog checks items first.
     */
    public MyAlertDialog setItems(int textId, final DialogInterface.OnClickListener listener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(textId), listener}, this, changeQuickRedirect, false, 1111, new Class[]{Integer.TYPE, DialogInterface.OnClickListener.class}, MyAlertDialog.class);
        if (result.isSupported) {
            return (MyAlertDialog) result.result;
        }
        mAlertDialogInfo.items = getContext().getResources().getTextArray(textId);
        mAlertDialogInfo.listener = listener;
        return this;
    }

    public MyAlertDialog setItems(CharSequence[] items, final DialogInterface.OnClickListener listener) {
        mAlertDialogInfo.items = items;
        mAlertDialogInfo.listener = listener;
        return this;
    }

    /**
     * The adapter is used only when no items array is set. The listener is shared with setItems,
     * so whichever call came last decides it.
     */
    public MyAlertDialog setAdapter(ListAdapter adapter, final DialogInterface.OnClickListener listener) {
        mAlertDialogInfo.adapter = adapter;
        mAlertDialogInfo.listener = listener;
        return this;
    }

    /**
     * A positive layout id overrides any View given to setView.
     */
    public MyAlertDialog setView(int layoutId) {
        mAlertDialogInfo.layoutResId = layoutId;
        return this;
    }

    public MyAlertDialog setView(View view) {
        mAlertDialogInfo.view = view;
        return this;
    }

}
