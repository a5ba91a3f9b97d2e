/*
 * Feeds a grid of image URLs, one ImageView per string, and loads each image through LJImageLoader
 * with the request built by ImageHeaderUtils. Tapping an image turns the whole list into an array
 * and calls enterPhotoDetailed, which starts ImagePagerActivity with the URLs, the tapped index, a
 * type of 0 and the timestamp passed to the constructor.
 */
package com.cydetec.anchang.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torneza.newlink.libbase.util.ImageHeaderUtils;
import com.cydetec.anchang.R;
import com.cydetec.anchang.photo.ImagePagerActivity;
import com.cydetec.anchang.util.ViewHolder;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class TakeLookPhotoAdapter extends MyBaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<String> mList;
    private Context mContext;
    int type = 0;
    long time;

    /**
     * The caller's list reference is stored as given; time is passed through unchanged to the
     * pager.
     */
    public TakeLookPhotoAdapter(Context context, List<String> list, long time) {
        this.mContext = context;
        this.mList = list;
        this.time = time;
    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5258, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 5259, new Class[]{Integer.TYPE}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 5260, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // A recycled cell keeps its view; only a fresh one is inflated, using parent for layout
        // params without being added to it.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.item_shot_look, parent, false);
        }
        ImageView imageView = (ImageView) ViewHolder.get(convertView, R.id.iv_shot_look);
        LJImageLoader.with(this.mContext).glideUrl(ImageHeaderUtils.getGlideUrl(mList.get(position))).into(imageView);
        // A new listener is set on every bind, replacing the recycled view's old one so that the
        // captured position matches this cell.
        imageView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 5262, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The list is converted at click time, so the pager gets every URL and opens at
                // this cell, e.g. tapping the second of three images opens index 1.
                String[] urls = (String[]) mList.toArray(new String[mList.size()]);
                enterPhotoDetailed(urls, position);
            }
        });
        return convertView;
    }

    /**
     * The pager reads the extras image_urls, image_index, type and time; type is always 0 here.
     */
    public void enterPhotoDetailed(String[] list, int position) {
        if (PatchProxy.proxy(new Object[]{list, new Integer(position)}, this, changeQuickRedirect, false, 5261, new Class[]{String[].class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(this.mContext, ImagePagerActivity.class);
        intent.putExtra("image_urls", list);
        intent.putExtra("image_index", position);
        intent.putExtra("type", 0);
        intent.putExtra("time", this.time);
        this.mContext.startActivity(intent);
    }
}
