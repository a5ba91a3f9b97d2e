/*
 * Renders one chat message row for a list adapter and wires up its clicks. The adapter calls
 * bindToMsg with the message and position, then getView, and unbind when the row is done. getView
 * reuses a recycled row only when its type tag matches; otherwise it inflates the left or right
 * base layout with the subclass's detail layout inside. It then runs the subclass's bindView,
 * followed by avatar, time label and click setup. The current message, row view and holder live in
 * fields that bindToMsg and getView fill and unbind clears, so callers must keep that order.
 */
package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.cydetec.common.log.Logg;
import com.cydetec.common.ui.utils.ViewHelper;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.bean.MyInfoBean;
import com.cydetec.sdk.chatui.conv.chat.ChatAdapter;
import com.cydetec.sdk.chatui.conv.chat.context.ChatContext;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.ChatDateUtil;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.chatui.view.ChildWidthHeightViewStub;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.Locale;

/**
 * 单条消息的视图渲染以及事件处理
 */
public abstract class BaseMsgHandler<HolderType extends ChatViewHolderBase> implements MsgItemHandler {

    /**
     * Log tag taken from the runtime subclass name.
     */
    protected String TAG = getClass().getSimpleName();

    protected final ChatAdapter mChatAdapter;
    protected final Context mContext;
    protected final ChatContext mChatContext;
    protected LayoutInflater mInflater;
    protected int mMsgType;
    protected @LayoutRes
    int mDetailLayoutResId;
    protected final boolean mIsMe;

    //当前正在处理的消息，随着bindToMsg的调用不断变化
    protected Msg mMsg;
    protected int mPosition;
    protected View mView;
    protected HolderType mViewHolder;

    /**
     * The detail layout is inflated into each newly created row; isMe selects the right-hand base
     * layout, the own-user avatar fallbacks and the side part of the item tag.
     */
    public BaseMsgHandler(@NonNull MsgHandlerParam param, @LayoutRes int detailLayoutResId, boolean isMe) {
        mChatAdapter = param.mChatAdapter;
        mContext = param.mContext;
        mChatContext = param.mChatContext;
        mInflater = LayoutInflater.from(param.mContext);
        mDetailLayoutResId = detailLayoutResId;
        mIsMe = isMe;
    }

    /**
     * Subclasses return a layout id to replace the default base layout; the -1 sentinel keeps the
     * left or right default that inflateView picks.
     */
    @LayoutRes
    protected int overrideBaseLayoutResId() {
        return -1;
    }

    @Override
    public void bindToMsg(@NonNull Msg msg, int position) {
        // mMsgType must be set before getView, because getItemTag reads it to decide whether a
        // recycled row fits.
        mMsg = msg;
        mMsgType = msg.getMsgType();
        mPosition = position;
    }

    @Override
    @CallSuper
    public void unbind() {
        // Both listeners are removed so a recycled row does not keep handlers that captured an
        // older message; getDetailView reads mViewHolder, so this has to run before the fields are
        // cleared.
        View detailView = getDetailView();
        detailView.setOnClickListener(null);
        detailView.setOnLongClickListener(null);
        mMsg = null;
        mView = null;
        mViewHolder = null;
    }

    @Override
    public String toString() {
        // Class name plus the identity hash in upper-case hex, e.g. a hash of 0x1a2b3c prints as
        // @1A2B3C.
        return getClass().getSimpleName() + '@' + Integer.toHexString(System.identityHashCode(this)).toUpperCase(Locale.US);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        boolean isReused = true;
        if (canBeReused(convertView)) {
            //noinspection unchecked
            mViewHolder = (HolderType) convertView.getTag(R.id.chatui_id_chat_view_holder);
        } else {
            Pair<View, View> viewPair = inflateView(parent);
            convertView = viewPair.first;
            mViewHolder = newViewHolder(viewPair.first, viewPair.second);
            isReused = false;
            // Two tags are kept: the holder for later reuse and the item tag that canBeReused
            // compares.
            convertView.setTag(R.id.chatui_id_chat_view_holder, mViewHolder);
            convertView.setTag(R.id.chatui_id_chat_view_holder_type_tag, getItemTag());
        }

        mView = convertView;

        //UI 渲染
        bindView();
        setupAvatar(isReused);
        setupMsgTimeline(position);

        //事件监听
        setupMsgClickListener();

        return convertView;
    }

