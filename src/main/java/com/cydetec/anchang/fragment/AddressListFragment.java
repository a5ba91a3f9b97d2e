/*
 * Shows a contact list built from recent IM conversations: loadData fetches the conversation list,
 * filterConv keeps conversations with convType 1 that have a latest message or draft, and the
 * other members' ucids are joined into a comma-separated string. setdata then empties the shown
 * list, sends those ids to getMessageContacts and appends the returned brokers before asking the
 * adapter to redraw. Data reloads when the view is created and each time the fragment is shown
 * again.
 */
package com.cydetec.anchang.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cydetec.anchang.MyApplication;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.message.GroupChatListActivity;
import com.cydetec.anchang.activity.message.SearchContactActivity2;
import com.cydetec.anchang.adapter.AddressFragmentAdapter;
import com.cydetec.anchang.api.ApiClient;
import com.cydetec.anchang.db.DbUtilsHelper;
import com.cydetec.anchang.entity.Broker;
import com.cydetec.anchang.entity.BrokerEntitys;
import com.cydetec.anchang.util.AppConfig;
import com.cydetec.anchang.util.JsonUtil;
import com.cydetec.anchang.util.LogUtils;
import com.cydetec.anchang.util.ToastUtils;
import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.conv.chat.LifecycleCallbackListener;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.db.DBManager;
import com.cydetec.sdk.im.db.table.Conv;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通信录fragment
 */
public class AddressListFragment extends BaseFragment {

    @ViewInject(R.id.et_search_broker)
    View et_search_broker;

    @ViewInject(R.id.tv_search_broker_hint)
    TextView tv_search_broker_hint;
    @ViewInject(R.id.list_fragment_address_list)
    ListView list_fragment_address_list;

    AddressFragmentAdapter addressFragmentAdapter;
    String my_uicode = "home/addr";
    AppConfig appConfig;
    DbUtilsHelper dbUtilsHelper;
    DbUtils dbUtils;
    List<ConvBean> convBeanList;
    protected final String TAG = getClass().getSimpleName();

