/*
 * Edits one project's key information: the price display mode, the average or min/max total
 * prices, the store phone, the sale status and total price of each unit type, and a list of permit
 * entries with one photo each. Data comes from presenter.getInfoFileList; getKeyInfoFileSuccess
 * keeps apiData as a JSON deep copy of the server data for comparison, and keeps onlineData as the
 * editable copy, which is swapped for a cached row from the local database when one exists. Text
 * watchers on every editor write edits back into onlineData, listFrameInfo or listPermitInfo,
 * colour changed fields green and set isChangeData. Saving checks every permit entry, asks for
 * confirmation and posts a serialized copy; a successful post deletes the cache and closes the
 * activity, while onDestroy caches unsaved changes through saveDB. onCreate must run before the
 * view callbacks, because initDB loads the cached row that getKeyInfoFileSuccess later reads.
 */
package com.cydetec.anchang.activity.project.projectInfoUpdate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cydetec.anchang.MyApplication;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseFragment;
import com.cydetec.anchang.adapter.PhotoAdapter;
import com.cydetec.anchang.db.DbUtilsHelper;
import com.cydetec.anchang.db.ProjectKeyInfo;
import com.cydetec.anchang.entity.Attatchment;
import com.cydetec.anchang.entity.ProjectKeyInfoEntity;
import com.cydetec.anchang.util.DensityUtils;
import com.cydetec.anchang.util.ImageUtils;
import com.cydetec.anchang.util.JsonUtil;
import com.cydetec.anchang.util.LogUtils;
import com.cydetec.anchang.util.StringUtils;
import com.cydetec.anchang.util.ToastUtils;
import com.cydetec.anchang.util.ViewHolder;
import com.cydetec.anchang.view.MyAlertDialog;
import com.cydetec.anchang.view.MyGridView;
import com.cydetec.anchang.view.TimePopUpWindowAll;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.sdk.chatui.conv.bean.ImageItem;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 项目配置管理-关键信息
 */
public class ProjectKeyInfoFragment extends BaseFragment implements ProjectInfoUpdateContract.KeyView {

    private static final String TAG = "ProjectKeyInfoFragment";

    /**
     * Opened in initDB on a database chosen by the agent id, then used to read, save and delete
     * this project's cached ProjectKeyInfo row.
     */
    private DbUtils dbUtils;//数据库操作
    /**
     * Cached row for projectId; null when nothing was cached or when initDB found it older than
     * one day, and created on demand by saveDB.
     */
    private ProjectKeyInfo dbData;//数据库实例

    //当前编辑的数据（可能来自本地缓存）
    private ProjectKeyInfoEntity.DataBean.OnlineDataBean onlineData;
    //接口返回的原始数据
    private ProjectKeyInfoEntity.DataBean.OnlineDataBean apiData;

    /**
     * Index 0 labels the average-price mode and index 1 the total-price mode; the radio listener
     * copies one into tvPriceAverageOrTotal.
     */
    private static final String[] STR_PRICE = {"均价", "总价"};
    private static final String STR_CHOICE_TV = "";
    /**
     * The host is cast to ProjectInfoUpdateActivity in onCreate, so this fragment only works
     * inside that activity; it supplies colour lookups, the photo picker popup and the photo list
     * update helpers.
     */
    private ProjectInfoUpdateActivity activity;

    /**
     * Backs the photo grid with photoList, capped at one picture; ProjectInfoUpdateActivity's
     * notify helpers add to the same list and refresh this adapter.
     */
    private PhotoAdapter photoAdapter;
    /**
     * Read from the "projectId" argument; it keys both the server request and the cached database
     * row.
     */
    private String projectId;//楼盘id
    //网络访问实例
    private ProjectInfoPresenter presenter;

    @ViewInject(R.id.et_price_average)//均价
    private EditText etPriceAverage;

    @ViewInject(R.id.et_price_total_min)//总价min
    private EditText etPriceTotalMin;

    @ViewInject(R.id.et_price_total_max)//总价max
    private EditText etPriceTotalMax;

    @ViewInject(R.id.et_tel)
    private EditText etTel;

    @ViewInject(R.id.et_price_total_each)//单套户型
    private EditText etPriceTotalEach;

    /**
     * Child order matters: initView checks child 0 as the default average mode, and postData and
     * saveDB map the checked button's text to a price_show_config key.
     */
    @ViewInject(R.id.rg)//价格类型单选按钮
    private RadioGroup rgPrice;

    @ViewInject(R.id.tv_price_average_or_total)//均价or总价
    private TextView tvPriceAverageOrTotal;

    @ViewInject(R.id.ll_price_average)//均价布局
    private View llPriceAverage;

    @ViewInject(R.id.ll_price_total)//总价布局
    private View llPriceTotal;

    @ViewInject(R.id.recycler_house_type)//户型列表
    private RecyclerView recyclerHouseType;

    /**
     * Shows a sale-status display name; its watcher maps the name back to an enum key for the
     * selected unit type.
     */
    @ViewInject(R.id.tv_on_sell)//是否在售
    private TextView tvOnSell;

    @ViewInject(R.id.ll_permit_info)//产权信息布局
    private View llPermitInfo;

    @ViewInject(R.id.recycler_permit)//产权信息列表
    private RecyclerView recyclerPermit;

    @ViewInject(R.id.tv_licence)//产权证类型
    private TextView tvLicence;

    @ViewInject(R.id.et_id_No)//产权证编号
    private EditText etIdNo;

    @ViewInject(R.id.tv_issue_date)//签发日期
    private TextView tvIssueDate;

    /**
     * Holds the chosen building names joined by spaces; its watcher splits the text to rebuild the
     * key list.
     */
    @ViewInject(R.id.tv_bind_building)//绑定栋座单元
    private TextView tvBindBuilding;

    @ViewInject(R.id.tv_permit_source_type)//产证来源
    private TextView tvPermitSourceType;

    @ViewInject(R.id.et_supplement)//补充说明
    private EditText etSupplement;

    @ViewInject(R.id.gv_photo)//上传产证图片
    private MyGridView gvPhoto;

    @ViewInject(R.id.bt_save)//保存
    private Button btnSave;

    @ViewInject(R.id.tv_word_no)//字数统计
    private TextView tvWordNo;

    @ViewInject(R.id.tv_add)//添加
    private View tvAdd;

    /**
     * The same adapter class serves both lists; the constructor used decides whether it binds unit
     * types or permit entries.
     */
    private RecyclerAdapter houseTypeAdapter;//户型信息
    private RecyclerAdapter permitAdapter;//产权信息

    //户型信息的实体列表
    private List<ProjectKeyInfoEntity.DataBean.OnlineDataBean.FrameInfoBean> listFrameInfo = new ArrayList<>();
    //产权信息的实体列表
    private ArrayList<ProjectKeyInfoEntity.DataBean.OnlineDataBean.PermitInfoBean> listPermitInfo = new ArrayList<>();

    //当前选中户型信息的position
    private int houseTypePosition = 0;

    //当前选中产权信息的position
    private int permitInfoPosition = 0;

    //价格展示内容
    private List<ProjectKeyInfoEntity.DataBean.EnumsBean.Model> listPriceShowConfig = new ArrayList<>();

    //是否在售
    private List<ProjectKeyInfoEntity.DataBean.EnumsBean.Model> listSaleStatus = new ArrayList<>();

    //产证类型
    private List<ProjectKeyInfoEntity.DataBean.EnumsBean.Model> listPermitType = new ArrayList<>();

    //绑定栋座单元
    private List<ProjectKeyInfoEntity.DataBean.EnumsBean.Model> listBuildBuns = new ArrayList<>();

    //产证来源
    private List<ProjectKeyInfoEntity.DataBean.EnumsBean.Model> listPermitSourceType = new ArrayList<>();

    //产权图片list
    private List<String> photoList = new ArrayList<>();

    //修改内容标识
    private boolean isChangeData = false;

    private static final String DIALOG_DELETE_PHOTO = "确认要删除该证件图片吗？删除后需要上传新的才能提交保存";
    private static final String DIALOG_SAVE = "该信息提交后，将由楼盘编辑审核，审核通过后予以更新，请确保您提交的信息准确，确认提交吗？";
    private static final String DIALOG_SAVE_UNCHANGE = "该反馈将提交至楼盘编辑，请你确认信息近期无变化，确认提交吗？";
    private static final String TOAST_NO_FRAME_INFO = "请选择户型";

    private static final String TEXT_BTN_SAVE_0 = "保存";
    private static final String TEXT_BTN_SAVE_1 = "确认信息无变化";

    private static final String TOAST_INFO_NOT_FILLED = "请将当前售卖资格必填项填写完整";

    //网络图片地址后缀
    private static final String TXT_PHOTO_END = ".1000x.jpeg";

    /**
     * Request codes for picture results; onActivityResult compares requestCode with
     * CONSULT_DOC_CAMERA for camera shots and with the literal 2 for album picks.
     */
    public static final int CONSULT_DOC_PICTURE = 1000;
    public static final int CONSULT_DOC_CAMERA = 1001;// 咨询文档拍照

    /**
     * Grey marks a field equal to the server value and green marks an edited one; both are
     * resolved with ContextCompat against the host activity.
     */
    private static final int TXT_UNCHANGE_COLOR = R.color.tv_hint;
    private static final int TXT_CHANGE_COLOR = R.color.light_green;

    //是否有差价过大问题
    private boolean isPriceOver = false;
    /**
     * Like isPriceOver, these flags are set by the price watchers when the typed value is more
     * than 10% away from the server value, and read by the focus listeners and the toast helpers.
     */
    private boolean isHousePriceOver = false;
    private boolean isMinPriceOver = false;
    private boolean isMaxPriceOver = false;

    private static final String TOAST_DIFFER_TOO_MUCH = "您输入的金额与当前金额相差过大，请仔细检查";

