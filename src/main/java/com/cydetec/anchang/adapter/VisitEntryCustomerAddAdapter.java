/*
 * Backs a list of editable visitor rows, each with a name field, a contact field and a delete
 * button, over a List of OtherCustomers that the adapter edits in place. getView binds one row: it
 * reuses the ViewHolder kept in the row's tag, hides the delete button on row 0 when isFirst is
 * set, and attaches fresh TextWatchers that write typed text back into the entry at that position.
 * Deleting removes the entry from the same list object that was passed in, which getOtherCustomers
 * also returns, so the caller sees every edit. Each overridable method first lets PatchProxy take
 * the call, and when the result isSupported its value is used instead of the body.
 */
package com.cydetec.anchang.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.cydetec.anchang.R;
import com.cydetec.anchang.entity.OtherCustomers;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class VisitEntryCustomerAddAdapter extends MyBaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    private List<OtherCustomers> otherCustomers;
    /**
     * When true, row 0 is drawn without a delete button, so that entry cannot be removed from this
     * view.
     */
    private boolean isFirst;

    public VisitEntryCustomerAddAdapter(final List<OtherCustomers> otherCustomers, final Context mContext,
                                        final boolean isFirst) {
        this.mContext = mContext;
        this.otherCustomers = otherCustomers;
        this.isFirst = isFirst;
    }

    /**
     * Swaps in the given list reference itself rather than a copy, so later edits and deletions
     * act on the caller's new list.
     */
    public void reSetData(List<OtherCustomers> list, final boolean isFirst) {
        // The boolean is boxed as a Byte of 1 or 0 in the argument array, while the Class array
        // still declares boolean.class.
        if (PatchProxy.proxy(new Object[]{list, new Byte(isFirst ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 5264, new Class[]{List.class, boolean.class}, void.class).isSupported) {
            return;
        }
        otherCustomers = list;
        this.isFirst = isFirst;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5265,
                new Class[0], int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return otherCustomers.size();
    }

    @Override
    public Object getItem(final int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this,
                changeQuickRedirect, false, 5266, new Class[]{int.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        return otherCustomers.get(position);
    }

    public List<OtherCustomers> getOtherCustomers() {
        return otherCustomers;
    }

    @Override
    public long getItemId(final int position) {
        // Ids are plain positions, so an entry's id shifts down by one when an earlier entry is
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this,
                changeQuickRedirect, false, 5267, new Class[]{int.class, View.class, ViewGroup.class},
                View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // Only a fresh row is inflated and searched for its three views; a recycled row already
        // carries its ViewHolder in its tag.
        if (convertView == null) {
            // mViewHolder is a single field shared across calls, so it is valid only for the row
            // being bound in this call.
            mViewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_visit_customer_add_item, parent,
                    false);
            mViewHolder.btn_visit_customer_del = (Button) convertView
                    .findViewById(R.id.btn_visit_customer_del);
            mViewHolder.ed_visit_customer_name = (EditText) convertView
                    .findViewById(R.id.ed_visit_customer_name);
            mViewHolder.ed_visit_customer_contact = (EditText) convertView
                    .findViewById(R.id.ed_visit_customer_contact);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // Example: with isFirst true, position 0 hides the button and position 1 shows it; with
        // isFirst false, every row shows it.
        if (isFirst && position == 0) {
            mViewHolder.btn_visit_customer_del.setVisibility(View.GONE);
        } else {
            mViewHolder.btn_visit_customer_del.setVisibility(View.VISIBLE);
        }

        // A new listener is set on every bind so that a recycled button acts on the position bound
        // now, not on its previous one.
        mViewHolder.btn_visit_customer_del.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(final View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5268,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                // Removes by index, so later entries shift down by one; notifyDataSetChanged
                // re-binds them with their new positions and watchers.
                otherCustomers.remove(position);
                notifyDataSetChanged();
            }
        });
        /*
         * 清除焦点，并移除复用视图上旧的TextWatcher
         */
        mViewHolder.ed_visit_customer_name.clearFocus();
        // A recycled EditText still holds, in its tag, the watcher for its previous position;
        // removing it stops that watcher writing into the wrong entry.
        mViewHolder.ed_visit_customer_contact.clearFocus();
        if (mViewHolder.ed_visit_customer_name.getTag() instanceof TextWatcher) {
            mViewHolder.ed_visit_customer_name
                    .removeTextChangedListener((TextWatcher) mViewHolder.ed_visit_customer_name.getTag());
        }
        if (mViewHolder.ed_visit_customer_contact.getTag() instanceof TextWatcher) {
            mViewHolder.ed_visit_customer_contact
                    .removeTextChangedListener((TextWatcher) mViewHolder.ed_visit_customer_contact.getTag());
        }
        // Both watchers capture this call's position; SimpeTextWather supplies the empty before
        // and on callbacks, so only afterTextChanged is written here.
        final TextWatcher nameWatcher = new SimpeTextWather() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void afterTextChanged(final Editable s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 5269,
                        new Class[]{Editable.class}, void.class).isSupported) {
                    return;
                }
                // Stores the field's full current text on every change, not only the edited part.
                otherCustomers.get(position).setName(s.toString());
            }
        };

        final TextWatcher phoneWatcher = new SimpeTextWather() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void afterTextChanged(final Editable s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 5270,
                        new Class[]{Editable.class}, void.class).isSupported) {
                    return;
                }
                otherCustomers.get(position).setPhone(s.toString());
            }
        };
        /**
         * 预先设置文字后再添加监听
         */
        mViewHolder.ed_visit_customer_name.setText(otherCustomers.get(position).getName());
        mViewHolder.ed_visit_customer_contact.setText(otherCustomers.get(position).getPhone());
        mViewHolder.ed_visit_customer_name.addTextChangedListener(nameWatcher);
        // The watcher is kept in the field's own tag, so the next bind of this recycled view can
        // find and remove it.
        mViewHolder.ed_visit_customer_name.setTag(nameWatcher);
        mViewHolder.ed_visit_customer_contact.addTextChangedListener(phoneWatcher);
        mViewHolder.ed_visit_customer_contact.setTag(phoneWatcher);
        return convertView;
    }

    /**
     * Cached child views of one row, stored as the row view's tag so findViewById runs once per
     * inflated row.
     */
    static final class ViewHolder {
        Button btn_visit_customer_del;
        EditText ed_visit_customer_name;
        EditText ed_visit_customer_contact;

    }

    ViewHolder mViewHolder;

    /**
     * TextWatcher base with empty beforeTextChanged and onTextChanged, leaving afterTextChanged to
     * each anonymous subclass.
     */
    public abstract class SimpeTextWather implements TextWatcher {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }

    /**
     * Writes text into the name of the entry at mPosition; that index starts at 0 and is changed
     * only through updatePosition.
     */
    class NameTextWatcher implements TextWatcher {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int mPosition;

        public void updatePosition(int position) {
            mPosition = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 5271,
                    new Class[]{Editable.class}, void.class).isSupported) {
                return;
            }
            otherCustomers.get(mPosition).setName(s.toString());
        }

    }

    /**
     * Works like NameTextWatcher, but writes into the phone of the entry at mPosition.
     */
    class PhoneTextWatcher implements TextWatcher {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int mPosition;

        public void updatePosition(int position) {
            mPosition = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 5272,
                    new Class[]{Editable.class}, void.class).isSupported) {
                return;
            }
            otherCustomers.get(mPosition).setPhone(s.toString());
        }
    }

}
