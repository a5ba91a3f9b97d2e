package com.cydetec.sdk.chatui.conv.group.create;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.chat.chatintent.ChatFragmentExtrasBuilder;
import com.cydetec.sdk.chatui.conv.group.create.search.CreateGroupSearchContactsFragment;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.ConvCreateBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Puts a group together: the user searches followed contacts and colleagues and ticks them; the
 * confirm button creates the group conversation with them (type 2) and opens it, or, for an
 * existing group, adds them to it. The group's present members are ticked and locked.
 */
public class CreateGroupConvFragment extends Fragment implements CreateGroupContactsListCallback {
    public static final int CONV_TYPE_GROUP = 2;
    private static final String ARG_SELECTED = "create_group_selected";
    private static final String ARG_CONV = "create_group_add_to_conv";

    private final Map<String, ShortUserInfo> mSelected = new LinkedHashMap<>();
    private final List<String> mLocked = new ArrayList<>();
    private final TrimOnAddCompositeSubscription mSubscriptions = new TrimOnAddCompositeSubscription();
    private ConvBean mAddToConv;
    private CreateGroupSearchContactsFragment mSearchFragment;
    private TextView mConfirmView;

    /** A new group, with these users already chosen (may be null). */
    public static Bundle makeCreateGroupArgument(ArrayList<ShortUserInfo> selected) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(ARG_SELECTED, selected == null ? new ArrayList<ShortUserInfo>() : selected);
        return bundle;
    }

    /** New members for this group. */
    public static Bundle makeAddMemberArgument(ConvBean convBean) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_CONV, convBean);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        mAddToConv = args.getParcelable(ARG_CONV);
        if (mAddToConv != null && mAddToConv.members != null) {
            for (ShortUserInfo member : mAddToConv.members) {
                mLocked.add(member.ucid);
            }
        }
        ArrayList<ShortUserInfo> selected = (savedInstanceState != null ? savedInstanceState : args)
                .getParcelableArrayList(ARG_SELECTED);
        if (selected != null) {
            for (ShortUserInfo user : selected) {
                mSelected.put(user.ucid, user);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chatui_fragment_create_group_conv, container, false);
        ((TextView) view.findViewById(R.id.chatui_group_create_title)).setText(mAddToConv == null
                ? R.string.chatui_group_create_title : R.string.chatui_group_add_member_title);
        mConfirmView = view.findViewById(R.id.chatui_group_create_confirm);
        mConfirmView.setOnClickListener(v -> confirm());
        mSearchFragment = new CreateGroupSearchContactsFragment();
        mSearchFragment.setCallback(this);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.chatui_group_create_search_container, mSearchFragment).commitNow();
        EditText searchInput = view.findViewById(R.id.chatui_group_create_search_input);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mSearchFragment.performSearch(getContext(), s.toString().trim());
            }
        });
        updateConfirm();
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(ARG_SELECTED, new ArrayList<>(mSelected.values()));
    }

    @Override
    public void onDestroyView() {
        mSubscriptions.unsubscribe();
        super.onDestroyView();
    }

    @Override
    public boolean isUserSelected(ShortUserInfo userInfo) {
        return mSelected.containsKey(userInfo.ucid);
    }

    @Override
    public boolean isUserSelectionLocked(ShortUserInfo userInfo) {
        return mLocked.contains(userInfo.ucid);
    }

    @Override
    public void onUserSelectionChanged(ShortUserInfo userInfo, boolean isSelected, int listItemType) {
        if (isSelected) {
            mSelected.put(userInfo.ucid, userInfo);
        } else {
            mSelected.remove(userInfo.ucid);
        }
        updateConfirm();
        if (mSearchFragment != null) {
            mSearchFragment.onSelectionStatusChanged(userInfo, isSelected, listItemType);
        }
    }

    public List<String> getSelectedUserIds() {
        return new ArrayList<>(mSelected.keySet());
    }

    private void updateConfirm() {
        mConfirmView.setText(getString(R.string.chatui_group_create_confirm, mSelected.size()));
        mConfirmView.setEnabled(!mSelected.isEmpty());
    }

    private void confirm() {
        if (mSelected.isEmpty()) {
            return;
        }
        mConfirmView.setEnabled(false);
        if (mAddToConv != null) {
            mSubscriptions.add(IM.getInstance().addConvMembers(mAddToConv.convId, getSelectedUserIds(),
                    new CallBackListener<BaseResponseInfo>() {
                        @Override
                        public void onResponse(BaseResponseInfo response) {
                            finish();
                        }

                        @Override
                        public void onError(IMException e) {
                            failed();
                        }
                    }));
            return;
        }
        mSubscriptions.add(IM.getInstance().createConv(getSelectedUserIds(), CONV_TYPE_GROUP,
                new CallBackListener<ConvCreateBean>() {
                    @Override
                    public void onResponse(ConvCreateBean response) {
                        if (response == null || response.data == null) {
                            failed();
                            return;
                        }
                        if (getActivity() != null) {
                            ChatUiSdk.getChatJumpActivityDependency().jumpToChatActivity(getActivity(),
                                    new ChatFragmentExtrasBuilder().convId(response.data.convId).get());
                        }
                        finish();
                    }

                    @Override
                    public void onError(IMException e) {
                        failed();
                    }
                }));
    }

    private void failed() {
        if (getContext() != null) {
            ToastUtil.toast(getContext(), R.string.chatui_group_create_failed);
            updateConfirm();
        }
    }

    private void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