    /**
     * Inflates without a parent and injects the annotated view fields before returning the root
     * view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_info_key_project, null);

        ViewUtils.inject(this, v);

        return v;
    }

    /**
     * Runs before any view callback; activity is assigned before initDB because the database
     * helper is built from it, and the arguments must carry "projectId".
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = (ProjectInfoUpdateActivity) getActivity();
        //获取传入的楼盘id
        projectId = getArguments().getString("projectId");

        presenter = new ProjectInfoPresenter(this);

        //初始化数据库操作实例、对象
        initDB();
    }

    /**
     * initView needs the injected fields, so it runs here once the view exists.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView();
    }

    /**
     * Wires every editor and list, then issues the load request. getKeyInfoFileSuccess uses
     * permitAdapter and photoAdapter, which are created further down in this method, so the
     * response has to arrive after initView returns.
     */
    private void initView() {

        // Switches the label and shows the average or the total layout; checking a button
        // programmatically also runs this code.
        rgPrice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbtn_price_average:
                        tvPriceAverageOrTotal.setText(STR_PRICE[0]);
                        llPriceAverage.setVisibility(View.VISIBLE);
                        llPriceTotal.setVisibility(View.GONE);
                        break;
                    case R.id.rbtn_price_total:
                        tvPriceAverageOrTotal.setText(STR_PRICE[1]);
                        llPriceAverage.setVisibility(View.GONE);
                        llPriceTotal.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        //默认选中第一个
        RadioButton rbtnPriceAverage = (RadioButton) rgPrice.getChildAt(0);
        // Checking child 0 fires the listener above, so the average layout is visible before any
        // data arrives; getKeyInfoFileSuccess may later check the button that matches the server
        // setting.
        rbtnPriceAverage.setChecked(true);

        // onTextChanged limits the number format through editWatch, and afterTextChanged tracks
        // changes and checks the 10% limit. Before data arrives apiData is null, so text set at
        // that point is neither tracked nor checked.
        etPriceAverage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //处理格式问题
                editWatch(etPriceAverage, s);
            }

