/*
 * Serves a ViewPager with one freshly built PhotoView per page: instantiateItem creates it, wires
 * the two listeners, adds it to the container and starts the image load, and the view itself is
 * the page key. destroyItem removes that same view and isViewFromObject matches by identity, so no
 * page views are recycled or cached here.
 */
package com.cydetec.sdk.chatui.conv.chat.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.cydetec.sdk.chatui.view.photoview.PhotoView;
import com.cydetec.sdk.chatui.view.photoview.PhotoViewAttacher;

import java.io.File;
import java.util.List;

/**
 * Pages of a chat's images (local paths or urls) to zoom; a tap and a long press go to the listeners.
 */
public class ChatImageBrowseAdapter extends PagerAdapter {
    private final Context mContext;
    private final List<String> mImages;
    private final PhotoViewAttacher.OnViewTapListener mOnViewTapListener;
    private final View.OnLongClickListener mOnLongClickListener;

    public ChatImageBrowseAdapter(Context context, List<String> images, PhotoViewAttacher.OnViewTapListener onViewTapListener,
                                  View.OnLongClickListener onLongClickListener) {
        mContext = context;
        mImages = images;
        mOnViewTapListener = onViewTapListener;
        mOnLongClickListener = onLongClickListener;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so no page is requested.
        return mImages == null ? 0 : mImages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(container.getContext());
        photoView.setOnViewTapListener(mOnViewTapListener);
        photoView.setOnLongClickListener(mOnLongClickListener);
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        String image = mImages.get(position);
        int placeholder = R.drawable.chatui_icon_gridview_picture_normal;
        // A string starting with "/" is taken as an absolute local path and loaded as a File;
        // anything else, null included, goes to the string overload as a url. The same placeholder
        // is passed for both drawable arguments.
        if (image != null && image.startsWith("/")) {
            CydetecImageLoader.loadCenterInside(mContext, new File(image), placeholder, placeholder, photoView);
        } else {
            CydetecImageLoader.loadCenterInside(mContext, image, placeholder, placeholder, photoView);
        }
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
