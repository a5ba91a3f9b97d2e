/*
 * Builds the basic-information part of a daily report: date, project, focus flag, policy update
 * text and remaining unit count, each a form view added to one LinearLayout. Every input is
 * written straight into the shared DailyBean mBean, so the bean holds the latest values with no
 * separate collect step. The listeners read the mBean field when they run, so after bindView swaps
 * the bean, later edits go into the new one. The project list comes from the activity-scoped
 * DailyDetailViewModel: onCreate observes its mProjectList and asks it to fetch, and the project
 * picker asks again if no list has arrived. bindView fills every field from a saved bean.
 */
package com.cydetec.anchang.activity.daily.detail.widget;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.torneza.newlink.libcore.util.DateUtil;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.daily.detail.DailyBean;
import com.cydetec.anchang.activity.daily.detail.DailyDetailViewModel;
import com.cydetec.anchang.view.calendar.DateSelectListener;
import com.cydetec.anchang.view.calendar.DateSelectPopup;
import com.cydetec.anchang.view.form.EditFormView;
import com.cydetec.anchang.view.form.RadioFromView;
import com.cydetec.anchang.view.form.SelectFormView;
import com.cydetec.anchang.view.selectproject.ProjectBean;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrivia.support.component.KeWidget;

import java.util.List;

import org.jaaksi.pickerview.dataset.OptionDataSet;
import org.jaaksi.pickerview.picker.OptionPicker;

public class BasicDailyWidget extends KeWidget {
    public static ChangeQuickRedirect changeQuickRedirect;
    private SelectFormView mDateInput, mProjectInput;
    private EditFormView mPolicyInput, mRemainCountInput;
    private RadioFromView mFocusInput;
    private DailyBean mBean;
    /**
     * Latest list posted by the view model. It is null or empty until a fetch succeeds.
     */
    private List<ProjectBean> mProjectList;
    /**
     * The calendar popup and the project picker are built on first use and then reused, so their
     * initial data and range are set only once.
     */
    private DateSelectPopup mCalendarPopup;
    private OptionPicker mProjectPicker;

    /**
     * A report with no date gets today's date as yyyy-MM-dd. It is written into the bean itself,
     * so it is saved even if the calendar is never opened.
     */
    public BasicDailyWidget(Context context, DailyBean bean) {
        super(context);
        mBean = bean;
        if (TextUtils.isEmpty(bean.daily_date)) {
            bean.daily_date = DateUtil.getDateToString(System.currentTimeMillis(), "yyyy-MM-dd");
        }
        bindLifecycle();
    }

    @Override
    public int requestLayoutId() {
        return R.layout.widget_basic_daily;
    }

    @Override
    public void onCreate(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3210, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(view);
        LinearLayout layout = view.findViewById(R.id.ll_basic_Layout);
        mDateInput = new SelectFormView(getContext());
        mDateInput.setFormData(true, "日期");
        // The date field is filled from the bean, which the constructor made non-empty. The other
        // fields start blank until bindView.
        mDateInput.setInputContent(mBean.daily_date, true);
        mProjectInput = new SelectFormView(getContext());
        mProjectInput.setFormData(true, "项目名称");
        mFocusInput = new RadioFromView(getContext());
        mFocusInput.setFormData(true, "当日是否聚焦专场");
        mPolicyInput = new EditFormView(getContext());
        mPolicyInput.setFormData(true, "当日政策更新");
        // Policy text is capped at 100 characters. The remaining-count field takes digits only,
        // but it is still stored as a String in left_count.
        mPolicyInput.setMaxLegth(100);
        mRemainCountInput = new EditFormView(getContext());
        mRemainCountInput.setFormData(true, "项目剩余套数");
        mRemainCountInput.setInputType(InputType.TYPE_CLASS_NUMBER);

        // The order of addView calls sets the order of the fields on screen.
        layout.addView(mDateInput);
        layout.addView(mProjectInput);
        layout.addView(mFocusInput);
        layout.addView(mPolicyInput);
        layout.addView(mRemainCountInput);

        initListener();
        getProjectData();
    }

