/*
 * Fills a grid of gallery pictures and videos, and also acts as an RxJava Observer that supplies
 * its list. onNext replaces the list without any refresh; the grid redraws only when onCompleted
 * calls notifyDataSetChanged, so the stream must complete before new items show. Each bound cell
 * gets a thumbnail, a selection box (hidden when mFrom is 1) and a video badge for type 1, plus a
 * staggered slide-up entry animation. Clicks read the cell's position from the container tag and
 * pass that position and its item to the listener.
 */
package com.cydetec.sdk.chatui.conv.chat.gallery;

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
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.ImageItem;
import com.cydetec.sdk.chatui.conv.chat.adapter.OnItemClickListener;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.chatui.view.SquareLayout;

import java.io.File;
import java.util.List;

import rx.Observer;

public class GalleryAdapter extends RecyclerView.Adapter implements Observer<List<ImageItem>> {

    private static final String TAG = GalleryAdapter.class.getSimpleName();

    private Context mContext;
    /**
     * A value of 1 hides the selection boxes; any other value, including the default 0 from the
     * one-argument constructor, shows them.
     */
    private int mFrom;

    class ViewHolder extends RecyclerView.ViewHolder {
        public SquareLayout mContainer;
        public ImageView mPic;
        public ImageView mSelectBox;
        public ImageView mVideoIcon;

        public ViewHolder(View view) {
            super(view);
            mContainer = ViewHelper.findView(view, R.id.sl_container);
            mPic = ViewHelper.findView(view, R.id.iv_pic);
            mSelectBox = ViewHelper.findView(view, R.id.iv_selectbox);
            mVideoIcon = ViewHelper.findView(view, R.id.iv_video_icon);
            mContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position comes from the tag that bindValue last set on this container,
                    // and it indexes the current mData.
                    int position = (int) mContainer.getTag();
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(position, mData.get(position), v);
                    }
                }
            });
        }
    }

    public GalleryAdapter(Context context) {
        this.mContext = context;
    }

    public GalleryAdapter(Context context, int from) {
        this(context);
        this.mFrom = from;
    }

    private List<ImageItem> mData;
    /**
     * Highest position animated so far; it starts at -1 so that position 0 also animates.
     */
    private int mLastAnimatedPosition = -1;
    /**
     * Becomes true when any entry animation ends; after that, no cell animates again, including
     * cells scrolled in later.
     */
    private boolean mAnimationsLocked;

    private OnItemClickListener<ImageItem> mItemClickListener;

    public void setOnItemClickListener(OnItemClickListener<ImageItem> l) {
        mItemClickListener = l;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.chatui_item_gallery, parent, false));
    }

    // The adapter is declared with the raw type, so the erased signature has to be implemented
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((ViewHolder) holder, position);
    }

    public void onBindViewHolder(ViewHolder holder, int position) {
        // bindValue sets the tag and content before the animation starts, so a cell can be clicked
        // while it is still sliding in.
        bindValue(holder, position, mData.get(position));
        runEnterAnimation(holder.itemView, position);
    }

    private void bindValue(ViewHolder holder, int position, ImageItem item) {
        holder.mContainer.setTag(position);

        String imagePath = item.getImagePath();
        // Without a path, no load is started for this cell.
        if (imagePath != null) {
            CydetecImageLoader.loadCenterCrop(mContext, new File(imagePath),
                    R.drawable.chatui_icon_gridview_picture_normal, R.drawable.chatui_icon_gridview_picture_normal, holder.mPic);
        }

        holder.mSelectBox.setImageResource(item.isSelected() ?
                R.drawable.chatui_icon_chat_album_selected : R.drawable.chatui_icon_chat_album_unselected);
        if (mFrom == 1) {
            holder.mSelectBox.setVisibility(View.GONE);
        } else {
            holder.mSelectBox.setVisibility(View.VISIBLE);
        }
        if (item.getType() == 1) {
            holder.mVideoIcon.setVisibility(View.VISIBLE);
        } else {
            holder.mVideoIcon.setVisibility(View.GONE);
        }

    }

    private void runEnterAnimation(View view, int position) {
        if (mAnimationsLocked) {
            return;
        }

        // Only positions beyond the last animated one slide in, so scrolling back does not replay
        // the animation. For example, position 5 starts 100 px lower and moves up after a 20 × 5 =
        // 100 ms delay.
        if (position > mLastAnimatedPosition) {
            mLastAnimatedPosition = position;
            ViewCompat.setTranslationY(view, 100);
            ViewCompat.animate(view)
                    .translationY(0)
                    .setStartDelay(20 * (position))
                    .setInterpolator(new DecelerateInterpolator(2.f))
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

    /**
     * indexOf relies on ImageItem.equals, and an item that is not found is not inserted. The list
     * is refreshed only when isAdd is true; otherwise the replaced item is drawn at its next
     * rebind.
     */
    public void updateItem(ImageItem item, boolean isAdd) {
        int position = mData.indexOf(item);
        if (position > -1) {
            mData.set(position, item);
        }
        if (isAdd) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 until the first onNext delivers a list.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public void onCompleted() {
        // The only place where a list delivered by onNext reaches the screen.
        notifyDataSetChanged();
    }

    @Override
    public void onError(Throwable e) {
        // Errors are only logged, and the list already held stays in place.
        Logg.e(TAG, e.toString());
    }

    @Override
    public void onNext(List<ImageItem> imageItems) {
        // Keeps the passed list itself rather than a copy, so later changes to it by the caller
        // show up at the next rebind.
        mData = imageItems;
    }
}
