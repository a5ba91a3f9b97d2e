/*
 * Binds a list of ConvListMenuItem entries into the menu rows of a RecyclerView. setItems copies
 * the caller's items into the adapter's own list and triggers a full redraw. onCreateViewHolder
 * inflates one row layout and caches its three child views in MenuHolder, and onBindViewHolder
 * fills a row from the item at its position. Each row shows either an icon loaded from a URL or a
 * local drawable, plus a title and an optional red point, and it forwards clicks to the item's own
 * listener. The item list is the only state, and getItemCount reads its size.
 */
package com.cydetec.sdk.chatui.conv.convlist;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.init.ContextHolder;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.util.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class ConvListMenuAdapter extends RecyclerView.Adapter<ConvListMenuAdapter.MenuHolder> {

    /**
     * Every PatchProxy.proxy call below consults this hook. When it reports isSupported, the
     * method returns early, or returns the patch's result, without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The adapter's own copy of the rows, which setItems replaces wholesale. Because the elements
     * are copied in, later adds or removes on the caller's list do not reach the adapter.
     */
    List<ConvListMenuItem> mItems = new ArrayList<>();

    public void setItems(List<ConvListMenuItem> items) {
        if (PatchProxy.proxy(new Object[]{items}, this, changeQuickRedirect, false, 11906, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // A list that CollectionUtils reports as empty is ignored rather than clearing the menu,
        // so this method can never empty a menu once it has items.
        if (CollectionUtils.isEmpty(items)) {
            return;
        }
        mItems.clear();
        mItems.addAll(items);
        // The whole list is replaced, so a full data-set notification is used instead of range
        // notifications.
        notifyDataSetChanged();
    }

    @Override
    public MenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 11907, new Class[]{ViewGroup.class, Integer.TYPE}, MenuHolder.class);
        if (proxyResult.isSupported) {
            return (MenuHolder) proxyResult.result;
        }
        // attachToRoot is false so RecyclerView attaches the row itself, while the parent still
        // supplies the layout params.
        return new MenuHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chatui_item_conv_menu_list, parent, false));
    }

    @Override
    public void onBindViewHolder(MenuHolder holder, int position) {
        // The analytics bridge sees every bind, even one that a patch then takes over, because it
        // runs before the patch check.
        AnalyticsEventsBridge.onBindViewHolder(this, holder, position);
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 11908, new Class[]{MenuHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ConvListMenuItem item = mItems.get(position);
        // A non-empty iconUrl takes precedence over the int icon. The image is loaded
        // center-cropped, with the same grid picture drawable passed for both fallback slots; the
        // resource id is used only when the URL is empty.
        if (!TextUtils.isEmpty(item.iconUrl)) {
            CydetecImageLoader.loadCenterCrop(ContextHolder.appContext(), item.iconUrl,
                    R.drawable.chatui_icon_gridview_picture_normal, R.drawable.chatui_icon_gridview_picture_normal,
                    holder.mMenuIcon);
        } else
            holder.mMenuIcon.setImageResource(item.icon);
        holder.mMenuTitle.setText(item.title);
        // GONE rather than INVISIBLE, so a hidden red point takes no space in the row.
        holder.mMenuRedPoint.setVisibility(item.showRedPoint ? View.VISIBLE : View.GONE);
        // Every bind resets the listener, so a recycled row never keeps the previous item's
        // handler, and a null clickListener removes it.
        holder.itemView.setOnClickListener(item.clickListener);
    }

    @Override
    public int getItemCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11909, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        return mItems.size();
    }

    /**
     * Looks up the icon, title and red-point views once per inflated row, so binding does not
     * repeat the lookups.
     */
    static class MenuHolder extends RecyclerView.ViewHolder {

        final ImageView mMenuIcon;

        final TextView mMenuTitle;

        final View mMenuRedPoint;

        public MenuHolder(View itemView) {
            super(itemView);
            mMenuIcon = ViewHelper.findView(itemView, R.id.menu_icon);
            mMenuTitle = ViewHelper.findView(itemView, R.id.menu_tv);
            mMenuRedPoint = ViewHelper.findView(itemView, R.id.menu_red_point);
        }
    }

}
