/*
 * Screen for writing a new project news item or editing an existing one. It reads newsId and
 * projectId from the launching intent; a non-empty newsId makes setdata load the item and fill in
 * the form. The form holds a type, a title of up to 20 characters, content of up to 500
 * characters, up to 6 photos and two flags. On submit, confirm runs local checks and then sends
 * both texts to min_gan. min_gan marks flagged words in red and uses the lowest reported level to
 * block the save, ask first, or call postData straight away. postData builds the attachment list
 * off the UI thread, posts the item, broadcasts a refresh event and finishes.
 */
package com.cydetec.anchang.activity.project;

import com.cydetec.sdk.chatui.conv.bean.ImageItem;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.cydetec.anchang.util.DigUtil;
import com.cydetec.anchang.util.ImageUtils;
import com.cydetec.anchang.util.JsonUtil;
import com.cydetec.anchang.util.StringUtils;
import com.cydetec.anchang.util.ToastUtils;
import com.cydetec.anchang.view.MyAlertDialog;
import com.cydetec.anchang.view.MyGridView;
import com.cydetec.anchang.view.RadioGroupEx;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnTouchListener so the content box can scroll inside the outer scroll view; onCreate
 * registers this listener on et_queue_reason only.
 */
public class ProjectNewsEditActivity extends BaseActivity implements View.OnTouchListener {
    @ViewInject(R.id.et_project_news_edit_title)
    EditText et_project_news_edit_title;
    @ViewInject(R.id.tv_project_news_edit_title)
    TextView tv_project_news_edit_title;
    @ViewInject(R.id.tv_project_news_edit_pic)
    TextView tv_project_news_edit_pic;
    @ViewInject(R.id.gv_project_news_edit_photo)
    MyGridView gv_project_news_edit_photo;
    @ViewInject(R.id.et_queue_reason)
    EditText et_queue_reason;
    @ViewInject(R.id.box_apply_groupbuy_transfer_money)
    CheckBox box_apply_groupbuy_transfer_money;
    @ViewInject(R.id.box_apply_groupbuy_transfer_money2)
    CheckBox box_apply_groupbuy_transfer_money2;
    @ViewInject(R.id.rge_news_edit_type)
    RadioGroupEx rge_news_edit_type;
    @ViewInject(R.id.scrollview_activity_news_edit)
    View scrollview_activity_news_edit;

    @ViewInject(R.id.tv_header_text)
    TextView tv_header_text;
    @ViewInject(R.id.tv_wordNO)
    TextView tv_wordNO;

    /**
     * Shows project_news_edit_photo_list in the grid; onCreate caps it at 6 photos through setMax.
     */
    PhotoAdapter project_news_edit_photo_adapter;
    /**
     * An empty or missing newsId means a new item. The value is passed unchanged to
     * postProjectEvents in postData.
     */
    String newsId;
    String projectId;

    /**
     * Filled only by setdata from the server's attachment data. postData reads it to turn an http
     * URL back into its full attachment object.
     */
    List<Attatchment> project_news_edit_photo_list_attachment;
    /**
     * Flags sent as "1" or "0". They are written only when a checkbox changes state, so they stay
     * null until that happens.
     */
    String is_push;
    String share_to_customer;

    /**
     * Request codes that onActivityResult uses to tell a gallery result from a camera result.
     */
    public static final int CONSULT_DOC_PICTURE = 1000;
    public static final int CONSULT_DOC_CAMERA = 1001;
    static final int PROJECTNEWSDETAILCONTENTACTIVITY = 1;
    /**
     * Camera output file, set in getCamera and read back in onActivityResult.
     */
    File file;
    /**
     * Mixes http URLs of photos already on the server with local file paths of newly picked
     * photos; postData treats the two kinds differently.
     */
    List<String> project_news_edit_photo_list = new ArrayList<>();
    /**
     * Server code for the news kind. 0 means none has been chosen yet, and confirm rejects that
     * value.
     */
    int type = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        newsId = getIntent().getStringExtra("newsId");
        projectId = getIntent().getStringExtra("projectId");

