/*
 * Presents a full-screen share sheet whose WeChat and QQ entries start a share through a
 * ShareAction on platform codes 1 and 3. The window builds a default ShareAction from the Activity
 * it was created with. setShareAction swaps in another action and shows only the entries whose
 * codes appear in that action's platform list. A tap on either entry, or on the background, first
 * dismisses the window. show() attaches the window to the Activity's decor view only when it is
 * not already showing.
 */
package com.cydetec.anchang.view.sharepopup;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.util.share.action.ShareAction;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class SharePopupWindow extends PopupWindow {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context mContext;
    private TextView tv_title;
    private ShareActionListener mListener;
    private TextView mWeixinText;
    private TextView mQQText;
    private ShareAction mShareAction;

    /**
     * The context must be an Activity, because initView and show() both cast it.
     */
    public SharePopupWindow(Context context) {
        initView(context);
    }


    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 6087, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }

        mContext = context;
        // This default action is used until setShareAction replaces it. Entry visibility is not
        // refreshed for it, so both entries keep the layout's own visibility.
        mShareAction = new ShareAction((Activity) mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.share, null);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);

        // 设置弹出窗体可点击
        setFocusable(true);
        setContentView(view);
        mWeixinText = (TextView) view.findViewById(R.id.wechat);
        TextView mShortMessageText = (TextView) view.findViewById(R.id.shortmessage);
        // The short-message entry is hidden and gets no click handler.
        mShortMessageText.setVisibility(View.GONE);
        mWeixinText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
                // When the patch reports the call as supported, the empty branch makes the click
                // do nothing, which has the same effect as the early return in the other handlers.
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 6091, new Class[]{View.class}, Void.TYPE).isSupported) {

                } else {
                    dismiss();
                    //微信的平台
                    mShareAction.setPlatform(1).share();
                }
            }
        });
        mQQText = (TextView) view.findViewById(R.id.qq);
        mQQText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 6092, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                dismiss();
                //QQ的平台
                mShareAction.setPlatform(3).share();
            }
        });
        // The content view fills the window, so a tap anywhere outside the two entries reaches
        // this handler and closes the sheet.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 6093, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                dismiss();
            }
        });

    }

    /**
     * 设置分享的action
     */
    public void setShareAction(ShareAction shareAction) {
        if (PatchProxy.proxy(new Object[]{shareAction}, this, changeQuickRedirect, false, 6088, new Class[]{ShareAction.class}, Void.TYPE).isSupported) {
            return;
        }

        this.mShareAction = shareAction;
        // Visibility is refreshed right away, so calling this while the popup is showing also
        // updates the visible entries.
        initPlatformView();
    }

    /**
     * 更新视图
     */
    private void initPlatformView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6089, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // For a platform list of [1], weixin is true and qq is false, leaving only the WeChat
        // entry visible; an empty list hides both.
        List<Integer> platforms = mShareAction.getPlatformList();
        boolean weixin = platforms.contains(1);
        boolean qq = platforms.contains(3);
        mWeixinText.setVisibility(weixin ? View.VISIBLE : View.GONE);
        mQQText.setVisibility(qq ? View.VISIBLE : View.GONE);

    }

    /**
     * 显示分享
     */
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6090, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Returning when the window is already showing prevents a second showAtLocation call on
        // the same window.
        if (isShowing())
            return;
        // The activity's decor view only supplies the window to attach to; at full-screen size the gravity and zero
        // offsets cover the whole window.
        showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void setShareClickListener(ShareActionListener listener) {
        mListener = listener;
    }
}
