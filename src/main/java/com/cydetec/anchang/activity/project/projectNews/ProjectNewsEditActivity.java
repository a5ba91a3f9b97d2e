/*
 * Lets the user create or edit a project news item: a type picked by radio button, a title of up
 * to 20 characters, content of up to 500, up to six photos, and push and share-to-customer flags.
 * When the intent carries a newsId, setdata loads the item and fills the form; otherwise the first
 * type is preselected. Saving runs local checks in confirm, then min_gan sends the title and
 * content to a sensitive-word check that colours hits red and, by their most severe level, blocks,
 * asks, or calls postData. postData builds the attachment list, posts synchronously off the UI
 * thread, and on success broadcasts a refresh event, sets a result and finishes. The handlers
 * share type, is_push, share_to_customer, the photo path list and the loaded attachment records.
 */
package com.cydetec.anchang.activity.project.projectNews;

import com.cydetec.sdk.chatui.conv.bean.ImageItem;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseActivity;
import com.cydetec.anchang.adapter.PhotoAdapter;
import com.cydetec.anchang.api.ApiClient;
import com.cydetec.anchang.entity.Attatchment;
import com.cydetec.anchang.entity.Root;
import com.cydetec.anchang.event.FirstEvent;
import com.cydetec.anchang.util.BeanCheckUtil;
import com.cydetec.anchang.util.DigUtil;
import com.cydetec.anchang.util.ImageUtils;
import com.cydetec.anchang.util.JsonUtil;
import com.cydetec.anchang.util.StringUtils;
import com.cydetec.anchang.util.ToastUtils;
import com.cydetec.anchang.view.MyAlertDialog;
import com.cydetec.anchang.view.MyGridView;
import com.cydetec.anchang.view.RadioGroupEx;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectNewsEditActivity extends BaseActivity implements
		View.OnTouchListener {
	/** 调取图库的请求码 */
	public static final int CONSULT_DOC_PICTURE = 1000;
	/**
	 * Request code used by getCamera for the capture intent and matched in onActivityResult;
	 * gallery picks are handled there under request code 2.
	 */
	public static final int CONSULT_DOC_CAMERA = 1001;

	/**
	 * Every method passes this static field to PatchProxy.proxy first; whenever the proxy reports
	 * isSupported, the method returns the proxy's result instead of running its own body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Shows project_news_edit_photo_list in the photo grid; the grid click handler and postData
	 * both read the same list, so the adapter must be notified after each change to it.
	 */
	PhotoAdapter project_news_edit_photo_adapter;
	/**
	 * Holds local file paths for newly added photos and http URLs for photos loaded from the
	 * server; postData tells the two apart by the "http" prefix.
	 */
	List<String> project_news_edit_photo_list = new ArrayList<>();
	/**
	 * Server attachment records filled by setdata; postData reuses the record whose file URL
	 * matches an http entry in the path list.
	 */
	List<Attatchment> project_news_edit_photo_list_attachment;

	@ViewInject(R.id.tv_header_text)
	TextView tv_header_text;
	@ViewInject(R.id.et_project_news_edit_title)
	EditText et_project_news_edit_title;
	@ViewInject(R.id.tv_project_news_edit_title)
	TextView tv_project_news_edit_title;
	@ViewInject(R.id.et_queue_reason)
	EditText et_queue_reason;
	@ViewInject(R.id.tv_wordNO)
	TextView tv_wordNO;
	@ViewInject(R.id.gv_project_news_edit_photo)
	MyGridView gv_project_news_edit_photo;
	@ViewInject(R.id.tv_project_news_edit_pic)
	TextView tv_project_news_edit_pic;

	/**
	 * Child order matters: setdata checks a button by child index 0 to 5, which must line up with
	 * the rb_news_edit_type_0..5 ids in the type listener.
	 */
	@ViewInject(R.id.rge_news_edit_type)
	RadioGroupEx rge_news_edit_type;

	@ViewInject(R.id.box_apply_groupbuy_transfer_money)
	CheckBox box_apply_groupbuy_transfer_money;
	@ViewInject(R.id.box_apply_groupbuy_transfer_money2)
	CheckBox box_apply_groupbuy_transfer_money2;

	@ViewInject(R.id.scrollview_activity_news_edit)
	View scrollview_activity_news_edit;

	/**
	 * A non-empty value means edit mode and triggers setdata; the value is passed unchanged to
	 * postProjectEvents.
	 */
	String newsId;
	/**
	 * Order is title then content; the sensitive-word response is indexed the same way, so entry i
	 * highlights editTexts.get(i).
	 */
	List<EditText> editTexts = new ArrayList<>();
	/**
	 * Set to "1" or "0" only by the push checkbox listener, so it stays null until that listener
	 * fires.
	 */
	String is_push;
	/**
	 * Set to "1" or "0" only by the second checkbox listener, and stays null until it fires.
	 */
	String share_to_customer;
	/**
	 * Type code sent to the server; 0 means none chosen and confirm rejects it.
	 */
	int type = 0;

	/**
	 * Camera output file created in getCamera and read back in onActivityResult for
	 * CONSULT_DOC_CAMERA.
	 */
	File file;

	String projectId;

	/**
	 * Result code handed to setResult after a successful submit.
	 */
	static final int PROJECTNEWSDETAILCONTENTACTIVITY = 1;

	/**
	 * 初始化数据
	 *
	 * @param savedInstanceState
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The intent extras are read before super.onCreate, so newsId and projectId are already
		// set when the rest of the setup runs.
		if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4259, new Class[]{Bundle.class}, void.class).isSupported) {
			return;
		}

		Intent intent = getIntent();
		newsId = intent.getStringExtra("newsId");
		projectId = intent.getStringExtra("projectId");
		super.onCreate(savedInstanceState);
		// uicode is also passed to DigUtil.dig3 in postData.
		uicode = "project/detail/dynamic";
		setContentView(R.layout.activity_project_news_edit);

		// Binds the @ViewInject fields and the @OnClick methods; it must run after setContentView
		// and before any view field is used below.
		ViewUtils.inject(this);

		tv_header_text.setText("项目动态");
		// Renders "(at most 6 photos)" with the 6 in colour, matching the setMax(6) limit given to
		// the adapter.
		tv_project_news_edit_pic.setText(Html
				.fromHtml("(最多<font color='#FF715F'>6" + "</font>张)"));

		// The watcher is given the counter view and the limit of 20; the counter is set once here
		// because a TextWatcher only runs when the text changes.
		et_project_news_edit_title.addTextChangedListener(StringUtils
				.TextWatcher(et_project_news_edit_title,
						tv_project_news_edit_title, 20, this));
		tv_project_news_edit_title.setText(et_project_news_edit_title.getText()
				.length() + "/20");

		et_queue_reason.addTextChangedListener(StringUtils.TextWatcher(
				et_queue_reason, tv_wordNO, 500, this));
		tv_wordNO.setText(et_queue_reason.getText().length() + "/500");
		// Lets a long content box scroll itself while it sits inside the outer scroll view; see
		// onTouch.
		et_queue_reason.setOnTouchListener(this);

		editTexts.add(et_project_news_edit_title);
		editTexts.add(et_queue_reason);

		project_news_edit_photo_adapter = new PhotoAdapter(this, project_news_edit_photo_list, null, 1);
		project_news_edit_photo_adapter.setMax(6);
		gv_project_news_edit_photo
				.setAdapter(project_news_edit_photo_adapter);
		gv_project_news_edit_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A return of 1 from the analytics bridge ends the handler before any other work.
                if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 4271, new Class[]{AdapterView.class, View.class, int.class, long.class}, void.class).isSupported) {
                    return;
                }

                int size = project_news_edit_photo_list.size();
                int max = project_news_edit_photo_adapter.getMax();
                // Only the cell just after the last photo opens the picker, and only while under
                // the limit; with 4 photos and max 6, tapping position 4 offers 2 more, while taps
                // on 0 to 3 do nothing.
                if ((position == size) && (size < max)) {
                    showPopupWindowPhoto(ProjectNewsEditActivity.this, tv_header_text, max - size);
                }
            }
        });

		box_apply_groupbuy_transfer_money.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (1 == AnalyticsEventsBridge.onCompoundButtonCheckedChange(buttonView, isChecked)) {
                    return;
                }

                /**
                 * 推送与否
                 */
                if (isChecked) {
                    is_push = "1";
                } else {

                    is_push = "0";
                }
            }
        });

		box_apply_groupbuy_transfer_money2
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (1 == AnalyticsEventsBridge.onCompoundButtonCheckedChange(buttonView, isChecked)) {
                            return;
                        }
                        /**
                         * 同步客户与否
                         */
                        if (isChecked) {
                            share_to_customer = "1";
                        } else {

                            share_to_customer = "0";
                        }
                    }

                });

		rge_news_edit_type
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Maps buttons 0 to 5 to type codes 1, 4, 2, 3, 5, 6; setdata applies the
						// same mapping from the server's type label, so both places must change
						// together.
						switch (checkedId) {
						case R.id.rb_news_edit_type_0:
							type = 1;
							break;

						case R.id.rb_news_edit_type_1:
							type = 4;
							break;

						case R.id.rb_news_edit_type_2:
							type = 2;
							break;

						case R.id.rb_news_edit_type_3:
							type = 3;
							break;

						case R.id.rb_news_edit_type_4:
							type = 5;
							break;

						case R.id.rb_news_edit_type_5:
							type = 6;
							break;

						default:
							break;
						}
					}
				});

		// In edit mode the form is filled from the server; for a new item, checking the first
		// button fires the group listener and sets type to 1.
		if (!TextUtils.isEmpty(newsId)) {
			setdata();
		} else {
			((RadioButton) rge_news_edit_type.getChildAt(0)).setChecked(true);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 4260, new Class[]{View.class, MotionEvent.class}, boolean.class);
		if (patchResult.isSupported) {
			return (Boolean) patchResult.result;
		}

		// While the content box can still scroll, the parent is told not to intercept, so drags
		// move the text; ACTION_UP releases it. Returning false leaves the event to the EditText
		// itself.
		if (v.getId() == R.id.et_queue_reason && canVerticalScroll(et_queue_reason)) {
			v.getParent().requestDisallowInterceptTouchEvent(true);
			if (event.getAction() == MotionEvent.ACTION_UP) {
				v.getParent().requestDisallowInterceptTouchEvent(false);
			}
		}
		return false;
	}

	/**
	 * EditText竖直方向是否可以滚动
	 *
	 * @param editText 需要判断的EditText
	 * @return true：可以滚动，false：不可以滚动
	 */
	private boolean canVerticalScroll(EditText editText) {
		PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{editText}, this, changeQuickRedirect, false, 4261, new Class[]{EditText.class}, boolean.class);
		if (patchResult.isSupported) {
			return (Boolean) patchResult.result;
		}

		//滚动的距离
		int scrollY = editText.getScrollY();
		//控件内容的总高度
		int scrollRange = editText.getLayout().getHeight();
		//控件实际显示的高度
		int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
		//控件内容总高度与实际显示高度的差值
		int scrollDifference = scrollRange - scrollExtent;

		// Equal heights mean the text fits exactly, so there is nothing to scroll.
		if (scrollDifference == 0) {
			return false;
		}

		// True when scrolled down from the top or not yet at the bottom. With content 600 and
		// visible height 400 the difference is 200, so scrollY 0 gives 0 < 199, true. With content
		// 300 the difference is -100, so scrollY 0 gives false.
		return (scrollY > 0) || (scrollY < scrollDifference - 1);
	}

	/**
	 * Hides the form and shows progress until the detail request returns; on failure only a toast
	 * is shown and the form stays invisible.
	 */
	public void setdata() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4262, new Class[0], void.class).isSupported) {
			return;
		}

		progressbar.show();
		scrollview_activity_news_edit.setVisibility(View.INVISIBLE);
		ApiClient.newBuild().getProjectEventsDetail(newsId).callBack(new ApiClient.RequestCallBack2<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				if (PatchProxy.proxy(new Object[]{arg0, arg1}, this, changeQuickRedirect, false, 4272, new Class[]{HttpException.class, String.class}, void.class).isSupported) {
					return;
				}

				ToastUtils.ToastView(getString(R.string.net_error), getApplicationContext());
				progressbar.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				if (PatchProxy.proxy(new Object[]{arg0}, this, changeQuickRedirect, false, 4273, new Class[]{ResponseInfo.class}, void.class).isSupported) {
					return;
				}

				scrollview_activity_news_edit.setVisibility(View.VISIBLE);
				progressbar.dismiss();
				System.out.println(arg0.result);
				try {
					// Parsing with org.json here only validates the body; a JSONException shows a
					// data-error toast and stops before fastjson touches it.
					new JSONObject(arg0.result);
					JsonUtil.isTokenInvalid(ProjectNewsEditActivity.this, arg0.result);
				} catch (JSONException e) {
					ToastUtils.ToastView(getString(R.string.data_error), getApplicationContext());
					e.printStackTrace();
					return;
				}
				Root root = JSON.parseObject(arg0.result, Root.class);
				// The form is filled only when errno is "0"; any other errno leaves the form empty
				// but visible.
				if ((root != null) && root.getErrno().equals("0")) {
					com.alibaba.fastjson.JSONObject datas = com.alibaba.fastjson.JSONObject
							.parseObject(arg0.result).getJSONObject("data");

					int checked = 0;
					// Turns the server's type label into a radio index and a type code. An
					// unlisted label leaves checked at 0, so the first button gets checked.
					switch (datas.getString("type")) {
						case "最新活动":
							checked = 0;
							type = 1;
							break;
						case "开盘加推":
							checked = 1;
							type = 4;
							break;
						case "调价通知":
							checked = 2;
							type = 2;
							break;
						case "培训通知":
							checked = 3;
							type = 3;
							break;
						case "施工进度":
							checked = 4;
							type = 5;
							break;
						case "其他动态":
							checked = 5;
							type = 6;
							break;
					}
					((RadioButton) rge_news_edit_type.getChildAt(checked))
							.setChecked(true);

					et_project_news_edit_title.setText(datas
							.getString("title"));
					et_queue_reason.setText(datas.getString("content"));
					tv_project_news_edit_title.setText(datas.getString("title")
							.length() + "/20");
					tv_wordNO.setText(datas.getString("content").length()
							+ "/500");

					// Values other than "0" and "1" leave a box as it is. setChecked fires the box
					// listener only when the state actually changes, which is the only way is_push
					// and share_to_customer get set here.
					if (datas.getString("is_push").equals("0")) {
						box_apply_groupbuy_transfer_money.setChecked(false);
					} else if (datas.getString("is_push").equals("1")) {
						box_apply_groupbuy_transfer_money.setChecked(true);
					}
					if (datas.getString("share_to_customer").equals("0")) {
						box_apply_groupbuy_transfer_money2.setChecked(false);
					} else if (datas.getString("share_to_customer").equals("1")) {
						box_apply_groupbuy_transfer_money2.setChecked(true);
					}

					// attatchments may come back as a single object or as an array; both end up as
					// a list of records, with each file URL appended to the photo list before the
					// grid is refreshed.
					if (JSON.parse(datas.getString("attatchments")) instanceof com.alibaba.fastjson.JSONObject) {
						if (datas.getString("attatchments") != null) {
							project_news_edit_photo_list_attachment = new ArrayList<>();
							project_news_edit_photo_list_attachment.add(JSON.parseObject(datas.getString("attatchments"), Attatchment.class));
							for (Attatchment attatchment : project_news_edit_photo_list_attachment) {
								project_news_edit_photo_list.add(attatchment.getFileUrl());
							}
							project_news_edit_photo_adapter.notifyDataSetChanged();
						}
					} else if (JSON.parse(datas.getString("attatchments")) instanceof JSONArray) {
						project_news_edit_photo_list_attachment = JSON.parseArray(datas.getString("attatchments"), Attatchment.class);
						for (Attatchment attatchment : project_news_edit_photo_list_attachment) {
							project_news_edit_photo_list.add(attatchment.getFileUrl());
						}
						project_news_edit_photo_adapter.notifyDataSetChanged();
					}
				}
			}
		});
	}

	/**
	 * Checks run in order and the first failure shows its toast and stops: type, empty title,
	 * emoji in title, empty content, emoji in content.
	 */
	public void confirm() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4263, new Class[0], void.class).isSupported) {
			return;
		}

		if (type == 0) {
			ToastUtils.ToastView("未选择动态类型", getApplicationContext());
		} else if (TextUtils.isEmpty(et_project_news_edit_title.getText()
				.toString())) {
			ToastUtils.ToastView("未填写动态标题", getApplicationContext());
		} else if (StringUtils.filterEmoji(et_project_news_edit_title.getText()
				.toString())) {
			ToastUtils.ToastView("包含Emoji表情，请删除表情",
					getApplicationContext());
		} else if (TextUtils.isEmpty(et_queue_reason.getText().toString())) {
			ToastUtils.ToastView("未填写动态内容", getApplicationContext());
		} else if (StringUtils.filterEmoji(et_queue_reason.getText().toString())) {
			ToastUtils.ToastView("包含Emoji表情，请删除表情",
					getApplicationContext());
		} else {
			progressbar.show();
			// onPreExecute runs on the UI thread: it greys each non-empty field, replacing any red
			// highlights from an earlier check, and collects both texts into jj. An empty field
			// still adds "", so the array indexes stay aligned with editTexts.
			new AsyncTask<Void, Void, Void>() {
				com.alibaba.fastjson.JSONObject oo;
				JSONArray jj;

				@Override
				protected void onPreExecute() {
					if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4274, new Class[0], void.class).isSupported) {
						return;
					}

					progressbar.show();
					oo = new com.alibaba.fastjson.JSONObject();
					jj = new JSONArray();
					for (EditText editText : editTexts) {
						if (!TextUtils.isEmpty(editText.getText())) {
							SpannableString ss = new SpannableString(editText.getText());
							ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(ProjectNewsEditActivity.this, R.color.tab_default_gray)),
									0,
									editText.getText().length(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							editText.setText(ss);
						}
						jj.add(editText.getText().toString());

					}
					oo.put("text", jj);
				}

				@Override
				protected Void doInBackground(Void... params) {
					PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 4275, new Class[]{Void[].class}, Void.class);
					if (patchResult.isSupported) {
						return (Void) patchResult.result;
					}

					// Sends the texts as a JSON array string, for example ["Title","Body"], in
					// editTexts order.
					min_gan(jj.toJSONString());
					return null;
				}
			}.execute();

		}
	}

	/**
	 * Posts the texts to the sensitive-word service and acts on the reply. data holds one entry
	 * per text, in editTexts order; each entry with count above 0 has a detail map whose values
	 * carry a count, a level and the hit positions.
	 */
	public void min_gan(String content) {
		if (PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 4264, new Class[]{String.class}, void.class).isSupported) {
			return;
		}

		ApiClient.newBuild().postSensitive(content).callBack(new ApiClient.RequestCallBack2<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				if (PatchProxy.proxy(new Object[]{arg0, arg1}, this, changeQuickRedirect, false, 4276, new Class[]{HttpException.class, String.class}, void.class).isSupported) {
					return;
				}

				progressbar.dismiss();
				ToastUtils.ToastView("敏感词汇查询失败！", getApplicationContext());
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				if (PatchProxy.proxy(new Object[]{arg0}, this, changeQuickRedirect, false, 4277, new Class[]{ResponseInfo.class}, void.class).isSupported) {
					return;
				}

				progressbar.dismiss();
				Log.e("general", arg0.result);
				try {
					JSONObject jO = new JSONObject(arg0.result);
					JsonUtil.isTokenInvalid(ProjectNewsEditActivity.this, arg0.result);
					if (jO.getString("errno").equals("0")) {
						JSONArray data = JSON.parseArray(jO.getString("data"));
						// 命中敏感词的最高等级，数值越小越严重
						int minLevel = 3;
						for (int i = 0; i < data.size(); i++) {
							com.alibaba.fastjson.JSONObject rr = data
									.getJSONObject(i);
							if (rr.getInteger("count") > 0) {
								LinkedHashMap<String, String> detailMap = JSON
										.parseObject(
												rr.getString("detail"),
												new TypeReference<LinkedHashMap<String, String>>() {
												});
								for (Map.Entry<String, String> entry : detailMap
										.entrySet()) {
									Log.e("b", entry.getKey() + ":"
											+ entry.getValue());
									JSONObject objc = new JSONObject(
											entry.getValue());
									int count = objc.getInt("count");
									int level = objc.getInt("level");
									if (minLevel > level) {
										minLevel = level;
									}
									if (count > 0) {
										org.json.JSONArray detail = objc
												.getJSONArray("detail");
										for (int u = 0; u < detail.length(); u++) {
											Log.e("b.offset", detail
													.getJSONObject(u).getInt(
															"offset")
													+ "");
											Log.e("b.length", detail
													.getJSONObject(u).getInt(
															"length")
													+ "");
											// Each hit colours the characters from offset to
											// offset + length red; for example, offset 3 and
											// length 2 colours characters 3 and 4. The
											// SpannableString is built from the current text,
											// which keeps its spans, so several hits in one field
											// add up.
											SpannableString ss = new SpannableString(
													editTexts.get(i).getText());
											ss.setSpan(
													new ForegroundColorSpan(
															Color.RED),
													detail.getJSONObject(u)
															.getInt("offset"),
													detail.getJSONObject(u)
															.getInt("offset")
															+ detail.getJSONObject(
																	u)
																	.getInt(
																			"length"),
													Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
											editTexts.get(i).setText(ss);
										}
									}
								}
							}
						}
						// Level 1 blocks saving and offers only "edit again". Level 2 asks whether
						// to submit anyway or edit again. Anything else, including a reply with no
						// hits, goes straight to postData. Entries at levels 2 and 1 give minLevel
						// 1, so saving is blocked.
						if (minLevel == 1) {
							final MyAlertDialog alertDialog = new MyAlertDialog(
									ProjectNewsEditActivity.this);
							alertDialog.setTitle("提示");
							alertDialog.setMessage("无法保存，删除敏感词后才可保存");
							alertDialog.setPositiveButton("再次编辑",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                                                return;
                                            }
                                            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4278, new Class[]{View.class}, void.class).isSupported) {
                                                return;
                                            }

                                            alertDialog.dismiss();

                                        }
                                    });

						} else if (minLevel == 2) {
							final MyAlertDialog alertDialog = new MyAlertDialog(
									ProjectNewsEditActivity.this);
							alertDialog.setTitle("提示");
							alertDialog.setMessage("你提交的内容含有敏感词，你可直接保存成功，也可再次编辑内容。"
									+ "\n请您确认是否提交？");
							alertDialog.setPositiveButton("确认提交",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                                                return;
                                            }
                                            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4279, new Class[]{View.class}, void.class).isSupported) {
                                                return;
                                            }

                                            alertDialog.dismiss();
                                            postData();

                                        }
                                    });
							alertDialog.setNegativeButton("再次编辑", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                                        return;
                                    }
                                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4280, new Class[]{View.class}, void.class).isSupported) {
                                        return;
                                    }

                                    alertDialog.dismiss();
                                }
                            });

						} else {
							postData();
						}

					}
				} catch (JSONException e) {
					// A malformed reply shows this toast. An errno other than "0" only dismisses
					// the progress bar.
					ToastUtils.ToastView("敏感词汇查询失败！请联系管理员",
							getApplicationContext());
					e.printStackTrace();
				}

			}
		});

	}

	public void postData() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4265, new Class[0], void.class).isSupported) {
			return;
		}

		DigUtil.dig3(uicode, "10013", "");

		new AsyncTask<Void, Void, String>() {
			@Override
			protected void onPreExecute() {
				if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4281, new Class[0], void.class).isSupported) {
					return;
				}

				// Skips showing the progress dialog once the activity is finishing.
				if (!isFinishing())
					progressbar.show();
			}

			@Override
			protected String doInBackground(Void... params) {
				PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 4282, new Class[]{Void[].class}, String.class);
				if (patchResult.isSupported) {
					return (String) patchResult.result;
				}

				String result = "";
				List<Attatchment> file_list = new ArrayList<>();
				// Builds one attachment per photo path. An http entry reuses the matching record
				// from setdata, or an empty Attatchment if none matches. A local path becomes a
				// jpg record of type "news" with base64 content and the size
				// ImageUtils.getImageSize reports right after encoding.
				for (String p : project_news_edit_photo_list) {
					Attatchment attachment = new Attatchment();
					if (p.startsWith("http")) {
						int k = 0;
						for (Attatchment attatchment : project_news_edit_photo_list_attachment) {
							if (p.equals(attatchment.getFileUrl())) {
								attachment = project_news_edit_photo_list_attachment
										.get(k);
								break;
							}
							k++;
						}

					} else {
						attachment.setExtName("jpg");
						attachment.setType("news");
						attachment.setContent(ImageUtils
								.getBase64StringByFilePath(p));
						attachment.setSize(ImageUtils.getImageSize());
					}
					file_list.add(attachment);
				}
				try {
					// Building the request fills ApiClient.url_t and the static
					// ApiClient.params_t, which sendSync reads straight away, so the two calls
					// must stay together. The blocking send is allowed here because doInBackground
					// runs off the UI thread.
					ApiClient apiclient = ApiClient.newBuild()
							.postProjectEvents(newsId,
									projectId, "" + type,
									et_project_news_edit_title
											.getText().toString(),
									et_queue_reason.getText()
											.toString(), is_push,
									share_to_customer,
									JSON.toJSONString(file_list));
					String res = ApiClient
							.getHttpUtils()
							.sendSync(HttpRequest.HttpMethod.POST,
									apiclient.url_t, ApiClient.params_t)
							.readString();
					// Maps the check index 0 to 4 to a message; index 3 uses the server's own
					// error text. Any other index leaves result as an empty string.
					int index = BeanCheckUtil.check(res, Root.class);
					switch (index) {
						case 0:
							result = "提交成功！";
							break;
						case 1:
							result = "json异常";
							break;
						case 2:
							result = "errno异常";
							break;
						case 3:
                            result = JSON.parseObject(res, Root.class).getError();
                            break;
						case 4:
							result = "token失效";
							break;
					}
				} catch (HttpException e1) {
					e1.printStackTrace();
					result = getString(R.string.net_error);
				} catch (IOException e1) {
					e1.printStackTrace();
					result = e1.getMessage();
				}
				return result;
			}

			@Override
			protected void onPostExecute(String result) {
				if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 4283, new Class[]{String.class}, void.class).isSupported) {
					return;
				}

				progressbar.dismiss();
				// Only the exact success string refreshes the detail page through EventBus, sets
				// the result and finishes. The token string opens the exit dialog, and every other
				// result is shown as a toast.
				if (result.equals("提交成功！")) {
					ToastUtils.ToastView(result, ProjectNewsEditActivity.this.getApplicationContext());
					EventBus.getDefault().post(
							new FirstEvent("项目详情页刷新"));
					setResult(PROJECTNEWSDETAILCONTENTACTIVITY, getIntent());
					finish();
				} else if (result.equals("token失效")) {
					JsonUtil.showExitDialog(ProjectNewsEditActivity.this);
				} else
					ToastUtils.ToastView(result, ProjectNewsEditActivity.this.getApplicationContext());
			}
		}.execute();
	}

	@OnClick({R.id.btn_project_news_edit_confirm})
	public void onClick(View view) {
		if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 4266, new Class[]{View.class}, void.class).isSupported) {
			return;
		}

		// Only the confirm button is bound here; it starts the confirm, check and post chain.
		switch (view.getId()) {
			case R.id.btn_project_news_edit_confirm:
				confirm();
				break;

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 4267, new Class[]{int.class, int.class, Intent.class}, void.class).isSupported) {
			return;
		}

		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

			// The camera case does not check resultCode; it uses the file saved by getCamera
			// whenever the field is non-null.
			case CONSULT_DOC_CAMERA:
				if (file != null) {
					notifyData_camera(file.getPath(), project_news_edit_photo_list, project_news_edit_photo_adapter);
				}
				break;

			case 2:
				// Gallery picks need RESULT_OK and a Serializable "data" list of ImageItem, which
				// is passed to notifyData2 along with the shared list and adapter.
				if (resultCode == RESULT_OK) {
					Bundle b = data.getExtras();
					if (b != null) {
						notifyData2(
								(List<ImageItem>) b
										.getSerializable("data"),
								project_news_edit_photo_list,
								project_news_edit_photo_adapter);
					}
				}
				break;

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 4268, new Class[]{int.class, KeyEvent.class}, boolean.class);
		if (patchResult.isSupported) {
			return (Boolean) patchResult.result;
		}

		// Back asks for confirmation through showIsFinishDialog instead of closing, and returns
		// false; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showIsFinishDialog(tv_header_text);
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}


	/**
	 * The header back button shows the same confirmation dialog as the hardware back key.
	 */
	@OnClick({R.id.ibtn_header_back})
	public void back(View v) {
		if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4269, new Class[]{View.class}, void.class).isSupported) {
			return;
		}

		showIsFinishDialog(tv_header_text);
	}

	@Override
	public void getCamera() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4270, new Class[0], void.class).isSupported) {
			return;
		}

		// Names the file by whole seconds since the epoch in the external storage root; for
		// example, 1700000000123 ms gives "1700000000.jpg". The path is kept in file so
		// onActivityResult can add it to the list.
		file = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() / 1000 + ".jpg");
		Uri uri = Uri.fromFile(file);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, CONSULT_DOC_CAMERA);
	}


}