            @Override
            public void afterTextChanged(Editable s) {

                //判断是否已改动
                if (null != apiData && null != onlineData) {

                    //判空
                    if (null == apiData.getAvg_price()) {
                        // Turns a null server value into "" so the equals comparison below cannot
                        // be called on null.
                        apiData.setAvg_price("");
                    }
                    if (null == onlineData.getAvg_price()) {
                        onlineData.setAvg_price("");
                    }

                    onlineData.setAvg_price(s.toString());

                    // Going back to the original text restores the grey colour but leaves
                    // isChangeData true; only postKeyInfoFileSuccess resets it.
                    if (!apiData.getAvg_price().equals(onlineData.getAvg_price())) {
                        etPriceAverage.setTextColor(ContextCompat.getColor(activity, TXT_CHANGE_COLOR));
                        isChangeData = true;
                        btnSave.setText(TEXT_BTN_SAVE_0);
                    } else {
                        etPriceAverage.setTextColor(ContextCompat.getColor(activity, TXT_UNCHANGE_COLOR));
                    }

                    //均价阈值逻辑-----------------------
                    float editPrice;
                    // An empty field counts as 0, so clearing a field whose server value is
                    // positive makes the difference equal that value, which is more than a tenth
                    // of it, and sets the flag.
                    if (TextUtils.isEmpty(etPriceAverage.getText().toString())) {
                        editPrice = 0;
                    } else {
                        editPrice = Float.valueOf(etPriceAverage.getText().toString());
                    }

                    // Without a server average there is nothing to compare against, so no warning
                    // applies.
                    if (TextUtils.isEmpty(apiData.getAvg_price())) {
                        isPriceOver = false;
                        return;
                    }

                    float priceRaw = Float.valueOf(apiData.getAvg_price());

                    // A warning applies when the difference exceeds 10% of the server price.
                    // Example: server 20000 gives a limit of 2000; typing 17500 differs by 2500
                    // and sets the flag, while 18500 differs by 1500 and clears it.
                    if (Math.abs(priceRaw - editPrice) > priceRaw / 10) {
                        isPriceOver = true;
                    } else {
                        isPriceOver = false;
                    }
                    //-----------------------------
                }
            }
        });

        // The warning appears when the field loses focus, not while the user is typing.
        etPriceAverage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                //失去焦点时处理差价过大问题
                if (!hasFocus && isPriceOver) {
                    ToastUtils.showShort(mContext, TOAST_DIFFER_TOO_MUCH);
                }
            }
        });

        // Follows the same rules as the average-price watcher, applied to the minimum total price
        // and isMinPriceOver.
        etPriceTotalMin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //处理格式问题
                editWatch(etPriceTotalMin, s);
            }

            @Override
            public void afterTextChanged(Editable s) {

                //判断是否已改动
                if (null != apiData && null != onlineData) {

                    //判空
                    if (null == apiData.getTotal_price_min()) {
                        apiData.setTotal_price_min("");
                    }
                    if (null == onlineData.getTotal_price_min()) {
                        onlineData.setTotal_price_min("");
                    }

                    onlineData.setTotal_price_min(s.toString());

                    if (!apiData.getTotal_price_min().equals(onlineData.getTotal_price_min())) {
                        etPriceTotalMin.setTextColor(ContextCompat.getColor(activity, TXT_CHANGE_COLOR));
                        isChangeData = true;
                        btnSave.setText(TEXT_BTN_SAVE_0);
                    } else {
                        etPriceTotalMin.setTextColor(ContextCompat.getColor(activity, TXT_UNCHANGE_COLOR));
                    }

                    //总价最小值阈值逻辑-----------------------

                    float editPrice;
                    if (TextUtils.isEmpty(etPriceTotalMin.getText().toString())) {
                        editPrice = 0;
                    } else {
                        editPrice = Float.valueOf(etPriceTotalMin.getText().toString());
                    }

                    if (TextUtils.isEmpty(apiData.getTotal_price_min())) {
                        isMinPriceOver = false;
                        return;
                    }

                    // Example: server minimum 100, limit 10; typing 85 differs by 15 and sets
                    // isMinPriceOver, typing 95 clears it.
                    float priceRaw = Float.valueOf(apiData.getTotal_price_min());

                    if (Math.abs(priceRaw - editPrice) > priceRaw / 10) {
                        isMinPriceOver = true;
                    } else {
                        isMinPriceOver = false;
                    }
                    //-----------------------------
                }
            }
        });

        etPriceTotalMin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                //失去焦点时处理差价过大问题
                if (!hasFocus && isMinPriceOver) {
                    ToastUtils.showShort(mContext, TOAST_DIFFER_TOO_MUCH);
                }
            }
        });

        // Follows the same rules as the average-price watcher, applied to the maximum total price
        // and isMaxPriceOver.
        etPriceTotalMax.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //处理格式问题
                editWatch(etPriceTotalMax, s);
            }

            @Override
            public void afterTextChanged(Editable s) {

                //判断是否已改动
                if (null != apiData && null != onlineData) {

                    //判空
                    if (null == apiData.getTotal_price_max()) {
                        apiData.setTotal_price_max("");
                    }
                    if (null == onlineData.getTotal_price_max()) {
                        onlineData.setTotal_price_max("");
                    }

                    onlineData.setTotal_price_max(s.toString());

                    if (!apiData.getTotal_price_max().equals(onlineData.getTotal_price_max())) {
                        etPriceTotalMax.setTextColor(ContextCompat.getColor(activity, TXT_CHANGE_COLOR));
                        isChangeData = true;
                        btnSave.setText(TEXT_BTN_SAVE_0);
                    } else {
                        etPriceTotalMax.setTextColor(ContextCompat.getColor(activity, TXT_UNCHANGE_COLOR));
                    }

                    //总价最大值阈值逻辑-----------------------

                    float editPrice;
                    if (TextUtils.isEmpty(etPriceTotalMax.getText().toString())) {
                        editPrice = 0;
                    } else {
                        editPrice = Float.valueOf(etPriceTotalMax.getText().toString());
                    }

                    if (TextUtils.isEmpty(apiData.getTotal_price_max())) {
                        isMaxPriceOver = false;
                        return;
                    }

                    float priceRaw = Float.valueOf(apiData.getTotal_price_max());

                    if (Math.abs(priceRaw - editPrice) > priceRaw / 10) {
                        isMaxPriceOver = true;
                    } else {
                        isMaxPriceOver = false;
                    }
                    //-----------------------------
                }
            }
        });

        etPriceTotalMax.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                //失去焦点时处理差价过大问题
                if (!hasFocus && isMaxPriceOver) {
                    ToastUtils.showShort(mContext, TOAST_DIFFER_TOO_MUCH);
                }
            }
        });

        // The phone field has no format rules and no threshold; only change tracking against
        // apiData applies.
        etTel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                //判断是否已改动
                if (null != apiData && null != onlineData) {

                    //判空
                    if (null == apiData.getStore_tel()) {
                        apiData.setStore_tel("");
                    }
                    if (null == onlineData.getStore_tel()) {
                        onlineData.setStore_tel("");
                    }

                    onlineData.setStore_tel(s.toString());

                    if (!apiData.getStore_tel().equals(onlineData.getStore_tel())) {
                        etTel.setTextColor(ContextCompat.getColor(activity, TXT_CHANGE_COLOR));
                        isChangeData = true;
                        btnSave.setText(TEXT_BTN_SAVE_0);
                    } else {
                        etTel.setTextColor(ContextCompat.getColor(activity, TXT_UNCHANGE_COLOR));
                    }
                }
            }
        });
        //----------------------------------------------------价格展示区域-----------------------------------

        //初始化户型展示区列表适配器
        houseTypeAdapter = new RecyclerAdapter(activity, listFrameInfo);
        // Runs on a user tap and also from onBindViewHolder whenever the checked unit type is
        // bound (with a null view), which is how the first unit type's values appear after
        // loading.
        houseTypeAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

                // Stored first, because the setText calls below fire watchers that write into
                // listFrameInfo at houseTypePosition.
                houseTypePosition = position;

                //刷新单套总价
                etPriceTotalEach.setText(listFrameInfo.get(position).getTotal_price());

                //刷新是否在售
                for (int i = 0; i < listSaleStatus.size(); i++) {
                    // Looks up the display name for the unit's sale_status key and stops at the
                    // first match; with no match tvOnSell keeps its previous text.
                    String key = listSaleStatus.get(i).getTypeNum();
                    String value = listSaleStatus.get(i).getName();
                    if (key.equals(listFrameInfo.get(position).getSale_status())) {
                        tvOnSell.setText(value);
                        return;
                    }
                }
            }
        });

        // Both chip lists scroll horizontally; SimplePaddingDecoration puts a 10dp gap before
        // every item except the first.
        recyclerHouseType.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false));
        recyclerHouseType.setItemAnimator(new DefaultItemAnimator());
        recyclerHouseType.addItemDecoration(new SimplePaddingDecoration(getActivity()));

        //户型展示----------------------------------------
        initData();

        // The adapter is attached after the load request has been issued; the response later fills
        // listFrameInfo and calls notifyDataSetChanged.
        recyclerHouseType.setAdapter(houseTypeAdapter);

        //是否在售
        tvOnSell.setOnClickListener(new View.OnClickListener() {
            // First shows any pending price warning for a price field that still has focus,
            // because opening the popup may not move focus. With no unit types a txtAlert is
            // passed, so tapping an option only shows a toast and leaves the text unchanged.
            @Override
            public void onClick(View v) {

                toastPriceOver();
                toastHousePriceOver();
                toastMinPriceOver();
                toastMaxPriceOver();

                if (listFrameInfo.size() <= 0) {
                    showPopupList(1, activity, listSaleStatus, tvOnSell, "", TOAST_NO_FRAME_INFO);
                } else {
                    showPopupList(1, activity, listSaleStatus, tvOnSell, "", null);
                }
            }
        });

        // Maps the chosen name back to its enum key for the current unit type, then compares it
        // with the server unit type at the same index; this relies on apiData.getFrame_info()
        // lining up index by index with listFrameInfo.
        tvOnSell.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // With no unit types there is no entry to update, so text changes are ignored.
                if (listFrameInfo.size() <= 0) {
                    return;
                }

                //刷新数据源
                for (int i = 0; i < listSaleStatus.size(); i++) {
                    if (listSaleStatus.get(i).getName().equals(s.toString())) {

                        // Only the selected unit type changes; the loop stops at the first enum
                        // entry whose name matches the text.
                        listFrameInfo.get(houseTypePosition).setSale_status(listSaleStatus.get(i).getTypeNum());

                        break;
                    }
                }

                //比较数据，刷新页面显示
                if (listFrameInfo.size() > 0) {
                    if (listFrameInfo.get(houseTypePosition).getSale_status().equals(
                            apiData.getFrame_info().get(houseTypePosition).getSale_status())) {
                        tvOnSell.setTextColor(ContextCompat.getColor(activity, TXT_UNCHANGE_COLOR));
                    } else {
                        isChangeData = true;
                        btnSave.setText(TEXT_BTN_SAVE_0);
                        tvOnSell.setTextColor(ContextCompat.getColor(activity, TXT_CHANGE_COLOR));
                    }
                }
            }
        });

        //单套总价
        etPriceTotalEach.setOnClickListener(new View.OnClickListener() {
            // Acts only when there are no unit types; getKeyInfoFileSuccess then made the field
            // unfocusable, so a tap shows the "choose a unit type" toast after any pending price
            // warnings.
            @Override
            public void onClick(View v) {

                if (listFrameInfo.size() <= 0) {

                    toastPriceOver();
                    toastMinPriceOver();
                    toastMaxPriceOver();

                    ToastUtils.showShort(mContext, TOAST_NO_FRAME_INFO);
                }
            }
        });

        // Same format, change and 10% rules as the price fields, but the value belongs to the
        // selected unit type and is compared with that unit type's server total price.
        etPriceTotalEach.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //处理格式问题
                editWatch(etPriceTotalEach, s);
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (listFrameInfo.size() <= 0) {
                    return;
                }

                // Writes into the selected unit type; an item click that calls setText also passes
                // through here, which just stores the same value again.
                listFrameInfo.get(houseTypePosition).setTotal_price(s.toString());

                //比较数据，刷新页面显示
                if (s.toString().equals(apiData.getFrame_info().get(houseTypePosition).getTotal_price())) {
                    etPriceTotalEach.setTextColor(ContextCompat.getColor(activity, TXT_UNCHANGE_COLOR));
                } else {
                    isChangeData = true;
                    btnSave.setText(TEXT_BTN_SAVE_0);
                    etPriceTotalEach.setTextColor(ContextCompat.getColor(activity, TXT_CHANGE_COLOR));
                }

                //单套总价阈值逻辑-----------------------
                float editPrice;
                if (TextUtils.isEmpty(etPriceTotalEach.getText().toString())) {
                    editPrice = 0;
                } else {
                    editPrice = Float.valueOf(etPriceTotalEach.getText().toString());
                }

                // Example: server unit total 300 gives a limit of 30; typing 340 differs by 40 and
                // sets isHousePriceOver.
                String priceStr = apiData.getFrame_info().get(houseTypePosition).getTotal_price();
                if (TextUtils.isEmpty(priceStr)) {
                    isHousePriceOver = false;
                    return;
                }

                float priceRaw = Float.valueOf(priceStr);

                if (Math.abs(priceRaw - editPrice) > priceRaw / 10) {
                    isHousePriceOver = true;
                } else {
                    isHousePriceOver = false;
                }
                //-----------------------------
            }
        });

        // The warning appears on focus loss, matching the other price fields.
        etPriceTotalEach.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                //失去焦点时处理差价过大问题
                if (!hasFocus && isHousePriceOver) {
                    ToastUtils.showShort(mContext, TOAST_DIFFER_TOO_MUCH);
                }
            }
        });
        //------------------------------------------------户型展示区域-----------------------------------------

        //初始化产权展示区列表适配器
        permitAdapter = new RecyclerAdapter(activity, listPermitInfo, photoList);
        // Copies the selected permit into the editors. Each setText fires that editor's watcher,
        // which writes back into listPermitInfo at permitInfoPosition and recolours the field
        // against the server entry.
        permitAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

                // Must come first; otherwise the watchers fired by the setText calls below would
                // write this permit's values into the previously selected entry.
                permitInfoPosition = position;

                //产证类型
                for (int i = 0; i < listPermitType.size(); i++) {
                    // Finds the display name for the permit_type key; if the last enum entry does
                    // not match either, the text is cleared. An empty enum list leaves the old
                    // text as it is.
                    if (listPermitType.get(i).getTypeNum().equals(listPermitInfo.get(position).getPermit_type())) {
                        tvLicence.setText(listPermitType.get(i).getName());
                        break;
                    } else {
                        if (i == listPermitType.size() - 1) {
                            tvLicence.setText("");
                        }
                    }
                }

                //编号
                etIdNo.setText(listPermitInfo.get(position).getPermit_number());

                //签发日期
                tvIssueDate.setText(listPermitInfo.get(position).getPermit_time());

                //图片
                //判空
                if (photoList.size() > 0) {
                    // The grid shows only the selected permit's picture, so the list is emptied
                    // and refilled with at most that one URL.
                    photoList.clear();
                }

                if (!TextUtils.isEmpty(listPermitInfo.get(position).getAttach_url())) {
                    photoList.add(listPermitInfo.get(position).getAttach_url());
                }
                photoAdapter.notifyDataSetChanged();

                //绑定栋座单元
                StringBuilder sb = new StringBuilder("");
                // Turns the stored building keys into display names joined by single spaces; keys
                // with no matching enum entry are skipped. Example: two keys that match names N1
                // and N2 build "N1 N2 ", and the trailing space is removed below.
                List<String> strs = listPermitInfo.get(position).getBind_building();
                if (null != strs) {
                    for (int i = 0; i < strs.size(); i++) {
                        for (int j = 0; j < listBuildBuns.size(); j++) {
                            if (listBuildBuns.get(j).getTypeNum().equals(strs.get(i))) {
                                sb.append(listBuildBuns.get(j).getName() + " ");
                                break;
                            }
                        }
                    }
                }

                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);//去掉最后的空格
                }
                String value = sb.toString();
                tvBindBuilding.setText(value);

                //产证来源
                for (int i = 0; i < listPermitSourceType.size(); i++) {
                    // Same lookup-or-clear pattern as the permit type, applied to the source type
                    // enum.
                    if (listPermitSourceType.get(i).getTypeNum().equals(listPermitInfo.get(position).getPermit_sourcetype())) {
                        tvPermitSourceType.setText(listPermitSourceType.get(i).getName());
                        break;
                    } else {
                        if (i == listPermitSourceType.size() - 1) {
                            tvPermitSourceType.setText("");
                        }
                    }
                }

                //补充说明
                String supplement = listPermitInfo.get(position).getPermit_comment();
                // Fires both watchers on etSupplement: the change tracker and the 50-character
                // counter.
                etSupplement.setText(supplement);
            }
        });

        // Same horizontal layout and 10dp spacing as the unit type list.
        recyclerPermit.setLayoutManager(new LinearLayoutManager(activity,
                LinearLayoutManager.HORIZONTAL, false));
        recyclerPermit.setItemAnimator(new DefaultItemAnimator());
        recyclerPermit.addItemDecoration(new SimplePaddingDecoration(activity));

        recyclerPermit.setAdapter(permitAdapter);

        //添加按钮监听
        tvAdd.setOnClickListener(new View.OnClickListener() {
            // A new permit entry is only added when every existing entry has a number, an issue
            // date, a photo URL and at least one building; permit type and source type are not
            // checked. addItem checks the new entry, and once it is bound the item-click handler
            // loads its empty fields into the editors.
            @Override
            public void onClick(View v) {

                //对列表中所有项进行合法校验
                for (int i = 0; i < listPermitInfo.size(); i++) {
                    ProjectKeyInfoEntity.DataBean.OnlineDataBean.PermitInfoBean permitInfoBean = listPermitInfo.get(i);
                    if (TextUtils.isEmpty(permitInfoBean.getPermit_number())
                            || TextUtils.isEmpty(permitInfoBean.getPermit_time())
                            || TextUtils.isEmpty(permitInfoBean.getAttach_url())) {
                        ToastUtils.showShort(activity, TOAST_INFO_NOT_FILLED);
                        return;
                    }
                    List<String> bindBuilding = permitInfoBean.getBind_building();
                    if (null == bindBuilding || bindBuilding.size() <= 0) {
                        ToastUtils.showShort(activity, TOAST_INFO_NOT_FILLED);
                        return;
                    }
                }

                //增加项
                permitAdapter.addItem();
                //滑动
                recyclerPermit.scrollToPosition(listPermitInfo.size() - 1);
                //显示列表
                if (llPermitInfo.getVisibility() == View.GONE) {
                    // The layout was hidden when the server returned no permit entries; the first
                    // added entry makes it visible.
                    llPermitInfo.setVisibility(View.VISIBLE);
                }
                //设置改动
                isChangeData = true;
                btnSave.setText(TEXT_BTN_SAVE_0);
            }
        });

        //产证类型
        tvLicence.setOnClickListener(new View.OnClickListener() {
            // Single-choice popup; the pending price warnings are shown first, as for every other
            // popup trigger.
            @Override
            public void onClick(View v) {

                toastPriceOver();
                toastHousePriceOver();
                toastMinPriceOver();
                toastMaxPriceOver();

                showPopupList(1, activity, listPermitType, tvLicence, "", null);
            }
        });

        // Text set by the popup or the item-click refresh is mapped back to an enum key; text that
        // matches no enum name leaves the stored key unchanged.
        tvLicence.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                //更新本地
                for (int i = 0; i < listPermitType.size(); i++) {
                    if (listPermitType.get(i).getName().equals(s.toString())) {
                        listPermitInfo.get(permitInfoPosition).setPermit_type(listPermitType.get(i).getTypeNum());
                        break;
                    }
                }
                //是否有改动
                if (null != apiData && apiData.getPermit_info().size() > permitInfoPosition) {

                    // TextUtils.equals treats two nulls as equal, so an entry with no type on
                    // either side stays grey.
                    if (null != listPermitInfo && TextUtils.equals(listPermitInfo.get(permitInfoPosition).getPermit_type(),
                            apiData.getPermit_info().get(permitInfoPosition).getPermit_type())) {
                        tvLicence.setTextColor(ContextCompat.getColor(activity, TXT_UNCHANGE_COLOR));
                    } else {
                        tvLicence.setTextColor(ContextCompat.getColor(activity, TXT_CHANGE_COLOR));
                        isChangeData = true;
                        btnSave.setText(TEXT_BTN_SAVE_0);
                    }
                } else { //新增的项一律视为改动
                    // An entry at an index past the end of the server list is new, so any value
                    // counts as a change.
                    tvLicence.setTextColor(ContextCompat.getColor(activity, TXT_CHANGE_COLOR));
                    isChangeData = true;
                    btnSave.setText(TEXT_BTN_SAVE_0);
                }
                //-------------------------------
            }
        });

        //编号
        etIdNo.addTextChangedListener(new TextWatcher() {
            // Stores the number into the selected permit entry. String equality means a null
            // server number against an empty field counts as a change.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                //更新本地
                listPermitInfo.get(permitInfoPosition).setPermit_number(s.toString());
                //是否有改动
                if (null != apiData && apiData.getPermit_info().size() > permitInfoPosition) {
                    if (s.toString().equals(apiData.getPermit_info().get(permitInfoPosition).getPermit_number())) {
                        etIdNo.setTextColor(ContextCompat.getColor(activity, TXT_UNCHANGE_COLOR));
                    } else {
                        etIdNo.setTextColor(ContextCompat.getColor(activity, TXT_CHANGE_COLOR));
                        isChangeData = true;
                        btnSave.setText(TEXT_BTN_SAVE_0);
                    }
                } else {
                    etIdNo.setTextColor(ContextCompat.getColor(activity, TXT_CHANGE_COLOR));
                    isChangeData = true;
                    btnSave.setText(TEXT_BTN_SAVE_0);
                }
                //-------------------------------
            }
        });

        //签发日期
        tvIssueDate.setOnClickListener(new View.OnClickListener() {
            // Opens the date picker preset with the current text, using the "yyyy/MM/dd" format;
            // the picker writes its result into tvIssueDate.
            @Override
            public void onClick(View v) {

                toastPriceOver();
                toastHousePriceOver();
                toastMinPriceOver();
                toastMaxPriceOver();

                showPopupLaunchTime(activity, tvIssueDate);
            }
        });

        // Stores the date text into the selected entry; comparing with TextUtils.equals means null
        // and "" are treated as different values.
        tvIssueDate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                //更新本地
                listPermitInfo.get(permitInfoPosition).setPermit_time(s.toString());
                //是否有改动
                if (null != apiData && apiData.getPermit_info().size() > permitInfoPosition) {
                    if (TextUtils.equals(apiData.getPermit_info().get(permitInfoPosition).getPermit_time(), s.toString())) {
                        tvIssueDate.setTextColor(ContextCompat.getColor(activity, TXT_UNCHANGE_COLOR));
                    } else {
                        tvIssueDate.setTextColor(ContextCompat.getColor(activity, TXT_CHANGE_COLOR));
                        isChangeData = true;
                        btnSave.setText(TEXT_BTN_SAVE_0);
                    }
                } else {
                    tvIssueDate.setTextColor(ContextCompat.getColor(activity, TXT_CHANGE_COLOR));
                    isChangeData = true;
                    btnSave.setText(TEXT_BTN_SAVE_0);
                }
                //-------------------------------
            }
        });

        //绑定栋座单元
        tvBindBuilding.setOnClickListener(new View.OnClickListener() {
            // Multi-choice popup (type 0) with cancel and OK buttons; OK writes the checked names
            // back into tvBindBuilding.
            @Override
            public void onClick(View v) {

                toastPriceOver();
                toastHousePriceOver();
                toastMinPriceOver();
                toastMaxPriceOver();

                showPopupList(0, activity, listBuildBuns, tvBindBuilding, "", null);
            }
        });
        // The popup joins names with two spaces, so splitting on one space leaves empty pieces.
        // Example: "N1  N2" splits into ["N1", "", "N2"]; the empty piece matches no enum name and
        // only the keys of N1 and N2 are kept.
        tvBindBuilding.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                List<String> bindList = new ArrayList<String>();
                String[] titles = s.toString().split(" ");
                //更新本地
                for (int i = 0; i < titles.length; i++) {
                    for (int j = 0; j < listBuildBuns.size(); j++) {
                        if (titles[i].equals(listBuildBuns.get(j).getName())) {
                            bindList.add(listBuildBuns.get(j).getTypeNum());
                            break;
                        }
                    }
                }
                // A fresh list replaces the entry's previous building keys each time the text
                // changes.
                listPermitInfo.get(permitInfoPosition).setBind_building(bindList);

                //是否有改动
                if (null != apiData && apiData.getPermit_info().size() > permitInfoPosition) {

                    //两个列表转成字符串比较
                    if (TextUtils.equals(JSON.toJSONString(apiData.getPermit_info().get(permitInfoPosition).getBind_building()), JSON.toJSONString(bindList))) {
                        // Both lists are compared through their JSON strings, so the same keys in
                        // a different order count as a change, and a null server list ("null")
                        // differs from an empty one ("[]").
                        tvBindBuilding.setTextColor(ContextCompat.getColor(activity, TXT_UNCHANGE_COLOR));
                    } else {
                        tvBindBuilding.setTextColor(ContextCompat.getColor(activity, TXT_CHANGE_COLOR));
                        isChangeData = true;
                        btnSave.setText(TEXT_BTN_SAVE_0);
                    }
                } else {
                    tvBindBuilding.setTextColor(ContextCompat.getColor(activity, TXT_CHANGE_COLOR));
                    isChangeData = true;
                    btnSave.setText(TEXT_BTN_SAVE_0);
                }
                //-------------------------------
            }
        });


        //产证来源
        tvPermitSourceType.setOnClickListener(new View.OnClickListener() {
            // Single-choice popup over the source type enum, after the pending price warnings.
            @Override
            public void onClick(View v) {

                toastPriceOver();
                toastHousePriceOver();
                toastMinPriceOver();
                toastMaxPriceOver();

                showPopupList(1, activity, listPermitSourceType, tvPermitSourceType, "", null);
            }
        });

        // Same name-to-key update and comparison as the permit type watcher, for
        // permit_sourcetype.
        tvPermitSourceType.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                //更新本地
                for (int i = 0; i < listPermitSourceType.size(); i++) {
                    if (listPermitSourceType.get(i).getName().equals(s.toString())) {
                        listPermitInfo.get(permitInfoPosition).setPermit_sourcetype(listPermitSourceType.get(i).getTypeNum());
                        break;
                    }
                }

                //是否有改动
                if (null != apiData && apiData.getPermit_info().size() > permitInfoPosition) {
                    if (TextUtils.equals(listPermitInfo.get(permitInfoPosition).getPermit_sourcetype(),
                            apiData.getPermit_info().get(permitInfoPosition).getPermit_sourcetype())) {
                        tvPermitSourceType.setTextColor(ContextCompat.getColor(activity, TXT_UNCHANGE_COLOR));
                    } else {
                        tvPermitSourceType.setTextColor(ContextCompat.getColor(activity, TXT_CHANGE_COLOR));
                        isChangeData = true;
                        btnSave.setText(TEXT_BTN_SAVE_0);
                    }
                } else { //新增的项一律视为改动
                    tvPermitSourceType.setTextColor(ContextCompat.getColor(activity, TXT_CHANGE_COLOR));
                    isChangeData = true;
                    btnSave.setText(TEXT_BTN_SAVE_0);
                }
                //-------------------------------
            }
        });

        //补充说明
        etSupplement.addTextChangedListener(new TextWatcher() {
            // Stores the note into the selected permit entry; a second watcher added further down
            // keeps the 50-character counter in tvWordNo up to date.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                //更新本地
                listPermitInfo.get(permitInfoPosition).setPermit_comment(s.toString());

                //是否有改动
                if (null != apiData && apiData.getPermit_info().size() > permitInfoPosition) {
                    if (s.toString().equals(apiData.getPermit_info().get(permitInfoPosition).getPermit_comment())) {
                        etSupplement.setTextColor(ContextCompat.getColor(activity, TXT_UNCHANGE_COLOR));
                    } else {
                        etSupplement.setTextColor(ContextCompat.getColor(activity, TXT_CHANGE_COLOR));
                        isChangeData = true;
                        btnSave.setText(TEXT_BTN_SAVE_0);
                    }
                } else {
                    etSupplement.setTextColor(ContextCompat.getColor(activity, TXT_CHANGE_COLOR));
                    isChangeData = true;
                    btnSave.setText(TEXT_BTN_SAVE_0);
                }
                //-------------------------------
            }
        });

        // Created after the load request; limited to one picture both by the constructor argument
        // and by setMax(1).
        photoAdapter = new PhotoAdapter(mContext, photoList, null, 1, DIALOG_DELETE_PHOTO);

        photoAdapter.setMax(1);

        // Removing the picture clears the URL, content and extension of the selected entry, so the
        // add and save checks reject it until a new photo is attached.
        photoAdapter.setOnDeleteListener(new PhotoAdapter.OnDeleteListener() {
            @Override
            public void onDelete(int position) {
                //如果移除了图片就相当于重置了这个item，把图片数据都清除

                if (listPermitInfo.size() > 0) {

                    listPermitInfo.get(permitInfoPosition).setAttach_url(null);
                    listPermitInfo.get(permitInfoPosition).setAttach_file_content(null);
                    listPermitInfo.get(permitInfoPosition).setAttach_file_extname(null);
                }
            }
        });

        // photoList is shared with this adapter, so item clicks and onActivityResult only need to
        // change the list and call notifyDataSetChanged.
        gvPhoto.setAdapter(photoAdapter);

        gvPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // When a picture is already present the tap does nothing here; a new picture can
                // only be picked after the existing one is deleted.
                if (photoList.size() > 0 && !TextUtils.isEmpty(photoList.get(0))) {
                    return;
                }

                //拍照
                activity.setFrom(1);
                // Opens the host's camera or album chooser; its result comes back through
                // onActivityResult with request code CONSULT_DOC_CAMERA or 2.
                activity.showPopupWindowPhoto(mContext, gvPhoto, 1);
            }
        });

        //添加输入字数限制
        etSupplement.addTextChangedListener(StringUtils.TextWatcher(etSupplement, tvWordNo, 50, getActivity()));
        // Sets the counter text for the initial contents, for example "0/50" when the note is
        // empty.
        tvWordNo.setText(etSupplement.getText().length() + "/50");

        //保存
        btnSave.setOnClickListener(new View.OnClickListener() {
            // isChangeData selects which confirmation message and cancel label to show. The permit
            // checks are the same as for adding an entry, so one incomplete entry blocks the save
            // with a toast.
            @Override
            public void onClick(View v) {

                String tip;
                String cancelTxt;

                //根据isChangeData来提醒用户保存
                if (isChangeData) {
                    tip = DIALOG_SAVE;
                    cancelTxt = "我再检查下";
                } else {
                    tip = DIALOG_SAVE_UNCHANGE;
                    cancelTxt = "取消";
                }

                //对列表中所有项进行合法校验
                for (int i = 0; i < listPermitInfo.size(); i++) {
                    ProjectKeyInfoEntity.DataBean.OnlineDataBean.PermitInfoBean permitInfoBean = listPermitInfo.get(i);
                    if (TextUtils.isEmpty(permitInfoBean.getPermit_number())
                            || TextUtils.isEmpty(permitInfoBean.getPermit_time())
                            || TextUtils.isEmpty(permitInfoBean.getAttach_url())) {
                        ToastUtils.showShort(activity, TOAST_INFO_NOT_FILLED);
                        return;
                    }
                    List<String> bindBuilding = permitInfoBean.getBind_building();
                    if (null == bindBuilding || bindBuilding.size() <= 0) {
                        ToastUtils.showShort(activity, TOAST_INFO_NOT_FILLED);
                        return;
                    }
                }

                // Posting happens only when the user presses the positive button in this dialog.
                showSaveDialog(tip, cancelTxt);
            }
        });
    }

    /**
     * Requests the key info for projectId, passing the same second argument 1 that postData uses
     * when posting.
     */
    private void initData() {
        presenter.getInfoFileList(projectId, 1);
    }

    /**
     * Builds a new OnlineDataBean from the current views and lists, so any view state missing from
     * onlineData is still sent.
     */
    private void postData() {

        ProjectKeyInfoEntity.DataBean.OnlineDataBean onlineDataCopy =
                new ProjectKeyInfoEntity.DataBean.OnlineDataBean();

        //价格展示
        String priceShowConfig = null;

        // Finds the checked radio button and maps its text to an enum key; if no enum name
        // matches, price_show_config is posted as null.
        for (int i = 0; i < rgPrice.getChildCount(); i++) {
            RadioButton rb = (RadioButton) rgPrice.getChildAt(i);
            if (rb.isChecked()) {
                for (int j = 0; j < listPriceShowConfig.size(); j++) {
                    if (rb.getText().equals(listPriceShowConfig.get(j).getName())) {
                        priceShowConfig = listPriceShowConfig.get(j).getTypeNum();
                        break;
                    }
                }
                break;
            }
        }

        onlineDataCopy.setPrice_show_config(priceShowConfig);
        onlineDataCopy.setAvg_price(etPriceAverage.getText().toString());
        onlineDataCopy.setTotal_price_max(etPriceTotalMax.getText().toString());
        onlineDataCopy.setTotal_price_min(etPriceTotalMin.getText().toString());
        onlineDataCopy.setStore_tel(etTel.getText().toString());
        // The unit type list is passed as it is, while permit entries are deep-copied below before
        // being changed.
        onlineDataCopy.setFrame_info(listFrameInfo);

        //复制一份产权信息，避免修改界面使用的数据
        List<ProjectKeyInfoEntity.DataBean.OnlineDataBean.PermitInfoBean> listNew = new ArrayList<>();
        // A JSON round trip creates separate copies, so stripping suffixes and filling ids does
        // not alter the entries on screen or a later saveDB.
        for (int i = 0; i < listPermitInfo.size(); i++) {
            listNew.add(JSON.parseObject(JSON.toJSONString(listPermitInfo.get(i)),
                    ProjectKeyInfoEntity.DataBean.OnlineDataBean.PermitInfoBean.class));
        }

        //提交前去掉图片地址的后缀，空id置为"0"
        for (int i = 0; i < listNew.size(); i++) {

            if (!TextUtils.isEmpty(listNew.get(i).getAttach_url())) {
                // Strips the display suffix added in getKeyInfoFileSuccess. Example:
                // "x.jpg.1000x.jpeg" is posted as "x.jpg"; local file paths without the suffix
                // pass through unchanged.
                if (listNew.get(i).getAttach_url().endsWith(TXT_PHOTO_END)) {
                    listNew.get(i).setAttach_url(listNew.get(i)
                            .getAttach_url().replace(TXT_PHOTO_END, ""));
                }
            }
            // Entries added in the app have no id, so they are sent with "0".
            if (TextUtils.isEmpty(listNew.get(i).getId())) {
                listNew.get(i).setId("0");
            }
        }
        onlineDataCopy.setPermit_info(listNew);

        String json = JSON.toJSONString(onlineDataCopy);

        // The JSON body goes in the last argument; postKeyInfoFileSuccess handles the success
        // reply.
        presenter.postInfoFileList(projectId, 1, null, null, json);

    }

    /**
     * 处理均价和总价、总价最大值最小值输入框的格式问题
     *
     * @param et 各个EditText
     * @param s  改变的字符
     */
    private void editWatch(EditText et, CharSequence s) {

        // Keeps at most two decimals. Example: "12.345" has the dot at index 2 and 6 − 1 − 2 = 3 >
        // 2 digits after it, so it is cut to "12.34"; the setText call fires the watcher again,
        // and this time the check passes.
        if (s.toString().contains(".")) {
            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                s = s.toString().subSequence(0,
                        s.toString().indexOf(".") + 3);
                et.setText(s);
                et.setSelection(s.length());
            }
        }
        // A lone "." becomes "0." with the cursor after it.
        if (s.toString().trim().substring(0).equals(".")) {
            s = "0" + s;
            et.setText(s);
            et.setSelection(2);
        }

        // A leading zero may only be followed by a dot. Example: "05" is cut to "0", while "0.5"
        // is left alone.
        if (s.toString().startsWith("0")
                && s.toString().trim().length() > 1) {
            if (!s.toString().substring(1, 2).equals(".")) {
                et.setText(s.subSequence(0, 1));
                et.setSelection(1);
            }
        }
    }

    /**
     * @param message 确认框显示内容
     * @description 显示提交确认框
     */
    private void showSaveDialog(String message, String cancelTxt) {

        // Each call builds a new dialog; cancelling only dismisses it, and confirming dismisses
        // it, shows the progress bar and posts.
        final MyAlertDialog alertDialog = new MyAlertDialog(activity);
        alertDialog.setMessage(message);
        alertDialog.setNegativeButton(cancelTxt, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressbar.show();
                alertDialog.dismiss();
                //提交
                postData();
            }
        });
    }

    /**
     * 显示下拉列表
     *
     * @param type   1单选  0 多选
     * @param list   数据
     * @param tv     数据回显的textview
     * @param hintTv 点击后如果为空，显示的内容
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void showPopupList(int type, final Activity activity, final List list, final TextView tv, final String hintTv, final String txtAlert) {
        // Type 1 hides the header and applies a choice on tap inside the adapter; type 0 keeps the
        // header, so the OK button collects every checked model.
        final int userCount = type;

        View contentView = View.inflate(activity, R.layout.popup_list_project_mkt_ctrl, null);

        View rlHead = contentView.findViewById(R.id.rl_head);
        ListView listView = (ListView) contentView.findViewById(R.id.lv);
        Button btnCancel = (Button) contentView.findViewById(R.id.bt_show_time_cancel);
        Button btnOk = (Button) contentView.findViewById(R.id.bt_show_time_ok);

        if (type == 1) {
            rlHead.setVisibility(View.GONE);
        }
        final PopupWindow popupWindow = new PopupWindow(contentView, DensityUtil.dip2px(activity, -2),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The width from dip2px is replaced here, so the popup spans the full screen width,
        // anchored at the bottom.
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        // A non-null txtAlert makes single-choice taps show a toast instead of setting the text.
        if (txtAlert == null) {
            listView.setAdapter(new PopupListMultipleChoiceAdapter(activity, list, userCount, tv, popupWindow));
        } else {
            listView.setAdapter(new PopupListMultipleChoiceAdapter(activity, list, userCount, tv, popupWindow, txtAlert));
        }

        // The host window is dimmed to alpha 0.4 while the popup is open; the dismiss listener
        // sets it back to 1.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.4f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(params);

        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // A background drawable is set together with outside-touchable, so a tap outside closes
        // the popup and the dismiss listener restores the dimming.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(tv, Gravity.BOTTOM, 0, 0);
        popupWindow.update();

        //添加pop窗口关闭事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1f;
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(params);
            }
        });

        //设置取消监听
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popupWindow.dismiss();
            }
        });

        //设置ok监听
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //对数据进行处理
                String selectCount = new String();
                // Joins the names of the checked models with two spaces. Example: checked A and C
                // give "A  C"; with nothing checked the text becomes hintTv, and setText then
                // fires the target view's watcher.
                ProjectKeyInfoEntity.DataBean.EnumsBean.Model model;
                for (int i = 0; i < list.size(); i++) {

                    model = (ProjectKeyInfoEntity.DataBean.EnumsBean.Model) list.get(i);
                    if (model.isChecked()) {

                        if (selectCount.length() > 0) {
                            selectCount += "  " + model.getName();
                        } else {

                            selectCount += model.getName();
                        }
                    }
                }
                if (TextUtils.isEmpty(selectCount.trim())) {
                    selectCount = hintTv;
                }
                tv.setText(selectCount);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 展示时间的pop
     *
     * @param activity
     * @param tv
     */
    private static void showPopupLaunchTime(Activity activity, TextView tv) {
        // The picker is built from the view's current text and the "yyyy/MM/dd" format, and writes
        // the chosen date into tv, whose watcher stores it.
        TimePopUpWindowAll window = new TimePopUpWindowAll("起始时间", activity, tv, tv.getText().toString(), "yyyy/MM/dd");
        window.showAtLocation(tv, Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * After the host has added the new picture to photoList, the first entry is read back,
     * Base64-encoded and stored with its extension and path on the selected permit entry. Any
     * non-empty photoList afterwards marks the data as changed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Attatchment attatchment;

        if (requestCode == CONSULT_DOC_CAMERA) {// 拍照返回信息
            // 相机拍摄
            activity.notifyData_camera(data.getStringExtra("path"), photoList, photoAdapter);
            if (listPermitInfo.size() > 0) {
                attatchment = new Attatchment();
                if (photoList.size() > 0) {
                    attatchment.setExtName(ImageUtils.getExtName(photoList.get(0)));
                    attatchment.setContent(ImageUtils.getBase64StringByFilePath(photoList.get(0)));
                    listPermitInfo.get(permitInfoPosition).setAttach_file_content(attatchment.getContent());
                    listPermitInfo.get(permitInfoPosition).setAttach_file_extname(attatchment.getExtName());
                    listPermitInfo.get(permitInfoPosition).setAttach_url(data.getStringExtra("path"));
                }
            }
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {// 相册选择照片返回信息

            // The album result carries the chosen ImageItem list under the "data" key.
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                List<ImageItem> list = (List<ImageItem>) bundle.getSerializable("data");
                activity.notifyData2(list, photoList, photoAdapter);
            }

            if (listPermitInfo.size() > 0) {
                attatchment = new Attatchment();
                attatchment.setExtName(ImageUtils.getExtName(photoList.get(0)));
                attatchment.setContent(ImageUtils.getBase64StringByFilePath(photoList.get(0)));

                listPermitInfo.get(permitInfoPosition).setAttach_file_content(attatchment.getContent());
                listPermitInfo.get(permitInfoPosition).setAttach_file_extname(attatchment.getExtName());

                List<ImageItem> list = (List<ImageItem>) bundle.getSerializable("data");

                // The first picked image's path becomes the entry's URL; at most one picture is
                // kept because of setMax(1).
                listPermitInfo.get(permitInfoPosition).setAttach_url(list.get(0).getImagePath());
            }
        }

        if (photoList.size() > 0) {
            isChangeData = true;
            btnSave.setText(TEXT_BTN_SAVE_0);
        }
    }

    /**
     * Unsaved edits are written to the local cache when the fragment is destroyed, unless a
     * successful post has already cleared isChangeData.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //有改动则缓存到本地
        if (isChangeData) {
            saveDB();
        }
    }

    /**
     * When no progress bar exists yet it is created through setProgressbar instead of being shown.
     */
    @Override
    public void show() {
        if (progressbar == null) {
            setProgressbar();
        } else {
            progressbar.show();
        }
    }

    /**
     * Only dismisses a progress bar that exists and is showing, so repeated calls do nothing.
     */
    @Override
    public void dismiss() {
        if (progressbar != null && progressbar.isShowing()) {
            progressbar.dismiss();
        }
    }

    /**
     * Load or post errors are only logged; the user sees no message.
     */
    @Override
    public void error(String msg) {
        LogUtils.e(msg);
    }

    @Override
    public void exit() {

    }

    /**
     * The presenter passed in is ignored; this fragment creates its own in onCreate.
     */
    @Override
    public void setPresenter(ProjectInfoUpdateContract.Presenter presenter) {

    }

    /**
     * Fills every list and editor from the server response, using the local cache for the editable
     * values when one exists.
     */
    @Override
    public void getKeyInfoFileSuccess(ProjectKeyInfoEntity.DataBean data) {

        onlineData = data.getOnline_data();

        // The deep copy is taken before the cache may replace onlineData, so apiData holds the
        // server values as the baseline for every comparison.
        apiData = JSON.parseObject(JSON.toJSONString(onlineData), ProjectKeyInfoEntity.DataBean.OnlineDataBean.class);

        //读取数据库数据
        if (null != dbData && null != dbData.getOnlineDataBean()) {
            // A readable cached copy replaces the server values and counts as an unsaved change;
            // if parsing fails, the server values stay and only a log line is written.
            try {
                onlineData = JSON.parseObject(dbData.getOnlineDataBean(),
                        ProjectKeyInfoEntity.DataBean.OnlineDataBean.class);
                isChangeData = true;
            } catch (Exception e) {
                LogUtils.e("json异常");
            }
        }

        // The enums field is a JSON string of maps from key to display name, one map per option
        // group such as price_show_config, frame_sale_status and permit_type.
        JSONObject jsonObject = JSON.parseObject(data.getEnums());

        if (listPriceShowConfig.size() > 0) {
            listPriceShowConfig.clear();
        }

        JSONObject priceShowConfig = JSON.parseObject(jsonObject.getString("price_show_config"));

        // Each key becomes a model's typeNum and its value the display name; the other option
        // groups below are built the same way.
        for (String key : priceShowConfig.keySet()) {
            ProjectKeyInfoEntity.DataBean.EnumsBean.Model model = new ProjectKeyInfoEntity.DataBean.EnumsBean.Model();
            model.setTypeNum(key);
            model.setName(priceShowConfig.getString(key));
            listPriceShowConfig.add(model);
        }

        for (int i = 0; i < listPriceShowConfig.size(); i++) {
            ProjectKeyInfoEntity.DataBean.EnumsBean.Model model = listPriceShowConfig.get(i);
            // Expects a non-null price_show_config. The button whose text equals the matching
            // display name is checked, which fires the radio listener and shows the right layout.
            if (onlineData.getPrice_show_config().equals(model.getTypeNum())) {

                for (int j = 0; j < rgPrice.getChildCount(); j++) {
                    RadioButton rb = (RadioButton) rgPrice.getChildAt(j);
                    if (rb.getText().toString().equals(model.getName())) {
                        rb.setChecked(true);
                        break;
                    }
                }
            }
        }

        // apiData is already set, so these setText calls run the full watchers: values are stored,
        // coloured against the server and checked against the 10% limit.
        etPriceAverage.setText(onlineData.getAvg_price());
        etPriceTotalMin.setText(onlineData.getTotal_price_min());
        etPriceTotalMax.setText(onlineData.getTotal_price_max());
        etTel.setText(onlineData.getStore_tel());

        if (listFrameInfo.size() > 0) {
            listFrameInfo.clear();
        }

        //给网络图片地址加上后缀，提交时再去掉
        List<ProjectKeyInfoEntity.DataBean.OnlineDataBean.PermitInfoBean> list = onlineData.getPermit_info();

        // Server URLs get the display suffix once, guarded by endsWith; apiData was copied earlier
        // and keeps the bare URLs.
        for (int i = 0; i < list.size(); i++) {
            if (!TextUtils.isEmpty(list.get(i).getAttach_url()) && list.get(i).getAttach_url().startsWith("http")) {
                if (!list.get(i).getAttach_url().endsWith(TXT_PHOTO_END)) {
                    list.get(i).setAttach_url(list.get(i).getAttach_url() + TXT_PHOTO_END);
                }
            }
        }

        // Only the first unit type is checked; when its chip is bound, the adapter calls the
        // item-click handler, which fills the unit total price and sale status.
        listFrameInfo.addAll(onlineData.getFrame_info());

        for (int i = 0; i < listFrameInfo.size(); i++) {

            listFrameInfo.get(i).setChecked(false);
        }

        if (listFrameInfo.size() > 0) {
            listFrameInfo.get(0).setChecked(true);
        } else {//要是没有户型，那单套总价禁止输入
            // Without unit types the total price field cannot take focus; tapping it shows the
            // toast set up in initView.
            etPriceTotalEach.setFocusable(false);
            etPriceTotalEach.setFocusableInTouchMode(false);
        }

        //是否在售
        JSONObject frameSaleStatus = JSON.parseObject(jsonObject.getString("frame_sale_status"));
        Iterator it = frameSaleStatus.keySet().iterator();

        if (listSaleStatus.size() > 0) {
            listSaleStatus.clear();
        }

        String key;
        ProjectKeyInfoEntity.DataBean.EnumsBean.Model model;
        while (it.hasNext()) {
            key = (String) it.next();
            model = new ProjectKeyInfoEntity.DataBean.EnumsBean.Model();
            model.setTypeNum(key);
            model.setName(frameSaleStatus.getString(key));

            listSaleStatus.add(model);
        }

        // Rebinding is requested only after listSaleStatus is filled, because the sale-status
        // lookup in the item-click handler needs it.
        houseTypeAdapter.notifyDataSetChanged();

        //产权信息
        if (listPermitInfo.size() > 0) {
            listPermitInfo.clear();
        }

        listPermitInfo.addAll(onlineData.getPermit_info());
        for (int i = 0; i < listPermitInfo.size(); i++) {
            listPermitInfo.get(i).setChecked(false);
        }

        // The first entry becomes the selection; with no entries the permit layout is hidden until
        // the add button is used.
        if (listPermitInfo.size() > 0) {
            listPermitInfo.get(0).setChecked(true);
        } else {//没有产权信息则隐藏产权信息布局
            llPermitInfo.setVisibility(View.GONE);
        }

        // notifyDataSetChanged only schedules rebinding, so the permit enum lists filled below are
        // ready by the time the checked entry is bound and its fields are loaded.
        permitAdapter.notifyDataSetChanged();

        //初始化状态的有图片的情况
        if (listPermitInfo.size() > 0) {

            // Collects the URL of every entry; when the checked entry is bound, its item-click
            // handler narrows the list to that entry's picture alone.
            if (photoList.size() > 0) {
                photoList.clear();
            }

            for (int i = 0; i < listPermitInfo.size(); i++) {
                String s = listPermitInfo.get(i).getAttach_url();
                if (!TextUtils.isEmpty(s)) {
                    photoList.add(s);
                }
            }
            photoAdapter.notifyDataSetChanged();
        }

        // Permit type, building and source type options are rebuilt from scratch on every
        // response, so a second load does not create duplicates.
        JSONObject permitType = JSON.parseObject(jsonObject.getString("permit_type"));
        Iterator permitTypeIt = permitType.keySet().iterator();

        if (listPermitType.size() > 0) {
            listPermitType.clear();
        }

        String key1;
        ProjectKeyInfoEntity.DataBean.EnumsBean.Model model1;
        while (permitTypeIt.hasNext()) {
            key1 = (String) permitTypeIt.next();
            model1 = new ProjectKeyInfoEntity.DataBean.EnumsBean.Model();
            model1.setTypeNum(key1);
            model1.setName(permitType.getString(key1));

            listPermitType.add(model1);
        }


        JSONObject buildBans = JSON.parseObject(jsonObject.getString("build_bans"));
        Iterator buildBansIt = buildBans.keySet().iterator();

        if (listBuildBuns.size() > 0) {
            listBuildBuns.clear();
        }

        ProjectKeyInfoEntity.DataBean.EnumsBean.Model model2;
        while (buildBansIt.hasNext()) {
            key1 = (String) buildBansIt.next();
            model2 = new ProjectKeyInfoEntity.DataBean.EnumsBean.Model();
            model2.setTypeNum(key1);
            model2.setName(buildBans.getString(key1));

            listBuildBuns.add(model2);
        }

        JSONObject permitSourceType = JSON.parseObject(jsonObject.getString("permit_sourcetype"));
        Iterator permitSourceTypeIt = permitSourceType.keySet().iterator();

        if (listPermitSourceType.size() > 0) {
            listPermitSourceType.clear();
        }

        ProjectKeyInfoEntity.DataBean.EnumsBean.Model model3;
        while (permitSourceTypeIt.hasNext()) {
            key1 = (String) permitSourceTypeIt.next();
            model3 = new ProjectKeyInfoEntity.DataBean.EnumsBean.Model();
            model3.setTypeNum(key1);
            model3.setName(permitSourceType.getString(key1));

            listPermitSourceType.add(model3);
        }
    }

    /**
     * isChangeData is cleared before finishing, so onDestroy does not write back the cache that is
     * deleted here.
     */
    @Override
    public void postKeyInfoFileSuccess(ProjectKeyInfoEntity event) {

        isChangeData = false;

        try {
            dbUtils.delete(ProjectKeyInfo.class, WhereBuilder.b("project_id", "=", projectId));
        } catch (DbException e) {
            e.printStackTrace();
        }

        ToastUtils.showShort(mContext, "提交成功");

        activity.finish();
    }

    /**
     * Copies the view state into onlineData, stamps the row with the current time in milliseconds
     * and saves its JSON; initDB uses that stamp to expire the cache.
     */
    @Override
    public void saveDB() {

        if (null == dbData) {
            dbData = new ProjectKeyInfo();
        }

        dbData.setProjectId(projectId);
        dbData.setTimeStamp(String.valueOf(System.currentTimeMillis()));

        // Maps the checked radio's text to its enum key; if nothing matches, the previous
        // price_show_config stays.
        for (int i = 0; i < rgPrice.getChildCount(); i++) {
            RadioButton rb = (RadioButton) rgPrice.getChildAt(i);
            if (rb.isChecked()) {
                for (int j = 0; j < listPriceShowConfig.size(); j++) {
                    if (listPriceShowConfig.get(j).getName().equals(rb.getText().toString())) {
                        onlineData.setPrice_show_config(listPriceShowConfig.get(j).getTypeNum());
                        break;
                    }
                }
            }
        }

        onlineData.setAvg_price(etPriceAverage.getText().toString());
        onlineData.setTotal_price_min(etPriceTotalMin.getText().toString());
        onlineData.setTotal_price_max(etPriceTotalMax.getText().toString());
        onlineData.setStore_tel(etTel.getText().toString());

        // The live lists are stored by reference, so the cached JSON includes display suffixes and
        // any unsaved photo content.
        onlineData.setFrame_info(listFrameInfo);
        onlineData.setPermit_info(listPermitInfo);

        dbData.setOnlineDataBean(JSON.toJSONString(onlineData));

        try {
            dbUtils.saveOrUpdate(dbData);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the database for the current agent and loads this project's cached row. A row older
     * than 24 * 60 * 60 * 1000 = 86,400,000 ms causes JsonUtil.clearProjectKeyInfoDB to be called
     * and dbData to be reset to null.
     */
    @Override
    public void initDB() {

        String agentId = MyApplication.getInstance().getProperty("agent_id");
        dbUtils = new DbUtilsHelper(activity, agentId).dbUtils;

        try {
            dbData = (ProjectKeyInfo) dbUtils.findFirst(Selector.from(ProjectKeyInfo.class).where("time_stamp", "!=", "null")
                    .and("project_id", "=", projectId));

            if (null != dbData) {
                String timeStr = dbData.getTimeStamp();
                //缓存超过一天则清除
                if (!StringUtils.isEmpty(timeStr) && System.currentTimeMillis() - Long.valueOf(timeStr) > 24 * 60 * 60 * 1000) {
                    //清除数据库内容
                    JsonUtil.clearProjectKeyInfoDB(mContext);
                    //将数据库实体置空
                    dbData = null;
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets the host find out whether this fragment holds unsaved edits.
     */
    public boolean isChangeData() {
        return isChangeData;
    }

    /**
     * The focus listeners only fire when focus moves, so each of these helpers repeats the warning
     * for a field that still has focus when a popup opens.
     */
    private void toastPriceOver() {
        if (etPriceAverage.hasFocus()) {
            if (isPriceOver) {
                ToastUtils.showShort(mContext, TOAST_DIFFER_TOO_MUCH);
            }
        }
    }

    private void toastHousePriceOver() {
        if (etPriceTotalEach.hasFocus()) {
            if (isHousePriceOver) {
                ToastUtils.showShort(mContext, TOAST_DIFFER_TOO_MUCH);
            }
        }
    }

    private void toastMinPriceOver() {
        if (etPriceTotalMin.hasFocus()) {
            if (isMinPriceOver) {
                ToastUtils.showShort(mContext, TOAST_DIFFER_TOO_MUCH);
            }
        }
    }

    private void toastMaxPriceOver() {
        if (etPriceTotalMax.hasFocus()) {
            if (isMaxPriceOver) {
                ToastUtils.showShort(mContext, TOAST_DIFFER_TOO_MUCH);
            }
        }
    }

    /**
     * 户型/产权信息列表适配器
     */
    private static class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.MyViewHolder> {

        private Context context;
        /**
         * Only one of the two lists is set per instance; onBindViewHolder and getItemCount decide
         * the mode by which list is non-null.
         */
        private List<ProjectKeyInfoEntity.DataBean.OnlineDataBean.FrameInfoBean> listFrameInfo;
        private List<ProjectKeyInfoEntity.DataBean.OnlineDataBean.PermitInfoBean> listPermitInfo;

        private OnItemClickListener onItemClickListener;

        public interface OnItemClickListener {
            void onItemClick(View view, int position);
        }

        public RecyclerAdapter(Context context, List listFrameInfo) {
            this.context = context;
            this.listFrameInfo = listFrameInfo;
        }

        /**
         * Permit mode; addItem only works on an adapter built with this constructor.
         */
        public RecyclerAdapter(Context context, List listPermitInfo, List list) {
            this.context = context;
            this.listPermitInfo = listPermitInfo;
        }

        /**
         * Unchecks every entry and appends a new checked one, so exactly one entry is selected
         * afterwards.
         */
        public void addItem() {
            //状态排他，全部取消选中
            for (int i = 0; i < listPermitInfo.size(); i++) {
                ProjectKeyInfoEntity.DataBean.OnlineDataBean.PermitInfoBean bean = listPermitInfo.get(i);
                bean.setChecked(false);
                listPermitInfo.set(i, bean);
            }
            //添加并激活新的item  true激活
            ProjectKeyInfoEntity.DataBean.OnlineDataBean.PermitInfoBean bean = new ProjectKeyInfoEntity.DataBean.OnlineDataBean.PermitInfoBean();
            bean.setChecked(true);
            listPermitInfo.add(bean);
            this.notifyDataSetChanged();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = View.inflate(context, R.layout.item_project_key_info_recycler, null);
            return new MyViewHolder(view);
        }

        /**
         * A tap checks only this item, calls the listener with the position from the tag and
         * rebinds everything. The checked item also calls the listener on every bind, so the
         * fragment's editors follow the selection after each refresh.
         */
        @Override
        public void onBindViewHolder(final MyViewHolder myViewHolder, final int i) {
            if (null != listFrameInfo) {

                myViewHolder.rbtn.setText(listFrameInfo.get(i).getFrame_name());

                myViewHolder.rbtn.setChecked(listFrameInfo.get(i).isChecked());

                // The tag carries the bound position to the click callback, while the captured
                // index picks the item to check.
                myViewHolder.rbtn.setTag(i);
                myViewHolder.rbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int i = 0; i < listFrameInfo.size(); i++) {
                            listFrameInfo.get(i).setChecked(false);
                        }
                        listFrameInfo.get(i).setChecked(true);

                        if (onItemClickListener != null) {
                            //注意这里使用getTag方法获取position
                            onItemClickListener.onItemClick(v, (int) v.getTag());
                        }

                        //点击后刷新列表
                        notifyDataSetChanged();
                    }
                });

                // A null view marks this as a bind-time refresh rather than a tap.
                if (listFrameInfo.get(i).isChecked()) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(null, i);
                    }
                }
            }

            if (null != listPermitInfo) {
                // Permit chips are labelled with a fixed prefix and a 1-based number, so position
                // 2 shows the prefix followed by 3.
                myViewHolder.rbtn.setText("资格" + (i + 1));

                myViewHolder.rbtn.setChecked(listPermitInfo.get(i).isChecked());

                myViewHolder.rbtn.setTag(i);
                myViewHolder.rbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int i = 0; i < listPermitInfo.size(); i++) {
                            listPermitInfo.get(i).setChecked(false);
                        }
                        listPermitInfo.get(i).setChecked(true);

                        if (onItemClickListener != null) {
                            //注意这里使用getTag方法获取position
                            onItemClickListener.onItemClick(v, (int) v.getTag());
                        }

                        //点击后刷新列表
                        notifyDataSetChanged();
                    }
                });

                if (listPermitInfo.get(i).isChecked()) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(null, i);
                    }
                }
            }
        }

        /**
         * Counts the unit type list when it is set, otherwise the permit list, and returns 0 when
         * neither is set.
         */
        @Override
        public int getItemCount() {

            if (null != listFrameInfo) {
                return listFrameInfo.size();
            } else if (null != listPermitInfo) {
                return listPermitInfo.size();
            } else {
                return 0;
            }
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        static class MyViewHolder extends RecyclerView.ViewHolder {

            private RadioButton rbtn;

            MyViewHolder(View itemView) {
                super(itemView);

                // ViewHolder.get finds the RadioButton in the inflated item layout for each row.
                rbtn = (RadioButton) ViewHolder.get(itemView, R.id.rbtn);
            }

        }
    }

    /**
     * 下拉选择列表适配器
     */
    private static class PopupListMultipleChoiceAdapter extends BaseAdapter {

        private Context context;
        /**
         * In mode 0 checkboxes toggle the models' checked flags; in mode 1 a tap picks one item
         * and closes the popup.
         */
        private int type;//类型 0是多选 1是单选
        private TextView tv;
        private PopupWindow popupWindow;
        /**
         * When non-null, a single-choice tap shows a fixed "choose a unit type" toast instead of
         * writing the choice.
         */
        private String txtAlert;

        /**
         * The target text at creation, split on single spaces; getView blanks each matched piece
         * so that one name marks only one row.
         */
        private String[] hasSelectedStrings;

        private List<ProjectKeyInfoEntity.DataBean.EnumsBean.Model> listModels;

        PopupListMultipleChoiceAdapter(Context context, List<ProjectKeyInfoEntity.DataBean.EnumsBean.Model> listModels, int type, TextView tv, PopupWindow window) {
            this.context = context;
            this.type = type;
            this.tv = tv;
            this.popupWindow = window;
            this.hasSelectedStrings = tv.getText().toString().split(" ");
            this.listModels = listModels;
        }

        PopupListMultipleChoiceAdapter(Context context, List<ProjectKeyInfoEntity.DataBean.EnumsBean.Model> listModels, int type, TextView tv, PopupWindow window, String txtAlert) {
            this.context = context;
            this.type = type;
            this.tv = tv;
            this.popupWindow = window;
            this.hasSelectedStrings = tv.getText().toString().split(" ");
            this.listModels = listModels;
            this.txtAlert = txtAlert;
        }

        @Override
        public int getCount() {
            return listModels != null ? listModels.size() : 0;
        }

        public List getList() {
            return listModels;
        }

        /**
         * No item objects are exposed through the adapter; getView reads listModels directly.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Rows are reused through convertView; the checkbox is looked up again on each call.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (null == convertView) {
                convertView = View.inflate(context, R.layout.item_lv_confirm_visit, null);
            }

            final CheckBox cb = (CheckBox) ViewHolder.get(convertView, R.id.checkbox_item_lv_confirm_visit);

            if (type == 0) {
                final ProjectKeyInfoEntity.DataBean.EnumsBean.Model model = listModels.get(position);
                cb.setText(model.getName());
                // The tag is set before setChecked, so a listener left from a recycled row writes
                // to this row's model instead of the old one.
                cb.setTag(model);

                //标记已选择内容
                if (!TextUtils.isEmpty(tv.getText().toString())) {
                    // Marks as checked the models whose names appear in the current text; an empty
                    // target text unchecks the model instead.
                    for (int i = 0; i < hasSelectedStrings.length; i++) {
                        if (hasSelectedStrings[i].equals(model.getName())) {
                            model.setChecked(true);
                            hasSelectedStrings[i] = "";
                            break;
                        }
                    }
                } else {
                    model.setChecked(false);
                }
                cb.setChecked(model.isChecked());
                cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        ProjectKeyInfoEntity.DataBean.EnumsBean.Model model1;
                        model1 = (ProjectKeyInfoEntity.DataBean.EnumsBean.Model) buttonView.getTag();
                        // The checked state goes straight into the shared enum model, where the
                        // popup's OK button reads it.
                        model1.setChecked(isChecked);
                    }
                });
            } else if (type == 1) {
                if (null != listModels) {
                    final ProjectKeyInfoEntity.DataBean.EnumsBean.Model model = listModels.get(position);
                    cb.setText(model.getName());
                    cb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The popup closes first; then either the toast appears or the name is
                            // written into the target view, and that setText fires its watcher.
                            popupWindow.dismiss();

                            if (txtAlert != null) {
                                ToastUtils.showShort(context, "请选择户型");
                            } else {
                                tv.setText(cb.getText().toString());
                                // The chosen model is also kept as the view's tag next to its
                                // display text.
                                tv.setTag(model);
                            }
                        }
                    });
                }
            }

            return convertView;
        }
    }

    /**
     * Adds a fixed left gap, 10dp converted to pixels by DensityUtils, between chips in a
     * horizontal list.
     */
    private static class SimplePaddingDecoration extends RecyclerView.ItemDecoration {

        private int dividerHeight;

        SimplePaddingDecoration(Context context) {
            //设置间距 10dp
            dividerHeight = DensityUtils.dp2px(context, 10f);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            //除第一项外，左侧留出间距
            if (parent.getChildAdapterPosition(view) > 0) {
                outRect.left = dividerHeight;
            }
        }
    }
}
