/*
 * Shows the full results of one kind of search, or the matching messages of one conversation, and
 * searches again on every edit of its input. The two static starters put the type, the keyword
 * and, for one conversation, its id into the intent. onCreate reads these once into mType and
 * mConvId, so the kind of search is fixed for the activity's life. performSearch starts a new
 * generation in the SearchContext, picks one IM call by mType, and wraps the reply in answer.
 * answer turns the reply into rows through a Converter and updates the adapter only while that
 * generation is still current.
 */
package com.cydetec.sdk.chatui.contacts.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.contacts.search.listitem.IContactSearchResultListItem;
import com.cydetec.sdk.chatui.contacts.search.listitem.MsgRecordTotalTwoLineItem;
import com.cydetec.sdk.chatui.contacts.ui.ContactsOperationCallback;
import com.cydetec.sdk.chatui.contacts.ui.ContactsOperationCallbackImpl;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.im.bean.IMSearchBean;
import com.cydetec.sdk.im.bean.MsgRecordSearchBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The full result of one kind of search ("type_contacts", "type_group", "type_account",
 * "type_history", "type_uc"), or the message records of one conversation: the "more" of the total
 * search, searching again as the keyword changes.
 */
public class SingleSearchActivity extends ChatUiBaseActivity {
    private static final String EXTRA_TYPE = "search_type";
    private static final String EXTRA_KEYWORD = "search_keyword";
    private static final String EXTRA_CONV_ID = "search_conv_id";
    private static final String EXTRA_CONV_NAME = "search_conv_name";
    public static final String TYPE_CONV_HISTORY = "type_conv_history";

    /**
     * Also handed to the adapter; performSearch moves it to a new generation for each keyword, and
     * answer's callbacks compare their own generation against it.
     */
    private final SearchContext mSearchContext = new SearchContext();
    /**
     * Holds the IM calls of the current keyword; cleared at the start of each performSearch and
     * unsubscribed in onDestroy.
     */
    private final TrimOnAddCompositeSubscription mSubscriptions = new TrimOnAddCompositeSubscription();
    private ContactSearchResultAdapter mAdapter;
    private ContactsOperationCallback mOperationCallback;
    /**
     * One of the type strings or TYPE_CONV_HISTORY; it is null if the intent lacks it, and convert
     * then routes that to its default branch.
     */
    private String mType;
    /**
     * Read only for TYPE_CONV_HISTORY; it is 0 when the intent carries no conversation id.
     */
    private long mConvId;

    /**
     * Opens the search of one kind; a type that is not one of the strings tested in performSearch
     * and convert ends in convert's message record branch.
     */
    public static void startSingleSeatchActivity(Context context, String type, String keyword) {
        context.startActivity(new Intent(context, SingleSearchActivity.class)
                .putExtra(EXTRA_TYPE, type).putExtra(EXTRA_KEYWORD, keyword));
    }

