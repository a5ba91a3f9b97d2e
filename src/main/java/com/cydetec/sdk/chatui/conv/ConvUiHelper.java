package com.cydetec.sdk.chatui.conv;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.text.TextPaint;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.MyInfoBean;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

/** Conversation helpers of the chat UI: the signed-in user, a conversation's peer, times, avatars and titles. */
public class ConvUiHelper {

    /** The signed-in user's id, or null before the chat UI is initialised. */
    public static String getMyUserId() {
        MyInfoBean myInfo = ChatUiSdk.getMyInfo();
        return myInfo == null ? null : myInfo.userId;
    }

    public static ShortUserInfo getPeerInfo(ConvBean convBean) {
        return getPeerInfo(getMyUserId(), convBean);
    }

    /** The first member of the conversation who is not myUserId (the peer of a one-to-one chat). */
    public static ShortUserInfo getPeerInfo(String myUserId, ConvBean convBean) {
        // A missing conversation or member list answers null, the same as a conversation with no
        // other member.
        if (convBean == null || convBean.members == null) return null;
        for (ShortUserInfo member : convBean.members) {
            // Null members are skipped. TextUtils.equals(null, null) is true, so when myUserId is
            // null, members with a null ucid are skipped too.
            if (member != null && !TextUtils.equals(member.ucid, myUserId)) return member;
        }
        return null;
    }

    /** The remark the user gave the peer, else the peer's name. */
    public static String getPeerDisplayName(ShortUserInfo userInfo) {
        if (userInfo == null) return "";
        // An empty remark falls back to the name. The result is never null.
        return !TextUtils.isEmpty(userInfo.remark) ? userInfo.remark : (userInfo.name == null ? "" : userInfo.name);
    }

    /** The send time of the conversation's latest message (0 when it has none); the list sorts by it. */
    public static long getLatestMsgTime(ConvBean convBean) {
        // A conversation without a latest message sorts as if it were sent at time 0.
        return convBean == null || convBean.latestMsg == null ? 0 : convBean.latestMsg.getSendTime();
    }

    public static void loadAvatar(Context context, String url, ImageView imageView, @DimenRes int widthDimen,
                                  @DimenRes int heightDimen, boolean isReused) {
        loadAvatar(context, url, imageView, widthDimen, heightDimen, isReused, context);
    }

    /**
     * Loads a round avatar sized to the dimensions; a reused row that already shows this url is left alone, so
     * scrolling does not flash the placeholder.
     */
    public static void loadAvatar(Context context, String url, ImageView imageView, @DimenRes int widthDimen,
                                  @DimenRes int heightDimen, boolean isReused, Context requestContext) {
        // Only a reused row whose tag already holds this exact url is skipped. A null url, or
        // isReused false, always loads.
        if (isReused && url != null && url.equals(imageView.getTag(R.id.chatui_id_avatar_url))) return;
        // The tag is set before loading starts, so the next bind compares against this url even
        // while the image is still loading.
        imageView.setTag(R.id.chatui_id_avatar_url, url);
        loadCircleImage(requestContext, url, imageView, widthDimen, heightDimen, R.drawable.chatui_img_default_avatar);
    }

    public static void loadCircleImage(Context context, String url, ImageView imageView, @DimenRes int widthDimen,
                                       @DimenRes int heightDimen, @DrawableRes int placeholder) {
        // The same drawable serves as both the loading and the error image.
        CydetecImageLoader.loadTransformResizeDimen(context, url, new CircleCrop(), placeholder, placeholder, imageView,
                widthDimen, heightDimen);
    }

    /** Cuts the title with an ellipsis to the given share of the screen width. */
    public static String truncateLongTitle(Context context, Paint paint, CharSequence title, float screenWidthPercent) {
        // A null title stays null and an empty one comes back as "".
        if (TextUtils.isEmpty(title)) return title == null ? null : title.toString();
        // For example, 1080 px wide at 0.5 gives 540 px for the title.
        float avail = context.getResources().getDisplayMetrics().widthPixels * screenWidthPercent;
        // The TextPaint is a new copy made from paint, so the caller's paint is left unchanged.
        return TextUtils.ellipsize(title, new TextPaint(paint), avail, TextUtils.TruncateAt.END).toString();
    }
}
