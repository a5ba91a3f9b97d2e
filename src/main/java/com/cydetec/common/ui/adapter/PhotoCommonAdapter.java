/*
 * A ViewPager adapter that creates a fresh PhotoView for each page from a copied list of image
 * path strings. Tap listeners and a scale action stored by the setters are applied to a page when
 * it is instantiated, so setting them later affects only pages created afterwards. An optional
 * ImageCallback is given the path and view when a page is created and again before it is removed,
 * and that is where image loading and release happen.
 */
package com.cydetec.common.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.common.ui.view.photoview.PhotoView;
import com.cydetec.common.ui.view.photoview.PhotoViewAttacher;

import java.util.ArrayList;
import java.util.List;

public class PhotoCommonAdapter extends PagerAdapter {

    private Context mContext;
    private List<String> mItems;
    private PhotoViewAttacher.OnPhotoTapListener mOnClickListener;
    private PhotoViewAttacher.OnViewTapListener mOnViewTapListener;
    private Runnable mScaleAction;
    private ImageCallback mImageCallback;

    public PhotoCommonAdapter(Context context, List<String> imagePaths) {
        super();
        this.mContext = context;
        // Copies the caller's list, so later changes to it are not seen; a null list makes the
        // ArrayList constructor throw.
        this.mItems = new ArrayList<String>(imagePaths);
    }

    @Override
    public int getCount() {
        return (getRealCount() == 1) ? 1 : getRealCount();
    }

    private int getRealCount() {
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView view = new PhotoView(mContext);
        if (mOnClickListener != null) {
            view.setOnPhotoTapListener(mOnClickListener);
        }
        if (mOnViewTapListener != null) {
            view.setOnViewTapListener(mOnViewTapListener);
        }
        if (mScaleAction != null) {
            view.setAction(mScaleAction);
        }
        if (mImageCallback != null) {
            // Position is wrapped by the real count, e.g. position 4 with 3 paths uses index 1.
            int pos = position % getRealCount();
            mImageCallback.onItemInstantiate(mItems.get(pos), view);
        }
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // Each page's key object is its PhotoView itself.
        return view == obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mImageCallback != null) {
            int pos = position % getRealCount();
            // The cast holds because instantiateItem returns the PhotoView as the page key.
            mImageCallback.onItemDestroy(mItems.get(pos), (PhotoView) object);
        }
        container.removeView((View) object);
    }

    public void setOnClickListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        mOnClickListener = listener;
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        mOnViewTapListener = listener;
    }

    public void setScaleAction(Runnable scaleAction) {
        this.mScaleAction = scaleAction;
    }

    public void setImageCallback(ImageCallback imageCallback) {
        this.mImageCallback = imageCallback;
    }

    public interface ImageCallback {
        void onItemInstantiate(String src, PhotoView photoView);

        void onItemDestroy(String src, PhotoView photoView);
    }
}
