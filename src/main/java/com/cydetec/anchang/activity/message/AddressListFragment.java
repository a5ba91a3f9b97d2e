/*
 * Shows a contacts list of brokers taken from the user's IM conversations. On init, and each time
 * the fragment becomes visible, it fetches the conversation list and keeps conversations with
 * convType 1 that have a latest message or a draft. It then joins every member ucid except the
 * current agent's into a comma-separated string. That string is posted to the contacts API, and
 * the parsed broker list replaces what the adapter shows. A search bar opens the contact search
 * screen, and a list header opens the group chat list.
 */
package com.cydetec.anchang.activity.message;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.torneza.newlink.support.component.BaseTitleFragment;
import com.torneza.newlink.support.component.TitleBar;
import com.cydetec.anchang.MyApplication;
import com.cydetec.anchang.R;
import com.cydetec.anchang.adapter.AddressFragmentAdapter;
import com.cydetec.anchang.api.ApiClient;
import com.cydetec.anchang.entity.BrokerEntitys;
import com.cydetec.anchang.util.JsonUtil;
import com.cydetec.anchang.util.LogUtils;
import com.cydetec.anchang.util.ToastUtils;
import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.conv.chat.LifecycleCallbackListener;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.cyrivia.support.PiKaChu;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressListFragment extends BaseTitleFragment {
    /**
     * Uses the runtime class's simple name, so a subclass logs under its own name.
     */
    protected final String TAG = getClass().getSimpleName();

    @BindView(R.id.et_search_broker)
    View et_search_broker;
    @BindView(R.id.tv_search_broker_hint)
    TextView tv_search_broker_hint;
    @BindView(R.id.list_fragment_address_list)
    ListView list_fragment_address_list;

    /**
     * Holds the brokers shown in the list; showLoading reads it to decide whether a spinner is
     * needed.
     */
    AddressFragmentAdapter addressFragmentAdapter;

    @Override
    public void init(ViewGroup titlebar, TitleBar rootTitleBar) {
        tv_search_broker_hint.setText("输入经纪人姓名或工号,或群聊名称");
        et_search_broker.setFocusable(true);
        et_search_broker.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v,this)) {
                            return;
                        }
                        // Search opens only while the hint still shows the text set at the top of
                        // init.
                        if (tv_search_broker_hint.getText().equals("输入经纪人姓名或工号,或群聊名称")) {
                            Intent intent = new Intent(getActivity(), SearchContactActivity2.class);
                            startActivity(intent);
                        }
                    }
                }
        );
        addressFragmentAdapter = new AddressFragmentAdapter(getActivity(),1);

        // The header is added before setAdapter, which older ListView versions require.
        addHeaderView();
        list_fragment_address_list.setAdapter(addressFragmentAdapter);
        loadData();
    }

    private void addHeaderView() {
        View eaderView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_address_list_head, null, false);
        eaderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v,this)) {
                    return;
                }
                Intent intent = new Intent(getActivity(), GroupChatListActivity.class);
                startActivity(intent);
            }
        });
        list_fragment_address_list.addHeaderView(eaderView);
    }

    @Override
    public int requestLayoutId() {
        return R.layout.fragment_address_list;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Logs visibility through isHidden() before the superclass call.
        Log.d("a", "d={AddressListFragment isshow:" + !isHidden());
        super.onHiddenChanged(hidden);
        // Reloads only when the fragment becomes visible, so switching back to this tab refreshes
        // the contacts.
        if (!hidden) {
            loadData();
        }
    }

    @Override
    public void showLoading() {
        // When the adapter already has entries the spinner is skipped, so a refresh keeps the old
        // list visible.
        if(addressFragmentAdapter.getList()!=null&&addressFragmentAdapter.getList().size()>0){
            return;
        }
        super.showLoading();
    }

    /**
     * Posts the ucid string to the contacts API and updates the adapter from the reply; both
     * callbacks return early once the host activity is gone or finishing.
     */
    private void setdata(String ucids) {
        addressFragmentAdapter.notifyDataSetChanged();
        showLoading();
        ApiClient.newBuild().getMessageContacts(ucids).callBack(new ApiClient.RequestCallBack2<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                dismissLoading();
                ToastUtils.ToastView(getString(R.string.net_error), PiKaChu.getApplication());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                dismissLoading();
                LogUtils.e(responseInfo.result);
                try {
                    // parse only to validate the JSON before the token check
                    new JSONObject(responseInfo.result);
                    // The token check's result is not used here; only a JSON parse failure stops
                    // processing.
                    JsonUtil.isTokenInvalid(getActivity(), responseInfo.result);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.ToastView("json格式有误", getActivity());
                    return;
                }
                BrokerEntitys object = null;
                try {
                    // A second parse with fastjson maps the reply to BrokerEntitys; if it fails, a
                    // toast shows and the list is left as it was.
                    object = JSON.parseObject(responseInfo.result, BrokerEntitys.class);
                } catch (com.alibaba.fastjson.JSONException e) {
                    e.printStackTrace();
                    ToastUtils.ToastView("json格式有误", getActivity());
                    return;
                }
                // Only errno "0" changes the list: an empty broker list clears the adapter and
                // shows a toast, while any other errno or a null object leaves the list as it was.
                if (object != null && object.getErrno().equals("0")) {
                    if (object.getBrokers().size() != 0) {
                        addressFragmentAdapter.initList(object.getBrokers());
                    } else {
                        addressFragmentAdapter.clearList();
                        ToastUtils.ToastView("通讯录为空", getActivity());
                    }
                }
            }

        });
    }

    private void loadData() {
        // The callback listener is built with the host activity.
        IM.getInstance().fetchConvList(new LifecycleCallbackListener<List<ConvBean>>(getActivity()) {

            @Override
            public void onResponseImpl(List<ConvBean> convBeanList) {
                List<ConvBean> filterList = filterConv(convBeanList);
                StringBuilder ucids = new StringBuilder();
                if (!CollectionUtil.isEmpty(filterList)) {
                    for (ConvBean bean : filterList) {
                        for (ShortUserInfo memberBean : bean.members) {
                            // Skips the current agent's own ucid. A member who is in several
                            // conversations is added once for each of them, and duplicates are not
                            // removed.
                            if (!MyApplication.getInstance().getProperty("agent_id").equals(memberBean.ucid)) {
                                ucids.append(memberBean.ucid).append(",");
                            }
                        }
                    }
                }
                // With nothing collected, the empty string is still sent so the reply can clear
                // the list; otherwise the trailing comma is dropped, so "a,b," becomes "a,b".
                if (TextUtils.isEmpty(ucids.toString())) {
                    setdata(ucids.toString());
                } else {
                    ucids = new StringBuilder(ucids.substring(0, ucids.length() - 1));
                    setdata(ucids.toString());
                }
                
                LogUtils.e(ucids.toString());
                // Logs -1 for a list that is null.
                Logg.d(TAG, "fetchConvList onResponse, size: %d, after filter: %d", convBeanList == null ? -1 : convBeanList.size(), filterList == null ? -1 : filterList.size());
            }

            @Override
            public void onErrorImpl(IMException e) {
                // A failure is only logged: setdata is never reached, so the list keeps its
                // contents and no spinner is shown.
                Logg.d(TAG, "fetchConvList fail", e);
            }
        });
    }

    /**
     * Returns null for null input rather than an empty list, and keeps the order of the
     * conversations that pass.
     */
    private List<ConvBean> filterConv(List<ConvBean> convBeanList) {
        if (convBeanList == null) {
            return null;
        }
        List<ConvBean> result = new ArrayList<>();
        for (ConvBean bean : convBeanList) {
            // Only convType 1 passes, and a conversation with neither a latest message nor a draft
            // is also dropped.
            if (bean.convType != 1) {
                continue;
            }
            if (bean.latestMsg == null && bean.draftBean == null) {
                continue;
            }
            result.add(bean);
        }
        return result;
    }
}