        super.onCreate(savedInstanceState);
        // The same uicode is later passed to DigUtil.dig3 in postData.
        uicode = "project/detail/dynamic";
        setContentView(R.layout.activity_project_news_edit);
        ViewUtils.inject(this);

        tv_header_text.setText("项目动态");
        // Html.fromHtml renders the font tag so only the digit 6 appears in the highlight colour.
        String pic = "(最多<font color='#FF715F'>6</font>张)";
        tv_project_news_edit_pic.setText(Html.fromHtml(pic));
        // The counter text is set right after attaching the watcher, so "0/20" shows before any
        // typing.
        et_project_news_edit_title.addTextChangedListener(StringUtils.TextWatcher(et_project_news_edit_title, tv_project_news_edit_title, 20, this));
        tv_project_news_edit_title.setText(et_project_news_edit_title.getText().length() + "/20");

        et_queue_reason.addTextChangedListener(StringUtils.TextWatcher(et_queue_reason, tv_wordNO, 500, this));
        tv_wordNO.setText(et_queue_reason.getText().length() + "/500");
        et_queue_reason.setOnTouchListener(this);

        // The order is a rule here: index 0 is the title and index 1 is the content. confirm sends
        // the texts in this order, and min_gan maps the i-th result back to editTexts.get(i).
        editTexts.add(et_project_news_edit_title);
        editTexts.add(et_queue_reason);

