/*
 * Shows one of three contact lists in an expandable list, chosen by the integer "flag" argument: 0
 * loads the organisation's contact groups (local copy first, then remote), 1 loads an account
 * list, and 2 loads conversation groups. Each fetch method adds its subscription to mSubscriptions
 * and passes a callback. On success the callback converts the result through ContactsListHelper
 * and gives the items to mContactsListAdapter. EventBus events either refetch conversation groups
 * at once or set isFetchFromServer so that onResume refetches the organisation groups. Pending
 * fetches are cancelled and the event registration is dropped in onDestroyView.
 */
package com.cydetec.sdk.chatui.contacts.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.CommonSdk;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseFragment;
import com.cydetec.sdk.chatui.contacts.group.ContactGroupManager;
import com.cydetec.sdk.chatui.contacts.group.event.ContactGroupEvent;
import com.cydetec.sdk.chatui.contacts.ui.listitem.IContactListItem;
import com.cydetec.sdk.chatui.conv.bean.MyInfoBean;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.bean.AccountListBean;
import com.cydetec.sdk.im.bean.ContactsInfo;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.event.FollowSettingEvent;
import com.cydetec.sdk.im.event.GroupConvChangeTitleEvent;
import com.cydetec.sdk.im.event.GroupConvTransferEvent;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.ContactGroupListResult;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;

