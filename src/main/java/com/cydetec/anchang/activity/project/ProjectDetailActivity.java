/*
 * Shows the detail screen for one real-estate project. onCreate reads the project id and name from
 * the launching Intent, which startProjectDetailActivity fills. It then binds the @ViewInject
 * fields, builds the news and special-house adapters, and calls setdata. setdata fetches the
 * project through ApiClient; its success callback fills every section (images, tags, prices, news,
 * special houses, sale figures, house types) and hides the sections whose data is empty. The news
 * and houses lists are shared between the adapters and setdata, so the adapters must exist before
 * the first response arrives. A FirstEvent with the refresh message reruns setdata, and every
 * method first offers itself to the Robust PatchProxy hook and returns early when a patch handles
 * it.
 */
package com.cydetec.anchang.activity.project;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.torneza.newlink.libcore.config.UriConfig;
import com.cydetec.anchang.MyApplication;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseActivity;
import com.cydetec.anchang.activity.browser.BrowserActivity;
import com.cydetec.anchang.activity.project.projectInfoUpdate.ProjectInfoUpdateActivity;
import com.cydetec.anchang.activity.project.projectMarketingControl.ProjectMarketingControlActivity;
import com.cydetec.anchang.activity.project.projectMarketingDataBase.ProjectMarketingDatabaseActivity;
import com.cydetec.anchang.activity.project.projectNews.ProjectNewsDetailActivity;
import com.cydetec.anchang.activity.project.projectNews.ProjectNewsEditActivity;
import com.cydetec.anchang.activity.project.projectNews.ProjectNewsListActivity;
import com.cydetec.anchang.activity.project.projectPreferntial.ProjectPreferentialActivity;
import com.cydetec.anchang.activity.project.projectPreferntial.ProjectPreferentialDownActivity;
import com.cydetec.anchang.adapter.ProjectDetailHousesAdapter;
import com.cydetec.anchang.adapter.ProjectDetailNewsAdapter;
import com.cydetec.anchang.api.ApiClient;
import com.cydetec.anchang.entity.Attatchment;
import com.cydetec.anchang.entity.House;
import com.cydetec.anchang.entity.HouseList;
import com.cydetec.anchang.entity.Project;
import com.cydetec.anchang.entity.ProjectEntity;
import com.cydetec.anchang.entity.PropertyTagEntity;
import com.cydetec.anchang.entity.TagEntity;
import com.cydetec.anchang.event.FirstEvent;
import com.cydetec.anchang.photo.ImagePagerActivity;
import com.cydetec.anchang.util.DensityUtils;
import com.cydetec.anchang.util.JsonUtil;
import com.cydetec.anchang.util.TagUtils;
import com.cydetec.anchang.util.ToastUtils;
import com.cydetec.anchang.view.MyGridView;
import com.cydetec.anchang.view.MyListView;
import com.cydetec.anchang.view.XCFlowLayout;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目详情
 */
public class ProjectDetailActivity extends BaseActivity {
    /**
     * Request codes passed to startActivityForResult: 1 for the news list, 2 for news editing and
     * 3 for the building statistics screen. The special-house edit in setadapter also passes 1.
     */
    public static final int PROJECTNEWSLISTACTIVITY = 1; // 新闻列表请求码
    public static final int PROJECTNEWSEDITACTIVITY = 2; // 新闻编辑请求码
    public static final int PROJECTCOUNTACTIVITY = 3; // 楼盘统计请求码

    /**
     * Static redirect slot read by every PatchProxy.proxy guard in this class. When it holds a
     * patch that reports a method as supported, that method returns at once without running its
     * own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The view fields below are filled by ViewUtils.inject(this) in onCreate from the matching
     * layout ids. They stay null until both setContentView and inject have run.
     */
    @ViewInject(R.id.scrollview_activity_project_detail)
    View scrollview_activity_project_detail;
    @ViewInject(R.id.llTagLayout)
    LinearLayout llTagLayout;
    @ViewInject(R.id.tv_header_text)
    TextView tv_header_text;
    @ViewInject(R.id.header_submit)
    TextView header_submit;
    @ViewInject(R.id.iv_activity_project_image)
    ImageView iv_activity_project_image;
    @ViewInject(R.id.tv_activity_project_name)
    TextView tv_activity_project_name;
    @ViewInject(R.id.tv_activity_project_is_top)
    TextView tv_activity_project_is_top;
    @ViewInject(R.id.tv_activity_project_is_top2)
    TextView tv_activity_project_is_top2;
    @ViewInject(R.id.tv_activity_project_address)
    TextView tv_activity_project_address;
    @ViewInject(R.id.tv_activity_project_discount_info)
    TextView tv_activity_project_discount_info;
    @ViewInject(R.id.layout_activity_project_address)
    View layout_activity_project_address;
    @ViewInject(R.id.layout_activity_project_discount_info)
    View layout_activity_project_discount_info;
    @ViewInject(R.id.tv_activity_project_image)
    TextView tv_activity_project_image;
    @ViewInject(R.id.tv_activity_project_news_title_count)
    TextView tv_activity_project_news_title_count;

    @ViewInject(R.id.list_activity_project_news)
    MyListView list_activity_project_news;

    @ViewInject(R.id.list_activity_project_houses)
    MyListView list_activity_project_houses;
    @ViewInject(R.id.tv_activity_project_houses_count)
    TextView tv_activity_project_houses_count;

    @ViewInject(R.id.flow_activity_project_label)
    XCFlowLayout flow_activity_project_label;

    @ViewInject(R.id.tv_activity_project_detail_customer_rule)
    TextView tv_activity_project_detail_customer_rule;
    @ViewInject(R.id.tv_activity_project_detail_slogan)
    TextView tv_activity_project_detail_slogan;

