/*
 * Shows the popups for acting on a take-look visit record and sends the chosen action to the
 * server. showTelListPopup only lists agent phone entries in a full-screen dimmed PopupWindow.
 * showConfirmPopup and showInvalidPopup collect a confirm, reject or invalid decision, build a
 * parameter map keyed by visit_id and audit_type, and pass it to lookActionRequet.
 * lookActionRequet posts the map with invalidTakeLook and calls the caller's ActionListener only
 * when the result reports success. Every method, and most listeners, first checks PatchProxy so
 * that a registered patch can run in place of the body.
 */
package com.cydetec.anchang.activity.takelook;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.torneza.newlink.httpservice.adapter.callAdapter.HttpCall;
import com.torneza.newlink.httpservice.model.Result;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.NewApiClient;
import com.cydetec.anchang.R;
import com.cydetec.anchang.RequestApi;
import com.cydetec.anchang.adapter.LookBrokerTelAdapter;
import com.cydetec.anchang.entity.AgentListBean;
import com.cydetec.anchang.util.StringUtils;
import com.cydetec.anchang.util.ToastUtils;
import com.cydetec.anchang.util.ViewHolder;
import com.cydetec.anchang.view.MyListView;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LookActionUtils {
    /**
     * Shared by every PatchProxy check in this class, both in the static methods and in their
     * anonymous listeners.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void showTelListPopup(Context context, List<AgentListBean> telList, View viewRoot) {
        // When PatchProxy reports the call as supported, the patch has handled it and the original
        // body returns at once; the same guard opens the other methods and listeners.
        if (PatchProxy.proxy(new Object[]{context, telList, viewRoot}, null, changeQuickRedirect, true, 4582,
                new Class[]{Context.class, List.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        /*经纪人电话列表*/
        final PopupWindow popupWindow;
        // Inflated without a parent because the PopupWindow, not a view group, holds this view.
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_call_broker_takelook, null);
        MyListView myListView = (MyListView) ViewHolder.get(contentView, R.id.lv_broker_tel_look);
        LinearLayout llBack = (LinearLayout) ViewHolder.get(contentView, R.id.ll_popup_call_broker_back);
        // Each entry of telList becomes one row of the list inside the popup.
        LookBrokerTelAdapter telAdapter = new LookBrokerTelAdapter(context, telList);
        myListView.setAdapter(telAdapter);
        // The dimmed content covers the whole window; true makes the popup focusable.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // The popup needs a background drawable set for back and outside touches to dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置背景
        contentView.setBackgroundColor(ContextCompat.getColor(context, R.color.mengban));
        if (llBack != null) {
            llBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A result of 1 from the analytics hook ends the click before the patch check
                    // and the dismiss run.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4586,
                            new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            });
        }
        // Centred in the window that viewRoot belongs to; viewRoot only locates that window and is
        // not changed.
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(viewRoot, Gravity.CENTER, 0, 0);
        }

    }

    /**
     * Asks the user to confirm the visit; only the confirm button sends a request, while cancel
     * just closes the popup.
     */
    public static void showConfirmPopup(Context contextPop, View viewRoot, String visitId, final ActionListener actionListener) {
        if (PatchProxy.proxy(new Object[]{contextPop, viewRoot, visitId, actionListener}, null, changeQuickRedirect, true, 4583,
                new Class[]{Context.class, View.class, String.class, ActionListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Copied into a final local so the anonymous confirm listener can capture it.
        final Context context = contextPop;
        /*确认带看的确认弹窗*/
        final PopupWindow popupWindow;
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_confirm_fragment_look, null);
        Button btConfirm = (Button) ViewHolder.get(contentView, R.id.bt_confirm);
        Button btCancel = (Button) ViewHolder.get(contentView, R.id.bt_cancel);
        // Same full-screen, focusable, transparent-backed setup as the phone list, so back and
        // outside touches dismiss it.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置背景
        contentView.setBackgroundColor(ContextCompat.getColor(context, R.color.mengban));
        if (btCancel != null) {
            btCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4587,
                            new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            });
        }
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(viewRoot, Gravity.CENTER, 0, 0);
        }
        final String lookId = visitId;
        // The listener is attached after the popup is shown; it runs on the UI thread, so no click
        // can be handled before it is set.
        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4588,
                        new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                Map<String, String> params = new HashMap<>();
                params.put("visit_id", lookId);
                params.put("audit_type", "2");// 2是确认
                // The popup is dismissed right after the request is queued, without waiting for
                // the reply; the outcome shows up later as the listener call or a toast.
                lookActionRequet(context, params, actionListener);
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Uses an AlertDialog instead of a PopupWindow. action 4 means invalid and any other value
     * means reject; the value is also sent as audit_type. visitType is optional and only sent when
     * non-empty.
     */
    public static void showInvalidPopup(final Context context, String visitId, final int action, String visitType, final ActionListener actionListener) {
        if (PatchProxy.proxy(new Object[]{context, visitId, new Integer(action), visitType, actionListener}, null,
                changeQuickRedirect, true, 4584,
                new Class[]{Context.class, String.class, int.class, String.class, ActionListener.class}, Void.TYPE).isSupported) {
            return;
        }
        /*填写无效或驳回的原因弹窗*/
        String title = "驳回";
        // The title feeds the two warning toasts; for example action 4 gives "请填写无效原因！" and any
        // other action gives "请填写驳回原因！".
        if (action == 4) {
            title = "无效";
        }
        final String dialogTitle = title;
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_reject_fragment_look, null);
        TextView tvReason = (TextView) ViewHolder.get(contentView, R.id.tv_reason);
        Button btConfirm = (Button) ViewHolder.get(contentView, R.id.bt_confirm);
        Button btCancel = (Button) ViewHolder.get(contentView, R.id.bt_cancel);
        final EditText etOther = (EditText) ViewHolder.get(contentView, R.id.et_other);
        TextView tvWordNO = (TextView) ViewHolder.get(contentView, R.id.tv_wordNO);
        final LinearLayout llCheck = (LinearLayout) ViewHolder.get(contentView, R.id.ll_reason);
        final CheckBox cbOther = (CheckBox) ViewHolder.get(contentView, R.id.cb_other);

        tvReason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                }
            }
        });
        // For invalid, the first checkbox is removed and the next four move to indexes 0–3, where
        // they are relabelled with the invalid reasons. If a lookup returns null, the exception is
        // printed and the layout is left partly changed.
        if (action == 4) {
            tvReason.setText("无效原因(可多选)");
            try {
                llCheck.removeViewAt(0);
                ((CheckBox) llCheck.getChildAt(0)).setText("客户已有到访记录且在保护期内");
                ((CheckBox) llCheck.getChildAt(1)).setText("经纪人未陪同到场，开发商不确客");
                ((CheckBox) llCheck.getChildAt(2)).setText("不符合报备规则，开发商不确客");
                ((CheckBox) llCheck.getChildAt(3)).setText("经纪人未填确认单，开发商不确客");
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        cbOther.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (1 == AnalyticsEventsBridge.onCompoundButtonCheckedChange(compoundButton, b)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{compoundButton, new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4589,
                        new Class[]{CompoundButton.class, boolean.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Unchecking "other" clears the typed reason, so text is kept only while that box
                // is checked.
                if (!b) {
                    etOther.setText("");
                }
            }
        });
        // The watcher gets the 50-character limit, the counter view tvWordNO and cbOther along
        // with the field it watches.
        etOther.addTextChangedListener(StringUtils.TextWatcherToast50(etOther, tvWordNO, 50, context, cbOther));
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(contentView);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);//点击其他区域不消失
        dialog.show();

        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4590,
                        new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        final String lookId = visitId;
        final String lookType = visitType;
        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4591,
                        new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                List<String> reasonTxts = new ArrayList<>();
                CheckBox itemCheckBox;
                String reasonStr = "";
                // Every child of llCheck is cast to CheckBox, so the container must hold only
                // checkboxes. For example, checking boxes labelled A and B plus "other" with typed
                // text T gives ["A","B","T"]. For the "other" box the typed text is used instead
                // of its label.
                for (int i = 0; i < llCheck.getChildCount(); i++) {
                    itemCheckBox = (CheckBox) llCheck.getChildAt(i);
                    if (itemCheckBox.isChecked()) {
                        reasonStr = itemCheckBox.getText().toString();
                        if (itemCheckBox.getId() != R.id.cb_other) {
                            reasonTxts.add(reasonStr);
                        } else {
                            // An empty "other" text stops the whole submit, even when other boxes
                            // are checked, and the dialog stays open so it can be corrected.
                            if (TextUtils.isEmpty(etOther.getText().toString())) {
                                ToastUtils.showShort(context, "请填写" + dialogTitle + "原因！");
                                return;
                            } else {
                                reasonTxts.add(etOther.getText().toString());
                            }
                        }
                    }
                }
                // Nothing checked, or only "other" with no text, ends here with a toast; no
                // request is sent.
                if (reasonTxts.size() <= 0) {
                    ToastUtils.showShort(context, "请选择或填写" + dialogTitle + "原因！");
                    return;
                }
                // The reasons go to the server as one JSON array string, for example ["A","T"].
                String audit_reason = JSON.toJSONString(reasonTxts);
                // The dialog closes only after validation passes, so a failed check leaves the
                // user's input in place.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Map<String, String> params = new HashMap<>();
                params.put("visit_id", lookId);
                // The caller's action is sent unchanged, for example 4 becomes "4".
                params.put("audit_type", String.valueOf(action));// 4无效
                params.put("audit_reason", audit_reason);
                // visit_type is left out of the map when visitType is null or empty.
                if (!TextUtils.isEmpty(lookType)) {
                    params.put("visit_type", lookType);
                }
                lookActionRequet(context, params, actionListener);
            }
        });
    }

    /**
     * Shared sender for the confirm and the invalid/reject flows. The caller builds the map, and
     * this method only reports the outcome.
     */
    private static void lookActionRequet(final Context context, Map<String, String> params, final ActionListener actionListener) {
        if (PatchProxy.proxy(new Object[]{context, params, actionListener}, null, changeQuickRedirect, true, 4585,
                new Class[]{Context.class, Map.class, ActionListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // The call is queued asynchronously; onResponse runs later, after the popup or dialog has
        // already been dismissed.
        NewApiClient.create(RequestApi.class).invalidTakeLook(params).enqueue(new SimpleCallback<Result>() {
            @Override
            public void onResponse(HttpCall<Result> httpCall, Result result) {
                if (PatchProxy.proxy(new Object[]{httpCall, result}, this, changeQuickRedirect, false, 4592,
                        new Class[]{HttpCall.class, Result.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A null result is dropped silently: no toast and no listener call.
                if (result == null) {
                    return;
                }
                // Success notifies the listener when one was given. A failure shows the server's
                // error text and never calls the listener.
                if (result.isSuccess()) {
                    if (actionListener != null) {
                        actionListener.success();
                    }
                } else {
                    // 其他错误
                    ToastUtil.toast(context, result.error);
                }
            }
        });
    }

    /**
     * Callback for the caller to refresh after a server-confirmed action; it is never called on
     * failure.
     */
    public interface ActionListener {
        void success();
    }
}
