/*
 * Shows one daily report, either as a new blank form or as a loaded report, and handles filling it
 * in, submitting it, saving it as a draft and deleting a draft. init reads the report id and
 * builds three section widgets that all share mBean. It then registers LiveData observers on the
 * activity-scoped DailyDetailViewModel and loads the detail when there is an id. When the detail
 * arrives, the bean is replaced and updateEditStatus rebinds every widget. That method also
 * toggles the submit bar and the mIsEditStatus flag, which onBackPressed uses to choose between a
 * plain exit, the bottom dialog widget and a save prompt. A successful submit or deletion sets
 * RESULT_OK and closes the screen.
 */
package com.cydetec.anchang.activity.daily.detail;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torneza.newlink.httpservice.model.Result;
import com.torneza.newlink.support.component.BaseTitleActivity;
import com.torneza.newlink.support.component.TitleBar;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.daily.detail.widget.AllDailyWidget;
import com.cydetec.anchang.activity.daily.detail.widget.BasicDailyWidget;
import com.cydetec.anchang.activity.daily.detail.widget.BottomDialogWidget;
import com.cydetec.anchang.activity.daily.detail.widget.CompetitorDailyWidget;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DailyDetailActivity extends BaseTitleActivity {
    private static final String DAILY_ID = "id";
    public static ChangeQuickRedirect changeQuickRedirect;
    private AllDailyWidget mAllDailyWidget;
    private BasicDailyWidget mBasicDailyWidget;
    private BottomDialogWidget mBottomDialogWidget;
    /**
     * Starts as an empty bean that is handed to all three widgets. A loaded detail replaces this
     * reference, and updateEditStatus then rebinds the widgets to the new object.
     */
    private DailyBean mBean = new DailyBean();
    private CompetitorDailyWidget mCompetitorDailyWidget;
    private String mDailyId;
    private AlertDialog mExitDialog;
    /**
     * Non-null only while the Edit action is on the title bar, which keeps initTitleRightAction
     * from adding it twice.
     */
    private TitleBar.Action mRightAction;
    private LinearLayout mSubmitText;
    /**
     * Starts true, so a new report is treated as editable until a loaded detail says otherwise.
     */
    private boolean mIsEditStatus = true;

    public static void startDailyDetailActivity(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 3170, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // An empty id makes init treat the screen as a new report: it uses the fill-in title and
        // loads nothing.
        startDailyDetailActivity(activity, "");
    }

    public static void startDailyDetailActivity(Activity activity, String id) {
        if (PatchProxy.proxy(new Object[]{activity, id}, null, changeQuickRedirect, true, 3171, new Class[]{Activity.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(activity, DailyDetailActivity.class);
        intent.putExtra("id", id);
        // Uses request code 1001. This activity reports RESULT_OK only after a successful submit
        // or draft deletion.
        activity.startActivityForResult(intent, 1001);
    }

    @Override // com.torneza.newlink.support.component.BaseTitleActivity
    public void init(ViewGroup content, TitleBar titleBar) {
        if (!PatchProxy.proxy(new Object[]{content, titleBar}, this, changeQuickRedirect, false, 3172, new Class[]{ViewGroup.class, TitleBar.class}, Void.TYPE).isSupported) {
            // mDailyId sets the mode. A null or empty value means a new report, and any other
            // value is fetched as an existing one.
            this.mDailyId = getIntent().getStringExtra("id");
            titleBar.setTitle(TextUtils.isEmpty(this.mDailyId) ? "填写日报" : "日报详情");
            titleBar.setLeftClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(View v) {
                    // The body runs only when AnalyticsEventsBridge.onViewClick does not return 1
                    // and no patch handles the click. The other click and dialog listeners here
                    // use the same guard.
                    if (1 != AnalyticsEventsBridge.onViewClick(v, this) && !PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3182, new Class[]{View.class}, Void.TYPE).isSupported) {
                        DailyDetailActivity.this.onBackPressed();
                    }
                }
            });
            LinearLayout mContainer = (LinearLayout) findViewById(R.id.container);
            this.mBottomDialogWidget = (BottomDialogWidget) findViewById(R.id.dw_dialog);
            // The widgets are built before any data exists, so they start bound to the blank bean.
            // The addView order below sets the top-to-bottom order of the sections.
            this.mBasicDailyWidget = new BasicDailyWidget(this, this.mBean);
            this.mAllDailyWidget = new AllDailyWidget(this, this.mBean);
            this.mCompetitorDailyWidget = new CompetitorDailyWidget(this, this.mBean);
            mContainer.addView(this.mBasicDailyWidget);
            mContainer.addView(this.mCompetitorDailyWidget);
            mContainer.addView(this.mAllDailyWidget);
            // initActions assigns mSubmitText, which updateEditStatus uses when the detail
            // arrives, so it has to run before getData.
            initActions();
            getData();
        }
    }

    private void initActions() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3173, new Class[0], Void.TYPE).isSupported) {
            // ViewModelProviders.of(this).get returns the same activity-scoped instance each time,
            // so every call in this class works on one DailyDetailViewModel.
            ViewModelProviders.of(this).get(DailyDetailViewModel.class).mDailySubmit.observe(this, new Observer<Result>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onChanged(Result response) {
                    if (!PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 3183, new Class[]{Result.class}, Void.TYPE).isSupported) {
                        DailyDetailActivity.this.dismissLoading();
                        // A null response only dismisses the loading dialog. A failed response
                        // also shows response.error and leaves the screen open.
                        if (response != null) {
                            if (response.isSuccess()) {
                                DailyDetailActivity.this.setResult(RESULT_OK);
                                DailyDetailActivity.this.finish();
                                return;
                            }
                            ToastUtil.toast(DailyDetailActivity.this, response.error);
                        }
                    }
                }
            });
            ViewModelProviders.of(this).get(DailyDetailViewModel.class).mDailyDetail.observe(this, new Observer<DailyBean>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onChanged(DailyBean bean) {
                    if (!PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 3184, new Class[]{DailyBean.class}, Void.TYPE).isSupported) {
                        DailyDetailActivity.this.getLoadingHelper().showContentView();
                        // A null bean keeps the current bean and mode, and only the content view
                        // is restored.
                        if (bean != null) {
                            DailyDetailActivity.this.mBean = bean;
                            // A loaded draft (is_draft 1) opens editable. Any other value opens
                            // read-only and may get the Edit action below.
                            DailyDetailActivity.this.updateEditStatus(DailyDetailActivity.this.mBean.is_draft == 1);
                            DailyDetailActivity.this.initTitleRightAction();
                        }
                    }
                }
            });
            ViewModelProviders.of(this).get(DailyDetailViewModel.class).mDailyDelResult.observe(this, new Observer<Result>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onChanged(Result response) {
                    if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 3185, new Class[]{Result.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    DailyDetailActivity.this.getLoadingHelper().showContentView();
                    // Both a null result and a failed result show the delete-failure toast and
                    // keep the screen open.
                    if (response == null || !response.isSuccess()) {
                        ToastUtil.toast(DailyDetailActivity.this.mContext, "删除草稿失败");
                        return;
                    }
                    DailyDetailActivity.this.setResult(RESULT_OK);
                    DailyDetailActivity.this.finish();
                }
            });
            this.mSubmitText = (LinearLayout) findViewById(R.id.ll_tv_submit);
            this.mSubmitText.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(View v) {
                    if (1 != AnalyticsEventsBridge.onViewClick(v, this) && !PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3186, new Class[]{View.class}, Void.TYPE).isSupported) {
                        DailyDetailActivity.this.submitDaily();
                    }
                }
            });
        }
    }

    private void getData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3174, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // New reports skip loading entirely, keeping the blank bean and the initial edit mode.
        if (!TextUtils.isEmpty(this.mDailyId)) {
            getLoadingHelper().showLoadingView();
            ViewModelProviders.of(this).get(DailyDetailViewModel.class).loadDetail(this.mDailyId);
        }
    }

    private void initTitleRightAction() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3175, new Class[0], Void.TYPE).isSupported) {
            // The Edit action is added only for a report with is_draft 2 and is_show_edit 1, and
            // only once. For example, is_draft 1 or is_show_edit 0 adds nothing.
            if (this.mBean != null && this.mBean.is_draft == 2 && this.mBean.is_show_edit == 1 && this.mRightAction == null) {
                this.mRightAction = new TitleBar.Action() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void performAction(View view) {
                        if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3187, new Class[]{View.class}, Void.TYPE).isSupported) {
                            // Tapping Edit switches the screen to edit mode, then removes the
                            // action and clears the field, so the null guard can allow it to be
                            // added again later.
                            DailyDetailActivity.this.updateEditStatus(true);
                            if (DailyDetailActivity.this.mRightAction != null) {
                                DailyDetailActivity.this.mTitleBar.removeAction(DailyDetailActivity.this.mRightAction);
                                DailyDetailActivity.this.mRightAction = null;
                            }
                        }
                    }

                    public String getText() {
                        return "编辑";
                    }

                    public int getDrawable() {
                        return 0;
                    }
                };
                this.mTitleBar.addAction(this.mRightAction);
            }
        }
    }

    private void updateEditStatus(boolean editStatus) {
        if (!PatchProxy.proxy(new Object[]{new Byte(editStatus ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 3176, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            // The title changes only on entering edit mode. Leaving edit mode keeps the title
            // chosen in init.
            if (editStatus) {
                this.mTitleBar.setTitle("填写日报");
            }
            this.mIsEditStatus = editStatus;
            // Every widget is rebound with the current mBean, so a bean replaced by the detail
            // observer reaches all three sections.
            this.mBasicDailyWidget.bindView(this.mBean, editStatus);
            this.mCompetitorDailyWidget.bindData(this.mBean, editStatus);
            this.mAllDailyWidget.bindData(this.mBean, editStatus);
            // The submit bar is visible only in edit mode.
            this.mSubmitText.setVisibility(editStatus ? View.VISIBLE : View.GONE);
        }
    }

    public void delDraft() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3177, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The loading view stays until the mDailyDelResult observer in initActions restores the
        // content.
        getLoadingHelper().showLoadingView();
        ViewModelProviders.of(this).get(DailyDetailViewModel.class).delDraft();
    }

    public void submitDraft() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3178, new Class[0], Void.TYPE).isSupported) {
            // Marks the bean as a draft (1) and sends it without the required-field checks that
            // submitDaily makes.
            this.mBean.is_draft = 1;
            submitRequest();
        }
    }

    private void submitDaily() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3179, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // name of the first required section that is still empty
        String toast = null;
        // The checks run in a fixed order, and the first empty section wins. For example, a set
        // project_id with is_focus 0 picks the focus label even when later fields are also empty.
        if (TextUtils.isEmpty(this.mBean.project_id)) {
            toast = "项目名称";
        } else if (this.mBean.is_focus == 0) {
            toast = "当日是否聚焦专场";
        } else if (TextUtils.isEmpty(this.mBean.project_policy)) {
            toast = "当日政策更新";
        } else if (TextUtils.isEmpty(this.mBean.left_count)) {
            toast = "项目剩余套数";
        } else if (CollectionUtil.isEmpty(this.mBean.competition_info)) {
            toast = "竞对数据";
        } else if (TextUtils.isEmpty(this.mBean.order_money)) {
            toast = "全案场数据";
        }
        if (!TextUtils.isEmpty(toast)) {
            // The chosen section label is joined to a message asking the user to fill it in before
            // submitting.
            ToastUtil.toast(this, toast + "未填写，请填写后提交");
            return;
        }
        // Only a bean that passes every check is marked 2 before being sent.
        this.mBean.is_draft = 2;
        submitRequest();
    }

    private void submitRequest() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3180, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // This loading dialog is dismissed by the mDailySubmit observer whatever the result.
        showLoading();
        ViewModelProviders.of(this).get(DailyDetailViewModel.class).submitDaily(this.mBean);
    }

    @Override // android.app.Activity
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3181, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Outside edit mode, back exits normally. In edit mode, a new report or any report not
        // marked 2 opens the bottom dialog widget. An existing report marked 2 that is being
        // edited gets the save prompt instead.
        if (!this.mIsEditStatus) {
            super.onBackPressed();
        } else if (TextUtils.isEmpty(this.mDailyId) || this.mBean.is_draft != 2) {
            this.mBottomDialogWidget.setVisibility(View.VISIBLE);
            // The widget is told whether the current bean is a draft (is_draft 1).
            this.mBottomDialogWidget.setModifyStatus(this.mBean.is_draft == 1);
        } else {
            // The prompt is built once and reused on later back presses.
            if (this.mExitDialog == null) {
                this.mExitDialog = new AlertDialog.Builder(this).setMessage("是否保存并提交编辑").setNegativeButton("不保存", new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onClick(DialogInterface dialog, int which) {
                        if (1 != AnalyticsEventsBridge.onDialogButtonClick(dialog, which) && !PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 3189, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                            dialog.dismiss();
                            // Finishes without setting a result, so the caller gets no RESULT_OK.
                            DailyDetailActivity.this.finish();
                        }
                    }
                }).setPositiveButton("保存", new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onClick(DialogInterface dialog, int which) {
                        if (1 != AnalyticsEventsBridge.onDialogButtonClick(dialog, which) && !PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 3188, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                            dialog.dismiss();
                            // Saving goes through submitDaily, so a missing section shows a toast
                            // and the screen stays open.
                            DailyDetailActivity.this.submitDaily();
                        }
                    }
                }).create();
            }
            this.mExitDialog.show();
        }
    }

    @Override // com.torneza.newlink.support.component.BaseTitleActivity
    public int requestLayoutId() {
        return R.layout.activity_daily_detail;
    }
}
