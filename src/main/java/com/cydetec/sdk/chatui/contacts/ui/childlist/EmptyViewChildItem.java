/*
 * Supplies the empty-list row for a contacts ExpandableListView: it keeps the message given at
 * construction, and getView shows it in an inflated or recycled row. Every instance reports item
 * type 0 and leaves clicks unconsumed. getView and toString first ask the Robust PatchProxy and
 * return a supported patch's result instead.
 */
package com.cydetec.sdk.chatui.contacts.ui.childlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Description: Contacts ExpandableListView 的 item 类型：空列表
 */

public class EmptyViewChildItem implements IContactListChildItem {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * TextView.setText treats a null message as empty text, so a null here shows a blank row.
     */
    private final CharSequence mEmptyViewMsg;

    public EmptyViewChildItem(CharSequence viewMsg) {
        mEmptyViewMsg = viewMsg;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public View getView(LayoutInflater inflater, int groupPosition, int childPosition,
                        boolean isExpanded, View convertView, ViewGroup parent) {

        // The boolean reaches the proxy boxed as a Byte of 1 or 0, while Boolean.TYPE still
        // describes the parameter.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, new Integer(groupPosition), new Integer(childPosition), new Byte(isExpanded ? (byte) 1 : (byte) 0), convertView, parent}, this, changeQuickRedirect, false, 10120, new Class[]{LayoutInflater.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE, View.class, ViewGroup.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        ViewHolder holder;
        // Only a new row is inflated, with attachToRoot false so the list attaches it itself; a
        // recycled convertView is expected to carry the ViewHolder tag set here.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.chatui_contacts_list_empty_view, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.promptTextView.setText(mEmptyViewMsg);

        return convertView;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        // Returning false leaves the click unhandled, so the list falls back to its default
        // behaviour.
        return false;
    }

    @Override
    public String toString() {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10121, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return "EmptyViewChildItem{" +
                "mEmptyViewMsg=" + mEmptyViewMsg +
                '}';
    }

    /**
     * Caches the message TextView so that rebinding a recycled row skips the view lookup.
     */
    private static class ViewHolder {
        final TextView promptTextView;

        private ViewHolder(View view) {
            promptTextView = ViewHelper.findView(view, R.id.chatui_tv_contacts_empty_msg);
        }
    }
}
