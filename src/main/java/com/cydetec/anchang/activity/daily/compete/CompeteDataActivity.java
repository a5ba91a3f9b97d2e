/*
 * Collects one record of visit count, order count and order money and returns it to the caller as
 * a list under the "data" extra. The record is either for a competitor company picked from a
 * loaded list, or, when the "isAllAnChang" extra is true, for the whole site. The record being
 * edited is always the last element of result. Save fills it from the form and returns the whole
 * list; Save-and-continue fills it and appends a fresh blank record; Back or Cancel drops that
 * last unsaved record. Text watchers on every field recompute which buttons are enabled, and text
 * set from code goes through the same watchers.
 */
package com.cydetec.anchang.activity.daily.compete;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.flyco.roundview.RoundTextView;
import com.torneza.newlink.libbase.util.IntentUtil;
import com.torneza.newlink.libbase.util.NumberInputFilter;
import com.torneza.newlink.support.component.BaseTitleActivity;
import com.torneza.newlink.support.component.TitleBar;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.daily.competitorlist.CompetitorCompanyBean;
import com.cydetec.anchang.activity.daily.competitorlist.CompetitorListActivity;
import com.cydetec.anchang.activity.daily.competitorlist.CompetitorViewModel;
import com.cydetec.anchang.activity.daily.detail.DailyBean;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.utils.collect.CollectionUtil;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.jaaksi.pickerview.dataset.OptionDataSet;
import org.jaaksi.pickerview.picker.OptionPicker;

public class CompeteDataActivity extends BaseTitleActivity implements TextWatcher {
    @BindView(R.id.et_name)
    TextView etName;
    @BindView(R.id.et_visit_count)
    EditText etVisitCount;
    @BindView(R.id.ll_competitor_name)
    LinearLayout llCompetitorName;
    @BindView(R.id.divider)
    View divider;
    @BindView(R.id.et_subscribe_count)
    EditText etSubscribeCount;
    @BindView(R.id.et_subscribe_money)
    EditText etSubscribeMoney;
    @BindView(R.id.tv_cancel)
    RoundTextView tvCancel;
    @BindView(R.id.tv_save)
    RoundTextView tvSave;
    @BindView(R.id.tv_continue)
    RoundTextView tvContinue;
    /**
     * True when an existing record arrived in the "data" extra; it keeps Continue hidden, so an
     * edited record is returned alone.
     */
    private boolean isEdit;

    private DailyBean.CompetitionInfoBean data;
    /**
     * Records to hand back; the last element is always the same object as data, so dropping it
     * discards the form still in progress.
     */
    private ArrayList<DailyBean.CompetitionInfoBean> result = new ArrayList<>();
    /**
     * In whole-site mode the competitor name row is hidden and not required, and Continue is never
     * shown.
     */
    private boolean isAllAnChang;

    @Override
    public int requestLayoutId() {
        return R.layout.activity_compete_data;
    }