    /**
     * Section containers that setdata toggles: each is hidden when its data is empty and shown
     * otherwise. The 5 and 7 layouts are also click targets handled in onClick.
     */
    @ViewInject(R.id.layout_activity_project_5_layout)
    View layout_activity_project_5_layout;
    @ViewInject(R.id.layout_activity_project_7_layout)
    View layout_activity_project_7_layout;
    @ViewInject(R.id.layout_activity_project_news_title)
    View layout_activity_project_news_title;
    @ViewInject(R.id.layout_activity_project_news_title_layout)
    View layout_activity_project_news_title_layout;
    /**
     * Wrapper of the special-house section; setdata hides it first and shows it only when the
     * special-house data has a nonzero count.
     */
    @ViewInject(R.id.layout_activity_project_4_all)
    View layout_activity_project_4_all;
    @ViewInject(R.id.tv_invalid_count)
    TextView tv_invalid_count;
    @ViewInject(R.id.tv_activity_project_avgprice)
    TextView tv_activity_project_avgprice;
    @ViewInject(R.id.tv_activity_project_price)
    TextView tv_activity_project_price;

    /**
     * setdata clears this container and refills it with one inflated row per house-type entry on
     * every successful load.
     */
    @ViewInject(R.id.layout_activity_project_house_type)
    LinearLayout layout_activity_project_house_type;
    /**
     * Holds the sale-figure rows added by setitem_sell_build. It is cleared at the start of each
     * load so a refresh does not duplicate rows.
     */
    @ViewInject(R.id.layout_activity_project_10_layout2)
    LinearLayout layout_activity_project_10_layout2;

    @ViewInject(R.id.layout_activity_project_cooperation_time)
    View layout_activity_project_cooperation_time;
    @ViewInject(R.id.layout_activity_project_tianyan)
    View layout_activity_project_tianyan;
    @ViewInject(R.id.tv_activity_project_cooperation_time)
    TextView tv_activity_project_cooperation_time;

    @ViewInject(R.id.tv_activity_project_file)
    TextView tv_activity_project_file;

    /**
     * Outer wrapper of the sale-figure rows; shown only when at least one figure was added during
     * the current load.
     */
    @ViewInject(R.id.layout_activity_project_10_layout)
    LinearLayout layout_activity_project_10_layout;
    /**
     * House-type section wrapper; hidden when the frames array is null or empty and shown
     * otherwise.
     */
    @ViewInject(R.id.layout_activity_project_8_layout)
    View layout_activity_project_8_layout;
    @ViewInject(R.id.layout_activity_project_8)
    View layout_activity_project_8;
    @ViewInject(R.id.tv_activity_project_8_1)
    TextView tv_activity_project_8_1;


    /**
     * Hidden by every successful setdata load.
     */
    @ViewInject(R.id.view_activity_project_count)
    View view_activity_project_count;
    @ViewInject(R.id.gv_activity_project_count)
    MyGridView gv_activity_project_count;


    List<View> list = new ArrayList<>();
    /**
     * Latest project from a successful load. It stays null until the first successful response and
     * is read later by several onClick cases.
     */
    Project project;

    /**
     * Project id taken from the launching Intent. It is sent with the detail request and forwarded
     * to most screens opened from here.
     */
    String projectId;
    /**
     * Header title from the Intent; it is applied only when non-empty, otherwise the layout's own
     * header text stays.
     */
    String name;
    /**
     * Raw statistics string copied from the project on each load and handed unchanged to
     * ProjectCountActivity.
     */
    String statistics_str;
    /**
     * Indexed by house-type row position: row i opens the pager at index i of this list. An entry
     * is added for every row: its URL when frame_image parses as a JSON object, otherwise an empty
     * string, so rows line up with their indices.
     */
    ArrayList<String> frame_image_urls = new ArrayList<>();

    /**
     * Project gallery parsed from projectImages. It is reset to null on each load and left null
     * when the value is not a JSON array, which the gallery click treats as nothing to show.
     */
    List<Attatchment> attatchments_projectimages;

    // 新闻列表数据
    List<String> news = new ArrayList<String>();
    /**
     * Adapter over the news list. It is created in setadapter before any load, so setdata can call
     * notifyDataSetChanged on it.
     */
    ProjectDetailNewsAdapter projectDetailNewsAdapter;

    // 特价房列表数据
    List<House> houses = new ArrayList<House>();
    /**
     * Adapter over the houses list; created in setadapter for the same reason as the news adapter.
     */
    ProjectDetailHousesAdapter projectDetailHousesAdapter;

    TextView textView;
    private static final String PROJECT_NAME = "projectName";
    private static final String PROJECT_ID = "projectId";

    /**
     * Frame animation read from ivKongkanAnim's background after anim_kongkan_manager is set
     * there; it is started once in onCreate.
     */
    AnimationDrawable animationDrawable;
    @ViewInject(R.id.iv_kongkan_anim)
    ImageView ivKongkanAnim;

    @ViewInject(R.id.header_right_affirm)
    ImageView header_right_affirm;

