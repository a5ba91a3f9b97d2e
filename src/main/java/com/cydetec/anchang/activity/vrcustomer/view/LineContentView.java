/*
 * A single label-and-value row. The constructor inflates the row layout and applies the texts at
 * once, and the row sets itself GONE unless both label and value are non-blank.
 */
package com.cydetec.anchang.activity.vrcustomer.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.common.utils.base.StringUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LineContentView extends LinearLayout {

    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView mTitle;
    private TextView mContent;

    public LineContentView(Context context, String title, String content) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.view_line_content, this);
        mTitle = view.findViewById(R.id.tv_title);
        mContent = view.findViewById(R.id.tv_content);

        initView(title, content);
    }

    /**
     * Sets visibility in both directions, so a shown row is explicitly VISIBLE. A blank label
     * hides the row even when the value has text.
     */
    private void initView(String title, String content) {
        if (PatchProxy.proxy(new Object[]{title, content}, this, changeQuickRedirect, false, 5116, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!StringUtil.isBlanks(title) && !StringUtil.isBlanks(content)) {
            setVisibility(VISIBLE);
            mTitle.setText(title);
            mContent.setText(content);
        } else {
            setVisibility(GONE);
        }
    }
}
