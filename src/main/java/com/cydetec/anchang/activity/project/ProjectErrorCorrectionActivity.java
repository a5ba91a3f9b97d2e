/*
 * Shows an editable form for a project's prices and sale statuses and posts the user's
 * corrections. onCreate wires the views and submit handler, then getData fetches current values
 * and the choice lists into shared fields. showPopupWindowInformation builds a wheel picker from
 * one of those lists, and its confirm button writes the chosen label and index back into the
 * fields the submit handler sends. A house type must be picked before its sale status or its
 * prices can be edited, since mFramesSellIndex stays -1 until then.
 */
package com.cydetec.anchang.activity.project;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseActivity;
import com.cydetec.anchang.adapter.TextAdapter;
import com.cydetec.anchang.api.ApiClient;
import com.cydetec.anchang.entity.Project;
import com.cydetec.anchang.entity.ProjectFrames;
import com.cydetec.anchang.entity.Root;
import com.cydetec.anchang.util.DigUtil;
import com.cydetec.anchang.util.JsonUtil;
import com.cydetec.anchang.util.StringUtils;
import com.cydetec.anchang.util.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Back actions, both the header button and the hardware key, go through showIsFinishDialog instead
 * of finishing at once.
 */
public class ProjectErrorCorrectionActivity extends BaseActivity {

	@ViewInject(R.id.tv_header_text)
	TextView tv_header_text;
	@OnClick(R.id.btn_back_dimiss)
	public void back(View v){
		showIsFinishDialog(tv_header_text);
	}
	@ViewInject(R.id.btn_activity_project_news_detail_content_submit)
	Button btn_activity_project_news_detail_content_submit;

	@ViewInject(R.id.et_average_price)
	EditText et_average_price;
	@ViewInject(R.id.et_price_start)
	EditText et_price_min;
	@ViewInject(R.id.et_price_end)
	EditText et_price_max;
	@ViewInject(R.id.et_door_price_start)
	EditText et_door_price_min;
	@ViewInject(R.id.et_door_price_end)
	EditText et_door_price_max;
	@ViewInject(R.id.tv_door_model)
	TextView tv_door_model;
	@ViewInject(R.id.tv_is_sold)
	TextView tv_is_sold;
	@ViewInject(R.id.tv_sold_state)
	TextView tv_sold_state;
	@ViewInject(R.id.tv_wordNO)
	TextView tv_wordNO;
	@ViewInject(R.id.et_queue_reason)
	EditText et_queue_reason;
	String mProjectId;

	Project mProjectEntity;
	int mWordsNO = 0;

	/**
	 * House types parsed from "project_frames"; each supplies a name, a price range and a
	 * sell_status used as a position in mListFramesSellStatus.
	 */
	List<ProjectFrames> mListRoom;
	/**
	 * Sale-status labels for house types, addressed by position rather than by id.
	 */
	List<String> mListFramesSellStatus;
	/**
	 * Project sale statuses as objects with an "id" and a display "value".
	 */
	JSONArray mArrayProjectSellStatus;
	/**
	 * Holds the chosen entry's "id", not its position; if nothing matches or is picked, "-1" is
	 * submitted.
	 */
	int mProjectSellIndex=-1;
	/**
	 * Position in mListFramesSellStatus; -1 means no house type has been chosen, which gates the
	 * status picker and both door price fields.
	 */
	int mFramesSellIndex=-1;
	/**
	 * Labels for the wheel currently shown, rebuilt on every popup.
	 */
	String[] mItems;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		mProjectId= getIntent().getStringExtra("projectId");
		super.onCreate(savedInstanceState);
		// Passed to DigUtil.dig3 when the form is submitted.
		uicode = " project/detail/correct";
		setContentView(R.layout.activity_project_error_correction);
		ViewUtils.inject(this);
		// Stays visible until a getData callback dismisses it.
		progressbar.show();
		// Unfocusable fields still deliver clicks, so the listeners below can toast until a house
		// type is chosen; case 2 of the picker makes them editable.
		this.et_door_price_min.setFocusable(false);
		this.et_door_price_max.setFocusable(false);
		tv_header_text.setText("信息纠错");
		// Caps the reason at 100 characters and keeps tv_wordNO showing the count, e.g. "37/100".
		et_queue_reason.addTextChangedListener(StringUtils.TextWatcher(et_queue_reason, tv_wordNO, 100, this));
		tv_wordNO.setText(et_queue_reason.getText().length() + "/100");
		et_queue_reason.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// keep the parent from intercepting scroll gestures inside the text field
				v.getParent().requestDisallowInterceptTouchEvent(true);
				
