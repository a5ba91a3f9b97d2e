/*
 * Lists brokers and group chats in an address view, with dial and message actions on each row.
 * Through onBindViewHolder the adapter registers only ViewHolder with its AbsListAdapter base.
 * ViewHolder.bindView fills in the name, organization and position, loads the avatar with a
 * placeholder chosen by sex, and attaches three click listeners. The type passed to the
 * constructor changes behaviour: at 2 the whole row is clickable and opens the conversation, and
 * opening a group chat also finishes the hosting Activity.
 */
package com.cydetec.anchang.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.message.IMChatRouter;
import com.cydetec.anchang.entity.Broker;
import com.cydetec.anchang.util.ToastUtils;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrivia.support.internal.Clog;
import com.cyrivia.support.listview.AbsListAdapter;
import com.cyrivia.support.listview.AbsViewHolder;

import java.util.List;

public class AddressFragmentAdapter extends AbsListAdapter<Broker> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String keyword;
    /**
     * Mode flag fixed at construction; only the value 2 is tested, and it turns on row clicks and
     * finishing the Activity after a conversation opens.
     */
    private int type;

    /**
     * Holds the views of one row; AddressFragmentAdapter$ViewHolder_ViewBinding assigns its view
     * fields.
     */
    static class ViewHolder extends AbsViewHolder<Broker> {
        public static ChangeQuickRedirect changeQuickRedirect;
        ImageView iv_item_delete;
        ImageView iv_item_delete_3;
        ImageView roundimageview_search_broker_head;
        TextView tv_project_price;
        TextView tv_search_broker_name;
        TextView tv_search_broker_name2;

        @Override
        public void bindView(final Broker broker, int position, final Context mContext) {
            if (PatchProxy.proxy(new Object[]{broker, new Integer(position), mContext}, this, changeQuickRedirect, false, 5132, new Class[]{Broker.class, Integer.TYPE, Context.class}, Void.TYPE).isSupported) {
                return;
            }
            tv_search_broker_name.setText(broker.getAgentName());
            // Each optional line is either filled and shown or hidden with GONE, so a recycled row
            // never keeps the previous broker's text.
            if (!TextUtils.isEmpty(broker.getOrgName())) {
                tv_search_broker_name2.setVisibility(View.VISIBLE);
                tv_search_broker_name2.setText(broker.getOrgName());
            } else {
                tv_search_broker_name2.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(broker.getPositionName())) {
                tv_project_price.setText(broker.getPositionName());
                tv_project_price.setVisibility(View.VISIBLE);
            } else {
                tv_project_price.setVisibility(View.GONE);
            }

            // Group chats get no dial button, while the message button is shown for every row.
            if (broker.isGroupChat()) {
                iv_item_delete.setVisibility(View.GONE);
            } else {
                iv_item_delete.setVisibility(View.VISIBLE);
            }
            iv_item_delete_3.setVisibility(View.VISIBLE);

            iv_item_delete.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (1 != AnalyticsEventsBridge.onViewClick(v, this)) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5133, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // An empty mobile number shows a toast instead of opening the dialer;
                        // ACTION_DIAL opens the dialer with the number filled in but does not
                        // place the call.
                        if (TextUtils.isEmpty(broker.getMobile())) {
                            ToastUtils.show(getContext(), "电话号码不正确", Toast.LENGTH_SHORT);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + broker.getMobile()));
                            getContext().startActivity(intent);
                        }
                    }
                }
            });

            iv_item_delete_3.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (1 != AnalyticsEventsBridge.onViewClick(v, this)) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5134, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // A group chat opens by conversation id and a single broker by agent id.
                        // Only a chatable value of exactly "1" allows messaging a broker; any
                        // other value, including null or empty, shows a toast.
                        if (broker.isGroupChat()) {
                            new IMChatRouter(broker.getConvId()).navigate(getContext());
                            // In type 2 the host is finished after navigating, but only when the
                            // context really is an Activity.
                            if (((AddressFragmentAdapter) getAdapter()).type == 2
                                    && getContext() instanceof Activity) {
                                ((Activity) getContext()).finish();
                            }
                        } else {
                            if (!TextUtils.isEmpty(broker.getChatable()) && broker.getChatable().equals("1")) {
                                new IMChatRouter(broker.getAgentId()).navigate(getContext());
                            } else {
                                ToastUtils.ToastView("暂不支持给经纪人发消息。", getContext());
                            }
                        }
                    }
                }
            });

            // Times the image loader call chain and logs the elapsed milliseconds.
            long startTime = System.currentTimeMillis();
            // Sex "M" picks the male icon, and any other value, including null, picks the other
            // icon; the same choice is used for both the placeholder and the error image.
            LJImageLoader.with(mContext)
                    .url(broker.getAvatar())
                    .placeHolder("M".equals(broker.getSex()) ? R.drawable.icon_jingjiren_nan : R.drawable.icon_jingjiren_nv)
                    .error("M".equals(broker.getSex()) ? R.drawable.icon_jingjiren_nan : R.drawable.icon_jingjiren_nv)
                    .into(roundimageview_search_broker_head);
            Clog.d("coast:" + (System.currentTimeMillis() - startTime));
            // The row listener is set for every type but acts only for type 2.
            mView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (1 != AnalyticsEventsBridge.onViewClick(v, this)) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5135, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (((AddressFragmentAdapter) getAdapter()).type == 2) {
                            new IMChatRouter(broker.getConvId()).navigate(getContext());
                            if (getContext() instanceof Activity) {
                                ((Activity) getContext()).finish();
                            }
                        }
                    }
                }
            });
            // setOnClickListener above makes the view clickable, so this call must come after it
            // to turn row clicks off again for types other than 2.
            if (((AddressFragmentAdapter) getAdapter()).type == 2) {
                mView.setClickable(true);
            } else {
                mView.setClickable(false);
            }
        }

        @Override
        public int requestLayoutId() {
            return R.layout.fragment_address_list_item;
        }
    }

    public AddressFragmentAdapter(Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    public void onBindViewHolder(List<Class<? extends AbsViewHolder<Broker>>> listViewHolders) {
        if (PatchProxy.proxy(new Object[]{listViewHolders}, this, changeQuickRedirect, false, 5131, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        listViewHolders.add(ViewHolder.class);
    }

}
