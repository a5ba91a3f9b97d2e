/*
 * Binds each stock phrase to a swipeable row and handles the row's three actions. Tapping the row
 * hands the phrase to the click callback. Delete closes the swipe and asks the server to remove
 * the phrase by id; on success it drops the phrase locally and posts
 * RefreshChatCommonLanguageEvent, so the owning fragment reloads the list. Edit closes the swipe
 * and opens CommonLanguageModifyActivity with the phrase's id and text. The edit button is shown
 * only while the edit flag that the fragment's load stores in ChatUiSp is on.
 */
package com.cydetec.sdk.chatui.conv.chat.commonlanguage;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.chat.commonlanguage.widget.SideSlipStatusListener;
import com.cydetec.sdk.chatui.conv.chat.commonlanguage.widget.SwipeListLayout;
import com.cydetec.sdk.chatui.conv.chat.event.RefreshChatCommonLanguageEvent;
import com.cydetec.sdk.chatui.net.api.ChatCommonLanguageInfoApi;
import com.cydetec.sdk.chatui.util.ChatUiSp;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.view.BaseListAdapter;
import com.cydetec.sdk.im.net.IMNetManager;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.util.IMExecutor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**消息 常用语 列表 Adapter
 */
public class CommonLanguageFragmentAdapter extends BaseListAdapter<CommonLanguageItem> {

    private static final String TAG = "CommonLanguageFragmentAdapter";
    /**
     * Passed to each PatchProxy.proxy call in this class. A supported proxy result replaces the
     * method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * May be null, in which case row taps do nothing.
     */
    private CommonLanguageInteractions mCommonLanguageInteractions;

    public CommonLanguageFragmentAdapter(Context context, final CommonLanguageInteractions commonLanguageInteractions) {
        super(context);
        this.mCommonLanguageInteractions = commonLanguageInteractions;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The analytics hook runs before the proxy check, so it records every bind.
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 10649, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        ViewHolder holder = null;
        // A recycled row reuses the holder stored in its tag. Only a fresh inflate creates a new
        // holder.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.chatui_fragment_chat_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each listener below captures this item. Because the listeners are replaced on every
        // bind, a recycled row always acts on the phrase it currently shows.
        final CommonLanguageItem item = getItem(position);
        holder.mPhraseTextView.setText(StringUtil.trim(item.phrase));
        final SwipeListLayout sll_main = (SwipeListLayout) convertView.findViewById(R.id.sll_main);
        // A new status listener is attached on each bind, replacing the one set by the row's
        // previous use.
        sll_main.setOnSwipeStatusListener(new SideSlipStatusListener(sll_main));
        holder.lv_item.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 10650, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (mCommonLanguageInteractions != null) {
                    mCommonLanguageInteractions.onCommonLanguageItemClick(item);
                }
            }
        });
        holder.mDeleteTextView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 10651, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The row is closed before the request is sent, whatever the server later answers.
                sll_main.setStatus(SwipeListLayout.Status.Close, true);
                // Deletes by the phrase's id on the IM scheduler, with the outcome handled on the
                // main thread.
                IMNetManager.getInstance().createApi(ChatCommonLanguageInfoApi.class).delUsefulExpression(item.id)
                        .subscribeOn(IMExecutor.getIMScheduler())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<BaseResponseInfo>() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            public void call(BaseResponseInfo response) {
                                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 10652, new Class[]{BaseResponseInfo.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                // A null response is dropped without a message.
                                if (response == null) {
                                    return;
                                }
                                if (response.errno == 0) {
                                    // Removes the item captured when the row was bound,
                                    // then redraws the list.
                                    getDatas().remove(item);
                                    notifyDataSetChanged();
                                    ToastUtil.toast(getContext(), R.string.chatui_delete_useful_expressions_succeed);
                                    // The fragment subscribes to this event and reloads the list
                                    // from the server, so the local removal is followed by a fresh
                                    // copy.
                                    EventBus.getDefault().post(new RefreshChatCommonLanguageEvent());
                                    return;
                                }
                                // A non-zero errno shows the server's error text, and the list
                                // stays unchanged.
                                ToastUtil.toast(getContext(), response.error);
                            }
                        }, new Action1<Throwable>() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            public void call(Throwable e) {
                                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 10653, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                // A network failure is only logged, and no toast is shown.
                                Logg.e(TAG, "delete common language fail", e);
                            }
                        });
            }
        });

        holder.mEditTextView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 10654, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                sll_main.setStatus(SwipeListLayout.Status.Close, true);
                Intent intent = new Intent(getContext(), CommonLanguageModifyActivity.class);
                // The phrase's id and current text are passed under the keys phrase_id and
                // phrase_content.
                intent.putExtra("phrase_id", item.id);
                intent.putExtra("phrase_content", item.phrase);
                getContext().startActivity(intent);
            }
        });

        // The flag is read on every bind. With allowEdit false, the button is GONE and takes no
        // space in the row.
        if (ChatUiSp.getInstance().isAllowEditCommonLanguage()) {
            holder.mEditTextView.setVisibility(View.VISIBLE);
        } else {
            holder.mEditTextView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the row's four views so rebinding a recycled row skips the findViewById lookups.
     */
    public static class ViewHolder {
        TextView mPhraseTextView;
        TextView mDeleteTextView;

        TextView mEditTextView;

        LinearLayout lv_item;

        public ViewHolder(View itemView) {
            mPhraseTextView = (TextView) itemView.findViewById(R.id.tv_common_name);
            mDeleteTextView = (TextView) itemView.findViewById(R.id.tv_common_fragment_delete);
            mEditTextView = (TextView) itemView.findViewById(R.id.tv_common_fragment_edit);
            lv_item = (LinearLayout) itemView.findViewById(R.id.lv_common_fragment_item);
        }
    }
}
