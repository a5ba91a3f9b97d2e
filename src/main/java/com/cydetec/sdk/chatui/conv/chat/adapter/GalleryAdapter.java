/*
 * Shows a grid of ImageItems whose data arrives through the RxJava Observer interface. onNext only
 * stores the list reference; the grid refreshes when onCompleted calls notifyDataSetChanged. Each
 * bind loads the thumbnail from the item's file path, sets the selection icon and stores the
 * position in the container's tag. The click listener reads that tag back to report the item.
 * Items slide up when first shown, until the first animation finishes.
 */
package com.cydetec.sdk.chatui.conv.chat.adapter;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.cydetec.common.log.Logg;
import com.cydetec.common.ui.utils.ViewHelper;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.ImageItem;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.cydetec.sdk.chatui.view.SquareLayout;

import java.io.File;
import java.util.List;

import rx.Observer;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder>
        implements Observer<List<ImageItem>> {

    private static final String TAG = GalleryAdapter.class.getSimpleName();
    private Context mContext;
    private List<ImageItem> mData;

    private OnItemClickListener<ImageItem> mItemClickListener;

    /**
     * Highest position that has been animated. It starts at -1 so position 0 is animated too, and
     * a position is never animated twice.
     */
    private int mLastAnimatedPosition = -1;
    /**
     * Set when any enter animation ends. After that, newly bound items, such as those scrolled
     * into view, appear without animating.
     */
    private boolean mAnimationsLocked;

    public GalleryAdapter(Context context) {
        mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener<ImageItem> itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.chatui_item_gallery, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Relies on mData being set; while it is null getItemCount returns 0, so no bind happens.
        bindValue(viewHolder, position, mData.get(position));
        runEnterAnimation(viewHolder.itemView, position);
    }

    private void bindValue(ViewHolder viewHolder, int position, ImageItem entity) {
        // The tag records the position at bind time for the container's click handler.
        viewHolder.mContainer.setTag(position);
        String thumbUrl = entity.getImagePath();
        // Items with a null path skip the image load.
        if (thumbUrl != null) {
            CydetecImageLoader.loadCenterCrop(mContext,
                    new File(thumbUrl),
                    R.drawable.chatui_icon_gridview_picture_normal,
                    R.drawable.chatui_icon_gridview_picture_normal,
                    viewHolder.mPic);
        }

        viewHolder.mSelectBox.setImageResource(entity.isSelected() ? R.drawable.chatui_icon_chat_album_selected
                : R.drawable.chatui_icon_chat_album_unselected);
    }

    private void runEnterAnimation(View view, int position) {
        if (mAnimationsLocked) return;
        if (position > mLastAnimatedPosition) {
            mLastAnimatedPosition = position;
            // Each new item starts 100 px below its slot and slides to 0. The start delay grows
            // with position, so item 10 waits 200 ms and the rows cascade.
            ViewCompat.setTranslationY(view, 100);
            ViewCompat.animate(view)
                    .translationY(0)
                    .setStartDelay(position * 20)
                    .setInterpolator(new DecelerateInterpolator(2.0f))
                    .setDuration(mContext.getResources().getInteger(android.R.integer.config_mediumAnimTime))
                    .withLayer()
                    .setListener(new ViewPropertyAnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(View view) {
                            mAnimationsLocked = true;
                        }
                    });
        }
    }

    public void updateItem(ImageItem entity) {
        // indexOf matches by equals. An entity that is not in the list gives -1, and set then
        // throws IndexOutOfBoundsException.
        int position = mData.indexOf(entity);
        mData.set(position, entity);
        // Redraws the whole grid rather than a single row.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public void onCompleted() {
        notifyDataSetChanged();
    }

    @Override
    public void onError(Throwable e) {
        Logg.e(TAG, e.toString());
    }

    @Override
    public void onNext(List<ImageItem> albumEntities) {
        // Only replaces the reference; nothing is redrawn until onCompleted.
        mData = albumEntities;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public SquareLayout mContainer;
        public ImageView mPic, mSelectBox;

        public ViewHolder(View itemView) {
            super(itemView);
            mContainer = (SquareLayout) ViewHelper.findView(itemView, R.id.sl_container);
            mPic = (ImageView) ViewHelper.findView(itemView, R.id.iv_pic);
            mSelectBox = (ImageView) ViewHelper.findView(itemView, R.id.iv_selectbox);

            mContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the tagged bind-time position to fetch the item from mData.
                    int position = (int) mContainer.getTag();
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(position, mData.get(position), view);
                    }
                }
            });
        }
    }
}
