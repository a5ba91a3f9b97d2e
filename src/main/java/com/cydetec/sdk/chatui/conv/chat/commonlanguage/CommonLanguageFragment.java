/*
 * Shows the stock phrases for a conversation in a swipeable list. The chosen phrase goes back to a
 * caller-supplied callback. newInstance stores the conversation, the source map and the callback
 * on the fragment; onCreateView then builds the list and its adapter, and onViewCreated starts the
 * first load from the server. Each load runs on the IM scheduler and delivers on the main thread,
 * where it fills the adapter and stores the server's edit permission in ChatUiSp for the adapter
 * to read. A RefreshChatCommonLanguageEvent starts another load. A phrase returned from the detail
 * screen goes straight to the callback.
 */
package com.cydetec.sdk.chatui.conv.chat.commonlanguage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseFragment;
import com.cydetec.sdk.chatui.conv.chat.commonlanguage.widget.SwipeListLayout;
import com.cydetec.sdk.chatui.conv.chat.event.RefreshChatCommonLanguageEvent;
import com.cydetec.sdk.chatui.net.api.ChatCommonLanguageInfoApi;
import com.cydetec.sdk.chatui.util.ChatUiSp;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.net.IMNetManager;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.util.IMExecutor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**消息 常用语 列表 UI 层
 */
public class CommonLanguageFragment extends ChatUiBaseFragment implements View.OnClickListener {

    private static final String TAG = "CommonLanguageFragment";
    /**
     * onActivityResult compares against this code to tell the detail screen's result, started from
     * onClick, apart from other results.
     */
    private static final int REQUEST_CODE_COMMON_LANGUAGE_DETAIL = 1;
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView mTextView;
    private ListView mListView;
    private CommonLanguageFragmentAdapter mAdapter;
    private ConvBean mConvBean;
    private Map<String, String> mSrcMap;
    private CommonLanguageInteractions mCommonLanguageInteractions;
    /**
     * Every list request is added here, so one unsubscribe in onDestroy cancels any load still in
     * flight.
     */
    private TrimOnAddCompositeSubscription mSubscriptions = new TrimOnAddCompositeSubscription();

    /**
     * 创建Fragment
     *
     * @param mConvBean                  会话
     * @param mSrcMap                    来源参数
     * @param commonLanguageInteractions 点击后的回调对象
     */
    public static CommonLanguageFragment newInstance(final ConvBean mConvBean, final Map<String, String> mSrcMap, final CommonLanguageInteractions commonLanguageInteractions) {
        // The values are set through setters rather than stored in a Bundle. They must be in place
        // before onCreateView, because initview hands the callback to the adapter at construction
        // time.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{mConvBean, mSrcMap, commonLanguageInteractions}, null, changeQuickRedirect, true, 10635, new Class[]{ConvBean.class, Map.class, CommonLanguageInteractions.class}, CommonLanguageFragment.class);
        if (proxyResult.isSupported) {
            return (CommonLanguageFragment) proxyResult.result;
        }
        CommonLanguageFragment commonLanguageFragment = new CommonLanguageFragment();
        commonLanguageFragment.setConvBean(mConvBean);
        commonLanguageFragment.setSrcMap(mSrcMap);
        commonLanguageFragment.setCommonLanguageInteractions(commonLanguageInteractions);
        return commonLanguageFragment;
    }

    /**
     * Setting this after the view is built does not reach the adapter, which keeps the value it
     * was given in initview. onActivityResult reads this field directly, so it does see the new
     * value.
     */
    public void setCommonLanguageInteractions(CommonLanguageInteractions mCommonLanguageInteractions) {
        this.mCommonLanguageInteractions = mCommonLanguageInteractions;
    }

    /**
     * When no conversation is set, requests and the detail screen receive an empty convId.
     */
    public void setConvBean(ConvBean convBean) {
        this.mConvBean = convBean;
    }

    /**
     * The map is only read for its "port" key. A null map makes the port an empty string.
     */
    public void setSrcMap(Map<String, String> srcMap) {
        this.mSrcMap = srcMap;
    }

