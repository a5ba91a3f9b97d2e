/*
 * Lets the user choose which fields of one or more customer registrations to send, then either
 * shares the built text through the Umeng share action or copies it to the clipboard and opens the
 * com.tencent.mm launcher. The customers arrive as a JSON array in the "customerList" extra, and
 * the first one supplies the box labels, the project id and the stored selection. The check states
 * are saved per project in the AgentShare table. One BatchAgentShare row per customer is written
 * before sharing and removed when the share callback reports back. setShareText must run before
 * postSharecount, because it fills sharetxt and mRegisterIds. postSharecount reports the share
 * type to the server and, when errno is "0", closes the screen with result code 1004.
 */
package com.cydetec.anchang.activity.customer;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cydetec.anchang.AppContext;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseActivity;
import com.cydetec.anchang.api.ApiClient;
import com.cydetec.anchang.db.AgentShare;
import com.cydetec.anchang.db.BatchAgentShare;
import com.cydetec.anchang.db.DbUtilsHelper;
import com.cydetec.anchang.entity.Customer;
import com.cydetec.anchang.util.JsonUtil;
import com.cydetec.anchang.util.LogUtils;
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

import org.json.JSONException;
import org.json.JSONObject;

public class BatchShareConfirmActivity extends BaseActivity {
	@ViewInject(R.id.btn_share)
	private Button btn_share;
	@ViewInject(R.id.tv_header_text)
	private TextView tv_header_text;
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
	@ViewInject(R.id.checkbox_agent_id)
	private CheckBox checkBox_Agent_id;
	@ViewInject(R.id.checkbox_agent_org)
	private CheckBox checkBox_Agent_Org;
	@ViewInject(R.id.checkbox_opt_time)
	private CheckBox checkBox_Opt_Time;
	@ViewInject(R.id.checkbox_agent_name)
	private CheckBox checkBox_Agent_Name;
	@ViewInject(R.id.checkbox_agent_phone)
	private CheckBox checkBox_Agent_Phone;
	@ViewInject(R.id.checkbox_leader)
	private CheckBox checkBox_Leader;
	@ViewInject(R.id.checkbox_remark)
	private CheckBox checkBox_Remark;
	@ViewInject(R.id.btn_copy)
	private Button btn_copy;
	/**
	 * Holds 11 boxes in a fixed order: the nine field boxes, then Remark, and Leader appended
	 * last. The "anything checked" test and select-all use the whole list, while setShareText
	 * skips the last entry.
	 */
	private List<CheckBox> checkBoxList = new ArrayList<CheckBox>();;
	String sharetxt = "";
	/**
	 * 0 when sent through the share action, 3 when copied. It is posted as the type string and,
	 * when it is 3, suppresses the success toast.
	 */
	int mShareType = 0;
	/**
	 * Comma-joined register ids of every customer, with a trailing comma (for example "a,b,").
	 * Rebuilt by setShareText and sent in place of postSharecount's register_id argument.
	 */
	String mRegisterIds = "";
	@OnClick(R.id.btn_back)
	public void back(View view) {
		finish();
	}
	DbUtils dbUtils;
	AgentShare mAgentShare;