    @Override
    public void init(ViewGroup viewGroup, TitleBar titleBar) {
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBack();
            }
        });
        etSubscribeMoney.setFilters(new InputFilter[]{new NumberInputFilter(2)});
        // Watchers are attached before setUI runs below, so prefilling the fields fires
        // afterTextChanged and enables Save for a complete existing record.
        etName.addTextChangedListener(this);
        etSubscribeCount.addTextChangedListener(this);
        etSubscribeMoney.addTextChangedListener(this);
        etVisitCount.addTextChangedListener(this);
        isAllAnChang = getIntent().getBooleanExtra("isAllAnChang", false);
        data = (DailyBean.CompetitionInfoBean) getIntent().getSerializableExtra("data");
        if (isAllAnChang) {
            titleBar.setTitle("全案场数据");
            llCompetitorName.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            titleBar.setTitle("竞对数据");
            titleBar.addAction(new TitleBar.TextAction("竞对维护") {
                @Override
                public void performAction(View view) {
                    IntentUtil.goToOthers(mContext, CompetitorListActivity.class);
                }
            });
        }
        // Runs while isEdit is still false, so in edit mode Continue stays visible here. The text
        // set by setUI then calls resetButtonState again with isEdit true, which hides it.
        resetButtonState(false);
        if (data != null) {
            isEdit = true;
            setUI();
        } else {
            data = new DailyBean.CompetitionInfoBean();
        }
        // Whether loaded or new, data becomes the last element of result, which onBack relies on.
        result.add(data);
    }

    //编辑或者回显时。eg 竞对或者全案场
    private void setUI() {
        // In whole-site mode the name row is hidden, so its text is left untouched.
        if (!isAllAnChang) {
            etName.setText(data.company_name);
        }
        etVisitCount.setText(data.visit_count);
        etSubscribeCount.setText(data.order_count);
        etSubscribeMoney.setText(data.order_money);
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    /**
     * Example: after two Save-and-continue taps result holds three records; this drops the blank
     * third and returns the first two. With a single record the list ends empty, no result is set,
     * and the caller gets the activity's default canceled result.
     */
    private void onBack() {
        if (CollectionUtil.isNotEmpty(result)) {
            result.remove(result.size() - 1);
            if (!result.isEmpty())
                setResult();
        }
        finish();
    }

    private OptionPicker optionPicker;
    private List<CompetitorCompanyBean> competitorCompanyBeanList;

    /**
     * The picker is built once and reused; each call reloads the cached company list and
     * preselects the entry matching the current company_id.
     */
    private void showCompanyPicker() {
        if (optionPicker == null) {
            optionPicker = new OptionPicker.Builder(mContext, 1, new OptionPicker.OnOptionSelectListener() {
                @Override
                public void onOptionSelect(OptionPicker picker, int[] selectedPositions, OptionDataSet[] selectedDataSets) {
                    // Copies both company and city ids and names into the current record; setting
                    // etName then fires the watcher that re-checks the Save button.
                    if (selectedDataSets.length > 0 && selectedDataSets[0] != null) {
                        CompetitorCompanyBean companyBean = (CompetitorCompanyBean) selectedDataSets[0];
                        data.company_id = companyBean.company_id;
                        data.company_name = companyBean.company_name;
                        data.city_id = companyBean.city_id;
                        data.city_name = companyBean.city_name;
                        etName.setText(data.company_name);
                    }
                }
            })
                    .create();
        }
        optionPicker.setData(competitorCompanyBeanList);
        optionPicker.show();
        optionPicker.setSelectedWithValues(data.company_id);
    }

    /**
     * Loads the company list through the view model only until a non-empty list has been cached.
     * An empty or null result shows a toast and leaves the cache null, so the next tap asks again.
     */
    public void onSelectCompany() {
        if (competitorCompanyBeanList != null) {
            showCompanyPicker();
        } else {
            showLoading();
            CompetitorViewModel viewModel = ViewModelProviders.of(this).get(CompetitorViewModel.class);
            viewModel.getCompetitorList().observe(this, new Observer<List<CompetitorCompanyBean>>() {
                @Override
                public void onChanged(List<CompetitorCompanyBean> competitorListBeans) {
                    dismissLoading();
                    if (CollectionUtil.isNotEmpty(competitorListBeans)) {
                        competitorCompanyBeanList = competitorListBeans;
                        showCompanyPicker();
                    } else {
                        ToastUtil.toast(mContext, "获取数据失败，请重试");
                    }
                }
            });
        }
    }


    public void onCancel() {
        onBack();
    }

    private void initValues() {
        // Each count must parse as an int, and Integer.valueOf normalizes it: for example, " 007"
        // is trimmed to "007" and stored as "7".
        data.order_count = Integer.valueOf(etSubscribeCount.getText().toString().trim()).toString();
        data.order_money = getValid(etSubscribeMoney.getText().toString().trim());
        data.visit_count = Integer.valueOf(etVisitCount.getText().toString().trim()).toString();
    }

    // 截断到两位小数
    private String getValid(String orderMoney) {
        // The pattern "#.##" with RoundingMode.DOWN truncates rather than rounds and drops
        // trailing zeros: "12.349" becomes "12.34", "5.10" becomes "5.1" and "3.00" becomes "3".
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        decimalFormat.setRoundingMode(RoundingMode.DOWN);
        return decimalFormat.format(Double.valueOf(orderMoney));
    }

    /**
     * Puts the whole list, including earlier records saved with Continue, under "data" with
     * RESULT_OK.
     */
    private void setResult() {
        Intent intent = new Intent();
        intent.putExtra("data", result);
        setResult(RESULT_OK, intent);
    }

    public void onSave() {
        initValues();
        setResult();
        finish();
    }

    public void onSaveAndContinue() {
        initValues();
        // The finished record stays in result for onSave or onBack to return, and setUI refills
        // the fields from the blank record so the watchers reset the buttons.
        data = new DailyBean.CompetitionInfoBean();
        result.add(data);
        setUI();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // && binds tighter than ||, so the name counts only outside whole-site mode. For example,
        // in whole-site mode with all three numbers filled and the name empty, Save is enabled.
        resetButtonState(!(!isAllAnChang && isEmpty(etName)
                || isEmpty(etSubscribeCount) || isEmpty(etSubscribeMoney) || isEmpty(etVisitCount)));

    }

    private void resetButtonState(boolean isAvailable) {
        //编辑、全案场时，只显示保存
        boolean isVisibleContinue = !isAllAnChang && !isEdit;
        // Continue is hidden here and never shown again, which holds because isAllAnChang and
        // isEdit do not change after init.
        if (!isVisibleContinue) {
            tvContinue.setVisibility(View.GONE);
        }
        if (isAvailable) {
            // Enabled buttons get one fill color and disabled ones another; Continue changes only
            // while it is shown.
            tvSave.getDelegate().setBackgroundColor(0xFF22B1A6);
            tvSave.setEnabled(true);
            if (isVisibleContinue) {
                tvContinue.getDelegate().setBackgroundColor(0xFF22B1A6);
                tvContinue.setEnabled(true);
            }
        } else {
            tvSave.getDelegate().setBackgroundColor(0xFFDDDDDD);
            tvSave.setEnabled(false);
            if (isVisibleContinue) {
                tvContinue.getDelegate().setBackgroundColor(0xFFDDDDDD);
                tvContinue.setEnabled(false);
            }
        }
    }

    private boolean isEmpty(TextView textView) {
        // Empty means zero characters, so a field holding only spaces counts as filled.
        return textView.getText().toString().isEmpty();
    }
}
