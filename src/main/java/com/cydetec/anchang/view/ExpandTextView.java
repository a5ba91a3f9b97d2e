package com.cydetec.anchang.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.anchang.entity.ExpandData;
import com.cydetec.anchang.entity.VisitListEntity;

import java.util.List;

/**
 * A visit's remark in a list row: cut to three lines with "展开" under it, whole with "收起". Whether a row is
 * expanded is kept in the adapter's states (by position), so a reused row shows its own state. An empty remark
 * hides the view.
 */
public class ExpandTextView extends LinearLayout {
    /**
     * Lines shown while collapsed.
     */
    private static final int COLLAPSED_LINES = 3;
    private final TextView mContent;
    private final TextView mToggle;

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mContent = new TextView(context);
        mContent.setTextColor(0xff666666);
        addView(mContent);
        mToggle = new TextView(context);
        mToggle.setTextColor(0xff21c1b5);
        addView(mToggle);
    }

    public void setText(List<VisitListEntity.DataBean.ResultsBean> list, final SparseArray<ExpandData> states,
                        final int position) {
        // position must be a valid index into list.
        String remark = list.get(position).getRemark();
        if (TextUtils.isEmpty(remark)) {
            // GONE, not INVISIBLE, so a row without a remark takes no space.
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        mContent.setText("备注：" + remark);
        // States are keyed by position. When rows are inserted, removed or reordered, states has
        // to be rebuilt, or a row takes another's state.
        ExpandData state = states.get(position);
        if (state == null) {
            state = new ExpandData();
            // Stored at first bind, so the row's choice survives the view being reused.
            states.put(position, state);
        }
        final ExpandData rowState = state;
        show(rowState.isExpand());
        // A new listener on every bind, so a reused view toggles the state of the row it shows
        // now.
        mToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                rowState.setExpand(!rowState.isExpand());
                show(rowState.isExpand());
            }
        });
    }

    private void show(boolean expanded) {
        // Integer.MAX_VALUE lifts the line limit. The toggle shows even when the remark fits in
        // three lines.
        mContent.setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
        // The ellipsis marks the cut only while collapsed.
        mContent.setEllipsize(expanded ? null : TextUtils.TruncateAt.END);
        mToggle.setText(expanded ? "收起" : "展开");
    }
}
