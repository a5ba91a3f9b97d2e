/*
 * Binds album folders to rows showing the name, image count, a marker for the checked folder and a
 * cover thumbnail loaded with Picasso. Like the image grid adapter, it is an RxJava Observer:
 * onNext stores the folder list and onCompleted redraws. Each row's position is kept in its
 * container tag so clicks can report the folder to the listener. GalleryCategoryDialog hosts this
 * adapter in its list.
 */
package com.cydetec.sdk.chatui.conv.chat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.common.log.Logg;
import com.cydetec.common.ui.utils.ViewHelper;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.FolderEntity;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

import rx.Observer;

public class GalleryCategoryAdapter extends RecyclerView.Adapter<GalleryCategoryAdapter.ViewHolder>
        implements Observer<List<FolderEntity>> {

    private static final String TAG = GalleryCategoryAdapter.class.getSimpleName();
    private Context mContext;
    private List<FolderEntity> mData;

    private OnItemClickListener<FolderEntity> mItemClickListener;

    public GalleryCategoryAdapter(Context context) {
        mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener<FolderEntity> itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    /**
     * Looks up each entity by equals and stores it back at its own index, then redraws every row.
     * If either entity is absent, indexOf returns -1 and set throws.
     */
    public void updateItem(FolderEntity oldEntity, FolderEntity newEntity) {
        int oldPosition = mData.indexOf(oldEntity);
        mData.set(oldPosition, oldEntity);
        int newPosition = mData.indexOf(newEntity);
        mData.set(newPosition, newEntity);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.chatui_item_gallery_category, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Position at bind time, read back by the container's click handler.
        viewHolder.mContainer.setTag(position);

        FolderEntity folderEntity = mData.get(position);
        viewHolder.mCategoryName.setText(folderEntity.getFolderName());
        viewHolder.mCategoryPicNum.setText(folderEntity.getImageCount() + "");
        // Only checked folders show the marker; the others use GONE, so the marker takes no space.
        viewHolder.mCategorySelector.setVisibility(folderEntity.isChecked() ? View.VISIBLE : View.GONE);

        String thumbUrl = folderEntity.getThumbPath();
        if (thumbUrl != null) {
            Picasso picasso = Picasso.with(mContext);
            // Cancels any pending load on this recycled ImageView so an earlier folder's cover
            // cannot arrive after this row is rebound.
            picasso.cancelRequest(viewHolder.mCategoryCover);
            // fit() scales the decode to the ImageView's measured bounds and centerCrop fills
            // them. NO_CACHE tells Picasso not to read a disk-cached copy, and tag(mContext)
            // groups the requests by context so they can be paused or cancelled together.
            picasso.load(new File(thumbUrl))
                    .placeholder(R.drawable.chatui_icon_gridview_picture_normal)
                    .error(R.drawable.chatui_icon_gridview_picture_normal)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .centerCrop()
                    .fit().noFade()
                    .tag(mContext)
                    .into(viewHolder.mCategoryCover);
        }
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

    /**
     * Only stores the list; rows refresh when onCompleted runs.
     */
    @Override
    public void onNext(List<FolderEntity> albumEntities) {
        mData = albumEntities;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout mContainer;
        public TextView mCategoryName, mCategoryPicNum;
        public ImageView mCategoryCover, mCategorySelector;

        public ViewHolder(View itemView) {
            super(itemView);
            mContainer = (RelativeLayout) ViewHelper.findView(itemView, R.id.rl_container);
            mCategoryCover = (ImageView) ViewHelper.findView(itemView, R.id.iv_category_cover);
            mCategorySelector = (ImageView) ViewHelper.findView(itemView, R.id.iv_category_selector);
            mCategoryName = (TextView) ViewHelper.findView(itemView, R.id.tv_category_name);
            mCategoryPicNum = (TextView) ViewHelper.findView(itemView, R.id.tv_category_pic_num);

            mContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the tagged position to pass both the index and its FolderEntity to the
                    // listener.
                    int position = (int) mContainer.getTag();
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(position, mData.get(position), view);
                    }
                }
            });
        }
    }
}
