/*
 * Shows a grid of album images in a RecyclerView, fed by an Rx stream that emits the whole image
 * list. onNext only stores the list and onCompleted triggers the redraw, so items appear once the
 * stream completes. Each bind loads the image file with Picasso into a square cell, sets the
 * selection box from the entity's checked flag and may play a one-time slide-up entry animation.
 * Taps go to the registered OnItemClickListener with the adapter position and entity, and
 * updateItem refreshes a single entity in place.
 */
package com.cydetec.common.ui.gallery.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.cydetec.common.ui.R;
import com.cydetec.common.ui.gallery.entity.ImageEntity;
import com.cydetec.common.ui.gallery.fragment.OnItemClickListener;
import com.cydetec.common.ui.view.SquareLayout;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

import rx.Observer;

public class AlbumAdapter extends RecyclerView.Adapter implements Observer<List<ImageEntity>> {
    /**
     * Robust patch hook: each method asks PatchProxy first and returns early when an installed
     * patch reports the call as supported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = AlbumAdapter.class.getSimpleName();

    private Context mContext;
    private List<ImageEntity> mData;

    /**
     * Set true when any entry animation finishes, and never reset, so only items bound before that
     * moment can slide in.
     */
    private boolean mAnimationsLocked = false;
    /**
     * Highest position animated so far; starting at -1 lets position 0 animate on its first bind.
     */
    private int mLastAnimatedPosition = -1;

    private OnItemClickListener<ImageEntity> mItemClickListener;

    public AlbumAdapter(Context context) {
        mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener<ImageEntity> itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public SquareLayout mContainer;
        public ImageView mPic;
        public ImageView mSelectBox;

        public ViewHolder(View itemView) {
            super(itemView);
            mContainer = (SquareLayout) itemView.findViewById(R.id.sl_container);
            mPic = (ImageView) itemView.findViewById(R.id.iv_pic);
            mSelectBox = (ImageView) itemView.findViewById(R.id.iv_selectbox);
            mContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The analytics bridge may consume the click by returning 1, in which case the
                    // listener is not called.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6747,
                            new Class[]{View.class}, void.class).isSupported) {
                        return;
                    }

                    // getAdapterPosition is NO_POSITION while the holder is detached or waiting
                    // for layout; such clicks are dropped instead of indexing mData with -1.
                    int position = getAdapterPosition();
                    if (mItemClickListener != null && position != RecyclerView.NO_POSITION) {
                        mItemClickListener.onItemClick(position, mData.get(position), v);
                    }
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 6738,
                new Class[]{ViewGroup.class, int.class}, ViewHolder.class);
        if (result.isSupported) {
            return (ViewHolder) result.result;
        }

        View view = LayoutInflater.from(mContext).inflate(R.layout.common_ui_album_item_gallery, parent, false);
        return new ViewHolder(view);
    }

    // Reports the bind to analytics, then hands over to the typed overload.
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AnalyticsEventsBridge.onBindViewHolder(this, holder, position);
        onBindViewHolder((ViewHolder) holder, position);
    }

    public void onBindViewHolder(ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, position}, this, changeQuickRedirect, false, 6739,
                new Class[]{ViewHolder.class, int.class}, void.class).isSupported) {
            return;
        }

        ImageEntity imageEntity = mData.get(position);
        bindValue(holder, position, imageEntity);
        runEnterAnimation(holder.itemView, position);
    }

    private void bindValue(ViewHolder holder, int position, ImageEntity entity) {
        if (PatchProxy.proxy(new Object[]{holder, position, entity}, this, changeQuickRedirect, false, 6740,
                new Class[]{ViewHolder.class, int.class, ImageEntity.class}, void.class).isSupported) {
            return;
        }

        // Stores the bound position on the cell; the click handler reads getAdapterPosition rather
        // than this tag.
        holder.mContainer.setTag(position);
        String picPath = entity.getImagePath();
        if (picPath != null) {
            Picasso picasso = Picasso.with(mContext);
            // A recycled holder may still have a load pending for an earlier image; cancelling it
            // keeps that image from landing in this cell after the new one.
            picasso.cancelRequest(holder.mPic);
            // RGB_565 uses two bytes per pixel instead of four, halving bitmap memory for
            // thumbnails; fit() waits until the view is measured and centerCrop fills the square.
            // Tagging with mContext groups this adapter's requests under the context so they can
            // be paused or cancelled together.
            picasso.load(new File(picPath)).
                    placeholder(R.drawable.common_ui_icon_gridview_picture_normal).
                    config(Bitmap.Config.RGB_565).
                    error(R.drawable.common_ui_icon_gridview_picture_normal).
                    networkPolicy(NetworkPolicy.NO_CACHE).
                    centerCrop().fit().noFade().
                    tag(mContext).into(holder.mPic);
        }

        holder.mSelectBox.setImageResource(entity.isChecked() ?
                R.drawable.common_ui_icon_album_selected :
                R.drawable.common_ui_icon_album_unselected);
    }

    private void runEnterAnimation(View view, int position) {
        if (PatchProxy.proxy(new Object[]{view, position}, this, changeQuickRedirect, false, 6741,
                new Class[]{View.class, int.class}, void.class).isSupported) {
            return;
        }

        // Once locked, binds caused by scrolling or notify calls show the view in place without
        // animating.
        if (mAnimationsLocked) {
            return;
        }

        // Only positions beyond the last animated one animate, so scrolling back up does not
        // replay the effect.
        if (position > mLastAnimatedPosition) {
            mLastAnimatedPosition = position;
            ViewCompat.setTranslationY(view, 100);
            // The start delay grows by 20 ms per position to stagger the cells, e.g. position 5
            // waits 100 ms; each cell slides from 100 px below to its resting place over the
            // platform's medium animation time.
            ViewCompat.animate(view)
                    .translationY(0)
                    .setStartDelay(20 * (position))
                    .setInterpolator(new DecelerateInterpolator(2.0f))
                    .setDuration(
                            mContext.getResources().getInteger(android.R.integer.config_mediumAnimTime))
                    .withLayer()
                    .setListener(new ViewPropertyAnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(View view) {
                            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 6746,
                                    new Class[]{View.class}, void.class).isSupported) {
                                return;
                            }

                            // The first view to finish ends all later entry animations for this
                            // adapter.
                            mAnimationsLocked = true;
                        }
                    });
        }
    }

    public void updateItem(ImageEntity itemData) {
        if (PatchProxy.proxy(new Object[]{itemData}, this, changeQuickRedirect, false, 6742,
                new Class[]{ImageEntity.class}, void.class).isSupported) {
            return;
        }

        // itemData must already be in the list, matched by equals; the stored element is replaced
        // and only that row is redrawn.
        int pos = mData.indexOf(itemData);
        mData.set(pos, itemData);
        notifyItemChanged(pos);
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6743,
                new Class[0], int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }

        // Returns 0 until onNext has supplied a list.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public void onCompleted() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6744,
                new Class[0], void.class).isSupported) {
            return;
        }

        // The only place a list delivered by onNext is made visible.
        notifyDataSetChanged();
    }

    @Override
    public void onError(Throwable e) {
        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 6745,
                new Class[]{Throwable.class}, void.class).isSupported) {
            return;
        }

        // Errors are only logged; the adapter keeps whatever list it had, or stays empty.
        Log.e(TAG, e.toString());
    }

    @Override
    public void onNext(List<ImageEntity> entities) {
        // Replaces the list by reference without notifying; the redraw happens in onCompleted.
        mData = entities;
    }
}
