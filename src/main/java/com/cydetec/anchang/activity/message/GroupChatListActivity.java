/*
 * Shows the user's group conversations from the IM SDK as a read-only list. onCreate attaches an
 * adapter and turns off pull refresh, pull loading and the footer, so the single fetch in setdata
 * is the only source of rows. The fetch result goes through filterConv. Each kept conversation
 * becomes a Broker marked as a group chat, and the whole list goes to the adapter in one call.
 * When nothing is kept, the empty-state text is shown instead.
 */
package com.cydetec.anchang.activity.message;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseActivity;
import com.cydetec.anchang.adapter.AddressFragmentAdapter;
import com.cydetec.anchang.entity.Broker;
import com.cydetec.anchang.view.XListView2;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.conv.chat.LifecycleCallbackListener;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.exception.IMException;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 群聊列表
 *
 */
public class GroupChatListActivity extends BaseActivity {
    @ViewInject(R.id.tv_header_text)
    TextView tv_header_text;

    /**
     * Not injected by ViewUtils; it is looked up in onCreate before the adapter is attached.
     */
    XListView2 list_fragment_address_list2;

    @ViewInject(R.id.tv_group_chat_list_empty)
    TextView tvEmpty;

    AddressFragmentAdapter addressFragmentAdapter;
    public static ChangeQuickRedirect changeQuickRedirect;

    @OnClick({R.id.iv_header_back})
    public void back(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3538, new Class[]{View.class}, Void.TYPE).isSupported)
            return;
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3539, new Class[]{Bundle.class}, Void.TYPE).isSupported)
            return;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groupchatlist);
        ViewUtils.inject(this);
        tv_header_text.setText("我的群聊");
        list_fragment_address_list2 = (XListView2) findViewById(R.id.list_fragment_address_list2);
        addressFragmentAdapter = new AddressFragmentAdapter(this, 2);
        list_fragment_address_list2.setAdapter(addressFragmentAdapter);
        list_fragment_address_list2.setPullLoadEnable(false);
        list_fragment_address_list2.setPullRefreshEnable(false);
        // With paging off, the footer would only take space, so it is hidden.
        list_fragment_address_list2.getFooterView().setVisibility(View.GONE);
        setdata();
    }

    /**
     * 设置网络数据
     */
    private void setdata() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3540, new Class[0], Void.TYPE).isSupported)
            return;
        // Rows are built only in the response callback, so the list stays blank until the IM SDK
        // answers.
        IM.getInstance().fetchConvList(new LifecycleCallbackListener<List<ConvBean>>(this) {

            @Override
            public void onResponseImpl(List<ConvBean> convBeans) {
                if (PatchProxy.proxy(new Object[]{convBeans}, this, changeQuickRedirect, false, 3542, new Class[]{List.class}, Void.TYPE).isSupported)
                    return;
                List<ConvBean> list = filterConv(convBeans);
                // When no conversation passes the filter, the adapter is not touched and only the
                // empty text is shown.
                if (CollectionUtil.isEmpty(list)) {
                    tvEmpty.setVisibility(View.VISIBLE);
                } else {
                    tvEmpty.setVisibility(View.GONE);
                    List<Broker> mList = new ArrayList<>();
                    for (ConvBean bean : list) {
                        Broker broker = new Broker();
                        broker.setGroupChat(true);
                        broker.setAgentName(bean.name);
                        broker.setConvId(bean.convId);
                        broker.setAvatar(bean.avatarUrl);
                        // Every row gets the same fixed position label. Name, conversation id and
                        // avatar come straight from the ConvBean.
                        broker.setPositionName("群会话");
                        mList.add(broker);
                    }
                    // The adapter receives the complete list at once, so rows appear in the order
                    // the SDK returned them.
                    addressFragmentAdapter.initList(mList);
                }
            }

            @Override
            public void onErrorImpl(IMException e) {

            }
        });
    }

    /**
     * Returns a new list holding only conversations of type 2, in their original order. A null
     * input returns null, and an input with no such conversations returns an empty list. For types
     * [1, 2, 2] the result holds the last two entries.
     */
    private List<ConvBean> filterConv(List<ConvBean> list) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 3541, new Class[]{List.class}, List.class);
        if (proxyResult.isSupported)
            return (List) proxyResult.result;
        if (list == null) {
            return null;
        }

        List<ConvBean> result = new ArrayList<>();
        for (ConvBean convBean : list) {
            // 只显示群聊
            if (convBean.convType == 2) {
                result.add(convBean);
            }
        }

        return result;

    }
}
