/*
 * Shows a group conversation's details: a five-column grid of member avatars, add and remove
 * member buttons, and a settings item placed after them. onViewCreated builds the grid and the
 * settings item first. It then reads the conversation id from the arguments and fetches the
 * conversation through IM. Each result is turned into a fresh item list by refreshUiWithData,
 * which is also rerun when EventBus reports a title or owner change for the same conversation.
 * Leaving or dismissing the group goes through a confirm dialog, then a server call. Its outcome
 * is reported to the host through the Callback given to setCallback.
 */
package com.cydetec.sdk.chatui.conv.group.detail;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseFragment;
import com.cydetec.sdk.chatui.contacts.search.SingleSearchActivity;
import com.cydetec.sdk.chatui.conv.bean.MyInfoBean;
import com.cydetec.sdk.chatui.conv.chat.LifecycleCallbackListener;
import com.cydetec.sdk.chatui.conv.group.create.CreateGroupConvActivity;
import com.cydetec.sdk.chatui.conv.group.create.CreateGroupConvFragment;
import com.cydetec.sdk.chatui.conv.group.detail.listitem.GroupConvDetailEmptyItem;
import com.cydetec.sdk.chatui.conv.group.detail.listitem.GroupConvDetailGroupMemberItem;
import com.cydetec.sdk.chatui.conv.group.detail.listitem.GroupConvDetailManageMemberBtnItem;
import com.cydetec.sdk.chatui.conv.group.detail.listitem.GroupConvDetailSettingsItem;
import com.cydetec.sdk.chatui.conv.group.detail.listitem.IGroupConvDetailListItem;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.chatui.view.MyAlertDialog;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.event.GroupConvChangeTitleEvent;
import com.cydetec.sdk.im.event.GroupConvTransferEvent;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 群聊的聊天信息界面
 */
public class GroupConvDetailFragment extends ChatUiBaseFragment implements LifecycleCallbackListener.IGetActivityCallback {
    /** 启动参数，会话ID */
    public static final String EXTRA_CONV_ID = "com.cydetec.sdk.chatui.conv.group.convId";

    /** 大群最多显示的成员数量 */
    private static final int SHRINKED_CONTACTS_MAX_COUNT = 20;
    /**
     * Column count of the member grid. It is also the unit refreshUiWithData pads the avatar items
     * to, and it is passed to the span lookup so that it agrees with the GridLayoutManager.
     */
    private static final int CONTACTS_COLUMN_COUNT = 5;

    /**
     * Static hook read by every PatchProxy.proxy call in this class. When a patch claims a call,
     * the patched result is returned and the method body below the check is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * One shared tag object is handed to every member item, so all avatar image loads from this
     * page carry the same tag.
     */
    private final Object mLoadImageTag = new Object();
    /**
     * Holds the IM requests started here, so onDestroyView can unsubscribe them all at once.
     */
    private final TrimOnAddCompositeSubscription mCompositeSubscription = new TrimOnAddCompositeSubscription();

    private RecyclerView mGroupMemberRecyclerView;
    /**
     * Kept so updateAdapterData can tell it how many leading items are grid cells before the
     * adapter gets the new list.
     */
    private GroupDetailSpanSizeLookup mSpanSizeLookup;
    private GroupConvDetailAdapter mAdapter;
    /**
     * Created once in onViewCreated and reused on every refresh. It is always appended as the last
     * adapter item, which onConvNameChangeEvent relies on when it notifies only the last position.
     */
    private GroupConvDetailSettingsItem mSettingsItem;

    // 侦听群聊信息的成员变化监听器
    private Callback mCallback;

    /**
     * Read from the EXTRA_CONV_ID argument. Zero means missing, and the page is closed.
     */
    private long mConvId;
    /**
     * Stays null until the first fetch succeeds. Every click handler below checks it and does
     * nothing while it is null.
     */
    private ConvBean mConvBean;
    /**
     * Current user's info, taken from ChatUiSdk in onViewCreated. Its userId is compared with the
     * conversation admin to decide admin rights.
     */
    private MyInfoBean mMyInfoBean;

