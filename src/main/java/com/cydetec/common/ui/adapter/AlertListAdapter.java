/*
 * Fills a dialog's list with one text row per CharSequence item, reusing recycled rows through an
 * ItemHolder kept in the row's tag. The last row gets a bottom-edge background selector and the
 * others get the plain item selector.
 */
package com.cydetec.common.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.common.ui.R;
import com.cydetec.common.ui.utils.ViewHelper;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 弹窗的列表适配器
 */
public class AlertListAdapter extends BaseListAdapter<CharSequence> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public AlertListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
        // When a patch attached through changeQuickRedirect handles this call, its view is
        // returned and the binding below is skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this,
                changeQuickRedirect, false, 6709, new Class[]{int.class, View.class, ViewGroup.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        ItemHolder itemHolder;
        // A new row stores its holder as the tag, and the cast below relies on recycled rows
        // carrying that tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.common_ui_dialog_alert_list_item, parent, false);
            itemHolder = new ItemHolder(convertView);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (ItemHolder) convertView.getTag();
        }
        itemHolder.tv_item.setText(getItem(position));
        hideLastPositionView(position, itemHolder.iv_divider);
        // With 3 items, only position 2 gets the bottom selector. The background is set on every
        // call because a recycled row may still carry the other one.
        if (position == getCount() - 1) {
            itemHolder.tv_item.setBackgroundResource(R.drawable.common_dialog_item_bottom_selector);
        } else {
            itemHolder.tv_item.setBackgroundResource(R.drawable.common_item_selector);
        }
        return convertView;
    }

    private static class ItemHolder {
        public TextView tv_item;
        public View iv_divider;

        public ItemHolder(View view) {
            tv_item = (TextView) ViewHelper.findView(view, R.id.tv_item);
            iv_divider = ViewHelper.findView(view, R.id.divider);
        }
    }
}
