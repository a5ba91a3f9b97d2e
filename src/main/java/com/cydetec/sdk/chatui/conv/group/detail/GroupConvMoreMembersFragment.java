/*
 * Lists the members of a group conversation in a five-column grid and filters them by a typed
 * keyword. On view creation it reads the conversation id from its arguments, fetches the
 * conversation detail through IM, builds member items with the admin first, and hands them to the
 * adapter. Typing runs an Rx filter over the fetched members on a background scheduler and swaps
 * in search items on the main thread. Clearing the field cancels that search and restores the full
 * list. A search typed before the fetch returns does nothing.
 */
package com.cydetec.sdk.chatui.conv.group.detail;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseFragment;
import com.cydetec.sdk.chatui.contacts.ui.ContactsOperationCallback;
import com.cydetec.sdk.chatui.contacts.ui.ContactsOperationCallbackImpl;
import com.cydetec.sdk.chatui.conv.bean.MyInfoBean;
import com.cydetec.sdk.chatui.conv.chat.LifecycleCallbackListener;
import com.cydetec.sdk.chatui.conv.group.detail.listitem.GroupConvDetailEmptyItem;
import com.cydetec.sdk.chatui.conv.group.detail.listitem.GroupConvDetailGroupMemberItem;
import com.cydetec.sdk.chatui.conv.group.detail.listitem.GroupConvMoreMembersSearchItem;
import com.cydetec.sdk.chatui.conv.group.detail.listitem.IGroupConvDetailListItem;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.ImeHelper;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class GroupConvMoreMembersFragment extends ChatUiBaseFragment implements LifecycleCallbackListener.IGetActivityCallback {

    /**
     * Used both as the grid's span count and as the row width when padding the member list.
     */
    private static final int CONTACTS_COLUMN_COUNT = 5;

    private ContactsOperationCallback mContactsOperationCallback;

    private RecyclerView mGroupMemberRecyclerView;

    private ImeHelper mImeHelper;

    /**
     * One shared tag object passed to every member item built here.
     */
    private final Object mLoadImageTag = new Object();

    /**
     * Stays null until fetchConvDetail responds; the text watcher checks for this before restoring
     * the list.
     */
    private List<IGroupConvDetailListItem> mGrouMembersListItems;
    /**
     * Reused across searches: cleared when each search subscribes, filled by onNext, and shown on
     * completion.
     */
    private List<IGroupConvDetailListItem> mSearchListItems = new ArrayList<>();
    /**
     * Only the latest search is kept here, so starting a new one or clearing the text cancels the
     * previous one.
     */
    private Subscription mSearchSubscription;

    private EditText mSearchInputEt;
    private ImageView mSearchDeleteIv;
    private TextView mSearchHintTv;

    private GroupConvDetailAdapter mAdapter;
    private GroupDetailSpanSizeLookup mSpanSizeLookup;
    private MyInfoBean mMyInfoBean;

    /**
     * Holds the detail fetch so that onDestroyView can cancel it before the callback reaches a
     * destroyed view.
     */
    private final TrimOnAddCompositeSubscription mCompositeSubscription = new TrimOnAddCompositeSubscription();
    private ConvBean mConvBean;
    private long mConvId;

    public GroupConvMoreMembersFragment() {
    }

    /**
     * The bundle must contain the conversation id under the key read in processArguments;
     * otherwise the host activity is finished.
     */
    public static GroupConvMoreMembersFragment newInstance(Bundle bundle) {
        GroupConvMoreMembersFragment groupConvMoreMembersFragment = new GroupConvMoreMembersFragment();
        groupConvMoreMembersFragment.setArguments(bundle);
        return groupConvMoreMembersFragment;
    }

    /**
     * Packs only the conversation id; no member count is passed on this path.
     */
    public static GroupConvMoreMembersFragment newInstance(ConvBean convBean) {
        Bundle bundle = new Bundle();
        bundle.putLong("com.cydetec.sdk.chatui.conv.group.convId", convBean.convId);
        return newInstance(bundle);
    }

    /**
     * The plugin context is simply the host activity, so it is null once the fragment is detached.
     */
    @Override
    public Context getPluginContext() {
        return getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chatui_fragment_group_conv_more_members, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mImeHelper = new ImeHelper(getActivity());
        ContactsOperationCallback contactsOperationCallback = new ContactsOperationCallbackImpl(getActivity());
        mContactsOperationCallback = contactsOperationCallback;

        initRecyclerView(view);

        mSearchInputEt = ViewHelper.findView(view, R.id.more_members_search_input_et);
        mSearchDeleteIv = ViewHelper.findView(view, R.id.more_members_search_delete_iv);
        mSearchHintTv = ViewHelper.findView(view, R.id.more_members_search_hint_tv);
        // Tapping the search bar swaps the hint for the input field and delete icon and opens the
        // keyboard on the field.
        ViewHelper.findView(view, R.id.chatui_layout_more_members_search_contacts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSearchInputEt.setVisibility(View.VISIBLE);
                mSearchDeleteIv.setVisibility(View.VISIBLE);
                mSearchHintTv.setVisibility(View.GONE);
                mImeHelper.showIme(mSearchInputEt);
            }
        });
        mSearchDeleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text triggers afterTextChanged, which cancels any running search
                // and puts the full member list back.
                mSearchInputEt.setText("");
                mSearchInputEt.setVisibility(View.GONE);
                mSearchDeleteIv.setVisibility(View.GONE);
                mSearchHintTv.setVisibility(View.VISIBLE);
                mImeHelper.hideIme();
            }
        });
        mSearchInputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Each non-empty change starts a new search; doSearch cancels the one still
                // running, so only the latest keyword's results reach the adapter.
                if (!TextUtils.isEmpty(s)) {
                    mSearchDeleteIv.setVisibility(View.VISIBLE);
                    doSearch(s.toString());
                } else {
                    mSearchDeleteIv.setVisibility(View.GONE);
                    // A search still running would put its results over the full list.
                    if (mSearchSubscription != null) {
                        mSearchSubscription.unsubscribe();
                    }
                    // members are not loaded yet
                    if (mGrouMembersListItems == null) {
                        return;
                    }
                    // The full list's size, including any padding item, is passed as the count to
                    // the span lookup.
                    updateAdapterData(mGrouMembersListItems, mGrouMembersListItems.size());
                }
            }
        });
        mSearchInputEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter only hides the keyboard; searching already happens on every text change.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    mImeHelper.hideIme();
                }
                // Returning false leaves the key event to the EditText's normal handling.
                return false;
            }
        });

        mMyInfoBean = ChatUiSdk.getMyInfo();

        processArguments();
    }

    @Override
    public void onDestroyView() {
        mCompositeSubscription.unsubscribe();
        super.onDestroyView();
    }

    private void initRecyclerView(View view) {
        mGroupMemberRecyclerView = ViewHelper.findView(view, R.id.chatui_group_rv_group_members);
        // Any touch on the grid hides the keyboard; returning false lets scrolling and item clicks
        // proceed.
        mGroupMemberRecyclerView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mImeHelper.hideIme();
                return false;
            }
        });
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), CONTACTS_COLUMN_COUNT);
        // The span lookup is kept so that each data swap can also update its count.
        mSpanSizeLookup = new GroupDetailSpanSizeLookup(CONTACTS_COLUMN_COUNT);
        layoutManager.setSpanSizeLookup(mSpanSizeLookup);
        mGroupMemberRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new GroupConvDetailAdapter(getContext());
        mGroupMemberRecyclerView.setAdapter(mAdapter);
    }

    private void processArguments() {
        Bundle bundle = getArguments();
        // A missing id reads as 0 and is treated the same as a missing bundle.
        mConvId = bundle != null ? bundle.getLong("com.cydetec.sdk.chatui.conv.group.convId") : 0;

        if (bundle == null || mConvId == 0) {
            ToastUtil.toast(getContext(), R.string.chatui_chat_wrong_argument);
            getActivity().finish();
            return;
        }

        // The callback is added to the composite subscription, so it is not delivered after
        // onDestroyView unsubscribes it.
        mCompositeSubscription.add(IM.getInstance().fetchConvDetail(mConvId, new CallBackListener<ConvBean>() {

            @Override
            public void onResponse(ConvBean convBean) {
                // A null detail is treated like a bad argument: toast and close the host activity.
                if (convBean != null) {
                    mConvBean = convBean;
                    generateMemberListWithData();
                    updateAdapterData(mGrouMembersListItems, mGrouMembersListItems.size());
                } else {
                    String message = getString(R.string.chatui_chat_wrong_argument);
                    ToastUtil.toast(getActivity(), message);
                    getActivity().finish();
                }
            }

            @Override
            public void onError(IMException e) {
                String message = getString(R.string.chatui_chat_wrong_argument);
                ToastUtil.toast(getActivity(), message);
                Logg.w(TAG, message, e);
                getActivity().finish();
            }
        }));
    }

    /**
     * Rebuilds the member items from mConvBean, so mConvBean must already be set by the fetch
     * callback.
     */
    private void generateMemberListWithData() {
        mGrouMembersListItems = new ArrayList<>(mConvBean.members.size());
        String convAdminUCId = mConvBean.admin != null ? mConvBean.admin : "";
        for (int i = 0, len = mConvBean.members.size(); i < len; i++) {
            ShortUserInfo memberBean = mConvBean.members.get(i);
            // A member whose ucid equals the admin id is inserted at index 0 and the rest keep
            // their order. For members A, B(admin), C the list becomes B, A, C.
            if (convAdminUCId.equals(memberBean.ucid)) {
                mGrouMembersListItems.add(0, new GroupConvDetailGroupMemberItem(memberBean, mLoadImageTag));
            } else {
                mGrouMembersListItems.add(new GroupConvDetailGroupMemberItem(memberBean, mLoadImageTag));
            }
        }
        // At most one padding item is appended, whatever the remainder. For example, 7 members
        // gives 7 % 5 = 2, so one empty item is added and the list holds 8 items; 10 members gives
        // 0, so none is added.
        if (mGrouMembersListItems.size() % CONTACTS_COLUMN_COUNT != 0) {
            mGrouMembersListItems.add(new GroupConvDetailEmptyItem());
        }
    }

    /**
     * Updates the span lookup's count before swapping the adapter's list.
     */
    private void updateAdapterData(List<IGroupConvDetailListItem> items, int count) {
        mSpanSizeLookup.setContactsCount(count);
        mAdapter.updateDataList(items);
    }

    private void doSearch(String keyword) {
        // mConvBean is set only by the fetch callback, so text typed before then produces no
        // search.
        if (null == mConvBean) {
            return;
        }
        // The keyword is lowercased once here, and each matcher lowercases its field, so matching
        // ignores case. For example, "li" matches a name "Li Na" or a pinyin "LINA".
        final String lowerCaseKeyword = keyword.toLowerCase();
        // Filtering runs on the computation scheduler. Matches are delivered to the main thread
        // and collected there. A search still running is cancelled first.
        if (mSearchSubscription != null) {
            mSearchSubscription.unsubscribe();
        }
        // A member is kept if the keyword is a substring of its name, name pinyin or org, checked
        // in that order; empty fields never match.
        mSearchSubscription = Observable.from(mConvBean.members)
                .subscribeOn(Schedulers.computation())
                .filter(new Func1<ShortUserInfo, Boolean>() {
                    @Override
                    public Boolean call(ShortUserInfo shortUserInfo) {
                        return matchName(shortUserInfo, lowerCaseKeyword)
                                || matchNamePinYin(shortUserInfo, lowerCaseKeyword)
                                || matchOrg(shortUserInfo, lowerCaseKeyword);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // This runs on the thread that subscribes, which is the UI thread from
                        // afterTextChanged, so the previous results are cleared before any new
                        // match arrives.
                        mSearchListItems.clear();
                    }
                })
                .subscribe(new Subscriber<ShortUserInfo>() {
                    @Override
                    public void onCompleted() {
                        // Search results pass 0 as the count, unlike the full list, which passes
                        // its size; the adapter is then told that all of its data changed.
                        updateAdapterData(mSearchListItems, 0);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ShortUserInfo shortUserInfo) {
                        // Each match becomes a search item wired to the contacts operation
                        // callback. Its boolean flag is true only when the member's type is 2 or
                        // 3.
                        mSearchListItems.add(new GroupConvMoreMembersSearchItem(shortUserInfo,
                                mContactsOperationCallback,
                                shortUserInfo.type == 2 || shortUserInfo.type == 3));
                    }
                });
    }

    /**
     * The three matchers share one rule: a null or empty field returns false, and otherwise the
     * lowercased field must contain the already-lowercased keyword.
     */
    private boolean matchName(ShortUserInfo bean, String keyword) {
        String name = bean.name;
        return !TextUtils.isEmpty(name) && name.toLowerCase().contains(keyword);
    }

    private boolean matchNamePinYin(ShortUserInfo bean, String keyword) {
        String namePinYin = bean.namePinyin;
        return !TextUtils.isEmpty(namePinYin) && namePinYin.toLowerCase().contains(keyword);
    }

    private boolean matchOrg(ShortUserInfo bean, String keyword) {
        String org = bean.org;
        return !TextUtils.isEmpty(org) && org.toLowerCase().contains(keyword);
    }

}
