/*
 * Builds and shows toasts that use the chat UI's own layouts: a short message toast, a top text
 * toast, and a top notification card with an icon, a title and content. The message paths go
 * through initToast, which returns null for a null context or an empty message, so callers then
 * show nothing. The two top variants build a bare Toast and attach an optional click listener that
 * cancels the toast before forwarding the click. Both then hand off to showCustomToast, which
 * widens the toast window by reflection before showing it. Every method first lets PatchProxy
 * supply a replacement result.
 */
package com.cydetec.sdk.chatui.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.Field;

public class ToastUtil {
    /**
     * Redirect handle passed to each static PatchProxy.proxy call in this class; the anonymous
     * listeners below declare their own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 显示toast
     *
     * @param context
     * @param message
     */
    public static void toast(Context context, String message) {
        // When PatchProxy reports the call as supported, this body is skipped. The same guard
        // heads every method here, and in methods that return a value its result is returned
        // instead.
        if (PatchProxy.proxy(new Object[]{context, message}, null, changeQuickRedirect, true, 13285, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // initToast does all validation: a null result means the context was null or the message
        // empty.
        Toast toast = initToast(context, message);
        if (toast == null) {
            return;
        }
        toast.show();
    }

    /**
     * 初始化toast
     *
     * @param context
     * @param message
     */
    private static Toast initToast(Context context, String message) {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[]{context, message}, null, changeQuickRedirect, true, 13286, new Class[]{Context.class, String.class}, Toast.class);
        if (redirect.isSupported) return (Toast) redirect.result;
        // A null context is logged and turned into null rather than thrown, unlike toast(Context,
        // int), which throws.
        if (context == null) {
            Logg.e("ToastUtil", "initToast err, context is null");
            return null;
        }
        // TextUtils.isEmpty treats both null and "" as empty; a message of only spaces passes this
        // check.
        if (TextUtils.isEmpty(message)) {
            return null;
        }

        // makeText gets the trimmed text with LENGTH_SHORT, but setView below replaces its default
        // view, so the text that appears is tv_toast's, set to the message as passed.
        Toast toast = Toast.makeText(context, message.trim(), Toast.LENGTH_SHORT);
        // Inflated with a null root, so the layout's root layout_ attributes are not applied from
        // any parent.
        View layout = LayoutInflater.from(context).inflate(R.layout.chatui_common_ui_toast, null);
        TextView tvToast = (TextView) layout.findViewById(R.id.tv_toast);
        tvToast.setText(message);
        toast.setView(layout);
        return toast;
    }

    /**
     * Shows the toast like toast(Context, String) but also returns it, or null for a null context
     * or an empty message.
     */
    public static Toast getToast(Context context, String message) {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[]{context, message}, null, changeQuickRedirect, true, 13287, new Class[]{Context.class, String.class}, Toast.class);
        if (redirect.isSupported) return (Toast) redirect.result;
        Toast toast = initToast(context, message);
        if (toast != null) {
            toast.show();
        }
        return toast;
    }