    /**
     * Builds an explicit Intent to this screen carrying projectId and projectName under the same
     * keys onCreate reads, then starts it from the given context.
     */
    public static void startProjectDetailActivity(Context context, String projectId, String projectName) {
        // When a Robust patch reports this method as supported, the patch has already done the
        // work and the original body is skipped; the same guard opens each method below.
        if (PatchProxy.proxy(new Object[]{context, projectId, projectName}, null, changeQuickRedirect, true, 3714,
                new Class[]{Context.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(context, ProjectDetailActivity.class);
        intent.putExtra(PROJECT_ID, projectId);
        intent.putExtra(PROJECT_NAME, projectName);
        context.startActivity(intent);
    }

    /**
     * One handler for all fifteen listed view ids, each of which has its own case; ViewUtils wires
     * these ids to this method during inject. A fresh Intent is built per click, and each case
     * sets the target screen and extras.
     */
    @OnClick({R.id.tv_activity_project_edit_control_market, R.id.btn_more_1, R.id.btn_sell_add, R.id.layout_activity_project_7_layout, R.id.btn_special_price_room,
            R.id.layout_activity_project_discount_info, R.id.layout_activity_project_5_layout, R.id.btn_news_add,
            R.id.layout_activity_project_news_title, R.id.layout_activity_project_tianyan, R.id.tv_activity_project_edit_preferential,
            R.id.layout_activity_project_file, R.id.layout_activity_project_4, R.id.rl_kongkan_manager, R.id.layout_activity_project_count})
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3715, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Shared by every case except the kongkan case, which replaces it with an Intent bound to
        // BrowserActivity.
        Intent in = new Intent();
        switch (view.getId()) {
            case R.id.btn_more_1:// 信息更新
                in.setClass(ProjectDetailActivity.this, ProjectInfoUpdateActivity.class);
                in.putExtra("title", "信息更新");
                in.putExtra(PROJECT_ID, projectId);
                startActivity(in);
                break;
            case R.id.tv_activity_project_edit_preferential:
                in.setClass(ProjectDetailActivity.this, ProjectPreferentialActivity.class);
                in.putExtra(PROJECT_ID, projectId);
                startActivity(in);
                break;
            case R.id.layout_activity_project_discount_info:
                // Opens the discount detail only when the project carries a real discount id. An
                // empty id or "0" means none, so the click is ignored. This case reads project, so
                // it depends on a completed load.
                if (!TextUtils.isEmpty(project.getDiscount_id()) && !project.getDiscount_id().equals("0")
                ) {
                    in.setClass(ProjectDetailActivity.this, ProjectPreferentialDownActivity.class);
                    in.putExtra(PROJECT_ID, projectId);
                    in.putExtra("discountId", project.getDiscount_id());
                    startActivity(in);
                }
                break;
            case R.id.tv_activity_project_edit_control_market:
                in.setClass(ProjectDetailActivity.this, ProjectMarketingControlActivity.class);
                in.putExtra(PROJECT_ID, projectId);
                startActivity(in);
                break;
            // The add button opens the sell screen with isEditable "1", marking it editable.
            case R.id.btn_sell_add:
                in.setClass(ProjectDetailActivity.this, ProjectSellActivity.class);
                in.putExtra(PROJECT_ID, projectId);
                in.putExtra("isEditable", "1");
                startActivity(in);
                break;
            // Tapping the slogan row opens the default sell screen with isEditable "0".
            case R.id.layout_activity_project_7_layout:
                in.setClass(ProjectDetailActivity.this, ProjectSellDefaultActivity.class);
                in.putExtra(PROJECT_ID, projectId);
                in.putExtra("isEditable", "0");
                startActivity(in);
                break;
            case R.id.btn_special_price_room:// 特价房
                in.setClass(ProjectDetailActivity.this, ProjectHouseEditActivity.class);
                in.putExtra("title", "添加特价房");
                in.putExtra(PROJECT_ID, projectId);
                startActivity(in);
                break;
            case R.id.layout_activity_project_5_layout:// 项目规定
                in.setClass(ProjectDetailActivity.this, ProjectRuleActivity.class);
                in.putExtra(PROJECT_ID, projectId);
                startActivity(in);
                break;
            case R.id.rl_kongkan_manager://空看管理
                // Builds the page address from a test or production base chosen by
                // UriConfig.isDebug(), plus the agent_id property from MyApplication and projectId
                // as query values. For example, agent 7 and project 42 end in
                // visitAloneDetail?agent_id=7&project_id=42.
                String url = String.format("%svisitAloneDetail?agent_id=%s&project_id=%s", UriConfig.isDebug() ? "http://test.portal.example/" : "https://portal.example/", MyApplication.getInstance().getProperty("agent_id"), projectId);
                in = new Intent(this, BrowserActivity.class);
                in.putExtra("url", url);
                in.putExtra("title", "空看管理");
                startActivity(in);
                break;
            case R.id.btn_news_add:// 添加新闻
                in.setClass(ProjectDetailActivity.this, ProjectNewsEditActivity.class);
                in.putExtra(PROJECT_ID, projectId);
                // Started for a result with request code 2 (PROJECTNEWSEDITACTIVITY).
                startActivityForResult(in, PROJECTNEWSEDITACTIVITY);
                break;
            case R.id.layout_activity_project_news_title:// 新闻列表
                in.setClass(ProjectDetailActivity.this, ProjectNewsListActivity.class);
                in.putExtra(PROJECT_ID, projectId);
                // Passes the loaded project's name, not the Intent's name field, so this case
                // needs a completed load.
                in.putExtra("projectName", project.getProjectName());
                startActivityForResult(in, PROJECTNEWSLISTACTIVITY);
                break;
            case R.id.layout_activity_project_tianyan:// 天眼
                in.setClass(ProjectDetailActivity.this, BrowserActivity.class);
                // Loads the project's eyes_url in the browser; iseyes is passed as the string "1",
                // not a boolean.
                in.putExtra("url", project.getEyes_url());
                in.putExtra("iseyes", "1");
                startActivity(in);
                break;
            case R.id.layout_activity_project_file:
                in.setClass(ProjectDetailActivity.this, ProjectMarketingDatabaseActivity.class);
                in.putExtra(PROJECT_ID, projectId);
                startActivity(in);
                break;
            case R.id.layout_activity_project_4:// 特价房列表
                in.setClass(ProjectDetailActivity.this, ProjectHouseListActivity.class);
                in.putExtra(PROJECT_ID, projectId);
                startActivity(in);
                break;
            case R.id.layout_activity_project_count:// 楼栋统计
                in.setClass(ProjectDetailActivity.this, ProjectCountActivity.class);
                // Passes the statistics string saved by the last load instead of projectId; both
                // extras come from the loaded project.
                in.putExtra("projectName", project.getProjectName());
                in.putExtra("statistics_str", statistics_str);
                startActivityForResult(in, PROJECTCOUNTACTIVITY);
                break;
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3716, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Unregistering pairs with the register call in onCreate, so no refresh event reaches a
        // destroyed activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3717, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // Registers before super.onCreate so FirstEvent refreshes can arrive; the matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        // Screen code kept in the inherited uicode field.
        uicode = "project/detail";
        name = getIntent().getStringExtra(PROJECT_NAME);
        projectId = getIntent().getStringExtra(PROJECT_ID);
        // setContentView must come before ViewUtils.inject, because inject looks up the
        // @ViewInject ids in the inflated layout.
        setContentView(R.layout.activity_project_detail);
        ViewUtils.inject(this);
        // The drawable has to be set as the background first; getBackground then returns it as the
        // AnimationDrawable that start() runs.
        ivKongkanAnim.setBackgroundResource(R.drawable.anim_kongkan_manager);
        animationDrawable = (AnimationDrawable) ivKongkanAnim.getBackground();
        animationDrawable.start();
        if (!TextUtils.isEmpty(name)) {
            tv_header_text.setText(name);
        }
        header_right_affirm.setVisibility(View.GONE);
        // setadapter runs before setdata because the success callback calls notifyDataSetChanged
        // on both adapters.
        setadapter();
        setdata();
    }

    /**
     * Runs for every posted FirstEvent, and only the exact refresh message reloads the screen.
     * With EventBus's default thread mode, the handler runs on whichever thread posts the event.
     */
    @Subscribe
    public void onEventMainThread(FirstEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 3718, new Class[]{FirstEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (event.getMsg().equals("项目详情页刷新")) {
            setdata();
        }
    }

    /**
     * Hides the content and shows the inherited progress bar, then sends the detail request;
     * everything else happens in the callback. The scroll view becomes visible again only after a
     * valid response with errno "0". On network failure, unparseable JSON, a null entity or any
     * other errno, the screen stays hidden.
     */
    private void setdata() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3719, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        scrollview_activity_project_detail.setVisibility(View.INVISIBLE);
        progressbar.show();

        ApiClient.newBuild().getProjectDetail(projectId).callBack(new ApiClient.RequestCallBack2<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                if (PatchProxy.proxy(new Object[]{arg0, arg1}, this, changeQuickRedirect, false, 3728, new Class[]{HttpException.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Only dismisses the progress bar and shows the network-error toast; the content
                // stays invisible and no retry is made.
                progressbar.dismiss();
                ToastUtils.ToastView(getString(R.string.net_error), getApplicationContext());
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                if (PatchProxy.proxy(new Object[]{arg0}, this, changeQuickRedirect, false, 3729, new Class[]{ResponseInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                progressbar.dismiss();
                System.out.println(arg0.result);
                try {
                    // Parsing with org.json serves only as a validity check. A JSONException means
                    // the body is not a JSON object, so a data-error toast is shown and nothing is
                    // filled.
                    new JSONObject(arg0.result);
                    // 非法token时返回重新登录判断
                    JsonUtil.isTokenInvalid(ProjectDetailActivity.this, arg0.result);
                } catch (JSONException e) {
                    ToastUtils.ToastView(getString(R.string.data_error), getApplicationContext());
                    e.printStackTrace();
                    return;
                }
                // The same body is parsed a second time with fastjson into the typed entity that
                // the rest of the callback reads.
                ProjectEntity re = JSON.parseObject(arg0.result, ProjectEntity.class);

                if (re == null) {
                    return;
                }
                // errno is compared as a string; only "0" counts as success.
                if (!re.getErrno().equals("0")) {
                    return;
                }
                scrollview_activity_project_detail.setVisibility(View.VISIBLE);
                project = re.getProject();

                // The photo-count badge starts hidden. It is shown with the count only when
                // projectImages is a non-empty JSON array; for example, 3 images give "3张".
                tv_activity_project_image.setVisibility(View.INVISIBLE);
                attatchments_projectimages = null;
                if (JSON.parse(project.getProjectImages()) instanceof JSONArray){
                    attatchments_projectimages = JSON.parseArray(project.getProjectImages(), Attatchment.class);
                    if (attatchments_projectimages.size() > 0) {
                        tv_activity_project_image.setVisibility(View.VISIBLE);
                        tv_activity_project_image.setText(attatchments_projectimages.size() + "张");
                    }
                }
                // A new listener is attached on every load and replaces the previous one, so it
                // always reads the current attatchments_projectimages.
                tv_activity_project_image.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        // When the analytics bridge returns 1, the click is treated as handled and
                        // the gallery is not opened.
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3730, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Does nothing while the badge is hidden, so an empty or non-array gallery
                        // cannot open the pager.
                        if (tv_activity_project_image.isShown()) {
                            if (null != attatchments_projectimages) {
                                List<String> image_urls = new ArrayList<String>();
                                ArrayList<String> type_names = new ArrayList<String>();
                                for (Attatchment attatchment : attatchments_projectimages) {
                                    // Each URL asks for a 400x300 rendition: imageUrl "p/1" with
                                    // extName "jpg" becomes "p/1.400x300.jpg". type_names stays
                                    // parallel to the URL list by index.
                                    image_urls.add(attatchment.getImageUrl() + ".400x300." + attatchment.getExtName());
                                    type_names.add(attatchment.getTypeName());
                                }
                                String[] urls = image_urls.toArray(new String[image_urls.size()]);
                                // The gallery always opens at the first image.
                                enterPhotoDetailed(urls, type_names, 0);
                            }
                        }
                    }
                });

                // Display settings shared by the head image and every house-type image. They set a
                // placeholder while loading, RGB_565 (2 bytes per pixel instead of ARGB_8888's 4),
                // auto-rotation, and a 500 ms fade from 10% to full opacity.
                BitmapDisplayConfig bdConfig = new BitmapDisplayConfig();
                bdConfig.setLoadingDrawable(ContextCompat.getDrawable(ProjectDetailActivity.this, R.drawable.picture_bg));
                bdConfig.setBitmapConfig(Bitmap.Config.RGB_565);
                bdConfig.setAutoRotation(true);
                AlphaAnimation ad = new AlphaAnimation(0.1f, 1.0f);
                ad.setDuration(500);
                bdConfig.setAnimation(ad);
                // The cache directory is the app's internal files dir; the default loading image
                // and the failure image are both the same placeholder.
                BitmapUtils bmpu = new BitmapUtils(getApplicationContext(), getApplicationContext().getFilesDir().getAbsolutePath());
                bmpu.configDefaultLoadingImage(R.drawable.picture_bg);
                bmpu.configDefaultLoadFailedImage(R.drawable.picture_bg);

                // The head image is drawn only when headImage parses as a JSON object; otherwise
                // the image view keeps whatever it already showed.
                if (JSON.parse(project.getHeadImage()) instanceof com.alibaba.fastjson.JSONObject) {
                    Attatchment head_image = JSON.parseObject(project.getHeadImage(), Attatchment.class);
                    // Requests a 130x100 rendition: imageUrl "h/9" with extName "jpg" gives
                    // "h/9.130x100.jpg".
                    String url = head_image.getImageUrl() + ".130x100." + head_image.getExtName();
                    System.out.println("首图：" + url);
                    bmpu.display(iv_activity_project_image, url, bdConfig, new BitmapLoadCallBack<View>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onLoadCompleted(View arg0, String url, Bitmap bitmap, BitmapDisplayConfig bdf,
                                                    BitmapLoadFrom loadfrom) {
                            if (PatchProxy.proxy(new Object[]{arg0, url, bitmap, bdf, loadfrom}, this, changeQuickRedirect, false, 3731, new Class[]{View.class, String.class, Bitmap.class,
                                    BitmapDisplayConfig.class, BitmapLoadFrom.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // On success the callback sets the bitmap itself, since a custom
                            // callback takes over display from BitmapUtils.
                            iv_activity_project_image.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onLoadFailed(View arg0, String imageUri, Drawable drawable) {
                            if (PatchProxy.proxy(new Object[]{arg0, imageUri, drawable}, this, changeQuickRedirect, false, 3732, new Class[]{View.class, String.class, Drawable.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // On failure the view falls back to the same placeholder used while
                            // loading.
                            iv_activity_project_image.setImageResource(R.drawable.picture_bg);
                        }
                    });
                }
                // The title is shown as "[district]name": district "A" and name "B" give "[A]B".
                tv_activity_project_name.setText("[" + project.getDistrict() + "]" + project.getProjectName());
                // Property tags render into llTagLayout; an empty list adds nothing.
                initTag(project.getPropertyTag());
                tv_activity_project_avgprice.setText(project.getPrice());
                tv_activity_project_is_top.setText("更新时间:" + project.getUpdateTime());
                // Only the follower count is coloured, through an inline font tag rendered by
                // Html.fromHtml.
                String html = "<font color='#21c1b5'>" + project.getAttention_num() + "</font>人已关注";
                tv_activity_project_is_top2.setText(Html.fromHtml(html));

                // The address row is shown with its text only when the address is non-empty; the
                // discount row below follows the same rule.
                if (!TextUtils.isEmpty(project.getAddress())) {
                    tv_activity_project_address.setText(project.getAddress());
                    layout_activity_project_address.setVisibility(View.VISIBLE);
                } else {
                    layout_activity_project_address.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(project.getDiscountInfo())) {
                    tv_activity_project_discount_info.setText(project.getDiscountInfo());
                    layout_activity_project_discount_info.setVisibility(View.VISIBLE);
                } else {
                    layout_activity_project_discount_info.setVisibility(View.GONE);
                }

                // 交房时间
                tv_activity_project_cooperation_time.setText("交房时间:" + project.getLaunch_time() + "    开盘时间:" + project.getOpenDate());
                // The delivery and opening dates row is made visible on every successful load,
                // whatever the two values are.
                layout_activity_project_cooperation_time.setVisibility(View.VISIBLE);
                // 项目资料库
                String html_file = "项目资料库<font color='#21c1b5'>(" + project.getFile_count() + ")</font>";
                // The file count appears in brackets after the label and is coloured; for example,
                // 5 becomes 项目资料库(5).
                tv_activity_project_file.setText(Html.fromHtml(html_file));
                // has_eyes "0" hides the eyes entry and "1" shows it. An empty value or any other
                // value leaves its current visibility untouched.
                if (!TextUtils.isEmpty(project.getHas_eyes())) {
                    if (project.getHas_eyes().equals("0")) {
                        layout_activity_project_tianyan.setVisibility(View.GONE);
                    } else if (project.getHas_eyes().equals("1")) {
                        layout_activity_project_tianyan.setVisibility(View.VISIBLE);
                    }
                }
                // Hiding and clearing before adding keeps a refresh from stacking duplicate tag
                // views; the flow shows again only for a non-empty array.
                flow_activity_project_label.setVisibility(View.GONE);
                flow_activity_project_label.removeAllViews();

                if (!TextUtils.isEmpty(project.getProjectTags())
                        && JSON.parse(project.getProjectTags()) instanceof JSONArray) {
                    List<String> project_tags = JSON.parseArray(project.getProjectTags(), String.class);
                    if (project_tags.size() > 0) {
                        flow_activity_project_label.setVisibility(View.VISIBLE);
                    }
                    // One LayoutParams instance is shared by all tags, with 10 px right spacing
                    // and 5 px top spacing in raw pixels.
                    ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    lp.leftMargin = 0;
                    lp.rightMargin = 10;
                    lp.topMargin = 5;
                    lp.bottomMargin = 0;

                    for (int i = 0; i < project_tags.size(); i++) {
                        View txt = LayoutInflater.from(ProjectDetailActivity.this).inflate(
                                R.layout.activity_project_detail_label_item, null);

                        TextView textView = (TextView) txt.findViewById(R.id.label_name);
                        textView.setText("" + project_tags.get(i));
                        flow_activity_project_label.addView(txt, lp);
                    }
                }
                // The customer-rule row starts hidden and is shown only when customerRule parses
                // to a non-empty JSON object.
                layout_activity_project_5_layout.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(project.getCustomerRule())) {
                    // Only the advance-report time key is displayed; other keys in the rule object
                    // are ignored.
                    com.alibaba.fastjson.JSONObject customerRule = JSON.parseObject(project.getCustomerRule());
                    if (!customerRule.isEmpty()) {
                        tv_activity_project_detail_customer_rule.setText("提前报备时间:"
                                + customerRule.getString("提前报备时间"));
                        layout_activity_project_5_layout.setVisibility(View.VISIBLE);
                    }
                }
                if (!TextUtils.isEmpty(project.getSlogan())) {
                    tv_activity_project_detail_slogan.setText(project.getSlogan());
                    layout_activity_project_7_layout.setVisibility(View.VISIBLE);
                } else {
                    layout_activity_project_7_layout.setVisibility(View.GONE);
                }

                // 项目新闻
                layout_activity_project_news_title_layout.setVisibility(View.GONE);
                // news holds at most one entry per load: the whole lastEvent JSON string. It is
                // added only when lastEvent is a JSON object whose news_count is nonzero.
                news.clear();
                if (!TextUtils.isEmpty(project.getLastEvent())) {
                    if (JSON.parse(project.getLastEvent()) instanceof com.alibaba.fastjson.JSONObject) {
                        com.alibaba.fastjson.JSONObject newsObjectCount = JSON.parseObject(project.getLastEvent());

                        // news_count is unboxed to int. The label shows it in parentheses, for
                        // example "(4)", even when it is 0, although the section stays hidden
                        // then.
                        int count = newsObjectCount.getInteger("news_count");
                        tv_activity_project_news_title_count.setText("(" + count + ")");
                        if (count != 0) {
                            news.add(project.getLastEvent());
                            projectDetailNewsAdapter.notifyDataSetChanged();
                            layout_activity_project_news_title_layout.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // 特价房
                layout_activity_project_4_all.setVisibility(View.GONE);
                // The special-house section is shown only when specailHouses is a JSON object with
                // a special_count other than 0. The list is cleared first, so a reload replaces
                // entries instead of appending.
                houses.clear();
                if (!TextUtils.isEmpty(project.getSpecailHouses())) {
                    if (JSON.parse(project.getSpecailHouses()) instanceof com.alibaba.fastjson.JSONObject
                            && JSON.parseObject(project.getSpecailHouses()).getInteger("special_count") != 0) {
                        HouseList houseList = JSON.parseObject(project.getSpecailHouses(),
                                HouseList.class);

                        if (houseList != null) {
                            tv_activity_project_houses_count.setText("(" + houseList.getSpecialCount() + ")");
                            // houses is the adapter's own list, so adding to it and notifying
                            // refreshes the rows.
                            houses.addAll(houseList.getHouses());
                            projectDetailHousesAdapter.notifyDataSetChanged();
                            layout_activity_project_4_all.setVisibility(View.VISIBLE);
                            // invalidCount is compared as a string: "2" shows "2条审核未通过", while "0"
                            // hides the line.
                            if (!TextUtils.equals(houseList.getInvalidCount(), "0")) {
                                tv_invalid_count.setText(houseList.getInvalidCount() + "条审核未通过");
                                tv_invalid_count.setVisibility(View.VISIBLE);
                            } else {
                                tv_invalid_count.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                // 楼栋统计
                statistics_str = project.getStatistics();
                // Statistics are not drawn here; the string is only kept for the statistics
                // screen.
                view_activity_project_count.setVisibility(View.GONE);

                ViewGroup.MarginLayoutParams margin1 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // margin1 gives each sale-figure row a 50 dp top gap. The same object is reused
                // later for house-type tags, with its margins overwritten.
                margin1.topMargin = DensityUtils.dp2px(getApplication(), 50);
                margin1.bottomMargin = 0;
                layout_activity_project_10_layout2.removeAllViews();
                // Records whether any of the five figures produced a row.
                boolean flag = false;// 是否添加了条目
                // Each figure adds a row only when its value is non-empty, in this fixed order:
                // on-sale buildings, on-sale units, parking ratio, upcoming buildings, units for
                // sale.
                if (!TextUtils.isEmpty(project.getOnsale_bans())) {
                    setitem_sell_build("在售楼栋", project.getOnsale_bans(), margin1);
                    flag = true;
                }
                if (!TextUtils.isEmpty(project.getOnsale_num())) {
                    setitem_sell_build("在售套数", project.getOnsale_num(), margin1);
                    flag = true;
                }
                if (!TextUtils.isEmpty(project.getCar_ratio())) {
                    setitem_sell_build("车位配比", project.getCar_ratio(), margin1);
                    flag = true;
                }
                if (!TextUtils.isEmpty(project.getPresale_bans())) {
                    setitem_sell_build("即将开盘的楼栋", project.getPresale_bans(), margin1);
                    flag = true;
                }
                if (!TextUtils.isEmpty(project.getPresale_num())) {
                    setitem_sell_build("待售套数", project.getPresale_num(), margin1);
                    flag = true;
                }
                // With no figures at all, the whole wrapper is hidden rather than showing an empty
                // box.
                if (!flag) {
                    layout_activity_project_10_layout.setVisibility(View.GONE);
                } else {
                    layout_activity_project_10_layout.setVisibility(View.VISIBLE);
                }
                // 房型
                final String all_frames = project.getProjectFrames();
                // The raw string is kept in all_frames for the pager and parsed here. A null or
                // empty array hides both house-type views.
                JSONArray frames = JSON.parseArray(all_frames);
                // Shown first, then hidden again below when there are no frames.
                layout_activity_project_8.setVisibility(View.VISIBLE);
                layout_activity_project_house_type.removeAllViews();
                // Cleared together with the rows so that URL indices restart at 0 and match row
                // indices for this load.
                frame_image_urls.clear();
                if (frames == null || frames.size() == 0) {
                    layout_activity_project_8.setVisibility(View.GONE);
                    layout_activity_project_8_layout.setVisibility(View.GONE);
                } else {
                    // Shows the frame count in brackets, for example 3 frames give "(3)".
                    tv_activity_project_8_1.setText("(" + frames.size() + ")");
                    layout_activity_project_8_layout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < frames.size(); i++) {
                        View txt = LayoutInflater.from(ProjectDetailActivity.this).inflate(
                                R.layout.activity_project_detail_house_type_item, null);
                        TextView tv_activity_project_name = (TextView) txt
                                .findViewById(R.id.tv_activity_project_name);
                        TextView tv_activity_project_name3 = (TextView) txt.findViewById(R.id.tv_activity_project_name3);
                        ImageView iv_activity_project_image_1 = (ImageView) txt
                                .findViewById(R.id.iv_activity_project_image_1);
                        TextView tv_activity_project_avgprice_1 = (TextView) txt
                                .findViewById(R.id.tv_activity_project_avgprice_1);
                        TextView tv_activity_project_avgprice_2 = (TextView) txt
                                .findViewById(R.id.tv_activity_project_avgprice_2);
                        XCFlowLayout FlowlayoutProjectLabel = (XCFlowLayout) txt
                                .findViewById(R.id.flowlayout_activity_project_label);

                        // Each array element is read as a JSON object holding one house type's
                        // fields.
                        com.alibaba.fastjson.JSONObject s = frames.getJSONObject(i);
                        String sell_status = s.getString("sell_status");
                        // The status text gets a unit count appended when one is known: "在售" with
                        // onsale_num "12" becomes "在售12套". "未知" or an empty count leaves it as is.
                        // The "待售" case reads the same onsale_num key, and other statuses are
                        // shown unchanged.
                        switch (sell_status) {
                            case "在售":
                                String onsale_num = s.getString("onsale_num");
                                if (!TextUtils.isEmpty(onsale_num)) {
                                    if (onsale_num.equals("未知")) {

                                    } else {
                                        sell_status = sell_status + onsale_num + "套";
                                    }
                                }
                                break;

                            case "待售":
                                String presale_num = s.getString("onsale_num");
                                if (!TextUtils.isEmpty(presale_num)) {
                                    if (presale_num.equals("未知")) {

                                    } else {
                                        sell_status = sell_status + presale_num + "套";
                                    }
                                }
                                break;

                            default:
                                break;
                        }
                        tv_activity_project_name3.setText(sell_status);
                        // The name gets a trailing dash, and the second line joins layout and
                        // area: layout "3室" with area "89" gives "3室 89m²".
                        tv_activity_project_name.setText(s.getString("frame_name") + "-");
                        tv_activity_project_avgprice_1.setText(s.getString("layout") + " "
                                + s.getString("building_area") + "m²");
                        tv_activity_project_avgprice_2.setText(s.getString("price"));
                        // 户型图
                        if (JSON.parse(s.getString("frame_image")) instanceof com.alibaba.fastjson.JSONObject) {
                            bmpu.configDefaultLoadingImage(R.drawable.picture_bg);
                            bmpu.configDefaultLoadFailedImage(R.drawable.picture_bg);

                            // Requests a rendition 1000 px wide: image_url "f/2" with ext_name
                            // "png" gives "f/2.1000x.png".
                            String url = s.getJSONObject("frame_image").getString("image_url") + ".1000x."
                                    + s.getJSONObject("frame_image").getString("ext_name");
                            System.out.println(url);
                            bmpu.display(iv_activity_project_image_1, url, bdConfig, new BitmapLoadCallBack<View>() {

                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onLoadCompleted(View arg0, String imageUri, Bitmap bitmap,
                                                            BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom loadfrom) {
                                    if (PatchProxy.proxy(new Object[]{arg0, imageUri, bitmap, bitmapDisplayConfig, loadfrom}, this, changeQuickRedirect, false, 3733, new Class[]{View.class, String.class, Bitmap.class, BitmapDisplayConfig.class, BitmapLoadFrom.class}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    iv_activity_project_image_1.setImageBitmap(bitmap);
                                }

                                @Override
                                public void onLoadFailed(View arg0, String imageUri, Drawable drawable) {
                                    if (PatchProxy.proxy(new Object[]{arg0, imageUri, drawable}, this, changeQuickRedirect, false, 3734, new Class[]{View.class, String.class, Drawable.class}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    iv_activity_project_image_1.setImageResource(R.drawable.picture_bg);
                                }

                            });
                            // The same URL is recorded at this row's index for the pager.
                            frame_image_urls.add(url);
                        } else {
                            // Any other frame_image adds an empty URL to keep the positions
                            // aligned.
                            frame_image_urls.add("");
                        }

                        // Each row's tag flow starts cleared and hidden, and is shown only when
                        // frame_tags is a non-empty array.
                        FlowlayoutProjectLabel.removeAllViews();
                        FlowlayoutProjectLabel.setVisibility(View.GONE);
                        JSONArray tags = JSON.parseArray(s.getString("frame_tags"));
                        if (tags != null && tags.size() > 0) {
                            // Overwrites the shared margin1 with tag spacing: 10 px right, 5 px
                            // top.
                            margin1.leftMargin = 0;
                            margin1.rightMargin = 10;
                            margin1.topMargin = 5;
                            margin1.bottomMargin = 0;

                            FlowlayoutProjectLabel.removeAllViews();
                            // Shows at most the first two tags. One tag gives one chip and two or
                            // more give two, so a third tag is never displayed.
                            int size_flow = 2;
                            if (tags.size() == 1) {
                                size_flow = 1;
                            }
                            for (int j = 0; j < size_flow; j++) {
                                com.alibaba.fastjson.JSONObject tag = tags.getJSONObject(j);
                                View flowView = LayoutInflater.from(ProjectDetailActivity.this).inflate(
                                        R.layout.activity_project_detail_label_item, null);
                                TextView textView = (TextView) flowView.findViewById(R.id.label_name);
                                textView.setText(tag.getString("name"));
                                FlowlayoutProjectLabel.addView(flowView, margin1);
                            }
                            FlowlayoutProjectLabel.setVisibility(View.VISIBLE);
                        }

                        // Rows are appended in array order, so the row position equals i.
                        layout_activity_project_house_type.addView(txt);

                        // The row index is stored as the view tag, so the click handler knows
                        // which entry of frame_image_urls to open first.
                        txt.setTag(i);
                        txt.setOnClickListener(new View.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(View view) {
                                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                                    return;
                                }
                                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3735, new Class[]{View.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                // The whole list is copied at click time, so the pager gets every
                                // row's URL, including empty placeholders, and starts at the
                                // tapped row. all_frames goes along as raw JSON.
                                String[] urls = frame_image_urls.toArray(new String[frame_image_urls.size()]);
                                enterPhotoDetailed2(urls, (Integer) view.getTag(), all_frames);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 添加标签
     */
    private void initTag(List<PropertyTagEntity> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 3720, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Returns early, adding nothing, when CollectionUtil reports the list empty.
        if (CollectionUtil.isEmpty(list)) {
            return;
        }

        // Converts each property tag into a TagEntity of its text and background colour, keeping
        // order, and hands them all to TagUtils to render into llTagLayout.
        List<TagEntity> itemList = new ArrayList<>();
        for (PropertyTagEntity propertyTagEntity : list) {
            itemList.add(new TagEntity(propertyTagEntity.tag_text, propertyTagEntity.tag_bgcolor));
        }
        TagUtils.addTags(this, llTagLayout, itemList);
    }

    /**
     * add item 在售楼栋，在售套数，车位配比，即将开盘的楼栋，待售套数
     */
    private void setitem_sell_build(String title, String content, ViewGroup.MarginLayoutParams lp) {
        if (PatchProxy.proxy(new Object[]{title, content, lp}, this, changeQuickRedirect, false, 3721, new Class[]{String.class, String.class, ViewGroup.MarginLayoutParams.class}, Void.TYPE).isSupported) {
            return;
        }
        // Inflates one row and writes the title with a trailing colon (for example "在售套数:") and
        // the value. It then appends the row to the sale-figure container with the caller's
        // LayoutParams.
        View txt = LayoutInflater.from(ProjectDetailActivity.this).inflate(R.layout.item_sell_build, null);
        TextView tv_title = (TextView) txt.findViewById(R.id.item_sell_build_title);
        TextView tv_content = (TextView) txt.findViewById(R.id.item_sell_build_content);
        tv_title.setText(title + ":");
        tv_content.setText(content);
        layout_activity_project_10_layout2.addView(txt, lp);
    }

    private void setadapter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3722, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Both adapters wrap the activity's own news and houses lists, which setdata later clears
        // and refills in place.
        projectDetailNewsAdapter = new ProjectDetailNewsAdapter(ProjectDetailActivity.this, news);
        list_activity_project_news.setAdapter(projectDetailNewsAdapter);
        this.list_activity_project_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // When the analytics bridge returns 1, the tap is treated as handled and no detail
                // screen opens; the houses list below uses the same check.
                if (1 == AnalyticsEventsBridge.onItemClick(arg0, arg1, arg2, arg3)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{arg0, arg1, new Integer(arg2), new Long(arg3)}, this, changeQuickRedirect, false, 3736, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // 新闻item
                com.alibaba.fastjson.JSONObject newsObj = JSON.parseObject(news.get(arg2));
                // The tapped entry is the raw lastEvent JSON. Its id, type, time, title and
                // content become extras for the news detail screen.
                Intent in = new Intent();

                in.setClass(ProjectDetailActivity.this, ProjectNewsDetailActivity.class);
                in.putExtra("newsId", newsObj.getString("id"));
                in.putExtra("type", newsObj.getString("type"));
                in.putExtra("time", newsObj.getString("time"));
                in.putExtra("title", newsObj.getString("title"));
                in.putExtra("content", newsObj.getString("content"));
                startActivity(in);
            }
        });

        projectDetailHousesAdapter = new ProjectDetailHousesAdapter(ProjectDetailActivity.this, houses);
        list_activity_project_houses.setAdapter(projectDetailHousesAdapter);
        list_activity_project_houses.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 3737, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // cmsStatus "1" blocks editing with a toast. Any other status opens the edit
                // screen for that special id with request code 1.
                if (TextUtils.equals(houses.get(position).getCmsStatus(), "1")) {
                    ToastUtils.ToastView("特价房审核中，无法编辑，请稍后再试", getApplicationContext());
                } else {
                    Intent in = new Intent(ProjectDetailActivity.this, ProjectHouseEditActivity.class);
                    in.putExtra("title", "编辑特价房");
                    in.putExtra(PROJECT_ID, projectId);
                    in.putExtra("specialId", houses.get(position).getSpecialId());
                    Log.e("---", "projectId----------->>" + projectId);
                    Log.e("---", "specialId----------->>" + houses.get(position).getSpecialId());
                    startActivityForResult(in, 1);
                }

            }
        });
    }

    /**
     * Bound to the header back button; it simply finishes the activity.
     */
    @OnClick(R.id.header_back)
    public void back(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3723, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        finish();
    }

    /**
     * 进入户型图详情
     */
    public void enterPhotoDetailed2(String[] urls, int position, String frames) {
        if (PatchProxy.proxy(new Object[]{urls, new Integer(position), frames}, this, changeQuickRedirect, false, 3724, new Class[]{String[].class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Launches the pager with the URL array, the starting index, the raw frames JSON and type
        // 1.
        Intent in = new Intent(ProjectDetailActivity.this, ImagePagerActivity.class);
        // 图片url数组
        in.putExtra("image_urls", urls);
        // 当前位置
        in.putExtra("image_index", position);
        in.putExtra("frames", frames);
        in.putExtra("type", 1);
        startActivity(in);
    }

    /**
     * 进入图片详情
     */
    public void enterPhotoDetailed(String[] urls, ArrayList<String> type_names, int position) {
        if (PatchProxy.proxy(new Object[]{urls, type_names, new Integer(position)}, this, changeQuickRedirect, false, 3725, new Class[]{String[].class, ArrayList.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Same pager launch as enterPhotoDetailed2, but it carries per-image type names instead of
        // frame data.
        Intent in = new Intent(ProjectDetailActivity.this, ImagePagerActivity.class);
        // 图片url数组
        in.putExtra("image_urls", urls);
        // 当前位置
        in.putExtra("image_index", position);
        in.putExtra("type_name", type_names);
        in.putExtra("type", 1);
        startActivity(in);
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3726, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only logs the lifecycle step. Nothing is reloaded on resume; refreshes come only from
        // FirstEvent.
        Log.d("a", "d={ProjectDetailActivity onResume");
        super.onResume();
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3727, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only logs the lifecycle step before handing on to the base class.
        Log.d("a", "d={ProjectDetailActivity onPause");
        super.onPause();
    }
}