	/**
	 * While a share is pending (isShare), back sets result 1004 before finishing. Returning false
	 * after finish() stops the default back handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 响应back按键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(isShare){
				setResult(1004);
			}
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.batch_share_customer);
		ViewUtils.inject(this);
		tv_header_text.setText("确认报备转发模板");
		// Every later step reads mCustomerList.get(0), so the extra must hold at least one
		// customer.
		mCustomerList = JSON.parseArray(getIntent().getStringExtra("customerList"),Customer.class);
		initDB();
		initTabLayout();
	}

	/**
	 * Opens the database through DbUtilsHelper with the stored agent_id property. It loads the
	 * saved selection for the first customer's project. mAgentShare stays null if no row matches
	 * or the query throws.
	 */
	private void initDB(){
		DbUtilsHelper dbUtilsHelper = new DbUtilsHelper(getApplicationContext(), AppContext.getInstance().getProperty("agent_id"));
		dbUtils = dbUtilsHelper.dbUtils;
		try {
			mAgentShare = dbUtils.findFirst(Selector.from(AgentShare.class).where("project_id","=",mCustomerList.get(0).getProjectId()));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	private void saveDB(){
		if (mAgentShare==null){
			mAgentShare = new AgentShare();
			mAgentShare.setOther(false);
		}else{
			// Keeps the existing "other" flag; only a new row gets false.
			mAgentShare.setOther(mAgentShare.getOther());
		}
		mAgentShare.setCustomerName(checkBox_Customer_Name.isChecked());
		mAgentShare.setCustomerPhone(checkBox_Customer_Phone.isChecked());
		mAgentShare.setProjectName(checkBox_Project.isChecked());
		// The row is keyed to the first customer's project, so a batch spanning several projects
		// stores its choice under that one project only.
		mAgentShare.setProjectId(mCustomerList.get(0).getProjectId());
		mAgentShare.setRegisterTime(checkBox_Register_Time.isChecked());
		mAgentShare.setOptTime(checkBox_Opt_Time.isChecked());
		mAgentShare.setAgentName(checkBox_Agent_Name.isChecked());
		mAgentShare.setAgentPhone(checkBox_Agent_Phone.isChecked());
		mAgentShare.setAgentCode(checkBox_Agent_id.isChecked());
		mAgentShare.setAgentOrg(checkBox_Agent_Org.isChecked());
		mAgentShare.setLeader(checkBox_Leader.isChecked());
		try {
			dbUtils.saveOrUpdate(mAgentShare);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Records one BatchAgentShare (register id and project id) per customer before the share
	 * starts. delShare removes them when the share listener answers.
	 */
	private void saveShare(){
		List<BatchAgentShare> shareList = new ArrayList<>();
		for (Customer customer:mCustomerList) {
			BatchAgentShare batchAgentShare = new BatchAgentShare();
			batchAgentShare.setRegisterId(customer.getRegisterId());
			batchAgentShare.setProjectId(customer.getProjectId());
			shareList.add(batchAgentShare);
		}
        try {
            dbUtils.saveOrUpdateAll(shareList);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

	/**
	 * Looks up each customer's row by project_id and register_id, then deletes them all in one
	 * call. A failed lookup skips that customer only.
	 */
	private void delShare(){
		List<BatchAgentShare> shareList = new ArrayList<>();
		for (Customer customer:mCustomerList) {
			try {
				BatchAgentShare batchAgentShare = dbUtils.findFirst(Selector.from(BatchAgentShare.class).where("project_id","=",customer.getProjectId()).and("register_id","=",customer.getRegisterId()));
				shareList.add(batchAgentShare);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		try {
			dbUtils.deleteAll(shareList);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	List <Customer> mCustomerList;
	private void initTabLayout() {
		btn_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both buttons refuse to act unless at least one box in checkBoxList is checked.
				boolean ischeck = false;
				for (CheckBox checkBox: checkBoxList ){
					if (checkBox.isChecked()){
						ischeck = true;
						break;
					}
				}
				if (!ischeck){
					ToastUtils.ToastView("请选择分享项目", BatchShareConfirmActivity.this);
				}else{
					// isShare is set before the share starts, so a back press during the share
					// returns 1004. Every listener callback clears it again.
					isShare = true;
					setShareText() ;
					mShareType = 0;
					saveDB();
					saveShare();
					// The share count is not posted here; umShareListener.onResult posts it once
					// the platform reports success.
					new ShareAction(BatchShareConfirmActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).withText(sharetxt).setCallback(umShareListener).share();
				}
			}
		});
		btn_copy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean ischeck = false;
				for (CheckBox checkBox: checkBoxList ){
					if (checkBox.isChecked()){
						ischeck = true;
						break;
					}
				}
				if (!ischeck){
					ToastUtils.ToastView("请选择分享项目", BatchShareConfirmActivity.this);
				}else{
					setShareText() ;
					saveDB();
					// The copy path saves the selection and builds the text, but writes no
					// BatchAgentShare rows.
					mShareType = 3;
					ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					ClipData mClipData = ClipData.newPlainText("Label", sharetxt);
					cm.setPrimaryClip(mClipData);
					Toast.makeText(BatchShareConfirmActivity.this ,"已复制到剪切板", Toast.LENGTH_SHORT).show();
					// If no activity handles the explicit component, ActivityNotFoundException is
					// caught and a toast replaces the launch. The text stays on the clipboard
					// either way.
					try{
						Intent intent= new Intent(Intent.ACTION_MAIN);
						ComponentName cmp=new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
						saveDB();
						intent.addCategory(Intent.CATEGORY_LAUNCHER);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setComponent(cmp);
						startActivity(intent);
					}catch(android.content.ActivityNotFoundException e){
						Toast.makeText(BatchShareConfirmActivity.this, "检查到您手机没有安装微信，请安装后使用该功能", Toast.LENGTH_LONG).show();
					}
					// Runs whether or not the launch succeeded, posting type "3" with the ids from
					// setShareText.
					postSharecount(mCustomerList.get(0).getRegisterId(), mShareType+"");
				}
			}
		});
		// Labels show the first customer's values; setShareText temporarily swaps them per
		// customer and then restores these.
		checkBox_Customer_Name.setText("客户姓名："+mCustomerList.get(0).getCustomerName());
		checkBox_Customer_Phone.setText("客户联系方式："+mCustomerList.get(0).getHiddenPhone());
		checkBox_Project.setText("报备项目："+mCustomerList.get(0).getProjectName());
		checkBox_Register_Time.setText("报备提交时间："+mCustomerList.get(0).getReg_ctime());
		checkBox_Opt_Time.setText("预计到访时间："+mCustomerList.get(0).getArriveTime());
		checkBox_Agent_Name.setText("经纪人姓名："+mCustomerList.get(0).getAgentName());
		checkBox_Agent_Phone.setText("经纪人联系方式："+mCustomerList.get(0).getAgent_mobile());
		checkBox_Agent_id.setText("经纪人工号："+mCustomerList.get(0).getAgentCode());
		checkBox_Agent_Org.setText("经纪人组织架构："+mCustomerList.get(0).getAgentOrg());
		checkBoxList.add(checkBox_Customer_Name);
		checkBoxList.add(checkBox_Customer_Phone);
		checkBoxList.add(checkBox_Project);
		checkBoxList.add(checkBox_Register_Time);
		checkBoxList.add(checkBox_Opt_Time);
		checkBoxList.add(checkBox_Agent_Name);
		checkBoxList.add(checkBox_Agent_Phone);
		checkBoxList.add(checkBox_Agent_id);
		checkBoxList.add(checkBox_Agent_Org);
		checkBoxList.add(checkBox_Remark);
		// Restores the saved check states for this project. Remark has no stored flag, so it
		// always starts unchecked.
		if (mAgentShare!=null){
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
		}
		if (TextUtils.isEmpty(mCustomerList.get(0).getRemark())) {
			checkBox_Remark.setText("备注：无");
		}else{
			checkBox_Remark.setText("备注："+mCustomerList.get(0).getRemark());
		}
		// Appended after Remark, so Leader is the last list entry and falls outside setShareText's
		// loop bound.
		checkBoxList.add(checkBox_Leader);
		checkBox_Leader.setText(mCustomerList.get(0).getDirect_manager_position()+"："+mCustomerList.get(0).getDirect_manager_name());
		// A click listener, not a checked-change listener, so the setChecked calls from the
		// checkBox handler do not re-enter it. A click here forces every listed box to match the
		// select-all state.
		checkBox_All.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkBox_All.isChecked()){
					checkBox_All.setTextColor(ContextCompat.getColor(BatchShareConfirmActivity.this,R.color.black ));
					for (CheckBox checkBox:checkBoxList){
						checkBox.setChecked(true);
					}
				}else{
					checkBox_All.setTextColor(ContextCompat.getColor(BatchShareConfirmActivity.this,R.color.bg_Gray ));
					for (CheckBox checkBox:checkBoxList){
						checkBox.setChecked(false);
					}
				}
			}
		});
	}

