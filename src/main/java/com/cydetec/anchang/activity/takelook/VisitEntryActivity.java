/*
 * Builds and submits one visit record (带看) from a VisitEntry passed in the launching intent, with
 * the intent's type deciding whether the customer is shown as fixed or typed into an editable list
 * alongside a project the user picks. The activity is the view half of VisitEntryPresenter:
 * clicks, pickers and dialogs write into the shared visitEntry and the photo lists, the presenter
 * is asked to fetch consultants, upload photos and save the record, and its success and failure
 * callbacks update the screen. Photos are uploaded as soon as they are taken or picked, so only
 * their returned ImageUrl records go out with the final save. Saving passes through a confirmation
 * dialog and then confirmSubmit's field checks before updateVisitEntry is called.
 */
package com.cydetec.anchang.activity.takelook;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torneza.newlink.libcore.util.DateUtil;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseActivity;
import com.cydetec.anchang.activity.main.MainActivity2;
import com.cydetec.anchang.activity.project.projectData.ProjectSingleChoseActivity;
import com.cydetec.anchang.adapter.VisitEntryCustomerAddAdapter;
import com.cydetec.anchang.adapter.VisitPhotoAdapter;
import com.cydetec.anchang.entity.ConsultantListEntity;
import com.cydetec.anchang.entity.ImageUrl;
import com.cydetec.anchang.entity.OtherCustomers;
import com.cydetec.anchang.entity.Project;
import com.cydetec.anchang.entity.VisitEntry;
import com.cydetec.anchang.photo.ImagePagerActivity;
import com.cydetec.anchang.util.JsonUtil;
import com.cydetec.anchang.util.ToastUtils;
import com.cydetec.anchang.util.ViewHolder;
import com.cydetec.anchang.view.MyAlertDialog;
import com.cydetec.anchang.view.MyGridView;
import com.cydetec.anchang.view.MyListView;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.conv.bean.ImageItem;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.jaaksi.pickerview.picker.BasePicker;
import org.jaaksi.pickerview.picker.TimePicker;
import org.jaaksi.pickerview.widget.PickerView;

public class VisitEntryActivity extends BaseActivity implements VisitActivityContract.View {
    /**
     * Intent extra keys; launchWithCustomer and launchWithAgent set both, and onCreate reads both
     * before any view is filled.
     */
    public static final String VISITENTRY_KET = "visitEntry";
    public static final String TYPE_KET = "type";
    /**
     * Types 1 and 2 show the customer from visitEntry and keep the project row unclickable; type 3
     * hides that customer, makes the project choosable and requires the first editable customer
     * row to be filled.
     */
    public static final int TYPE_ENTRY_VISIT = 1;// 录入带看
    public static final int TYPE_SEARCH_CUSTOM_VISIT = 2;// 通过客户查-新建带看
    public static final int TYPE_SEARCH_AGENT_VISIT = 3;// 通过中介查-新建带看
    /**
     * Robust patch redirect; every method first calls PatchProxy with its own id, and when a patch
     * reports isSupported the method returns at once (or returns the patch's result) instead of
     * running its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in onCreate with this activity as its view; every network action on the screen goes
     * through it.
     */
    VisitEntryPresenter mPresenter;
    @ViewInject(R.id.tv_header_text)
    private TextView tv_header_text;

    @ViewInject(R.id.ll_visit_project_name)
    LinearLayout ll_visit_project_name;
    @ViewInject(R.id.tv_visit_project_name)
    TextView tv_visit_project_name;
    @ViewInject(R.id.iv_visit_project_choose_img)
    ImageView iv_visit_project_choose_img;
    // 客户信息
    @ViewInject(R.id.ll_visit_customer_view)
    LinearLayout ll_visit_customer_view;
    @ViewInject(R.id.tv_visit_customer_name)
    TextView tv_visit_customer_name;
    @ViewInject(R.id.tv_visit_customer_contact)
    TextView tv_visit_customer_contact;

    // 中介信息
    @ViewInject(R.id.et_visit_agent_name)
    EditText et_visit_agent_name;
    @ViewInject(R.id.et_visit_agent_phone)
    EditText et_visit_agent_phone;
    // 新增客户
    @ViewInject(R.id.ll_visit_customer_add)
    LinearLayout ll_visit_customer_add;
    @ViewInject(R.id.lv_visit_customer_add)
    MyListView lv_visit_customer_add;
    // 置业顾问
    @ViewInject(R.id.ll_visit_property_consultant)
    LinearLayout ll_visit_property_consultant;
    @ViewInject(R.id.tv_visit_property_consultant)
    TextView tv_visit_property_consultant;

    // 带看时间
    @ViewInject(R.id.tv_visit_guide_time)
    TextView tv_visit_guide_time;
    @ViewInject(R.id.ll_visit_guide_time)
    LinearLayout ll_visit_guide_time;
    // 照片信息
    File file;
    @ViewInject(R.id.gv_visit_project_news_edit_photo)
    MyGridView gv_visit_project_news_edit_photo;
    /**
     * Built in initView over project_news_edit_photo_list and urls themselves, so upload callbacks
     * only need notifyDataSetChanged after appending.
     */
    VisitPhotoAdapter project_news_edit_photo_adapter;

