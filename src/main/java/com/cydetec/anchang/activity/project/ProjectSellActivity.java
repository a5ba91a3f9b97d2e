/*
 * Lets a user edit and submit the selling points of one project: eight text fields with word
 * limits, up to three photos, up to four short tags, and a list of incentive-policy rows. onCreate
 * wires the views and calls loadData, which fetches the project's saved recommend info and fills
 * the form through updateUI and initIncentivePolicy. Confirm runs a local emoji check and builds
 * the incentive parameters. It then sends every field text to a sensitive-word service through
 * min_gan and marks hits in red. By the strictest level returned it blocks, asks, or goes straight
 * to postData, which encodes new photos, posts the form, and on success broadcasts a refresh event
 * and closes the screen. Most methods first offer the call to PatchProxy and return early when it
 * reports the call as handled.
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
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.annotation.JSONField;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.CallManager;
import com.torneza.newlink.libbase.net.server.NewApiClient;
import com.torneza.newlink.libbase.recyclerview.decoration.ListItemDecoration;
import com.torneza.newlink.libcore.flowlayout.FlowLayout;
import com.torneza.newlink.libcore.flowlayout.FlowTagItem;
import com.torneza.newlink.libcore.flowlayout.TagFlowLayout;
import com.torneza.newlink.libcore.flowlayout.adapter.TagAdapter;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseActivity;
import com.cydetec.anchang.activity.project.xmd.IncentivePolicyAdapter;
import com.cydetec.anchang.activity.project.xmd.IncentivePolicyInfo;
import com.cydetec.anchang.activity.project.xmd.XmdInfo;
import com.cydetec.anchang.activity.project.xmd.XmdInfo.PlatformEnumsInfo;
import com.cydetec.anchang.activity.project.xmd.XmdInfo.RecommendInfo;
import com.cydetec.anchang.activity.project.xmd.XmdInfo.StimulationsInfo;
import com.cydetec.anchang.adapter.PhotoAdapter;
import com.cydetec.anchang.api.ApiClient;
import com.cydetec.anchang.entity.Attatchment;
import com.cydetec.anchang.entity.Root;
import com.cydetec.anchang.event.FirstEvent;
import com.cydetec.anchang.photo.TestPicActivity;
import com.cydetec.anchang.util.BeanCheckUtil;
import com.cydetec.anchang.util.DigUtil;
import com.cydetec.anchang.util.ImageUtils;
import com.cydetec.anchang.util.JsonUtil;
import com.cydetec.anchang.util.StringUtils;
import com.cydetec.anchang.util.ToastUtils;
import com.cydetec.anchang.view.MyAlertDialog;
import com.cydetec.anchang.view.MyGridView;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.utils.device.DensityUtil;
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

public class ProjectSellActivity extends BaseActivity {

    /**
     * Request codes for startActivityForResult; CONSULT_DOC_CAMERA is the code onActivityResult
     * matches to read the camera file at outputFileUri.
     */
    public static final int CONSULT_DOC_PICTURE = 1000;
    public static final int CONSULT_DOC_CAMERA = 1001;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds both local file paths of newly picked photos and http URLs of photos already on the
     * server; postData tells them apart by the "http" prefix, and the grid tap handler compares
     * its size with the adapter's max.
     */
    List<String> project_news_edit_photo_list = new ArrayList<>();// 已选图片
    PhotoAdapter project_news_edit_photo_adapter;
    String projectId;
    /**
     * Attachments loaded from the server in updateUI; postData looks up each http URL here to send
     * the matching Attatchment back.
     */
    List<Attatchment> attachments;
    /**
     * Set just before the camera is launched and read in onActivityResult, so it must point at the
     * file the camera was told to write.
     */
    private Uri outputFileUri;
    /**
     * Incentive-policy parameters built by createParams in confirm and sent unchanged by postData.
     */
    private String stimulate;
    /**
     * Filled in onCreate in a fixed order: slogan, summary, traffic, education, medical, park,
     * entertainment, other. The sensitive-word request sends texts in this order and the reply is
     * indexed back into this list by position, so reordering it would mark the wrong fields.
     */
    List<EditText> editTexts = new ArrayList<>();
    @ViewInject(R.id.scrollview)
    View scrollview;
    @ViewInject(R.id.tv_header_text)
    TextView tv_header_text;
    @ViewInject(R.id.btn_sell_confirm)
    Button btn_sell_confirm;
    @ViewInject(R.id.rv_incentive_policy)
    RecyclerView rvIncentivePolicy;
    // 头部
    @ViewInject(R.id.et_sell_slogan)
    EditText et_sell_slogan;
    @ViewInject(R.id.tv_sell_slogan_word_count)
    TextView tv_sell_slogan_word_count;
    // 项目简介
    @ViewInject(R.id.et_sell_summary)
    EditText et_sell_summary;
    @ViewInject(R.id.tv_sell_summary_word_count)
    TextView tv_sell_summary_word_count;
    // 交通出行
    @ViewInject(R.id.et_sell_traffic)
    EditText et_sell_traffic;
    @ViewInject(R.id.tv_sell_traffic_word_count)
    TextView tv_sell_traffic_word_count;
    // 教育资源
    @ViewInject(R.id.et_sell_education)
    EditText et_sell_education;
    @ViewInject(R.id.tv_sell_education_word_count)
    TextView tv_sell_education_word_count;
    // 医疗配套
    @ViewInject(R.id.et_sell_medical)
    EditText et_sell_medical;
    @ViewInject(R.id.tv_sell_medical_word_count)
    TextView tv_sell_medical_word_count;
    // 园林景观
    @ViewInject(R.id.et_sell_park)
    EditText et_sell_park;
    @ViewInject(R.id.tv_sell_park_word_count)
    TextView tv_sell_park_word_count;
    // 娱乐消费
    @ViewInject(R.id.et_sell_entertainment)
    EditText et_sell_entertainment;
    @ViewInject(R.id.tv_sell_entertainment_word_count)
    TextView tv_sell_entertainment_word_count;
    // 其他配套
    @ViewInject(R.id.et_sell_other)
    EditText et_sell_other;
    @ViewInject(R.id.tv_sell_other_word_count)
    TextView tv_sell_other_word_count;
    // 添加标签
    @ViewInject(R.id.et_sell_tag)
    EditText et_sell_tag;
    @ViewInject(R.id.fl_partner_name_container)
    TagFlowLayout tag_flow_layout;
    @ViewInject(R.id.gv_sell_photo)
    MyGridView gv_sell_photo;
    /**
     * Backs mTagAdapter; grows in addTags, is replaced in updateUI, shrinks when a tag view is
     * tapped, and is sent as a list of names by postData.
     */
    List<FlowTagItem> flowLayTags = new ArrayList<>();
    private FlowTagAdapter mTagAdapter;
    /**
     * Stays null when the loaded info has no platform enums, and confirm then returns without
     * doing anything.
     */
    private IncentivePolicyAdapter incentivePolicyAdapter;

    /**
     * Holds the load request so onDestroy can clear it.
     */
    private CallManager callManager = new CallManager();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3851, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // The project id comes from the launching intent under "projectId" and is used by both
        // loadData and postData.
        projectId = getIntent().getStringExtra("projectId");
        super.onCreate(savedInstanceState);
        // uicode is also the page code sent with the analytics call at the start of postData.
        uicode = "project/detail/usp";
        setContentView(R.layout.activity_project_sell);
        // ViewUtils.inject fills the @ViewInject fields and binds the @OnClick methods, so no view
        // field may be touched before this call.
        ViewUtils.inject(this);
        tv_header_text.setText("写卖点");
        setProgressbar();

        // The tag adapter is built on flowLayTags itself, so changes to that list show after
        // notifyDataChanged.
        mTagAdapter = new FlowTagAdapter(flowLayTags);
        tag_flow_layout.setAdapter(mTagAdapter);
        btn_sell_confirm.setVisibility(View.VISIBLE);
        project_news_edit_photo_adapter = new PhotoAdapter(this, project_news_edit_photo_list);
        // At most three photos; the click handler reads this max back to work out how many more
        // may be picked.
        project_news_edit_photo_adapter.setMax(3);
        gv_sell_photo.setAdapter(project_news_edit_photo_adapter);
        gv_sell_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When the analytics bridge returns 1 the click is treated as consumed and nothing
                // else runs; the same check opens every click handler here.
                if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{parent, view, position, id}, this, changeQuickRedirect, false, 3867, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                int size = project_news_edit_photo_list.size();
                int max = project_news_edit_photo_adapter.getMax();
                // Only a tap on the cell just past the last photo opens the picker, and only while
                // below the max; the count passed is how many may still be added, e.g. one photo
                // with max 3 tapped at position 1 gives 2.
                if (position == size) {
                    if (size < max) {
                        showPopupWindowPhoto(ProjectSellActivity.this, tv_header_text, max - size);
                    }

                }
            }
        });

        // Each field gets a watcher that updates its counter against its limit: 50 for the slogan,
        // 150 for the summary and 200 for the other six; updateUI writes the same limits into the
        // counters when data arrives.
        et_sell_slogan.addTextChangedListener(StringUtils.TextWatcher(et_sell_slogan, tv_sell_slogan_word_count, 50, this));
        et_sell_summary.addTextChangedListener(StringUtils.TextWatcher(et_sell_summary, tv_sell_summary_word_count, 150, this));
        et_sell_traffic.addTextChangedListener(StringUtils.TextWatcher(et_sell_traffic, tv_sell_traffic_word_count, 200, this));
        et_sell_education.addTextChangedListener(StringUtils.TextWatcher(et_sell_education, tv_sell_education_word_count, 200, this));
        et_sell_medical.addTextChangedListener(StringUtils.TextWatcher(et_sell_medical, tv_sell_medical_word_count, 200, this));
        et_sell_park.addTextChangedListener(StringUtils.TextWatcher(et_sell_park, tv_sell_park_word_count, 200, this));
        et_sell_entertainment.addTextChangedListener(StringUtils.TextWatcher(et_sell_entertainment, tv_sell_entertainment_word_count, 200, this));
        et_sell_other.addTextChangedListener(StringUtils.TextWatcher(et_sell_other, tv_sell_other_word_count, 200, this));
        editTexts.add(et_sell_slogan);
        editTexts.add(et_sell_summary);
        editTexts.add(et_sell_traffic);
        editTexts.add(et_sell_education);
        editTexts.add(et_sell_medical);
        editTexts.add(et_sell_park);
        editTexts.add(et_sell_entertainment);
        editTexts.add(et_sell_other);

        // Policy rows are stacked vertically with a 10dp light grey divider between them.
        rvIncentivePolicy.setLayoutManager(new LinearLayoutManager(this));
        ListItemDecoration itemDecoration = new ListItemDecoration.Builder()
                .space(DensityUtil.dip2px(this, 10))
                .color(Color.parseColor("#dddddd"))
                .build();
        rvIncentivePolicy.addItemDecoration(itemDecoration);

        // The form stays hidden until loadData gets a response carrying recommend info.
        loadData();
    }

    @OnClick(R.id.btn_sell_confirm)
    public void confirm(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3852, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }

        // Any field for which filterEmoji returns true stops submission before any network call,
        // with a toast asking the user to delete emoji.
        boolean isExist = false;
        for (EditText editText : editTexts) {
            if (StringUtils.filterEmoji(editText.getText().toString())) {
                isExist = true;
                break;
            }
        }
        if (isExist) {
            ToastUtils.ToastView("内容包含表情/奇怪符号，请删除表情后再提交", getApplicationContext());
            return;
        }
        // A null adapter means initIncentivePolicy found no platform enums; confirm then does
        // nothing.
        if (incentivePolicyAdapter == null) {
            return;
        }
        // A null result from createParams aborts confirm; otherwise the string is kept in
        // stimulate for postData to send.
        stimulate = incentivePolicyAdapter.createParams();
        if (stimulate == null) {
            return;
        }
        // The check runs in an AsyncTask: onPreExecute prepares the texts on the main thread and
        // doInBackground hands them to min_gan.
        new AsyncTask<Void, Void, Void>() {
            JSONArray textArray;
            JSONObject params;

            @Override
            public void onPreExecute() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3868, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                progressbar.show();
                params = new JSONObject();
                textArray = new JSONArray();
                // Each non-empty field is rewritten in the default gray colour so red marks from
                // an earlier check are cleared; every field, empty ones included, is added so
                // positions in textArray match positions in editTexts.
                for (EditText editText : editTexts) {
                    if (!TextUtils.isEmpty(editText.getText())) {
                        SpannableString spannableString = new SpannableString(editText.getText());
                        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(ProjectSellActivity.this, R.color.tab_default_gray)), 0, editText.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        editText.setText(spannableString);
                    }

                    textArray.add(editText.getText().toString());
                }
                params.put("text", textArray);
            }

            @Override
            public Void doInBackground(Void... params) {
                if (PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 3869, new Class[]{Void[].class}, Void.class).isSupported) {
                    return null;
                }
                // The texts go out as one JSON array string with eight entries, empty strings
                // included.
                min_gan(textArray.toJSONString());
                return null;
            }
        }.execute();
    }

    /**
     * Sends the field texts to the sensitive-word API and acts on the reply. The confirm button is
     * made unclickable here; the failure, error and dialog paths re-enable it, and postData
     * re-enables it when a submission finishes.
     */
    public void min_gan(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 3853, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        btn_sell_confirm.setClickable(false);
        ApiClient.newBuild().postSensitive(text).callBack(new ApiClient.RequestCallBack2<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                if (PatchProxy.proxy(new Object[]{error, msg}, this, changeQuickRedirect, false, 3870, new Class[]{HttpException.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                progressbar.dismiss();
                btn_sell_confirm.setClickable(true);
                ToastUtils.ToastView("敏感词汇查询失败！", getApplicationContext());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (PatchProxy.proxy(new Object[]{responseInfo}, this, changeQuickRedirect, false, 3871, new Class[]{ResponseInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                Log.e("general", responseInfo.result);
                try {
                    org.json.JSONObject jsonOBJ = new org.json.JSONObject(responseInfo.result);
                    JsonUtil.isTokenInvalid(ProjectSellActivity.this, responseInfo.result);
                    // Only errno "0" counts as a usable reply; any other errno shows the same
                    // failure toast as a network error.
                    if (jsonOBJ.getString("errno").equals("0")) {
                        // Data entry i is treated as the result for editTexts entry i, which is
                        // why i is later used to pick the field to mark.
                        JSONArray dataArray = JSON.parseArray(jsonOBJ.getString("data"));
                        // minLevel starts at 3 and drops to the smallest level seen among the
                        // detail entries of texts with a non-zero count. E.g. levels 2 and 1 give
                        // 1 (blocked); only level 2 gives the confirm dialog; nothing below 3, or
                        // no hits at all, posts straight away.
                        int minLevel = 3;
                        for (int i = 0; i < dataArray.size(); i++) {
                            JSONObject itemObject = dataArray.getJSONObject(i);
                            if (itemObject.getInteger("count") > 0) {
                                // detail is a JSON object string whose values are themselves JSON
                                // object strings with count, level and detail keys; the
                                // LinkedHashMap keeps the keys in reply order.
                                LinkedHashMap<String, String> externalProtocals = JSON.parseObject(itemObject.getString("detail"), new TypeReference<LinkedHashMap<String, String>>() {
                                });
                                for (Map.Entry<String, String> entry : externalProtocals.entrySet()) {
                                    Log.e("b", entry.getKey() + ":" + entry.getValue());
                                    org.json.JSONObject jsonObject = new org.json.JSONObject(entry.getValue());
                                    int count = jsonObject.getInt("count");
                                    int level = jsonObject.getInt("level");
                                    if (minLevel > level) {
                                        minLevel = level;
                                    }
                                    // Each hit gives an offset and length within its text. The
                                    // field's current text, with marks already set, is wrapped and
                                    // one more red span is added from offset to offset plus
                                    // length, exclusive, e.g. offset 4 and length 3 colour
                                    // characters 4 to 6. Marks therefore build up across hits.
                                    if (count > 0) {
                                        org.json.JSONArray arrays = jsonObject.getJSONArray("detail");
                                        for (int ii = 0; ii < arrays.length(); ii++) {
                                            Log.e("b.offset", arrays.getJSONObject(ii).getInt("offset") + "");
                                            Log.e("b.length", arrays.getJSONObject(ii).getInt("length") + "");
                                            SpannableString spannableString = new SpannableString(editTexts.get(i).getText());
                                            spannableString.setSpan(new ForegroundColorSpan(Color.RED), arrays.getJSONObject(ii).getInt("offset"), arrays.getJSONObject(ii).getInt("offset") + arrays.getJSONObject(ii).getInt("length"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            editTexts.get(i).setText(spannableString);
                                        }
                                    }
                                }
                            }
                        }
                        // Level 1 blocks saving and the dialog only offers a way back to editing;
                        // level 2 lets the user submit anyway through postData or keep editing.
                        if (minLevel == 1) {
                            progressbar.dismiss();
                            btn_sell_confirm.setClickable(true);
                            final MyAlertDialog alertDialog = new MyAlertDialog(ProjectSellActivity.this);
                            alertDialog.setTitle("提示");

                            alertDialog.setMessage("无法保存，删除敏感词后才可保存");
                            alertDialog.setPositiveButton("再次编辑", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                                        return;
                                    }
                                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3872, new Class[]{View.class}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    alertDialog.dismiss();
                                }
                            });
                        } else if (minLevel == 2) {
                            progressbar.dismiss();
                            btn_sell_confirm.setClickable(true);
                            final MyAlertDialog alertDialog = new MyAlertDialog(ProjectSellActivity.this);
                            alertDialog.setTitle("提示");

                            alertDialog.setMessage("你提交的内容含有敏感词，你可直接保存成功，也可再次编辑内容。\n请您确认是否提交？");
                            alertDialog.setPositiveButton("确认提交", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                                        return;
                                    }
                                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3873, new Class[]{View.class}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    alertDialog.dismiss();

                                    // The progress bar is shown again because it was dismissed
                                    // before this dialog opened.
                                    progressbar.show();
                                    postData();

                                }
                            });
                            alertDialog.setNegativeButton("再次编辑", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                                        return;
                                    }
                                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3874, new Class[]{View.class}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    alertDialog.dismiss();
                                }
                            });
                        } else {
                            // On this path the progress bar from confirm is still showing and the
                            // button still unclickable; postData clears both when it finishes.
                            postData();
                        }
                    } else {
                        progressbar.dismiss();
                        btn_sell_confirm.setClickable(true);
                        ToastUtils.ToastView("敏感词汇查询失败！", getApplicationContext());
                    }
                } catch (JSONException e) {
                    progressbar.dismiss();
                    btn_sell_confirm.setClickable(true);
                    ToastUtils.ToastView("敏感词汇查询失败！请联系管理员", getApplicationContext());
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Submits the whole form with a blocking request inside an AsyncTask and turns the server
     * reply into a message string that onPostExecute acts on. The analytics call with uicode and
     * "10014" runs first on each submission.
     */
    public void postData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3854, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DigUtil.dig3(uicode, "10014", "");
        new AsyncTask<Void, Void, String>() {

            @Override
            public void onPreExecute() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3875, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The progress bar is shown only while the activity is not finishing.
                if (!ProjectSellActivity.this.isFinishing())
                    progressbar.show();
            }

            @Override
            public String doInBackground(Void... params) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 3876, new Class[]{Void[].class}, String.class);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
                String tip = "";
                List<String> tags = new ArrayList<String>();
                // Tags are sent as a JSON array of their names only.
                for (FlowTagItem tagItem : flowLayTags) {
                    tags.add(tagItem.getName());
                }

                List<Attatchment> attachments = new ArrayList<Attatchment>();
                // Entries starting with "http" are photos already on the server: the loaded
                // Attatchment with the same URL is sent back, and if none matches, the empty new
                // Attatchment is sent. Other entries are local files, sent as base64 content typed
                // "recommend" with extension jpg and the size ImageUtils reports.
                for (String json : project_news_edit_photo_list) {// 图片
                    Attatchment attatchment = new Attatchment();
                    if (json.startsWith("http")) {
                        int i = 0;
                        for (Attatchment attatchment1 : ProjectSellActivity.this.attachments) {
                            if (json.equals(attatchment1.getFileUrl())) {
                                attatchment = ProjectSellActivity.this.attachments.get(i);
                                break;
                            }
                            i++;
                        }
                    } else {
                        attatchment.setExtName("jpg");
                        attatchment.setType("recommend");
                        attatchment.setContent(ImageUtils.getBase64StringByFilePath(json));
                        attatchment.setSize(ImageUtils.getImageSize());
                    }
                    attachments.add(attatchment);
                }

                try {
                    // Argument order: project id, slogan, incentive parameters, then the six
                    // category texts, then attachments and tags as JSON strings.
                    ApiClient client = ApiClient.newBuild()
                            .postProjectSell(
                                    projectId,//项目ID
                                    et_sell_slogan.getText().toString(),//标题
                                    stimulate,//激励政策
                                    et_sell_summary.getText().toString(),//项目简介
                                    et_sell_traffic.getText().toString(),//交通出行
                                    et_sell_education.getText().toString(),//教育资源
                                    et_sell_medical.getText().toString(),//医疗配套
                                    et_sell_park.getText().toString(),//园林景观
                                    et_sell_entertainment.getText().toString(),//娱乐消费
                                    et_sell_other.getText().toString(),//其他配套
                                    JSON.toJSONString(attachments),
                                    JSON.toJSONString(tags)
                            );

                    // The request is sent here as a blocking POST to client.url_t with
                    // ApiClient.params_t, once postProjectSell has been called on the builder.
                    String result = ApiClient.getHttpUtils().sendSync(HttpRequest.HttpMethod.POST, client.url_t, ApiClient.params_t).readString();
                    // The check code picks the message: 0 success, 1 JSON error, 2 errno error, 3
                    // the server's own error text read from Root, 4 expired token; any other code
                    // leaves the message empty. onPostExecute matches the success and token
                    // strings literally, so both places must use the same text.
                    switch (BeanCheckUtil.check(result, Root.class)) {
                        case 0:
                            tip = "提交成功！";
                            break;
                        case 1:
                            tip = "json异常";
                            break;
                        case 2:
                            tip = "errno异常";
                            break;
                        case 3:
                            Root root = JSON.parseObject(result, Root.class);
                            tip = root.getError();
                            break;
                        case 4:
                            tip = "token失效";
                            break;
                    }
                } catch (HttpException e) {
                    e.printStackTrace();
                    tip = getString(R.string.net_error);
                } catch (IOException e) {
                    e.printStackTrace();
                    tip = e.getMessage();
                }
                return tip;
            }

            @Override
            public void onPostExecute(String msg) {
                if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 3877, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The button and progress bar are restored on every outcome before the message is
                // acted on.
                btn_sell_confirm.setClickable(true);
                progressbar.dismiss();
                // Success shows the toast, posts a FirstEvent so subscribers can refresh the
                // project detail page, and closes this screen.
                if (msg.equals("提交成功！")) {
                    ToastUtils.ToastView(msg, getApplicationContext());

                    EventBus.getDefault().post(new FirstEvent("项目详情页刷新"));

                    ProjectSellActivity.this.finish();
                } else if (msg.equals("token失效") && !ProjectSellActivity.this.isFinishing()) {
                    JsonUtil.showExitDialog(ProjectSellActivity.this);
                } else {
                    ToastUtils.ToastView(msg, getApplicationContext());
                }
            }

        }.execute();
    }

    /**
     * Adds the trimmed tag text as a new tag when it has 2 to 4 characters and fewer than four
     * tags exist. The input is cleared whenever the name is valid, even when the limit refuses it;
     * e.g. with four tags the check 4 > 3 refuses a fifth.
     */
    @OnClick(R.id.tv_add_tag)
    public void addTags(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3855, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        String tagName = et_sell_tag.getText().toString().trim();
        if (checkTagName(tagName)) {
            if (mTagAdapter.getDatas().size() > 3) {
                ToastUtil.toast(this, "您最多只能输入4个标签");
            } else {
                FlowTagItem tagItem = new FlowTagItem();
                tagItem.setName(tagName);
                flowLayTags.add(tagItem);
                mTagAdapter.notifyDataChanged();
                // The layout is made visible here because it is hidden once the last tag is
                // removed.
                if (mTagAdapter.getDatas().size() > 0) {
                    tag_flow_layout.setVisibility(View.VISIBLE);
                }
            }
            et_sell_tag.setText("");
        }
    }

    /**
     * Returns true only for 2 to 4 Java chars in the already-trimmed name; empty and out-of-range
     * names both show the same hint and return false.
     */
    private boolean checkTagName(String tagName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tagName}, this, changeQuickRedirect, false, 3856, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (TextUtils.isEmpty(tagName)) {
            ToastUtil.toast(this, "请输入2~4个字的标签");
            return false;
        } else if (tagName.length() >= 2 && tagName.length() <= 4) {
            return true;

        } else {
            ToastUtil.toast(this, "请输入2~4个字的标签");
            return false;
        }
    }

    /**
     * The on-screen back button and the hardware back key both go through showIsFinishDialog
     * instead of closing the screen directly.
     */
    @OnClick(R.id.btn_back)
    public void back(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3857, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        showIsFinishDialog(tv_header_text);
    }

    /**
     * Hides the form and shows progress, then fetches the project's data by projectId; the call is
     * registered with callManager so onDestroy can clear it.
     */
    private void loadData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3858, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        scrollview.setVisibility(View.INVISIBLE);
        progressbar.show();
        callManager.addCall(NewApiClient.create(ProjectApi.class).getXmdData(projectId))
                .enqueue(new SimpleCallback<com.torneza.newlink.httpservice.model.Result<XmdInfo>>() {
            @Override
            public void onResponse(com.torneza.newlink.httpservice.adapter.callAdapter.HttpCall<com.torneza.newlink.httpservice.model.Result<com.cydetec.anchang.activity.project.xmd.XmdInfo>> call, com.torneza.newlink.httpservice.model.Result<com.cydetec.anchang.activity.project.xmd.XmdInfo> response) {
                if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 3878, new Class[]{com.torneza.newlink.httpservice.adapter.callAdapter.HttpCall.class, com.torneza.newlink.httpservice.model.Result.class}, Void.TYPE).isSupported) {
                    return;
                }
                progressbar.dismiss();
                // The form is shown and filled only when hasData() holds and recommend_info is
                // present; otherwise the scroll view stays invisible after the progress bar
                // closes.
                if (hasData() && response.data.recommend_info != null) {
                    scrollview.setVisibility(View.VISIBLE);
                    RecommendInfo info = response.data.recommend_info;
                    updateUI(info);
                }
            }
        });
    }

    /**
     * Builds a new list with one entry per platform enum, flagged selected 1 when its value
     * appears in platformTypes and 0 otherwise. E.g. enum values 1, 2 and 3 with platformTypes [2]
     * give flags 0, 1, 0. platformTypes must be non-null for indexOf to run.
     */
    private List<PlatformEnumsInfo> create(List<PlatformEnumsInfo> platformEnums, List<Integer> platformTypes) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{platformEnums, platformTypes}, this, changeQuickRedirect, false, 3859, new Class[]{List.class, List.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        List<PlatformEnumsInfo> newPlatformEnums = new ArrayList<>();
        for (PlatformEnumsInfo bean : platformEnums) {
            PlatformEnumsInfo newBean = new PlatformEnumsInfo(bean.value, bean.platform_text, platformTypes.indexOf(bean.value) != -1 ? 1 : 0);
            newPlatformEnums.add(newBean);
        }
        return newPlatformEnums;
    }

    /**
     * Builds one policy row per stored stimulation, or a single default row when there are none,
     * and installs a new IncentivePolicyAdapter that also receives the full platform enum list.
     */
    private void initIncentivePolicy(RecommendInfo info) {
        if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 3860, new Class[]{RecommendInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // With no platform enums the list is hidden and incentivePolicyAdapter keeps its old
        // value, null on first load, so confirm will not submit.
        if (info.platform_enums == null || info.platform_enums.size() == 0) {
            rvIncentivePolicy.setVisibility(View.GONE);
            return;
        }
        rvIncentivePolicy.setVisibility(View.VISIBLE);

        List<StimulationsInfo> stimulations = info.stimulations;
        List<IncentivePolicyInfo> items = new ArrayList<>();
        // Each row keeps its stimulation text and marks as selected the platforms listed in that
        // stimulation's platform field.
        if (stimulations != null && stimulations.size() > 0) {
            for (int i = 0; i < stimulations.size(); i++) {
                StimulationsInfo bean = stimulations.get(i);
                IncentivePolicyInfo policy = new IncentivePolicyInfo();
                policy.text = bean.text;
                policy.platformEnums = create(info.platform_enums, bean.platform);
                items.add(policy);
            }
        } else {
            // Without stored stimulations one row is offered with no text set and every platform
            // selected, built from each enum's copy().
            IncentivePolicyInfo policy = new IncentivePolicyInfo();
            policy.platformEnums = new ArrayList<>();
            for (int i = 0; i < info.platform_enums.size(); i++) {
                PlatformEnumsInfo bean = info.platform_enums.get(i).copy();
                bean.selected = 1;
                policy.platformEnums.add(bean);
            }
            items.add(policy);
        }

        incentivePolicyAdapter = new IncentivePolicyAdapter(info.platform_enums);
        incentivePolicyAdapter.setData(items);
        rvIncentivePolicy.setAdapter(incentivePolicyAdapter);
    }

    /**
     * Fills the form from the loaded info: policy rows first, then the eight texts and their
     * counters, then photos and tags.
     */
    private void updateUI(RecommendInfo info) {
        if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 3861, new Class[]{RecommendInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        initIncentivePolicy(info);
        et_sell_slogan.setText(info.slogan);
        et_sell_summary.setText(info.summary);
        et_sell_traffic.setText(info.traffic);
        et_sell_education.setText(info.education);
        et_sell_medical.setText(info.medical);
        et_sell_park.setText(info.park);
        et_sell_entertainment.setText(info.entertainment);
        et_sell_other.setText(info.other);

        // Counters show current length over the same limits as the watchers set in onCreate, e.g.
        // a 12-character slogan shows "12/50"; all eight texts must be non-null for length() to
        // run.
        tv_sell_slogan_word_count.setText(info.slogan.length() + "/50");
        tv_sell_summary_word_count.setText(info.summary.length() + "/150");
        tv_sell_traffic_word_count.setText(info.traffic.length() + "/200");
        tv_sell_education_word_count.setText(info.education.length() + "/200");
        tv_sell_medical_word_count.setText(info.medical.length() + "/200");
        tv_sell_park_word_count.setText(info.park.length() + "/200");
        tv_sell_entertainment_word_count.setText(info.entertainment.length() + "/200");
        tv_sell_other_word_count.setText(info.other.length() + "/200");
        // Server photo URLs are appended to the photo list, and the loaded attachments are kept so
        // postData can send them back by URL.
        if (info.attatchments != null) {
            attachments = info.attatchments.recommend;
            if (attachments != null && attachments.size() > 0) {
                for (Attatchment attatchment : attachments) {
                    project_news_edit_photo_list.add(attatchment.getFileUrl());
                }
                project_news_edit_photo_adapter.notifyDataSetChanged();
            }
        }
        // Loaded tags replace the current ones; an empty or missing list leaves the tags
        // untouched.
        if (info.sell_tags != null && info.sell_tags.size() > 0) {
            flowLayTags.clear();
            for (String name : info.sell_tags) {
                FlowTagItem tagItem = new FlowTagItem();
                tagItem.setName(name);
                flowLayTags.add(tagItem);
            }
            mTagAdapter.notifyDataChanged();
            tag_flow_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens a full-screen chooser over the header with camera, album and cancel buttons; tapping
     * outside the content dismisses it.
     */
    private void showPopupWindowPhoto() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3862, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.photo_type_list, null);
        int w = LinearLayout.LayoutParams.MATCH_PARENT;
        int h = ViewGroup.LayoutParams.MATCH_PARENT;
        final PopupWindow popWindow = new PopupWindow(contentView, w, h);
        // 需要设置一下此参数，点击外边可消失
        popWindow.setOutsideTouchable(true);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        Button bt_camera = (Button) contentView.findViewById(R.id.bt_camera);
        Button bt_photo = (Button) contentView.findViewById(R.id.bt_photo);
        Button btn_cancel = (Button) contentView.findViewById(R.id.bt_cancel);
        bt_camera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }

                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3879, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The photo file is named with the current time formatted by ApiClient.format
                // inside ApiClient.photoPath, and its URI is stored in outputFileUri before
                // launching so onActivityResult reads the same file.
                File capturePhotoFile = new File(ApiClient.photoPath, ApiClient.format.format(Long.valueOf(System.currentTimeMillis())) + ".jpg");
                outputFileUri = Uri.fromFile(capturePhotoFile);
                //指定相机拍摄照片保存地址
                Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent1.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                startActivityForResult(intent1, CONSULT_DOC_CAMERA);
                popWindow.dismiss();
            }
        });

        bt_photo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }

                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3880, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The album picker is started with CONSULT_DOC_PICTURE and the popup closes right
                // after.
                Intent intent = new Intent(ProjectSellActivity.this, TestPicActivity.class);
                startActivityForResult(intent, CONSULT_DOC_PICTURE);
                popWindow.dismiss();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3881, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                popWindow.dismiss();
            }
        });
        popWindow.showAtLocation(this.tv_header_text, Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    /**
     * The camera request passes outputFileUri's path to notifyData_camera; the album path with
     * RESULT_OK reads a list of ImageItem stored under "data" in the extras and passes it to
     * notifyData2, returning early when the extras are missing. Both calls receive the photo list
     * and its adapter.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 3863, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CONSULT_DOC_CAMERA) {
            notifyData_camera(outputFileUri.getPath(), project_news_edit_photo_list, project_news_edit_photo_adapter);
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (null == bundle) {
                return;
            }
            List<ImageItem> arrayList = (List<ImageItem>) bundle.getSerializable("data");
            notifyData2(arrayList, project_news_edit_photo_list, project_news_edit_photo_adapter);
        }
    }

    /**
     * Back is routed to showIsFinishDialog and super is skipped for it; every other key goes to
     * the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{keyCode, event}, this, changeQuickRedirect, false, 3864, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showIsFinishDialog(tv_header_text);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Starts the camera writing to a file in the external storage root named by the current time
     * in whole seconds plus ".jpg"; the result comes back under CONSULT_DOC_CAMERA and is read
     * through outputFileUri.
     */
    @Override
    public void getCamera() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3865, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //使用时间命名
        String fileName = System.currentTimeMillis() / 1000 + ".jpg";
        File outputImage = new File(Environment.getExternalStorageDirectory(), fileName);
        outputFileUri = Uri.fromFile(outputImage);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        startActivityForResult(intent, CONSULT_DOC_CAMERA);
    }


    /**
     * The base class is torn down first, then callManager is cleared.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3866, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        callManager.clear();
    }

    /**
     * Holds a count and a detail string that fastjson maps to the JSON keys "count" and "detail".
     */
    public class A {
        @JSONField(name = "count")
        private int count;
        @JSONField(name = "detail")
        private String detail;

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    /**
     * Holds a length and an offset mapped to the JSON keys of the same names, the keys min_gan
     * reads from each hit.
     */
    public class C {
        @JSONField(name = "length")
        private int length;
        @JSONField(name = "offset")
        private int offset;

        public int getOffset() {
            return offset;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public int getLength() {
            return length;
        }

        public void setLength(int length) {
            this.length = length;
        }
    }

    /**
     * Holds a count and a list of C, mapped to the JSON keys "count" and "detail".
     */
    public class B {
        @JSONField(name = "count")
        private int count;
        @JSONField(name = "detail")
        private List<C> detail;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<C> getDetail() {
            return detail;
        }

        public void setDetail(List<C> detail) {
            this.detail = detail;
        }

    }

    /**
     * Renders each tag as a tappable view, and tapping a tag removes it from flowLayTags.
     */
    class FlowTagAdapter extends TagAdapter<FlowTagItem> {

        public FlowTagAdapter(List<FlowTagItem> datas) {
            super(datas);
        }

        @Override
        public View getView(FlowLayout parent, final int position, FlowTagItem hotspot) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, position, hotspot}, this, changeQuickRedirect, false, 3882, new Class[]{FlowLayout.class, Integer.TYPE, FlowTagItem.class}, View.class);
            if (proxyResult.isSupported) {
                return (View) proxyResult.result;
            }
            // Each tag view is inflated fresh from item_sell_point_tag and shows the tag's name.
            View hotspotItem = LayoutInflater.from(ProjectSellActivity.this).inflate(R.layout.item_sell_point_tag, parent, false);
            TextView tvTag = (TextView) hotspotItem.findViewById(R.id.tv_tag_name);
            tvTag.setText(hotspot.name);
            tvTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3883, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The position is captured when the view is built; the size check skips
                    // removal if the list has already shrunk below it, and the layout is hidden
                    // once no tags remain.
                    if (flowLayTags.size() > position) {
                        flowLayTags.remove(position);
                        mTagAdapter.notifyDataChanged();
                    }
                    if (mTagAdapter.getDatas().size() == 0) {
                        tag_flow_layout.setVisibility(View.GONE);
                    } else {
                        tag_flow_layout.setVisibility(View.VISIBLE);
                    }
                }
            });

            return hotspotItem;
        }
    }

}
