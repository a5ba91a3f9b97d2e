/*
 * Builds a full-screen popup in which the user picks one of three reason checkboxes, with a text
 * box for typing a reason that belongs to the third box, and hands the chosen reason to whichever
 * listener was supplied. The constructor does all the work: it inflates the layout, hides the
 * parts this popup does not use, restyles the title and wires the listeners. The three
 * checked-change listeners keep the boxes mutually exclusive and switch the text box on or off.
 * The submit button checks the choice, works out the reason text and type code, calls each
 * non-null listener, then dismisses. show(View) opens the popup unless it is already showing.
 */
package com.cydetec.anchang.activity.report;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torneza.newlink.libcore.util.UIUtils;
import com.cydetec.anchang.R;
import com.cydetec.anchang.util.ToastUtils;
import com.cydetec.common.ui.view.RoundTextView;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * describe : 选择无效原因的弹窗
 */

public class ReportInvalidPup extends PopupWindow {
    /**
     * Checked first in every method and listener here; when PatchProxy.proxy reports the call as
     * supported, the rest of the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    /**
     * Either listener may be null; the submit handler calls each one that is set, so the
     * three-argument constructor can notify both.
     */
    private ValidReasonTypeClickListener mValidReasonTypeClickListener;
    private ValidReasonClickListener mListener;


    /**
     * Notifies only the reason-and-type listener.
     */
    public ReportInvalidPup(Context context, ValidReasonTypeClickListener validReasonClickListener) {
        this(context, validReasonClickListener, null);
    }

    /**
     * Notifies only the plain reason listener.
     */
    public ReportInvalidPup(Context context,ValidReasonClickListener validReasonClickListener) {
        this(context, null, validReasonClickListener);
    }


