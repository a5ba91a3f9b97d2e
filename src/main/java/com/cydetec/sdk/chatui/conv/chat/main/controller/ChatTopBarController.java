/*
 * Drives the single notice bar above a chat conversation, deciding what it shows from
 * connectivity, push data and server queries. Offline it shows a no-network bar. Online it hides
 * the bar and, for conversations of convType 1 with local messages, asks the VR live-status API,
 * falling back to the REST top-bar query on any miss or failure. Push command 259 and external
 * weighted updates can replace the bar directly, and a Handler message acts as the expiry timer
 * that re-runs the REST query. Shared state is mConvBean, the last connectivity flag, that timer
 * and a subscription set that unregisterConnectivityChangeReceiver cancels.
 */
package com.cydetec.sdk.chatui.conv.chat.main.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.conv.bean.NotifyCallbackTopBarBean;
import com.cydetec.sdk.chatui.conv.bean.TopBarModelOne;
import com.cydetec.sdk.chatui.conv.bean.TopBarNoticeBean;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.net.api.ChatConvTopBarApi;
import com.cydetec.sdk.chatui.util.ConnectivityChangeReceiverManager;
import com.cydetec.sdk.chatui.util.SchemeUtil;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.chatui.view.TopBarLayout;
import com.cydetec.sdk.chatui.vr.VRApi;
import com.cydetec.sdk.chatui.vr.VROnlineInfo;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.VRNoticeBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.itf.NoticeListener;
import com.cydetec.sdk.im.net.IMNetManager;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.util.IMExecutor;
import com.cydetec.sdk.im.util.MsgPackParseUtil;
import com.cydetec.sdk.mars.MarsPushData;
import com.cydetec.sdk.mars.MarsPushDataListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Each method first asks PatchProxy whether a replacement implementation handles the call. If
 * isSupported is true, the method returns at once, with proxy.result for non-void methods, and
 * none of the logic below it runs.
 */
