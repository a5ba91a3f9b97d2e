/*
 * Base for handlers that draw one's own sent messages. Besides the shared rendering, it shows a
 * send-state icon: it spins for status 1, and for 4 and 6 it shows an error icon that posts a
 * ResendMsgEvent when tapped. It also shows an optional error prompt and a delivered or read tip.
 * The tip compares each row with the latest delivered and read messages kept in the shared
 * ChatState, which each rendered row may advance, so only rows matching those stored messages show
 * a tip.
 */
package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.chat.context.ChatState;
import com.cydetec.sdk.chatui.conv.chat.event.ResendMsgEvent;
import com.cydetec.sdk.chatui.util.ChatDateUtil;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.util.MsgUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 右侧消息渲染
 */
public abstract class BaseRightMsgHandler<HolderType extends BaseRightViewHolder> extends BaseMsgHandler<HolderType> implements View.OnClickListener {

    public BaseRightMsgHandler(@NonNull MsgHandlerParam param, @LayoutRes int detailLayoutResId) {
        super(param, detailLayoutResId, true);
    }

    @Override
    @CallSuper
    protected void bindView() {
        // Send status is set first; the second step then updates ChatState and the tip.
        setupMessageSendStatus();
        setupMessageDeliverAndReadStatus();
    }

    /**
     * 渲染消息已送达和已读的相关文案和 UI
     */
    private void setupMessageDeliverAndReadStatus() {
        final ChatState chatState = mChatContext.getChatState();
        // A row with status 3 or 5 replaces the stored latest delivered or read message only if
        // its send time is later, e.g. stored 100 and row 150 replaces it, while row 80 keeps 100.
        switch (mMsg.getStatus()) {
            case 3: // 已送达
                Msg msg = chatState.getLatestDeliveredMessage();
                if (msg == null || msg.getSendTime() < mMsg.getSendTime()) {
                    chatState.setLatestDeliveredMessage(mMsg);
                }
                break;
            case 5: // 已读
                msg = chatState.getLatestReadMessage();
                if (msg == null || msg.getSendTime() < mMsg.getSendTime()) {
                    chatState.setLatestReadMessage(mMsg);
                }
                break;
            default:
                break;
        }

        TextView readStatusTextView = mViewHolder.mReadStatusTextView;
        boolean shouldShow = false;

        Msg deliveredMessage = chatState.getLatestDeliveredMessage();
        Msg readMessage = chatState.getLatestReadMessage();

        // The delivered tip shows only on the stored delivered message, and only when no read
        // message is stored or it is not later; e.g. delivered at 200 with read at 150 shows it,
        // read at 250 hides it.
        if (deliveredMessage != null && MsgUtils.isSameMessage(mChatContext.getMyUserId(), deliveredMessage, mMsg)
                && (readMessage == null || readMessage.getSendTime() <= deliveredMessage.getSendTime())) {
            shouldShow = true;
            readStatusTextView.setText(R.string.chatui_chat_msg_delivered_tip);
        }

        // Checked second, so the read text overwrites the delivered text when both point at this
        // message.
        if (readMessage != null && MsgUtils.isSameMessage(mChatContext.getMyUserId(), readMessage, mMsg)) {
            shouldShow = true;
            long markedTime = readMessage.getMarkReadedTime();

            // A positive mark-read time is formatted into the text; otherwise the text without a
            // time is used.
            if (markedTime > 0) {
                String content = mContext.getString(
                        R.string.chatui_chat_msg_mark_as_read_with_time,
                        ChatDateUtil.formatMarkReadTime(markedTime));
                readStatusTextView.setText(content);
            } else {
                readStatusTextView.setText(R.string.chatui_chat_msg_mark_as_read_no_time);
            }
        }

        readStatusTextView.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }

    private void setupMessageSendStatus() {
        ImageView statusImageView = mViewHolder.mMsgStatusImageView;
        // Stops any spinner left on a recycled row before the new status is applied.
        statusImageView.clearAnimation();
        int visibility;
        int imageResId = 0;
        int status = mMsg.getStatus();
        switch (status) {
            case 1: // 发送中
                visibility = View.VISIBLE;
                imageResId = R.drawable.chatui_chat_loading_circle;
                // Rotates a full turn around the view's centre every 1600 ms, repeating without
                // end.
                Animation loading = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                loading.setDuration(1600);
                loading.setRepeatCount(Animation.INFINITE);
                statusImageView.startAnimation(loading);
                break;
            case 4:
            case 6:
                visibility = View.VISIBLE;
                imageResId = R.drawable.chatui_ic_msg_status_abnormal_big;
                break;
            default:
                // INVISIBLE rather than GONE keeps the icon's space in the layout.
                visibility = View.INVISIBLE;
        }
        statusImageView.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            statusImageView.setImageResource(imageResId);
        }

        TextView blockedPromptTextView = mViewHolder.mBlockedPromptTextView;

        // Only statuses 4 and 6 make the icon clickable and may show the prompt; the handler
        // itself is the click listener.
        if (blockedOrFail(status)) {
            statusImageView.setOnClickListener(this);
            if (StringUtil.isBlanks(mMsg.getErrorPrompt())) {
                blockedPromptTextView.setVisibility(View.GONE);
            } else {
                blockedPromptTextView.setText(StringUtil.trim(mMsg.getErrorPrompt()));
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) blockedPromptTextView.getLayoutParams();
                // The top margin is set to the time bar height dimension each time the prompt is
                // shown.
                lp.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.chatui_chat_msg_time_bar_height);
                blockedPromptTextView.setLayoutParams(lp);
                blockedPromptTextView.setVisibility(View.VISIBLE);
            }
        } else {
            statusImageView.setOnClickListener(null);
            blockedPromptTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Both the view id and the current status must match before a resend event is posted
        // through EventBus.
        if (v.getId() == R.id.iv_chat_msg_status && blockedOrFail(mMsg.getStatus())) {
            EventBus.getDefault().post(new ResendMsgEvent(mMsg));
        }
    }

    // 发送被拦截或发送失败
    private static boolean blockedOrFail(int status) {
        return status == 4 ||
                status == 6;
    }

}