    /**
     * Meant for use inside bindView, because setupMsgClickListener later leaves an existing click
     * listener in place.
     */
    public void setDetailLayoutOnClickListener(View.OnClickListener listener) {
        getDetailView().setOnClickListener(listener);
    }

    private void setupMsgClickListener() {
        // Fields are copied to locals so the listeners keep this message even after unbind clears
        // the fields.
        final Msg msg = mMsg;
        final Context context = mContext;
        final ConvBean convBean = mChatContext.getConvBean();
        View detailView = getDetailView();
        detailView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (convBean != null && msg != null) {
                    ChatUiSdk.getChatMsgOperationDependency().onMsgLongClick(context, convBean, msg, v);
                    Logg.i(TAG, "onMsgLongClick: " + MsgContentUtils.getDebugString(msg));
                } else {
                    Logg.e(TAG, "onMsgLongClick: ConvBean or Msg is null: " + MsgContentUtils.getDebugString(msg));
                }
                // The long press is always consumed, even when only the error is logged.
                return true;
            }
        });

        // A listener already set by a subclass wins over this default one.
        if (!detailView.hasOnClickListeners()) {
            detailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (convBean != null) {
                        ChatUiSdk.getChatMsgOperationDependency().onMsgClick(context, convBean, msg, v);
                        Logg.i(TAG, "onMsgClick: " + MsgContentUtils.getDebugString(msg));
                    } else {
                        Logg.e(TAG, "onMsgClick: ConvBean is null. " + MsgContentUtils.getDebugString(msg));
                    }
                }
            });
        }
    }

    @NonNull
    private View getDetailView() {
        View detailView = mViewHolder.getDetailView();
        if (detailView == null) {
            detailView = mViewHolder.getView();
        }
        return detailView;
    }

    /**
     * 供子类实现 View 的渲染
     */
    protected abstract void bindView();


    protected abstract HolderType newViewHolder(@NonNull View view, @Nullable View detailContainer);

    protected boolean canBeReused(View convertView) {
        // Only a row built for the same message type, side and chat kind is reused, since each
        // combination can have a different layout.
        return convertView != null && getItemTag().equals(convertView.getTag(R.id.chatui_id_chat_view_holder_type_tag));
    }

    @NonNull
    private Pair<View, View> inflateView(ViewGroup parent) {
        View chatItemView;
        int resId = overrideBaseLayoutResId();
        if (resId == -1) {
            resId = mIsMe ? R.layout.chatui_chat_item_main_right : R.layout.chatui_chat_item_main_left;
        }
        chatItemView = mInflater.inflate(resId, parent, false);
        ChildWidthHeightViewStub stub = ViewHelper.findView(chatItemView, R.id.chat_detail_layout_stub);
        View detailView;
        if (stub != null) {
            //先设置 Stub 的 layout 资源 id
            stub.setLayoutResource(mDetailLayoutResId);
            //然后再 inflate
            detailView = stub.inflate();
            if (mIsMe) {
                // Only own messages copy the detail view's size onto the content row container.
                propagateLayoutParameter(chatItemView, detailView);
            }
        } else {
            // Base layouts without the stub provide the detail container directly.
            detailView = ViewHelper.findView(chatItemView, R.id.chat_item_detail_container);
        }
        if (!mIsMe && mChatContext.isGroupChat()) {
            ViewStub groupUserNameVS = ViewHelper.findView(chatItemView, R.id.chatui_chat_vs_group_user_name);
            // Inflated before newViewHolder runs, so the views it adds are present when the holder
            // looks them up.
            groupUserNameVS.inflate();
        }
        return Pair.create(chatItemView, detailView);
    }

    protected String getItemTag() {
        return MsgHandlerHelper.getItemTag(mMsgType, mIsMe, mChatContext.isGroupChat());
    }

    /**
     * 把详情布局的宽高同步到外层的消息内容容器上
     */
    private void propagateLayoutParameter(View mChatItemView, View mChatDetailView) {
        // E.g. a detail layout with wrap_content width and a fixed height makes the row container
        // use the same two values; nothing changes when the container id is absent.
        View containerRow = ViewHelper.findView(mChatItemView, R.id.ll_msg_content_row_container);
        if (containerRow != null) {
            ViewGroup.LayoutParams oriLP = mChatDetailView.getLayoutParams();
            ViewGroup.LayoutParams params = containerRow.getLayoutParams();
            params.width = oriLP.width;
            params.height = oriLP.height;
            containerRow.setLayoutParams(params);
        }
    }

    private void setupAvatar(boolean isReused) {
        if (mViewHolder.mAvatarImageView != null) {
            final Msg msg = mMsg;
            mViewHolder.mAvatarImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // These defaults stay when the sender is unknown and the message is not one's
                    // own, and then no profile is opened.
                    int type = -1;
                    String ucId = null;
                    // Uses the message captured at bind time, so the result follows the message
                    // shown in this row.
                    ShortUserInfo userInfo = mChatContext.getMemberByUserId(msg.getMsgFrom());
                    if (userInfo != null) {
                        ucId = userInfo.ucid;
                        type = userInfo.type;
                    } else if (mIsMe) {
                        // For one's own messages without member info, the current user's id is
                        // used with type -1.
                        ucId = mChatContext.getMyUserId();
                    }

                    if (!TextUtils.isEmpty(ucId)) {
                        ChatUiSdk.getChatJumpActivityDependency().jumpToUserProfileActivity(mContext, ucId, type);
                    }
                }
            });

            loadAvatar(isReused);
        }
    }

    private void loadAvatar(boolean isReused) {
        String avatarUrl = null;
        // Member info wins; own messages fall back to my info; otherwise a null URL is passed to
        // the loader.
        ShortUserInfo userInfo = mChatContext.getMemberByUserId(mMsg.getMsgFrom());
        if (userInfo != null) {
            avatarUrl = userInfo.avatar;
        } else if (mIsMe) {
            MyInfoBean myInfo = mChatContext.getMyInfo();
            avatarUrl = myInfo != null ? myInfo.avatarUrl : null;
        }
        ConvUiHelper.loadAvatar(mContext, avatarUrl, mViewHolder.mAvatarImageView,
                R.dimen.chatui_chat_avatar_size, R.dimen.chatui_chat_avatar_size, isReused, mContext);
    }


    private void setupMsgTimeline(final int position) {
        if (mViewHolder.mMsgTimeTextView != null) {
            // The label shows when sendTime is positive and the row is first, the previous time is
            // -1, or ChatDateUtil reports a gap; e.g. position 0 with sendTime 5000 always shows
            // it, and a sendTime of 0 never does.
            final long sendTime = mMsg.getSendTime();
            long lastMsgTime = -1;
            if (position > 0) {
                // Relies on the adapter holding the previous message at position - 1.
                Msg lastMsg = mChatAdapter.getItem(position - 1);
                lastMsgTime = lastMsg.getSendTime();
            }

            if (sendTime > 0 && (position == 0 || lastMsgTime == -1 || ChatDateUtil.haveTimeGap(lastMsgTime, sendTime))) {
                mViewHolder.mMsgTimeTextView.setVisibility(View.VISIBLE);
                String dateTime = ChatDateUtil.formatChatTime(sendTime);
                mViewHolder.mMsgTimeTextView.setText(dateTime);
            } else {
                mViewHolder.mMsgTimeTextView.setVisibility(View.GONE);
            }
        }
    }
}