    /**
     * Opens the message search inside the single conversation given by convId.
     */
    public static void startSeatchMsgRecordForConvActivity(Context context, long convId, String convName, String keyword) {
        context.startActivity(new Intent(context, SingleSearchActivity.class).putExtra(EXTRA_TYPE, TYPE_CONV_HISTORY)
                .putExtra(EXTRA_CONV_ID, convId).putExtra(EXTRA_CONV_NAME, convName).putExtra(EXTRA_KEYWORD, keyword));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_activity_single_search);
        mType = getIntent().getStringExtra(EXTRA_TYPE);
        mConvId = getIntent().getLongExtra(EXTRA_CONV_ID, 0);
        mOperationCallback = new ContactsOperationCallbackImpl(this);
        RecyclerView list = findView(R.id.chatui_single_search_result_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ContactSearchResultAdapter(mSearchContext, new SearchResultViewHolderCreator());
        list.setAdapter(mAdapter);
        findView(R.id.chatui_single_search_cancel).setOnClickListener(v -> finish());
        EditText input = findView(R.id.chatui_single_search_input);
        String keyword = getIntent().getStringExtra(EXTRA_KEYWORD);
        // The text is set before the watcher is attached, so this does not search; the explicit
        // performSearch at the end of onCreate does that once.
        input.setText(keyword);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so "  ann " searches the same as "ann", and input of spaces alone
                // counts as empty.
                performSearch(s.toString().trim());
            }
        });
        // A null keyword becomes "", which clears the list instead of calling IM.
        performSearch(keyword == null ? "" : keyword.trim());
    }

    @Override
    protected void onDestroy() {
        mSubscriptions.unsubscribe();
        super.onDestroy();
    }

    void performSearch(final String keyword) {
        // Drops the previous keyword's subscriptions before this keyword's are added.
        mSubscriptions.clear();
        // Taken before the empty check, so even clearing the input makes every older pending reply
        // non-current.
        final int generation = mSearchContext.startSearch(keyword);
        if (TextUtils.isEmpty(keyword)) {
            mAdapter.updateItemList(Collections.<IContactSearchResultListItem>emptyList(), false, false);
            return;
        }
        // Yields at most one row, a MsgRecordTotalTwoLineItem for the whole conversation, or
        // nothing when no message matched, which answer turns into the empty-result row.
        if (TYPE_CONV_HISTORY.equals(mType)) {
            mSubscriptions.add(IM.getInstance().searchConvMsgRecord(mConvId, keyword, answer(generation,
                    record -> record == null || record.msgList == null || record.msgList.isEmpty()
                            ? new ArrayList<IContactSearchResultListItem>()
                            : new ArrayList<IContactSearchResultListItem>(Collections.singletonList(new MsgRecordTotalTwoLineItem(record))))));
        } else if ("type_uc".equals(mType)) {
            // "type_uc" uses searchWorkmate instead of the general search, converting the users
            // with false as the last flag.
            mSubscriptions.add(IM.getInstance().searchWorkmate(keyword, answer(generation,
                    (List<ShortUserInfo> users) -> TotalSearchHelper.convertColleagueList(this, keyword, users,
                            mOperationCallback, false))));
        } else {
            // Every other type shares the general search, and convert keeps only the part that
            // mType asks for.
            mSubscriptions.add(IM.getInstance().search(keyword, answer(generation, (IMSearchBean r) -> convert(keyword, r))));
        }
    }

    /**
     * A null result gives an empty list, which answer then replaces with the empty-result row;
     * each branch passes false as the last argument to TotalSearchHelper.
     */
    private List<IContactSearchResultListItem> convert(String keyword, IMSearchBean result) {
        if (result == null) {
            return new ArrayList<>();
        }
        // A null type is mapped to "" because switching on a null String throws
        // NullPointerException; "" then falls to default together with "type_history".
        switch (mType == null ? "" : mType) {
            case "type_contacts":
                return TotalSearchHelper.parseContactResult(this, keyword, mOperationCallback, result.commonConvList,
                        result.followTagList, false);
            case "type_group":
                return TotalSearchHelper.parseGroupResult(this, keyword, mOperationCallback, result.groupConvList, false);
            case "type_account":
                return TotalSearchHelper.parseAccountResult(this, keyword, mOperationCallback, result.accountList, false);
            default:
                return TotalSearchHelper.parseMsgRecordResult(this, keyword, mOperationCallback,
                        result.msgRecordSearchList, false);
        }
    }

    /**
     * Keeps answer generic over the reply type: each branch of performSearch supplies only how its
     * own reply becomes rows.
     */
    private interface Converter<T> {
        List<IContactSearchResultListItem> convert(T result);
    }

    /**
     * Builds the callback for one generation. A reply is converted and shown, or the empty-result
     * row is shown when conversion gives no rows. An error shows the empty-result row with true as
     * the third flag of updateItemList. Both are ignored once the generation is stale, e.g. a
     * reply for "an" arriving after the user typed "ann".
     */
    private <T> CallBackListener<T> answer(final int generation, final Converter<T> converter) {
        return new CallBackListener<T>() {
            @Override
            public void onResponse(T response) {
                if (mSearchContext.isCurrent(generation)) {
                    List<IContactSearchResultListItem> items = converter.convert(response);
                    mAdapter.updateItemList(items.isEmpty() ? TotalSearchHelper.getEmptyResultList() : items, false, false);
                }
            }

            @Override
            public void onError(IMException e) {
                if (mSearchContext.isCurrent(generation)) {
                    mAdapter.updateItemList(TotalSearchHelper.getEmptyResultList(), false, true);
                }
            }
        };
    }
}
