/*
 * Builds a readable identifier for a view, trying in order its content description, a TextView's
 * non-empty text, its resource entry name, and finally its simple class name.
 */
package com.cydetec.sdk.analytics.internal.util;

import android.content.res.Resources;
import android.support.annotation.AnyRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public class ViewUtils {

    /**
     * 获取View的组件id, 若设置了contentDescription, 则返回{@link View#getContentDescription()}
     * 如果控件上有文字, 则返回"类名[控件的文字]"
     *
     * @param view View
     * @return 返回该View的组件id, 若设置了contentDescription, 则返回{@link View#getContentDescription()}
     * 如果控件上有文字, 则返回"类名[控件的文字]"; view为null时返回null
     */
    @Nullable
    public static String getSimpleViewId(View view) {
        if (view == null) {
            return null;
        }
        CharSequence contentDescription = view.getContentDescription();
        if (!TextUtils.isEmpty(contentDescription)) {
            return contentDescription.toString();
        }

        String name = view.getClass().getSimpleName();
        if (view instanceof TextView) {
            // 如果控件上有文字, 则使用"类名[控件的文字]"
            final CharSequence text = ((TextView) view).getText();
            if (!TextUtils.isEmpty(text)) {
                // Example: a Button showing OK gives "Button[OK]"; Button extends TextView, so it
                // takes this branch.
                return name + "[" + text + "]";
            }
        }

        // 按优先级降序选取
        final int idValue = view.getId();
        final Resources r = view.getResources();

        // Lookup runs only for ids carrying a package byte; other ids, and a NotFoundException,
        // which is printed and swallowed, fall through to the class name.
        if (idValue != View.NO_ID && resourceHasPackage(idValue) && r != null) {
            try {
                return r.getResourceEntryName(idValue);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }

        return name;
    }

    /**
     * 判断id是否是正常的资源id, 不要包含包名的id不是正常资源id
     *
     * @param id Android资源id
     * @return true: id包含包名的id, 正常资源id; false:不要包含包名的id, 非正常资源id
     */
    private static boolean resourceHasPackage(@AnyRes int id) {
        // The top 8 bits of a resource id hold its package: 0x7f0a0012 >>> 24 is 0x7f, giving
        // true; 0x00000005 >>> 24 is 0, giving false.
        return (id >>> 24) != 0;
    }

    private ViewUtils() {
        throw new AssertionError("No instance");
    }
}
