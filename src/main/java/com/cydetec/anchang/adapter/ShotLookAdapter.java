/*
 * Shows a list of image URL strings, one image per item, through the AbsRecyclerViewAdapter base
 * class. onBindVHLayoutId registers ShotViewHolder as the holder type, and its requestLayoutId
 * supplies the item layout. Each bind loads the URL into imgShot through LJImageLoader, after
 * ImageHeaderUtils wraps it into a GlideUrl. A tap opens ImagePagerActivity over the adapter's
 * whole current list, starting at the tapped item.
 */
package com.cydetec.anchang.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.torneza.newlink.libbase.util.ImageHeaderUtils;
import com.cydetec.anchang.R;
import com.cydetec.anchang.photo.ImagePagerActivity;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrivia.support.recycleview.AbsRecycleViewHolder;
import com.cyrivia.support.recycleview.AbsRecyclerViewAdapter;

import java.util.List;

public class ShotLookAdapter extends AbsRecyclerViewAdapter<String>{
    public static ChangeQuickRedirect changeQuickRedirect;

    public ShotLookAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindVHLayoutId(List<Class<? extends AbsRecycleViewHolder<String>>> viewHolderList) {
        if (PatchProxy.proxy(new Object[]{viewHolderList}, this, changeQuickRedirect, false, 5244, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only one holder class is registered, so every item uses ShotViewHolder.
        viewHolderList.add(ShotViewHolder.class);
    }

    static class ShotViewHolder extends AbsRecycleViewHolder<String> {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Package-private so the ViewBinding class can assign it from iv_shot_look.
         */
        ImageView imgShot;

        public ShotViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public int requestLayoutId() {
            return R.layout.item_shot_look;
        }

        @Override
        public void bindView(String s, final int position, final Context context) {
            if (PatchProxy.proxy(new Object[]{s, new Integer(position), context}, this, changeQuickRedirect, false, 5245, new Class[]{String.class, Integer.TYPE, Context.class}, Void.TYPE).isSupported) {
                return;
            }
            BitmapDisplayConfig bitmapDisplayConfig = new BitmapDisplayConfig();
            bitmapDisplayConfig.setLoadingDrawable(ContextCompat.getDrawable(context, R.drawable.picture_bg));
            bitmapDisplayConfig.setBitmapConfig(Bitmap.Config.RGB_565);
            bitmapDisplayConfig.setAutoRotation(true);
            AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
            animation.setDuration(500);
            bitmapDisplayConfig.setAnimation(animation);
            // Loading starts on every bind, so a recycled holder's image view is pointed at the
            // new URL here.
            LJImageLoader.with(context)
                    .glideUrl(ImageHeaderUtils.getGlideUrl(s))
                    .into(imgShot);
            // A new listener replaces the previous one on each bind, so the captured position
            // matches the item bound most recently.
            imgShot.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    // When the analytics bridge returns 1, the click is consumed there and no
                    // pager opens.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5246, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The array is built from the adapter's list at click time, not at bind time.
                    // Example: with five URLs and a tap on the third, the pager gets all five with
                    // index 2.
                    List<String> listImage = getAdapter().getList();
                    String[] images = listImage.toArray(new String[listImage.size()]);
                    ImagePagerActivity.startImagePagerActivity(context, images, position, 2);
                }
            });
        }
    }
}
