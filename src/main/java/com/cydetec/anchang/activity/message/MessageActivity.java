/*
 * Finds the conversation to show, loads its history through the IM SDK, turns each message body
 * into a card, fills the list, then marks the conversation read. onCreate takes one of three
 * paths. A given convId is loaded at once. Without one, a known type first asks the SDK for that
 * account's conversation. Anything else shows the empty picture. mList is the list the adapter
 * draws from, so load clears and refills it in place and then notifies the adapter.
 */
package com.cydetec.anchang.activity.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseActivity;
import com.cydetec.anchang.adapter.CustomerMessageAdapter;
import com.cydetec.anchang.entity.MessageModel;
import com.cydetec.anchang.util.ToastUtils;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.db.table.Msg;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The business messages of one system account (a push click or the account's row in the conversation
 * list): type 0 报备 (NEWH_REGISTER), 1 业绩审核 (NEWH_PERFORMANCE_AUDIT), 2 带看 (NEWH_VISITED), extra convId
 * (a push click gives none: the account's conversation is looked up).
 * Each message of that conversation carries one card as JSON, shown newest first by CustomerMessageAdapter;
 * the conversation is then marked read. A message that is no card is left out.
 */
public class MessageActivity extends BaseActivity {
    /**
     * Both arrays are indexed by the "type" extra, so TITLES and ACCOUNTS must keep the same
     * length and order: one type picks both a title and an account.
     */
    private static final String[] TITLES = {"报备消息", "业绩审核", "带看消息"};
    private static final String[] ACCOUNTS = {"NEWH_REGISTER", "NEWH_PERFORMANCE_AUDIT", "NEWH_VISITED"};
    /**
     * The adapter is built on this instance, so it is refilled in place and never replaced.
     */
    private final List<MessageModel.DataBean.ResultsBean> mList = new ArrayList<>();
    private CustomerMessageAdapter mAdapter;
    private ImageView mNoData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        // Gives -1 when the extra is absent, which is outside both arrays. The screen then shows
        // the generic title and, with no convId, the empty picture.
        int type = getIntent().getIntExtra("type", -1);
        // 0 stands for "no conversation given".
        long convId = getIntent().getLongExtra("convId", 0);
        findViewById(R.id.iv_header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_header_text)).setText(type >= 0 && type < TITLES.length ? TITLES[type] : "消息");
        mNoData = (ImageView) findViewById(R.id.iv_nodata);
        mAdapter = new CustomerMessageAdapter(this, mList, type);
        ((ListView) findViewById(R.id.lv_message)).setAdapter(mAdapter);
        // Example: type 2 without a convId looks up the conversation of NEWH_VISITED and loads it.
        // A null answer or an error ends at the empty picture.
        if (convId == 0 && type >= 0 && type < ACCOUNTS.length) { // a push click names the type alone
            IM.getInstance().queryConvByUserId(ACCOUNTS[type], new CallBackListener<ConvBean>() {
                @Override
                public void onResponse(ConvBean conv) {
                    if (conv == null) {
                        mNoData.setVisibility(View.VISIBLE);
                    } else {
                        load(conv.convId);
                    }
                }

                @Override
                public void onError(IMException e) {
                    mNoData.setVisibility(View.VISIBLE);
                }
            });
            // Returns here so the load starts only from the callback, once the id is known.
            return;
        }
        if (convId == 0) {
            mNoData.setVisibility(View.VISIBLE);
            return;
        }
        load(convId);
    }

    /**
     * Fetches the conversation's messages and rebuilds the card list from them. Once a fetch has
     * succeeded, it asks the SDK to mark the conversation read.
     */
    private void load(final long convId) {
        IM.getInstance().fetchConvMsgList(convId, new CallBackListener<List<Msg>>() {
            @Override
            public void onResponse(List<Msg> msgs) {
                // Cleared on every answer, so a repeated load does not append duplicates.
                mList.clear();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                for (Msg msg : msgs == null ? Collections.<Msg>emptyList() : msgs) {
                    MessageModel.DataBean.ResultsBean card;
                    // fastjson throws on a body it cannot parse, and a null body yields null.
                    // Either way that message is skipped and the rest are still shown.
                    try {
                        card = JSON.parseObject(msg.getMsgContent(), MessageModel.DataBean.ResultsBean.class);
                    } catch (RuntimeException e) {
                        continue;
                    }
                    if (card == null) {
                        continue;
                    }
                    // A card without its own time gets the message's send time, formatted as
                    // year-month-day hours:minutes:seconds.
                    if (TextUtils.isEmpty(card.getMsg_time())) {
                        card.setMsg_time(format.format(new Date(msg.getSendTime())));
                    }
                    // Inserting at index 0 reverses the order: messages A, B, C from the SDK show
                    // as C, B, A.
                    mList.add(0, card); // the history comes oldest first
                }
                mAdapter.notifyDataSetChanged();
                // The empty picture also shows when every message was skipped.
                mNoData.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
                // Marks read only after a successful fetch. Both markRead callbacks are empty, so
                // its outcome changes nothing on screen.
                IM.getInstance().markRead(convId, new CallBackListener<BaseResponseInfo>() {
                    @Override
                    public void onResponse(BaseResponseInfo response) {
                    }

                    @Override
                    public void onError(IMException e) {
                    }
                });
            }

            @Override
            public void onError(IMException e) {
                // On a failed fetch the list keeps its previous rows and the error text is
                // toasted.
                ToastUtils.ToastView(e.getMessage(), MessageActivity.this);
                mNoData.setVisibility(View.VISIBLE);
            }
        });
    }
}
