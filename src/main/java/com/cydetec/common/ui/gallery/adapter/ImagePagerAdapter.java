/*
 * Supplies full-screen photo pages to a ViewPager from a list of image paths. instantiateItem
 * inflates a page, keeps an ImagePagerViewHolder per position in an array and has it load that
 * position's path; destroyItem removes the page, calls the holder's destory and clears its slot.
 * Each holder is given this adapter, and the package-private getters expose the listeners, scale
 * type, placeholder, watermark resource and scale action stored by the public setters and
 * constructors. setPrimaryItem records the page currently on screen for getCurrentView.
 */
package com.cydetec.common.ui.gallery.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cydetec.common.ui.R;
import com.cydetec.common.ui.gallery.fragment.PhotoPreviewFragment;
import com.cydetec.common.ui.view.photoview.PhotoViewAttacher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Arrays;
import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {
    /**
     * Robust patch hook: each method asks PatchProxy first and returns early when an installed
     * patch reports the call as supported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    private List<String> mImagePaths;
    private int mWaterMarkRes = -1;
    private Runnable mScaleAction;
    /**
     * Used unless setImageScaleType is called.
     */
    private ImageView.ScaleType mScaleType = ImageView.ScaleType.CENTER_INSIDE;
    private Drawable mPlaceHolderDrawable;
    private PhotoPreviewFragment.OnPictureSizeListener mPictureSizeListener;
    /**
     * Last page the pager made primary; null until the first setPrimaryItem call.
     */
    private View mCurrentView;
    private PhotoViewAttacher.OnPhotoTapListener mOnClickListener;
    private PhotoViewAttacher.OnViewTapListener mOnViewTapListener;
    /**
     * Sized from the list given to the constructor, and grown in instantiateItem when the list
     * grows later.
     */
    private ImagePagerViewHolder[] mViewHolderArray;

    @Deprecated
    public void setScaleAction(Runnable scaleAction) {
        this.mScaleAction = scaleAction;
    }

    public void setImageScaleType(ImageView.ScaleType scaleType) {
        this.mScaleType = scaleType;
    }

    public ImagePagerAdapter(Context context, List<String> imagePaths,
                             PhotoViewAttacher.OnPhotoTapListener onClickListener,
                             PhotoViewAttacher.OnViewTapListener onViewTapListener) {
        this.mContext = context;
        this.mImagePaths = imagePaths;
        this.mOnClickListener = onClickListener;
        mOnViewTapListener = onViewTapListener;
        // A null list gives an empty holder array and a count of 0.
        if (mImagePaths != null) {
            mViewHolderArray = new ImagePagerViewHolder[mImagePaths.size()];
        } else {
            mViewHolderArray = new ImagePagerViewHolder[0];
        }
    }

    public ImagePagerAdapter(Context context, List<String> imagePaths) {
        this(context, imagePaths, null, null);
    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6755,
                new Class[0], int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return (mImagePaths != null ? mImagePaths.size() : 0);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity check matches
        // page to view.
        return view == object;
    }

    public View getCurrentView() {
        return mCurrentView;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (PatchProxy.proxy(new Object[]{container, position, object}, this, changeQuickRedirect, false, 6756,
                new Class[]{ViewGroup.class, int.class, Object.class}, void.class).isSupported) {
            return;
        }

        super.setPrimaryItem(container, position, object);
        // The object is the view returned by instantiateItem for this position.
        mCurrentView = (View) object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{container, position}, this, changeQuickRedirect, false, 6757,
                new Class[]{ViewGroup.class, int.class}, Object.class);
        if (result.isSupported) {
            return (Object) result.result;
        }

        // Inflated without a parent; addView below supplies the layout params.
        View contentView = LayoutInflater.from(container.getContext()).inflate(R.layout.common_ui_item_photo_preview, null);
        ImagePagerViewHolder holder;
        // Grows the array when the path list has grown since construction, e.g. length 3 and
        // position 5 gives length 6, with the new slots 3 to 5 null.
        if (position > mViewHolderArray.length - 1) {
            mViewHolderArray = Arrays.copyOf(mViewHolderArray, position + 1);
        }
        // A slot is null on first use and after destroyItem, so a new holder is built around the
        // freshly inflated view.
        if (position > mViewHolderArray.length - 1 || mViewHolderArray[position] == null) {
            holder = new ImagePagerViewHolder(mContext, contentView, this);
            mViewHolderArray[position] = holder;
        } else {
            holder = mViewHolderArray[position];
        }
        // mImagePaths must still have an entry at this position.
        holder.loadUrl(mImagePaths.get(position));
        // The page fills the pager in both directions.
        container.addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return contentView;
    }

    /**
     * Package-private accessors; each holder is handed this adapter when created.
     */
    PhotoViewAttacher.OnPhotoTapListener getOnClickListener() {
        return mOnClickListener;
    }

    PhotoViewAttacher.OnViewTapListener getOnViewTapListener() {
        return mOnViewTapListener;
    }

    PhotoPreviewFragment.OnPictureSizeListener getPictureSizeListener() {
        return mPictureSizeListener;
    }

    Runnable getScaleAction() {
        return mScaleAction;
    }

    int getWaterMarkRes() {
        return mWaterMarkRes;
    }

    ImageView.ScaleType getScaleType() {
        return mScaleType;
    }

    Drawable getPlaceHolderDrawable() {
        return mPlaceHolderDrawable;
    }

    public void setPlaceHolderDrawable(Drawable placeHolderDrawable) {
        mPlaceHolderDrawable = placeHolderDrawable;
    }

    public void setPictureSizeListener(PhotoPreviewFragment.OnPictureSizeListener pictureSizeListener) {
        this.mPictureSizeListener = pictureSizeListener;
    }

    public void setWaterMarkRes(int waterMarkRes) {
        this.mWaterMarkRes = waterMarkRes;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (PatchProxy.proxy(new Object[]{container, position, object}, this, changeQuickRedirect, false, 6758,
                new Class[]{ViewGroup.class, int.class, Object.class}, void.class).isSupported) {
            return;
        }

        container.removeView((View)object);
        // Clearing the slot after destory makes the next instantiateItem for this position build a
        // new holder.
        ImagePagerViewHolder holder = mViewHolderArray[position];
        if (holder != null) {
            holder.destory();
        }
        mViewHolderArray[position] = null;
    }

}