    /**
     * Resolves a string resource and reuses the String overload; a null context here throws
     * NullPointerException before the lookup instead of being logged.
     */
    public static void toast(Context context, int resId) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(resId)}, null, changeQuickRedirect, true, 13288, new Class[]{Context.class, Integer.TYPE}, Void.TYPE).isSupported)
            return;
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        String message = UIUtil.getString(context, resId);
        toast(context, message);
    }

    /**
     * 展示顶部toast
     *
     * @param context
     * @param message
     */
    public static void showTopToast(Context context, String message, final View.OnClickListener onClickListener) {
        if (PatchProxy.proxy(new Object[]{context, message, onClickListener}, null, changeQuickRedirect, true, 13289, new Class[]{Context.class, String.class, View.OnClickListener.class}, Void.TYPE).isSupported)
            return;
        // A bare Toast has no view until showCustomToast sets one; top gravity with zero offsets
        // pins it to the top centre of the screen.
        final Toast toast = new Toast(context);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);

        View layout = LayoutInflater.from(context).inflate(R.layout.chatui_view_top_toast, null);
        TextView tvToast = (TextView) layout.findViewById(R.id.tv_toast);
        tvToast.setText(StringUtil.trim(message));
        // The listener goes on the text view only, so taps elsewhere in the top toast layout do
        // nothing.
        if (onClickListener != null) {
            tvToast.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    // When the analytics bridge returns 1, the click ends here: the toast stays up
                    // and the caller's listener does not run.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this))
                        return;
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false,
                            13293, new Class[]{View.class}, Void.TYPE).isSupported)
                        return;
                    // The captured final toast is cancelled first, so it is dismissed before the
                    // caller's listener runs.
                    toast.cancel();
                    onClickListener.onClick(v);
                }
            });
        }
        showCustomToast(toast, layout);
    }

    /**
     * 展示IM通知toast
     *
     * @param context
     * @param iconUrl
     * @param title
     * @param content
     * @param id
     * @param onClickListener
     */
    public static void showIMNotificationToast(Context context, String iconUrl, String title, String content, long id, final View.OnClickListener onClickListener) {
        if (PatchProxy.proxy(new Object[]{context, iconUrl, title, content, new Long(id), onClickListener}, null, changeQuickRedirect, true, 13290, new Class[]{Context.class, String.class, String.class, String.class, Long.TYPE, View.OnClickListener.class}, Void.TYPE).isSupported)
            return;
        final Toast toast = new Toast(context);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);

        View view = LayoutInflater.from(context).inflate(R.layout.chatui_view_im_notification_toast, null);
        ImageView ivIcon = ViewHelper.findView(view, R.id.iv_icon);
        TextView tvTitle = ViewHelper.findView(view, R.id.tv_title);
        TextView tvContent = ViewHelper.findView(view, R.id.tv_content);

        // With no icon URL, the host application's icon from its ApplicationInfo is shown.
        // Otherwise ConvUiHelper loads the URL as a circle, given the same dimension resource for
        // both sizes and a default avatar drawable.
        if (TextUtils.isEmpty(iconUrl)) {
            ivIcon.setImageResource(context.getApplicationContext().getApplicationInfo().icon);
        } else {
            //加载icon圆形图片
            ConvUiHelper.loadCircleImage(context, iconUrl, ivIcon, R.dimen.chatui_chat_smart_assistant_icon_size, R.dimen.chatui_chat_smart_assistant_icon_size, R.drawable.chatui_img_default_avatar);
        }
        tvTitle.setText(StringUtil.trim(title));
        tvContent.setText(StringUtil.trim(content));

        if (onClickListener != null) {
            // Unlike showTopToast, the listener is on the whole card view, so a tap anywhere on it
            // cancels the toast and forwards the click.
            view.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this))
                        return;
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false,
                            13294, new Class[]{View.class}, Void.TYPE).isSupported)
                        return;
                    toast.cancel();
                    onClickListener.onClick(v);
                }
            });
        }
        showCustomToast(toast, view);
    }

    /**
     * Sets the view and a long duration, adjusts the toast's window params, then shows it; the
     * params are changed before show() so they are in place when the toast is displayed.
     */
    private static void showCustomToast(Toast toast, View view) {
        if (PatchProxy.proxy(new Object[]{toast, view}, null, changeQuickRedirect, true, 13291, new Class[]{Toast.class, View.class}, Void.TYPE).isSupported)
            return;
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);
        try {
            // Reaches the toast's private mTN object and its mParams by reflection. If either
            // field is missing or unreadable, the exception is printed and the toast still shows
            // with its default window params.
            Object mTN = getField(toast, "mTN");
            if (mTN != null) {
                Object mParams = getField(mTN, "mParams");
                if (mParams != null && mParams instanceof WindowManager.LayoutParams) {
                    WindowManager.LayoutParams params = (WindowManager.LayoutParams) mParams;
                    // Plain assignment replaces every flag set earlier with just keep-screen-on
                    // and not-focusable.
                    params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                    // Full screen width and content height, so the top toast spans the screen as a
                    // banner.
                    params.width = WindowManager.LayoutParams.MATCH_PARENT;
                    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached whether or not the reflection step succeeded.
        toast.show();
    }

    /**
     * Looks the field up on the object's runtime class only. A field declared in a superclass is
     * not found, and the NoSuchFieldException reaches showCustomToast's catch.
     */
    private static Object getField(Object object, String fieldName)
            throws NoSuchFieldException, IllegalAccessException {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[]{object, fieldName}, null, changeQuickRedirect, true, 13292, new Class[]{Object.class, String.class}, Object.class);
        if (redirect.isSupported)
            return (Object) redirect.result;
        Field field = null;
        Class<?> tempClass = object.getClass();
        field = tempClass.getDeclaredField(fieldName);
        if (field != null) {
            // setAccessible allows reading a private field; get returns its current value on this
            // object.
            field.setAccessible(true);
            return field.get(object);
        }
        return null;
    }
}
