/*
 * Shows one gallery page by loading a URL with Picasso into a zoomable photo view, acting as its
 * own Picasso Target so results come back through the three callbacks. The constructor finds the
 * photo and watermark views. loadUrl copies the scale type, tap listeners and scale action from
 * the adapter, then starts the request. onBitmapLoaded asks the adapter again for a size listener
 * and the watermark. Once destory clears the adapter, later loadUrl and onBitmapLoaded calls do
 * nothing.
 */
package com.cydetec.common.ui.gallery.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.cydetec.common.ui.R;
import com.cydetec.common.ui.gallery.fragment.PhotoPreviewFragment;
import com.cydetec.common.ui.view.photoview.PhotoView;
import com.cydetec.common.ui.view.photoview.PhotoViewAttacher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class ImagePagerViewHolder implements Target{

    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    private PhotoView mLoadImageView;
    private ImagePagerAdapter mAdapter;
    private ImageView mWaterMarkView;

    public ImagePagerViewHolder(Context context,View itemView,ImagePagerAdapter adapter) {
        mContext = context;
        mAdapter = adapter;
        mLoadImageView = (PhotoView)itemView.findViewById(R.id.pv_photo);
        mLoadImageView.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        mWaterMarkView = (ImageView)itemView.findViewById(R.id.iv_watermark);
    }

    void loadUrl(String url){
        // When PatchProxy reports the call as supported, the method returns before its own body
        // runs; each callback below uses the same guard.
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 6759, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        if (mAdapter == null) return;
        // A scale type is set up front only when no size listener exists; otherwise onBitmapLoaded
        // picks it from the loaded bitmap.
        if (mAdapter.getPictureSizeListener() == null) mLoadImageView.setScaleType(mAdapter.getScaleType());
        PhotoViewAttacher.OnViewTapListener onViewTapListener = mAdapter.getOnViewTapListener();
        if (onViewTapListener != null) mLoadImageView.setOnViewTapListener(onViewTapListener);
        Runnable action = mAdapter.getScaleAction();
        if (action != null) mLoadImageView.setAction(action);
        PhotoViewAttacher.OnPhotoTapListener photoTapListener = mAdapter.getOnClickListener();
        if (photoTapListener != null) mLoadImageView.setOnPhotoTapListener(photoTapListener);
        Drawable placeHolderDrawable = mAdapter.getPlaceHolderDrawable();
        // Falls back to a bundled drawable when the adapter gives none, and the same drawable
        // serves as both placeholder and error image.
        if (placeHolderDrawable == null) placeHolderDrawable = mContext.getResources().getDrawable(R.drawable.common_ui_icon_gridview_picture_normal);
        // The request is tagged with the context, and the holder itself is the target, so the
        // bitmap reaches onBitmapLoaded rather than going straight into the view.
        Picasso.with(mContext)
                .load(url)
                .placeholder(placeHolderDrawable)
                .error(placeHolderDrawable)
                .noFade()
                .tag(mContext)
                .into(this);
    }

    /**
     * Dropping the adapter makes the null checks skip work, so a bitmap arriving after this call
     * is not shown.
     */
    void destory(){
        mAdapter = null;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        if (PatchProxy.proxy(new Object[]{bitmap, from}, this, changeQuickRedirect, false, 6760,
                new Class[]{Bitmap.class, Picasso.LoadedFrom.class}, void.class).isSupported) {
            return;
        }
        if (mAdapter == null) return;
        PhotoPreviewFragment.OnPictureSizeListener listener = mAdapter.getPictureSizeListener();
        if (listener != null){
             ImageView.ScaleType scaleType = listener.onLoadPicture(bitmap);
             mLoadImageView.setScaleType(scaleType);
        }
        int waterDrawable = mAdapter.getWaterMarkRes();
        // Resource ids are positive, so zero or any negative value means no watermark, e.g. 0
        // hides the view with GONE.
        if (waterDrawable > 0) {
            mWaterMarkView.setVisibility(View.VISIBLE);
            mWaterMarkView.setImageResource(waterDrawable);
        } else {
            mWaterMarkView.setVisibility(View.GONE);
        }
        // The bitmap is set only after the scale type and watermark, so it first appears with the
        // chosen scaling.
        mLoadImageView.setImageBitmap(bitmap);
    }

    @Override
    public void onBitmapFailed(Drawable drawable) {
        if (PatchProxy.proxy(new Object[]{drawable}, this, changeQuickRedirect, false, 6761,
                new Class[]{Drawable.class}, void.class).isSupported) {
            return;
        }
        // Shows the drawable Picasso passes on failure, which is the error placeholder set in
        // loadUrl.
        mLoadImageView.setImageDrawable(drawable);
    }

    @Override
    public void onPrepareLoad(Drawable drawable) {
        if (PatchProxy.proxy(new Object[]{drawable}, this, changeQuickRedirect, false, 6762,
                new Class[]{Drawable.class}, void.class).isSupported) {
            return;
        }
        // Shows the placeholder while the request is still loading.
        mLoadImageView.setImageDrawable(drawable);
    }
}