    private void initListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3211, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mDateInput.setSelectListener(new SelectFormView.SelectListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void select() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3216, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                showDataPup();
            }
        });
        mProjectInput.setSelectListener(new SelectFormView.SelectListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void select() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3217, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                showProjectPick();
            }
        });
        mFocusInput.setRadioClickListener(new RadioFromView.RadioClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChecked(int checkId) {
                if (PatchProxy.proxy(new Object[]{checkId}, this, changeQuickRedirect, false, 3218, new Class[]{int.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The checked id goes straight into is_focus, and bindView shows it again through
                // String.valueOf.
                mBean.is_focus = checkId;
            }
        });
        mPolicyInput.setEditChangeListener(new EditFormView.EditChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChange(String text) {
                if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 3219, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                mBean.project_policy = text;
            }
        });
        mRemainCountInput.setEditChangeListener(new EditFormView.EditChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChange(String text) {
                if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 3220, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                mBean.left_count = text;
            }
        });
        // ViewModelProviders.of on the activity returns the same DailyDetailViewModel the screen
        // uses, so this observer sees lists fetched by any caller. It follows the activity's
        // lifecycle, not this widget's.
        ViewModelProviders.of((FragmentActivity) getContext()).get(DailyDetailViewModel.class).mProjectList.observe((FragmentActivity) getContext(), new Observer<List<ProjectBean>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(List<ProjectBean> projectBean) {
                if (PatchProxy.proxy(new Object[]{projectBean}, this, changeQuickRedirect, false, 3221, new Class[]{List.class}, Void.TYPE).isSupported) {
                    return;
                }
                mProjectList = projectBean;
            }
        });
    }

    private void getProjectData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3212, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only starts a fetch. The list arrives later through the observer set in initListener.
        ViewModelProviders.of((FragmentActivity) getContext()).get(DailyDetailViewModel.class).getProjectList();
    }

    private void showDataPup() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3213, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // First open builds the popup, preset to the bean's date. It is limited from
        // DateUtil.getBeforeData(3) to today, both fixed at this moment.
        if (mCalendarPopup == null) {
            mCalendarPopup = new DateSelectPopup(getContext(), false);
            mCalendarPopup.setInitData(mBean.daily_date);
            String start = DateUtil.getBeforeData(3);
            String end = DateUtil.getDateToString(System.currentTimeMillis(), "yyyy-MM-dd");
            mCalendarPopup.setDateInterval(start, end);
            mCalendarPopup.setListener(new DateSelectListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void selectDate(String date, String selectDate) {
                    if (PatchProxy.proxy(new Object[]{date, selectDate}, this, changeQuickRedirect, false, 3222, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // A picked date updates both the visible field and the bean.
                    mDateInput.setInputContent(date, true);
                    mBean.daily_date = date;
                }

                @Override
                public void cancel() {

                }

                @Override
                public void dismiss() {

                }
            });
        }
        // Checking isShowing stops a second tap from showing a popup that is already visible.
        if (!mCalendarPopup.isShowing()) {
            mCalendarPopup.showAsDropDown(mDateInput);
        }
    }

    private void showProjectPick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3214, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With no list yet, this tap only starts another fetch. The picker opens on a later tap,
        // after the observer has stored the list.
        if (CollectionUtil.isEmpty(mProjectList)) {
            getProjectData();
            return;
        }
        // The picker is built once with one column, and its data is set only here. A list posted
        // later does not reach a picker that is already built.
        if (mProjectPicker == null) {
            mProjectPicker = new OptionPicker.Builder(getContext(), 1,
                    new OptionPicker.OnOptionSelectListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onOptionSelect(OptionPicker picker, int[] positions, OptionDataSet[] oldDataSets) {
                            if (PatchProxy.proxy(new Object[]{picker, positions, oldDataSets}, this, changeQuickRedirect, false, 3223, new Class[]{OptionPicker.class, int[].class, OptionDataSet[].class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // oldDataSets[0] is the item chosen in the single column, cast back to
                            // ProjectBean. Its project_name is shown and its id is stored as
                            // project_id.
                            ProjectBean bean = (ProjectBean) (oldDataSets[0]);
                            mProjectInput.setInputContent(bean.project_name, true);
                            mBean.project_id = bean.id;
                        }
                    }
            ).create();
            mProjectPicker.setData(mProjectList);
        }
        mProjectPicker.show();
    }

    /**
     * Fills all five fields from a saved report and replaces mBean, so later listener writes land
     * in this bean. The project field shows resblock_name, while a pick writes project_id.
     * isBeanEdit goes to every field's setInputContent. onCreate must have run first, because the
     * form views are created there.
     */
    public void bindView(DailyBean bean, boolean isBeanEdit) {
        if (PatchProxy.proxy(new Object[]{bean, new Byte(isBeanEdit ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3215, new Class[]{DailyBean.class, boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        mBean = bean;
        mDateInput.setInputContent(bean.daily_date, isBeanEdit);
        mProjectInput.setInputContent(bean.resblock_name, isBeanEdit);
        mFocusInput.setInputContent(String.valueOf(bean.is_focus), isBeanEdit);
        mPolicyInput.setInputContent(bean.project_policy, isBeanEdit);
        mRemainCountInput.setInputContent(bean.left_count, isBeanEdit);
    }
}