    @ViewInject(R.id.et_visit_project_news)
    EditText et_visit_project_news;
    @ViewInject(R.id.tv_project_news_edit_title)
    TextView tv_project_news_edit_title;
    @ViewInject(R.id.tv_project_news_edit_num)
    TextView tv_project_news_edit_num;
    @ViewInject(R.id.btn_visit_entry_sure)
    Button btn_visit_entry_sure;
    @ViewInject(R.id.sv_visit)
    ScrollView sv_visit;

    /**
     * Stays null until initData (type 3) or the first add-customer click creates it with a one-row
     * list.
     */
    VisitEntryCustomerAddAdapter customerAddAdapter = null;
    /**
     * Local paths of the photos shown in the grid; one is appended per successful upload, and its
     * size decides where the add cell sits.
     */
    List<String> project_news_edit_photo_list = new ArrayList<String>();
    /**
     * Server records of uploaded photos; confirmSubmit sends them as the attachment ids, or null
     * when none exist.
     */
    List<ImageUrl> urls = new ArrayList<ImageUrl>();// 已上传的图片
    /**
     * Items returned by the multi-image picker; uploadImageNum indexes the one currently
     * uploading.
     */
    List<ImageItem> imageItems;
    /**
     * Extra customer rows; created with a single empty row, then grown one row per add click up to
     * the limit in Onclick.
     */
    List<OtherCustomers> otherCustomers = null;
    /**
     * The record being filled in; read from the intent in onCreate and sent whole to
     * updateVisitEntry.
     */
    VisitEntry visitEntry;
    /**
     * Checked row in the consultant dialog, shared by its adapter and listeners; -1 means nothing
     * is checked, and showEditConsultant resets it each time the dialog opens.
     */
    private int selectedPosition = 0;// 已选中的栏目

    /**
     * Minute-precision format for the time label, while uploadSimpleDateFormat below adds seconds
     * for the value stored in visitEntry.
     */
    DateFormat sSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    DateFormat uploadSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Labels the picker's date column with month and day followed by 月 and 日; static, so every
     * instance shares one formatter.
     */
    public static final SimpleDateFormat mDateFormat = new SimpleDateFormat("MM月dd日", Locale.CHINA);

    /**
     * Screen type from TYPE_KET; 0 when the extra is missing.
     */
    int intentType;
    /**
     * Index into imageItems of the photo being uploaded; reset to 0 when a batch ends or fails.
     */
    int uploadImageNum;


    /**
     * Opens the screen as type 2, so the customer and project in visitEntry are shown as fixed.
     */
    public static void launchWithCustomer(Context context, VisitEntry visitEntry) {
        if (PatchProxy.proxy(new Object[]{context, visitEntry}, null, changeQuickRedirect,
                true, 4671, new Class[]{Context.class, VisitEntry.class},
                void.class).isSupported) {
            return;
        }
        Intent intent = new Intent(context, VisitEntryActivity.class);
        intent.putExtra(VISITENTRY_KET, visitEntry);
        intent.putExtra(TYPE_KET, TYPE_SEARCH_CUSTOM_VISIT);
        context.startActivity(intent);
    }

    /**
     * Opens the screen as type 3, so the project must be chosen and customers are typed into the
     * editable list.
     */
    public static void launchWithAgent(Context context, VisitEntry visitEntry) {
        if (PatchProxy.proxy(new Object[]{context, visitEntry}, null, changeQuickRedirect,
                true, 4672, new Class[]{Context.class, VisitEntry.class},
                void.class).isSupported) {
            return;
        }
        Intent intent = new Intent(context, VisitEntryActivity.class);
        intent.putExtra(VISITENTRY_KET, visitEntry);
        intent.putExtra(TYPE_KET, TYPE_SEARCH_AGENT_VISIT);
        context.startActivity(intent);
    }

    /**
     * Caps the scroll view to showNum rows by measuring row 0 and multiplying its height; for a 60
     * px row and showNum 7 the scroll view becomes 420 px tall. Rows of other heights are not
     * measured, and the adapter must hold at least one row because getView(0) is called.
     */
    public static void setScrollViewHeightBaseOnChildren(ListView listView, ScrollView scrollView, int showNum) {
        if (PatchProxy.proxy(new Object[]{listView, scrollView, new Integer(showNum)}, null,
                changeQuickRedirect, true, 4673,
                new Class[]{ListView.class, ScrollView.class, int.class},
                void.class).isSupported) {
            return;
        }
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();

        View listItem = listAdapter.getView(0, null, listView);

        // Both arguments are 0, which is MeasureSpec UNSPECIFIED with size 0, so the row reports
        // its natural height without a parent constraint.
        listItem.measure(0, 0);  //计算子项View 的宽高
        //使用子项View高度乘以显示项总数得到ListView的总高度值
        int totalHeight = listItem.getMeasuredHeight() * showNum;


        ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
        layoutParams.height = totalHeight;
        scrollView.setLayoutParams(layoutParams);
    }

