/*
 * showOrUpdate loads the bean's GIF into one reused ImageView and places the popup so it is
 * centred on the anchor cell and sits just above it. Later calls while the popup is showing move
 * it instead of showing it again, so the preview can follow the finger from cell to cell until
 * dismiss.
 */
package com.cydetec.sdk.chatui.conv.chat.emoticon;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.cydetec.sdk.chatui.conv.bean.GifEmoticonManageBean;

/**
 * The enlarged sticker shown above the cell under the finger while the user long-presses the panel.
 */
public class GifPreviewWindow {
    private final PopupWindow mPopupWindow;
    private final ImageView mImageView;
    private final int mSize;

    public GifPreviewWindow(Context context) {
        // The preview is 120 dp square in pixels, for example 360 at a density of 3.
        mSize = (int) (120 * context.getResources().getDisplayMetrics().density);
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mImageView.setLayoutParams(new ViewGroup.LayoutParams(mSize, mSize));
        mPopupWindow = new PopupWindow(mImageView, mSize, mSize);
    }

    public void showOrUpdate(View anchor, GifEmoticonManageBean bean) {
        // A null anchor or bean leaves the popup as it is.
        if (anchor == null || bean == null) {
            return;
        }
        Glide.with(mImageView.getContext()).load(bean.gifPath).into(mImageView);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // Centres the popup on the anchor and puts its bottom edge at the anchor's top. With an
        // anchor at (100, 800) that is 200 wide and a size of 360, this gives x = 100 + (200 -
        // 360) / 2 = 20 and y = 440.
        int x = location[0] + (anchor.getWidth() - mSize) / 2;
        int y = location[1] - mSize;
        // Updating a popup that is already showing only moves it, which avoids showing it a second
        // time.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.update(x, y, mSize, mSize);
        } else {
            mPopupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
        }
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }
}
