/*
 * Lists image folders in a RecyclerView, each row showing a cover thumbnail, the folder name, its
 * image count and a selector mark for checked folders. The list arrives from an Rx stream: onNext
 * stores it and onCompleted redraws. Binding writes the row position into the container's tag, and
 * the click handler reads that tag to pick the entity it passes to the OnItemClickListener.
 * updateItemData writes folder entities back into the list and redraws every row.
 */
package com.cydetec.common.ui.gallery.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.common.ui.R;
import com.cydetec.common.ui.gallery.entity.FolderEntity;
import com.cydetec.common.ui.gallery.fragment.OnItemClickListener;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

import rx.Observer;

public class AlbumFolderAdapter extends RecyclerView.Adapter implements Observer<List<FolderEntity>> {
    /**
     * Robust patch hook: each method asks PatchProxy first and returns early when an installed
     * patch reports the call as supported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = AlbumFolderAdapter.class.getSimpleName();

    private Context mContext;
    private List<FolderEntity> mData;
    private OnItemClickListener<FolderEntity> mItemClickListener;

    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mContainer;
        ImageView mCategoryCover;
        ImageView mCategorySelector;
        TextView mCategoryName;
        TextView mCategoryPicNum;

        public ViewHolder(View itemView) {
            super(itemView);
            mContainer = (RelativeLayout) itemView.findViewById(R.id.rl_container);
            mCategoryCover = (ImageView) itemView.findViewById(R.id.iv_category_cover);
            mCategorySelector = (ImageView) itemView.findViewById(R.id.iv_category_selector);
            mCategoryName = (TextView) itemView.findViewById(R.id.tv_category_name);
            mCategoryPicNum = (TextView) itemView.findViewById(R.id.tv_category_pic_num);
            mContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The analytics bridge may consume the click by returning 1, in which case the
                    // listener is not called.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6754,
                            new Class[]{View.class}, void.class).isSupported) {
                        return;
                    }

                    // Relies on onBindViewHolder having set the tag; the position used is the one
                    // from this holder's last bind.
                    int pos = (int) mContainer.getTag();
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(pos, mData.get(pos), v);
                    }
                }
            });
        }
    }

    public AlbumFolderAdapter(Context context) {
        mContext = context;
    }

    public void updateItemData(FolderEntity oldFolder, FolderEntity newFolder) {
        if (PatchProxy.proxy(new Object[]{oldFolder, newFolder}, this, changeQuickRedirect, false, 6748,
                new Class[]{FolderEntity.class, FolderEntity.class}, void.class).isSupported) {
            return;
        }

        // Both folders must already be in the list, matched by equals; each is written at the
        // index where it is found, then every row is redrawn rather than just the two affected.
        int index = mData.indexOf(oldFolder);
        mData.set(index, oldFolder);
        index = mData.indexOf(newFolder);
        mData.set(index, newFolder);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<FolderEntity> itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 6749,
                new Class[]{ViewGroup.class, int.class}, ViewHolder.class);
        if (result.isSupported) {
            return (ViewHolder) result.result;
        }

        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.common_ui_album_item_gallery_category,
                parent, false));
    }

    // Reports the bind to analytics, then hands over to the typed overload.
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AnalyticsEventsBridge.onBindViewHolder(this, holder, position);
        onBindViewHolder((ViewHolder) holder, position);
    }

    public void onBindViewHolder(ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, position}, this, changeQuickRedirect, false, 6750,
                new Class[]{ViewHolder.class, int.class}, void.class).isSupported) {
            return;
        }

        // Set on every bind so a recycled holder's click resolves to the row it now shows.
        holder.mContainer.setTag(position);
        FolderEntity folderEntity = mData.get(position);
        holder.mCategoryName.setText(folderEntity.getFolderName());
        // The count is turned into a String because setText with an int would treat it as a string
        // resource id.
        holder.mCategoryPicNum.setText("" + folderEntity.getImageCount());
        // Set both ways on every bind so a recycled row never keeps a mark from an earlier folder.
        holder.mCategorySelector.setVisibility(folderEntity.isChecked() ? View.VISIBLE : View.GONE);

        String thumbPath = folderEntity.getThumbPath();
        // No load is started when the folder has no thumb path.
        if (thumbPath != null) {
            Picasso picasso = Picasso.with(mContext);
            // Cancels any load still pending for an earlier folder in this recycled row; no config
            // call is made, so Picasso's default bitmap config applies, and tagging with mContext
            // groups the requests per context.
            picasso.cancelRequest(holder.mCategoryCover);
            picasso.load(new File(thumbPath)).
                    placeholder(R.drawable.common_ui_icon_gridview_picture_normal).
                    error(R.drawable.common_ui_icon_gridview_picture_normal).
                    networkPolicy(NetworkPolicy.NO_CACHE).
                    centerCrop().fit().noFade().
                    tag(mContext).into(holder.mCategoryCover);
        }
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6751,
                new Class[0], int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }

        // Returns 0 until onNext has supplied a list.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public void onCompleted() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6752,
                new Class[0], void.class).isSupported) {
            return;
        }

        // The only place a list delivered by onNext is made visible.
        notifyDataSetChanged();
    }

    @Override
    public void onError(Throwable e) {
        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 6753,
                new Class[]{Throwable.class}, void.class).isSupported) {
            return;
        }

        // Errors are only logged; the previous list, if any, stays in place.
        Log.e(TAG, e.toString());
    }

    @Override
    public void onNext(List<FolderEntity> entities) {
        // Replaces the list by reference without notifying; the redraw happens in onCompleted.
        mData = entities;
    }
}
