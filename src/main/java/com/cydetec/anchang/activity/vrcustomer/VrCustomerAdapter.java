/*
 * Lists customers. Each row shows a name, phone numbers joined by slashes, an optional status
 * block and a button that reveals the full numbers. The adapter keeps the project id from
 * setProjectId, and the holder reads it through getAdapter() both to open VrCustomerDetailActvitiy
 * on a row tap and to call viewFullMobile. A successful reply is written into the entity, so
 * revealed numbers survive rebinding, and mBean decides whether the reply may still touch this
 * reused holder's views.
 */
package com.cydetec.anchang.activity.vrcustomer;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.flyco.roundview.RoundTextView;
import com.torneza.newlink.httpservice.adapter.callAdapter.HttpCall;
import com.torneza.newlink.httpservice.model.Result;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.NewApiClient;
import com.ke.base.deviceinfo.utils.Tools;
import com.cydetec.anchang.R;
import com.cydetec.anchang.RequestApi;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrivia.support.listview.AbsListAdapter;
import com.cyrivia.support.listview.AbsViewHolder;

import java.util.List;

public class VrCustomerAdapter extends AbsListAdapter<VrCustomerEntity> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read at click time by every row, so a later setProjectId also affects rows already shown; it
     * stays null until set.
     */
    public String mProjectId;

    public VrCustomerAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(List<Class<? extends AbsViewHolder<VrCustomerEntity>>> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 5044, new Class[]{List.class}, Void.TYPE).isSupported) return;
        list.add(ViewHolder.class);
    }

    public void setProjectId(String projectId) {
        mProjectId = projectId;
    }

    static class ViewHolder extends AbsViewHolder<VrCustomerEntity> {

        public static ChangeQuickRedirect changeQuickRedirect;
        @BindView(R.id.tv_subscriber_name)
        TextView mCustomerNameText;
        @BindView(R.id.tv_subscriber_phone)
        TextView mCustomerPhoneText;
        @BindView(R.id.root)
        RelativeLayout mRootLayout;
        @BindView(R.id.tv_status)
        TextView tv_status;  // 状态
        @BindView(R.id.tv_sub_status)
        TextView tv_sub_status;  // 子状态
        @BindView(R.id.ll_status)
        LinearLayout ll_status;
        @BindView(R.id.tv_see_phone)
        RoundTextView tvSeePhone;
        /**
         * Entity last bound here; a late phone reply is checked against it so a reused holder is
         * not painted with another customer's numbers.
         */
        private VrCustomerEntity mBean;

        /**
         * Joins numbers with a slash between them and none at the end: [a, b, c] gives a/b/c, and
         * an empty list gives empty text. A null list leaves the previous text in place.
         */
        private void setPhoneText(List<String> dataList) {
            if (PatchProxy.proxy(new Object[]{dataList}, this, changeQuickRedirect, false, 5045, new Class[]{List.class}, Void.TYPE).isSupported) {
                return;
            }
            if (dataList == null) return;
            StringBuilder builder = new StringBuilder();
            for (int index = 0; index < dataList.size(); index++) {
                builder.append(dataList.get(index));
                if (index != dataList.size() - 1) builder.append("/");
            }
            mCustomerPhoneText.setText(builder.toString());
        }

        /**
         * Disabled with one opaque background after the full number is fetched, and enabled with
         * another otherwise.
         */
        private void setButton(boolean clicked) {
            if (PatchProxy.proxy(new Object[]{new Byte(clicked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5046, new Class[]{boolean.class}, Void.TYPE).isSupported) {
                return;
            }
            if (clicked) {
                tvSeePhone.setEnabled(false);
                tvSeePhone.getDelegate().setBackgroundColor(0xFFC1C1C1);
            } else {
                tvSeePhone.setEnabled(true);
                tvSeePhone.getDelegate().setBackgroundColor(0xFF21C1B5);
            }
        }

        @Override
        public void bindView(final VrCustomerEntity bean, int position, Context context) {
            if (PatchProxy.proxy(new Object[]{bean, new Integer(position), context}, this, changeQuickRedirect, false, 5047, new Class[]{VrCustomerEntity.class, int.class, Context.class}, Void.TYPE).isSupported) {
                return;
            }
            mBean = bean;
            mCustomerNameText.setText(bean.name);
            setPhoneText(bean.phone);
            mRootLayout.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5048, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    VrCustomerAdapter adapter = (VrCustomerAdapter) getAdapter();
                    // Uses the ucid of the bean captured at bind time and the adapter's current
                    // project id.
                    VrCustomerDetailActvitiy.start(getContext(), bean.ucid, adapter.mProjectId);
                }
            });
            // The block is hidden only when both texts are empty; if only one is set, the other
            // view shows empty text.
            if (Tools.isEmpty(bean.status_text) && Tools.isEmpty(bean.sub_status_text)) {
                ll_status.setVisibility(View.GONE);
            } else {
                ll_status.setVisibility(View.VISIBLE);
                tv_status.setText(bean.status_text);
                tv_sub_status.setText(bean.sub_status_text);
            }

            // Restoring from bean.clicked keeps an earlier revealed row disabled after scrolling
            // back.
            setButton(bean.clicked);
            tvSeePhone.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5049, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    VrCustomerAdapter adapter = (VrCustomerAdapter) getAdapter();
                    // The button is disabled only after a successful reply, not when the request
                    // is sent.
                    NewApiClient.create(RequestApi.class).viewFullMobile(bean.ucid, adapter.mProjectId).enqueue(new SimpleCallback<Result<FullMobileInfo>>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onResponse(HttpCall<Result<FullMobileInfo>> call, Result<FullMobileInfo> data) {
                            if (PatchProxy.proxy(new Object[]{call, data}, this, changeQuickRedirect, false, 5050, new Class[]{HttpCall.class, Result.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // A null reply, a reply without data or a null phone list changes
                            // nothing, and the button stays enabled.
                            if (data != null && data.hasData() && data.data.phone != null) {
                                // Updating the entity first lets a later rebind show the full
                                // numbers even if this holder has moved on.
                                bean.phone = data.data.phone;
                                bean.clicked = true;
                                // Reference comparison: if the holder was rebound to another
                                // entity meanwhile, only the data changes, not the views.
                                if (mBean == bean) {
                                    setPhoneText(data.data.phone);
                                    setButton(true);
                                }
                            }
                        }
                    });
                }
            });
        }

        @Override
        public int requestLayoutId() {
            // This layout must hold all seven ids bound in the ViewBinding class.
            return R.layout.item_online_customer;
        }
    }

}
