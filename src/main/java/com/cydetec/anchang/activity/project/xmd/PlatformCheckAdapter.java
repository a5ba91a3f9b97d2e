/*
 * Shows categories as tappable tags and toggles each tag's selected flag in place. The adapter
 * keeps no copy of the data: convert styles each tag from the item's selected value. A tap changes
 * that value on the item object and rebinds the tag, so the owner of the list sees the change at
 * once.
 */
package com.cydetec.anchang.activity.project.xmd;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.torneza.newlink.libbase.recyclerview.BaseRecyclerViewAdapter;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.project.xmd.XmdInfo.PlatformEnumsInfo;
import com.cydetec.common.ui.view.RoundTextView;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class PlatformCheckAdapter extends BaseRecyclerViewAdapter<PlatformEnumsInfo, PlatformCheckAdapter.ItemHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public ItemHolder onCreateHolder(ViewGroup parent, int viewType) {
        // When a Robust patch is installed through changeQuickRedirect, its result is returned
        // instead of running this body.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect,
                false, 4369, new Class[]{ViewGroup.class, int.class}, ItemHolder.class);
        if (result.isSupported) {
            return (ItemHolder) result.result;
        }
        return new ItemHolder(getItemView(R.layout.item_platform_check, parent));
    }

    @Override
    public void convert(ItemHolder holder, final int position, final PlatformEnumsInfo item) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position), item}, this, changeQuickRedirect, false, 4370,
                new Class[]{ItemHolder.class, int.class, PlatformEnumsInfo.class}, void.class).isSupported) {
            return;
        }
        // Casts the row's root view, so item_platform_check must have a RoundTextView at its root.
        RoundTextView tv = (RoundTextView) holder.itemView;
        tv.setText(item.platform_text);
        // Only 1 gets the filled, selected style. 0 and the default -1 are both drawn unselected.
        if(item.selected == 1){
            tv.setStrokeColor(Color.parseColor("#21C1B5"));
            tv.setStrokeAlpha(0.1f);
            tv.setFill(true);
            tv.setTextColor(Color.parseColor("#21C1B5"));
        }else{
            tv.setStrokeColor(Color.parseColor("#cccccc"));
            tv.setStrokeAlpha(1f);
            tv.setFill(false);
            tv.setTextColor(Color.parseColor("#666666"));
        }
        tv.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4371,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                // 1 - selected swaps 0 and 1.
                item.selected = 1 - item.selected;
                // Rebinds only this tag, so its style follows the new value.
                notifyItemChanged(position);
            }
        });
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        public ItemHolder(View itemView) {
            super(itemView);
        }
    }
}
