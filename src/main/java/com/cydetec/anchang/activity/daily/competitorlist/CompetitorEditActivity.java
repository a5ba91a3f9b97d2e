/*
 * Provides the screen for adding or editing a competitor company: a city chooser and a name field
 * write into mBean, which saveCompany hands to the CompetitorViewModel. Callers start it for a
 * result, with or without a bean; with one the form is prefilled, without one the first fetched
 * city becomes the default. City lists and save results come back through LiveData observers
 * registered in initData, and a successful save returns RESULT_OK and closes the screen. init must
 * run initIntentData before initView and initData, because both read the bean it may replace. Most
 * methods first offer the call to Robust's PatchProxy and return early when it reports the call
 * handled.
 */
package com.cydetec.anchang.activity.daily.competitorlist;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.torneza.newlink.httpservice.model.Result;
import com.torneza.newlink.support.component.BaseTitleActivity;
import com.torneza.newlink.support.component.TitleBar;
import com.cydetec.anchang.R;
import com.cydetec.anchang.view.form.EditFormView;
import com.cydetec.anchang.view.form.SelectFormView;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import org.jaaksi.pickerview.dataset.OptionDataSet;
import org.jaaksi.pickerview.picker.OptionPicker;

public class CompetitorEditActivity extends BaseTitleActivity {

    public static ChangeQuickRedirect changeQuickRedirect;

    private SelectFormView mSelectFormView;
    private EditFormView mEditFormView;
    /**
     * Starts as an empty bean for add mode. initIntentData replaces it with the passed-in bean
     * when editing, and the form listeners and observers write city and name into whichever
     * instance is current.
     */
    private CompetitorCompanyBean mBean = new CompetitorCompanyBean();
    /**
     * Set only from a non-empty city list sent by the ViewModel; while it is null or empty,
     * showCitySelectPicker refetches instead of opening.
     */
    private List<CityBean> mCityList;
    /**
     * Built on first use and then reused; it keeps the list it was given when created.
     */
    private OptionPicker mCityPicker;

    private static final String COMPANY_BEAN = "company_bean";
    /**
     * Request code given to startActivityForResult; CompetitorListActivity's onActivityResult
     * checks only the result code, not this value.
     */
    private static final int EDIT_REQUEST_CODE = 1004;

    public static void startCompetitorEditActivity(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 3133, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null bean means add mode: no extra is put, so mBean stays empty and its empty
        // company_id skips the prefill.
        startCompetitorEditActivity(activity, null);
    }

