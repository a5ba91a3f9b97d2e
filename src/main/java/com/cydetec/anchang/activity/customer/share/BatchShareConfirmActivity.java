/*
 * Builds a confirmation screen that turns the report details of one or more customers into
 * shareable text. For each customer it builds one row list, either from a template stored for that
 * customer's project or from a default set of titled rows. The first customer's rows appear in a
 * draggable checkbox list, and their selection and order apply to every customer: drags are
 * mirrored into the other lists and a header checkbox tracks whether all rows are selected.
 * Sharing to WeChat or copying to the clipboard first runs check(), which validates and persists
 * the template, then reports the share count to the server.
 */
package com.cydetec.anchang.activity.customer.share;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.torneza.newlink.libbase.recyclerview.BaseItemDraggableAdapter;
import com.torneza.newlink.libbase.recyclerview.callback.ItemDragCallback;
import com.torneza.newlink.libbase.recyclerview.decoration.ListItemDecoration;
import com.torneza.newlink.libbase.util.SoftInputUtil;
import com.torneza.newlink.support.component.BaseTitleActivity;
import com.torneza.newlink.support.component.TitleBar;
import com.cydetec.anchang.R;
import com.cydetec.anchang.api.ApiClient;
import com.cydetec.anchang.config.StoreConfig;
import com.cydetec.anchang.entity.Customer;
import com.cydetec.anchang.util.JsonUtil;
import com.cydetec.anchang.util.LogUtils;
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
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BatchShareConfirmActivity extends BaseTitleActivity implements ShareMsgAdapter.OnCheckedChangeListener, BaseItemDraggableAdapter.OnItemDragListener {

	RecyclerView rvList;

	private ShareMsgAdapter adapter;
	private CheckBox cbAll;
	/**
	 * Parsed from the customerList intent extra; its order fixes the order of customer blocks in
	 * the share text and of the register ids sent to the server.
	 */
	private List<Customer> mCustomerList;
	/**
	 * Rows of the first customer; this is the list handed to the adapter, so its selected flags
	 * and order decide which titles are shared for every customer.
	 */
	private List<ShareMsgInfo> list;
	// 专门针对多次分享的数据管理

	private List<List<ShareMsgInfo>> allList;

	/**
	 * Editable rows validated by check(); companyNameInfo is taken only from the first customer,
	 * otherInfo from the first "other" row built.
	 */
	private ShareMsgInfo companyNameInfo;
	private ShareMsgInfo otherInfo;
	/**
	 * 0 for a WeChat share, 3 for a clipboard copy; sent to the server as a string and used to
	 * skip the success toast for copies.
	 */
	private int mShareType;

	boolean isShare = false;

	@Override
	public void init(ViewGroup container, TitleBar bar) {
		mCustomerList = JSON.parseArray(getIntent().getStringExtra("customerList"), Customer.class);
		bar.setTitle("确认报备转发模板");

		//分割线Item Decoration
		rvList.setLayoutManager(new LinearLayoutManager(mContext));
		rvList.setNestedScrollingEnabled(false);
		rvList.addItemDecoration(new ListItemDecoration.Builder()
				.space(DensityUtil.dip2px(mContext, 10)).build());

		adapter = new ShareMsgAdapter(this);
		adapter.setOnItemDragListener(this);

		// The select-all box is a header view, added only after the adapter is bound to the
		// RecyclerView.
		cbAll = (CheckBox) getLayoutInflater().inflate(R.layout.view_sharemsg_selectall, null);
		cbAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (cbAll.isChecked()) {
					cbAll.setTextColor(mContext.getResources().getColor(R.color.black));
				} else {
					cbAll.setTextColor(mContext.getResources().getColor(R.color.bg_Gray));
				}
				// Only the first customer's rows are toggled; other customers follow because
				// generateShareText looks up selection by title in list.
				for (int i = 0; i < list.size(); i++) {
					list.get(i).selected = cbAll.isChecked();
				}
				adapter.setData(list);
			}
		});

		// Must run after cbAll is created, since a stored template can check it, and before
		// setData, since it assigns list.
		buildData();
		adapter.setData(list);

		//创建ItemTouchHelper，添加条目拖拽和滑动监听，并设置ItemTouchCallback
		ItemDragCallback callback = new ItemDragCallback(adapter);
		ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
		itemTouchHelper.attachToRecyclerView(rvList);

		adapter.enableDragItem(itemTouchHelper);

		adapter.bindToRecyclerView(rvList);

		adapter.addHeaderView(cbAll);
	}

	private void buildData() {
		allList = new ArrayList<>();
		for (int j = 0; j < mCustomerList.size(); j++) {
			List<ShareMsgInfo> list = new ArrayList<>();
			Customer customer = mCustomerList.get(j);
			// A null template means none has been saved for this project yet; check() saves one
			// under the first customer's project id.
			List<ShareMsgInfo> shareMsgInfos = StoreConfig.getShareTemplate(customer.getProjectId());
			if (shareMsgInfos == null) {
				ShareMsgInfo info = new ShareMsgInfo("公司名称：", StoreConfig.getCompanyName(), "请输入公司名称", 20);
				list.add(info);
				// The first customer's list and its company row become the shared list and
				// companyNameInfo.
				if (j == 0) {
					companyNameInfo = info;
					this.list = list;
				}
				list.add(new ShareMsgInfo("公司全称：", customer.getAgent_company_name()));
				list.add(new ShareMsgInfo("客户姓名：", customer.getCustomerName()));
				list.add(new ShareMsgInfo("客户联系方式：", customer.getHiddenPhone()));
				list.add(new ShareMsgInfo("报备项目：", customer.getProjectName()));
				list.add(new ShareMsgInfo("物业类型：", customer.getPropertyType()));
				list.add(new ShareMsgInfo("报备提交时间：", customer.getReg_ctime()));
				list.add(new ShareMsgInfo("预计到访时间：", customer.getArriveTime()));
				list.add(new ShareMsgInfo("经纪人姓名：", customer.getAgentName()));
				list.add(new ShareMsgInfo("经纪人联系方式：", customer.getAgent_mobile()));
				list.add(new ShareMsgInfo("经纪人工号：", customer.getAgentCode()));
				list.add(new ShareMsgInfo("经纪人组织架构：", customer.getAgentOrg()));
				list.add(new ShareMsgInfo("圈经：", customer.getDirect_manager_name()));
				list.add(new ShareMsgInfo("备注：", TextUtils.isEmpty(customer.getRemark())?"无" : customer.getRemark()));

				// Free-text row typed by the user, built with type 10 and maxLength 200.
				ShareMsgInfo other = new ShareMsgInfo();
				other.title = "其他：";
				other.hint = "请输入其他内容";
				other.type = 10;
				other.maxLength = 200;
				list.add(other);
				if (j == 0) {
					otherInfo = other;
				}
				allList.add(list);
			} else {
				// Stays true only if every stored row is selected, so the header box starts
				// checked to match.
				boolean selectall = true;
				for (ShareMsgInfo i : shareMsgInfos) {

					// Set on the first row of the first stored template met, unless the default
					// branch already set it.
					if (this.list == null) {
						this.list = list;
					}

					if ("公司名称：".equals(i.title)) {
						if (j == 0) {
							companyNameInfo = i;
						}
						// The company name is always refreshed from the saved value, not from the
						// stored template.
						i.text = StoreConfig.getCompanyName();
					} else if ("公司全称：".equals(i.title)) {
						i.text = customer.getAgent_company_name();
					} else if ("客户姓名：".equals(i.title)) {
						i.text = customer.getCustomerName();
					} else if ("客户联系方式：".equals(i.title)) {
						i.text = customer.getHiddenPhone();
					} else if ("报备项目：".equals(i.title)) {
						i.text = customer.getProjectName();
					} else if ("物业类型：".equals(i.title)) {
						i.text = customer.getPropertyType();
					} else if ("报备提交时间：".equals(i.title)) {
						i.text = customer.getReg_ctime();
					} else if ("预计到访时间：".equals(i.title)) {
						i.text = customer.getArriveTime();
					} else if ("经纪人姓名：".equals(i.title)) {
						i.text = customer.getAgentName();
					} else if ("经纪人联系方式：".equals(i.title)) {
						i.text = customer.getAgent_mobile();
					} else if ("经纪人工号：".equals(i.title)) {
						i.text = customer.getAgentCode();
					} else if ("经纪人组织架构：".equals(i.title)) {
						i.text = customer.getAgentOrg();
					} else if ("圈经：".equals(i.title)) {
						i.text = customer.getDirect_manager_name();
					} else if ("备注：".equals(i.title)) {
						i.text = customer.getRemark();
					} else if ("其他：".equals(i.title)) {
						if (otherInfo == null) {
							otherInfo = i;
						}
						// The other text is cleared so the user enters it anew on each visit.
						i.text = "";
					}

					if (!i.selected) {
						selectall = false;
					}
					list.add(i);
				}
				allList.add(list);

				if (selectall) {
					cbAll.setChecked(true);
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen and consumes the key instead of passing it to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isShare) {
				setResult(1004);
			}
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public int requestLayoutId() {
		return R.layout.activity_batchshare_confirm;
	}

	void onShare() {
		if (check()) {
			mShareType = 0;
			new ShareAction(mContext)
					.setPlatform(SHARE_MEDIA.WEIXIN)
					.withText(generateShareText())
					.setCallback(umShareListener)
					.share();
		}
	}

	void onCopy() {
		if (check()) {
			mShareType = 3;
			// The text is built only after check() has saved the company name, which
			// generateShareText reads back.
			ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData mClipData = ClipData.newPlainText("Label", generateShareText());
			cm.setPrimaryClip(mClipData);
			Toast.makeText(mContext, "已复制到剪切板", Toast.LENGTH_SHORT).show();
			try {
				// Tries to bring WeChat to the front so the copied text can be pasted; without it,
				// only a toast is shown.
				Intent intent = new Intent(Intent.ACTION_MAIN);
				ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setComponent(cmp);
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(mContext, "检查到您手机没有安装微信，请安装后使用该功能", Toast.LENGTH_LONG).show();
			}
			// The copy is counted even when WeChat could not be opened.
			postSharecount(getRegisterIds(), mShareType + "");
		}
	}

	/**
	 * Joins register ids in customer order, e.g. ids 11, 12, 13 give "11,12,13"; an empty customer
	 * list gives an empty string.
	 */
	private String getRegisterIds() {
		if (mCustomerList == null) {
			return null;
		}
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < mCustomerList.size(); i++) {
			builder.append(mCustomerList.get(i).getRegisterId());
			if (i != mCustomerList.size() - 1) {
				builder.append(",");
			}
		}
		return builder.toString();
	}

	/**
	 * Needs at least one selected row, then requires text in the company and other rows when they
	 * are selected, focusing the empty field and showing the keyboard. On success it saves the
	 * company name and the first customer's rows, with their order and selection, as the project's
	 * template.
	 */
	private boolean check() {
		boolean allSelected = false;
		for (ShareMsgInfo info : list) {
			if (info.selected) {
				allSelected = true;
				break;
			}
		}
		if (!allSelected) {
			ToastUtils.ToastView("请选择分享项目", mContext);
			return false;
		} else {
			if (companyNameInfo.selected && TextUtils.isEmpty(companyNameInfo.text)) {
				if (companyNameInfo.editText != null) {
					companyNameInfo.editText.requestFocus();
					SoftInputUtil.showInputWindow(mContext, companyNameInfo.editText);
				}
				ToastUtil.toast(mContext, "公司名称为空，请填写");
				return false;
			} else if (otherInfo.selected && TextUtils.isEmpty(otherInfo.text)) {
				if (otherInfo.editText != null) {
					otherInfo.editText.requestFocus();
					SoftInputUtil.showInputWindow(mContext, otherInfo.editText);
				}
				ToastUtil.toast(mContext, "其他内容为空，请填写");
				return false;
			} else {
				if (companyNameInfo.selected) {
					StoreConfig.saveCompanyName(companyNameInfo.text);
				}
				// Saving happens inside the check, so a passed check always persists the template.
				StoreConfig.saveShareTemplate(mCustomerList.get(0).getProjectId(), list);
				return true;
			}
		}
	}

	/**
	 * Each customer gives a block of "title+text" lines for titles selected in list, and blocks
	 * are separated by a blank line. With only the customer-name and project rows selected and two
	 * customers, the result is "customer line A\nproject line P\n\ncustomer line B\nproject line
	 * Q".
	 */
	private String generateShareText() {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < allList.size(); i++) {
			// Shadows the field; holds one customer's rows.
			List<ShareMsgInfo> allList = this.allList.get(i);
			boolean isFirstAdd = true;
			for (int j = 0; j < allList.size(); j++) {
				ShareMsgInfo info = allList.get(j);
				// Every customer's rows are filtered by the selection of the row with the same
				// title in list.
				if (isSelected(info.title)) {
					// A newline goes before every added line except the first, so a block has no
					// trailing newline.
					if (!isFirstAdd) {
						builder.append("\n");
					}else{
						isFirstAdd = false;
					}
					// Every customer's other row takes the single text typed into otherInfo.
					if ("其他：".equals(info.title)) {
						info.text = otherInfo.text;
					}
					builder.append(info.title);

					// The company name comes from the value check() has just saved.
					if ("公司名称：".equals(info.title)) {
						info.text = StoreConfig.getCompanyName();
					}
					builder.append(info.text);
				}
			}
			// No separator follows the last customer's block.
			if (i != this.allList.size() - 1) {
				builder.append("\n\n");
			}
		}
		return builder.toString();
	}

	@Override
	public void onCheckedChanged() {
		boolean allSelected = true;
		for (int i = 0; i < list.size(); i++) {
			if (!list.get(i).selected) {
				cbAll.setChecked(false);
				allSelected = false;
				break;
			}
		}
		if (allSelected) {
			cbAll.setChecked(true);
		}
	}

	/**
	 * Uses the first row in list with a matching title; a null or unknown title counts as
	 * unselected.
	 */
	private boolean isSelected(String title) {
		for (ShareMsgInfo info : list) {
			if (title != null && title.equals(info.title)) {
				return info.selected;
			}
		}
		return false;
	}

	private boolean inRange(List list, int position) {
		if (position >= 0 && position < list.size()) {
			return true;
		}
		return false;
	}

	/**
	 * Moves one element from fromPosition to toPosition by adjacent swaps, shifting the rows
	 * between them. For [a,b,c,d] moving 0 to 2, the swaps give [b,a,c,d] and then [b,c,a,d].
	 * Positions outside the list leave it unchanged.
	 */
	private void handleData(List list, int fromPosition, int toPosition) {
		if (!inRange(list, fromPosition) || !inRange(list, toPosition)) {
			return;
		}
		if (fromPosition < toPosition) {
			for (int i = fromPosition; i < toPosition; i++) {
				Collections.swap(list, i, i + 1);
			}
		} else {
			for (int i = fromPosition; i > toPosition; i--) {
				Collections.swap(list, i, i - 1);
			}
		}
	}

	@Override
	public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {

	}

	@Override
	public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
		// Starts at 1 because allList's first entry is the same object as list, the adapter's
		// data; the rest are reordered so every customer's rows keep one order.
		for (int i = 1; i < allList.size(); i++) {
			handleData(allList.get(i), from, to);
		}
	}

	@Override
	public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {

	}

	/**
	 * 上报分享次数
	 */
	public void postSharecount(String registerIds, String shareType) {

		showLoading();

		// The share is reported under the first customer's project id for all register ids.
		ApiClient.newBuild().postSharecount(registerIds, shareType, mCustomerList.get(0).getProjectId())
				.callBack(new ApiClient.RequestCallBack2<String>() {
					@Override
					public void onFailure(HttpException exception, String s) {
						dismissLoading();

						LogUtils.e(s);
						ToastUtils.ToastView("获取数据失败，请检查网络", mContext);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dismissLoading();

						LogUtils.e(responseInfo.result);
						try {
							JSONObject m = new JSONObject(responseInfo.result);
							JsonUtil.isTokenInvalid(mContext, responseInfo.result);
							// Only errno "0" closes the screen; other codes just dismiss the
							// loading state.
							if (m.getString("errno").equals("0")) {
								JSON.parseObject(m.getString("data"));
								if (mShareType != 3) {
									ToastUtils.ToastView("分享成功", BatchShareConfirmActivity.this.mContext);
								}
								// Result 1004 is returned to the caller after a recorded share or
								// copy.
								setResult(1004);
								finish();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {

		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat", "platform" + platform);
			isShare = false;
			// A completed WeChat share is counted with mShareType, which onShare set to 0.
			postSharecount(getRegisterIds(), mShareType + "");
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			isShare = false;
			// Errors are only reported to the user; no share count is posted.
			ToastUtils.ToastView("分享失败", getApplication());
			if (t != null) {
				Log.d("throw", "throw:" + t.getMessage());
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			isShare = false;

		}
	};


}