    /**
     * Holds swipe rows to be closed once the user starts dragging the list. getSets exposes this
     * live set itself, not a copy.
     */
    private Set<SwipeListLayout> sSets = new HashSet<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 10636, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.chatui_fragment_chat_commonlanguage, container, false);
        initview(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 10637, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // The load starts only after initview has created mAdapter, because the success callback
        // writes into it.
        mSubscriptions.add(requestCommonLanguage());
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10638, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
    }

    /**
     * 处理界面
     */
    private void initview(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 10639, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        mTextView = (TextView) view.findViewById(R.id.tv_common_fragment_add_more);
        mTextView.setOnClickListener(this);
        mListView = (ListView) view.findViewById(R.id.lv_common_fragment_list);
        // The adapter receives whatever callback was set by this point. Later changes to
        // mCommonLanguageInteractions do not reach it.
        mAdapter = new CommonLanguageFragmentAdapter(getContext(), mCommonLanguageInteractions);
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (PatchProxy.proxy(new Object[]{view, new Integer(scrollState)}, this, changeQuickRedirect, false, 10646, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // 1 is AbsListView.SCROLL_STATE_TOUCH_SCROLL, so rows close only when a finger
                // starts dragging the list, not on fling or idle.
                if (scrollState == 1) {
                    Log.i(TAG, "start Scroll");
                    if (sSets.size() > 0) {
                        // The loop walks a copy because it removes each entry from sSets as it
                        // goes. Removing from the set being iterated would throw
                        // ConcurrentModificationException.
                        for (SwipeListLayout sl : new HashSet<>(sSets)) {
                            sl.setStatus(SwipeListLayout.Status.Close, true);
                            sSets.remove(sl);
                        }
                    }
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // Paired with unregister in onDestroy. greenrobot EventBus rejects a second register of
        // the same object, so a recreated view registers only when not already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public Context getPluginContext() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10640, new Class[0], Context.class);
        if (proxyResult.isSupported) {
            return (Context) proxyResult.result;
        }
        // Returns the host activity, which is null while the fragment is not attached.
        return getActivity();
    }

    public Set<SwipeListLayout> getSets() {
        return sSets;
    }

    /**
     * 请求接口，获取常用语list
     */
    private Subscription requestCommonLanguage() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10641, new Class[0], Subscription.class);
        if (proxyResult.isSupported) {
            return (Subscription) proxyResult.result;
        }
        // A conversation with convId 42 sends "42". Without a conversation, "" is sent.
        String convId = mConvBean == null ? "" : String.valueOf(mConvBean.convId);
        // A null map gives "". A map with no "port" key gives null, which is then passed through
        // StringUtil.trim before the call.
        String port = mSrcMap != null ? mSrcMap.get("port") : "";
        // The request runs on the IM scheduler, and results are observed on the main thread so the
        // adapter is changed only on the UI thread.
        return IMNetManager.getInstance().createApi(ChatCommonLanguageInfoApi.class).checkUsefulExpression(convId, StringUtil.trim(port))
                .subscribeOn(IMExecutor.getIMScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse<CommonLanguageInfo>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void call(BaseResponse<CommonLanguageInfo> commonLanguageInfoBaseResponse) {
                        if (PatchProxy.proxy(new Object[]{commonLanguageInfoBaseResponse}, this, changeQuickRedirect, false, 10647, new Class[]{BaseResponse.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Three outcomes are possible: a null response is logged, a non-zero errno
                        // or missing data logs the server error, and only a clean response changes
                        // the list.
                        if (commonLanguageInfoBaseResponse == null) {
                            Logg.e(TAG, "requestCommonLanguage list fail, response = null");
                        } else if (commonLanguageInfoBaseResponse.errno != 0 || commonLanguageInfoBaseResponse.data == null) {
                            Logg.e(TAG, "requestCommonLanguage list fail errorCode = ", commonLanguageInfoBaseResponse.error);
                        } else {
                            mAdapter.setDatas(commonLanguageInfoBaseResponse.data.voList);
                            // The adapter reads this stored flag on every row bind to show or hide
                            // the edit button. Rows bound after this line reflect the new value.
                            ChatUiSp.getInstance().setAllowEditCommonLanguage(commonLanguageInfoBaseResponse.data.allowEdit);
                        }
                    }
                }, new Action1<Throwable>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void call(Throwable e) {
                        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 10648, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // A network failure is only logged, and the list keeps whatever it showed
                        // before.
                        Logg.e(TAG, "requestCommonLanguage list fail", e);
                    }
                });
    }

    /**
     * 跳转 添加常用语 界面
     */
    public void onClick(View v) {
        // When the analytics hook returns 1, the click is consumed and nothing else runs.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 10642, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (v.getId() == R.id.tv_common_fragment_add_more) {
            // convId and port are derived as in requestCommonLanguage, except that port is passed
            // on untrimmed.
            String convId = mConvBean == null ? "" : String.valueOf(mConvBean.convId);
            String port = mSrcMap != null ? mSrcMap.get("port") : "";
            Intent intent = new Intent(getActivity(), CommonLanguageDetailActivity.class);
            intent.putExtra("convId", convId);
            intent.putExtra("port", port);
            // The detail screen's outcome comes back through onActivityResult under this request
            // code.
            startActivityForResult(intent, REQUEST_CODE_COMMON_LANGUAGE_DETAIL);
        }
    }

    /**
     * EventBus 用于订阅消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshChatCommonLanguageEvent(RefreshChatCommonLanguageEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 10643, new Class[]{RefreshChatCommonLanguageEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        mSubscriptions.add(requestCommonLanguage());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 10644, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or unrelated result is ignored.
        if (requestCode == REQUEST_CODE_COMMON_LANGUAGE_DETAIL && resultCode == Activity.RESULT_OK) {
            CommonLanguageItem commonLanguageItem = CommonLanguageDetailActivity.getResultData(data);
            // The callback is invoked only when both a listener and a returned item exist. A
            // result with no item does nothing.
            if (mCommonLanguageInteractions != null && commonLanguageItem != null) {
                mCommonLanguageInteractions.onCommonLanguageItemClick(commonLanguageItem);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10645, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Pending loads are cancelled first, so their callbacks cannot touch the adapter after the
        // fragment is gone.
        mSubscriptions.unsubscribe();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
