/*
 * Feeds a photo grid from a list of image paths or URLs and adds a trailing "add" cell until the
 * list reaches max entries. Each photo cell loads its image either over HTTP through LJImageLoader
 * or from a local file as a rotated thumbnail. Tapping a photo opens ImagePagerActivity with every
 * path and the tapped index. The delete button asks for confirmation, then removes that index from
 * the caller's own list and from the parallel attachment list. It then tells the OnDeleteListener
 * and redraws.
 */
package com.cydetec.anchang.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.torneza.newlink.libbase.util.ImageHeaderUtils;
import com.torneza.newlink.libcore.config.AppConfig;
import com.cydetec.anchang.R;
import com.cydetec.anchang.entity.Attatchment;
import com.cydetec.anchang.photo.ImagePagerActivity;
import com.cydetec.anchang.util.ImageUtils;
import com.cydetec.anchang.util.ViewHolder;
import com.cydetec.anchang.view.MyAlertDialog;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.util.List;

/**
 * Shares mList and mListAttaichment by reference with the caller, so deletions here change the
 * caller's lists too.
 */
public class PhotoAdapter extends MyBaseAdapter {
    private Context mContext;
    private List<String> mList;
    /**
     * Stays 0 until setMax is called; getCount and getView compare the list size against it to
     * decide whether the add cell appears.
     */
    private int max;
    private OnDeleteListener onDeleteListener;
    AppConfig appConfig;
    String CYDETEC_ACCESS_TOKEN;
    String CYDETEC_token_secure;
    int jishu = 0;
    /**
     * When 1, remote images load at the URL as given instead of with the 300x300 size parameters,
     * and the value is also passed on to the pager.
     */
    int type = 0;
    /**
     * Seconds since the epoch, taken at construction unless the caller passes its own value; it is
     * handed to the pager as the "time" extra.
     */
    long time;
    /**
     * Kept index-aligned with mList, so a delete removes the same position from both lists.
     */
    List<Attatchment> mListAttaichment;
    private String txtDialogDelete;

    public PhotoAdapter(Context context, List<String> mList) {
        this.mContext = context;
        this.mList = mList;
        appConfig = AppConfig.getAppConfig(mContext);
        CYDETEC_ACCESS_TOKEN = appConfig.get("access_token");
        CYDETEC_token_secure = appConfig.get("token_secure");
        // Dividing by 1000 turns the millisecond clock into whole seconds.
        time = System.currentTimeMillis() / 1000;
    }

    public PhotoAdapter(Context context, List<String> mList, List<Attatchment> mListAttaichment) {
        this.mContext = context;
        this.mList = mList;
        this.mListAttaichment = mListAttaichment;
        appConfig = AppConfig.getAppConfig(mContext);
        CYDETEC_ACCESS_TOKEN = appConfig.get("access_token");
        CYDETEC_token_secure = appConfig.get("token_secure");
        time = System.currentTimeMillis() / 1000;
    }

    public PhotoAdapter(Context context, List<String> mList, List<Attatchment> mListAttaichment, int type) {
        this.mContext = context;
        this.mList = mList;
        this.mListAttaichment = mListAttaichment;
        this.type = type;
        appConfig = AppConfig.getAppConfig(mContext);
        CYDETEC_ACCESS_TOKEN = appConfig.get("access_token");
        CYDETEC_token_secure = appConfig.get("token_secure");
        time = System.currentTimeMillis() / 1000;
    }

    public PhotoAdapter(Context context, List<String> mList, List<Attatchment> mListAttaichment, int type, long time) {
        this.mContext = context;
        this.mList = mList;
        this.mListAttaichment = mListAttaichment;
        this.type = type;
        appConfig = AppConfig.getAppConfig(mContext);
        CYDETEC_ACCESS_TOKEN = appConfig.get("access_token");
        CYDETEC_token_secure = appConfig.get("token_secure");
        // The caller's value is stored as given, with no conversion.
        this.time = time;
    }

