/*
 * Runs a form screen that loads one special-price house record for a project, lets the user edit
 * it, and submits it back to the server. onCreate reads the extras and wires the listeners, then
 * getdata fills the stored building, unit and house list strings and, in edit mode, the form
 * fields. The building, unit and house pickers, the date picker and the status picker share the
 * items array and the *_id, *Str and *_num fields, which each pick resets below its level. The
 * confirm button runs postdata (local validation), then min_gan (sensitive-word check), which may
 * call postData to send the record. Up to three proof photos are uploaded one at a time, each kept
 * as a local path for the grid and an ImageUrl entry for the submit.
 */
package com.cydetec.anchang.activity.project;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseActivity;
import com.cydetec.anchang.adapter.TextAdapter;
import com.cydetec.anchang.adapter.VisitPhotoAdapter;
import com.cydetec.anchang.api.ApiClient;
import com.cydetec.anchang.entity.ImageUrl;
import com.cydetec.anchang.entity.Root;
import com.cydetec.anchang.entity.SpecialHouse;
import com.cydetec.anchang.entity.SpecialHouseEntity;
import com.cydetec.anchang.event.FirstEvent;
import com.cydetec.anchang.photo.ImagePagerActivity;
import com.cydetec.anchang.util.DensityUtils;
import com.cydetec.anchang.util.JsonUtil;
import com.cydetec.anchang.util.LogUtils;
import com.cydetec.anchang.util.StringUtils;
import com.cydetec.anchang.util.ToastUtils;
import com.cydetec.anchang.view.MyAlertDialog;
import com.cydetec.anchang.view.MyListView;
import com.cydetec.sdk.chatui.conv.bean.ImageItem;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form state lives in fields shared by the network callbacks, the popups and the submit path, so
 * the order of user actions matters: a building must be picked before a unit, and a unit before a
 * house.
 */
public class ProjectHouseEditActivity extends BaseActivity {
    @ViewInject(R.id.tv_header_text)
    TextView tv_header_text;
    @ViewInject(R.id.tv_apply_subscribed_building)
    TextView tv_apply_subscribed_building;
    @ViewInject(R.id.tv_apply_subscribed_unit)
    TextView tv_apply_subscribed_unit;
    @ViewInject(R.id.tv_apply_subscribed_house)
    TextView tv_apply_subscribed_house;
    @ViewInject(R.id.tv_project_house_edit_start_time)
    TextView tv_project_house_edit_start_time;
    @ViewInject(R.id.tv_project_house_edit_end_time)
    TextView tv_project_house_edit_end_time;
    @ViewInject(R.id.et_project_house_edit_yuanjia)
    EditText et_project_house_edit_yuanjia;
    @ViewInject(R.id.et_project_house_edit_xianjia)
    EditText et_project_house_edit_xianjia;
    @ViewInject(R.id.tv_project_house_edit_status)
    TextView tv_project_house_edit_status;
    @ViewInject(R.id.tv_project_house_edit_sellstatus)
    TextView tv_project_house_edit_sellstatus;
    @ViewInject(R.id.et_queue_reason)
    EditText mEtReason;
    @ViewInject(R.id.tv_wordNO)
    TextView mTvWordNO;
    /**
     * Set to "1" while the no-end-date checkbox is checked; postdata then skips the end-time
     * checks and postData sends etime as "0".
     */
    String over_sell = "0";
    @ViewInject(R.id.checkbox_project_house_edit_end_time)
    CheckBox checkbox_project_house_edit_end_time;
    @ViewInject(R.id.cb_show)
    CheckBox mCbShow;
    @ViewInject(R.id.gv_special_price_edit_photo)
    GridView mSpecialPricePhoto;
    @ViewInject(R.id.tv_refused_reason)
    TextView mRefusedReason;
    @ViewInject(R.id.ll_special_price_photo)
    LinearLayout mSpecialPricePhotoContainer;
    @ViewInject(R.id.top_divider)
    View mTopDivider;
    VisitPhotoAdapter mSpecialPricePhotoAdapter;
    /**
     * Grid image sources fed to the adapter, filled from pic_info URLs on load and from local file
     * paths on upload; the adapter counts it against its limit of 3.
     */
    List<String> mSpecialPricePhotoList = new ArrayList<>();
    List<ImageUrl> urls = new ArrayList<>(); //已添加成功的图片实体类
    /**
     * Set to "1" when the display checkbox is on and "2" when it is off; "1" makes postdata
     * require at least one entry in urls.
     */
    String show_c = "2";

    /**
     * Prices are shown as the server value divided by 100 with two decimals, e.g. "1234500" is
     * shown as "12345.00".
     */
    DecimalFormat df = new DecimalFormat("0.00");
    /**
     * Shared pattern for the date labels: the date popup writes with it, and both postdata and the
     * date popup parse with it.
     */
    SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy/MM/dd");
    String title;
    String etime;
    String building_id;
    String unit_id;
    String house_id;
    String house_name;
    String online_status;
    String sell_status;
    String rule;
    String specialId;
    String projectId;
    String buildingStr;
    String pic_info;

    /**
     * Parsed forms of the list strings; the *_num indices below select rows from these arrays to
     * read the ids.
     */
    JSONArray buildingStrArray;
    String unitStr;
    JSONArray unitStrArray;
    String floorStr;
    JSONArray floorStrArray;
    String houseStr;
    JSONArray houseStrArray;
    /**
     * -1 means nothing has been picked on this screen yet; a pick sets the value to the wheel
     * index, and a pick at a higher level resets the lower ones to -1.
     */
    int building_num = -1;
    int unit_num = -1;
    int floor_num = -1;
    int house_num = -1;
    /**
     * Labels for the current wheel popup, replaced each time before showPopupWindowNumber builds
     * its adapter, and read again by its confirm button.
     */
    String[] items = {"1"};

    /**
     * Values selected in the date wheels; month is 1-based here, while Calendar months are
     * 0-based.
     */
    int year = 0;
    int month = 0;
    int day = 0;

    List<String> list_year = null;
    List<String> list_month = null;
    List<String> list_day = null;

    String[] strs_year = null;
    String[] strs_month = null;
    String[] strs_day = null;

    TextAdapter list_year_adapter;
    TextAdapter list_month_adapter;
    TextAdapter list_day_adapter;

