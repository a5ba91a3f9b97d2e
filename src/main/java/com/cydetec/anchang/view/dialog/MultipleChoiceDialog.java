/*
 * Shows a titled list of options as rows that toggle on tap, where the last option stands for free
 * text typed into an edit field that is visible only while that row is selected. setChoiceData
 * must run before the dialog is first shown, because onCreate goes through initView to
 * refreshView, which builds one row per entry of mList. Taps record per-index state in mStatusMap
 * through choiceClick; the submit button turns that state into a list of strings for
 * MulitipleChoiceListener and closes the dialog, or shows a toast and stays open when nothing is
 * selected or the free text is missing.
 */
package com.cydetec.anchang.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p><strong>描述:</strong>多选对话框，最后一项为自定义输入</p>
 */
public class MultipleChoiceDialog extends Dialog {
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView mTitleText;

    private String mTitle;
    private String mHint;
    private List<String> mList;
    private LinearLayout mContentLayout;
    private MulitipleChoiceListener mListener;
    private EditText mEditText;
    /**
     * Maps a row index to its selected state; a row that was never tapped has no entry and counts
     * as unselected.
     */
    private Map<Integer, Boolean> mStatusMap = new HashMap<>();

    public MultipleChoiceDialog(Context context) {
        super(context, R.style.dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 6048, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_multiple_choice);

        initView();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6049, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mTitleText = findViewById(R.id.tv_title);
        mContentLayout = findViewById(R.id.ll_content);
        mEditText = findViewById(R.id.et_edit_text);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this))
                    return;

                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6054, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                MultipleChoiceDialog.this.dismiss();
            }
        });
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this))
                    return;

                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6055, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                MultipleChoiceDialog.this.clickSubmit();
            }
        });

        refreshView();
    }

    /**
     * 点击确定
     */
    private void clickSubmit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6050, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Without a listener the dialog closes with no check of the choices.
        if (mListener == null) {
            dismiss();
            return;
        }
        String s = mEditText.getText().toString();
        boolean isSelect = false;
        List<String> selectList = new ArrayList<>();
        Set<Map.Entry<Integer, Boolean>> entries = mStatusMap.entrySet();
        // Selected strings are added in the map's iteration order, not in tap order.
        for (Map.Entry<Integer, Boolean> entry : entries) {
            Integer key = entry.getKey();
            Boolean status = entry.getValue();
            if (!status) {
                continue;
            }
            isSelect = true;
            // Indices below the last give fixed option text, while the last index takes the typed
            // text instead: options [A, B, Other] with rows 0 and 2 selected and input X give [A,
            // X].
            if (key < mList.size() - 1) {
                selectList.add(mList.get(key));
            } else {
                // An empty input with the last row selected stops the whole submit, even if other
                // rows were chosen, and the dialog stays open.
                if (TextUtils.isEmpty(s)) {
                    ToastUtil.toast(getContext(), "请输入" + mTitle);
                    return;
                }
                selectList.add(s);
            }
        }
        // Also reached when every tapped row was tapped again and is back to false.
        if (!isSelect) {
            ToastUtil.toast(getContext(), "请选择" + mTitle);
            return;
        }

        mListener.chooseText(selectList);
        dismiss();
    }

    private void refreshView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6051, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(mTitle)) {
            mTitleText.setText("请选择" + mTitle);
        }
        if (!TextUtils.isEmpty(mHint)) {
            mEditText.setHint(mHint);
        }
        // The edit field starts hidden and is shown only by choiceClick on the last row.
        mEditText.setVisibility(View.GONE);

        for (int i = 0; i < mList.size(); i++) {
            String s = mList.get(i);
            View inflate = View.inflate(getContext(), R.layout.item_choice_view, null);
            TextView textView = inflate.findViewById(R.id.tv_choice_item);
            ImageView imageView = inflate.findViewById(R.id.ll_choice_image);
            imageView.setImageResource(R.drawable.ic_multiple_unchoosed);
            View view = inflate.findViewById(R.id.iv_bottom_line);
            textView.setText(s);
            // The bottom divider is dropped on the last row only.
            view.setVisibility(i < mList.size() - 1 ? View.VISIBLE : View.GONE);
            mContentLayout.addView(inflate);
            // A copy of i for the click listener to capture, since the loop variable itself is not
            // effectively final.
            int finalI = i;
            inflate.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this))
                        return;

                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6056, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    MultipleChoiceDialog.this.choiceClick(textView, imageView, finalI);
                }
            });
        }
    }

    /**
     * 具体的 item 被点击
     */
    private void choiceClick(TextView textView, ImageView imageView, int i) {
        if (PatchProxy.proxy(new Object[]{textView, imageView, new Integer(i)}, this, changeQuickRedirect, false, 6052, new Class[]{TextView.class, ImageView.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (!mStatusMap.containsKey(i)) {
            mStatusMap.put(i, false);
        }
        // bool is the state before this tap: if it was true the row goes back to the unselected
        // colour and icon, otherwise it takes the selected ones.
        boolean bool = mStatusMap.get(i);
        mStatusMap.put(i, !bool);
        textView.setTextColor(bool ? Color.parseColor("#222222") : Color.parseColor("#21C1B5"));
        imageView.setImageResource(bool ? R.drawable.ic_multiple_unchoosed : R.drawable.ic_multiple_choosed);

        // Hiding the field again does not clear its text; clickSubmit reads it only while the last
        // row is selected. With a single option, index 0 is also the last, so that row is the
        // free-text one.
        if (i == mList.size() - 1) {// 点击了最后一个
            boolean isShow = mStatusMap.get(i);
            mEditText.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    public void setMulitipleChoiceListener(MulitipleChoiceListener listener) {
        mListener = listener;
    }


    public void setChoiceData(String title, String hint, List<String> list) {
        if (PatchProxy.proxy(new Object[]{title, hint, list}, this, changeQuickRedirect, false, 6053, new Class[]{String.class, String.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        mTitle = title;
        mHint = hint;
        // The list is appended to rather than replaced, so calling this twice shows both lists; a
        // null or empty list still leaves mList non-null and empty, giving a dialog with no rows.
        if (mList == null) {
            mList = new ArrayList<>();
        }

        if (CollectionUtil.isEmpty(list)) {
            return;
        }
        mList.addAll(list);
    }

    /**
     * Receives the selected option texts, with the typed text in place of the last option.
     */
    public interface MulitipleChoiceListener {
        void chooseText(List<String> list);
    }
}