    /**
     * Starts empty and is replaced in onCreateView by the list from the adapter's getList; setdata
     * clears and fills it and then calls notifyDataSetChanged to redraw.
     */
    List<Broker> brokers = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        uicode = my_uicode;
        appConfig = AppConfig.getAppConfig(mContext);
        dbUtilsHelper = new DbUtilsHelper(mContext, appConfig.get("agent_id"));
        dbUtils = dbUtilsHelper.dbUtils;
        View view = inflater.inflate(R.layout.fragment_address_list, container, false);
        ViewUtils.inject(this, view);
        tv_search_broker_hint.setText("输入经纪人姓名或工号,或群聊名称");
        et_search_broker.setFocusable(true);
        et_search_broker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search screen opens only while the hint text equals the exact string set
                // above, so the two strings must be changed together or the click does nothing.
                if (tv_search_broker_hint.getText().equals("输入经纪人姓名或工号,或群聊名称")) {
                    Intent intent = new Intent(mContext, SearchContactActivity2.class);
                    startActivity(intent);
                }
            }
        });

        View headview = inflater.inflate(R.layout.fragment_address_list_head, null, false);
        addressFragmentAdapter = new AddressFragmentAdapter(mContext, 1);
        brokers = addressFragmentAdapter.getList();
        headview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GroupChatListActivity.class);
                startActivity(intent);
            }
        });
        // The header is added before setAdapter, so it sits above the brokers and its click opens
        // the group chat list; ListView positions therefore count the header as position 0.
        list_fragment_address_list.addHeaderView(headview);
        list_fragment_address_list.setAdapter(addressFragmentAdapter);
        loadData();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Log.d("a", "d={AddressListFragment isshow:" + !isHidden());
        super.onHiddenChanged(hidden);
        // Reloads only when becoming visible; hiding does not fetch.
        if (!hidden) {
            loadData();
        }
    }

    //按会话成员 ID 查询通讯录联系人
    private void setdata(String ids) {
        // The list is emptied and redrawn before the request, so old contacts vanish even if the
        // request later fails.
        brokers.clear();
        addressFragmentAdapter.notifyDataSetChanged();
        setProgressbar();
        ApiClient.newBuild().getMessageContacts(ids).callBack(new ApiClient.RequestCallBack2<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                // Both callbacks dismiss the progressbar shown by setProgressbar before anything
                // else, so a failure or bad JSON does not leave it on screen.
                progressbar.dismiss();
                ToastUtils.ToastView(mContext.getString(R.string.net_error), mContext);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                progressbar.dismiss();
                LogUtils.e(responseInfo.result);
                try {
                    //校验返回内容是否为合法 JSON
                    new JSONObject(responseInfo.result);
                    JsonUtil.isTokenInvalid(mContext, responseInfo.result);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.ToastView("json格式有误", mContext);
                    return;
                }
                BrokerEntitys beans = JSON.parseObject(responseInfo.result, BrokerEntitys.class);
                if (beans != null) {
                    // errno is compared as the string "0"; any other value leaves the list empty
                    // with no message.
                    if (beans.getErrno().equals("0")) {
                        if (beans.getBrokers().size() != 0) {
                            AddressListFragment.this.brokers.addAll(beans.getBrokers());
                        } else {
                            ToastUtils.ToastView("通讯录为空", mContext);
                        }
                    }
                }
                addressFragmentAdapter.notifyDataSetChanged();
            }
        });
    }
    /**
     * Wraps each group Conv from the IM database in a ConvBean; returns an empty list, not null,
     * when there are none.
     */
    private List<ConvBean> getGroupChat(){
        List<Conv> convs = DBManager.getInstance().getConvDaoHelper().getGroupConvList();
        List<ConvBean> convBeanList = new ArrayList<>();
        if(CollectionUtil.isNotEmpty(convs)){
            for(Conv conv:convs){
                ConvBean convBean = new ConvBean(conv);
                convBeanList.add(convBean);
            }
        }
        return convBeanList;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void loadData() {
        IM.getInstance().fetchConvList(new LifecycleCallbackListener<List<ConvBean>>(getActivity()) {
            @Override
            public void onResponseImpl(List<ConvBean> response) {
                List<ConvBean> list = filterConv(response);
                // Example: conversations with members [me, A] and [me, A, B] give "A,A,B,"; the
                // current agent is skipped but repeated members are not removed.
                String ids = new String();
                if (!CollectionUtil.isEmpty(list)) {
                    for (ConvBean bean : list) {
                        for (ShortUserInfo user : bean.members) {
                            if (!MyApplication.getInstance().getProperty("agent_id").equals(user.ucid)) {
                                ids += user.ucid + ",";
                            }
                        }
                    }
                }
                // An empty result still calls setdata with the empty string, so a request is sent
                // with no ids.
                if (TextUtils.isEmpty(ids)) {
                    setdata(ids);
                } else {
                    // Drops the trailing comma, e.g. "A,B," becomes "A,B".
                    ids = ids.substring(0, ids.length() - 1);
                    setdata(ids);
                }
                LogUtils.e(ids);
                // Logs -1 for a null list, so a null response can be told apart from an empty one.
                Logg.d(TAG, "fetchConvList onResponse, size: %d, after filter: %d",
                        response == null ? -1 : response.size(),
                        list != null ? list.size() : -1);
            }

            @Override
            public void onErrorImpl(IMException e) {
                Logg.d(TAG, "fetchConvList fail", e);
            }
        });
    }

    //只保留 convType 为 1 且有最新消息或草稿的会话
    private List<ConvBean> filterConv(List<ConvBean> source) {
        // Returns null for null input and a new list otherwise, so callers must handle both null
        // and empty; a kept item needs convType 1 and a non-null latestMsg or draftBean.
        List<ConvBean> result;
        if (source == null) {
            result = null;
        } else {
            result = new ArrayList<>();
            for (ConvBean item : source) {
                if (item.convType == 1) {
                    if (item.latestMsg != null || item.draftBean != null) {
                        result.add(item);
                    }
                }
            }
        }

        return result;
    }

    @Override
    public void onResume() {
        LogUtils.d("a", "d={AddressListFragment onResume" + !isHidden());
        // Requires the parent fragment to be a MessageFragment, otherwise the cast throws; the
        // parent's hidden state is copied into the inherited isHidden field.
        MessageFragment main = (MessageFragment) getParentFragment();
        isHidden = main.isHidden();
        LogUtils.d("a", "d={AddressListFragment_MessageFragment onResume" + !isHidden);
        super.onResume();
    }

    @Override
    public void onPause() {
        LogUtils.d("a", "d={AddressListFragment onPause" + !isHidden());
        // Same copy of the parent's hidden state as in onResume, done before super.onPause.
        MessageFragment main = (MessageFragment) getParentFragment();
        isHidden = main.isHidden();
        LogUtils.d("a", "d={AddressListFragment_MessageFragment onResume" + !isHidden);
        super.onPause();
    }
}