    String[] titles1 = {"在售", "已售"};
    String[] titles2 = {"上架", "下架"};
    /**
     * Points to titles1 or titles2 for whichever status popup is open; the item click indexes it
     * by position.
     */
    String titles[] = null;
    /**
     * Output file of the last camera capture, read back in onActivityResult.
     */
    File file;
    /**
     * Queue of images from the multi-picker, with uploadImageNum as the index of the one being
     * uploaded.
     */
    List<ImageItem> imageItems;
    int uploadImageNum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_house_edit);
        ViewUtils.inject(this);
        // The title extra also selects the mode: getdata fills the form only when it starts with
        // "编辑".
        title = getIntent().getStringExtra("title");
        projectId = getIntent().getStringExtra("projectId");
        specialId = getIntent().getStringExtra("specialId");
        tv_header_text.setText(title);
        // Caps the reason text at 200 characters and shows the count in mTvWordNO.
        mEtReason.addTextChangedListener(StringUtils.TextWatcher(mEtReason, mTvWordNO, 200, this));
        mEtReason.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                // Stops the scrolling parent from taking the touch so the multi-line box can
                // scroll itself; returning false leaves normal EditText handling in place.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        checkbox_project_house_edit_end_time.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // While checked, the end date label cannot be clicked, so no end date can be
                // picked.
                if(isChecked){
                    over_sell = "1";
                    tv_project_house_edit_end_time.setClickable(false);
                }else {
                    over_sell = "0";
                    tv_project_house_edit_end_time.setClickable(true);
                }
            }
        });

        mCbShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Showing the photo area and setting show_c happen together, so a programmatic
                // setChecked in getdata updates both.
                mSpecialPricePhotoContainer.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                if (isChecked){
                    show_c ="1";
                }else {
                    show_c ="2";
                }
            }
        });

        // The adapter shares both lists with this class, so appending to them and then calling
        // notifyDataSetChanged is all it takes to show a new photo.
        mSpecialPricePhotoAdapter = new VisitPhotoAdapter(ProjectHouseEditActivity.this, mSpecialPricePhotoList, urls, 1);
        mSpecialPricePhotoAdapter.setMax(3);
        mSpecialPricePhotoAdapter.setPhotoImgRes(R.drawable.img_upload_default);
        this.mSpecialPricePhoto.setAdapter(mSpecialPricePhotoAdapter);
        this.mSpecialPricePhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The cell just after the last photo is the add tile while the limit is not
                // reached. With 2 photos and max 3, position 2 opens the picker for 1 more photo;
                // any other position opens the viewer at that index.
                int size = mSpecialPricePhotoList.size();
                int max = mSpecialPricePhotoAdapter.getMax();
                if (position == size && size < max) {
                    showPopupWindowPhoto(ProjectHouseEditActivity.this, tv_header_text, max - size);//size 已存在多少张 max - size 还能加多少张
                } else {
                    String[] imgUrls = mSpecialPricePhotoList.toArray(new String[mSpecialPricePhotoList.size()]);
                    enterPhotoDetailed(imgUrls, position);
                }
            }
        });
        getdata();
    }

    //图片
    public void enterPhotoDetailed(String[] imgUrls, int position) {
        // Opens the full-screen pager over the given URLs or paths, starting at position; the time
        // extra is in seconds.
        Intent intent = new Intent(ProjectHouseEditActivity.this, ImagePagerActivity.class);
        intent.putExtra("image_urls", imgUrls);
        intent.putExtra("image_index", position);
        intent.putExtra("type", 1);
        intent.putExtra("time", System.currentTimeMillis() / 1000);
        startActivity(intent);
    }

    public void getdata() {
        // The progress bar is dismissed on both failure and success, before any parsing.
        progressbar.show();
        ApiClient.newBuild().getSpecialHouseDetail(projectId, specialId).callBack(new ApiClient.RequestCallBack2<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                ToastUtils.ToastView(getString(R.string.net_error), getApplicationContext());
                progressbar.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                progressbar.dismiss();
                System.out.println(arg0.result);
                Log.e("ProjectHouseEdit", "arg0.result---->>" + arg0.result);
                try {
                    // Builds a JSONObject only to check that the body is valid JSON; invalid
                    // bodies show the data-error toast and stop here, before isTokenInvalid
                    // inspects the body.
                    new JSONObject(arg0.result);
                    JsonUtil.isTokenInvalid(ProjectHouseEditActivity.this, arg0.result);
                } catch (JSONException e) {
                    ToastUtils.ToastView(getString(R.string.data_error), getApplicationContext());
                    e.printStackTrace();
                    return;
                }
                SpecialHouseEntity specialHouseEntity = JSON.parseObject(arg0.result, SpecialHouseEntity.class);
                // Anything other than errno "0" leaves the form untouched, with no message.
                if (specialHouseEntity != null && specialHouseEntity.getErrno().equals("0")) {

                    SpecialHouse specialHouse = specialHouseEntity.getSpecialHouse();

                    // These list strings are stored in both create and edit mode, because the
                    // building picker reads buildingStr and the unit and house pickers check that
                    // the strings are non-empty.
                    buildingStr = specialHouse.getBuildings();
                    unitStr = specialHouse.getUnits();
                    houseStr = specialHouse.getHouses();

                    // Only edit mode fills the fields and the ids; in create mode the layout
                    // placeholders stay, and postdata rejects them.
                    if (title.startsWith("编辑")) {
                        tv_apply_subscribed_building.setText(specialHouse.getBuilding_name());
                        tv_apply_subscribed_unit.setText(specialHouse.getUnit_name());
                        tv_apply_subscribed_house.setText(specialHouse.getHouse_name());
                        building_id = specialHouse.getBuilding_id();
                        unit_id = specialHouse.getUnit_id();
                        house_id = specialHouse.getHouse_id();
                        house_name = specialHouse.getHouse_name();
                        tv_project_house_edit_start_time.setText(specialHouse.getStime());
                        // An end time of "0" means no end date; setChecked fires the checkbox
                        // listener, which sets over_sell to "1".
                        if (specialHouse.getEtime().equals("0")) {
                            checkbox_project_house_edit_end_time.setChecked(true);
                        } else {
                            tv_project_house_edit_end_time.setText(specialHouse.getEtime());
                        }
                        // Double.parseDouble throws on an empty or non-numeric price, and nothing
                        // here catches it.
                        et_project_house_edit_yuanjia.setText(df.format(Double.parseDouble(specialHouse.getOriginal_price()) / 100));
                        et_project_house_edit_xianjia.setText(df.format(Double.parseDouble(specialHouse.getNow_price()) / 100));
                        // Code "1" maps to the on-sale label and "2" to the sold label; any other
                        // value leaves the label text as the layout has it.
                        sell_status = specialHouse.getSell_status();
                        if (!TextUtils.isEmpty(sell_status)) {
                            if (sell_status.equals("1")) {
                                tv_project_house_edit_sellstatus.setText("在售");
                            } else if (sell_status.equals("2")) {
                                tv_project_house_edit_sellstatus.setText("已售");
                            }
                        }
                        online_status = specialHouse.getOnline_status();
                        if (!TextUtils.isEmpty(online_status)) {
                            if (online_status.equals("1")) {
                                tv_project_house_edit_status.setText("上架");
                            } else if (online_status.equals("2")) {
                                tv_project_house_edit_status.setText("下架");
                            }
                        }
                        rule = specialHouse.getRule();
                        if (!TextUtils.isEmpty(rule)) {
                            mEtReason.setText(rule);
                        }
                    }


                    //如果审核未通过
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Only cms_status "2" with a non-empty remark shows the rejection reason; the
                    // divider below moves down 35dp to make room for it, and sits 15dp below
                    // otherwise.
                    if (TextUtils.equals(specialHouse.getCms_status(), "2") && !TextUtils.isEmpty(specialHouse.getStatus_remark())) {
                        mRefusedReason.setVisibility(View.VISIBLE);
                        mRefusedReason.setText("审核未通过原因：" + specialHouse.getStatus_remark());
                        layoutParams.setMargins(0, DensityUtils.dp2px(getApplicationContext(), 35), 0, 0);
                    } else {
                        mRefusedReason.setVisibility(View.GONE);
                        layoutParams.setMargins(0, DensityUtils.dp2px(getApplicationContext(), 15), 0, 0);
                    }
                    mTopDivider.setLayoutParams(layoutParams);

                    //对贝壳网展示
                    if (TextUtils.equals("1", specialHouse.getShow_c())) {
                        mCbShow.setChecked(true);
                        mSpecialPricePhotoContainer.setVisibility(View.VISIBLE);
                        JSONArray picArray = JSON.parseArray(specialHouse.getPic_info());
                        if (picArray != null && picArray.size() > 0) {
                            // Both lists are cleared before the refill so that a repeated load
                            // does not duplicate photos; an empty or missing pic_info skips this
                            // and keeps what is there.
                            urls.clear();
                            mSpecialPricePhotoList.clear();
                            for (int i = 0; i < picArray.size(); i++) {
                                com.alibaba.fastjson.JSONObject picJson = picArray.getJSONObject(i);
                                if (null != picJson && picJson.getInteger("id") != null) {
                                    ImageUrl url = new ImageUrl();
                                    url.setId(picJson.getInteger("id"));
                                    url.setName(picJson.getString("name"));
                                    url.setUrl(picJson.getString("url"));
                                    mSpecialPricePhotoList.add(picJson.getString("url"));
                                    urls.add(url);
                                }
                            }
                            mSpecialPricePhotoAdapter.notifyDataSetChanged();
                        }
                    } else {
                        mCbShow.setChecked(false);
                        mSpecialPricePhotoContainer.setVisibility(View.GONE);
                    }

                }
            }
        });
    }

    public void postdata() {
        // Checks run in order, and the first failure shows a toast and returns. A label still
        // showing its placeholder text ("添加楼栋", "添加单元", "添加房间", "添加时间", "添加状态") counts as empty.
        if (TextUtils.isEmpty(tv_apply_subscribed_building.getText().toString()) || tv_apply_subscribed_building.getText().toString().equals("添加楼栋")) {
            ToastUtils.ToastView("请将信息补充完整", getApplicationContext());
            return;
        }
        if (TextUtils.isEmpty(tv_apply_subscribed_unit.getText().toString()) || tv_apply_subscribed_unit.getText().toString().equals("添加单元")) {
            ToastUtils.ToastView("请将信息补充完整", getApplicationContext());
            return;
        }
        if (TextUtils.isEmpty(tv_apply_subscribed_house.getText().toString()) || tv_apply_subscribed_house.getText().toString().equals("添加房间")) {
            ToastUtils.ToastView("请将信息补充完整", getApplicationContext());
            return;
        }
        if (TextUtils.isEmpty(tv_project_house_edit_start_time.getText().toString()) || tv_project_house_edit_start_time.getText().toString().equals("添加时间")) {
            ToastUtils.ToastView("请将信息补充完整", getApplicationContext());
            return;
        }
        // An end date is needed only when over_sell is "0", i.e. the no-end-date box is unchecked.
        if (over_sell.equals("0")) {
            if (TextUtils.isEmpty(tv_project_house_edit_end_time.getText().toString()) || tv_project_house_edit_end_time.getText().toString().equals("添加时间")) {
                ToastUtils.ToastView("请将信息补充完整", getApplicationContext());
                return;
            } else {
                try {
                    // The comparison is strict, so equal start and end dates pass; a parse failure
                    // is only logged and the validation goes on.
                    if (formatter1.parse(tv_project_house_edit_start_time.getText().toString()).after(formatter1.parse(tv_project_house_edit_end_time.getText().toString()))) {
                        ToastUtils.ToastView("终止时间不应该早于起始时间", getApplicationContext());
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        if (TextUtils.isEmpty(et_project_house_edit_yuanjia.getText().toString())) {
            ToastUtils.ToastView("请将信息补充完整", getApplicationContext());
            return;
        }
        if (TextUtils.isEmpty(et_project_house_edit_xianjia.getText().toString())) {
            ToastUtils.ToastView("请将信息补充完整", getApplicationContext());
            return;
        }
        try {
            // Both prices are compared as numbers, e.g. 100 and 120 is rejected. Text that does
            // not parse as a number gives the incomplete-form toast instead.
            if (Double.parseDouble(et_project_house_edit_yuanjia.getText().toString()) < Double.parseDouble(et_project_house_edit_xianjia.getText().toString())) {
                ToastUtils.ToastView("现价不应该大于原价", getApplicationContext());
                return;
            }
        } catch (NumberFormatException e) {
            ToastUtils.ToastView("请将信息补充完整", getApplicationContext());
            return;
        }
        if (TextUtils.isEmpty(tv_project_house_edit_sellstatus.getText().toString()) || tv_project_house_edit_sellstatus.getText().toString().equals("添加状态")) {
            ToastUtils.ToastView("请将信息补充完整", getApplicationContext());
            return;
        }
        if (TextUtils.isEmpty(tv_project_house_edit_status.getText().toString()) || tv_project_house_edit_status.getText().toString().equals("添加状态")) {
            ToastUtils.ToastView("请将信息补充完整", getApplicationContext());
            return;
        }

        // The rule text is checked with filterEmoji before anything is sent.
        if (StringUtils.filterEmoji(mEtReason.getText().toString())) { //表情过滤

            ToastUtils.ToastView("内容包含表情/奇怪符号，请删除表情后再提交", getApplicationContext());
            return;
        }

        // Showing the listing requires at least one uploaded proof photo; the check uses the
        // server entries in urls, not the grid paths.
        if (TextUtils.equals(show_c,"1") && urls.size() == 0) {
           ToastUtils.ToastView("已选择对贝壳网客户展示，请上传开发商特价房凭证", getApplicationContext());
            return;
        }
        //提交前先做敏感词检查
        new AsyncTask<Void, Void, Void>() {
            com.alibaba.fastjson.JSONObject oo;
            JSONArray jj;

            @Override
            public void onPreExecute() {
                progressbar.show();
                // Repaints the whole reason text grey, which replaces any red highlights from an
                // earlier check, then wraps the plain text in a one-element JSON array, e.g.
                // ["some rule"], which is what gets sent.
                oo = new com.alibaba.fastjson.JSONObject();
                jj = new JSONArray();
                SpannableString ss = new SpannableString(mEtReason.getText());
                ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(ProjectHouseEditActivity.this, R.color.tab_default_gray)), 0, mEtReason.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mEtReason.setText(ss);
                jj.add(mEtReason.getText().toString());
                oo.put("text", jj);
            }

            @Override
            public Void doInBackground(Void... params) {
                //敏感词汇查询步骤
                min_gan(jj.toJSONString());
                return null;
            }
        }.execute();
    }

    public void postData() {
        // Reads every value from the views at submit time, so the text shown in the form is what
        // gets sent.
        String start_time = tv_project_house_edit_start_time.getText().toString();
        etime = tv_project_house_edit_end_time.getText().toString();
        // With no end date, "0" is sent, which is the same value getdata reads as "no end date".
        if (over_sell.equals("1")) {
            etime = "0";
        }
        // Prices go out as typed, in the units shown in the form.
        String originalPrice = et_project_house_edit_yuanjia.getText().toString();
        String nowPrice = et_project_house_edit_xianjia.getText().toString();
        String ruleStr = mEtReason.getText().toString();

        // Labels are mapped back to the codes that getdata reads: on sale "1", sold "2", on shelf
        // "1", off shelf "2".
        sell_status = tv_project_house_edit_sellstatus.getText().toString();
        if (sell_status.equals("在售")) {
            sell_status = "1";
        } else if (sell_status.equals("已售")) {
            sell_status = "2";
        }
        online_status = tv_project_house_edit_status.getText().toString();
        if (online_status.equals("上架")) {
            online_status = "1";
        } else if (online_status.equals("下架")) {
            online_status = "2";
        }

        // pic_info is only assigned here; with no uploaded photos it keeps its earlier value,
        // which is null on a first submit.
        if (urls != null && urls.size() > 0) {
            pic_info = JSON.toJSONString(urls);
        }

        new AsyncTask<Void, Void, Void>() {
            @Override
            public void onPreExecute() {
                progressbar.show();
            }

            @Override
            public Void doInBackground(Void... params) {
                progressbar.show();

                // The values were taken from the form before the task started, so later edits do
                // not change this request.
                ApiClient.newBuild().postSpecialHouseDetail( projectId, specialId,
                        building_id, unit_id, house_id, house_name, start_time, etime,
                        originalPrice, nowPrice, ruleStr, online_status,
                        sell_status,show_c,pic_info)
                        .callBack(new ApiClient.RequestCallBack2<String>() {

                            @Override
                            public void onFailure(HttpException arg0, String arg1) {
                                ToastUtils.ToastView(getString(R.string.net_error), getApplicationContext());
                                progressbar.dismiss();
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> arg0) {
                                progressbar.dismiss();
                                System.out.println(arg0.result);
                                try {
                                    // The same validity check as in getdata: a non-JSON body stops
                                    // with the data-error toast.
                                    new JSONObject(arg0.result);
                                    JsonUtil.isTokenInvalid(ProjectHouseEditActivity.this, arg0.result);
                                } catch (JSONException e) {
                                    ToastUtils.ToastView(getString(R.string.data_error), getApplicationContext());
                                    e.printStackTrace();
                                    return;
                                }

                                Root root = JSON.parseObject(arg0.result, Root.class);
                                // On errno "0" the project detail screen is told to refresh
                                // through EventBus, and the caller gets result code 2 with updata
                                // "1" on the original intent before this screen closes. A non-zero
                                // errno gives no message.
                                if (root != null && root.getErrno().equals("0")) {
                                    ToastUtils.ToastView("提交成功！", getApplicationContext());
                                    EventBus.getDefault().post(new FirstEvent("项目详情页刷新"));
                                    Intent intent4 = getIntent();
                                    intent4.putExtra("updata", "1");
                                    setResult(2, intent4);
                                    finish();
                                }
                            }
                        });
                return null;

            }
        }.execute();
    }

    public void min_gan(String content) {
        // Returns without submitting on network failure or on a parse error; only the branches
        // below that reach postData send the form.
        ApiClient.newBuild().postSensitive(content).callBack(new ApiClient.RequestCallBack2<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                progressbar.dismiss();
                ToastUtils.ToastView("敏感词汇查询失败！", getApplicationContext());
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                progressbar.dismiss();
                Log.e("general", arg0.result);
                try {
                    JSONObject object = new JSONObject(arg0.result);
                    JsonUtil.isTokenInvalid(ProjectHouseEditActivity.this, arg0.result);
                    // data is an array of result groups. Each group with count > 0 has a detail
                    // object whose values are JSON strings holding count, level and a detail list
                    // of hit ranges.
                    if (object.getString("errno").equals("0")) {
                        JSONArray array = JSON.parseArray(object.getString("data"));
                        // max ends up as the lowest level seen across the entries of groups with
                        // count > 0, starting from 3, so a single level-1 entry decides the
                        // outcome.
                        int max = 3;
                        for (int i = 0; i < array.size(); i++) {
                            com.alibaba.fastjson.JSONObject object2 = array.getJSONObject(i);

                            int count = object2.getInteger("count");
                            if (count > 0) {

                                Map<String, String> detailData = JSON.parseObject(object2.getString("detail"), new TypeReference<LinkedHashMap<String, String>>() {
                                });
                                for (Map.Entry<String, String> entry : detailData.entrySet()) {
                                    Log.e("b", entry.getKey() + ":" + entry.getValue());
                                    JSONObject b = new JSONObject(entry.getValue());
                                    int c_for_b = b.getInt("count");
                                    int max_for_b = b.getInt("level");
                                    // The level is taken from every entry of the group, including
                                    // entries whose own count is 0.
                                    if (max > max_for_b) {
                                        max = max_for_b;
                                    }

                                    if (c_for_b > 0) {

                                        org.json.JSONArray array1 = b.getJSONArray("detail");
                                        for (int j = 0; j < array1.length(); j++) {
                                            Log.e("b.offset", "" + array1.getJSONObject(j).getInt("offset"));
                                            Log.e("b.length", "" + array1.getJSONObject(j).getInt("length"));

                                            SpannableString ss = new SpannableString(mEtReason.getText());
                                            // Each hit range is painted red on a copy that keeps
                                            // the spans already set, so all hits stay marked; e.g.
                                            // offset 4 and length 2 colours characters 4 and 5. A
                                            // range past the text end throws and lands in the
                                            // catch below.
                                            ss.setSpan(new ForegroundColorSpan(Color.RED), array1.getJSONObject(j).getInt("offset"), array1.getJSONObject(j).getInt("offset") + array1.getJSONObject(j).getInt("length"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 敏感词标红
                                            mEtReason.setText(ss);
                                        }
                                    }
                                }
                            }
                        }
                        // Level 1 only offers the re-edit button and never submits; level 2 lets
                        // the user submit anyway or go back and edit.
                        if (max == 1) {
                            final MyAlertDialog alertDialog = new MyAlertDialog(ProjectHouseEditActivity.this);
                            alertDialog.setTitle("提示");
                            alertDialog.setMessage("无法保存，删除敏感词后才可保存");
                            alertDialog.setPositiveButton("再次编辑", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                }
                            });
                        } else if (max == 2) {
                            final MyAlertDialog alertDialog = new MyAlertDialog(ProjectHouseEditActivity.this);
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
                            // Any other level, including the starting 3 when no group had hits,
                            // submits at once.
                            postData();
                        }
                    }
                } catch (Exception e) {
                    ToastUtils.ToastView("敏感词汇查询失败！请联系管理员", getApplicationContext());
                    e.printStackTrace();
                }
            }
        });
    }

    @OnClick({R.id.tv_apply_subscribed_building, R.id.tv_apply_subscribed_unit, R.id.tv_apply_subscribed_house, R.id.tv_project_house_edit_start_time,
            R.id.tv_project_house_edit_end_time, R.id.tv_project_house_edit_status, R.id.tv_project_house_edit_sellstatus, R.id.btn_project_house_edit_confirm})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_apply_subscribed_building:
                // The building list comes from buildingStr, which getdata stored, so no request is
                // made here.
                showPopupWindowNumber("楼栋");
                break;
            case R.id.tv_apply_subscribed_unit:
                // In edit mode building_id comes from getdata; otherwise it is read from the
                // picked row of buildingStrArray.
                if (TextUtils.isEmpty(building_id)) {
                    if (building_num == -1) {
                        ToastUtils.ToastView("未选择楼栋", getApplicationContext());
                        return;
                    } else {
                        building_id = buildingStrArray.getJSONObject(building_num).getString("building_id");
                    }
                }
                progressbar.show();
                // Units are fetched fresh for the chosen building each time. The data array
                // replaces unitStr, unitStrArray and items before the picker opens; an empty array
                // only shows a toast.
                ApiClient.newBuild().getHouseListProject("unit", building_id)
                        .callBack(new ApiClient.RequestCallBack2<String>() {

                            @Override
                            public void onFailure(HttpException arg0, String arg1) {
                                System.out.println(arg1);
                                progressbar.dismiss();
                                ToastUtils.ToastView(getString(R.string.net_error), getApplicationContext());
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> arg0) {
                                progressbar.dismiss();
                                System.out.println(arg0.result);
                                try {
                                    new JSONObject(arg0.result);
                                    JsonUtil.isTokenInvalid(ProjectHouseEditActivity.this, arg0.result);
                                } catch (JSONException e) {
                                    ToastUtils.ToastView(getString(R.string.data_error), getApplicationContext());
                                    e.printStackTrace();
                                    return;
                                }
                                Root root = JSON.parseObject(arg0.result, Root.class);
                                if (root != null && root.getErrno().equals("0")) {
                                    com.alibaba.fastjson.JSONObject object = JSON.parseObject(arg0.result);
                                    unitStr = object.getString("data");
                                    unitStrArray = JSON.parseArray(unitStr);
                                    if (unitStrArray.size() > 0) {
                                        items = new String[unitStrArray.size()];
                                        for (int i = 0; i < unitStrArray.size(); i++) {
                                            com.alibaba.fastjson.JSONObject aa = unitStrArray.getJSONObject(i);
                                            items[i] = aa.getString("unit_name");
                                        }
                                        showPopupWindowNumber("单元");
                                    } else {
                                        ToastUtils.ToastView("单元列表为空", getApplicationContext());
                                    }
                                }
                            }
                        });
                break;
            case R.id.tv_apply_subscribed_house:
                // A house list needs both parent ids, taken from getdata or from the picked rows.
                if (TextUtils.isEmpty(building_id)) {
                    if (building_num == -1) {
                        ToastUtils.ToastView("未选择楼栋", getApplicationContext());
                        return;
                    } else {
                        building_id = buildingStrArray.getJSONObject(building_num).getString("building_id");
                    }
                }
                if (TextUtils.isEmpty(unit_id)) {
                    if (unit_num == -1) {
                        ToastUtils.ToastView("未选择单元", getApplicationContext());
                        return;
                    } else {
                        unit_id = unitStrArray.getJSONObject(unit_num).getString("unit_id");
                    }
                }
                progressbar.show();
                // Houses are fetched by unit_id, and the result replaces houseStr, houseStrArray
                // and items the same way the unit flow does.
                ApiClient.newBuild().getHouseListProject("house", unit_id)
                        .callBack(new ApiClient.RequestCallBack2<String>() {
                            @Override
                            public void onFailure(HttpException arg0, String arg1) {
                                System.out.println(arg1);
                                progressbar.dismiss();
                                ToastUtils.ToastView(getString(R.string.net_error), getApplicationContext());
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> arg0) {
                                progressbar.dismiss();
                                System.out.println(arg0.result);
                                try {
                                    new JSONObject(arg0.result);
                                    JsonUtil.isTokenInvalid(ProjectHouseEditActivity.this, arg0.result);
                                } catch (JSONException e) {
                                    ToastUtils.ToastView(getString(R.string.data_error), getApplicationContext());
                                    e.printStackTrace();
                                    return;
                                }
                                Root root = JSON.parseObject(arg0.result, Root.class);
                                if (root != null && root.getErrno().equals("0")) {
                                    com.alibaba.fastjson.JSONObject object = JSON.parseObject(arg0.result);
                                    houseStr = object.getString("data");
                                    houseStrArray = JSON.parseArray(houseStr);
                                    if (houseStrArray.size() > 0) {
                                        items = new String[houseStrArray.size()];
                                        for (int i = 0; i < houseStrArray.size(); i++) {
                                            com.alibaba.fastjson.JSONObject aa = houseStrArray.getJSONObject(i);
                                            items[i] = aa.getString("house_name");
                                        }
                                        showPopupWindowNumber("房间");
                                    } else {
                                        ToastUtils.ToastView("房间列表为空", getApplicationContext());
                                    }
                                }
                            }
                        });
                break;
            case R.id.tv_project_house_edit_start_time:
                showPopupWindowDate("起始时间");
                break;
            case R.id.tv_project_house_edit_end_time:
                showPopupWindowDate("终止时间");
                break;
            case R.id.tv_project_house_edit_status:
                showPopupWindowMore("上下架");
                break;
            case R.id.tv_project_house_edit_sellstatus:
                showPopupWindowMore("在售状态");
                break;
            case R.id.btn_project_house_edit_confirm:
                // Starts the validation, sensitive-word check and submit chain.
                postdata();
                break;
        }
    }


    /**
     * 加载楼栋/单元/房间选择对话框
     */
    private void showPopupWindowNumber(final String title) {
        // Each level rebuilds items from its stored JSON string and needs every parent string to
        // be non-empty first. For units and houses the string was just replaced by the fetch in
        // onClick.
        if (title.equals("楼栋")) {
            if (TextUtils.isEmpty(buildingStr)) {
                ToastUtils.ToastView("重新获取楼栋信息", getApplicationContext());
                return;
            } else {
                System.out.println(buildingStr);
                buildingStrArray = JSON.parseArray(buildingStr);
                if (buildingStrArray.size() > 0) {
                    items = new String[buildingStrArray.size()];
                    for (int i = 0; i < buildingStrArray.size(); i++) {
                        com.alibaba.fastjson.JSONObject aa = buildingStrArray.getJSONObject(i);
                        items[i] = aa.getString("building_name");
                    }
                } else {
                    ToastUtils.ToastView("楼栋列表为空", getApplicationContext());
                    return;
                }
            }
        } else if (title.equals("单元")) {
            if (TextUtils.isEmpty(buildingStr)) {
                ToastUtils.ToastView("重新获取楼栋信息", getApplicationContext());
                return;
            } else {
                if (TextUtils.isEmpty(unitStr)) {
                    ToastUtils.ToastView("重新获取单元信息", getApplicationContext());
                    return;
                } else {
                    System.out.println(unitStrArray);
                    unitStrArray = JSON.parseArray(unitStr);
                    if (unitStrArray.size() > 0) {
                        items = new String[unitStrArray.size()];
                        for (int i = 0; i < unitStrArray.size(); i++) {
                            com.alibaba.fastjson.JSONObject aa = unitStrArray.getJSONObject(i);
                            items[i] = aa.getString("unit_name");
                        }
                    } else {
                        ToastUtils.ToastView("单元列表为空", getApplicationContext());
                        return;
                    }
                }
            }
        } else if (title.equals("房间")) {
            if (TextUtils.isEmpty(buildingStr)) {
                ToastUtils.ToastView("重新获取楼栋信息", getApplicationContext());
                return;
            } else {
                if (TextUtils.isEmpty(unitStr)) {
                    ToastUtils.ToastView("重新获取单元信息", getApplicationContext());
                    return;
                } else {
                    if (TextUtils.isEmpty(houseStr)) {
                        ToastUtils.ToastView("重新获取房间信息", getApplicationContext());
                        return;
                    } else {
                        System.out.println(houseStr);
                        houseStrArray = JSON.parseArray(houseStr);
                        if (houseStrArray.size() > 0) {
                            items = new String[houseStrArray.size()];
                            for (int i = 0; i < houseStrArray.size(); i++) {
                                com.alibaba.fastjson.JSONObject aa = houseStrArray.getJSONObject(i);
                                items[i] = aa.getString("house_name");
                            }
                        } else {
                            ToastUtils.ToastView("房间列表为空", getApplicationContext());
                            return;
                        }
                    }
                }
            }
        }
        // The popup fills the screen; the wheel always starts at the first row, whatever was
        // picked before.
        final View view = LayoutInflater.from(this).inflate(R.layout.layout_list, null);
        final PopupWindow popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popWindow.setOutsideTouchable(true);
        final TextView btnSure = (TextView) view.findViewById(R.id.btn_myinfo_sure);
        final TextView btnCancel = (TextView) view.findViewById(R.id.btn_myinfo_cancel);

        TextView title_bar = (TextView) view.findViewById(R.id.tv_myinfo_title);
        title_bar.setText(title);
        final WheelView list_way1 = (WheelView) view.findViewById(R.id.list_way1);
        // The 24 and 16 text sizes match setTextviewSize, which enlarges the centred row as the
        // wheel turns.
        final TextAdapter mlistdapter = new TextAdapter(this, items, 0, 24, 16);
        list_way1.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = "" + mlistdapter.getItemText(wheel.getCurrentItem());
                setTextviewSize(currentText, mlistdapter);
            }
        });
        list_way1.setViewAdapter(mlistdapter);
        list_way1.setCurrentItem(0);

        btnSure.setClickable(true);
        btnCancel.setClickable(true);

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String optionContentString = items[list_way1.getCurrentItem()];
                // A new building clears every lower-level id, string, index and label back to its
                // placeholder, so postdata rejects the form until a unit and a house are picked
                // again.
                if (title.equals("楼栋")) {
                    unitStr = null;
                    floorStr = null;
                    houseStr = null;
                    unit_num = -1;
                    floor_num = -1;
                    house_num = -1;

                    unit_id = null;
                    house_id = null;
                    house_name = null;

                    tv_apply_subscribed_unit.setText("添加单元");
                    tv_apply_subscribed_house.setText("添加房间");

                    tv_apply_subscribed_building.setText(optionContentString);
                    building_num = list_way1.getCurrentItem();
                    building_id = buildingStrArray.getJSONObject(building_num).getString("building_id");
                } else if (title.equals("单元")) {
                    floorStr = null;
                    houseStr = null;
                    floor_num = -1;
                    house_num = -1;

                    house_id = null;
                    house_name = null;

                    tv_apply_subscribed_house.setText("添加房间");

                    tv_apply_subscribed_unit.setText(optionContentString);
                    unit_num = list_way1.getCurrentItem();
                    unit_id = unitStrArray.getJSONObject(unit_num).getString("unit_id");
                } else if (title.equals("房间")) {
                    tv_apply_subscribed_house.setText(optionContentString);
                    house_num = list_way1.getCurrentItem();
                    house_id = houseStrArray.getJSONObject(house_num).getString("house_id");
                    house_name = houseStrArray.getJSONObject(house_num).getString("house_name");
                    houseStrArray = null;
                }
                popWindow.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        popWindow.showAtLocation(tv_header_text, Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 加载时间对话框
     */
    private void showPopupWindowDate(final String title) {

        View view = LayoutInflater.from(this).inflate(R.layout.show_time, null);

        // The lists are rebuilt on each open, so the wheels reflect the date the popup starts
        // with.
        list_year = new ArrayList<String>();
        list_month = new ArrayList<String>();
        list_day = new ArrayList<String>();

        final WheelView yearWheel = (WheelView) view.findViewById(R.id.show_year);
        final WheelView monthWheel = (WheelView) view.findViewById(R.id.show_month);
        final WheelView dayWheel = (WheelView) view.findViewById(R.id.show_day);
        final WheelView hourWheel = (WheelView) view.findViewById(R.id.show_hour);

        monthWheel.setCyclic(true);
        dayWheel.setCyclic(true);
        hourWheel.setVisibility(View.GONE);

        TextView btn_show_time_title = (TextView) view.findViewById(R.id.tv_show_time3_title);
        btn_show_time_title.setText(title);

        // Starts from today, or from the date already in the matching label. The length check lets
        // only a yyyy/MM/dd value (10 characters) through to the parser, and a placeholder such as
        // "添加时间" fails to parse and leaves today.
        final Calendar sd = Calendar.getInstance();

        if (title.equals("起始时间")) {
            String orgin = tv_project_house_edit_start_time.getText().toString();
            if (!TextUtils.isEmpty(orgin)) {
                try {
                    if (orgin.length() < 11) {
                        sd.setTime(formatter1.parse(orgin));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } else if (title.equals("终止时间")) {
            String orgin = tv_project_house_edit_end_time.getText().toString();
            if (!TextUtils.isEmpty(orgin)) {
                try {
                    if (orgin.length() < 11) {
                        sd.setTime(formatter1.parse(orgin));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }

        year = sd.get(Calendar.YEAR);
        month = sd.get(Calendar.MONTH) + 1;
        day = sd.get(Calendar.DAY_OF_MONTH);
        // The day count is for the starting month, e.g. 30 for a 30-day month.
        int day_num = sd.getActualMaximum(Calendar.DAY_OF_MONTH);

        System.out.println(year + " " + month + " " + day + " ");

        // 加载年
        for (int i = 0; i < 6; i++) {
            String text = (year + i) - 3 + "年";
            this.list_year.add(text);
        }
        // 加载月
        for (int i = 1; i <= 12; i++) {
            list_month.add(i + "月");
        }
        // 加载日
        for (int i = 1; i <= day_num; i++) {
            list_day.add(i + "日");
        }

        // 转为数组
        strs_year = this.list_year.toArray(new String[this.list_year.size()]);
        strs_month = list_month.toArray(new String[12]);
        strs_day = list_day.toArray(new String[day_num]);

        // 加载arrayAdapter
        list_year_adapter = new TextAdapter(ProjectHouseEditActivity.this, strs_year, 0, 24, 16);
        list_month_adapter = new TextAdapter(ProjectHouseEditActivity.this, strs_month, 0, 24, 16);
        list_day_adapter = new TextAdapter(ProjectHouseEditActivity.this, strs_day, 0, 24, 16);

        yearWheel.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = "" + list_year_adapter.getItemText(wheel.getCurrentItem());
                setTextviewSize(currentText, list_year_adapter);
                // The year field is read back from the label by stripping the year suffix.
                year = new Integer(currentText.replace("年", ""));
            }
        });

        monthWheel.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = "" + list_month_adapter.getItemText(wheel.getCurrentItem());
                //用于记录日期选定天变化
                sd.set(year, wheel.getCurrentItem(), 1);
                int day_num = sd.getActualMaximum(Calendar.DAY_OF_MONTH);

                list_day.clear();
                for (int i = 1; i <= day_num; i++) {
                    list_day.add(i + "日");
                }
                strs_day = list_day.toArray(new String[day_num]);
                list_day_adapter = new TextAdapter(ProjectHouseEditActivity.this, strs_day, 0, 24, 16);
                dayWheel.setViewAdapter(list_day_adapter);
                if (day > day_num) {
                    day = day_num;
                    dayWheel.setCurrentItem(day - 1);
                }

                setTextviewSize(currentText, list_month_adapter);
                // month stays 1-based, parsed from the label, e.g. "7月" gives 7.
                month = new Integer(currentText.replace("月", ""));

            }
        });

        dayWheel.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = "" + list_day_adapter.getItemText(wheel.getCurrentItem());
                setTextviewSize(currentText, list_day_adapter);
                day = new Integer(currentText.replace("日", ""));
            }
        });

        yearWheel.setViewAdapter(list_year_adapter);
        monthWheel.setViewAdapter(list_month_adapter);
        dayWheel.setViewAdapter(list_day_adapter);

        // Year index 3 is the starting year from the six-label range above.
        yearWheel.setCurrentItem(3);
        monthWheel.setCurrentItem(month - 1);
        dayWheel.setCurrentItem(day - 1);

        final PopupWindow popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popWindow.setOutsideTouchable(true);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });

        TextView close = (TextView) view.findViewById(R.id.bt_show_time_cancel);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popWindow.dismiss();
            }
        });

        TextView confirm = (TextView) view.findViewById(R.id.bt_show_time_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Writes the chosen year, month and day into the shared Calendar and formats them
                // with formatter1, so the label can be parsed again by postdata and by the next
                // popup open.
                sd.set(Calendar.YEAR, year);
                sd.set(Calendar.MONTH, month - 1);
                sd.set(Calendar.DAY_OF_MONTH, day);

                String date = formatter1.format(sd.getTime());

                if (title.equals("起始时间")) {
                    tv_project_house_edit_start_time.setText(date);
                } else if (title.equals("终止时间")) {
                    tv_project_house_edit_end_time.setText(date);
                }
                popWindow.dismiss();
            }
        });

        // A tap on the dimmed background outside the dialog content closes it without changing
        // anything.
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        popWindow.showAtLocation(tv_header_text, Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 根据选择的数据重置textview的状态
     */
    public void setTextviewSize(String curriteItemText, TextAdapter adapter) {
        // Rows are matched by label text, so every visible row whose text equals the selected
        // label is set to 24 and the others to 16.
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

    /**
     * 加载状态选择对话框
     */
    private void showPopupWindowMore(final String title) {
        final View view = LayoutInflater.from(this).inflate(R.layout.list_takelook_change_status, null);

        TextView title_text = (TextView) view.findViewById(R.id.tv_show_time_title);
        title_text.setText(title);

        // The title chooses the option array; postData later maps the chosen label back to a
        // numeric code.
        if (title.equals("在售状态")) {
            titles = titles1;
        } else if (title.equals("上下架")) {
            titles = titles2;
        }
        MyListView list_status = (MyListView) view.findViewById(R.id.list_status);
        ArrayAdapter<String> mlistAdapter = new ArrayAdapter<String>(this, R.layout.dialog_item, R.id.tv_dialog_item_name, titles);
        list_status.setAdapter(mlistAdapter);
        final PopupWindow popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popWindow.setOutsideTouchable(true);
        popWindow.setFocusable(true); // 获取焦点
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });
        list_status.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                if (title.equals("在售状态")) {
                    // Only the label is set here; the code is derived from it at submit time.
                    tv_project_house_edit_sellstatus.setText(titles[position]);
                } else if (title.equals("上下架")) {
                    tv_project_house_edit_status.setText(titles[position]);
                }
                popWindow.dismiss();
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        Button btn_cancel_patient = (Button) view.findViewById(R.id.bt_show_time_cancel);
        btn_cancel_patient.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        popWindow.showAtLocation(tv_header_text, Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @OnClick(R.id.ll_title_back)
    public void back(View view) {
        // Both the header back button and the hardware back key go through the same confirm dialog
        // instead of closing the screen directly.
        showIsFinishDialog(tv_header_text);
    }

    // 按下屏幕上的物理返回按钮返回到上个界面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showIsFinishDialog(tv_header_text);
            // Returning false without calling super keeps the back key from closing the activity
            // on its own.
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Camera capture writes to a file in the external storage root, named by the current time in
     * seconds. Request code CONSULT_DOC_CAMERA routes the result in onActivityResult.
     */
    @Override
    public void getCamera() {
        file = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() / 1000 + ".jpg");
        Uri imageUri = Uri.fromFile(file);
        //启动相机程序
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, CONSULT_DOC_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For a camera result, a file with content is uploaded; updatePhoto is passed the same
        // path.
        if (requestCode == CONSULT_DOC_CAMERA) {
            if (new File(file.getPath()).length() == 0) return;//拍照未生成有效图片时不处理
            mSpecialPricePhotoAdapter.notifyDataSetChanged();
            updateLoadImage(file.getPath(), CONSULT_DOC_CAMERA);
            updatePhoto(file.getPath());
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle == null) return;
                imageItems = (List<ImageItem>) bundle.getSerializable("data");
                updateLoadMultipleImage(imageItems.get(0).getImagePath(), requestCode, imageItems.size() == 1 ? true : false);
            }
        }
    }

    /**
     * Uploads one image; on success the returned data JSON becomes the entry added by
     * updateLoadImageSuccess.
     */
    public void updateLoadImage(String path, final int requestCode) {
        progressbar.show();
        ApiClient.newBuild().uploadImage(path).callBack(new ApiClient.RequestCallBack2<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                progressbar.dismiss();
                LogUtils.e(s);
                ToastUtils.ToastView("网络出了小差，请重新加载~", getApplicationContext());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The result of check is not used. A body without data stops here with a
                // toast.
                check(responseInfo.result, null);
                // The returned data string is parsed as an ImageUrl entry; a missing body or empty
                // data stops with the data-error toast.
                Root root = JSON.parseObject(responseInfo.result, Root.class);
                if (root == null || TextUtils.isEmpty(root.getData())) {
                    progressbar.dismiss();
                    ToastUtils.ToastView(getString(R.string.data_error), getApplicationContext());
                    return;
                }
                updateLoadImageSuccess(path, root.getData());
                progressbar.dismiss();
            }
        });
    }

    /**
     * One step of the chained multi-image upload; isUploadFinish marks the last image of the
     * batch.
     */
    public void updateLoadMultipleImage(final String path, final int requestCode, final boolean isUploadFinish) {
        progressbar.show();
        ApiClient.newBuild().uploadImage(path).callBack(new ApiClient.RequestCallBack2<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                progressbar.dismiss();
                LogUtils.e(s);
                ToastUtils.ToastView("网络出了小差，请重新加载~", getApplicationContext());
                // A failed step resets the cursor, so the remaining queued images are not
                // uploaded.
                updateLoadMultipleImageFailure();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                check(responseInfo.result, null);
                Root root = JSON.parseObject(responseInfo.result, Root.class);
                if (root == null || TextUtils.isEmpty(root.getData())) {
                    progressbar.dismiss();
                    ToastUtils.ToastView(getString(R.string.data_error), getApplicationContext());
                    updateLoadMultipleImageFailure();
                    return;
                }
                updateLoadMultipleImageSuccess(path, root.getData(), requestCode, isUploadFinish);
                // The progress bar stays up between chained uploads and is dismissed only after
                // the last one.
                if (isUploadFinish) progressbar.dismiss();
            }
        });
    }

    public void updateLoadImageSuccess(String path, String s) {
        // The server entry is kept for submit while the local path drives the grid, so a new photo
        // shows from the local file.
        ImageUrl imageUrl = new Gson().fromJson(s, ImageUrl.class);
        if (!urls.contains(imageUrl.getId())) {
            urls.add(imageUrl);
        }
        mSpecialPricePhotoList.add(path);
        mSpecialPricePhotoAdapter.notifyDataSetChanged();
    }

    /**
     * Each success schedules the next image. With 3 images: index 0 is sent with false; success
     * makes the cursor 1, and 1 < 2 sends index 1 with false; the cursor then becomes 2, 2 < 2
     * fails, and index 2 is sent with true. That last success resets the queue and refreshes the
     * grid once.
     */
    public void updateLoadMultipleImageSuccess(String path, String s, int requestCode, boolean isUploadFinish) {
        ImageUrl imageUrl = new Gson().fromJson(s, ImageUrl.class);
        if (!urls.contains(imageUrl.getId())) {
            urls.add(imageUrl);
        }
        mSpecialPricePhotoList.add(path);
        if (isUploadFinish) {
            uploadImageNum = 0;
            imageItems = new ArrayList<>();
            mSpecialPricePhotoAdapter.notifyDataSetChanged();
        } else {
            uploadImageNum++;
            if (uploadImageNum < imageItems.size() - 1) {
                updateLoadMultipleImage(imageItems.get(uploadImageNum).getImagePath(), requestCode, false);
            } else {
                updateLoadMultipleImage(imageItems.get(uploadImageNum).getImagePath(), requestCode, true);
            }
        }
    }

    public void updateLoadMultipleImageFailure() {
        // Resets the cursor and refreshes only when some photos exist, so earlier successful
        // uploads stay in both lists.
        uploadImageNum = 0;
        if (!mSpecialPricePhotoList.isEmpty()) {
            mSpecialPricePhotoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 验证返回数据的code
     */
    public int check(String res, Class clss) {
        // Return codes: 0 is errno 0, 1 is a parse failure or any other exception, 2 is an errno
        // that is not an integer, 3 is any other errno, and 4 is an errno from 100000 up to
        // 100009, e.g. 100003, which also opens the exit dialog.
        try {
            com.alibaba.fastjson.JSONObject object = com.alibaba.fastjson.JSONObject.parseObject(res);
            if (object.get("errno") instanceof Integer) {
                int errno = object.getInteger("errno");
                if (errno >= 100000 && errno < 100010) {
                    LogUtils.e(object.getString("error"));
                    JsonUtil.showExitDialog(this);
                    return 4;
                } else if (errno == 0) {
                    JSON.parseObject(res, clss);
                    return 0;
                } else {
                    LogUtils.e(object.getString("error"));
                    return 3;
                }
            } else {
                LogUtils.e("errno异常");
                return 2;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("json异常");
            return 1;
        }
    }

}
