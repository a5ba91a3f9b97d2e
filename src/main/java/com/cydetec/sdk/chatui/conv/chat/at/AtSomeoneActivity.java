/*
 * Shows a plain ListView backed by an ArrayAdapter of member names, filled asynchronously from the
 * IM member list of the conversation id in the intent. mMembers and the adapter are filled
 * together in one loop, so a row's position indexes the matching ShortUserInfo. Tapping a row
 * returns that member in the result intent and finishes; the member request is held in a composite
 * subscription released in onDestroy.
 */
package com.cydetec.sdk.chatui.conv.chat.at;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the group member to mention: lists the conversation's members but the user, and answers RESULT_OK
 * with the chosen one's ShortUserInfo.
 */
public class AtSomeoneActivity extends ChatUiBaseActivity {
    public static final String EXTRA_CONV_ID = "com.cydetec.sdk.chatui.chat.convId";
    public static final String EXTRA_USER_INFO_TO_AT = "com.cydetec.sdk.chatui.conv.chat.at.user_info_to_at";

    private final TrimOnAddCompositeSubscription mSubscriptions = new TrimOnAddCompositeSubscription();
    /**
     * Parallel to the adapter's names: index i of both is the same member, which the row click
     * relies on.
     */
    private final List<ShortUserInfo> mMembers = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.chatui_at_someone_title);
        ListView listView = new ListView(this);
        setContentView(listView);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra(EXTRA_USER_INFO_TO_AT, mMembers.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        // A missing extra gives conversation id 0, which is still sent to the request.
        long convId = getIntent().getLongExtra(EXTRA_CONV_ID, 0);
        mSubscriptions.add(IM.getInstance().fetchConvMemberList(convId, new CallBackListener<List<ShortUserInfo>>() {
            @Override
            public void onResponse(List<ShortUserInfo> members) {
                // Both lists are emptied first so a repeated callback replaces rather than
                // appends, keeping their indexes aligned.
                mMembers.clear();
                mAdapter.clear();
                // Without my info myUserId is null, and TextUtils.equals(null, null) is true, so a
                // member whose ucid is null is then left out as well.
                String myUserId = ChatUiSdk.getMyInfo() != null ? ChatUiSdk.getMyInfo().userId : null;
                if (members != null) {
                    for (ShortUserInfo member : members) {
                        if (!TextUtils.equals(member.ucid, myUserId)) {
                            mMembers.add(member);
                            mAdapter.add(member.name);
                        }
                    }
                }
            }

            @Override
            public void onError(IMException e) {
                ToastUtil.toast(AtSomeoneActivity.this, R.string.chatui_at_someone_members_failed);
            }
        }));
    }

    @Override
    protected void onDestroy() {
        // Cancels the member request along with the screen, so its callback does not fill the list
        // of a destroyed activity.
        mSubscriptions.unsubscribe();
        super.onDestroy();
    }
}