    /**
     * Toggles the keyboard through the system input service instead of targeting a view; used when
     * a typed consultant name is rejected so the user can keep editing.
     */
    private static void showSoftInput(Context contextThemeWrapper) {
        if (PatchProxy.proxy(new Object[]{contextThemeWrapper}, null, changeQuickRedirect, true, 4674,
                new Class[]{Context.class},
                void.class).isSupported) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) contextThemeWrapper.getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(1000, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Hides the keyboard for the window that v belongs to, so v must be attached to get a window
     * token.
     */
    private static void hideSoftInput(Context context, View v) {
        if (PatchProxy.proxy(new Object[]{context, v}, null, changeQuickRedirect, true, 4675,
                new Class[]{Context.class, View.class},
                void.class).isSupported) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4676,
                new Class[]{Bundle.class},
                void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_entry);
        // Injection fills every @ViewInject field; any view access before this line would find
        // null.
        ViewUtils.inject(this);

        tv_header_text.setText("新建带看");
        mPresenter = new VisitEntryPresenter(this);
        // Both extras are read before initData and initView, because those methods branch on
        // intentType and read visitEntry.
        visitEntry = (VisitEntry) getIntent().getSerializableExtra(VISITENTRY_KET);
        intentType = getIntent().getIntExtra(TYPE_KET, 0);
        initData();
        initView();
    }

