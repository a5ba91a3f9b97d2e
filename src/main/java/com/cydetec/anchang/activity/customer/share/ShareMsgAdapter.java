/*
 * Shows a list of ShareMsgInfo rows, each with a checkbox that marks it for sharing. NORMAL rows
 * are read-only text, while the other types show an EditText whose edits are written back into the
 * matching item in getData(). So the data list, not the views, holds the current selections and
 * text. A checkbox click updates item.selected, recolors the title and then calls the listener
 * passed to the constructor, and every non-NORMAL bind points item.editText at that row's input.
 */
package com.cydetec.anchang.activity.customer.share;

import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torneza.newlink.libbase.recyclerview.BaseItemDraggableAdapter;
import com.torneza.newlink.libbase.util.SimpleTextWatcher;
import com.cydetec.anchang.R;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ShareMsgAdapter extends BaseItemDraggableAdapter<ShareMsgInfo, ShareMsgAdapter.ItemHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Fires after each checkbox click, once item.selected already holds the new state, so the host
     * can recount selected rows.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged();
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        CheckBox cbCheck;
        TextView tvTitle;
        EditText etInput;
        View dividerInput;
        TextView tvWordNO;

        public ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Set by the constructor and called from every row's checkbox click.
     */
    private OnCheckedChangeListener onCheckedChangeListener;

    public ShareMsgAdapter(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    @Override
    public ItemHolder onCreateHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 3101, new Class[]{ViewGroup.class, Integer.TYPE}, ItemHolder.class);
        if (result.isSupported) {
            return (ItemHolder) result.result;
        }
        // Each row is inflated from item_sharemsg_input, and ItemHolder's constructor binds its
        // fields at once.
        return new ItemHolder(getItemView(R.layout.item_sharemsg_input, parent));
    }

    /**
     * Selected titles are black and unselected ones bg_Gray, so the title color always mirrors the
     * checkbox.
     */
    private void resetTextColor(TextView tvTitle, boolean isSelected) {
        if (PatchProxy.proxy(new Object[]{tvTitle, new Byte(isSelected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3102, new Class[]{TextView.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (isSelected) {
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.black));
        } else {
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.bg_Gray));
        }
    }

    @Override
    public void convert(final ItemHolder holder, int position, final ShareMsgInfo item) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position), item}, this, changeQuickRedirect, false, 3103, new Class[]{ItemHolder.class, Integer.TYPE, ShareMsgInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // Checkbox state and color are reapplied on every bind, because a recycled holder still
        // shows the previous row's state.
        holder.cbCheck.setChecked(item.selected);
        resetTextColor(holder.tvTitle, item.selected);
        holder.cbCheck.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                // If the analytics bridge returns 1, the click is treated as consumed and the
                // selection is left unchanged.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3104, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The CheckBox toggles itself before onClick runs, so isChecked already gives the
                // new state to store.
                item.selected = holder.cbCheck.isChecked();
                resetTextColor(holder.tvTitle, item.selected);
                onCheckedChangeListener.onCheckedChanged();
            }
        });
        // NORMAL rows join title and text in one label, e.g. "Price: " and "100" show "Price:
        // 100", and all input-related views are hidden.
        if (item.type == ShareMsgInfo.NORMAL) {
            holder.tvTitle.setText(item.title + item.text);
            holder.etInput.setVisibility(View.GONE);
            holder.dividerInput.setVisibility(View.GONE);
            holder.tvWordNO.setVisibility(View.GONE);
        } else {
            // Lets code holding the item reach the EditText currently bound to it.
            item.editText = holder.etInput;
            holder.tvTitle.setText(item.title);
            holder.etInput.setText(item.text);
            holder.etInput.setVisibility(View.VISIBLE);
            holder.dividerInput.setVisibility(View.VISIBLE);
            holder.etInput.setOnTouchListener(new View.OnTouchListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                // Keeps the parent from stealing touches while the input is being scrolled
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{view, event}, this, changeQuickRedirect, false, 3105, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                    // The parent is asked not to intercept from the first event until ACTION_UP;
                    // ACTION_MASK strips pointer-index bits so multi-touch up events match too.
                    // Returning false leaves the EditText to handle the touch itself.
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    return false;
                }
            });
            holder.etInput.setHint(item.hint);
            // setFilters replaces any earlier filters, so the limit always comes from the item
            // being bound now.
            InputFilter[] filters = {new InputFilter.LengthFilter(item.maxLength)};
            holder.etInput.setFilters(filters);
            holder.etInput.addTextChangedListener(new SimpleTextWatcher() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void afterTextChanged(String s) {
                    if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 3106, new Class[]{String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The item is fetched from the holder's current adapter position, minus any
                    // header rows, rather than from the captured item. So text lands in whichever
                    // row the holder shows now; with one header, adapter position 3 writes to data
                    // index 2.
                    ShareMsgInfo item = getData().get(holder.getAdapterPosition() - getHeaderLayoutCount());
                    item.text = s;
                    if (item.type == ShareMsgInfo.OTHER) {
                        // Only OTHER rows show a counter, against a fixed 200, e.g. 45 characters
                        // gives "45/200".
                        holder.tvWordNO.setText(s.length() + "/200");
                    }
                }
            });
            // INPUT rows get a single-line box sized to its content; OTHER rows get a multi-line
            // box 70dp tall plus the word counter.
            if (item.type == ShareMsgInfo.INPUT) {
                holder.etInput.setSingleLine(true);
                holder.etInput.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.tvWordNO.setVisibility(View.GONE);
            } else if (item.type == ShareMsgInfo.OTHER) {
                holder.etInput.setSingleLine(false);
                holder.etInput.getLayoutParams().height = DensityUtil.dip2px(mContext, 70.0F);
                holder.tvWordNO.setVisibility(View.VISIBLE);
            }
        }
    }
}
