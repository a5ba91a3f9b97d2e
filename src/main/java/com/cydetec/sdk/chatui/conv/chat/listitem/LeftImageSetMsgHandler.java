/*
 * Shows an incoming image set message as a preview of its first image plus a count of all images.
 * bindView validates the decoded bean and shows a loading overlay. It then starts a center-crop
 * load whose callback hides the overlay, fills the count text, and attaches a click listener that
 * posts a ChatImageClickEvent. Invalid data shows the failure placeholder with the count hidden,
 * and skips both the loader and the listener. The static show and stop helpers manage the overlay
 * that bindView, the load callback and unbind share.
 */
package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.common.log.Logg;
import com.cydetec.common.ui.utils.ViewHelper;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.chat.event.ChatImageClickEvent;
import com.cydetec.sdk.chatui.net.ChatImageLoader;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.chatui.util.UiConstant;
import com.cydetec.sdk.im.bean.msg.ImageSetMsgBean;
import com.cydetec.sdk.im.db.table.Msg;

import org.greenrobot.eventbus.EventBus;

public class LeftImageSetMsgHandler extends BaseLeftMsgHandler<LeftImageSetMsgHandler.LeftImageSetMsgViewHolder> {

    public LeftImageSetMsgHandler(@NonNull MsgHandlerParam msgHandlerParam) {
        super(msgHandlerParam, R.layout.chatui_chat_item_detail_image_set);
    }

    @Override
    protected void bindView() {
        super.bindView();

        int errorImgResId = UiConstant.getImageDownloadFailPlaceholder();
        ImageSetMsgBean imageSetMsgBean = MsgContentUtils.getImageSetBean(mMsg);

        // A null bean, a null or empty images array, or an empty first URL each counts as invalid.
        // Returning here means no loading overlay was started, so nothing needs stopping.
        if (imageSetMsgBean == null
                || imageSetMsgBean.images == null
                || imageSetMsgBean.images.length <= 0
                || TextUtils.isEmpty(imageSetMsgBean.images[0])) {
            mViewHolder.mImageView.setImageResource(errorImgResId);
            mViewHolder.mImageCountTextView.setVisibility(View.GONE);
            Logg.e(TAG, "invalid data: " + MsgContentUtils.getDebugString(mMsg));
            return;
        }

        // 显示loading动画
        showLoadingAnimation(mViewHolder);

        int loadingImgResId = UiConstant.getImageLoadingPlaceholder();
        // 目前使用第一个元素
        String imgUrl = imageSetMsgBean.images[0];
        CydetecImageLoader.loadCenterCrop(mContext, imgUrl, loadingImgResId, errorImgResId,
                mViewHolder.mImageView, new ChatImageLoader.Callback() {
                    @Override
                    public void onSucceed() {
                        // Reads mViewHolder when the callback fires, not at bind time. If the
                        // field is null then, the stop is skipped.
                        if (mViewHolder != null) {
                            stopLoadingView(mViewHolder);
                        }
                    }

                    @Override
                    public void onError() {
                        if (mViewHolder != null) {
                            stopLoadingView(mViewHolder);
                        }
                    }
                });

        // The count uses the full array length. Three URLs show a count of 3, even though only the
        // first one is loaded.
        String imageCountStr = mContext.getString(R.string.chatui_chat_msg_image_set_count, imageSetMsgBean.images.length);
        mViewHolder.mImageCountTextView.setText(imageCountStr);
        mViewHolder.mImageCountTextView.setVisibility(View.VISIBLE);

        // Copied into a final local, so the listener posts the message bound now regardless of
        // later changes to mMsg.
        final Msg msg = mMsg;
        setDetailLayoutOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the single-image row, the event carries the clicked view v rather than
                // the image view.
                EventBus.getDefault().post(new ChatImageClickEvent(msg, v));

                Logg.i(TAG, "ImageSetMsg onClick: " + MsgContentUtils.getDebugString(msg));
            }
        });
    }

    @Override
    protected LeftImageSetMsgViewHolder newViewHolder(@NonNull View rootView, @Nullable View detailView) {
        return new LeftImageSetMsgViewHolder(rootView, detailView);
    }

    @Override
    public void unbind() {
        // Hides the overlay, so a row unbound before its load finishes stops animating.
        stopLoadingView(mViewHolder);
        super.unbind();
    }

    static class LeftImageSetMsgViewHolder extends BaseLeftViewHolder {
        ImageView mImageView;
        TextView mImageCountTextView;
        ImageView mLoadingImageView;

        LeftImageSetMsgViewHolder(View rootView, View detailLayout) {
            super(rootView, detailLayout);

            mImageView = (ImageView) ViewHelper.findView(detailLayout, R.id.iv_image_set);
            mLoadingImageView = (ImageView) ViewHelper.findView(detailLayout, R.id.chatui_chat_loading_image);
            mImageCountTextView = (TextView) ViewHelper.findView(detailLayout, R.id.tv_image_set_count);
        }
    }

    /**
     * Sets the loading placeholder and starts the overlay animation. stopLoadingView reverses only
     * the overlay and leaves the image view to the loader.
     */
    private static void showLoadingAnimation(LeftImageSetMsgViewHolder holder) {
        holder.mImageView.setImageResource(UiConstant.getImageLoadingPlaceholder());
        holder.mLoadingImageView.setVisibility(View.VISIBLE);
        holder.mLoadingImageView.startAnimation(UiConstant.getImageLoadingAnimation());
    }

    private static void stopLoadingView(LeftImageSetMsgViewHolder holder) {
        holder.mLoadingImageView.clearAnimation();
        holder.mLoadingImageView.setVisibility(View.GONE);
    }
}