    public ReportInvalidPup(Context context,ValidReasonTypeClickListener mValidReasonTypeClickListener, ValidReasonClickListener validReasonClickListener) {
        this.mContext = context;
        this.mListener = validReasonClickListener;
        this.mValidReasonTypeClickListener=mValidReasonTypeClickListener;
        // Inflated with no parent, so the popup's own MATCH_PARENT width and height set below
        // decide its size.
        View view = LayoutInflater.from(context).inflate(R.layout.test, null);
        setContentView(view);
        view.setBackgroundColor(ContextCompat.getColor(context, R.color.mengban));
        EditText et_single_message =  view.findViewById(R.id.et_single_message);
        TextView message =  view.findViewById(R.id.message);
        TextView title =  view.findViewById(R.id.title);
        CheckBox box_reason_1 = view.findViewById(R.id.box_reason_1);
        CheckBox box_reason_2 = view.findViewById(R.id.box_reason_2);
        CheckBox box_reason_3 = view.findViewById(R.id.box_reason_3);
        View viewBottomDivider= view.findViewById(R.id.viewBottomDivider);
        viewBottomDivider.setVisibility(View.GONE);

        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        // Focus is needed for the text box to take typing; ADJUST_RESIZE lets the window shrink
        // for the soft keyboard rather than be covered by it.
        setFocusable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Replaces the title's layout params from the layout so it sits below the close icon with
        // a 17dp bottom margin.
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        p.addRule(RelativeLayout.BELOW, R.id.iv_close);
        p.setMargins(0,0,0,UIUtils.dip2px(context,17));
        title.setLayoutParams(p);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
        title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        title.setTextColor(ContextCompat.getColor(context,R.color.black));
        title.setText("请选择无效原因");
        et_single_message.setVisibility(View.VISIBLE);
        message.setVisibility(View.GONE);
        box_reason_1.setTextSize(16);
        box_reason_2.setTextSize(16);
        box_reason_3.setTextSize(16);
        box_reason_1.setVisibility(View.VISIBLE);
        box_reason_2.setVisibility(View.VISIBLE);
        box_reason_3.setVisibility(View.VISIBLE);

        // This overrides the VISIBLE set just above, so the text box starts hidden and appears
        // only through the checkbox listeners.
        et_single_message.setVisibility(View.GONE);
        view.findViewById(R.id.iv_close).setVisibility(View.VISIBLE);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the analytics bridge returns 1 the click is consumed and the popup stays
                // open.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 4431, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                dismiss();
            }
        });

        // Each setChecked(false) call below re-enters the other box's own listener with isCheck
        // false before this listener finishes.
        box_reason_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                if (1 == AnalyticsEventsBridge.onCompoundButtonCheckedChange(compoundButton, isCheck)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{compoundButton, new Byte(isCheck ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4432, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Example: with box 3 checked, checking box 1 unchecks box 3, whose listener hides
                // the text box, and the GONE here runs after it; the outer listener always runs
                // last, so it sets the final state.
                if (isCheck) {
                    if (box_reason_3.isChecked()) {
                        box_reason_3.setChecked(false);
                    }

                    if (box_reason_2.isChecked()) {
                        box_reason_2.setChecked(false);
                    }
                    et_single_message.setVisibility(View.GONE);
                }else{
                    et_single_message.setVisibility(View.VISIBLE);
                }
            }
        });
        box_reason_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                if (1 == AnalyticsEventsBridge.onCompoundButtonCheckedChange(compoundButton, isCheck)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{compoundButton, new Byte(isCheck ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4433, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // If box 1 was checked, unchecking it runs box 1's else branch, which shows the
                // text box; the GONE below runs afterwards and hides it again.
                if (isCheck) {
                    if (box_reason_1.isChecked()) {
                        box_reason_1.setChecked(false);
                    }
                    if (box_reason_3.isChecked()) {
                        box_reason_3.setChecked(false);
                    }
                    et_single_message.setVisibility(View.GONE);
                }else{
                    et_single_message.setVisibility(View.VISIBLE);
                }
            }
        });

        box_reason_3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                if (1 == AnalyticsEventsBridge.onCompoundButtonCheckedChange(compoundButton, isCheck)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{compoundButton, new Byte(isCheck ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4434, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Box 3 stands for a typed reason, so this listener is the inverse of the other
                // two: checked shows the text box, unchecked hides it. Unchecking box 1 or 2 here
                // also shows it through their listeners, and the VISIBLE below keeps it shown.
                if(isCheck){
                    if (box_reason_1.isChecked()) {
                        box_reason_1.setChecked(false);
                    }
                    if (box_reason_2.isChecked()) {
                        box_reason_2.setChecked(false);
                    }
                    et_single_message.setVisibility(View.VISIBLE);
                }else{
                    et_single_message.setVisibility(View.GONE);
                }
            }
        });

        // The two-button row is hidden and the single button is reused as the submit button.
        view.findViewById(R.id.buttonLayout).setVisibility(View.GONE);
        RoundTextView tv_single_negative =  view.findViewById(R.id.tv_single_negative);
        tv_single_negative.setVisibility(View.VISIBLE);
        tv_single_negative.setText("提交");
        tv_single_negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4435, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Submission needs one checked box, and box 3 also needs typed text; otherwise a
                // toast is shown and the popup stays open so the user can correct the choice.
                if(!box_reason_1.isChecked()&&!box_reason_2.isChecked()&&!box_reason_3.isChecked()){
                    ToastUtils.ToastView("请选择无效原因", mContext);
                    return;
                }
                if(box_reason_3.isChecked()&& TextUtils.isEmpty(et_single_message.getText().toString())){
                    ToastUtils.ToastView("请输入无效原因", mContext);
                    return;
                }

                // 1、2:对应第一、二个选项  0:输入框填写的其他原因
                int reasonType = 0;
                // Example: box 2 checked gives box 2's label with type 2, while box 3 checked
                // keeps the typed text with type 0.
                String reason = et_single_message.getText().toString();
                if(box_reason_1.isChecked()){
                    reason = box_reason_1.getText().toString();
                    reasonType = 1;
                }else if(box_reason_2.isChecked()){
                    reason = box_reason_2.getText().toString();
                    reasonType = 2;
                }

                // Both listeners get the same reason string; only the second also gets the type.
                if(mListener!=null){
                    mListener.success(reason);
                }
                if(mValidReasonTypeClickListener!=null){
                    mValidReasonTypeClickListener.success(reason,reasonType);
                }
                // Dismissed only after both callbacks have run.
                dismiss();
            }
        });
    }

    /**
     * Placed in the parent's window with horizontal centering and no offsets; calls made while it
     * is already showing do nothing.
     */
    public void show(View parent) {
        if (PatchProxy.proxy(new Object[]{parent}, this, changeQuickRedirect, false, 4430, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!isShowing()) {
            showAtLocation(parent, Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }


    public interface ValidReasonClickListener {
        void success(String reason);
    }

    /**
     * type uses the reasonType codes set by the submit handler.
     */
    public interface ValidReasonTypeClickListener {
        void success(String reason,int type);
    }
}