    public static void startCompetitorEditActivity(Activity activity, CompetitorCompanyBean companyBean) {
        if (PatchProxy.proxy(new Object[]{activity, companyBean}, null, changeQuickRedirect, true, 3134, new Class[]{Activity.class, CompetitorCompanyBean.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(activity, CompetitorEditActivity.class);
        if (companyBean != null) {
            intent.putExtra(COMPANY_BEAN, companyBean);
        }
        // Started for a result so the calling screen can react to the RESULT_OK sent after a
        // successful save.
        activity.startActivityForResult(intent, EDIT_REQUEST_CODE);
    }

    @Override
    public int requestLayoutId() {
        return R.layout.activity_competitor_edit;
    }

    @Override
    public void init(ViewGroup container, TitleBar titleBar) {
        if (PatchProxy.proxy(new Object[]{container, titleBar}, this, changeQuickRedirect, false, 3135, new Class[]{ViewGroup.class, TitleBar.class}, Void.TYPE).isSupported) {
            return;
        }
        titleBar.setTitle("竞对公司");
        // Must come before initView and initData, which read mBean's company_id and city_id to
        // decide whether to prefill or to pick a default city.
        initIntentData();
        mSelectFormView = findViewById(R.id.fv_select_view);
        mSelectFormView.setFormData(true, "城市");
        mEditFormView = findViewById(R.id.fv_edit_view);
        mEditFormView.setFormData(true, "竞对公司名称");
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                // A return value of 1 from the analytics bridge drops the click before any other
                // handling.
                if(1==AnalyticsEventsBridge.onViewClick(v,this)){
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3143, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                finish();
            }
        });
        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if(1==AnalyticsEventsBridge.onViewClick(v,this)){
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3144, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                saveCompany();
            }
        });
        // The listeners and prefill need the form views found above. initData registers the
        // observers before getCityData, so the fetched list is observed from the start.
        initView();
        initData();
        getCityData();
    }

    private void initIntentData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3136, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // A missing extra leaves the empty add-mode bean in place.
        CompetitorCompanyBean companyBean = (CompetitorCompanyBean) intent.getSerializableExtra(COMPANY_BEAN);
        if (companyBean != null) {
            mBean = companyBean;
        }
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3137, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mSelectFormView.setSelectListener(new SelectFormView.SelectListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void select() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3145, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Tapping the city field opens the picker, or starts a new fetch if no cities are
                // loaded yet.
                showCitySelectPicker();
            }
        });
        mEditFormView.setEditChangeListener(new EditFormView.EditChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChange(String content) {
                if (PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 3146, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Every text change overwrites company_name, so saveCompany sees the latest text
                // without reading the view.
                mBean.company_name = content;
            }
        });


        // A non-empty company_id marks an existing company; only then are both fields prefilled
        // from the bean.
        if (!TextUtils.isEmpty(mBean.company_id)) {
            mSelectFormView.setInputContent(mBean.city_name, true);
            mEditFormView.setInputContent(mBean.company_name, true);
        }
    }

    private void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3138, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // ViewModelProviders returns the same CompetitorViewModel for this activity each time. So
        // these observers and the calls in getCityData and saveCompany all use one instance.
        ViewModelProviders.of(this).get(CompetitorViewModel.class).mCityList.observe(this, new Observer<List<CityBean>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(List<CityBean> cityBeans) {
                if (PatchProxy.proxy(new Object[]{cityBeans}, this, changeQuickRedirect, false, 3147, new Class[]{List.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (CollectionUtil.isNotEmpty(cityBeans)) {
                    mCityList = cityBeans;
                    // The first entry becomes the default only when no city is set yet, as in add
                    // mode. With cities A and B and an empty city_id, A's id and name go into
                    // mBean and the field shows A. An edit bean or an earlier pick keeps its city.
                    if (TextUtils.isEmpty(mBean.city_id)) {
                        setSelectCityView(mCityList.get(0));
                    }
                } else {
                    // A null or empty list shows a fetch-failure toast and leaves the previous
                    // mCityList unchanged.
                    ToastUtil.toast(mContext, "获取城市失败");
                }
            }
        });
        ViewModelProviders.of(this).get(CompetitorViewModel.class).mSaveResult.observe(this, new Observer<Result>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(Result result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 3148, new Class[]{Result.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Clears the loading view that saveCompany showed, whatever the outcome; a null
                // result then does nothing more.
                getLoadingHelper().showContentView();
                if (result != null) {
                    if (result.isSuccess()) {
                        // RESULT_OK makes the list screen reload when this screen finishes.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        // A failed save keeps the screen open with the error text shown, so the
                        // user can try again.
                        ToastUtil.toast(mContext, result.error);
                    }
                }
            }
        });
    }

    private void setSelectCityView(CityBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 3139, new Class[]{CityBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Copies both id and name into mBean, because saveCompany sends the bean and checks it by
        // city_name.
        mBean.city_id = bean.city_id;
        mBean.city_name = bean.city_name;
        mSelectFormView.setInputContent(mBean.city_name, true);
    }

    private void showCitySelectPicker() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3140, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // With no cities loaded the picker is not shown: a fetch starts, and the user must tap
        // again once the list has arrived.
        if (CollectionUtil.isEmpty(mCityList)) {
            getCityData();
            return;
        }
        if (mCityPicker == null) {
            mCityPicker = new OptionPicker.Builder(this, 1, new OptionPicker.OnOptionSelectListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onOptionSelect(OptionPicker picker, int[] selectedIndex, OptionDataSet[] optionDataSets) {
                    if (PatchProxy.proxy(new Object[]{picker, selectedIndex, optionDataSets}, this, changeQuickRedirect, false, 3149, new Class[]{OptionPicker.class, int[].class, OptionDataSet[].class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The cast holds because setData is given only CityBean items; entry 0 is
                    // taken as the chosen city.
                    CityBean cityBean = (CityBean) optionDataSets[0];
                    setSelectCityView(cityBean);
                }
            }).create();
            mCityPicker.getTopBar().getTitleView().setText("请选择城市");
            // Data is set only when the picker is created; later changes to mCityList are not
            // passed into it.
            mCityPicker.setData(mCityList);
        }
        mCityPicker.show();
    }

    public void getCityData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3141, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only starts the fetch; the list arrives through the mCityList observer set up in
        // initData.
        ViewModelProviders.of(this).get(CompetitorViewModel.class).getCityList();
    }

    private void saveCompany() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3142, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Checks the city first and then the name, and stops with a toast at the first empty one;
        // nothing is sent until both are set.
        if (TextUtils.isEmpty(mBean.city_name)) {
            ToastUtil.toast(mContext, "城市不可为空");
            return;
        }
        if (TextUtils.isEmpty(mBean.company_name)) {
            ToastUtil.toast(mContext, "公司名称不可为空");
            return;
        }
        // The loading view stays until the mSaveResult observer receives a result.
        getLoadingHelper().showLoadingView();
        ViewModelProviders.of(this).get(CompetitorViewModel.class).saveCompetitorCompany(mBean);
    }
}
