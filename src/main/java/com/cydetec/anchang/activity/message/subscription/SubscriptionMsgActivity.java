/*
 * Shows the subscription message screen. The static starter opens it; onCreate inflates the layout
 * and lets xUtils fill the annotated fields and bind the back handler. initView then sets the
 * header title and subscribes to the view model's message LiveData, with this activity as the
 * lifecycle owner.
 */
package com.cydetec.anchang.activity.message.subscription;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseActivity;
import com.cydetec.anchang.entity.SubscriptionMsgEntity;
import com.cydetec.anchang.view.XListView2;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 功能描述：认购消息
 */

public class SubscriptionMsgActivity extends BaseActivity {

    @ViewInject(R.id.list_customer_message)
    XListView2 lv_message;
    @ViewInject(R.id.tv_header_text)
    TextView tv_header_text;

    public static void startSubscriptionMsgActivity(Context context) {
        Intent intent = new Intent(context, SubscriptionMsgActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_msg);
        // Injection must run after setContentView because it looks up the annotated views in the
        // inflated layout, and initView relies on the fields it fills.
        ViewUtils.inject(this);
        initView();

    }

    private void initView() {
        tv_header_text.setText("认购消息");
        // ViewModelProviders scopes the view model to this activity, so a recreated activity gets
        // back the same instance and its LiveData.
        SubscriptionViewModel subscriptionViewModel = ViewModelProviders.of(this).get(SubscriptionViewModel.class);
        subscriptionViewModel.getMsgLiveData().observe(this, new Observer<SubscriptionMsgEntity>() {
            @Override
            public void onChanged(SubscriptionMsgEntity subscriptionMsgEntity) {
            }
        });
    }

    /**
     * The annotation is read by the ViewUtils.inject call in onCreate.
     */
    @OnClick({R.id.iv_header_back})
    public void back(View v) {
        finish();
    }
}
