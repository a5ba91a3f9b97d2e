/*
 * Shows visit photos from a list of path strings, followed by an add-photo cell while fewer than
 * max photos are held. Entries that start with "http" are loaded through LJImageLoader using a
 * GlideUrl built by ImageHeaderUtils; all other entries are read as local files, made into a
 * thumbnail and rotated. Each photo cell has a delete icon that opens a confirmation dialog.
 * Confirming removes the entry from mList and from imageUrls when it has that index, tells the
 * OnDeleteListener and redraws. Each overridable method first lets PatchProxy take the call and
 * returns its result when isSupported.
 */
package com.cydetec.anchang.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.torneza.newlink.libbase.util.ImageHeaderUtils;
import com.torneza.newlink.libcore.config.AppConfig;
import com.cydetec.anchang.R;
import com.cydetec.anchang.entity.ImageUrl;
import com.cydetec.anchang.util.ImageUtils;
import com.cydetec.anchang.util.ViewHolder;
import com.cydetec.anchang.view.MyAlertDialog;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class VisitPhotoAdapter extends MyBaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Photo limit that hides the add cell once mList holds exactly this many entries; it stays 0
     * until setMax is called.
     */
    private int max;
    private OnDeleteListener onDeleteListener;

    int jishu = 0;
    int type = 0;    //界面类型   1:加载网络图片时不附加宽高参数

    AppConfig appConfig;
    String CYDETEC_ACCESS_TOKEN;
    String CYDETEC_token_secure;
    long time;

    /**
     * Receives the index of a photo that has already been removed from mList and imageUrls, before
     * the adapter redraws.
     */
    public interface OnDeleteListener {
        void onDelete(int position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    private Context mContext;
    private List<String> mList;

    /**
     * Kept index-aligned with mList on deletion; it may be null.
     */
    List<ImageUrl> imageUrls;

    public VisitPhotoAdapter(Context mContext, List<String> mList,List<ImageUrl> imageUrl,int type) {
        this.mContext = mContext;
        this.mList = mList;
        this.imageUrls=imageUrl;
        this.type=type;
        appConfig = AppConfig.getAppConfig(mContext);
        CYDETEC_ACCESS_TOKEN = appConfig.get("access_token");
        CYDETEC_token_secure = appConfig.get("token_secure");
        time = (long) (System.currentTimeMillis() / 1000);
    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5273,
                new Class[0], int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Example: with max 9 and 3 photos there are 4 cells, 3 photos plus the add cell; with 9
        // photos there are 9 cells and no add cell.
        if (this.mList.size() == max) {
            return this.mList.size();
        }
        return this.mList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this,
                changeQuickRedirect, false, 5274, new Class[]{int.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        return this.mList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this,
                changeQuickRedirect, false, 5275, new Class[]{int.class, View.class, ViewGroup.class},
                View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        ImageView tvPhoto;
        ImageView ivDelete;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.mContext).inflate(
                    R.layout.activity_visit_confirm_photo_item, parent, false);
        }
        tvPhoto = ViewHolder.get(convertView, R.id.tv_photo_img);
        ivDelete = ViewHolder.get(convertView, R.id.iv_photo_delete);
        // The add cell is the slot one past the last photo, and it exists only while the list is
        // below max.
        if (position == this.mList.size() && (this.mList.size() != this.max)) {
            //一定要置空
            tvPhoto.setImageBitmap(null);
            // A resource set through setPhotoImgRes replaces the built-in add image; -1 means none
            // was set.
            if (defaultAddPhotoImgRes != -1) {
                tvPhoto.setBackgroundResource(defaultAddPhotoImgRes);
            } else {
                tvPhoto.setBackgroundResource(R.drawable.bt_visit_add_image);
            }
            // INVISIBLE rather than GONE keeps the icon's space, so add cells and photo cells have
            // the same layout.
            ivDelete.setVisibility(View.INVISIBLE);
        } else {
            // Clears the image and any add-cell background a recycled view may still show before
            // the photo is loaded.
            tvPhoto.setImageBitmap(null);
            tvPhoto.setBackgroundResource(0);
            System.out.println(this.mList.get(position));
            BitmapDisplayConfig config = new BitmapDisplayConfig();
            config.setLoadingDrawable(ContextCompat.getDrawable(mContext,R.drawable.picture_bg));
            config.setBitmapConfig(Bitmap.Config.RGB_565);
            config.setAutoRotation(true);// 自动旋转
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
            alphaAnimation.setDuration(500);
            config.setAnimation(alphaAnimation);
            BitmapUtils bitmapUtils = new BitmapUtils(mContext, mContext.getFilesDir()
                    .getAbsolutePath());
            bitmapUtils.configDefaultLoadingImage(R.drawable.picture_bg);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.picture_bg);
            if(mList.get(position).startsWith("http")){//判断是web图片还是本地图片
                // Example: for type 0, a URL ending in ?id=5 becomes ?id=5&width=300&height=300,
                // because the suffix begins with & and so joins an existing query string; type 1
                // leaves the URL as it is.
                String url=mList.get(position)+(type==1?"":"&width=300&height=300");
                LJImageLoader.with(this.mContext).glideUrl(ImageHeaderUtils.getGlideUrl(url)).into(tvPhoto);
            }else{
                // A local path is made into a thumbnail and then rotated by the angle that
                // readPictureDegree returns for the same path.
                Bitmap bitmap=ImageUtils.rotaingImageView(ImageUtils.readPictureDegree(this.mList.get(position)),ImageUtils.createImageThumbnail(this.mList.get(position), this.mContext, true));
                tvPhoto.setImageBitmap(bitmap);
                if (!bitmap.isRecycled()) {
                    bitmap.isRecycled();
                    System.gc();
                }
            }
            ivDelete.setVisibility(View.VISIBLE);
            // The listener is replaced on every bind so that it deletes the position this view
            // shows now.
            ivDelete.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(final View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5277,
                            new Class[]{View.class}, void.class).isSupported) {
                        return;
                    }
                    showPopupWindowDelete(mList, position);
                }
            });
        }
        return convertView;
    }

    /**
     * Shows a confirm and cancel dialog; only the confirm button changes data, and its handler
     * removes from mList directly.
     */
    public void showPopupWindowDelete(final List<String> list, final int position) {
        if (PatchProxy.proxy(new Object[]{list, new Integer(position)}, this,
                changeQuickRedirect, false, 5276, new Class[]{List.class, int.class}, void.class).isSupported) { return; }
        final MyAlertDialog alertDialog = new MyAlertDialog(mContext);
        alertDialog.setTitle(null);
        alertDialog.setMessage("删除该图片？");
        alertDialog.setPositiveButton("确认", new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(final View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5278,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }


                // Removes from mList first, then removes the matching imageUrls entry only if that
                // index exists, so a null or shorter imageUrls is left untouched; the listener is
                // told the index before the redraw.
                mList.remove(position);
                if(imageUrls!=null&&imageUrls.size()>position){
                    imageUrls.remove(position);
                }
                if (onDeleteListener!=null){
                    onDeleteListener.onDelete(position);
                }
                notifyDataSetChanged();
                alertDialog.dismiss();
            }
        });
        alertDialog.setNegativeButton("取消", new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(final View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5279,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                alertDialog.dismiss();
            }
        });
    }

    private int defaultAddPhotoImgRes = -1;    //设置拍照button默认图片    -1表示默认图
    /**
     * Takes effect the next time the add cell is bound, since this setter does not call
     * notifyDataSetChanged.
     */
    public void setPhotoImgRes(int res) {
        this.defaultAddPhotoImgRes = res;
    }
    public void setOnDeleteListener(OnDeleteListener onDeleteListener){
        this.onDeleteListener=onDeleteListener;
    }
}