    public PhotoAdapter(Context context, List<String> mList, List<Attatchment> mListAttaichment, int type, String txtDialogDelete) {
        this.mContext = context;
        this.mList = mList;
        this.mListAttaichment = mListAttaichment;
        this.type = type;
        appConfig = AppConfig.getAppConfig(mContext);
        CYDETEC_ACCESS_TOKEN = appConfig.get("access_token");
        CYDETEC_token_secure = appConfig.get("token_secure");
        time = System.currentTimeMillis() / 1000;
        this.txtDialogDelete = txtDialogDelete;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    /**
     * The add cell shows as one extra row unless the list is exactly full; for example, 3 photos
     * with max 9 give 4 cells. While max is still 0, an empty list gives 0 cells, so nothing
     * shows.
     */
    @Override
    public int getCount() {
        if (mList.size() == max)
            return mList.size();
        else
            return mList.size() + 1;
    }

    /**
     * Valid only for positions below mList.size(), because the add cell has no backing entry.
     */
    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.activity_takelook_confirm_photo_item, parent, false);
        }
        TextView tvPhotoAdd = ViewHolder.get(convertView, R.id.tv_photo_add);
        ImageView tvPhotoImg = ViewHolder.get(convertView, R.id.tv_photo_img);
        ImageView ivPhotoDelete = ViewHolder.get(convertView,
                R.id.iv_photo_delete);
        // Shows the add cell only in the slot just past the last photo. Visibility is set both
        // ways because a recycled view may have been either kind of cell. INVISIBLE keeps each
        // view's space, so the cell size stays the same.
        if (position == mList.size() && mList.size() != max) {
            tvPhotoAdd.setVisibility(View.VISIBLE);
            tvPhotoImg.setVisibility(View.INVISIBLE);
            ivPhotoDelete.setVisibility(View.INVISIBLE);
        } else {

            System.out.println(mList.get(position));
            BitmapDisplayConfig bitmapDisplayConfig = new BitmapDisplayConfig();
            bitmapDisplayConfig.setLoadingDrawable(ContextCompat.getDrawable(mContext,
                    R.drawable.picture_bg));
            bitmapDisplayConfig.setBitmapConfig(Bitmap.Config.RGB_565);
            bitmapDisplayConfig.setAutoRotation(true);
            AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
            animation.setDuration(500);
            bitmapDisplayConfig.setAnimation(animation);

            BitmapUtils bitmapUtils = new BitmapUtils(mContext, mContext
                    .getFilesDir().getAbsolutePath());
            bitmapUtils.configDefaultLoadingImage(R.drawable.picture_bg);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.picture_bg);
            if (mList.get(position).startsWith("http")) {
                // Unless type is 1, asks for a sized image; for example, "…?id=5" becomes
                // "…?id=5&width=300&height=300".
                String url = mList.get(position)
                        + (type == 1 ? "" : "&width=300&height=300");
                LJImageLoader.with(mContext).glideUrl(ImageHeaderUtils.getGlideUrl(url)).into(tvPhotoImg);
            } else {
                // Local files: the degree read from the file and its thumbnail both go into
                // ImageUtils.rotaingImageView, and the result is set directly on the view.
                Bitmap getBitmap = ImageUtils.rotaingImageView(ImageUtils.readPictureDegree(mList.get(position)),
                        ImageUtils.createImageThumbnail(mList.get(position), mContext, true));
                tvPhotoImg.setImageBitmap(getBitmap);
                if (!getBitmap.isRecycled()) {
                    getBitmap.isRecycled();
                    System.gc();
                }
            }

            tvPhotoAdd.setVisibility(View.INVISIBLE);
            tvPhotoImg.setVisibility(View.VISIBLE);
            ivPhotoDelete.setVisibility(View.VISIBLE);
            // Listeners are rebuilt on every bind, so after notifyDataSetChanged each captured
            // position matches the current list again.
            tvPhotoImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies the list at click time, so the pager sees any deletions made since
                    // the cell was bound.
                    String[] arrStr = mList.toArray(new String[mList.size()]);
                    enterPhotoDetailed(arrStr, position);
                }
            });

            ivPhotoDelete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showPopupWindowDelete(mList, position);
                }
            });
        }
        return convertView;
    }

    /**
     * 进入图片封装类
     *
     * @param mArrList
     * @param position
     */
    public void enterPhotoDetailed(String[] mArrList, int position) {
        // The pager receives the paths under "image_urls", the start index under "image_index",
        // plus type and time.
        Intent intent = new Intent(mContext, ImagePagerActivity.class);
        intent.putExtra("image_urls", mArrList);
        intent.putExtra("image_index", position);
        intent.putExtra("type", type);
        intent.putExtra("time", time);
        mContext.startActivity(intent);
    }

    /*
     * alertDialog删除提示框
     */
    public void showPopupWindowDelete(List<String> mList,
                                      final int position) {
        // The mList parameter is not used below; the guard and the removal act on the adapter's
        // own field.
        final MyAlertDialog alertDialog = new MyAlertDialog(mContext);
        alertDialog.setTitle(null);
        // Falls back to the built-in prompt when no custom text was given or it is empty.
        if (!TextUtils.isEmpty(txtDialogDelete)) {
            alertDialog.setMessage(txtDialogDelete);
        } else {
            alertDialog.setMessage("删除该图片？");
        }
        alertDialog.setPositiveButton("确认", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The bounds check skips the removal if the list has shrunk since this cell's
                // position was captured.
                if (!CollectionUtil.isEmpty(PhotoAdapter.this.mList) && position < PhotoAdapter.this.mList.size()) {
                    PhotoAdapter.this.mList.remove(position);
                    // 删除列表中对应的下标
                    if (mListAttaichment != null && position < mListAttaichment.size()) {
                        mListAttaichment.remove(position);
                    }

                    if (onDeleteListener != null) {
                        // Called after the removal, with the index the photo occupied before it
                        // was removed.
                        onDeleteListener.onDelete(position);
                    }
                    notifyDataSetChanged();

                    alertDialog.dismiss();
                }
            }
        });

        alertDialog.setNegativeButton("取消", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    public interface OnDeleteListener {
        void onDelete(int position);
    }
}
