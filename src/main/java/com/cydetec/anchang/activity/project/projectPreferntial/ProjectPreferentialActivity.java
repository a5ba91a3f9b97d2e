/*
 * Edits a project's list of discount offers, keeping a draft in a per-agent xUtils database and
 * submitting it to the server. onCreate builds a footer form with a radio group for the offer type
 * (0 to 3) and a matching input area for each type, then initdata reloads this project's saved
 * rows into list, the queue-reason box and the form. Rows of the Preferential table share one
 * project_id and are told apart by isedit and type: isedit "0" marks added offers (type "5" among
 * them holds the queue reason), isedit "1" the half-filled form, and isedit "3" a save timestamp.
 * saveDB writes the reason, draft and timestamp when the screen is left; confirm checks the form,
 * asks the user, and postData sends the list plus the form's current entry, deleting the project's
 * local rows on success. Every method first passes its arguments to PatchProxy.proxy and, when the
 * result reports isSupported, returns that result instead of running its body.
 */
package com.cydetec.anchang.activity.project.projectPreferntial;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cydetec.anchang.MyApplication;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseActivity;
import com.cydetec.anchang.api.ApiClient;
import com.cydetec.anchang.db.DbUtilsHelper;
import com.cydetec.anchang.db.Preferential;
import com.cydetec.anchang.entity.Root;
import com.cydetec.anchang.util.BeanCheckUtil;
import com.cydetec.anchang.util.DigUtil;
import com.cydetec.anchang.util.JsonUtil;
import com.cydetec.anchang.util.LogUtils;
import com.cydetec.anchang.util.StringUtils;
import com.cydetec.anchang.util.ToastUtils;
import com.cydetec.anchang.util.ViewHolder;
import com.cydetec.anchang.view.MyAlertDialog;
import com.cydetec.anchang.view.MyListView;
import com.cydetec.anchang.view.RadioGroupEx;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class ProjectPreferentialActivity extends BaseActivity {
	/**
	 * Passed to every PatchProxy.proxy call in this class and its inner classes.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Offers added on this screen or reloaded from isedit "0" rows; the adapter shows it, and
	 * postData sends a copy of it with the form entry appended.
	 */
	List<Preferential> list = new ArrayList<>();
	String projectId;
	/**
	 * Opened in onCreate for the current agent_id, so drafts are kept apart per agent.
	 */
	DbUtils dbUtils;
	@ViewInject(R.id.tv_header_text)
	TextView tv_header_text;
	@ViewInject(R.id.list_project_preferential)
	MyListView list_project_preferential;
	PreferentialAdapter adapter;
	/**
	 * Footer controls, looked up in setfootview; they stay null until onCreate calls it. The
	 * checked radio sets the type field (default 0), which picks the fields to read: 0 uses the
	 * two type-0 fields (full-payment and loan discount), and 1, 2 and 3 use one field each
	 * (discount, description, amount).
	 */
	RadioGroupEx rge_preferential_item_edit_type;
	EditText et_preferential_item_type_0_0;
	EditText et_preferential_item_type_0_1;
	EditText et_preferential_item_type_1;
	EditText et_preferential_item_type_2;
	EditText et_preferential_item_type_3;
	// 优惠类型,默认0
	int type = 0;
	@ViewInject(R.id.et_queue_reason)
	EditText et_queue_reason;
	@ViewInject(R.id.tv_wordNO)
	TextView tv_wordNO;
	/**
	 * The most digits setPoint keeps after the decimal point.
	 */
	private static final int DECIMAL_DIGITS = 2;// 小数的位数

	/**
	 * Adds a watcher that normalises a number as it is typed; onCreate attaches it to the two
	 * type-0 discount fields.
	 */
	public static void setPoint(final EditText editText) {
		//key 4291
		if (PatchProxy.proxy(new Object[]{editText}, null, changeQuickRedirect, true, 4291, new Class[]{EditText.class}, Void.TYPE).isSupported) {
			return;
		}
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (PatchProxy.proxy(new Object[]{s, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)}, this, changeQuickRedirect, false, 4309, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
					return;
				}
				if (s.toString().contains(".")) {
					// Trims the fraction: for "3.456" the point is at index 1 and 5 - 1 - 1 = 3 >
					// 2, so the text becomes subSequence(0, 4) = "3.45" with the cursor at the
					// end.
					if (s.length() - 1 - s.toString().indexOf(".") > DECIMAL_DIGITS) {
						s = s.toString().subSequence(0, s.toString().indexOf(".") + DECIMAL_DIGITS + 1);
						// setText runs this watcher again with the shortened text, which no longer
						// matches, so the nesting stops after one level.
						editText.setText(s);
						editText.setSelection(s.length());
					}
				}
				// 判断首位是否是.
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					editText.setText(s);
					editText.setSelection(2);
				}
				// 判断首位是否是0
				if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						editText.setText(s.subSequence(0, 1));
						editText.setSelection(1);
						return;
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	/**
	 * Header back arrow; stores the draft before closing, as the back key does in onKeyDown.
	 */
	@OnClick(R.id.iv_header_back)
	public void back(View view) {
		//key 4292
		if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 4292, new Class[]{View.class}, Void.TYPE).isSupported) {
			return;
		}
		saveDB();
		finish();
	}

	/**
	 * Opens the history screen for the same project, passing projectId under the "projectId"
	 * extra.
	 */
	@OnClick(R.id.tv_header_right)
	public void onClick(View view) {
		//key 4293
		if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 4293, new Class[]{View.class}, Void.TYPE).isSupported) {
			return;
		}
		Intent intent = new Intent();
		intent.setClass(this, ProjectPreferentialHistoryActivity.class);
		intent.putExtra("projectId", projectId);
		startActivity(intent);
	}

	/**
	 * Nothing is sent unless yanzheng accepts the form; the server call then waits for the user to
	 * confirm a dialog warning that the offers will be synced to property editors and agents.
	 */
	@OnClick(R.id.btn_queue_confirm)
	public void confirm(View v) {
		//key 4294
		if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4294, new Class[]{View.class}, Void.TYPE).isSupported) {
			return;
		}
		if (yanzheng()) {
			final MyAlertDialog alertDialog = new MyAlertDialog(this);
			alertDialog.setMessage("该优惠信息将同步给楼盘编辑、经纪人，请确认您填写的信息是否正确。");
			alertDialog.setPositiveButton("确认", new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// When the analytics bridge returns 1 the click is treated as handled there
					// and ignored here.
					if (1 == AnalyticsEventsBridge.onViewClick(arg0, this)) {
						return;
					}
					//key 4310
					if (PatchProxy.proxy(new Object[]{arg0}, this, changeQuickRedirect, false, 4310, new Class[]{View.class}, Void.TYPE).isSupported) {
						return;
					}
					alertDialog.dismiss();
					//更新服务器
					postData();
				}
			});
			alertDialog.setNegativeButton("取消", new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (1 == AnalyticsEventsBridge.onViewClick(arg0, this)) {
						return;
					}
					//key 4311
					if (PatchProxy.proxy(new Object[]{arg0}, this, changeQuickRedirect, false, 4311, new Class[]{View.class}, Void.TYPE).isSupported) {
						return;
					}
					alertDialog.dismiss();
				}
			});
		}
	}

	/**
	 * Records an analytics event, then posts the project id, the offers and the queue-reason text
	 * while a progress dialog is shown; both callbacks dismiss that dialog before anything else.
	 */
	private void postData() {
		//key 4295
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4295, new Class[0], Void.TYPE).isSupported) {
			return;
		}

		DigUtil.dig3(uicode, "10015", "");
		// A copy, so appending the form entry below leaves list, and the rows the adapter shows,
		// untouched if the request fails.
		List<Preferential> listNew = new ArrayList<>();
		listNew.addAll(list);

		// 只可添加一条当前填写的优惠记录
		String content = "";
		String content2 = "";
		switch (type) {
			case 0:
				content = et_preferential_item_type_0_0.getText().toString();
				content2 = et_preferential_item_type_0_1.getText().toString();
				break;
			case 1:
				content = et_preferential_item_type_1.getText().toString();
				break;
			case 2:
				content = et_preferential_item_type_2.getText().toString();
				break;
			case 3:
				content = et_preferential_item_type_3.getText().toString();
				break;
		}
		// The form entry is built without isedit and is not written to the database; content2 is
		// set only for type 0. yanzheng has already required the field or fields of the current
		// type to be non-empty.
		Preferential p = new Preferential();
		p.setProject_id(projectId);
		p.setType(type + "");
		p.setContent(content);
		if (type == 0) {
			p.setContent2(content2);
		}
		listNew.add(p);

		show();
		ApiClient.newBuild().postDiscountSave(projectId, listNew, et_queue_reason.getText().toString()).callBack(new ApiClient.RequestCallBack2<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				//key 4312
				if (PatchProxy.proxy(new Object[]{error, msg}, this, changeQuickRedirect, false, 4312, new Class[]{HttpException.class, String.class}, Void.TYPE).isSupported) {
					return;
				}
				dismiss();
				error(msg);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				//key 4313
				if (PatchProxy.proxy(new Object[]{responseInfo}, this, changeQuickRedirect, false, 4313, new Class[]{ResponseInfo.class}, Void.TYPE).isSupported) {
					return;
				}
				dismiss();
				LogUtils.e(responseInfo.result);
				// The check code picks the outcome: 0 is success, 4 shows the exit dialog through
				// exit(), 3 shows the server's error text parsed from Root, and any other code
				// shows the generic data_error string.
				int check = BeanCheckUtil.check(responseInfo.result, Root.class);
				if (check == 0) {
					ToastUtils.ToastView("已成功提交项目优惠信息", getApplication());
					//清除记录
					try {
						// Removes every row of the project, including the queue reason, draft and
						// timestamp, so reopening the screen starts empty.
						dbUtils.delete(Preferential.class, WhereBuilder.b("project_id", "=", projectId));
					} catch (DbException e) {
						e.printStackTrace();
					}
					finish();
				} else if (check == 4) {
					exit();
				} else if (check == 3) {
					Root rt = JSON.parseObject(responseInfo.result, Root.class);
					error(rt.getError());
				} else {
					error(getString(R.string.data_error));
				}
			}

		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		//key 4296
		if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4296, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
			return;
		}
		super.onCreate(savedInstanceState);
		// Set before any DigUtil.dig3 call on this screen reads it.
		uicode = "project/detail/discount";
		// The database must be open before initdata and saveDB run.
		dbUtils = new DbUtilsHelper(getApplicationContext(), MyApplication.getInstance().getProperty("agent_id")).dbUtils;
		setContentView(R.layout.activity_project_preferential);
		ViewUtils.inject(this);

		projectId = getIntent().getStringExtra("projectId");
		tv_header_text.setText("项目优惠");
		// The StringUtils watcher receives the 500-character limit and the counter view; the
		// counter is initialised here, e.g. "0/500" for an empty box.
		et_queue_reason.addTextChangedListener(StringUtils.TextWatcher(et_queue_reason, tv_wordNO, 500, this));
		tv_wordNO.setText(et_queue_reason.getText().length() + "/500");
		// 添加foot
		setfootview();

		adapter = new PreferentialAdapter();
		list_project_preferential.setAdapter(adapter);

		setPoint(et_preferential_item_type_0_0);
		setPoint(et_preferential_item_type_0_1);

		initdata();
	}

	// 初始化数据
	private void initdata() {
		//key 4297
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4297, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		Preferential preferential;
		//判断优惠信息是否超过24小时
		try {
			preferential = dbUtils.findFirst(Selector.from(Preferential.class).where("isedit", "=", "3").and("project_id", "=", projectId));
			if (preferential != null && !TextUtils.isEmpty(preferential.getContent())) {
				long timeStamp = Long.parseLong(preferential.getContent());
				long time = System.currentTimeMillis() - timeStamp;
				if (time > 24 * 60 * 60 * 1000) {
					//超过优惠信息保存的时间超过24小时,清除优惠表中信息
					try {
						dbUtils.delete(Preferential.class, WhereBuilder.b("project_id", "=", projectId));
					} catch (DbException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		////isedit 0：添加优惠
		try {
			// Type "5" is excluded because the queue reason is also stored with isedit "0".
			list.addAll(dbUtils.findAll(Selector.from(Preferential.class).where("type", "<>", "5").and("isedit", "=", "0").and("project_id", "=", projectId)));
		} catch (DbException e) {
			e.printStackTrace();
		}
		//type 5 排队理由
		try {
			Preferential p = dbUtils.findFirst(Selector.from(Preferential.class).where("type", "=", "5").and("project_id", "=", projectId));
			if (p != null && !TextUtils.isEmpty(p.getContent())) {
				et_queue_reason.setText(p.getContent());
				tv_wordNO.setText(et_queue_reason.getText().length() + "/500");
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		//isedit 1：优惠最近编辑类型
		try {
			Preferential p = dbUtils.findFirst(Selector.from(Preferential.class).where("isedit", "=", "1").and("project_id", "=", projectId));
			if (p != null && !TextUtils.isEmpty(p.getType())) {

				// The saved type is used as a child index, so the radio group's first four
				// children must be the RadioButtons for types 0 to 3, in order.
				int radiobtntype = Integer.parseInt(p.getType());
				//获取上次填写的优惠类型
				RadioButton childAt = (RadioButton) rge_preferential_item_edit_type.getChildAt(radiobtntype);
				// If checking the button fires the listener set in setfootview, that listener
				// blanks every field, which is why the saved text is written only after this call.
				childAt.setChecked(true);
				if (p == null) {
					return;
				}

				//填写了部分的优惠信息
				switch (radiobtntype) {
					case 0:
						if (!TextUtils.isEmpty(p.getContent())) {
							et_preferential_item_type_0_0.setText(p.getContent());
						}
						if (!TextUtils.isEmpty(p.getContent2())) {
							et_preferential_item_type_0_1.setText(p.getContent2());
						}
						break;
					case 1:
						if (!TextUtils.isEmpty(p.getContent())) {
							et_preferential_item_type_1.setText(p.getContent());
						}
						break;
					case 2:
						if (!TextUtils.isEmpty(p.getContent())) {
							et_preferential_item_type_2.setText(p.getContent());
						}
						break;
					case 3:
						if (!TextUtils.isEmpty(p.getContent())) {
							et_preferential_item_type_3.setText(p.getContent());
						}
						break;
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Upserts three rows for the project: queue reason, draft form and timestamp. Each looks up
	 * the existing row first so saveOrUpdate changes it instead of adding a duplicate; when the
	 * lookup returns null or throws, a fresh Preferential is used and saved as a new row.
	 */
	public void saveDB() {
		//key 4298
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4298, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// 保存"排队理由"填写的信息
		Preferential p1 = new Preferential();
		try {
			p1 = dbUtils.findFirst(Selector.from(Preferential.class).where("type", "=", "5").and("project_id", "=", projectId));
		} catch (DbException e) {
			e.printStackTrace();
		}
		if (p1 == null) {
			p1 = new Preferential();
		}
		// Queue-reason row: type "5" with isedit "0"; initdata's offer query skips type "5" so it
		// never appears in list.
		p1.setType("5");
		p1.setIsedit("0");
		p1.setContent(et_queue_reason.getText().toString());
		p1.setProject_id(projectId);
		try {
			dbUtils.saveOrUpdate(p1);
		} catch (DbException e) {
			e.printStackTrace();
		}

		// 保存"填写过程"中的信息
		Preferential p2 = new Preferential();
		try {
			p2 = dbUtils.findFirst(Selector.from(Preferential.class).where("isedit", "=", "1").and("project_id", "=", projectId));
		} catch (DbException e) {
			e.printStackTrace();
		}
		if (p2 == null) {
			p2 = new Preferential();
		}
		// Draft row: stores the current type and its field text even when the fields are empty.
		p2.setType(type + "");
		p2.setIsedit("1");
		p2.setProject_id(projectId);
		String content = "";
		String content2 = "";
		switch (type) {
			case 0:
				content = et_preferential_item_type_0_0.getText().toString();
				content2 = et_preferential_item_type_0_1.getText().toString();
				break;
			case 1:
				content = et_preferential_item_type_1.getText().toString();
				break;
			case 2:
				content = et_preferential_item_type_2.getText().toString();
				break;
			case 3:
				content = et_preferential_item_type_3.getText().toString();
				break;
		}
		if (type == 0) {
			p2.setContent(content);
			p2.setContent2(content2);
		} else {
			p2.setContent(content);
		}
		try {
			dbUtils.saveOrUpdate(p2);
		} catch (DbException e) {
			e.printStackTrace();
		}
		// 保存填写信息的时间
		Preferential p3 = new Preferential();
		try {
			//isedit 3 保存的时间戳
			p3 = dbUtils.findFirst(Selector.from(Preferential.class).where("isedit", "=", "3").and("project_id", "=", projectId));
		} catch (DbException e) {
			e.printStackTrace();
		}
		if (p3 == null) {
			p3 = new Preferential();
		}
		// Timestamp row (type "6", isedit "3"); each save refreshes it, so initdata's 24-hour
		// window counts from the last save.
		p3.setContent(System.currentTimeMillis() + "");
		p3.setType("6");
		p3.setIsedit("3");
		p3.setProject_id(projectId);
		try {
			dbUtils.saveOrUpdate(p3);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	// 设置优惠页
	private void setfootview() {
		//key 4299
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4299, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// Inflates the form and adds it as the list's footer, so it sits below the offer rows.
		View foot_view = LayoutInflater.from(this).inflate(R.layout.preferential_item_2, null, false);

		View tv_preferential_item_add = foot_view.findViewById(R.id.tv_preferential_item_add);

		rge_preferential_item_edit_type = (RadioGroupEx) foot_view.findViewById(R.id.rge_preferential_item_edit_type);

		final View layout_preferential_item_type_0 = foot_view.findViewById(R.id.layout_preferential_item_type_0);
		final View layout_preferential_item_type_1 = foot_view.findViewById(R.id.layout_preferential_item_type_1);
		final View layout_preferential_item_type_2 = foot_view.findViewById(R.id.layout_preferential_item_type_2);
		final View layout_preferential_item_type_3 = foot_view.findViewById(R.id.layout_preferential_item_type_3);

		et_preferential_item_type_0_0 = (EditText) foot_view.findViewById(R.id.et_preferential_item_type_0_0);
		et_preferential_item_type_0_1 = (EditText) foot_view.findViewById(R.id.et_preferential_item_type_0_1);
		et_preferential_item_type_1 = (EditText) foot_view.findViewById(R.id.et_preferential_item_type_1);
		et_preferential_item_type_2 = (EditText) foot_view.findViewById(R.id.et_preferential_item_type_2);
		et_preferential_item_type_3 = (EditText) foot_view.findViewById(R.id.et_preferential_item_type_3);

		// Hides all four input areas and blanks all five fields, then shows the area for the
		// checked id, so switching type discards anything typed. An id outside the four leaves
		// every area hidden and type unchanged.
		rge_preferential_item_edit_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				//key 4314
				if (PatchProxy.proxy(new Object[]{group, Integer.valueOf(checkedId)}, this, changeQuickRedirect, false, 4314, new Class[]{RadioGroup.class, Integer.TYPE}, Void.TYPE).isSupported) {
					return;
				}
				layout_preferential_item_type_0.setVisibility(View.GONE);
				layout_preferential_item_type_1.setVisibility(View.GONE);
				layout_preferential_item_type_2.setVisibility(View.GONE);
				layout_preferential_item_type_3.setVisibility(View.GONE);
				et_preferential_item_type_0_0.setText("");
				et_preferential_item_type_0_1.setText("");
				et_preferential_item_type_1.setText("");
				et_preferential_item_type_2.setText("");
				et_preferential_item_type_3.setText("");
				switch (checkedId) {
					case R.id.rb_preferential_item_edit_0:
						//  全款 折扣x 贷款 x
						ProjectPreferentialActivity.this.type = 0;
						layout_preferential_item_type_0.setVisibility(View.VISIBLE);
						break;
					case R.id.rb_preferential_item_edit_1:
						//  x折
						ProjectPreferentialActivity.this.type = 1;
						layout_preferential_item_type_1.setVisibility(View.VISIBLE);
						break;
					case R.id.rb_preferential_item_edit_2:
						//  优惠xxxxxx
						ProjectPreferentialActivity.this.type = 2;
						layout_preferential_item_type_2.setVisibility(View.VISIBLE);
						break;
					case R.id.rb_preferential_item_edit_3:
						// 金额
						ProjectPreferentialActivity.this.type = 3;
						layout_preferential_item_type_3.setVisibility(View.VISIBLE);
						break;
				}
			}
		});
		//添加优惠按钮
		tv_preferential_item_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
					return;
				}
				//key 4315
				if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4315, new Class[]{View.class}, Void.TYPE).isSupported) {
					return;
				}

				// 记录此次添加的优惠
				String content = "";
				String content2 = "";
				boolean canAdd = false;
				// 是否可以添加
				switch (type) {
					case 0:
						content = et_preferential_item_type_0_0.getText().toString();
						content2 = et_preferential_item_type_0_1.getText().toString();
						if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(content2)) {
							canAdd = true;
						}
						break;
					case 1:
						content = et_preferential_item_type_1.getText().toString();
						if (!TextUtils.isEmpty(content)) {
							canAdd = true;
						}
						break;
					case 2:
						content = et_preferential_item_type_2.getText().toString();
						if (!TextUtils.isEmpty(content)) {
							canAdd = true;
						}
						break;
					case 3:
						content = et_preferential_item_type_3.getText().toString();
						if (!TextUtils.isEmpty(content)) {
							canAdd = true;
						}
						break;
					default:
						canAdd = true;
						break;
				}
				// The new offer goes into list and is saved at once with isedit "0", so it
				// survives even if saveDB never runs.
				if (canAdd) {
					Preferential p = new Preferential();
					p.setIsedit("0");
					p.setType(type + "");
					p.setProject_id(projectId);
					if (type == 0) {
						p.setContent(content);
						p.setContent2(content2);
					} else {
						p.setContent(content);
					}
					// 刷新列表
					list.add(p);
					adapter.notifyDataSetChanged();
					// 保存优惠添加信息
					try {
						//isedit 0:优惠  1 临时信息
						dbUtils.save(p);
					} catch (DbException e) {
						e.printStackTrace();
					}
					// 成功刷新完成后,清空填写数据
					et_preferential_item_type_0_0.setText("");
					et_preferential_item_type_0_1.setText("");
					((RadioButton) rge_preferential_item_edit_type.getChildAt(0)).setChecked(true);
				} else {
					ToastUtils.ToastView("请选择优惠类型并填写相关优惠", getApplication());
				}
			}
		});

		list_project_preferential.addFooterView(foot_view);
	}

	/**
	 * Returns whether the fields of the current type are filled; on failure it toasts the missing
	 * item: "折扣" for types 0 and 1, "描述" for 2, "金额" for 3. A type outside 0 to 3 passes.
	 */
	boolean yanzheng() {
		//key 4300
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4300, new Class[0], Boolean.TYPE);
		if (result.isSupported) {
			return ((Boolean) result.result).booleanValue();
		}
		boolean can = false;
		String content = "";
		String content2 = "";
		String errorStr = "";
		switch (type) {
			case 0:
				errorStr = "折扣";
				content = et_preferential_item_type_0_0.getText().toString();
				content2 = et_preferential_item_type_0_1.getText().toString();
				if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(content2)) {
					can = true;
				}
				break;
			case 1:
				errorStr = "折扣";
				content = et_preferential_item_type_1.getText().toString();
				if (!TextUtils.isEmpty(content)) {
					can = true;
				}
				break;
			case 2:
				errorStr = "描述";
				content = et_preferential_item_type_2.getText().toString();
				if (!TextUtils.isEmpty(content)) {
					can = true;
				}
				break;
			case 3:
				errorStr = "金额";
				content = et_preferential_item_type_3.getText().toString();
				if (!TextUtils.isEmpty(content)) {
					can = true;
				}
				break;
			default:
				can = true;
				break;
		}
		if (!can) {
			ToastUtils.ToastView("请填写" + errorStr + "后再提交", getApplication());
		}
		return can;
	}

	@Override
	public void onResume() {
		//key 4301
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4301, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		super.onResume();
	}

	/**
	 * Saves only when isAppOnForeground reports false, that is when the whole app goes to the
	 * background; moving to another screen of the app, such as the history screen, does not save
	 * here.
	 */
	@Override
	public void onStop() {
		//key 4302
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4302, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		super.onStop();
		// 应用退到后台时保存填写的信息
		if (!isAppOnForeground()) {
			Log.e("PreisActive", "false");
			saveDB();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		//key 4303
		PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(keyCode), event}, this, changeQuickRedirect, false, 4303, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
		if (result.isSupported) {
			return ((Boolean) result.result).booleanValue();
		}
		// The back key saves the draft and finishes the screen itself, returning false; every
		// other key goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			saveDB();
			finish();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public void show() {
		//key 4304
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4304, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// Skipped while the activity is finishing; setProgressbar is called before each show.
		if (!isFinishing()) {
			setProgressbar();
			progressbar.show();
		}
	}

	public void dismiss() {
		//key 4305
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4305, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// Checked for null because onDestroy clears progressbar and a request callback may still
		// arrive afterwards.
		if (progressbar != null) {
			progressbar.dismiss();
		}
	}

	public void error(String msg) {
		//key 4306
		if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 4306, new Class[]{String.class}, Void.TYPE).isSupported) {
			return;
		}
		ToastUtils.ToastView(msg, this);
	}

	public void exit() {
		//key 4307
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4307, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		JsonUtil.showExitDialog(this);
	}

	@Override
	public void onDestroy() {
		//key 4308
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4308, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		super.onDestroy();
		// Cancels the dialog and clears the field, so a later dismiss() finds null and does
		// nothing.
		if (progressbar != null) {
			progressbar.cancel();
			progressbar = null;
		}
	}

	/**
	 * Renders list as one row per offer above the footer form; only getCount and getView use the
	 * data, while getItem returns null and getItemId 0 for every position.
	 */
	class PreferentialAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			//key 4316
			PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4316, new Class[0], Integer.TYPE);
			if (result.isSupported) {
				return ((Integer) result.result).intValue();
			}
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
			//key 4317
			PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(position), convertView, parent}, this, changeQuickRedirect, false, 4317, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
			if (result.isSupported) {
				return (View) result.result;
			}
			if (convertView == null) {
				convertView = LayoutInflater.from(ProjectPreferentialActivity.this).inflate(R.layout.preferential_item_1, parent, false);
			}
			TextView tv_preferential_item_title = (TextView) ViewHolder.get(convertView, R.id.tv_preferential_item_title);
			ImageView iv_preferential_item_delete = (ImageView) ViewHolder.get(convertView, R.id.iv_preferential_item_delete);
			TextView tv_preferential_item_content = (TextView) ViewHolder.get(convertView, R.id.tv_preferential_item_content);
			// Titles are numbered from one: position 0 shows "优惠1".
			tv_preferential_item_title.setText("优惠" + (position + 1));
			String str = "";
			// Builds HTML with grey labels for each type; a type outside "0" to "3" leaves str
			// empty, so the row's content is blank.
			switch (list.get(position).getType()) {
				case "0":
					String type[] = list.get(position).getContent().split(" ");
					str = "<font color='#999999'>优惠类型：</font>全款折扣<br/><font color='#999999'>折扣：</font>全款" + list.get(position).getContent() + "折 贷款" + list.get(position).getContent2() + "折";
					break;
				case "1":
					str = "<font color='#999999'>优惠类型：</font>折扣<br/><font color='#999999'>折扣：</font>" + list.get(position).getContent() + "折";
					break;
				case "2":
					str = "<font color='#999999'>优惠类型：</font>补钻/赠礼<br/><font color='#999999'>描述：</font>" + list.get(position).getContent();
					break;
				case "3":
					str = "<font color='#999999'>优惠类型：</font>立减<br/><font color='#999999'>金额：</font>" + list.get(position).getContent() + "元";
					break;
			}
			tv_preferential_item_content.setText(Html.fromHtml(str));
			// The listener keeps the position from the time the row was bound;
			// notifyDataSetChanged rebinds the remaining rows, which gives each one its new
			// position.
			iv_preferential_item_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
						return;
					}
					//key 4318
					if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4318, new Class[]{View.class}, Void.TYPE).isSupported) {
						return;
					}
					try {
						// Deletes the stored row for this entity first, then removes it from list
						// and redraws.
						dbUtils.delete(list.get(position));
					} catch (DbException e) {
						e.printStackTrace();
					}
					list.remove(position);
					notifyDataSetChanged();
				}
			});

			return convertView;
		}
	}
}