				// Returning false lets the EditText handle the touch normally after the parent is
				// blocked.
				return false;
			}
		});
		tv_sold_state.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				showPopupWindowInformation(tv_sold_state,"在售状态",1);
			}
		});
		tv_door_model.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				showPopupWindowInformation(tv_door_model,"选择户型",2);
			}
		});
		tv_is_sold.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A negative index means no house type yet, so there is no house-type status to
				// change.
				if(mFramesSellIndex<0){
					ToastUtils.ToastView("请先选择户型!",getApplicationContext());
				}else{
					showPopupWindowInformation(tv_is_sold, "在售状态", 3);
				}
			}
		});
		this.et_door_price_min.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(mFramesSellIndex<0){
					ToastUtils.ToastView("请先选择户型!",getApplicationContext());
				}
			}
		});
		this.et_door_price_max.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(mFramesSellIndex<0){
					ToastUtils.ToastView("请先选择户型!",getApplicationContext());
				}
			}
		});
		btn_activity_project_news_detail_content_submit.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// Validation runs top to bottom and stops at the first failure; each
						// failure shows one toast and sends nothing.
						String project_price_min=et_price_min.getText().toString();
						String project_price_max=et_price_max.getText().toString();
						String door_price_min=et_door_price_min.getText().toString();
						String door_price_max=et_door_price_max.getText().toString();
						// Emptiness is checked first so isWrongPriceRange only ever sees non-empty
						// text.
						if(project_price_min.equals("")||project_price_max.equals("")){
							ToastUtils.ToastView("楼盘信息总价取值范围不能为空!", getApplicationContext());
							return;
						}
						if (isWrongPriceRange(project_price_min, project_price_max)) {
							return;
						}
						String door_model = "";
						String is_sold = "";
						// The unchanged prompt text counts as no selection and is sent as an empty
						// house type.
						if (tv_door_model.getText().toString().equals("选择要修改的户型")) {
							door_model = "";
						} else {
							door_model = tv_door_model.getText().toString();
						}
						if (tv_is_sold.getText().toString().equals("选择在售状态")) {
							is_sold = "";
						} else {
							// Sends the position, not the label: picking the third status sends
							// "2".
							is_sold = mFramesSellIndex+"";
						}
						// Door prices are only required and checked when a house type has been
						// chosen.
						if(et_door_price_min.isEnabled()&&!door_model.isEmpty()){
							if(door_price_min.equals("")||door_price_max.equals("")){
								ToastUtils.ToastView("户型信息总价范围不能为空!", getApplicationContext());
								return;
							}
							if (isWrongPriceRange(door_price_min, door_price_max)) {
								return;
							}
						}
						// Records the submit event under this screen's uicode.
						DigUtil.dig3(uicode, "10017", "");
						ApiClient client = new ApiClient(getApplicationContext());
						// The send below reads client.url_t and the static ApiClient.params_t, so
						// this call has to come first.
						client.postErrorCorrection(mProjectId,
								et_average_price.getText().toString(),
								et_price_min.getText().toString(),
								et_price_max.getText().toString(),
								mProjectSellIndex+"",
								door_model,
								is_sold,
								et_door_price_min.getText().toString(),
								et_door_price_max.getText().toString(),
								et_queue_reason.getText().toString());
						// 300 * 1000 = 300000 is passed as the HttpUtils timeout.
						HttpUtils ht = new HttpUtils(300 * 1000);
						ht.send(HttpRequest.HttpMethod.POST, client.url_t, ApiClient.params_t, new RequestCallBack<String>() {
							@Override
							public void onStart() {
								progressbar.show();
							}
							@Override
							public void onFailure(HttpException arg0, String arg1) {
								progressbar.dismiss();
								ToastUtils.ToastView(getString(R.string.net_error), getApplicationContext());
							}
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								progressbar.dismiss();
								System.out.println(responseInfo.result);
								try {
									// Built only to confirm the body is JSON; a non-JSON body
									// throws and ends in the data-error toast.
									new JSONObject(responseInfo.result);
									JsonUtil.isTokenInvalid(getApplicationContext(), responseInfo.result);
								} catch (JSONException e) {
									ToastUtils.ToastView(getString(R.string.data_error), getApplicationContext());
									e.printStackTrace();
									return;
								}
								Root root = JSON.parseObject(responseInfo.result, Root.class);
								if (root != null) {
									// Only errno "0" confirms and closes the screen; any other
									// errno leaves the form open with no message.
									if (root.getErrno().equals("0")) {
										ToastUtils.ToastView("提交成功！", getApplicationContext());
										finish();
									}
								}
							}
						});
					}
		});
		getData();

	}

	/**
	 * Both prices are parsed as doubles: non-numeric text such as a lone "." and a minimum above the
	 * maximum are each reported in a toast, and answer true.
	 */
	private boolean isWrongPriceRange(String min, String max) {
		// For example, min "500" and max "300" parse to 500.0 > 300.0, so the range toast shows
		// and true is returned.
		try {
			if (Double.parseDouble(min) > Double.parseDouble(max)) {
				ToastUtils.ToastView("最小值不能大于最大值!", getApplicationContext());
				return true;
			}
			// Equal values pass, so "300" to "300" is accepted.
			return false;
		} catch (NumberFormatException e) {
			ToastUtils.ToastView("请输入正确的价格!", getApplicationContext());
			return true;
		}
	}

	private void getData(){
		ApiClient client = new ApiClient(this);
		client.getErrorCorrection(mProjectId);
		HttpUtils ht = new HttpUtils(300 * 1000);
		// An expiry of 0 keeps the GET from being answered from the HTTP cache, so the form shows
		// current data.
		ht.configDefaultHttpCacheExpiry(0);
		ht.send(HttpRequest.HttpMethod.GET, client.url_t, ApiClient.params_t, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				progressbar.dismiss();
				ToastUtils.ToastView(getString(R.string.net_error), getApplicationContext());
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				progressbar.dismiss();
				System.out.println(responseInfo.result);
				try {
					new JSONObject(responseInfo.result);
					JsonUtil.isTokenInvalid(ProjectErrorCorrectionActivity.this, responseInfo.result);
					com.alibaba.fastjson.JSONObject object = JSON.parseObject(responseInfo.result);
					DecimalFormat df = new DecimalFormat("0.00");
					// Any other errno leaves the form empty without a message.
					if (object.getInteger("errno").equals(0)) {
						com.alibaba.fastjson.JSONObject o = JSON.parseObject(object.getString("data"));
						// The server sends "[]" when there is no project; then mProjectEntity
						// stays null and the status match below is skipped.
						if(!o.getString("project").equals("[]")){
							mProjectEntity = JSON.parseObject(o.getString("project"), Project.class);
							// Formatted to two decimals, e.g. 12345.6 becomes "12345.60".
							et_average_price.setText(df.format(new Double(mProjectEntity.getAvgPrice())));
							et_price_min.setText(df.format(new Double(mProjectEntity.getMin_total_price())));
							et_price_max.setText(df.format(new Double(mProjectEntity.getMax_total_price())));
						}

						// Lists are stored even when the project is empty, so the pickers can
						// still open.
						mListRoom=JSON.parseArray(o.getString("project_frames"),ProjectFrames.class);
						mListFramesSellStatus=JSON.parseArray(o.getString("frames_sell_status_data"),String.class);
						mArrayProjectSellStatus=JSON.parseArray(o.getString("project_sell_status_data"));
						if(mArrayProjectSellStatus!=null&&mProjectEntity!=null){
							for(int m =0;m<mArrayProjectSellStatus.size();m++){
								// Matches the project's sell_status against each entry's "id" as
								// strings, then shows that entry's label and keeps its numeric id.
								if(mArrayProjectSellStatus.getJSONObject(m).getString("id").equals(mProjectEntity.getSell_status())){
									tv_sold_state.setText(mArrayProjectSellStatus.getJSONObject(m).getString("value"));
									mProjectSellIndex=mArrayProjectSellStatus.getJSONObject(m).getInteger("id");
									break;
								}
							}
						}
					}
				} catch (Exception e){
					ToastUtils.ToastView(getString(R.string.data_error), getApplicationContext());
					e.printStackTrace();
				}
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false after showing the dialog keeps the default back handling from closing
		// the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {//监控/拦截/屏蔽返回键
			showIsFinishDialog(tv_header_text);
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * index selects the list: 1 project sale statuses, 2 house types, 3 house-type sale statuses.
	 * An empty or missing list shows a toast and no popup.
	 */
	private void showPopupWindowInformation(TextView tv_name,String parameter_name,int index) {

		switch (index){
			case 1:
				if(mArrayProjectSellStatus==null||mArrayProjectSellStatus.size()==0){
					ToastUtils.ToastView("没有可选的在售状态！",getApplicationContext());
					return;
				}
				mItems=new String[mArrayProjectSellStatus.size()];
				for(int i =0;i<mArrayProjectSellStatus.size();i++){
					mItems[i]=mArrayProjectSellStatus.getJSONObject(i).getString("value");
				}
				break;
			case 2:
				if(mListRoom==null||mListRoom.size()==0){
					ToastUtils.ToastView("没有可用的户型信息！",getApplicationContext());
					return;
				}
				mItems=new String[mListRoom.size()];
				for(int i =0;i<mListRoom.size();i++){
					mItems[i]=mListRoom.get(i).getName();
				}
				break;
			case 3:
				if(mListFramesSellStatus==null||mListFramesSellStatus.size()==0){
					ToastUtils.ToastView("没有可选的在售状态",getApplicationContext());
					return;
				}
				mItems=new String[mListFramesSellStatus.size()];
				for(int i =0;i<mListFramesSellStatus.size();i++){
					mItems[i]=mListFramesSellStatus.get(i);
				}
				break;
		}



		// A full-screen popup holding a title, a wheel and confirm and cancel buttons.
		View vPopWindow = LayoutInflater.from(this).inflate(R.layout.layout_list, null);
		final PopupWindow popWindow = new PopupWindow(vPopWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popWindow.setOutsideTouchable(true);
		TextView btn_sure = (TextView) vPopWindow.findViewById(R.id.btn_myinfo_sure);
		TextView btn_cancel = (TextView) vPopWindow.findViewById(R.id.btn_myinfo_cancel);
		TextView tv_myinfo_title = (TextView) vPopWindow.findViewById(R.id.tv_myinfo_title);
		tv_myinfo_title.setText(parameter_name);
		final WheelView list_way = (WheelView) vPopWindow.findViewById(R.id.list_way1);
		btn_sure.setClickable(true);
		btn_cancel.setClickable(true);

		btn_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Reads the wheel's current position, which indexes the same list mItems was built
				// from.
				switch (index){
					case 1:

						if(mArrayProjectSellStatus.size()!=0) {
							tv_name.setText(mArrayProjectSellStatus.getJSONObject(list_way.getCurrentItem()).getString("value"));
							mProjectSellIndex=mArrayProjectSellStatus.getJSONObject(list_way.getCurrentItem()).getInteger("id");
						}
						break;
					case 2:
						if(mListRoom.size()!=0) {
							tv_name.setText(mListRoom.get(list_way.getCurrentItem()).getName());
							// The chosen house type's price range fills the door price fields,
							// which the user may then edit.
							et_door_price_min.setText(mListRoom.get(list_way.getCurrentItem()).getMin_price());
							et_door_price_max.setText(mListRoom.get(list_way.getCurrentItem()).getMax_price());
							// The frame's sell_status is parsed to a number and used as a
							// position: sell_status "1" shows the second label in
							// mListFramesSellStatus.
							mFramesSellIndex=new Integer(mListRoom.get(list_way.getCurrentItem()).getSell_status());
							tv_is_sold.setText(mListFramesSellStatus.get(mFramesSellIndex));
							// Setting mFramesSellIndex and making the price fields focusable lifts
							// the gates set in onCreate.
							tv_is_sold.setClickable(true);
							et_door_price_min.setFocusable(true);
							et_door_price_min.setFocusableInTouchMode(true);
							et_door_price_max.setFocusable(true);
							et_door_price_max.setFocusableInTouchMode(true);
						}
						break;
					case 3:

						if(mListFramesSellStatus.size()!=0) {
							tv_name.setText(mListFramesSellStatus.get(list_way.getCurrentItem()));
							// Stores the position that the submit handler sends as is_sold.
							mFramesSellIndex=list_way.getCurrentItem();
						}
						break;
				}

				popWindow.dismiss();
			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				popWindow.dismiss();
			}
		});
		// 24 and 16 are the selected and unselected text sizes, the same values setTextviewSize
		// applies.
		final TextAdapter mlistdapter = new TextAdapter(ProjectErrorCorrectionActivity.this,mItems,0, 24, 16);

		list_way.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Each scroll enlarges the item now centred and shrinks the rest.
				String currentText = "" + mlistdapter.getItemText(wheel.getCurrentItem());
				setTextviewSize(currentText, mlistdapter);
			}
		});
		list_way.setViewAdapter(mlistdapter);
		// Starts at the first entry, so confirming without scrolling picks item 0.
		list_way.setCurrentItem(0);
		popWindow.showAtLocation(tv_header_text, Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Matches by text, so when two labels are identical, both are enlarged together.
	 */
	public void setTextviewSize(String curriteItemText,TextAdapter adapter) {
		ArrayList<View> arrayList = adapter.getTestViews();
		int size = arrayList.size();
		String currentText;
		for (int i = 0; i < size; i++) {
			TextView textvew = (TextView) arrayList.get(i);
			currentText = textvew.getText().toString();
			if (curriteItemText.equals(currentText)) {
				textvew.setTextSize(24);
			} else {
				textvew.setTextSize(16);
			}
		}
	}

}
