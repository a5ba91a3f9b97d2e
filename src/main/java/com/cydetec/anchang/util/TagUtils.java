/*
 * Rebuilds a LinearLayout's children from a list of tags, adding one white-text RoundTextView per
 * TagEntity in list order. The container is always cleared first, so repeated calls replace the
 * tags rather than append to them. A null or empty list leaves the container empty.
 */
package com.cydetec.anchang.util;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;

import com.cydetec.anchang.entity.TagEntity;
import com.cydetec.common.ui.view.RoundTextView;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class TagUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void addTags(Context context, LinearLayout llTags, List<TagEntity> tags) {
        if (PatchProxy.proxy(new Object[]{context, llTags, tags}, null, changeQuickRedirect, true, 5846, new Class[]{Context.class, LinearLayout.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        llTags.removeAllViews();
        if (CollectionUtil.isEmpty(tags)) {
            return;
        }
        for (int i = 0; i < tags.size(); i++) {
            TagEntity tag = tags.get(i);
            RoundTextView roundTextView = new RoundTextView(context);
            roundTextView.setTextColor(Color.WHITE);
            roundTextView.setText(tag.text);
            try {
                // If the color string cannot be parsed, the exception is only printed. The view
                // keeps its default stroke color and is still added.
                roundTextView.setStrokeColor(Color.parseColor(tag.color));
            } catch (Exception e) {
                e.printStackTrace();
            }
            roundTextView.setCornerRadius(DensityUtils.dp2px(context, 1));
            roundTextView.setFill(true);
            roundTextView.setTextSize(11);
            roundTextView.setPadding(DensityUtils.dp2px(context, 3), DensityUtils.dp2px(context, 2),
                    DensityUtils.dp2px(context, 3), DensityUtils.dp2px(context, 2));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only tags after the first get a left margin, so the gaps fall between tags. For
            // example, three tags get two 8dp gaps and no leading space.
            if (i > 0) {
                params.leftMargin = DensityUtils.dp2px(context, 8);
            }
            llTags.addView(roundTextView, params);
        }
    }
}