	/**
	 * Recolors the toggled box, then rescans checkBoxList so select-all is checked only when every
	 * listed box is. For example, unchecking one of 11 boxes unchecks select-all and grays it.
	 */
	@OnCompoundButtonCheckedChange(value = { R.id.checkbox_employees_phone, R.id.checkbox_employees_position,
			R.id.checkbox_project_phone,R.id.checkbox_project_address,R.id.checkbox_project_detail,R.id.checkbox_agent_id,
			R.id.checkbox_agent_name,R.id.checkbox_agent_org,R.id.checkbox_agent_phone,R.id.checkbox_other,R.id.checkbox_proxy})
	private void checkBox(CompoundButton buttonView, boolean isChecked){
		if (isChecked){
			buttonView.setTextColor(ContextCompat.getColor(BatchShareConfirmActivity.this,R.color.black ));
		}else{
			buttonView.setTextColor(ContextCompat.getColor(BatchShareConfirmActivity.this,R.color.bg_Gray ));
		}
		boolean ischeck = true;
		for (CheckBox checkBox: checkBoxList ){
			if (!checkBox.isChecked()){
				ischeck = false;
			}
		}
		if (ischeck){
			checkBox_All.setTextColor(ContextCompat.getColor(BatchShareConfirmActivity.this,R.color.black ));
			checkBox_All.setChecked(true);
		}else{
			checkBox_All.setTextColor(ContextCompat.getColor(BatchShareConfirmActivity.this,R.color.bg_Gray ));
			checkBox_All.setChecked(false);
		}
	}
	// Builds the share text for every customer from the checked items, then restores the first customer's texts
	private  void  setShareText() {
		// Both strings are rebuilt from scratch, so repeated clicks do not append to earlier text.
		sharetxt = "";
		mRegisterIds = "";
		for (Customer customer1:mCustomerList){
			mRegisterIds += customer1.getRegisterId()+",";
			sharetxt += "安居"+"\n";
			// Bound is size()-1, so with 11 entries it covers indexes 0 to 9 and the Leader box
			// (index 10) never reaches the text.
			for (int i =0;i<checkBoxList.size()-1;i++){
				checkBox_Customer_Name.setText("客户姓名："+customer1.getCustomerName());
				checkBox_Customer_Phone.setText("客户联系方式："+customer1.getHiddenPhone());
				checkBox_Project.setText("报备项目："+customer1.getProjectName());
				checkBox_Register_Time.setText("报备提交时间："+customer1.getReg_ctime());
				checkBox_Opt_Time.setText("预计到访时间："+customer1.getArriveTime());
				checkBox_Agent_Name.setText("经纪人姓名："+customer1.getAgentName());
				checkBox_Agent_Phone.setText("经纪人联系方式："+customer1.getAgent_mobile());
				checkBox_Agent_id.setText("经纪人工号："+customer1.getAgentCode());
				checkBox_Agent_Org.setText("经纪人组织架构："+customer1.getAgentOrg());
				if (TextUtils.isEmpty(customer1.getRemark())) {
					checkBox_Remark.setText("备注：无");
				}else{
					checkBox_Remark.setText("备注："+customer1.getRemark());
				}
				checkBox_Leader.setText(customer1.getDirect_manager_position()+"："+customer1.getDirect_manager_name());
				// A checked box contributes its current label, which the lines above have just set
				// to this customer's values. With name and phone checked for customers A and B,
				// the text is a header line plus A's two lines, a blank line, then the same for B.
				if (checkBoxList.get(i).isChecked() ){
					sharetxt += checkBoxList.get(i).getText()+"\n";
				}
			}
			// A blank line separates one customer's block from the next.
			sharetxt += "\n";
		}
		// Puts the visible labels back to the first customer after the loop has left them showing
		// the last one.
		checkBox_Customer_Name.setText("客户姓名："+mCustomerList.get(0).getCustomerName());
		checkBox_Customer_Phone.setText("客户联系方式："+mCustomerList.get(0).getHiddenPhone());
		checkBox_Project.setText("报备项目："+mCustomerList.get(0).getProjectName());
		checkBox_Register_Time.setText("报备提交时间："+mCustomerList.get(0).getReg_ctime());
		checkBox_Opt_Time.setText("预计到访时间："+mCustomerList.get(0).getArriveTime());
		checkBox_Agent_Name.setText("经纪人姓名："+mCustomerList.get(0).getAgentName());
		checkBox_Agent_Phone.setText("经纪人联系方式："+mCustomerList.get(0).getAgent_mobile());
		checkBox_Agent_id.setText("经纪人工号："+mCustomerList.get(0).getAgentCode());
		checkBox_Agent_Org.setText("经纪人组织架构："+mCustomerList.get(0).getAgentOrg());
		if (TextUtils.isEmpty(mCustomerList.get(0).getRemark())) {
			checkBox_Remark.setText("备注：无");
		}else{
			checkBox_Remark.setText("备注："+mCustomerList.get(0).getRemark());
		}
		checkBox_Leader.setText(mCustomerList.get(0).getDirect_manager_position()+"："+mCustomerList.get(0).getDirect_manager_name());
	}
	/**
	 * True from the share click until a share callback fires; read only by onKeyDown.
	 */
	boolean isShare = false;
	/**
	 * Each of the result, error and cancel callbacks clears isShare and deletes the rows written
	 * by saveShare. Only onResult posts the share count.
	 */
	private  UMShareListener umShareListener=new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA share_media) {

		}
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat", "platform"+platform);
			isShare = false;
			delShare();
			postSharecount(mCustomerList.get(0).getRegisterId(), mShareType+"");
		}
		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			isShare = false;
			delShare();
			ToastUtils.ToastView("分享失败", getApplication());
			if(t!=null){
				Log.d("throw", "throw:"+t.getMessage());
			}
		}
		@Override
		public void onCancel(SHARE_MEDIA platform) {
			isShare = false;
			delShare();
		}
	};
	/**
	 * Shows the progress bar and dismisses it in both callbacks. The server receives mRegisterIds,
	 * the type and the first customer's project id.
	 */
	public void postSharecount(String register_id, String type) {
		setProgressbar();
		ApiClient.newBuild().postSharecount(mRegisterIds, type,mCustomerList.get(0).getProjectId())
				.callBack(new ApiClient.RequestCallBack2<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						progressbar.dismiss();
						LogUtils.e(msg);
						ToastUtils.ToastView("获取数据失败，请检查网络", BatchShareConfirmActivity.this);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						progressbar.dismiss();
						LogUtils.e(responseInfo.result);
						JSONObject jsonResult;
						try {
							jsonResult = new JSONObject(responseInfo.result);
							JsonUtil.isTokenInvalid(BatchShareConfirmActivity.this, responseInfo.result);
							// Only errno "0" sets result 1004 and finishes; any other errno leaves
							// the screen open with no message.
							if (jsonResult.getString("errno").equals("0")) {
								JSON.parseObject(jsonResult.getString("data"));
								// A copy (type 3) already showed its own clipboard toast, so the
								// success toast appears only for the share path.
								if (mShareType != 3){
									ToastUtils.ToastView("分享成功", BatchShareConfirmActivity.this);
								}
								setResult(1004);
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

}
