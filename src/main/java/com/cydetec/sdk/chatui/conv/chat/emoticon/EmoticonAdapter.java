/*
 * Turns GifEmoticonManageBean items into emoticon cells. The constructor hands the list to the
 * base adapter, and getView reuses or inflates a cell. onBindViewHolder then loads the item's PNG
 * preview from its file path into the image view and shows the item's name. getView reports every
 * call to the analytics bridge first; getView and onBindViewHolder then defer to a Robust patch
 * whenever PatchProxy reports one as supported.
 */
package com.cydetec.sdk.chatui.conv.chat.emoticon;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.GifEmoticonManageBean;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.chatui.view.BaseListAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.util.List;


public class EmoticonAdapter extends BaseListAdapter<GifEmoticonManageBean> {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Package-private, so only code in this package creates the adapter; the list goes straight to
     * setDatas.
     */
    EmoticonAdapter(Context context, List<GifEmoticonManageBean> list) {
        super(context);
        setDatas(list);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reported before the patch check, so the analytics call happens even when a patch
        // replaces the rest of getView.
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, 10740, new Class[]{int.class, View.class, ViewGroup.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        ViewHolder holder;
        // A recycled convertView keeps its ViewHolder in the tag, so only new cells inflate the
        // layout and look up their child views.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.chatui_chat_emoticon_adapter, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        onBindViewHolder(holder, position);
        return convertView;
    }


    private void onBindViewHolder(ViewHolder holder, int position) {

        if (PatchProxy.proxy(new Object[]{holder, position}, this, changeQuickRedirect, false, 10741, new Class[]{ViewHolder.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        GifEmoticonManageBean gifEmoticonManageBean = getItem(position);
        // The preview is read from the local file at pngPath, and the same placeholder drawable
        // fills both drawable arguments of the loader call.
        CydetecImageLoader.loadCenterInside(
                mContext,
                new File(gifEmoticonManageBean.pngPath),
                R.drawable.chatui_chat_emoticon_loading_placeholder,
                R.drawable.chatui_chat_emoticon_loading_placeholder,
                holder.mEmoticonImageView);
        holder.mEmoticonNameTextView.setText(gifEmoticonManageBean.name);

    }


    /**
     * Holds the preview image view and the name text view, found once when the cell is inflated.
     */
    static class ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        private ImageView mEmoticonImageView;
        private TextView mEmoticonNameTextView;

        public ViewHolder(View convertView) {
            mEmoticonImageView = (ImageView) ViewHelper.findView(convertView, R.id.iv_face);
            mEmoticonNameTextView = (TextView) ViewHelper.findView(convertView, R.id.tv_name);
        }
    }
}