        project_news_edit_photo_adapter = new PhotoAdapter(this, project_news_edit_photo_list, null, 1);
        project_news_edit_photo_adapter.setMax(6);
        gv_project_news_edit_photo.setAdapter(project_news_edit_photo_adapter);
        gv_project_news_edit_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int size = project_news_edit_photo_list.size();
                int max = project_news_edit_photo_adapter.getMax();
                // Opens the picker only for a tap at the position equal to the photo count while
                // below the cap. For example, with 4 photos and max 6, tapping position 4 asks for
                // up to 2 more.
                if (position == size && size < max)
                    showPopupWindowPhoto(ProjectNewsEditActivity.this, tv_header_text, max - size);
            }
        });
        box_apply_groupbuy_transfer_money.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Converts the checkbox state into the string flag that postProjectEvents expects.
                if (isChecked)
                    is_push = "1";
                else
                    is_push = "0";
            }
        });
        box_apply_groupbuy_transfer_money2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    share_to_customer = "1";
                else
                    share_to_customer = "0";
            }
        });
        rge_news_edit_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // The buttons do not map to codes in order: positions 0 to 5 give codes 1, 4, 2,
                // 3, 5 and 6. setdata uses the same pairing in reverse, so change both together.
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
                }

            }
        });

        // With an existing id the form is filled from the server; otherwise the first type button
        // is checked up front.
        if (!TextUtils.isEmpty(newsId)) {
            setdata();
        } else {

            ((RadioButton) rge_news_edit_type.getChildAt(0)).setChecked(true);
        }


    }

    /**
     * 触摸事件监听器
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //通过id判断需要处理的是哪一个EditText
        if (v.getId() == R.id.et_queue_reason) {
            //因为ScrollView嵌套了EditText,EditText又要设置成可以上下滑动,所以需要此处的判断
            //如果edittext可以滑动(canVerticalScroll)
            if (canVerticalScroll(et_queue_reason)) {
                //通知父View（如果上一层存在父View）也就是ScrollView不要拦截Touch事件
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // Once the finger lifts, the parent may intercept touches again, so the outer view
                // scrolls normally on the next gesture.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    //当我们事件处理结束,发现Up事件的时候也就是我们松开手/手指的时候,把Touch事件交个ScrollView来处理
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }

        }
        // Returning false leaves the touch unconsumed, so the EditText still handles it itself
        // (cursor, selection, scrolling).
        return false;
    }

    /**
     * EditText竖直方向是否可以滚动
     *
     * @param editText 需要进行检测的EditText
     * @return 返回true说明可以滚动,反之不可以
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;
        // Content exactly as tall as the visible area has nothing to scroll.
        if (scrollDifference == 0) {
            return false;
        }

        // A scrolled box always counts as scrollable. At the top it counts only when the content
        // is more than 1 px taller than the view. For example, content 300 and view 200 give a
        // difference of 100, and 0 < 99 is true. Content 150 and view 200 give -50, and both tests
        // are false.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }


    /**
     * Collects the editable fields in a fixed order; onCreate fills it. confirm and min_gan read
     * it by index.
     */
    List<EditText> editTexts = new ArrayList<EditText>();


    /**
     * Loads an existing item and fills in every form field. The form stays invisible until a
     * response arrives, and it stays hidden if the request fails.
     */
    public void setdata() {
        progressbar.show();
        scrollview_activity_news_edit.setVisibility(View.INVISIBLE);
        ApiClient.newBuild().getProjectEventsDetail(newsId).callBack(new ApiClient.RequestCallBack2<String>() {

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.ToastView(getString(R.string.net_error), getApplicationContext());
                progressbar.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                scrollview_activity_news_edit.setVisibility(View.VISIBLE);
                progressbar.dismiss();
                System.out.println(responseInfo.result);
                try {
                    // Parses only to check that the body is JSON; malformed text shows data_error
                    // and stops. The token check runs on the raw string.
                    new JSONObject(responseInfo.result);
                    JsonUtil.isTokenInvalid(ProjectNewsEditActivity.this, responseInfo.result);
                } catch (JSONException e1) {
                    ToastUtils.ToastView(getString(R.string.data_error), getApplicationContext());
                    e1.printStackTrace();
                    return;
                }
                // Root is used only to read errno; any value other than "0" leaves the form empty.
                Root root = JSON.parseObject(responseInfo.result, Root.class);
                if (root != null) {
                    if (root.getErrno().equals("0")) {
                        com.alibaba.fastjson.JSONObject data_t = com.alibaba.fastjson.JSONObject.parseObject(responseInfo.result);
                        com.alibaba.fastjson.JSONObject data = data_t.getJSONObject("data");
                        int postion = 0;
                        // Turns the server's Chinese type label back into a radio position and
                        // type code. An unlisted label keeps position 0 and leaves type unchanged.
                        switch (data.getString("type")) {
                            case "最新活动":
                                postion = 0;
                                type = 1;
                                break;
                            case "开盘加推":
                                postion = 1;
                                type = 4;
                                break;
                            case "调价通知":
                                postion = 2;
                                type = 2;
                                break;
                            case "培训通知":
                                postion = 3;
                                type = 3;
                                break;
                            case "施工进度":
                                postion = 4;
                                type = 5;
                                break;
                            case "其他动态":
                                postion = 5;
                                type = 6;
                                break;

                        }
                        ((RadioButton) rge_news_edit_type.getChildAt(postion)).setChecked(true);
                        et_project_news_edit_title.setText(data.getString("title"));
                        et_queue_reason.setText(data.getString("content"));
                        // The counters are set directly from the loaded strings rather than left
                        // to the text watchers.
                        tv_project_news_edit_title.setText(data.getString("title").length() + "/20");
                        tv_wordNO.setText(data.getString("content").length() + "/500");
                        // Values other than "0" or "1" leave the checkbox, and so the flag,
                        // untouched.
                        if (data.getString("is_push").equals("0")) {
                            box_apply_groupbuy_transfer_money.setChecked(false);
                        } else if (data.getString("is_push").equals("1")) {
                            box_apply_groupbuy_transfer_money.setChecked(true);
                        }

                        if (data.getString("share_to_customer").equals("0")) {
                            box_apply_groupbuy_transfer_money2.setChecked(false);
                        } else if (data.getString("share_to_customer").equals("1")) {
                            box_apply_groupbuy_transfer_money2.setChecked(true);
                        }

                        // The server may send a single attachment object or an array of them. A
                        // single object is wrapped into a one-element list; either way its URLs
                        // are appended to the photo list and the grid is refreshed.
                        if (JSON.parse(data.getString("attatchments")) instanceof com.alibaba.fastjson.JSONObject) {
                            if (data.getString("attatchments") != null) {
                                project_news_edit_photo_list_attachment = new ArrayList<Attatchment>();
                                project_news_edit_photo_list_attachment.add(JSON.parseObject(data.getString("attatchments"), Attatchment.class));

                                for (Attatchment item : project_news_edit_photo_list_attachment) {
                                    project_news_edit_photo_list.add(item.getFileUrl());
                                }
                                project_news_edit_photo_adapter.notifyDataSetChanged();
                            }
                        } else if (JSON.parse(data.getString("attatchments")) instanceof JSONArray) {
                            project_news_edit_photo_list_attachment = JSON.parseArray(data.getString("attatchments"), Attatchment.class);

                            for (Attatchment item : project_news_edit_photo_list_attachment) {
                                project_news_edit_photo_list.add(item.getFileUrl());
                            }
                            project_news_edit_photo_adapter.notifyDataSetChanged();
                        }
                    }
                }

            }
        });
    }

    /**
     * Checks run in order and stop at the first failure with a toast: type, empty title, emoji in
     * title, empty content, emoji in content. filterEmoji returning true means rejection.
     */
    public void confirm() {

        if (type == 0) {
            ToastUtils.ToastView("未选择动态类型", getApplicationContext());
        } else if (TextUtils.isEmpty(et_project_news_edit_title.getText().toString())) {
            ToastUtils.ToastView("未填写动态标题", getApplicationContext());
        }else if (StringUtils.filterEmoji(et_project_news_edit_title.getText().toString())){

            ToastUtils.ToastView("包含Emoji表情，请删除表情", getApplicationContext());
        } else if (TextUtils.isEmpty(et_queue_reason.getText().toString())) {
            ToastUtils.ToastView("未填写动态内容", getApplicationContext());
        }else if (StringUtils.filterEmoji(et_queue_reason.getText().toString())){

            ToastUtils.ToastView("包含Emoji表情，请删除表情", getApplicationContext());
        } else {
            progressbar.show();
            new AsyncTask<Void, Void, Void>() {
                JSONArray texts;
                com.alibaba.fastjson.JSONObject body;

                @Override
                protected void onPreExecute() {
                    progressbar.show();
                    body = new com.alibaba.fastjson.JSONObject();
                    texts = new JSONArray();
                    // Every non-empty field is repainted gray, which replaces red marks left by an
                    // earlier check. Each field's text is added even when empty, so result indexes
                    // stay aligned with editTexts.
                    for (EditText e : editTexts) {
                        if (!TextUtils.isEmpty(e.getText())) {
                            SpannableString spanstring = new SpannableString(e.getText());
                            spanstring.setSpan(new ForegroundColorSpan(ContextCompat.getColor(ProjectNewsEditActivity.this, R.color.tab_default_gray)), 0, e.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            e.setText(spanstring);
                        }
                        texts.add(e.getText().toString());
                    }
                    body.put("text", texts);
                }

                @Override
                protected Void doInBackground(Void... params) {
                    // Sends a JSON array such as ["title","content"] to the sensitive-word
                    // service; the progress bar shown before is dismissed in min_gan's callbacks.
                    min_gan(texts.toJSONString());
                    return null;
                }
            }.execute();

        }
    }

    @OnClick({R.id.btn_project_news_edit_confirm})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_project_news_edit_confirm:
                confirm();
                break;
        }
    }

    /**
     * Checks the texts with the sensitive-word service, marks every hit in red in the matching
     * field, then picks the next step from the lowest reported level.
     */
    public void min_gan(String s) {
        ApiClient.newBuild().postSensitive(s).callBack(new ApiClient.RequestCallBack2<String>() {

            @Override
            public void onFailure(HttpException e, String s) {
                progressbar.dismiss();
                ToastUtils.ToastView("敏感词汇查询失败！", getApplicationContext());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                progressbar.dismiss();
                Log.e("general", responseInfo.result);
                try {
                    JSONObject jsonResult = new JSONObject(responseInfo.result);
                    JsonUtil.isTokenInvalid(ProjectNewsEditActivity.this, responseInfo.result);
                    // Any errno other than "0" only dismisses the progress bar; nothing is posted.
                    if (jsonResult.getString("errno").equals("0")) {
                        JSONArray results = JSON.parseArray(jsonResult.getString("data"));
                        // level starts at 3 and drops to the lowest level found. 1 blocks the
                        // save, 2 asks the user, and anything else posts directly. For example, a
                        // title hit at level 2 plus a content hit at level 1 gives 1, so the save
                        // is blocked.
                        int level = 3;
                        for (int i = 0; i < results.size(); i++) {
                            com.alibaba.fastjson.JSONObject item = results.getJSONObject(i);
                            // Only results with a positive count are examined. Their detail is a
                            // map whose values are JSON strings carrying count, level and a list
                            // of offset/length hits.
                            if (item.getInteger("count") > 0) {
                                Map<String, String> detailL = JSON.parseObject(item.getString("detail"), new TypeReference<LinkedHashMap<String, String>>() {
                                });
                                for (Map.Entry<String, String> entry : detailL.entrySet()) {
                                    Log.e("b", entry.getKey() + ":" + entry.getValue());
                                    JSONObject jsonObject = new JSONObject(entry.getValue());
                                    int count = jsonObject.getInt("count");
                                    int level_t = jsonObject.getInt("level");
                                    // The level is folded in from every entry of an examined
                                    // result, including entries whose own count is 0.
                                    if (level > level_t) {
                                        level = level_t;
                                    }
                                    if (count > 0) {
                                        org.json.JSONArray details = jsonObject.getJSONArray("detail");
                                        for (int j = 0; j < details.length(); j++) {
                                            Log.e("b.offset", "" + details.getJSONObject(j).getInt("offset"));
                                            Log.e("b.length", "" + details.getJSONObject(j).getInt("length"));
                                            // Each hit rebuilds the field from its current text,
                                            // so earlier red spans carry over. It then colours
                                            // offset to offset+length; for example, offset 3 and
                                            // length 2 colours characters 3 and 4.
                                            SpannableString spanstring = new SpannableString(editTexts.get(i).getText());
                                            spanstring.setSpan(new ForegroundColorSpan(Color.RED), details.getJSONObject(j).getInt("offset"), details.getJSONObject(j).getInt("offset") + details.getJSONObject(j).getInt("length"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            editTexts.get(i).setText(spanstring);
                                        }
                                    }
                                }
                            }
                        }
                        MyAlertDialog alertDialog;
                        // At level 1 the dialog offers only a button that closes it, leaving the
                        // red marks so the user can edit.
                        if (level == 1) {
                            alertDialog = new MyAlertDialog(ProjectNewsEditActivity.this);
                            alertDialog.setTitle("提示");
                            alertDialog.setMessage("无法保存，删除敏感词后才可保存");

                            alertDialog.setPositiveButton("再次编辑", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                }
                            });
                        } else if (level == 2) {
                            alertDialog = new MyAlertDialog(ProjectNewsEditActivity.this);
                            alertDialog.setTitle("提示");
                            alertDialog.setMessage("你提交的内容含有敏感词，你可直接保存成功，也可再次编辑内容。\n请您确认是否提交？");

                            alertDialog.setPositiveButton("确认提交", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                    postData();
                                }
                            });
                            alertDialog.setNegativeButton("再次编辑", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                }
                            });
                        } else {
                            postData();
                        }
                    }

                } catch (JSONException e) {
                    ToastUtils.ToastView("敏感词汇查询失败！请联系管理员", getApplicationContext());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Uploads the item. Photos are turned into attachments on a background thread, and the post is
     * sent from onPostExecute on the UI thread.
     */
    public void postData() {
        DigUtil.dig3(uicode, "10013", "");
        new AsyncTask<Void, Void, List<Attatchment>>() {

            @Override
            protected void onPreExecute() {
                progressbar.show();
            }

            @Override
            protected List<Attatchment> doInBackground(Void... params) {
                List<Attatchment> attatchments = new ArrayList<Attatchment>();
                int j;
                // Produces one attachment per photo, in the grid's order.
                for (String item : project_news_edit_photo_list) {
                    j = 0;
                    Attatchment attsatchment = new Attatchment();
                    // An http entry is a photo already on the server. The matching stored
                    // attachment is reused unchanged, with j tracking its index. If no URL
                    // matches, an empty Attatchment is added.
                    if (item.startsWith("http")) {
                        for (Attatchment item_t : project_news_edit_photo_list_attachment) {
                            if (item.equals(item_t.getFileUrl())) {
                                attsatchment = project_news_edit_photo_list_attachment.get(j);
                                break;
                            }
                            j++;
                        }
                    } else {
                        // A local file is sent inline with its extension, type "news" and base64
                        // content.
                        attsatchment.setExtName(ImageUtils.getExtName(item));
                        attsatchment.setType("news");
                        String s = ImageUtils.getBase64StringByFilePath(item);
                        attsatchment.setContent(s);
                        // getImageSize takes no argument, so it is read right after encoding this
                        // file; keep the two calls in this order.
                        String t = ImageUtils.getImageSize();
                        attsatchment.setSize(t);
                    }
                    attatchments.add(attsatchment);
                }
                return attatchments;
            }

            @Override
            protected void onPostExecute(List<Attatchment> result) {
                progressbar.show();

                // Sends type as a decimal string and the attachments as one JSON string. newsId is
                // passed as is, whether or not it is empty.
                ApiClient.newBuild().postProjectEvents(newsId, projectId, type + "", et_project_news_edit_title.getText().toString(), et_queue_reason.getText().toString(), is_push, share_to_customer, JSON.toJSONString(result)).callBack(new ApiClient.RequestCallBack2<String>() {

                    @Override
                    public void onFailure(HttpException e, String s) {
                        ToastUtils.ToastView(getString(R.string.net_error), getApplicationContext());
                        progressbar.dismiss();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        progressbar.dismiss();
                        System.out.println(responseInfo.result);
                        try {
                            // Same JSON check as in setdata; a body that is not JSON stops here
                            // with data_error.
                            new JSONObject(responseInfo.result);
                            JsonUtil.isTokenInvalid(ProjectNewsEditActivity.this, responseInfo.result);
                        } catch (JSONException e1) {
                            ToastUtils.ToastView(getString(R.string.data_error), getApplicationContext());
                            e1.printStackTrace();
                            return;
                        }
                        Root root = JSON.parseObject(responseInfo.result, Root.class);
                        if (root != null) {
                            if (root.getErrno().equals("0")) {
                                ToastUtils.ToastView("提交成功！", getApplicationContext());
                                // On success the project detail screen is told to refresh over
                                // EventBus, the launching intent is returned with result code 1,
                                // and the screen closes. Any other errno only dismisses the
                                // progress bar.
                                EventBus.getDefault().post(new FirstEvent("项目详情页刷新"));
                                setResult(1, getIntent());
                                finish();
                            }
                        }
                    }
                });
            }
        }.execute();
    }


    /**
     * Gallery results carry a serializable list of ImageItem under "data". Camera results carry no
     * data; the photo is read from the file set in getCamera.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent imageReturnIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnIntent);
        // A gallery result with no data is ignored.
        if (requestCode == CONSULT_DOC_PICTURE) {
            if (imageReturnIntent != null) {
                notifyData2((List<ImageItem>) imageReturnIntent.getSerializableExtra("data"), project_news_edit_photo_list, project_news_edit_photo_adapter);
            }
        } else if (requestCode == CONSULT_DOC_CAMERA) {

            // Uses the path chosen in getCamera; the camera app was asked to write its image there
            // through EXTRA_OUTPUT.
            notifyData_camera(file.getPath(), project_news_edit_photo_list, project_news_edit_photo_adapter);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back shows the leave-confirmation dialog. super.onKeyDown is skipped, so the default
        // finish on back never runs from here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {     //监控/拦截/屏蔽返回键

            showIsFinishDialog(tv_header_text);
            return false;
        } else {

            return super.onKeyDown(keyCode, event);
        }
    }

    @OnClick({R.id.iv_header_back})
    public void back(View v) {
        // The header back button leads to the same confirmation dialog as the hardware back key.
        showIsFinishDialog(tv_header_text);
    }

    @Override
    public void getCamera() {
        // The file name is the current time in whole seconds plus ".jpg", in the external storage
        // root. It is passed to the camera as a file Uri and kept in file for onActivityResult.
        file = new File(Environment.getExternalStorageDirectory(),
                (System.currentTimeMillis() / 1000) + ".jpg");
        Uri fileUri = Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intent, CONSULT_DOC_CAMERA);
    }


}
