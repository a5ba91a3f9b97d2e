/*
 * Lets the user choose and reorder the fields of one customer registration record, then sends the
 * resulting text by WeChat, QQ, SMS or the clipboard and reports the share to the server. init
 * reads the customer from the intent, buildData fills the list from the project's saved template
 * or from defaults, and the adapter shows it with a select-all header and drag reordering. onShare
 * checks the input, saves the template and opens the share popup. Each popup action sets
 * mShareType before postSharecount sends it, and a successful report posts a FirstEvent and closes
 * the screen.
 */
package com.cydetec.anchang.activity.customer.share;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.torneza.newlink.libbase.recyclerview.callback.ItemDragCallback;
import com.torneza.newlink.libbase.recyclerview.decoration.ListItemDecoration;
import com.torneza.newlink.libbase.util.SoftInputUtil;
import com.torneza.newlink.support.component.BaseTitleActivity;
import com.torneza.newlink.support.component.TitleBar;
import com.cydetec.anchang.R;
import com.cydetec.anchang.api.ApiClient;
import com.cydetec.anchang.config.StoreConfig;
import com.cydetec.anchang.entity.Customer;
import com.cydetec.anchang.event.FirstEvent;
import com.cydetec.anchang.util.JsonUtil;
import com.cydetec.anchang.util.LogUtils;
import com.cydetec.anchang.util.SMSContentObserver;
import com.cydetec.anchang.util.ToastUtils;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.utils.device.DensityUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareMsgActivity extends BaseTitleActivity implements ShareMsgAdapter.OnCheckedChangeListener {


    /**
     * Built by generateShareText from the selected rows just before the popup opens; every share
     * channel sends this same string.
     */
    private String sharetxt;

    private Customer mCustomer;
    /**
     * Channel code sent to the server: 0 WeChat, 1 QQ, 2 SMS, 3 copy. Each popup handler sets it
     * before any call that may reach postSharecount.
     */
    private int mShareType;

    /**
     * Only one observer is registered at a time; it is replaced on each SMS share and unregistered
     * in onDestroy.
     */
    private SMSContentObserver smsContentObserver;

    private ShareMsgAdapter adapter;
    private List<ShareMsgInfo> list;

    /**
     * Both fields point at elements inside list, so text typed into those rows is read here. They
     * are assigned only when the default branch runs or the saved template has a row with that
     * exact title.
     */
    private ShareMsgInfo otherInfo;//其他项对象
    private ShareMsgInfo companyNameInfo;//公司名称项对象
    /**
     * Inflated in code and added as the adapter header rather than bound from the layout.
     */
    private CheckBox cbAll;//全选按钮

    /*是否已经获取smsContentObserver数据*/
    private boolean smsContentObserverFind = false;

    /**
     * Messages with what == 1 report an SMS share. This handler is passed to the SMS observer, and
     * the flag below allows only the first such message after each SMS share to post a count.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1:
                    if (!smsContentObserverFind) { /*保证只获取一次*/
                        postSharecount(mCustomer.getRegisterId(), mShareType + "");
                        smsContentObserverFind = true;
                    }

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Used only for the WeChat share; a finished share reports the count with mShareType 0, and a
     * cancel does nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);

            postSharecount(mCustomer.getRegisterId(), mShareType + "");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.ToastView("分享失败", getApplication());
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
    };

    @BindView(R.id.rv_list)
    RecyclerView rvList;

    @Override
    public int requestLayoutId() {
        return R.layout.activity_share_msg;
    }

    @Override
    public void init(ViewGroup parent, TitleBar titleBar) {
        titleBar.setTitle("转发消息确认");

        // The record arrives as JSON under "customer", or under "report" when the first extra
        // yields null; later code reads mCustomer without further null checks.
        mCustomer = JSON.parseObject(getIntent().getStringExtra("customer"), Customer.class);
        if (mCustomer == null) {
            mCustomer = JSON.parseObject(getIntent().getStringExtra("report"), Customer.class);
        }

        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        rvList.setNestedScrollingEnabled(false);
        rvList.addItemDecoration(new ListItemDecoration.Builder()
                .space(DensityUtil.dip2px(mContext, 10)).build());

        adapter = new ShareMsgAdapter(this);

        // Must exist before buildData runs, because the saved-template branch may check it.
        cbAll = (CheckBox) getLayoutInflater().inflate(R.layout.view_sharemsg_selectall, null);
        cbAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text colour marks the state: black when all rows are selected, gray
                // otherwise. Every row then takes the header's state.
                if (cbAll.isChecked()) {
                    cbAll.setTextColor(mContext.getResources().getColor(R.color.black));
                } else {
                    cbAll.setTextColor(mContext.getResources().getColor(R.color.bg_Gray));
                }

                for (int i = 0; i < list.size(); i++) {
                    list.get(i).selected = cbAll.isChecked();
                }
                adapter.setData(list);
            }
        });

        buildData();
        adapter.setData(list);
        // The drag callback wraps the adapter, so rows can be reordered in place. That order is
        // what saveShareTemplate stores and generateShareText follows.
        ItemDragCallback dragCallback = new ItemDragCallback(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(dragCallback);
        itemTouchHelper.attachToRecyclerView(rvList);
        adapter.enableDragItem(itemTouchHelper);

        adapter.bindToRecyclerView(rvList);
        adapter.addHeaderView(cbAll);
    }

    /*构建数据*/
    private void buildData() {
        list = new ArrayList<ShareMsgInfo>();
        List<ShareMsgInfo> tempList = StoreConfig.getShareTemplate(mCustomer.getProjectId());
        if (tempList == null) { //之前没有设置过，则初始化
            // The company name row is editable: it starts with the stored company name, shows a
            // hint and has a limit of 20; "其他" has a limit of 200 and type 10.
            companyNameInfo = new ShareMsgInfo("公司名称：", StoreConfig.getCompanyName(), "请输入公司名称", 20);
            list.add(companyNameInfo);
            list.add(new ShareMsgInfo("公司全称：", mCustomer.getAgent_company_name()));
            list.add(new ShareMsgInfo("客户姓名：", mCustomer.getCustomerName()));
            list.add(new ShareMsgInfo("客户联系方式：", mCustomer.getHiddenPhone()));
            list.add(new ShareMsgInfo("报备项目：", mCustomer.getProjectName()));
            list.add(new ShareMsgInfo("物业类型：", mCustomer.getPropertyType()));
            list.add(new ShareMsgInfo("报备提交时间：", mCustomer.getRegister_time()));
            list.add(new ShareMsgInfo("预计到访时间：", mCustomer.getOptTime()));
            list.add(new ShareMsgInfo("经纪人姓名：", mCustomer.getAgentName()));
            list.add(new ShareMsgInfo("经纪人联系方式：", mCustomer.getAgent_mobile()));
            list.add(new ShareMsgInfo("经纪人工号：", mCustomer.getAgentCode()));
            list.add(new ShareMsgInfo("经纪人组织架构：", mCustomer.getAgentOrg()));
            list.add(new ShareMsgInfo("圈经：", mCustomer.getDirect_manager_name()));
            // An empty remark is shown as "无" in the default rows only; the template branch copies
            // the remark as it is.
            list.add(new ShareMsgInfo("备注：", TextUtils.isEmpty(mCustomer.getRemark()) ? "无" : mCustomer.getRemark()));

            otherInfo = new ShareMsgInfo();
            otherInfo.title = "其他：";
            otherInfo.hint = "请输入其他内容";
            otherInfo.type = 10;
            otherInfo.maxLength = 200;
            list.add(otherInfo);
        } else {
            boolean selectAll = true;//用来勾选 全选
            for (ShareMsgInfo info : tempList) {
                // Rows are matched by exact title, including the full-width colon, so any change
                // to a default title stops its text from being refreshed. A row with an unmatched
                // title keeps its saved text.
                if ("公司名称：".equals(info.title)) {
                    companyNameInfo = info;
                    companyNameInfo.text = StoreConfig.getCompanyName();
                } else if ("公司全称：".equals(info.title)) {
                    info.text = mCustomer.getAgent_company_name();
                } else if ("客户姓名：".equals(info.title)) {
                    info.text = mCustomer.getCustomerName();
                } else if ("客户联系方式：".equals(info.title)) {
                    info.text = mCustomer.getHiddenPhone();
                } else if ("报备项目：".equals(info.title)) {
                    info.text = mCustomer.getProjectName();
                } else if ("物业类型：".equals(info.title)) {
                    info.text = mCustomer.getPropertyType();
                } else if ("报备提交时间：".equals(info.title)) {
                    info.text = mCustomer.getRegister_time();
                } else if ("预计到访时间：".equals(info.title)) {
                    info.text = mCustomer.getOptTime();
                } else if ("经纪人姓名：".equals(info.title)) {
                    info.text = mCustomer.getAgentName();
                } else if ("经纪人联系方式：".equals(info.title)) {
                    info.text = mCustomer.getAgent_mobile();
                } else if ("经纪人工号：".equals(info.title)) {
                    info.text = mCustomer.getAgentCode();
                } else if ("经纪人组织架构：".equals(info.title)) {
                    info.text = mCustomer.getAgentOrg();
                } else if ("圈经：".equals(info.title)) {
                    info.text = mCustomer.getDirect_manager_name();
                } else if ("备注：".equals(info.title)) {
                    info.text = mCustomer.getRemark();
                } else if ("其他：".equals(info.title)) {
                    otherInfo = info;
                    // The free-text row is always cleared, so the user types it again on every
                    // visit.
                    info.text = "";
                }

                if (!info.selected) {
                    selectAll = false;
                }
                list.add(info);
            }

            // The header starts checked only if every saved row was selected; the loop clears
            // selectAll at the first unselected row.
            if (selectAll) {
                cbAll.setChecked(true);
            }
        }
    }

    /*确认分享*/
    public void onShare() {
        // Despite its name, this becomes true as soon as any one row is selected; sharing needs at
        // least one row.
        boolean isSelectedAll = false;

        for (ShareMsgInfo info : list) {
            if (info.selected) {
                isSelectedAll = true;
                break;
            }
        }

        if (!isSelectedAll) {
            ToastUtils.ToastView("请选择分享项目", mContext);
            return;
        }

        // A selected editable row must have text. When the adapter has bound its EditText, focus
        // moves there and the keyboard opens, and sharing stops after a toast.
        if (companyNameInfo.selected && TextUtils.isEmpty(companyNameInfo.text)) {
            if (companyNameInfo.editText != null) {
                companyNameInfo.editText.requestFocus();
                SoftInputUtil.showInputWindow(mContext, companyNameInfo.editText);
            }

            ToastUtil.toast(mContext, "公司名称为空，请填写");
            return;
        }

        if (otherInfo.selected && TextUtils.isEmpty(otherInfo.text)) {
            if (otherInfo.editText != null) {
                otherInfo.editText.requestFocus();
                SoftInputUtil.showInputWindow(mContext, otherInfo.editText);
            }

            ToastUtil.toast(mContext, "其他内容为空，请填写");
            return;
        }

        // The company name is stored for reuse only when its row is selected. The whole list, with
        // order and selection, is saved for this project before any channel is chosen.
        if (companyNameInfo.selected) {
            StoreConfig.saveCompanyName(companyNameInfo.text);
        }

        StoreConfig.saveShareTemplate(mCustomer.getProjectId(), list); /*保存*/

        showPopupWindowShare();
    }

    @Override
    public void onCheckedChanged() { //选中项改变
        boolean findNoChecked = false;

        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).selected) {
                findNoChecked = true;

                cbAll.setChecked(false);
                break;
            }
        }

        if (!findNoChecked) {
            cbAll.setChecked(true);
        }
    }

    private void showPopupWindowShare() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.share2, null);

        TextView txt_share = view.findViewById(R.id.txt_share);
        txt_share.setVisibility(View.GONE);

        // Built once here, so every channel in this popup sends the same snapshot of the selected
        // rows.
        generateShareText();

        // The popup fills the screen; a tap on its background view, set below, dismisses it.
        final PopupWindow popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popWindow.setOutsideTouchable(true);
        popWindow.setFocusable(true);

        TextView wechat = view.findViewById(R.id.wechat);
        wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                mShareType = 0;

                new ShareAction(ShareMsgActivity.this.mContext).setPlatform(SHARE_MEDIA.WEIXIN).withText(sharetxt).setCallback(umShareListener).share();
            }
        });

        TextView qq = view.findViewById(R.id.qq);
        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                mShareType = 1;

                shareQQ();
            }
        });

        TextView shortmessage = view.findViewById(R.id.shortmessage);
        shortmessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any earlier observer is removed first so that two observers never report the
                // same message. The flag is reset so the handler accepts one new report.
                mShareType = 2;

                popWindow.dismiss();

                smsContentObserverFind = false; /*每次进入，获取数据标志都置为false*/
                if (smsContentObserver != null) {
                    getContentResolver().unregisterContentObserver(smsContentObserver);
                }
                //先注册一个短息变化的监听,监听自己发送出去的短信
                smsContentObserver = new SMSContentObserver(mContext, mHandler, "客户姓名", mCustomer.getRegisterId());
                // Registered before the SMS screen opens, with descendants included, so the
                // observer can see the message once the user sends it; the count is posted from
                // the handler, not here.
                getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, smsContentObserver);
                //再拉起短息界面
                Uri smsToUri = Uri.parse("smsto:");
                Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                mIntent.putExtra("sms_body", sharetxt);
                startActivity(mIntent);
            }
        });

        TextView copy = view.findViewById(R.id.copy);
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For copy, the text goes to the clipboard first, then WeChat's launcher screen is
                // opened. If that activity is missing, only a toast is shown.
                mShareType = 3;

                popWindow.dismiss();
                //得到剪贴板管理器
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                //将内容放入剪贴板
                cmb.setPrimaryClip(ClipData.newPlainText("Label", sharetxt));

                // 显示 Toast 消息
                Toast.makeText(mContext, "已复制到剪切板", Toast.LENGTH_SHORT).show();

                try {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cmp);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // 检查到您手机没有安装微信，请安装后使用该功能
                    Toast.makeText(mContext, "检查到您手机没有安装微信，请安装后使用该功能", Toast.LENGTH_LONG).show();
                }

                // The count is posted even when WeChat could not be opened, because the copy
                // itself is the share.
                postSharecount(mCustomer.getRegisterId(), mShareType + "");
            }
        });

        //设置背景的点击
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });

        // 设置好参数之后再show
        popWindow.showAtLocation(rvList, Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onDestroy() {
        // Unregistered here so the observer does not outlive the activity.
        if (smsContentObserver != null) {
            getContentResolver().unregisterContentObserver(smsContentObserver);
            smsContentObserver = null;
        }
        super.onDestroy();
    }

    /*生成分享文案*/
    private void generateShareText() {
        StringBuilder sb = new StringBuilder();

        boolean first = true; /*首次添加，不用加回车符*/
        for (int i = 0; i < list.size(); i++) {
            ShareMsgInfo info = list.get(i);
            if (info.selected) {
                if (first) {
                    first = false;
                } else {
                    sb.append("\n");
                }

                sb.append(info.title);
                sb.append(info.text);
            }
        }

        sharetxt = sb.toString();
    }

    public void shareQQ() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, sharetxt);
        intent.setType("text/plain");

        try {

            // The send intent is aimed at QQ's own activity and wrapped in a chooser. The count is
            // posted as soon as the chooser starts, without waiting for the user to send.
            intent.setClassName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
            Intent chooserIntent = Intent.createChooser(intent, "选择分享途径");
            if (chooserIntent == null) {
                return;
            }
            startActivity(chooserIntent);
            postSharecount(mCustomer.getRegisterId(), mShareType + "");
        } catch (Exception e) {
            // On any exception the plain QQ intent is started directly, and no count is posted on
            // this path.
            startActivity(intent);
        }

    }

    /**
     * Reports one share for this record, channel and project. On success the reply must have errno
     * "0"; its data.share_count is then passed on through a FirstEvent with "转发成功", and the
     * activity finishes.
     */
    public void postSharecount(String register_id, String share_platform) {
        ApiClient.newBuild().postSharecount(register_id, share_platform, mCustomer.getProjectId()).callBack(new ApiClient.RequestCallBack2<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                dismissLoading();
                LogUtils.e(msg);
                ToastUtils.ToastView("获取数据失败，请检查网络", mContext);
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                dismissLoading();
                LogUtils.e(info.result);
                com.alibaba.fastjson.JSONObject data;
                try {
                    JSONObject response = new JSONObject(info.result);
                    JsonUtil.isTokenInvalid(mContext, info.result);
                    // Any other errno leaves the screen open with no message beyond what the token
                    // check may do.
                    if (response.getString("errno").equals("0")) {
                        data = JSON.parseObject(response.getString("data"));
                        // The copy path has already shown its own toast, so the success toast is
                        // skipped for type 3.
                        if (mShareType != 3) {
                            ToastUtils.ToastView("分享成功", mContext);
                        }
                        FirstEvent event2 = new FirstEvent("转发成功");
                        event2.setMsg2(data.getString("share_count"));
                        EventBus.getDefault().post(event2);
                        finish();
                    }
                } catch (JSONException e) {
                    // A malformed reply is only printed; the screen stays open and no event is
                    // posted.
                    e.printStackTrace();
                }
            }

        });

    }

}