    private void initData() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 4677,
                new Class[]{},
                void.class).isSupported) {
            return;
        }

        // A type of 0 means TYPE_KET was absent, so the screen is asked to close.
        if (intentType == 0) {//传的值为0 直接关闭
            finish();
        }
        // Types 1 and 2 carry the customer in visitEntry, so it is shown read-only and the project
        // row is made unclickable to keep the project from the entry.
        if (intentType == TYPE_ENTRY_VISIT || intentType == TYPE_SEARCH_CUSTOM_VISIT) {
            // 新增客户填写信息
            ll_visit_customer_view.setVisibility(View.VISIBLE);

            tv_visit_customer_name.setText(visitEntry.getCustomerName());
            tv_visit_customer_contact.setText(visitEntry.getCustomerPhone());
            ll_visit_project_name.setClickable(false);
        } else if (intentType == TYPE_SEARCH_AGENT_VISIT) {
            // 通过中介信息查-新建带看
            ll_visit_customer_view.setVisibility(View.GONE);

            tv_visit_project_name.setText("请选择");
            ll_visit_project_name.setClickable(true);
            iv_visit_project_choose_img.setVisibility(View.VISIBLE);
            // 可新增客户
            if (otherCustomers == null) {
                otherCustomers = new ArrayList<OtherCustomers>();
                OtherCustomers customer = new OtherCustomers();
                otherCustomers.add(customer);
                customerAddAdapter = new VisitEntryCustomerAddAdapter(otherCustomers, this, true);
                lv_visit_customer_add.setAdapter(customerAddAdapter);
            }
        }
    }

    /**
     * Fills the fixed fields from visitEntry and wires the photo grid and the remark counter; it
     * runs after initData and writes the entry's project name into the same label initData may
     * have set.
     */
    private void initView() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 4678,
                new Class[]{},
                void.class).isSupported) {
            return;
        }
        //项目名称
        tv_visit_project_name.setText(visitEntry.getProjectName());
        // 中介信息
        if (!TextUtils.isEmpty(visitEntry.getAgentName())) {
            et_visit_agent_name.setText(visitEntry.getAgentName());
            et_visit_agent_name.setFocusable(false);
            et_visit_agent_name.setCursorVisible(false);
        }
        if (!TextUtils.isEmpty(visitEntry.getAgentPhone())) {
            et_visit_agent_phone.setText(visitEntry.getAgentPhone());
            et_visit_agent_phone.setFocusable(false);
            et_visit_agent_phone.setCursorVisible(false);
        }
        // 带看图片
        project_news_edit_photo_adapter = new VisitPhotoAdapter(this, project_news_edit_photo_list, urls, 1);
        // At most 3 photos, which also sets how many the add cell may still request.
        project_news_edit_photo_adapter.setMax(3);
        gv_visit_project_news_edit_photo.setAdapter(project_news_edit_photo_adapter);
        gv_visit_project_news_edit_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) return;
                if (PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this,
                        changeQuickRedirect, false, 4699,
                        new Class[]{AdapterView.class, android.view.View.class, int.class, long.class},
                        void.class).isSupported) {
                    return;
                }
                int size = project_news_edit_photo_list.size();
                int max = project_news_edit_photo_adapter.getMax();
                // The cell just past the last photo is the add cell while fewer than max photos
                // exist; with 2 photos and max 3, tapping position 2 asks for 3 - 2 = 1 more
                // photo, and tapping 0 or 1 opens the preview.
                if (position == size && size < max) {
                    VisitEntryActivity.this.showPopupWindowPhoto(VisitEntryActivity.this, tv_header_text, max - size);
                } else {
                    // The preview gets every local path and starts at the tapped index.
                    String[] pics = project_news_edit_photo_list.toArray(new String[project_news_edit_photo_list.size()]);
                    VisitEntryActivity.this.enterPhotoDetailed(pics, position);
                }
            }
        });

        // 项目用户反映输入
        et_visit_project_news.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                if (PatchProxy.proxy(new Object[]{arg0}, this, changeQuickRedirect, false, 4704,
                        new Class[]{android.text.Editable.class},
                        void.class).isSupported) {
                    return;
                }
                // Text over 200 characters is cut to its first 200; pasting 230 characters leaves
                // 200 and a toast. The setText call re-enters this watcher with 200 characters,
                // which takes the else branch.
                if (arg0.length() > 200) {
                    String subStr = arg0.toString().substring(0, 200);
                    et_visit_project_news.setText(subStr);
                    ToastUtils.ToastView("备注信息不能超过200个字！", VisitEntryActivity.this);
                    tv_project_news_edit_num.setText("200/200");
                    // setText moves the cursor to the start, so it is put back at the end to keep
                    // typing in place.
                    et_visit_project_news.setSelection(et_visit_project_news.getText().toString().length());// 获取输入框的长度并使光标显示在输入框最后面
                } else {
                    // Counter shows the current length out of 200, such as 37/200.
                    tv_project_news_edit_num.setText(arg0.length() + "/200");
                }
            }
        });
    }

    /**
     * Opens ImagePagerActivity on the given local paths starting at position; the type and the
     * current time in seconds go along as extras for that screen.
     */
    public void enterPhotoDetailed(String[] pics, int position) {
        if (PatchProxy.proxy(new Object[]{pics, new Integer(position)}, this, changeQuickRedirect,
                false, 4679,
                new Class[]{String[].class, int.class},
                void.class).isSupported) {
            return;
        }
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra("image_urls", pics);
        intent.putExtra("image_index", position);
        intent.putExtra("type", 1);
        intent.putExtra("time", System.currentTimeMillis() / 1000);
        startActivity(intent);
    }

    /**
     * Single click handler bound by xUtils to six views and dispatched on the view id.
     */
    @OnClick({R.id.iv_header_back, R.id.ll_visit_customer_add, R.id.ll_visit_property_consultant, R.id.ll_visit_guide_time, R.id.btn_visit_entry_sure, R.id.ll_visit_project_name})
    public void Onclick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4680,
                new Class[]{android.view.View.class},
                void.class).isSupported) {
            return;
        }
        if (v.getId() == R.id.iv_header_back) {
            finish();
        } else if (v.getId() == R.id.ll_visit_customer_add) {
            // The keyboard is hidden before a row is added so the list change is not covered by
            // it.
            hideSoftInput(this, ll_visit_customer_add);
            // 新增客户
            if (otherCustomers == null) {// 点击新增
                otherCustomers = new ArrayList<OtherCustomers>();
                OtherCustomers customer = new OtherCustomers();
                otherCustomers.add(customer);
                // The adapter flag is true only for type 3, and the same rule is used when rows
                // are re-set below.
                if (intentType != TYPE_SEARCH_AGENT_VISIT) {
                    customerAddAdapter = new VisitEntryCustomerAddAdapter(otherCustomers, this, false);
                } else {
                    customerAddAdapter = new VisitEntryCustomerAddAdapter(otherCustomers, this, true);
                }
                lv_visit_customer_add.setAdapter(customerAddAdapter);
            } else {
                // Types 1 and 2 stop at 2 extra rows, since their customer is already shown above;
                // type 3 stops at 3 rows, counting the row initData creates. A click at the limit
                // only shows the toast.
                if (intentType != TYPE_SEARCH_AGENT_VISIT) {
                    if (otherCustomers.size() == 2) {
                        ToastUtils.ToastView("客户信息最多可添加3位!", this);
                        return;
                    }
                } else {
                    if (otherCustomers.size() == 3) {
                        ToastUtils.ToastView("客户信息最多可添加3位!", this);
                        return;
                    }
                }
                OtherCustomers customer = new OtherCustomers();
                otherCustomers.add(customer);
                if (intentType != TYPE_SEARCH_AGENT_VISIT) {
                    customerAddAdapter.reSetData(otherCustomers, false);
                } else {
                    customerAddAdapter.reSetData(otherCustomers, true);
                }
                sv_visit.requestFocus();
            }
        } else if (v.getId() == R.id.ll_visit_property_consultant) {
            // 置业顾问
            if (!TextUtils.isEmpty(visitEntry.getProjectId())) {
                mPresenter.getConsultantList(visitEntry.getProjectId());
            } else {
                ToastUtils.ToastView("请选择项目！", this);
            }
        } else if (v.getId() == R.id.ll_visit_guide_time) {
            // 带看时间
            TimePicker picker = new TimePicker.Builder(this,
                    56,
                    new TimePicker.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(TimePicker picker, Date date) {
                            if (PatchProxy.proxy(new Object[]{picker, date}, this,
                                    changeQuickRedirect, false, 4707,
                                    new Class[]{org.jaaksi.pickerview.picker.TimePicker.class, Date.class},
                                    void.class).isSupported) {
                                return;
                            }
                            // The upload form keeps seconds and the label drops them; the label
                            // text is also what confirmSubmit checks to see whether a time was
                            // picked.
                            visitEntry.setVisitTime(uploadSimpleDateFormat.format(date));
                            tv_visit_guide_time.setText(sSimpleDateFormat.format(date));
                        }
                    }).setInterceptor(new BasePicker.Interceptor() {

                @Override
                public void intercept(PickerView pickerView, LinearLayout.LayoutParams params) {
                    if (PatchProxy.proxy(new Object[]{pickerView, params}, this,
                            changeQuickRedirect, false, 4706,
                            new Class[]{PickerView.class, LinearLayout.LayoutParams.class},
                            void.class).isSupported) {
                        return;
                    }
                    // The tag holds the column's unit; the column with unit 32 gets weight 1.5 and
                    // the rest keep the weight they came with.
                    int type = (Integer) pickerView.getTag();
                    if (type == 32) {// 日期列加宽
                        params.weight = 1.5f;
                    }
                    pickerView.setLayoutParams(params);
                }
            }).setRangDate(System.currentTimeMillis() - 59L * 24L * 3600L * 1000L, System.currentTimeMillis()).setTimeMinuteOffset(10).setFormatter(new TimePicker.DefaultFormatter() {
                @Override
                public CharSequence format(TimePicker picker, int unit, int value, long milliseconds) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{picker, new Integer(unit), new Integer(value), new Long(milliseconds)}, this, changeQuickRedirect, false, 4705, new Class[]{TimePicker.class, int.class, int.class, long.class}, CharSequence.class);
                    if (proxyResult.isSupported) {
                        return (CharSequence) proxyResult.result;
                    }
                    // In the same unit-32 column, the day that DateUtil puts at offset 0 from now
                    // reads 今天 and other days use mDateFormat; other columns keep the default
                    // text.
                    if (unit == 32) {
                        if (DateUtil.getDayOffset(milliseconds, System.currentTimeMillis()) == 0) {
                            return "今天";
                        } else {
                            return mDateFormat.format(milliseconds);
                        }
                    } else {
                        return super.format(picker, unit, value, milliseconds);
                    }
                }
            }).create();
            picker.getTopBar().getTitleView().setText(R.string.select_visit_time);
            picker.setSelectedDate(System.currentTimeMillis());
            picker.show();
        } else if (v.getId() == R.id.btn_visit_entry_sure) {
            // Submission always goes through the confirmation dialog first.
            showConfirmDialog();

        } else if (v.getId() == R.id.ll_visit_project_name) {// 项目选择
            // The chosen project comes back in onActivityResult under request code 1006.
            Intent intent = new Intent(this, ProjectSingleChoseActivity.class);
            startActivityForResult(intent, 1006);
        }
    }

    /**
     * Two-button warning that a submitted visit can't be edited; confirmSubmit is called only from
     * its positive button.
     */
    private void showConfirmDialog() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 4681,
                new Class[]{},
                void.class).isSupported) {
            return;
        }
        final MyAlertDialog alertDialog = new MyAlertDialog(this);
        alertDialog.setTitle("温馨提醒");
        alertDialog.setMessage("带看提交后，无法重新编辑，请确认您填写的信息正确无误后，再提交~");
        // 确认提交
        alertDialog.setPositiveButton("确认提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4708,
                        new Class[]{android.view.View.class},
                        void.class).isSupported) {
                    return;
                }
                // The dialog closes before the checks run, so a failed check shows its toast on
                // the form and the user can press submit again.
                alertDialog.dismiss();
                confirmSubmit();
            }
        });
        alertDialog.setNegativeButton("我再检查下", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4709,
                        new Class[]{android.view.View.class},
                        void.class).isSupported) {
                    return;
                }
                alertDialog.dismiss();
            }
        });

    }

    //置业顾问
    @Override
    public void getConsultantListSuccess(ConsultantListEntity list, String projectId) {
        if (PatchProxy.proxy(new Object[]{list, projectId}, this, changeQuickRedirect, false, 4682,
                new Class[]{com.cydetec.anchang.entity.ConsultantListEntity.class, java.lang.String.class},
                void.class).isSupported) {
            return;
        }
        // The project id travels with the list because the dialog needs it for updateConsultant.
        List<ConsultantListEntity.DataBean> data = list.getData();
        showEditConsultant(data, projectId);
    }

    @Override
    public void getConsultantListFailure() {

    }

    /**
     * Dialog listing the project's consultants plus a final 其他 row tied to a free-text name; the
     * choice is sent through updateConsultant and stored by getUpdateConsultantSuccess.
     */
    private void showEditConsultant(final List<ConsultantListEntity.DataBean> consultantList, final String id) {
        if (PatchProxy.proxy(new Object[]{consultantList, id}, this, changeQuickRedirect, false, 4683,
                new Class[]{java.util.List.class, java.lang.String.class},
                void.class).isSupported) {
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.popup_edit_consultant1, null);

        Button btn_confirm = (Button) ViewHolder.get(view, R.id.bt_confirm);

        Button btn_cancel = (Button) ViewHolder.get(view, R.id.bt_cancel);

        final EditText et_name = (EditText) ViewHolder.get(view, R.id.et_consultant_name);

        final ListView lv_consultant_selected = (ListView) ViewHolder.get(view, R.id.lv_consultant_selected);

        final ScrollView scrollView = (ScrollView) ViewHolder.get(view, R.id.scrollview);
        // One row per consultant plus the 其他 row; 3 consultants give listSize 4 with 其他 at
        // position 3, and a null or empty list gives a single 其他 row.
        final int listSize = consultantList != null && consultantList.size() > 0 ? consultantList.size() + 1 : 1;

        // With no consultants the 其他 row is checked at once; otherwise nothing is checked until
        // the user chooses.
        if (consultantList == null || consultantList.size() <= 0) {
            selectedPosition = 0;
        } else {
            selectedPosition = -1;
        }
        final BaseAdapter mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return listSize;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, 4710, new Class[]{int.class, android.view.View.class, android.view.ViewGroup.class}, android.view.View.class);
                if (proxyResult.isSupported) {
                    return (View) proxyResult.result;
                }
                if (convertView == null) {
                    convertView = LayoutInflater.from(VisitEntryActivity.this).inflate(R.layout.item_consultant_selected, parent, false);
                }

                RadioButton radio = (RadioButton) ViewHolder.get(convertView, R.id.rb_consultant);

                // Check state is recomputed from selectedPosition on every bind, so
                // notifyDataSetChanged is how a new choice becomes visible.
                if (selectedPosition == position) {
                    radio.setChecked(true);
                } else {
                    radio.setChecked(false);
                }
                //最后一个为编辑条目,单独处理
                if (position == listSize - 1) {
                    radio.setText("其他");
                } else {
                    radio.setText(consultantList.get(position).getUser_name());
                }
                return convertView;
            }
        };

        lv_consultant_selected.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) return;
                if (PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 4711, new Class[]{android.widget.AdapterView.class, android.view.View.class, int.class, long.class}, void.class).isSupported) {
                    return;
                }
                // Set before the name is cleared: clearing fires afterTextChanged with empty text,
                // which leaves this value as chosen.
                selectedPosition = position;
                //非最后一个条目

                if (position != listSize - 1) {
                    hideSoftInput(VisitEntryActivity.this, et_name);
                    et_name.setText("");
                    et_name.clearFocus();
                } else {
                    // Choosing 其他 moves focus to the name field so the name can be typed straight
                    // away.
                    et_name.requestFocus();
                }

                mAdapter.notifyDataSetChanged();

            }
        });

        lv_consultant_selected.setAdapter(mAdapter);

        // Queued so the height fix runs after this method returns and the list has its adapter;
        // only lists over 7 rows are capped.
        lv_consultant_selected.post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4700, new Class[0], void.class).isSupported) {
                    return;
                }
                if (mAdapter.getCount() > 7) {
                    setScrollViewHeightBaseOnChildren(lv_consultant_selected, scrollView, 7);
                }
            }
        });

        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 4701, new Class[]{android.text.Editable.class}, void.class).isSupported) {
                    return;
                }
                // Typing a name checks the 其他 row by itself and scrolls to it; empty text changes
                // nothing.
                if (!TextUtils.isEmpty(s.toString())) {
                    if (selectedPosition != listSize - 1) {
                        selectedPosition = listSize - 1;
                        mAdapter.notifyDataSetChanged();
                        lv_consultant_selected.smoothScrollToPosition(selectedPosition);
                    }
                }
            }
        });
        // 设置属性
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        // A dialog shown on a finishing activity can fail with a window error, so it is skipped
        // then.
        if (!this.isFinishing()) {
            dialog.show();
        }

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4702, new Class[]{android.view.View.class}, void.class).isSupported) {
                    return;
                }

                //selectedPosition 须在列表范围内
                if (selectedPosition < 0 || selectedPosition >= listSize) {
                    ToastUtils.ToastView("请选择或填写置业顾问姓名", VisitEntryActivity.this);
                    return;
                }

                //点中最后一个 修改
                String name;
                if (selectedPosition == listSize - 1) {
                    name = et_name.getText().toString();
                    // Names over 15 characters keep the dialog open and bring the keyboard back
                    // for editing.
                    if (name.length() > 15) {
                        ToastUtils.ToastView("置业顾问姓名不能超过15个字", VisitEntryActivity.this);
                        showSoftInput(VisitEntryActivity.this);
                        return;
                    }
                    // A typed name has no user id, so null is sent and later stored as the
                    // consultant id.
                    mPresenter.updateConsultant(id, name, null);
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } else {
                    // A listed consultant sends both its name and its id as a string.
                    name = consultantList.get(selectedPosition).getUser_name();
                    String userIds = String.valueOf(consultantList.get(selectedPosition).getId());
                    mPresenter.updateConsultant(id, name, userIds);
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4703, new Class[]{android.view.View.class}, void.class).isSupported) {
                    return;
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Runs the form checks in order and calls updateVisitEntry only when all pass; each failure
     * shows one toast and returns. The customer list is written into visitEntry before the first
     * check, so it is updated even when a later check fails.
     */
    private void confirmSubmit() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 4684,
                new Class[]{},
                void.class).isSupported) {
            return;
        }

        // 客户信息
        if ((otherCustomers == null) || (customerAddAdapter.getOtherCustomers() == null) || (customerAddAdapter.getOtherCustomers().size() == 0)) {
            visitEntry.setCustomerList(null);
        } else {
            visitEntry.setCustomerList(customerAddAdapter.getOtherCustomers());
        }

        // 带看时间
        if (tv_visit_guide_time.getText().toString().equals("请选择")) {
            ToastUtils.ToastView("请选择带看时间！", this);
            return;
        }
        // 项目用户反映
        if (!TextUtils.isEmpty(et_visit_project_news.getText().toString())) {
            if (et_visit_project_news.getText().toString().length() < 5) {
                ToastUtils.ToastView("备注不能少于5个字！", this);
                return;
            }
            if (et_visit_project_news.getText().toString().length() > 200) {
                ToastUtils.ToastView("备注信息不能超过200个字！", this);
                return;
            }
            visitEntry.setContent(et_visit_project_news.getText().toString());
        }
        // 照片内容
        if (urls.isEmpty()) {
            visitEntry.setAttachmentIds(null);
        } else {
            visitEntry.setAttachmentIds(urls);
        }
        // Type 3 needs a name and phone in the first row, the one initData always creates.
        if (intentType == TYPE_SEARCH_AGENT_VISIT &&
                (TextUtils.isEmpty(((OtherCustomers) customerAddAdapter.getOtherCustomers().get(0)).getName()) || TextUtils.isEmpty(((OtherCustomers) customerAddAdapter.getOtherCustomers().get(0)).
                        getPhone()))) {
            ToastUtils.ToastView("请填入客户信息！", this);
            return;
        }
        // 客户手机适配性
        if (customerAddAdapter != null && !customerAddAdapter.isEmpty()) {
            if (!judgePhone()) {
                ToastUtils.ToastView("请填写正确的手机号！", this);
                return;
            }
        }
        mPresenter.updateVisitEntry(visitEntry);

    }

    // 置业顾问更新

    @Override
    public void getUpdateConsultantSuccess(String name, String userIds) {
        if (PatchProxy.proxy(new Object[]{name, userIds}, this, changeQuickRedirect, false, 4685,
                new Class[]{java.lang.String.class, java.lang.String.class},
                void.class).isSupported) {
            return;
        }
        visitEntry.setConsultantId(userIds);
        visitEntry.setConsultantName(name);
        tv_visit_property_consultant.setText(name);
    }

    @Override
    public void getUpdateConsultantFailure() {
    }


    // 更新带看信息
    @Override
    public void updateVisitEntrySuccess(String showTab) {
        if (PatchProxy.proxy(new Object[]{showTab}, this, changeQuickRedirect, false, 4686,
                new Class[]{java.lang.String.class},
                void.class).isSupported) {
            return;
        }
        ToastUtils.ToastView("已成功录入带看！", this);
        Intent intent = new Intent(this, MainActivity2.class);
        intent.putExtra("project_id", visitEntry.getProjectId());
        intent.putExtra("module", "visited");
        intent.putExtra("status_position", 1);
        startActivity(intent);
    }

    @Override
    public void updateVisitEntryFailure() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 4687,
                new Class[]{},
                void.class).isSupported) {
            return;
        }
        ToastUtils.ToastView("录入带看失败！", this);
    }

    // 照片

    @Override
    public void updateLoadImageSuccess(String path, String imgUrl, int requestCode) {
        if (PatchProxy.proxy(new Object[]{path, imgUrl, new Integer(requestCode)}, this, changeQuickRedirect, false, 4688, new Class[]{java.lang.String.class, java.lang.String.class, int.class}, void.class).isSupported) {
            return;
        }
        Gson gson = new Gson();
        ImageUrl imageUrl = gson.fromJson(imgUrl, ImageUrl.class);
        if (imageUrl != null && !urls.contains(imageUrl.getId())) {
            urls.add(imageUrl);
        }
        project_news_edit_photo_list.add(path);
        project_news_edit_photo_adapter.notifyDataSetChanged();
    }

    @Override
    public void updateLoadImageFailure() {

    }

    //图片多选
    @Override
    public void updateLoadMultipleImageSuccess(String path, String imgUrl, int requestCode, boolean isLastImg) {
        // Photos from one multi-pick are uploaded one at a time. Each success adds its path, then
        // starts the next item unless this one was flagged last. For three picked images the calls
        // go: item 0 (last=false), item 1 (false), item 2 (true). The last success resets
        // uploadImageNum to 0 and empties imageItems, and a failure resets uploadImageNum, so the
        // next pick counts from zero again.
        if (PatchProxy.proxy(new Object[]{path, imgUrl, new Integer(requestCode), new Byte(isLastImg ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4689, new Class[]{java.lang.String.class, java.lang.String.class, int.class, boolean.class}, void.class).isSupported) {
            return;
        }
        Gson gson = new Gson();
        ImageUrl imageUrl = gson.fromJson(imgUrl, ImageUrl.class);
        if (imageUrl != null && !urls.contains(imageUrl.getId())) {
            urls.add(imageUrl);
        }
        project_news_edit_photo_list.add(path);
        if (isLastImg) {
            uploadImageNum = 0;
            imageItems = new ArrayList<>();
            project_news_edit_photo_adapter.notifyDataSetChanged();
        } else {
            uploadImageNum++;
            // Stops when the index has passed the picked items, so no upload is started beyond the
            // list.
            if (uploadImageNum >= imageItems.size()) {
                return;
            }
            // The next upload is flagged last only when it is the final index; with 3 items, index
            // 1 is sent with false and index 2 with true.
            if (uploadImageNum < imageItems.size() - 1) {
                mPresenter.updateLoadMultipleImage(imageItems.get(uploadImageNum).getImagePath(), requestCode, false);
            } else {
                mPresenter.updateLoadMultipleImage(imageItems.get(uploadImageNum).getImagePath(), requestCode, true);
            }
        }
    }

    @Override
    public void updateLoadMultipleImageFailure() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 4690,
                new Class[]{},
                void.class).isSupported) {
            return;
        }
        // Only the index is reset; items after the failed one are not uploaded, and the grid is
        // refreshed only when it already shows photos.
        uploadImageNum = 0;
        if (!project_news_edit_photo_list.isEmpty()) {
            project_news_edit_photo_adapter.notifyDataSetChanged();
        }
    }

    // 弹框展示
    @Override
    public void showToast(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 4691,
                new Class[]{java.lang.String.class},
                void.class).isSupported) {
            return;
        }
        ToastUtils.ToastView(text, this);
    }

    @Override
    public void getVisitListFailure() {

    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 4692,
                new Class[]{},
                void.class).isSupported) {
            return;
        }
        // The progress dialog is created on first use and not shown while the activity is
        // finishing.
        if (progressbar == null) {
            setProgressbar();
        }
        if (!this.isFinishing()) {
            progressbar.show();
        }
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 4693,
                new Class[]{},
                void.class).isSupported) {
            return;
        }
        if (progressbar != null) {
            progressbar.dismiss();
        }
    }

    @Override
    public void error(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 4694,
                new Class[]{java.lang.String.class},
                void.class).isSupported) {
            return;
        }
        ToastUtils.ToastView(text, this);
    }

    @Override
    public void exit() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 4695,
                new Class[]{},
                void.class).isSupported) {
            return;
        }
        JsonUtil.showExitDialog(this);
    }

    @Override
    public void setPresenter(VisitActivityContract.Presenter presenter) {

    }


    // 判断电话号码
    private boolean judgePhone() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 4696,
                new Class[]{},
                boolean.class);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        List<OtherCustomers> list = customerAddAdapter.getOtherCustomers();
        for (OtherCustomers customer : list) {
            if (customer.getPhone() != null) {
                if (customer.getPhone().length() != 11) {
                    return false;
                }
            }
        }
        return true;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 4697, new Class[]{int.class, int.class, android.content.Intent.class}, void.class).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Camera result: a missing or zero-length file means no photo was written, so nothing is
        // uploaded.
        if (requestCode == CONSULT_DOC_CAMERA) {
            if (file == null) {
                return;
            }
            if (new File(file.getPath()).length() == 0) {
                return;
            }
            // The grid is refreshed, the single-image upload is started, and the path is handed to
            // updatePhoto, in that order.
            project_news_edit_photo_adapter.notifyDataSetChanged();
            mPresenter.updateLoadImage(file.getPath(), requestCode);
            updatePhoto(file.getPath());
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    // The picker's data list starts a chained upload at item 0, flagged last when
                    // only one item was picked; later items are started from
                    // updateLoadMultipleImageSuccess.
                    imageItems = (List<ImageItem>) bundle.getSerializable("data");
                    mPresenter.updateLoadMultipleImage(imageItems.get(0).getImagePath(), requestCode, imageItems.size() == 1 ? true : false);
                }
            }
        } else if (requestCode == 1006) {// 项目选择
            // A null result means the picker returned without a project, so the current one is
            // kept.
            if (data == null) {
                return;
            }
            Project project = (Project) data.getSerializableExtra("project");
            tv_visit_project_name.setText(project.getProjectName());
            // Storing the project id is what lets the consultant row fetch a list afterwards.
            visitEntry.setProjectId(project.getId());
        }
    }

    @Override
    public void getCamera() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 4698,
                new Class[]{},
                void.class).isSupported) {
            return;
        }
        // The file is named from the current time in seconds and placed in the external storage
        // root. The camera writes to it through EXTRA_OUTPUT, and onActivityResult reads it back
        // under request CONSULT_DOC_CAMERA.
        file = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() / 1000 + ".jpg");// 创建照片保存路径
        Uri photoPath = Uri.fromFile(file);
        Intent intentImage = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intentImage.putExtra(MediaStore.EXTRA_OUTPUT, photoPath);
        startActivityForResult(intentImage, CONSULT_DOC_CAMERA);
    }


}
