/*
 * Renders marketing file entries as list rows whose layout depends on a type fixed at
 * construction. Type 0 shows a document icon chosen by extension, type 1 shows a remote 70x70
 * thumbnail, and type 3 shows that thumbnail with a checkbox while hiding the source row and
 * blanking the info row. After that branch, every type fills in the name, the view and like
 * counts, the forwarding state, a size in K or M, the operator and the time, and sets the checkbox
 * from the entry's check flag. Visibility is set explicitly in each branch because recycled rows
 * may still carry another entry's settings. getCount and getView first call PatchProxy.proxy and
 * use its result when it reports isSupported.
 */
package com.cydetec.anchang.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.entity.MarketingFileListEntity.FileBean;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.math.BigDecimal;
import java.util.List;

public class ProjectMarketingDatabaseAdapter extends MyBaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context mContext;
    private List<FileBean> mList;
    /**
     * Layout mode. Values other than 0, 1 and 3 skip the per-type branch and leave visibility as
     * the inflated or recycled view had it.
     */
    private int mType = 0;
    private TextView mTvChooseCount;

    /**
     * Shared scratch holder, reassigned from the row's tag on every getView call; it carries
     * nothing from one call to the next.
     */
    ViewHolder viewHolder = null;

    /**
     * Keeps the caller's list reference without copying it; getCount and getView read that list
     * directly.
     */
    public ProjectMarketingDatabaseAdapter(Context c, List<FileBean> data, int type) {
        mContext = c;
        mList = data;
        mType = type;
    }

    public ProjectMarketingDatabaseAdapter(Context c, List<FileBean> data, int type, TextView tvChooseCount) {
        mContext = c;
        mList = data;
        mType = type;
        mTvChooseCount = tvChooseCount;

    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5230, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        return mList.size();
    }

    /**
     * getItem returns null and getItemId returns 0, so entries cannot be looked up through these
     * two methods.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 5231, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // Child views are found once per inflated row and stored in its tag; recycled rows skip
        // this block.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_file, parent, false);
            viewHolder.lay_file = convertView.findViewById(R.id.lay_file);
            viewHolder.lay_check = convertView.findViewById(R.id.lay_check);
            viewHolder.checkbox_choose = convertView.findViewById(R.id.checkbox_choose);
            viewHolder.iv_file = convertView.findViewById(R.id.iv_file);
            viewHolder.iv_photo = convertView.findViewById(R.id.iv_photo);
            viewHolder.tv_file_name = convertView.findViewById(R.id.tv_file_name);
            viewHolder.lay_file_info = convertView.findViewById(R.id.lay_file_info);
            viewHolder.tv_lookup_count = convertView.findViewById(R.id.tv_lookup_count);
            viewHolder.tv_praise_count = convertView.findViewById(R.id.tv_praise_count);
            viewHolder.iv_share = convertView.findViewById(R.id.iv_share);
            viewHolder.tv_share_count = convertView.findViewById(R.id.tv_share_count);
            viewHolder.tv_file_size = convertView.findViewById(R.id.tv_file_size);
            viewHolder.lay_file_from = convertView.findViewById(R.id.lay_file_from);
            viewHolder.tv_file_from = convertView.findViewById(R.id.tv_file_from);
            viewHolder.tv_file_time = convertView.findViewById(R.id.tv_file_time);


            convertView.setTag(viewHolder);
        }

        // The holder is read back from the tag on both paths, so new and recycled rows are handled
        // the same way from here on.
        viewHolder = (ViewHolder) convertView.getTag();
        FileBean file = mList.get(position);
        if (file != null) {
            switch (mType) {
                // Document mode: the generic file icon replaces the photo, and the checkbox area
                // is hidden.
                case 0:
                    viewHolder.iv_photo.setVisibility(View.GONE);
                    viewHolder.iv_file.setVisibility(View.VISIBLE);
                    viewHolder.lay_file_from.setVisibility(View.VISIBLE);
                    viewHolder.lay_file_info.setVisibility(View.VISIBLE);
                    viewHolder.lay_check.setVisibility(View.GONE);
                    // Only these four extension names set an icon.
                    switch (file.getExt_name()) {
                        case "txt":
                            viewHolder.iv_file.setImageResource(R.drawable.icon_txt);
                            break;
                        case "excel":
                            viewHolder.iv_file.setImageResource(R.drawable.icon_excel);
                            break;
                        case "word":
                            viewHolder.iv_file.setImageResource(R.drawable.icon_word);
                            break;
                        case "pdf":
                            viewHolder.iv_file.setImageResource(R.drawable.icon_pdf);
                            break;
                    }
                    break;
                // Photo mode: the thumbnail is shown together with the source and info rows, but
                // without a checkbox.
                case 1:
                    viewHolder.iv_photo.setVisibility(View.VISIBLE);
                    viewHolder.iv_file.setVisibility(View.GONE);
                    viewHolder.lay_file_from.setVisibility(View.VISIBLE);
                    viewHolder.lay_file_info.setVisibility(View.VISIBLE);
                    viewHolder.lay_check.setVisibility(View.GONE);
                    // RGB_565 stores 2 bytes per pixel instead of the 4 used by ARGB_8888, which
                    // halves thumbnail memory. The alpha animation fades the image in from 10% to
                    // full opacity over 500 ms.
                    BitmapDisplayConfig config = new BitmapDisplayConfig();
                    config.setLoadingDrawable(ContextCompat.getDrawable(mContext, R.drawable.picture_bg));
                    config.setBitmapConfig(Bitmap.Config.RGB_565);
                    config.setAutoRotation(true);
                    AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
                    animation.setDuration(500);
                    config.setAnimation(animation);
                    // A new loader is built on every bind, using the app's internal files
                    // directory. Its default loading image and its failure image are both the same
                    // placeholder used as the config's loading drawable.
                    BitmapUtils bitmapUtils = new BitmapUtils(mContext, mContext.getFilesDir().getAbsolutePath());
                    bitmapUtils.configDefaultLoadingImage(R.drawable.picture_bg);
                    bitmapUtils.configDefaultLoadFailedImage(R.drawable.picture_bg);
                    // The thumbnail address is the file URL, then ".70x70.", then the extension;
                    // for example, "img/p1" with "jpg" gives "img/p1.70x70.jpg".
                    String url = file.getFile_url() + ".70x70." + file.getExt_name();
                    bitmapUtils.display(viewHolder.iv_photo, url, config, new BitmapLoadCallBack<View>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onLoadCompleted(View view, String url, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                            if (PatchProxy.proxy(new Object[]{view, url, bitmap, config, from}, this, changeQuickRedirect, false, 5232, new Class[]{View.class, String.class, Bitmap.class, BitmapDisplayConfig.class, BitmapLoadFrom.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            ((ImageView) view).setImageBitmap(bitmap);
                        }

                        @Override
                        public void onLoadFailed(View view, String url, Drawable drawable) {
                            if (PatchProxy.proxy(new Object[]{view, url, drawable}, this, changeQuickRedirect, false, 5233, new Class[]{View.class, String.class, Drawable.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            ((ImageView) view).setImageResource(R.drawable.picture_bg);
                        }
                    });

                    break;
                // Selection mode loads thumbnails the same way as mode 1. The source row is
                // removed and the info row made INVISIBLE, so it keeps its space while the
                // checkbox area shows.
                case 3:
                    viewHolder.iv_photo.setVisibility(View.VISIBLE);
                    viewHolder.iv_file.setVisibility(View.GONE);
                    viewHolder.lay_file_from.setVisibility(View.GONE);
                    viewHolder.lay_file_info.setVisibility(View.INVISIBLE);
                    viewHolder.lay_check.setVisibility(View.VISIBLE);
                    BitmapDisplayConfig config1 = new BitmapDisplayConfig();
                    config1.setLoadingDrawable(ContextCompat.getDrawable(mContext, R.drawable.picture_bg));
                    config1.setBitmapConfig(Bitmap.Config.RGB_565);
                    config1.setAutoRotation(true);
                    AlphaAnimation animation1 = new AlphaAnimation(0.1f, 1.0f);
                    animation1.setDuration(500);
                    config1.setAnimation(animation1);
                    BitmapUtils bitmapUtils1 = new BitmapUtils(mContext, mContext.getFilesDir().getAbsolutePath());
                    bitmapUtils1.configDefaultLoadingImage(R.drawable.picture_bg);
                    bitmapUtils1.configDefaultLoadFailedImage(R.drawable.picture_bg);
                    String url1 = file.getFile_url() + ".70x70." + file.getExt_name();
                    bitmapUtils1.display(viewHolder.iv_photo, url1, config1, new BitmapLoadCallBack<View>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onLoadCompleted(View view, String url, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                            if (PatchProxy.proxy(new Object[]{view, url, bitmap, config, from}, this, changeQuickRedirect, false, 5234, new Class[]{View.class, String.class, Bitmap.class, BitmapDisplayConfig.class, BitmapLoadFrom.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            ((ImageView) view).setImageBitmap(bitmap);
                        }

                        @Override
                        public void onLoadFailed(View view, String url, Drawable drawable) {
                            if (PatchProxy.proxy(new Object[]{view, url, drawable}, this, changeQuickRedirect, false, 5235, new Class[]{View.class, String.class, Drawable.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            ((ImageView) view).setImageResource(R.drawable.picture_bg);
                        }
                    });

                    break;
            }
            viewHolder.tv_file_name.setText(file.getName());
            viewHolder.tv_lookup_count.setText(file.getView_count());
            viewHolder.tv_praise_count.setText(file.getLike_count());
            // A forward tag of exactly "1" enables sharing and shows the count; any other value
            // shows the disabled icon with a fixed label.
            if (file.getForward_tag().equals("1")) {
                viewHolder.iv_share.setImageResource(R.drawable.icon_share);
                viewHolder.tv_share_count.setText("转发 " + file.getForward_count());
            } else {
                viewHolder.iv_share.setImageResource(R.drawable.icon_no_share);
                viewHolder.tv_share_count.setText("不能转发");
            }

            // The size string is read as bytes and divided into KB, and at 1024 KB or more it is
            // shown in MB. Example: "1572864" gives 1536 KB, and 1536/1024 = 1.5 is shown as
            // "1.5M"; "1000" gives 0.9765625 KB, which rounds half-up to one decimal as "1.0K".
            float fileSize = Float.parseFloat(file.getFile_size()) / 1024;
            if (fileSize / 1024 >= 1) {
                // BigDecimal is built from the float's exact binary value, so setScale rounds that
                // value rather than its decimal printout.
                BigDecimal b = new BigDecimal(fileSize / 1024);
                viewHolder.tv_file_size.setText(b.setScale(1, BigDecimal.ROUND_HALF_UP) + "M");
            } else {
                BigDecimal c = new BigDecimal(fileSize);
                viewHolder.tv_file_size.setText(c.setScale(1, BigDecimal.ROUND_HALF_UP) + "K");
            }

            viewHolder.tv_file_from.setText(file.getOperator_name());
            viewHolder.tv_file_time.setText(file.getCtime().replace("-", "/"));

            // The checkbox is set on every bind, in any mode, so a recycled row never keeps a
            // previous entry's tick.
            if (file.getCheck()) {
                viewHolder.checkbox_choose.setChecked(true);
            } else {
                viewHolder.checkbox_choose.setChecked(false);
            }

        }
        return convertView;
    }

    /**
     * Child views of one row, found once when the row is inflated and reused while the view is
     * recycled.
     */
    class ViewHolder {
        LinearLayout lay_file;
        ImageView iv_file;
        ImageView iv_photo;
        TextView tv_file_name;
        LinearLayout lay_file_info;
        TextView tv_lookup_count;
        TextView tv_praise_count;
        ImageView iv_share;
        TextView tv_share_count;
        TextView tv_file_size;
        LinearLayout lay_file_from;
        TextView tv_file_from;
        TextView tv_file_time;
        LinearLayout lay_check;
        CheckBox checkbox_choose;
    }


}