public class ChatTopBarController implements IChatTopBarController, NoticeListener, MarsPushDataListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "ChatTopBarController";
    /**
     * Maximum age in milliseconds of a push notice, compared with System.currentTimeMillis() minus
     * action_time. 300000 ms is five minutes, so a notice stamped 400000 ms ago is dropped and one
     * 200000 ms old is shown.
     */
    private static final int MAX_MARS_DELAY = 300000;
    public static final int BUSINESSID_NO_NET = -1;
    /**
     * Sent to the layout as the business id string "3" whenever the VR bar is shown.
     */
    public static final int BUSINESSID_VR = 3;
    /**
     * Source-only marker for the business-type ints below; handleClick uses them to decide whether
     * a click leads anywhere beyond the analytics event.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BusinessType {
    }

    /**
     * BusinessType_IMSDK clicks only record analytics; BusinessType_OTHER clicks also go to
     * SchemeUtil.parseOther.
     */
    public static final int BusinessType_IMSDK = 1;
    public static final int BusinessType_OTHER = 2;
    /**
     * Source-only marker for the jump-type ints below, which handleClick hands unchanged to
     * SchemeUtil.parseOther.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface JumpType {
    }

    public static final int JumpType_CommonWeb = 1;
    public static final int JumpType_VrWeb = 2;
    public static final int JumpType_Native = 3;
    public static final int JumpType_Collapsible = 4;
    /**
     * Conversation the bar belongs to. It is null until setConvBean, and the queries, click
     * handlers and push filtering read its convId and convType.
     */
    private ConvBean mConvBean;
    private final Context mContext;
    /**
     * The one bar view; its current bizWeight and uniqId tell update whether an incoming bar may
     * replace what is shown.
     */
    private final TopBarLayout mTopBarLayout;
    /**
     * Holds every in-flight local-message, VR and REST subscription so that
     * unregisterConnectivityChangeReceiver can cancel them together.
     */
    private final TrimOnAddCompositeSubscription mCompositeSubscription = new TrimOnAddCompositeSubscription();
    /**
     * Last state reported by the connectivity callback. It stays false until the first report, so
     * a setConvBean call before any report takes the online path.
     */
    private boolean isNoConnectivity = false;
    protected ConnectivityChangeReceiverManager.ConnectivityChangeCallback mConnectivityChangeCallback;
    private SchemeUtil.NotifyCallback mNotifyCallback;
    /**
     * Used only as a delayed timer: any message it receives re-runs queryUserBeanStatus. Paths
     * that replace or hide the bar clear pending messages first, so an old expiry cannot remove a
     * newer bar. Built with the no-argument constructor, it runs on the looper of the thread that
     * creates the controller.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 11663, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            queryUserBeanStatus();
        }
    };

    /**
     * The notify callback is handed straight to the layout; the conversation comes later through
     * setConvBean.
     */
    public ChatTopBarController(Context context, TopBarLayout topBarLayout, TopBarLayout.TopBarNotifyCallback topBarNotifyCallback) {
        this.mContext = context;
        this.mTopBarLayout = topBarLayout;
        this.mNotifyCallback = topBarNotifyCallback;
        this.mTopBarLayout.setNotifyCallback(topBarNotifyCallback);
    }

    /**
     * Re-runs the connectivity logic with the stored state. Offline shows the no-network bar;
     * online hides the bar and starts the VR or REST query.
     */
    public void setConvBean(ConvBean convBean) {
        if (PatchProxy.proxy(new Object[]{convBean}, this, changeQuickRedirect, false, 11650, new Class[]{ConvBean.class}, Void.TYPE).isSupported) {
            return;
        }
        this.mConvBean = convBean;
        onConnectivityChange(this.isNoConnectivity);
    }

    @Override
    public void registerConnectivityChangeReceiver() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11651, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Dropping the previous callback first means calling this twice leaves only one
        // connectivity callback registered.
        if (mConnectivityChangeCallback != null) {
            ConnectivityChangeReceiverManager.getInstance().removeConnectivityChangeCallback(mConnectivityChangeCallback);
            mConnectivityChangeCallback = null;
        }
        // Listeners for VR notices and push data; both are removed again in
        // unregisterConnectivityChangeReceiver.
        IM.getInstance().registerNoticeListener(this);
        IM.getInstance().registerMarsPushDataListener(this);

        mConnectivityChangeCallback = new ConnectivityChangeReceiverManager.ConnectivityChangeCallback() {
            @Override
            public void connectivityChanged(boolean isNoConnectivity) {
                if (PatchProxy.proxy(new Object[]{new Byte(isNoConnectivity ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11664, new Class[]{boolean.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The flag is stored before acting so that a later setConvBean can replay the
                // latest state.
                ChatTopBarController.this.isNoConnectivity = isNoConnectivity;
                Logg.i(TAG, "connectivityChange, isNoConnectivity: " + isNoConnectivity);
                onConnectivityChange(isNoConnectivity);
            }
        };
        ConnectivityChangeReceiverManager.getInstance().addConnectivityChangeCallback(mConnectivityChangeCallback);
    }

    @Override
    public void unregisterConnectivityChangeReceiver() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11652, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Teardown undoes registration and also cancels the expiry timer and any pending queries,
        // so no timer or pending query reaches the bar after this.
        IM.getInstance().unregisterNoticeListener(this);
        IM.getInstance().unregisterMarsPushDataListener(this);
        myHandler.removeCallbacksAndMessages(null);
        if (mConnectivityChangeCallback != null) {
            ConnectivityChangeReceiverManager.getInstance().removeConnectivityChangeCallback(mConnectivityChangeCallback);
            mConnectivityChangeCallback = null;
        }
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
    }

    @Override
    public int getBizWeight() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11653, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return (int) proxy.result;
        }
        // Reports the weight of whatever the layout currently shows, which update compares
        // incoming bars against.
        return mTopBarLayout.getBizWeight();
    }

    @Override
    public String getUniqId() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11654, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return mTopBarLayout.getUniqId();
    }

    /**
     * @param bizWeight topbar业务权重
     */
    @Override
    public void update(int bizWeight, String uniqId, final NotifyCallbackTopBarBean topbar) {
        if (PatchProxy.proxy(new Object[]{new Integer(bizWeight), uniqId, topbar}, this, changeQuickRedirect, false, 11655, new Class[]{Integer.TYPE, String.class, NotifyCallbackTopBarBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null bar is a removal request. It only takes effect when uniqId matches the shown bar,
        // so a stale id cannot hide a different bar; the REST bar is then fetched in its place.
        if (topbar == null) {
            if (TextUtils.equals(uniqId, mTopBarLayout.getUniqId())) {
                mTopBarLayout.hide();
                queryUserBeanStatus();
            }
        } else {
            // Equal weight replaces the shown bar. For example, with weight 5 shown, an update of
            // 5 or 7 is drawn and one of 3 is logged and dropped. mConvBean must already be set
            // because its convId is read here.
            if (bizWeight >= mTopBarLayout.getBizWeight()) {//比较业务权重
                mTopBarLayout.update(mConvBean.convId, bizWeight, uniqId, topbar, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // When the analytics bridge returns 1 the click stops here; otherwise
                        // clicking the bar hides it and re-runs the REST query.
                        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                            return;
                        }
                        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 11665, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        //重试
                        queryUserBeanStatus();
                    }
                });
            } else {
                Logg.i(TAG, "weight is low,discard update");
            }
        }
    }

    @Override
    public void onVRNoticeArrived(VRNoticeBean vrNoticeBean) {
        if (PatchProxy.proxy(new Object[]{vrNoticeBean}, this, changeQuickRedirect, false, 11656, new Class[]{VRNoticeBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Notices are ignored until a conversation is set and when they carry another
        // conversation's id. A matching notice re-runs the VR lookup, which may fall back to REST.
        if (vrNoticeBean != null && mConvBean != null) {
            if (vrNoticeBean.conv_id != mConvBean.convId) {
                return;
            }
            queryVRLookupStatus();
        }
    }

    @Override
    public void onMarsPushDataArrived(final MarsPushData marsPushData) {
        if (PatchProxy.proxy(new Object[]{marsPushData}, this, changeQuickRedirect, false, 11657, new Class[]{MarsPushData.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only push command 259 is handled. Its payload is parsed by MsgPackParseUtil.parseMsgPack
        // into a TopBarNoticeBean, and a null result is dropped. The conversation check reads
        // mConvBean directly, so pushes are expected only after setConvBean.
        if (marsPushData.cmdId == 259) {
            TopBarNoticeBean topBarNoticeBean = new TopBarNoticeBean();
            TopBarNoticeBean unobfuscated = MsgPackParseUtil.parseMsgPack(marsPushData.data, topBarNoticeBean);
            if (unobfuscated == null) {
                return;
            }
            if (unobfuscated.conv_id != mConvBean.convId) {
                return;
            }
            //检查消息是否超时
            if (System.currentTimeMillis() - unobfuscated.action_time > MAX_MARS_DELAY) {
                Logg.i(TAG, "onMarsPushDataArrived, but msg is timeout:" + unobfuscated.desc);
                return;
            }
            // Action 1 shows the described bar, action 2 hides it by re-running the REST query,
            // and any other value is ignored.
            switch (unobfuscated.action) {
                case 1://show
                    View.OnClickListener onClickListener = null;
                    // A click listener exists only when the url is non-blank. Otherwise the bar is
                    // shown without one, and the clickable flag passed to update is false.
                    if (!StringUtil.isBlanks(unobfuscated.url)) {
                        final int businessType = unobfuscated.businessType;
                        final int jumpType = unobfuscated.jumpType;
                        final int styleType = unobfuscated.styleType;
                        final String scheme = unobfuscated.url;
                        final String desc = unobfuscated.desc;
                        onClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                                    return;
                                }
                                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 11666, new Class[]{View.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                handleClick(businessType, jumpType, scheme, desc);
                            }
                        };
                    }
                    // No business id is passed for push bars, unlike REST bars.
                    mTopBarLayout.update(unobfuscated.uiType, unobfuscated.styleType, unobfuscated.desc, unobfuscated.iconUrl, false, !StringUtil.isBlanks(unobfuscated.url), null, mConvBean.convId, unobfuscated.url, onClickListener);
                    // Any earlier expiry is cancelled before a new one may be set.
                    myHandler.removeCallbacksAndMessages(null);
                    //lasting_sec, 结束时间间隔（确认收到时为起始，单位秒），-1为永久显示
                    if (unobfuscated.lasting_sec > 0) {
                        Message message = Message.obtain();
                        myHandler.sendMessageDelayed(message, unobfuscated.lasting_sec * 1000);
                    }
                    break;
                case 2://hide
                    // The pending expiry is dropped because the bar is being replaced now.
                    myHandler.removeCallbacksAndMessages(null);
                    queryUserBeanStatus();
                    break;
                default:
                    break;
            }
        }
    }

    private void onConnectivityChange(boolean isNoConnectivity) {
        if (PatchProxy.proxy(new Object[]{new Byte(isNoConnectivity ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11658, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Offline shows the no-network bar without touching timers or queries already running.
        if (isNoConnectivity) {
            if (mTopBarLayout != null) {
                mTopBarLayout.updateNoConnectivityTopBar();
            }
        } else {
            // Going online always hides the current bar and drops its timer, even before a
            // conversation is set. The VR or REST query then decides what to show.
            mTopBarLayout.hide();
            myHandler.removeCallbacksAndMessages(null);
            //恢复网络时需请求VR
            if (mConvBean != null) {
                queryVRLookupStatus();
            }
        }
    }

    /**
     * 处理Rest
     */
    private void queryUserBeanStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11659, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Without a layout or conversation there is nothing to query or draw.
        if (mTopBarLayout == null || mConvBean == null) {
            return;
        }
        // The bar is hidden and the timer cleared before the request. If the call fails, errno is
        // non-zero, data is null or desc is empty, the bar simply stays hidden.
        mTopBarLayout.hide();
        myHandler.removeCallbacksAndMessages(null);
        ChatConvTopBarApi topbarApi = IMNetManager.getInstance().createApi(ChatConvTopBarApi.class);
        // The request runs on the IM executor, and results are delivered on the main thread, where
        // the layout is updated.
        Subscription subscription = topbarApi.queryTopbarInfo(mConvBean.convId)
                .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse<TopBarModelOne>>() {
                               @Override
                               public void call(BaseResponse<TopBarModelOne> baseResponse) {
                                   if (PatchProxy.proxy(new Object[]{baseResponse}, this, changeQuickRedirect, false, 11667, new Class[]{BaseResponse.class}, Void.TYPE).isSupported) {
                                       return;
                                   }
                                   if (baseResponse == null) {
                                       return;
                                   }
                                   if (baseResponse.errno != 0) {
                                       return;
                                   }
                                   if (baseResponse.data == null) {
                                       return;
                                   }
                                   if (TextUtils.isEmpty(baseResponse.data.desc)) {
                                       return;
                                   }
                                   View.OnClickListener onClickListener = null;
                                   // As with push bars, a non-blank scheme makes the bar clickable
                                   // and routes clicks through handleClick.
                                   if (!StringUtil.isBlanks(baseResponse.data.scheme)) {
                                       final int businessType = baseResponse.data.businessType;
                                       final int jumpType = baseResponse.data.jumpType;
                                       final int styleType = baseResponse.data.styleType;
                                       final String scheme = baseResponse.data.scheme;
                                       onClickListener = new View.OnClickListener() {
                                           @Override
                                           public void onClick(View view) {
                                               if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                                                   return;
                                               }
                                               if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 11668, new Class[]{View.class}, Void.TYPE).isSupported) {
                                                   return;
                                               }
                                               handleClick(businessType, jumpType, scheme, baseResponse.data.desc);
                                           }
                                       };
                                   }
                                   // Unlike push bars, the server's businessId is passed as a
                                   // string, and no expiry timer is armed.
                                   mTopBarLayout.update(baseResponse.data.uiType, baseResponse.data.styleType, baseResponse.data.desc, baseResponse.data.iconUrl, false, !StringUtil.isBlanks(baseResponse.data.scheme), String.valueOf(baseResponse.data.businessId), mConvBean.convId, baseResponse.data.scheme, onClickListener);
                                   myHandler.removeCallbacksAndMessages(null);
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 11669, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                                       return;
                                   }
                                   // Errors are only logged; the bar stays hidden from the earlier
                                   // hide call.
                                   Logg.e(TAG, "topbarApi error", throwable);
                               }
                           }

                );
        // Tracked so that teardown cancels a request still in flight.
        mCompositeSubscription.add(subscription);
    }

    /**
     * Blank urls do nothing. Otherwise the click is reported to analytics with the conversation
     * id, url and desc before the business type picks the route.
     */
    private void handleClick(@BusinessType int businessType, @JumpType int jumpType, String url, String desc) {
        if (PatchProxy.proxy(new Object[]{new Integer(businessType), new Integer(jumpType), url, desc}, this, changeQuickRedirect, false, 11660, new Class[]{Integer.TYPE, Integer.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (StringUtil.isBlanks(url)) {
            return;
        }
        ChatUiSdk.getChatStatisticalAnalysisDependency().onChatTopBarClickEvent(mConvBean.convId, url, desc);
        // IMSDK and unknown types stop after the analytics event; only BusinessType_OTHER
        // navigates, passing jumpType and url to SchemeUtil.parseOther.
        switch (businessType) {
            case BusinessType_IMSDK:
                break;
            case BusinessType_OTHER:
                //控板跳转
                SchemeUtil.parseOther(mContext, jumpType, url);
                break;
            default:
                break;
        }
    }

    private void queryVRLookupStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11661, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The VR bar is only tried for convType 1. Other types get the REST bar.
        if (mConvBean == null || mConvBean.convType != 1) {
            queryUserBeanStatus();
            return;
        }
        // Asks for this conversation's local messages with argument 2. An empty result or an error
        // falls back to REST; any messages go on to the VR live-status query.
        Subscription subscription = IM.getInstance().queryLocalConvMsgs(mConvBean.convId, 2, new CallBackListener<List<Msg>>() {
            @Override
            public void onResponse(List<Msg> msgs) {
                if (PatchProxy.proxy(new Object[]{msgs}, this, changeQuickRedirect, false, 11670, new Class[]{List.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (CollectionUtil.isEmpty(msgs)) {
                    queryUserBeanStatus();
                    return;
                }
                notifyVRTopBar(mConvBean);
            }

            @Override
            public void onError(IMException e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 11671, new Class[]{IMException.class}, Void.TYPE).isSupported) {
                    return;
                }
                queryUserBeanStatus();
            }
        });
        mCompositeSubscription.add(subscription);
    }

    /**
     * A null response, non-zero errno, null data, empty desc or an error each falls back to the
     * REST query, so a failed VR lookup always ends in a REST query.
     */
    private void notifyVRTopBar(final ConvBean convBean) {
        if (PatchProxy.proxy(new Object[]{convBean}, this, changeQuickRedirect, false, 11662, new Class[]{ConvBean.class}, Void.TYPE).isSupported) {
            return;
        }
        VRApi api = IMNetManager.getInstance().createApi(VRApi.class);
        Subscription subscription = api.queryVRLiveStatus(convBean.convId, null)
                .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse<VROnlineInfo>>() {
                               @Override
                               public void call(BaseResponse<VROnlineInfo> response) {
                                   if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 11672, new Class[]{BaseResponse.class}, Void.TYPE).isSupported) {
                                       return;
                                   }
                                   if (response == null) {
                                       queryUserBeanStatus();
                                       return;
                                   }
                                   if (response.errno != 0) {
                                       queryUserBeanStatus();
                                       return;
                                   }
                                   if (response.data == null) {
                                       queryUserBeanStatus();
                                       return;
                                   }
                                   // The current bar is cleared before desc is checked, so an
                                   // empty desc leaves it hidden until the REST query answers.
                                   myHandler.removeCallbacksAndMessages(null);
                                   mTopBarLayout.hide();
                                   final VROnlineInfo vrOnlineInfo = response.data;
                                   if (TextUtils.isEmpty(vrOnlineInfo.desc)) {
                                       queryUserBeanStatus();
                                       return;
                                   }
                                   // The VR bar uses the fixed business id BUSINESSID_VR and no
                                   // expiry timer. Clicks report analytics and open vr_url in the
                                   // VR web activity.
                                   mTopBarLayout.updateVRTopBarView(vrOnlineInfo.desc, vrOnlineInfo.icon_url, String.valueOf(BUSINESSID_VR), convBean.convId, vrOnlineInfo.vr_url, new View.OnClickListener() {
                                       @Override
                                       public void onClick(View view) {
                                           if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                                               return;
                                           }
                                           if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 11673, new Class[]{View.class}, Void.TYPE).isSupported) {
                                               return;
                                           }
                                           ChatUiSdk.getChatStatisticalAnalysisDependency().onChatTopBarClickEvent(convBean.convId, vrOnlineInfo.vr_url, vrOnlineInfo.desc);
                                           ChatUiSdk.getChatJumpActivityDependency().jumpToVRWebActivity(mContext, vrOnlineInfo.vr_url);
                                       }
                                   });
                                   myHandler.removeCallbacksAndMessages(null);
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 11674, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                                       return;
                                   }
                                   Logg.e(TAG, "queryVRLookupStatus error", throwable);
                                   queryUserBeanStatus();
                               }
                           }

                );
        // Added to the same set so that teardown cancels it.
        mCompositeSubscription.add(subscription);
    }
};