public class ContactsListFragment extends ChatUiBaseFragment {
    private String orgName;
    private String orgCode;
    private ContactsOperationCallback mCallback;
    /**
     * Mode set once in onViewCreated: 0, 1 or 2; any other value fetches nothing. Every fetch
     * method checks this value again, so a fetch called for the wrong mode does nothing.
     */
    private int flag;
    private ContactsListAdapter mContactsListAdapter;
    /**
     * Collects the subscriptions of in-flight fetches so that onDestroyView can cancel them
     * together.
     */
    private TrimOnAddCompositeSubscription mSubscriptions = new TrimOnAddCompositeSubscription();
    /**
     * 是否在onResume时从服务器重新拉取的标记位
     */
    private boolean isFetchFromServer = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chatui_fragment_new_contacts_main, container, false);
    }

    @Override
    public Context getPluginContext() {
        return getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Built before any fetch starts, because every update method passes mCallback to the
        // ContactsListHelper converters.
        mCallback = new ContactsOperationCallbackImpl(getActivity());

        ExpandableListView expandableListView = ViewHelper.findView(view, R.id.expandable_list_view_contacts_list);
        mContactsListAdapter = new ContactsListAdapter(getActivity());
        expandableListView.setAdapter(mContactsListAdapter);
        // The adapter doubles as the child-click listener, so clicks are handled by the same
        // object that holds the items.
        expandableListView.setOnChildClickListener(mContactsListAdapter);

        // 根据不同的Flag 拉取不同的联系人列表
        Bundle args = getArguments();
        // Requires arguments containing "flag" as an Integer; null arguments or a missing key make
        // this line throw a NullPointerException when unboxing.
        flag = (Integer) args.get("flag");
        Logg.i(TAG, "ContactFragment flag = " + flag);
        // The first load starts before EventBus registration, so an event posted during this call
        // is not received.
        dispatchFetch(flag);


        // Paired with the unregister in onDestroyView, so events are received only while the view
        // exists.
        EventBus.getDefault().register(this);
    }

    /**
     * 用于设置操作后的界面自动刷新
     */
    @Override
    public void onResume() {
        super.onResume();
        Logg.i(TAG, "NewContactListFragment :" + flag + " onResume");
        // Only mode 0 consumes the refresh mark. In modes 1 and 2 the mark may be set by events
        // but is never read. Clearing it after the fetch starts means several events before one
        // resume cause only one refetch.
        if (isFetchFromServer && flag == 0) {
            fetchAllGroupList();
            isFetchFromServer = false;
        }
    }

    private void dispatchFetch(int flag) {
        switch (flag) {
            case 0:
                // If my info or its org part is missing, orgName and orgCode stay null and are
                // passed on as null to the fetch and the converter.
                MyInfoBean myInfoBean = ChatUiSdk.getMyInfo();
                if (myInfoBean != null && myInfoBean.userOrgBean != null) {
                    orgName = myInfoBean.userOrgBean.orgName;
                    orgCode = myInfoBean.userOrgBean.orgCode;
                }
                // The local load shows cached groups quickly, and the remote load follows. Each
                // response passes a full converted list to updateList, so the list shown comes
                // from whichever callback runs last.
                fetchLocalGroupList();
                fetchAllGroupList();
                break;
            case 1:
                fetchSubscriptionList();
                break;
            case 2:
                fetchConvGroupList();
                break;
            default:
                break;
        }
    }

    private void fetchAllGroupList() {
        if (flag == 0) {
            // orgCode selects the organisation whose groups are fetched; the result goes to
            // mAllGroupCallback.
            Subscription subscription = IM.getInstance().fetchContactsGroup(orgCode, mAllGroupCallback);
            mSubscriptions.add(subscription);
        }
    }

    private void fetchLocalGroupList() {
        if (flag == 0) {
            Subscription subscription = ContactGroupManager.getLocalContactGroup(mFetchContactsGroupLocalCallback);
            mSubscriptions.add(subscription);
        }
    }


    private void fetchSubscriptionList() {
        if (flag == 1) {
            Subscription subscription = IM.getInstance().fetchAccountList(mSubscriptionCallback);
            mSubscriptions.add(subscription);
        }
    }

    private void fetchConvGroupList() {
        if (flag == 2) {
            // Conversation groups come from fetchContacts, and mFetchConvGroupCallback converts
            // them with convertConvGroupList.
            Subscription subscription = IM.getInstance().fetchContacts(mFetchConvGroupCallback);
            mSubscriptions.add(subscription);
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        // Cancels any fetch still pending so its callback cannot update an adapter whose view is
        // gone. The container is then replaced with a new one, so fetches started after the view
        // is recreated have a fresh container to join.
        mSubscriptions.unsubscribe();
        mSubscriptions = new TrimOnAddCompositeSubscription();
        super.onDestroyView();
    }

    // callback
    private final CallBackListener<ContactsInfo> mAllGroupCallback = new CallBackListener<ContactsInfo>() {
        @Override
        public void onResponse(ContactsInfo contactsInfo) {
            updateAllContactsGroupInfo(contactsInfo);
        }

        @Override
        public void onError(IMException e) {
            // The error toast is shared by the organisation, local and conversation-group fetches.
            // The account-list fetch logs its error without a toast.
            Toast.makeText(getContext(), R.string.chatui_contacts_fail_to_get_contacts_list, Toast.LENGTH_SHORT).show();
            Logg.e(TAG, "fetchFollowCallback.onError", e);
        }
    };
    private final CallBackListener<ContactGroupListResult> mFetchContactsGroupLocalCallback = new CallBackListener<ContactGroupListResult>() {
        @Override
        public void onResponse(ContactGroupListResult contactsInfo) {
            updateContactsGroupInfo(contactsInfo);
            Logg.i(TAG, "mFetchContactsGroupLocalCallback.onResponse, contactsInfo: %s", contactsInfo);
        }

        @Override
        public void onError(IMException e) {
            Toast.makeText(getContext(), R.string.chatui_contacts_fail_to_get_contacts_list, Toast.LENGTH_SHORT).show();
            Logg.e(TAG, "mFetchContactsGroupLocalCallback.onError", e);
        }
    };
    private final CallBackListener<AccountListBean> mSubscriptionCallback = new CallBackListener<AccountListBean>() {
        @Override
        public void onResponse(AccountListBean accountListBean) {
            // A null account list is skipped, which leaves the current items in place. The other
            // callbacks pass their result on without this check.
            if (accountListBean != null) {
                updateSubscriptionInfo(accountListBean);
            }
            Logg.i(TAG, "fetchSubscription.onResponse, Subscription: %s", accountListBean);
        }

        @Override
        public void onError(IMException e) {
            Logg.e(TAG, "queryfetchSubscription error", e);
        }
    };
    private final CallBackListener<ContactsInfo> mFetchConvGroupCallback = new CallBackListener<ContactsInfo>() {
        @Override
        public void onResponse(ContactsInfo contactsInfo) {
            updateConvGroupInfo(contactsInfo);
            Logg.i(TAG, "fetchConvGroup.onResponse, contactsInfo: %s", contactsInfo);
        }

        @Override
        public void onError(IMException e) {
            Toast.makeText(getContext(), R.string.chatui_contacts_fail_to_get_contacts_list, Toast.LENGTH_SHORT).show();
            Logg.e(TAG, "fetchConvGroup.onError", e);
        }
    };

    private void updateSubscriptionInfo(AccountListBean bean) {
        // Pretty-printed JSON is built only in debug builds, which avoids the serialisation cost
        // in release builds.
        if (CommonSdk.getDependency().isDebug()) {
            String json = JsonUtil.toPrettyJsonString(bean);
            Logg.i(TAG, "contact info: " + json);
        }
        List<IContactListItem> contactListItems = ContactsListHelper.convertSubscriptionList(bean, mCallback);
        mContactsListAdapter.updateList(contactListItems);
    }

    private void updateAllContactsGroupInfo(ContactsInfo contactsInfo) {
        if (CommonSdk.getDependency().isDebug()) {
            String json = JsonUtil.toPrettyJsonString(contactsInfo);
            Logg.i(TAG, "contact info: " + json);
        }
        // orgName is passed so that the converter can label the organisation's entry; it is null
        // when my info had no org part.
        List<IContactListItem> contactListItems = ContactsListHelper.convertAllContactsGroupList(orgName, contactsInfo, mCallback);
        mContactsListAdapter.updateList(contactListItems);
    }

    private void updateContactsGroupInfo(ContactGroupListResult listResult) {
        if (CommonSdk.getDependency().isDebug()) {
            String json = JsonUtil.toPrettyJsonString(listResult);
            Logg.i(TAG, "contact info: " + json);
        }
        // Only group_categories of the local result is converted; other fields of the result are
        // logged but not shown.
        List<IContactListItem> contactListItems = ContactsListHelper.convertGroupContactsList(listResult.group_categories, mCallback);
        mContactsListAdapter.updateList(contactListItems);
    }

    private void updateConvGroupInfo(ContactsInfo contactsInfo) {
        if (CommonSdk.getDependency().isDebug()) {
            String json = JsonUtil.toPrettyJsonString(contactsInfo);
            Logg.i(TAG, "contact info: " + json);
        }
        List<IContactListItem> dataList = ContactsListHelper.convertConvGroupList(contactsInfo, mCallback);
        mContactsListAdapter.updateList(dataList);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConvNameChangeEvent(GroupConvChangeTitleEvent event) {
        // Refetches the whole conversation-group list and does not patch the single title.
        // fetchConvGroupList does nothing unless flag is 2.
        Logg.i(TAG, "GroupConvChangeTitleEvent: convId: %d, newTitle: %s", event.convId, event.newTitle);
        // 刷新列表即可
        fetchConvGroupList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTranfserOwnerEvent(GroupConvTransferEvent event) {
        // Same full refetch as for a title change, so the new owner shows in mode 2 only.
        Logg.i(TAG, "GroupConvTransferEvent: convId: %d, newAdmin: %s", event.convId, event.newAdminId);
        // 刷新列表即可
        fetchConvGroupList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowStatusChangeEvent(FollowSettingEvent event) {
        Logg.i(TAG, "FollowSettingEvent");
        // Deferred and not refetched here: the list reloads on the next onResume, and only when
        // flag is 0.
        isFetchFromServer = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContactGroupChangeEvent(ContactGroupEvent event) {
        Logg.i(TAG, "onContactGroupChangeEvent");
        // Marks the organisation groups for reload on the next resume, so edits to contact groups
        // made on another screen appear when the user returns.
        isFetchFromServer = true;
    }
}
