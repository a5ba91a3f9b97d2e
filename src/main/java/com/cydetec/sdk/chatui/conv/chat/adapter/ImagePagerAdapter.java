/*
 * Builds a new full-size PhotoView for each page, loads one path into it and returns the view as
 * the page key. destroyItem removes that view and isViewFromObject compares by identity, so pages
 * are never reused.
 */
package com.cydetec.sdk.chatui.conv.chat.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.common.ui.view.photoview.PhotoView;
import com.cydetec.common.ui.view.photoview.PhotoViewAttacher;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;

import java.io.File;
import java.util.List;

/** Pages of zoomable images (local paths or urls); a tap on a photo goes to the listener. */
public class ImagePagerAdapter extends PagerAdapter {
    private final Context mContext;
    private final List<String> mImagePaths;
    private final PhotoViewAttacher.OnPhotoTapListener mOnPhotoTapListener;

    public ImagePagerAdapter(Context context, List<String> imagePaths, PhotoViewAttacher.OnPhotoTapListener listener) {
        mContext = context;
        mImagePaths = imagePaths;
        mOnPhotoTapListener = listener;
    }

    @Override
    public int getCount() {
        // A null path list yields zero pages.
        return mImagePaths == null ? 0 : mImagePaths.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(container.getContext());
        // The tap listener is only attached when one was given; with null, taps on the photo reach
        // no listener set here.
        if (mOnPhotoTapListener != null) photoView.setOnPhotoTapListener(mOnPhotoTapListener);
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        String path = mImagePaths.get(position);
        int placeholder = R.drawable.chatui_icon_gridview_picture_normal;
        // A leading "/" means an absolute file path, loaded as a File; other values, null
        // included, are passed as a url string, with one placeholder for both drawable arguments.
        if (path != null && path.startsWith("/")) {
            CydetecImageLoader.loadCenterInside(mContext, new File(path), placeholder, placeholder, photoView);
        } else {
            CydetecImageLoader.loadCenterInside(mContext, path, placeholder, placeholder, photoView);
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
