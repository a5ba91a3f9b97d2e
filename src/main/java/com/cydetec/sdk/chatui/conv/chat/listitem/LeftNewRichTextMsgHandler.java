/*
 * Renders a rich-text message as a chat list item. After the superclass binding, it reads a
 * RichTextMsgBean from the message and lays out the content text through RichTextHelper, or clears
 * the text when the content is empty. A non-empty menu list becomes a row of at most two
 * equal-width buttons with thin divider views between them. Clicking a button looks up the
 * conversation peer for the current user and, when one is found, sends that menu's type and key
 * through the IM instance. The view holder finds the text view, menu row and divider once, and
 * each bind only updates those views.
 */
package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.im.bean.msg.RichTextMsgBean;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.List;

public class LeftNewRichTextMsgHandler extends BaseLeftMsgHandler<LeftNewRichTextMsgHandler.RichTextMsgViewHolder> {

    @Override
    protected RichTextMsgViewHolder newViewHolder(@NonNull View rootView, @Nullable View detailView) {
        return new RichTextMsgViewHolder(rootView, detailView);
    }

    @Override
    protected void bindView() {
        super.bindView();

        RichTextMsgBean richTextMsgBean = MsgContentUtils.getRichTextMsgBean(mMsg);
        // Empty content sets the text to "" explicitly, so text from any earlier binding of this
        // holder does not remain.
        if (!TextUtils.isEmpty(richTextMsgBean.content)) {
            RichTextHelper.setupView(mContext, richTextMsgBean.content, mViewHolder.mRichTextTv);
        } else {
            mViewHolder.mRichTextTv.setText("");
        }

        // The divider and the menu row are shown or hidden together, so an empty or missing menu
        // list leaves no stray divider under the text.
        if (CollectionUtil.isNotEmpty(richTextMsgBean.menus)) {
            mViewHolder.mDivider.setVisibility(View.VISIBLE);
            mViewHolder.mRichTextMenuLayout.setVisibility(View.VISIBLE);
            refreshMenu(richTextMsgBean.menus);
        } else {
            mViewHolder.mDivider.setVisibility(View.GONE);
            mViewHolder.mRichTextMenuLayout.setVisibility(View.GONE);
        }
    }

    private void refreshMenu(@NonNull List<RichTextMsgBean.MsgMenu> menuList) {
        // Buttons are appended on every bind, so the row is emptied first; without this, rebinding
        // would stack the new buttons after the old ones.
        mViewHolder.mRichTextMenuLayout.removeAllViews();
        // Caps the number of buttons at MAX_MENU_ITEM_NUM: five menus give two buttons, and one
        // menu gives one.
        final int menuCount = menuList.size() > MAX_MENU_ITEM_NUM ? MAX_MENU_ITEM_NUM : menuList.size();
        for (int i = 0; i < menuCount; i++) {
            final RichTextMsgBean.MsgMenu buttonInfo = menuList.get(i);
            TextView menuBtn = new TextView(mContext);
            menuBtn.setGravity(Gravity.CENTER);
            menuBtn.setText(buttonInfo.name);
            menuBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            menuBtn.setTextColor(mContext.getResources().getColor(R.color.chatui_green_03BF6D));
            menuBtn.setSingleLine(true);
            menuBtn.setBackgroundResource(R.drawable.chatui_chat_item_bg_new_rich_text_menu_btn);
            // The peer and the conversation id are looked up when the button is clicked, not when
            // it is bound; with no peer found, the click does nothing.
            menuBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String myUcid = ChatUiSdk.getBusinessDependency().getMyInfo().userId;
                    ShortUserInfo peerInfo = ConvUiHelper.getPeerInfo(myUcid, mChatContext.getConvBean());
                    if (peerInfo != null) {
                        long convId = mChatContext.getConvBean().convId;
                        IM.getInstance().accountMenuClick(convId, peerInfo.ucid, buttonInfo.type, buttonInfo.key, null);
                    }
                }
            });

            // A zero width with weight 1 splits the row's free width equally, so two buttons each
            // get half of what the divider leaves.
            LinearLayout.LayoutParams menuParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            menuParams.weight = 1;
            mViewHolder.mRichTextMenuLayout.addView(menuBtn, menuParams);

            // Dividers go only between buttons: with two buttons, one divider follows the first,
            // and a single button gets none.
            if (i != menuCount - 1) {
                View divider = new View(mContext);
                divider.setBackgroundColor(mContext.getResources().getColor(R.color.chatui_background));
                LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(mContext.getResources().getDimensionPixelSize(R.dimen.divider_width), mContext.getResources().getDimensionPixelSize(R.dimen.dimen_15dp));
                mViewHolder.mRichTextMenuLayout.addView(divider, dividerParams);
            }
        }
    }

    public static class RichTextMsgViewHolder extends BaseLeftViewHolder {
        TextView mRichTextTv;
        LinearLayout mRichTextMenuLayout;
        View mDivider;

        public RichTextMsgViewHolder(@NonNull View rootView, @Nullable View detailView) {
            super(rootView, detailView);
            // All three views are looked up in the detail view, not the root view.
            mRichTextTv = detailView.findViewById(R.id.chat_item_rich_text_content);
            mRichTextMenuLayout = detailView.findViewById(R.id.chat_item_rich_text_menu_layout);
            mDivider = detailView.findViewById(R.id.chat_item_rich_text_divider);
        }
    }

    public LeftNewRichTextMsgHandler(@NonNull MsgHandlerParam param) {
        super(param, R.layout.chatui_chat_item_detail_rich_text_msg_left);
    }

    /**
     * Upper limit on how many menu entries refreshMenu turns into buttons; any further entries are
     * not shown.
     */
    public static final int MAX_MENU_ITEM_NUM = 2;
}