    // 添加群成员
    private final View.OnClickListener mAddMemberOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // When the analytics bridge returns 1 for this click, the handler stops here and
            // nothing else runs.
            if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                return;
            }
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 12227, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            // Does nothing until the conversation has loaded. It then opens the create-group
            // screen with arguments built from the current conversation for adding members.
            if (mConvBean != null) {
                Context context = getContext();
                Bundle bundle = CreateGroupConvFragment.makeAddMemberArgument(mConvBean);
                Intent intent = new Intent(context, CreateGroupConvActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    };

    // 删除群成员
    private final View.OnClickListener mRemoveMemberOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                return;
            }
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 12232, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }

            // Only added to the grid for the admin, see addManageGroupButtons. The delete-members
            // screen receives the conversation as it is, without the null check the add handler
            // makes.
            GroupConvDelMembersActivity.startActivity(GroupConvDetailFragment.this, mConvBean);
        }
    };

    /**
     * Filled from the page switch config in onViewCreated, defaulting to true. When false, no add
     * or remove buttons are shown, no grid slots are reserved for them, and title editing is
     * refused.
     */
    private boolean mCapableOfModifyGroup = false;

    /**
     * Implemented by the host. Each method is called only after the matching server result or
     * local change described in its comment.
     */
    public interface Callback {

        /**
         * 更新群业务信息
         * @param convBean
         */
        void onConvBeanUpdated(ConvBean convBean);

        /**
         * 删除并退出群聊
         */
        void onDeleteAndLeaveGroup();

        /**
         * 群主解散群聊
         */
        void onReleaseGroupMember();
    }

    /**
     * All entry points end here. The Bundle must carry EXTRA_CONV_ID, or processArguments closes
     * the activity.
     */
    public static GroupConvDetailFragment newInstance(Bundle args) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{args}, null, changeQuickRedirect, true, 12208, new Class[]{Bundle.class}, GroupConvDetailFragment.class);
        if (result.isSupported) {
            return (GroupConvDetailFragment) result.result;
        }

        GroupConvDetailFragment fragment = new GroupConvDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 根据会话创建群聊详情页面
     * @param convBean
     * @return fragment
     */
    public static GroupConvDetailFragment newInstance(ConvBean convBean) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{convBean}, null, changeQuickRedirect, true, 12209, new Class[]{ConvBean.class}, GroupConvDetailFragment.class);
        if (result.isSupported) {
            return (GroupConvDetailFragment) result.result;
        }

        // Only the id is stored, not the bean. The full conversation is fetched again in
        // processArguments.
        Bundle bundle = new Bundle();
        bundle.putLong(EXTRA_CONV_ID, convBean.convId);
        return newInstance(bundle);
    }

    @Override
    public Context getPluginContext() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12210, new Class[0], Context.class);
        if (result.isSupported) {
            return (Context) result.result;
        }

        // The hosting activity serves as the context through
        // LifecycleCallbackListener.IGetActivityCallback. updateConvInfo relies on it by passing
        // this fragment to that listener.
        return getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 12211, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }

        // The layout must contain chatui_group_rv_group_members, which initRecyclerView looks up.
        return inflater.inflate(R.layout.chatui_fragment_group_conv_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 12212, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }

        super.onViewCreated(view, savedInstanceState);

        // Read before the recycler and the settings item are built, because both the settings item
        // and the reserved slot count in refreshUiWithData depend on it.
        mCapableOfModifyGroup = ChatUiSdk.getChatUiPageConfigDependency().getPageSwitchConfig("chatui.group.capable_of_modify_group.boolean", true);

        initRecyclerView(view);
        mSettingsItem = new GroupConvDetailSettingsItem();
        mSettingsItem.setCapableOfModifyGroup(mCapableOfModifyGroup);
        mSettingsItem.setCallback(new GroupConvDetailSettingsItem.Callback() {
            /**
             * 修改群组标题
             * @param view
             */
            @Override
            public void modifyGroupConvTitle(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 12233, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                // Title editing is refused outright when group modification is switched off, even
                // if the settings item still forwards the click.
                if (!mCapableOfModifyGroup) {
                    return;
                }

                // 非法参数
                if (mConvBean == null) {
                    return;
                }

                // 打开修改群名称的页面
                GroupConvModifyTitleActivity.startActivity(GroupConvDetailFragment.this, mConvBean);
            }

            /**
             * 转让群主
             * @param view
             */
            @Override
            public void transferGroupConvOwner(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 12234, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                // 非法参数
                if (mConvBean == null) {
                    return;
                }

                // 进入转让群主页面
                GroupConvTransferOwnerActivity.startActivity(GroupConvDetailFragment.this, mConvBean);
            }

            /**
             * 删除并退出群组
             * @param view
             */
            @Override
            public void deleteAndExitGroup(final View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 12235, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // 非法参数
                if (mConvBean == null) {
                    return;
                }

                showDeleteAndLeaveConfirmDialog(view);
            }

            /**
             * 查看所有群成员
             * @param view
             */
            @Override
            public void checkMoreMembers(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 12236, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (mConvBean == null) {
                    return;
                }

                // 更多群成员
                Intent intent = GroupConvMoreMembersActivity.getStartIntent(getActivity(), mConvBean);
                // Started from the activity rather than the fragment, so no result comes back
                // here. A changed member count arrives as an EventBus event instead.
                getActivity().startActivity(intent);
            }

            /**
             * 群名片设置
             * @param view
             */
            @Override
            public void checkGroupNameCard(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 12237, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (mConvBean == null) {
                    return;
                }

                // 群名片
                Intent intent = GroupConvNameCardActivity.getStartIntent(getActivity(), mConvBean);
                getActivity().startActivity(intent);
            }

            @Override
            public void searchHistory(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 12238, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (mConvBean == null) {
                    return;
                }

                // Opens the message search for this conversation with an empty initial keyword.
                SingleSearchActivity.startSeatchMsgRecordForConvActivity(getActivity(), mConvBean.convId, mConvBean.name, "");
            }

            /**
             * 解散群聊
             *
             * @param view
             */
            @Override
            public void releaseGroupMembers(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 12239, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                if (mConvBean == null) {
                    return;
                }
                showReleaseGroupMemberDialog(view);
            }
        });
        // Must be read before processArguments, which closes the page when this is null.
        mMyInfoBean = ChatUiSdk.getMyInfo();

        processArguments();

        // Registered only after setup, so events handled here can assume the adapter and settings
        // item exist. They still ignore events until mConvBean is loaded.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12213, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Pairs with the register call in onViewCreated, so events stop reaching a fragment whose
        // views are gone.
        EventBus.getDefault().unregister(this);

        // Cancels the fetch and leave requests still pending in the composite subscription, so
        // their callbacks do not touch this fragment after its view is destroyed.
        mCompositeSubscription.unsubscribe();
        super.onDestroyView();
    }

    private void initRecyclerView(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 12214, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }

        mGroupMemberRecyclerView = ViewHelper.findView(view, R.id.chatui_group_rv_group_members);
        // The lookup gets the same column count as the layout manager. It can then give the
        // trailing settings item a width different from the member cells.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), CONTACTS_COLUMN_COUNT);
        mSpanSizeLookup = new GroupDetailSpanSizeLookup(CONTACTS_COLUMN_COUNT);
        gridLayoutManager.setSpanSizeLookup(mSpanSizeLookup);
        mGroupMemberRecyclerView.setLayoutManager(gridLayoutManager);

        mAdapter = new GroupConvDetailAdapter(getContext());
        mGroupMemberRecyclerView.setAdapter(mAdapter);
    }

    private void processArguments() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12215, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        Bundle args = getArguments();
        // A missing Bundle is treated like a zero id. Either one, or a missing user, shows a
        // wrong-argument toast and finishes the host activity before any request is made.
        mConvId = (args != null) ? args.getLong(EXTRA_CONV_ID) : 0;
        if (mConvId == 0 || mMyInfoBean == null) {
            ToastUtil.toast(getContext(), R.string.chatui_chat_wrong_argument);
            getActivity().finish();
            return;
        }

        // 获取群聊的数据
        mCompositeSubscription.add(IM.getInstance().fetchConvDetail(mConvId, new CallBackListener<ConvBean>() {
            @Override
            public void onResponse(ConvBean convBean) {
                if (PatchProxy.proxy(new Object[]{convBean}, this, changeQuickRedirect, false, 12240, new Class[]{ConvBean.class}, Void.TYPE).isSupported) {
                    return;
                }

                // A null conversation from the server is handled like an error: toast, then close
                // the page.
                if (convBean != null) {
                    mConvBean = convBean;
                    refreshUiWithData();
                } else {
                    String err = getString(R.string.chatui_chat_wrong_argument);
                    ToastUtil.toast(getActivity(), err);
                    getActivity().finish();
                }
            }

            @Override
            public void onError(IMException exp) {
                if (PatchProxy.proxy(new Object[]{exp}, this, changeQuickRedirect, false, 12241, new Class[]{IMException.class}, Void.TYPE).isSupported) {
                    return;
                }

                // Any fetch error closes the page, since nothing can be shown without the
                // conversation.
                String err = getString(R.string.chatui_chat_wrong_argument);
                ToastUtil.toast(getActivity(), err);
                Logg.w(TAG, err, exp);
                getActivity().finish();
            }
        }));
    }

    /**
     * 用当前会话数据刷新界面
     */
    private void refreshUiWithData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12216, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (mConvBean == null) {
            return;
        }

        // Starts empty and is rebuilt from scratch on every call. The adapter always gets a
        // complete new list, never a change set.
        List<IGroupConvDetailListItem> children = new ArrayList<>(mConvBean.members.size());

        // 查找管理员
        String convAdmin = "";
        if (mConvBean.admin != null) {
            convAdmin = mConvBean.admin;
        }
        //查找是否为管理员
        boolean isAdmin = isGroupAdmin();

        // 固定显示的members总数 群成员数量与预留的按钮预留位置
        int contactsCount = Math.min(mConvBean.members.size(), SHRINKED_CONTACTS_MAX_COUNT - (mCapableOfModifyGroup ? (isAdmin ? 2 : 1) : 0));
        // contactsCount keeps the avatar cells, plus the reserved button slots, within 20. Admin
        // with modification on: 18 avatars plus 2 buttons. Non-admin: 19 plus 1. Switch off: 20
        // avatars. A group of 7 members shows all 7. needMoveAdmin stays true until the admin
        // turns up among the shown members. A null admin is replaced by a non-null default first,
        // so the equals calls below cannot throw.
        boolean needMoveAdmin = true;
        // 取出最大显示的数量
        for (int i = 0; i < contactsCount; i++) {
            // Members keep their server order, except that the admin's item is inserted at index 0
            // so the owner always comes first.
            final ShortUserInfo mShortUserInfo = mConvBean.members.get(i);
            // 判断当前contact的用户是否是管理员
            if (convAdmin.equals(mShortUserInfo.ucid)) {
                // 添加群主
                children.add(0, new GroupConvDetailGroupMemberItem(mShortUserInfo, mLoadImageTag));
                needMoveAdmin = false;
            } else {
                // 添加群成员
                children.add(new GroupConvDetailGroupMemberItem(mShortUserInfo, mLoadImageTag));
            }
        }
        // If the admin lies past the visible cut, the last shown member is dropped and the admin
        // is inserted first, so the count stays the same. Example: 25 members, non-admin viewer,
        // admin at index 22. 19 members are shown, and the 19th is replaced by the admin at the
        // front.
        if (needMoveAdmin && contactsCount < mConvBean.members.size()) {
            for (int i = contactsCount; i < mConvBean.members.size(); i++) {
                final ShortUserInfo mShortUserInfo = mConvBean.members.get(i);
                // 判断当前contact的用户是否是管理员
                if (convAdmin.equals(mShortUserInfo.ucid)) {
                    // 删除最后一个
                    children.remove(children.size()-1);
                    // 添加群主
                    children.add(0, new GroupConvDetailGroupMemberItem(mShortUserInfo, mLoadImageTag));
                }
            }
        }
        // 添加功能按钮
        if (mCapableOfModifyGroup) {
            // 为了实现按钮在RecyclerView中被当作一个item，这里添加了两个假的contact数据
            addManageGroupButtons(children, isAdmin);
        }
        // Adds exactly one empty cell when the count is not a multiple of five. An admin view of 7
        // members gives 7 + 2 = 9 items, padded to 10. A non-admin view of 7 gives 8, padded to 9.
        if (children.size() % CONTACTS_COLUMN_COUNT != 0) {
            children.add(new GroupConvDetailEmptyItem());
        }
        // 保存设置项之前的item数量
        int oldContactsCount = children.size();

        // 设置群信息项
        mSettingsItem.setConvBean(mConvBean);
        // The settings item is updated before being appended, so it shows the admin-only actions
        // and the more-members entry that match this refresh.
        mSettingsItem.setGroupAdmin(isAdmin);
        // The more-members entry is shown only when some members were cut from the grid.
        mSettingsItem.setShowMoreMembers(contactsCount < mConvBean.members.size());
        children.add(mSettingsItem);

        // 更新adapter
        updateAdapterData(children, oldContactsCount);

        // Reached on each refresh, including the one started by an owner transfer. The host can
        // therefore receive onConvBeanUpdated twice for that event.
        if (mCallback != null) {
            mCallback.onConvBeanUpdated(mConvBean);
        }
    }

    private void addManageGroupButtons(List<IGroupConvDetailListItem> children, boolean isAdmin) {
        // The boolean is boxed as a Byte, 1 or 0, for the patch hook; the method itself receives
        // the plain boolean.
        if (PatchProxy.proxy(new Object[]{children, new Byte(isAdmin ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12217, new Class[]{List.class, boolean.class}, Void.TYPE).isSupported) {
            return;
        }

        // 为了实现按钮在RecyclerView中被当作一个item，这里添加了两个假的contact数据
        children.add(new GroupConvDetailManageMemberBtnItem(mAddMemberOnClickListener, R.drawable.chatui_chat_group_detail_settings_add_memeber_btn));
        // Only the admin gets the remove button, matching the extra slot reserved in
        // refreshUiWithData.
        if (isAdmin) {
            children.add(new GroupConvDetailManageMemberBtnItem(mRemoveMemberOnClickListener, R.drawable.chatui_chat_group_detail_settings_remove_memeber_btn));
        }
    }

    /**
     * 更新数据项
     *
     * @param newChildren
     * @param contactsCount contacts成员item的数量
     */
    private void updateAdapterData(List<IGroupConvDetailListItem> newChildren, int contactsCount) {
        if (PatchProxy.proxy(new Object[]{newChildren, new Integer(contactsCount)}, this, changeQuickRedirect, false, 12218, new Class[]{List.class, int.class}, Void.TYPE).isSupported) {
            return;
        }

        // 更新mSpanSizeLookup中成员item的数量
        mSpanSizeLookup.setContactsCount(contactsCount);
        // The span lookup is updated first so that, when the adapter redraws, positions below
        // contactsCount already count as grid cells.
        mAdapter.updateDataList(newChildren);
    }

    /**
     * 判断当前自己是否是群主
     *
     * @return
     */
    private boolean isGroupAdmin() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12219, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        // True only when both the current user and the conversation are loaded, the user id is
        // non-null and it equals the conversation admin. A null admin therefore means no admin
        // rights.
        return mMyInfoBean != null /* 自己的信息已经获取成功 */
                && mConvBean != null /* 会话已经获取成功 */
                && (mMyInfoBean.userId != null)
                && mMyInfoBean.userId.equals(mConvBean.admin) /* 会话管理员是自己 */
                ;
    }

    public void setCallback(Callback callback) {
        // May be set at any time. Every use is null-checked, so events before it is set are simply
        // not reported.
        mCallback = callback;
    }

    /**
     * 监听会话的设置变化eventbus广播回调
     * @param event 修改群名称的通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConvNameChangeEvent(GroupConvChangeTitleEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 12220, new Class[]{GroupConvChangeTitleEvent.class}, Void.TYPE).isSupported) {
            return;
        }

        // Events for other conversations, or events arriving before the first fetch, are ignored.
        if (mConvBean == null || mConvBean.convId != event.convId) {
            return;
        }
        // An empty new title leaves the name unchanged. An equal title causes no redraw and no
        // callback, though a member-count reload can still follow.
        if (!TextUtils.isEmpty(event.newTitle)) {
            if (!TextUtils.equals(mConvBean.name, event.newTitle)) {
                mConvBean.name = event.newTitle;
                mSettingsItem.setConvBean(mConvBean);
                // Only the settings item, always the last adapter position, is redrawn, since a
                // title change does not alter the member grid.
                mAdapter.notifyItemChanged(mAdapter.getItemCount() - 1);
                if (mCallback != null) {
                    mCallback.onConvBeanUpdated(mConvBean);
                }
            }
        }
        // Set when members changed, for example after adding members. The whole conversation is
        // fetched again instead of patched locally.
        if (event.needUpdateNum) {
            //重新获取
            updateConvInfo();
        }
    }

    /**
     * 群主转让
     * @param event 群主转让的通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTranfserOwnerEvent(GroupConvTransferEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 12221, new Class[]{GroupConvTransferEvent.class}, Void.TYPE).isSupported) {
            return;
        }

        if (mConvBean == null || mConvBean.convId != event.convId) {
            return;
        }
        // A transfer to the current admin is a no-op, so nothing is redrawn.
        if (TextUtils.equals(event.newAdminId, mConvBean.admin)) {
            return;
        }
        // Updated locally, without a fetch. refreshUiWithData then moves the new owner to the
        // front and recomputes isGroupAdmin, which can change the buttons and reserved slots.
        mConvBean.admin = event.newAdminId;

        // 显示新的群主是谁
        refreshUiWithData();

        if (mCallback != null) {
            mCallback.onConvBeanUpdated(mConvBean);
        }
    }

    /**
     * 重新拉取会话详情
     */
    private void updateConvInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12222, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // 检索最新状态
        mCompositeSubscription.add(IM.getInstance().fetchConvDetail(mConvBean.convId, new LifecycleCallbackListener<ConvBean>(this) {
            @Override
            public void onResponseImpl(ConvBean convBean) {
                if (PatchProxy.proxy(new Object[]{convBean}, this, changeQuickRedirect, false, 12242, new Class[]{ConvBean.class}, Void.TYPE).isSupported) {
                    return;
                }

                // The callback is bound to this fragment's activity through
                // LifecycleCallbackListener. A null result reaches refreshUiWithData, which
                // returns early without changing the list.
                mConvBean = convBean;
                refreshUiWithData();
            }

            @Override
            public void onErrorImpl(IMException exp) {
                if (PatchProxy.proxy(new Object[]{exp}, this, changeQuickRedirect, false, 12243, new Class[]{IMException.class}, Void.TYPE).isSupported) {
                    return;
                }

                // A failed reload is only logged, and the list keeps its last content.
                Logg.e(TAG, "fail to handle add group member event, convId: "
                        + mConvBean.convId, exp);
            }
        }));

    }

    private void showDeleteAndLeaveConfirmDialog(final View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 12223, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }

        // The view argument is not used. The dialog is built from the fragment context and shown
        // at once.
        Context context = getContext();
        MyAlertDialog alertDialog = new MyAlertDialog(context);
        alertDialog.setMessage(R.string.chatui_group_detail_delete_and_leave_group_prompt);
        alertDialog.setPositiveButton(R.string.chatui_group_detail_ok_btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 12244, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }

                // The request starts before the dialog closes. Its result arrives later through
                // the callback in deleteAndLeaveGroup.
                deleteAndLeaveGroup();
                dialog.dismiss();
            }
        });
        alertDialog.setNegativeButton(R.string.chatui_group_detail_cancel_btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 12245, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }

                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    private void showReleaseGroupMemberDialog(final View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 12224, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }

        Context context = getContext();
        MyAlertDialog alertDialog = new MyAlertDialog(context);
        alertDialog.setMessage(R.string.chatui_group_detail_release_group_member_prompt);
        alertDialog.setPositiveButton(R.string.chatui_release, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 12246, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }

                releaseGroupMember();
                // Reported right after the dismiss request is issued, before the server has
                // answered, so it records the confirmation, not the outcome.
                ChatUiSdk.getChatStatisticalAnalysisDependency().onDismissGroupConvDialogConfirmEvent(mConvBean);
                dialog.dismiss();
            }
        });
        alertDialog.setNegativeButton(R.string.chatui_group_detail_cancel_btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 12247, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }

                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    private void deleteAndLeaveGroup() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12225, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The dialog is only opened with a loaded conversation, but this check guards direct calls
        // as well.
        if (mConvBean == null) {
            return;
        }

        mCompositeSubscription.add(IM.getInstance().deleteAndLeaveGroupConv(mConvBean.convId, new CallBackListener<BaseResponseInfo>() {
            @Override
            public void onResponse(BaseResponseInfo responseInfo) {
                if (PatchProxy.proxy(new Object[]{responseInfo}, this, changeQuickRedirect, false, 12228, new Class[]{BaseResponseInfo.class}, Void.TYPE).isSupported) {
                    return;
                }

                Logg.d(TAG, "deleteAndLeaveGroup.response = " + responseInfo);
                // A null response shows the generic failure text. Any non-null response shows the
                // server's error text, even when it reports success.
                if (responseInfo == null) {
                    ToastUtil.toast(getContext(), R.string.chatui_group_detail_delete_and_leave_group_failed);
                } else {
                    ToastUtil.toast(getContext(), responseInfo.error);

                    // Only errno 0 counts as success and lets the host react, for example by
                    // leaving the chat.
                    if (responseInfo.errno == 0) {
                        if (mCallback != null) {
                            mCallback.onDeleteAndLeaveGroup();
                        }
                    }
                }
            }

            @Override
            public void onError(IMException exp) {
                if (PatchProxy.proxy(new Object[]{exp}, this, changeQuickRedirect, false, 12229, new Class[]{IMException.class}, Void.TYPE).isSupported) {
                    return;
                }

                // The network failure is shown with the local failure text. The conversation id
                // goes into the log for tracing.
                ToastUtil.toast(getContext(), R.string.chatui_group_detail_delete_and_leave_group_failed);
                Logg.e(TAG, "exit group conv failed: convId = " + mConvBean.convId, exp);
            }
        }));
    }

    private void releaseGroupMember(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12226, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (mConvBean == null) {
            return;
        }

        // Collects every member id except the current user's, compared by value with
        // TextUtils.equals.
        List<String> ids = new ArrayList<>(mConvBean.members.size() - 1);
        for (ShortUserInfo member : mConvBean.members) {
            if (TextUtils.equals(mMyInfoBean.userId, member.ucid)) {
                continue;
            }
            ids.add(member.ucid);
        }

        // The server dismisses the group by conversation id alone.
        IM.getInstance().dismissGroupConv(mConvBean.convId, new CallBackListener<BaseResponseInfo>() {
            @Override
            public void onResponse(BaseResponseInfo responseInfo) {
                if (PatchProxy.proxy(new Object[]{responseInfo}, this, changeQuickRedirect, false, 12230, new Class[]{BaseResponseInfo.class}, Void.TYPE).isSupported) {
                    return;
                }

                Logg.d(TAG, "deleteAndLeaveGroup.response = " + responseInfo);
                // Same response handling as leaving the group, but with the dismiss failure text.
                if (responseInfo == null) {
                    ToastUtil.toast(getContext(), R.string.chatui_group_detail_release_group_members_failed);
                } else {
                    ToastUtil.toast(getContext(), responseInfo.error);
                    // The host is told of the dismissal only when errno is 0.
                    if (responseInfo.errno == 0) {
                        if (mCallback != null) {
                            mCallback.onReleaseGroupMember();
                        }
                    }
                }
            }

            @Override
            public void onError(IMException exp) {
                if (PatchProxy.proxy(new Object[]{exp}, this, changeQuickRedirect, false, 12231, new Class[]{IMException.class}, Void.TYPE).isSupported) {
                    return;
                }

                // A failed dismiss leaves the page open and the state unchanged. Only a toast and
                // a log entry result.
                ToastUtil.toast(getContext(), R.string.chatui_group_detail_release_group_members_failed);
                Logg.e(TAG, "exit group conv failed: convId = " + mConvBean.convId, exp);
            }
        });
    }
}
