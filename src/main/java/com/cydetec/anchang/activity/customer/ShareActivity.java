/*
 * Lets the user pick which fields of one customer report to forward, builds a text message from
 * the ticked boxes, and sends it through WeChat (via the share SDK), QQ, SMS, or the clipboard
 * followed by opening WeChat. onCreate parses the customer from the intent, initDB loads this
 * project's saved box choices, and initTabLayout labels and restores the boxes and fills
 * checkBoxList. The share button checks the input and opens the channel popup. Each channel saves
 * the choices and reports the share through postSharecount at a point of its own. On success that
 * method posts an event and closes the screen. sharetxt and mShareType are shared state, set in
 * the popup and read later by the callbacks.
 */
package com.cydetec.anchang.activity.customer;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cydetec.anchang.AppContext;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseActivity;
import com.cydetec.anchang.api.ApiClient;
import com.cydetec.anchang.db.AgentShare;
import com.cydetec.anchang.db.DbUtilsHelper;
import com.cydetec.anchang.entity.Customer;
import com.cydetec.anchang.event.FirstEvent;
import com.cydetec.anchang.util.JsonUtil;
import com.cydetec.anchang.util.LogUtils;
import com.cydetec.anchang.util.SMSContentObserver;
import com.cydetec.anchang.util.StringUtils;
import com.cydetec.anchang.util.ToastUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnCompoundButtonCheckedChange;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareActivity extends BaseActivity {

	@ViewInject(R.id.tv_header_text)
	private TextView tv_header_text;
	@ViewInject(R.id.btn_share)
	private Button btn_Share;
	@ViewInject(R.id.checkbox_all)
	private CheckBox checkBox_All;
	@ViewInject(R.id.checkbox_customer_name)
	private CheckBox checkBox_Customer_Name;
	@ViewInject(R.id.checkbox_customer_phone)
	private CheckBox checkBox_Customer_Phone;
	@ViewInject(R.id.checkbox_project)
	private CheckBox checkBox_Project;
	@ViewInject(R.id.checkbox_register_time)
	private CheckBox checkBox_Register_Time;
	@ViewInject(R.id.checkbox_opt_time)
	private CheckBox checkBox_Opt_Time;
	@ViewInject(R.id.checkbox_agent_name)
	private CheckBox checkBox_Agent_Name;
	@ViewInject(R.id.checkbox_agent_phone)
	private CheckBox checkBox_Agent_Phone;
	@ViewInject(R.id.checkbox_agent_id)
	private CheckBox checkBox_Agent_id;
	@ViewInject(R.id.checkbox_agent_org)
	private CheckBox checkBox_Agent_Org;
	@ViewInject(R.id.checkbox_remark)
	private CheckBox checkBox_Remark;
	@ViewInject(R.id.checkbox_leader)
	private CheckBox checkBox_Leader;
	@ViewInject(R.id.checkbox_other)
	private CheckBox checkBox_Other;
	@ViewInject(R.id.et_queue_reason)
	private EditText et_Queue_Reason;
	@ViewInject(R.id.tv_wordNO)
	private TextView tv_WordNO;
    /**
     * Boxes that "select all" toggles and that setShareText reads, in message order. The order is
     * the nine customer and agent boxes, then remark only when the customer has one, then leader,
     * then other. setShareText depends on other being the last entry.
     */
    private List<CheckBox> checkBoxList=new ArrayList<CheckBox>();

    DbUtils dbUtils;
    /**
     * Saved box choices for this project. It is null when no row exists or the lookup failed, and
     * saveDB creates one on first use.
     */
    AgentShare mAgentShare;

	Customer mCustomer;
	/**
	 * Channel code: 0 WeChat, 1 QQ, 2 SMS, 3 copy. It is sent as the type string to
	 * postSharecount, and code 3 suppresses the success toast there.
	 */
	int mShareType=0;

	@OnClick(R.id.iv_header_back)
	public void back(View v) {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the screen and returns false, so the key is not handed on to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		uicode = "cust/bbfw";
		setContentView(R.layout.share_customer);
		ViewUtils.inject(this);
		tv_header_text.setText("转发消息确认");
		// The customer arrives as a JSON string extra. initDB and initTabLayout both read
		// mCustomer, so it must be parsed before they run.
		mCustomer=JSON.parseObject(getIntent().getStringExtra("customer"), Customer.class);
		initDB();
		initTabLayout();
	}

    private void initDB(){
        // The helper is built with the agent_id app property, and the lookup below is keyed by the
        // customer's project id.
        DbUtilsHelper dbUtilsHelper = new DbUtilsHelper(getApplicationContext(),AppContext.getInstance().getProperty("agent_id"));
        dbUtils = dbUtilsHelper.dbUtils;
        try {
            // Takes the first saved row for this project. On DbException the trace is printed and
            // mAgentShare stays null, so the boxes keep their layout defaults.
            mAgentShare=dbUtils.findFirst(Selector.from(AgentShare.class).where("project_id","=",mCustomer.getProjectId()));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    /**
     * Copies the checked state of eleven boxes, plus the project id, into the record and inserts
     * or updates it. The remark box is not stored, because initTabLayout ticks it whenever a
     * remark exists. A DbException is only printed, so sharing goes on even if the save fails.
     */
    private void saveDB(){
        if(mAgentShare==null){
            mAgentShare=new AgentShare();
        }
        mAgentShare.setCustomerName(checkBox_Customer_Name.isChecked());
        mAgentShare.setCustomerPhone(checkBox_Customer_Phone.isChecked());
        mAgentShare.setProjectName(checkBox_Project.isChecked());
        mAgentShare.setProjectId(mCustomer.getProjectId());
        mAgentShare.setRegisterTime(checkBox_Register_Time.isChecked());
        mAgentShare.setOptTime(checkBox_Opt_Time.isChecked());
        mAgentShare.setAgentName(checkBox_Agent_Name.isChecked());
        mAgentShare.setAgentPhone(checkBox_Agent_Phone.isChecked());
        mAgentShare.setAgentCode(checkBox_Agent_id.isChecked());
        mAgentShare.setAgentOrg(checkBox_Agent_Org.isChecked());
        mAgentShare.setLeader(checkBox_Leader.isChecked());
        mAgentShare.setOther(checkBox_Other.isChecked());
        try {
            dbUtils.saveOrUpdate(mAgentShare);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private void initTabLayout(){
        et_Queue_Reason.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the text area has content to scroll, the parent is asked not to intercept,
                // so a drag scrolls the text rather than the page. The request is released on
                // ACTION_UP. Returning false lets the EditText still handle the touch itself.
                if (canVerticalScroll(et_Queue_Reason)) {

                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }

                }
                return false;
            }
        });
        btn_Share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs at least one ticked box in checkBoxList. If "other" is ticked, its
                // text must also be non-empty; only then is the channel popup shown.
                boolean ischeck =false;
                for(CheckBox checkBox:checkBoxList){
                    if(checkBox.isChecked()){
                        ischeck =true;
                        break;
                    }
                }
                if(!ischeck){
                    ToastUtils.ToastView("请选择分享项目",ShareActivity.this);
                }else if(checkBox_Other.isChecked()&&TextUtils.isEmpty(et_Queue_Reason.getText().toString())){
                    ToastUtils.ToastView("其它信息填写为空，请重新填写",ShareActivity.this);
                }else{
                    showPopupWindowShare();
                }
            }
        });
        et_Queue_Reason.addTextChangedListener(StringUtils.TextWatcher(et_Queue_Reason, tv_WordNO, 200, this));
        checkBox_Customer_Name.setText("客户姓名："+mCustomer.getCustomerName());
        checkBox_Customer_Phone.setText("客户联系方式："+mCustomer.getHiddenPhone());
        checkBox_Project.setText("报备项目："+mCustomer.getProjectName());
        checkBox_Register_Time.setText("报备提交时间："+ mCustomer.getRegister_time());
        checkBox_Opt_Time.setText("预计到访时间："+mCustomer.getOptTime());
        checkBox_Agent_Name.setText("经纪人姓名："+mCustomer.getAgentName());
        checkBox_Agent_Phone.setText("经纪人联系方式："+mCustomer.getAgent_mobile());
        checkBox_Agent_id.setText("经纪人工号："+mCustomer.getAgentCode());
        checkBox_Agent_Org.setText("经纪人组织架构："+mCustomer.getAgentOrg());
        // The order of these adds sets the order of the lines in the shared text.
        checkBoxList.add(checkBox_Customer_Name);
        checkBoxList.add(checkBox_Customer_Phone);
        checkBoxList.add(checkBox_Project);
        checkBoxList.add(checkBox_Register_Time);
        checkBoxList.add(checkBox_Opt_Time);
        checkBoxList.add(checkBox_Agent_Name);
        checkBoxList.add(checkBox_Agent_Phone);
        checkBoxList.add(checkBox_Agent_id);
        checkBoxList.add(checkBox_Agent_Org);
        // Restores the saved choices. Because ViewUtils.inject in onCreate already bound the
        // checkBox handler, each setChecked that changes a state runs it. That keeps text colours
        // and the other-text field's enabled state in line with the restored values.
        if(mAgentShare!=null){
            checkBox_Customer_Name.setChecked(mAgentShare.getCustomerName());
            checkBox_Customer_Phone.setChecked(mAgentShare.getCustomerPhone());
            checkBox_Project.setChecked(mAgentShare.getProjectName());
            checkBox_Register_Time.setChecked(mAgentShare.getRegisterTime());
            checkBox_Opt_Time.setChecked(mAgentShare.getOptTime());
            checkBox_Agent_Name.setChecked(mAgentShare.getAgentName());
            checkBox_Agent_Phone.setChecked(mAgentShare.getAgentPhone());
            checkBox_Agent_id.setChecked(mAgentShare.getAgentCode());
            checkBox_Agent_Org.setChecked(mAgentShare.getAgentOrg());
            checkBox_Leader.setChecked(mAgentShare.getLeader());
            checkBox_Other.setChecked(mAgentShare.getOther());
        }
        // With no remark, the box is hidden and left out of checkBoxList, so select-all and the
        // all-ticked test ignore it. With a remark, it is labelled, ticked by default and listed.
        if(TextUtils.isEmpty(mCustomer.getRemark())){
            checkBox_Remark.setVisibility(View.GONE);
        }else{
            checkBox_Remark.setText("备注："+mCustomer.getRemark());
            checkBox_Remark.setChecked(true);
            checkBoxList.add(checkBox_Remark);
        }
        checkBoxList.add(checkBox_Leader);
        checkBoxList.add(checkBox_Other);
        checkBox_Leader.setText(mCustomer.getDirect_manager_position()+":"+mCustomer.getDirect_manager_name());
        // This is a click listener rather than a checked-change one, so the setChecked calls on
        // checkBox_All in checkBox() do not loop back here. Each setChecked on a listed box runs
        // checkBox(), which recomputes the select-all state.
        checkBox_All.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkBox_All.isChecked()){
                    checkBox_All.setTextColor(ContextCompat.getColor(ShareActivity.this, R.color.black));
                    for(CheckBox box:checkBoxList){
                        box.setChecked(true);
                    }
                }else{
                    checkBox_All.setTextColor(ContextCompat.getColor(ShareActivity.this, R.color.bg_Gray));
                    for(CheckBox box:checkBoxList){
                        box.setChecked(false);
                    }
                }
            }
        });
    }

    /**
     * Bound to twelve boxes, all except checkBox_All. A ticked box turns black and an unticked one
     * gray, and "other" also enables or disables its text field. Then checkBox_All is ticked only
     * if every listed box is ticked. For example, with no remark and all eleven listed boxes
     * ticked, it becomes ticked; unticking any one unticks it.
     */
    @OnCompoundButtonCheckedChange({R.id.checkbox_agent_org,R.id.checkbox_opt_time,R.id.checkbox_remark,R.id.checkbox_register_time,R.id.checkbox_project,R.id.checkbox_leader, R.id.checkbox_other,R.id.checkbox_agent_id,R.id.checkbox_agent_name,R.id.checkbox_agent_phone,R.id.checkbox_customer_name,R.id.checkbox_customer_phone})
    private void checkBox(CompoundButton buttonView, boolean isChecked){
        if(isChecked){
            buttonView.setTextColor(ContextCompat.getColor(this, R.color.black));
        }else{
            buttonView.setTextColor(ContextCompat.getColor(this, R.color.bg_Gray));
        }
        if(buttonView==checkBox_Other){
            if(isChecked){
                et_Queue_Reason.setEnabled(true);
            }else{
                et_Queue_Reason.setEnabled(false);
            }
        }
        boolean ischeck =true;
        for(CheckBox checkBox:checkBoxList){
            if(!checkBox.isChecked()){
                ischeck =false;
            }
        }
        if(ischeck){
            checkBox_All.setTextColor(ContextCompat.getColor(this, R.color.black));
            checkBox_All.setChecked(true);
        }else{
            checkBox_All.setTextColor(ContextCompat.getColor(this, R.color.bg_Gray));
            checkBox_All.setChecked(false);
        }

    }

    private void showPopupWindowShare(){
        View vPopWindow=LayoutInflater.from(this).inflate(R.layout.share2,null);
        TextView tv_title=(TextView)vPopWindow.findViewById(R.id.tv_title);
        tv_title.setVisibility(View.GONE);
        // Builds sharetxt before any channel is picked, so every channel sends the text of the
        // current selection.
        setShareText();
        // The popup covers the whole screen. A tap on its root view (its click listener below)
        // acts as tapping outside and dismisses it.
        final PopupWindow popWindow =new PopupWindow(vPopWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popWindow.setOutsideTouchable(true);
        popWindow.setFocusable(true);
        TextView wechat=(TextView)vPopWindow.findViewById(R.id.wechat);
        wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                // For WeChat the share is counted only when the SDK reports success in
                // umShareListener.onResult.
                mShareType=0;
                saveDB();
                new ShareAction(ShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                        .withText(sharetxt)
                        .setCallback(umShareListener)
                        .share();
            }
        });
        TextView qqchat=(TextView)vPopWindow.findViewById(R.id.qq);
        qqchat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                // For QQ, shareQQ posts the count after the chooser starts.
                mShareType=1;
                saveDB();
                shareQQ();
            }
        });
        TextView shortmessage=(TextView)vPopWindow.findViewById(R.id.shortmessage);
        shortmessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareType=2;
                popWindow.dismiss();
                smsContentObserverFind=false;
                saveDB();
                if (smsContentObserver != null) {
                    getContentResolver().unregisterContentObserver(smsContentObserver);
                }
                smsContentObserver = new SMSContentObserver(ShareActivity.this, mHandler, "客户姓名", mCustomer.getRegisterId());
                getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, smsContentObserver);
                Uri smsUri = Uri.parse("smsto:");
                Intent intent = new Intent(Intent.ACTION_SENDTO, smsUri);
                intent.putExtra("sms_body",sharetxt );
                startActivity(intent);
            }
        });
        TextView copyToWechat=(TextView)vPopWindow.findViewById(R.id.copy);
        copyToWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text goes to the clipboard before WeChat is launched by its launcher
                // component. If WeChat is missing, ActivityNotFoundException shows a toast
                // instead.
                mShareType=3;
                popWindow.dismiss();
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("Label", sharetxt);
                cm.setPrimaryClip(mClipData);
                Toast.makeText(ShareActivity.this, "已复制到剪切板", Toast.LENGTH_SHORT).show();
                try {
                    Intent it = new Intent(Intent.ACTION_MAIN);
                    ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                    saveDB();
                    it.addCategory(Intent.CATEGORY_LAUNCHER);
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    it.setComponent(cmp);
                    startActivity(it);
                }
                catch(ActivityNotFoundException ex) {

                    Toast.makeText(ShareActivity.this, "检查到您手机没有安装微信，请安装后使用该功能", Toast.LENGTH_LONG).show();
                }
                // The count is posted whether or not WeChat opened, because the copy itself
                // already happened.
                postSharecount(mCustomer.getRegisterId(),mShareType+"");
            }
        });
        vPopWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        // Shown centred horizontally, with checkBox_All only supplying the window to attach to.
        popWindow.showAtLocation(checkBox_All, Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    String sharetxt="";
    /**
     * Starts with a fixed header line, then adds one line per ticked box, skipping the last entry,
     * which is "other". The "other" text is added after those lines with its own prefix. For
     * example, with only name and project ticked, the result is the header, then "客户姓名：X", then
     * "报备项目：Y", each ending in a newline. A ticked remark is included like any other listed box.
     */
    private void setShareText(){
        sharetxt="链家"+"\n";
        // the last entry is checkBox_Other, appended separately below
        for(int i=0;i<checkBoxList.size()-1;i++){
            if(checkBoxList.get(i).isChecked()){
                sharetxt+=checkBoxList.get(i).getText()+"\n";
            }
        }
        if (checkBox_Other.isChecked()){
            sharetxt+="其它："+et_Queue_Reason.getText();
        }
    }

    /**
     * Sends plain text to a QQ activity named by package and class, wrapped in a chooser, and
     * posts the count once the chooser starts. On any exception it starts the targeted intent
     * directly, and no count is posted on that path.
     */
    public void shareQQ() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, sharetxt);
        sendIntent.setType("text/plain");
        try {
            sendIntent.setClassName("com.tencent.mobileqq","com.tencent.mobileqq.activity.JumpActivity");
            Intent chooserIntent = Intent.createChooser(sendIntent,
                    "选择分享途径");
            if (chooserIntent == null) {
                return;
            }

            ShareActivity.this.startActivity(chooserIntent);
            postSharecount(mCustomer.getRegisterId(),mShareType+"");
        } catch (Exception e) {
            startActivity(sendIntent);
        }
    }


    /**
     * Only onResult reports the share. onError shows a failure toast and logs the cause if there
     * is one, while start and cancel do nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat","platform"+platform);
            postSharecount(mCustomer.getRegisterId(),mShareType+"");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.ToastView("分享失败",ShareActivity.this.getApplication());
            if(t!=null){
                Log.d("throw","throw:"+t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    /**
     * 推荐分享接口
     * @param register_id
     * @param type
     */
    public void postSharecount(String register_id,String type) {
        // Shows the progress bar and posts the register id, channel type and project id. Both
        // callbacks dismiss the bar.
        setProgressbar();
        ApiClient.newBuild().postSharecount(register_id,type,mCustomer.getProjectId()).callBack(new ApiClient.RequestCallBack2<String>() {
            @Override
            public void onFailure(HttpException error, String message) {
                progressbar.dismiss();
                LogUtils.e(message);
                ToastUtils.ToastView("获取数据失败，请检查网络", ShareActivity.this);

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                progressbar.dismiss();
                LogUtils.e(responseInfo.result);
                try {
                    JSONObject jsonResult = new JSONObject(responseInfo.result);
                    // When errno is "0", share_count from data is sent to listeners in a
                    // FirstEvent, and the screen closes. Any other errno leaves the screen open
                    // with no message. A missing field throws JSONException, which is only
                    // printed.
                    JsonUtil.isTokenInvalid(ShareActivity.this, responseInfo.result);
                    if (jsonResult.getString("errno").equals("0")) {//成功
                        com.alibaba.fastjson.JSONObject jsonData = JSON.parseObject(jsonResult.getString("data"));
                        if(mShareType!=3){
                            ToastUtils.ToastView("分享成功",ShareActivity.this);
                        }
                        FirstEvent event = new FirstEvent("转发成功");
                        event.setMsg2(jsonData.getString("share_count"));
                        EventBus.getDefault().post(event);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 短信转发的回调
     */
    private SMSContentObserver smsContentObserver;
    /**
     * Makes sure the SMS path posts the count at most once per tap, because the observer may
     * signal more than once. Each SMS tap resets it.
     */
    private boolean smsContentObserverFind=false;
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // A message with what 1 stands for a detected send. Any later ones are ignored until
            // the next SMS attempt.
            if(msg.what ==1 && !smsContentObserverFind){
                postSharecount(mCustomer.getRegisterId(),mShareType+"");
                smsContentObserverFind=true;
            }
        }
    };

    @Override
    public void onDestroy() {
        // Unregisters the observer and drops pending handler messages, so no count is posted after
        // the screen is gone.
        if (smsContentObserver != null) {
            getContentResolver().unregisterContentObserver(smsContentObserver);
            smsContentObserver = null;
        }
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Compares the laid-out text height with the visible height minus compound padding. For
     * example, 300 px of text in a 120 px field with 10 px padding top and bottom gives an extent
     * of 100 and a difference of 200. At scrollY 0 the test 0 < 199 is true, so the field can
     * scroll. Shorter text gives a negative difference, which yields false at scrollY 0, and
     * exactly equal heights return false at once.
     */
    private boolean canVerticalScroll(EditText editText) {
        int scrollY = editText.getScrollY();
        int scrollRange = editText.getLayout().getHeight();
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop()-editText.getCompoundPaddingBottom();
        int scrollDifference = scrollRange - scrollExtent;
        if(scrollDifference == 0) {
            return false;
        }
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }
}
