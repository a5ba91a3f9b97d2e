/*
 * Provides a shared base for fragments hosted by ProjectMarketingControlActivity. onCreate takes
 * the DbUtils handle, the project id and the "id" argument from the host. onCreateView then
 * inflates the subclass layout, runs view injection, binds the supplement field and calls initView
 * before initDbData, and onViewCreated adds a 500-character counter. Static helpers show a date
 * picker and a bottom popup list. Its adapter is either a multi-select over building beans (type
 * 0) or a single-select over frame beans (type 1). Multi-select results go back into the TextView
 * as names, and the adapter reads that text to pre-check rows when the popup reopens.
 */
package com.cydetec.anchang.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.project.ProjectMarketingControlActivity;
import com.cydetec.anchang.db.ProjectMarketingControl;
import com.cydetec.anchang.entity.ProjectMarketingControlGet;
import com.cydetec.anchang.util.StringUtils;
import com.cydetec.anchang.util.ViewHolder;
import com.cydetec.anchang.view.TimePopUpWindowAll;
import com.cydetec.common.utils.device.DensityUtil;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目营销控制的 fragment 的基类
 */
public abstract class ProjectMktCtrlBaseFragment extends BaseFragment {
    /**
     * Held for subclasses; nothing in this class assigns it.
     */
    ProjectMarketingControl data;

    ProjectMarketingControlActivity activity;
    /**
     * Read from the "id" fragment argument in onCreate; Bundle.getInt yields 0 when the key is
     * absent.
     */
    int id;

    String projectId;

    EditText etSupplement;

    DbUtils dbUtils;
    List<ProjectMarketingControlGet.DataBean.BuildingsBean> buildingsList;
    List<ProjectMarketingControlGet.DataBean.FramesBean> framesList;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be a ProjectMarketingControlActivity, otherwise it throws
        // ClassCastException; getArguments() must also be non-null below.
        activity = (ProjectMarketingControlActivity) getActivity();
        dbUtils = activity.getDbUtils();
        projectId = activity.getProjectId();
        id = getArguments().getInt("id");
        isBase = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params do not come from the container.
        View view = View.inflate(activity, getLayoutId(), null);
        ViewUtils.inject(this, view);
        // Each subclass layout is expected to contain et_supplement and tv_word_no, because
        // onViewCreated uses both.
        etSupplement = ViewHolder.get(view, R.id.et_supplement);
        // initView runs first so the views exist before initDbData fills them.
        initView();
        // Each tab's new view shows that tab's kept data.
        initDbData();
        return view;
    }

    abstract int getLayoutId();

    abstract void initView();

    abstract void initDbData();

    /**
     * Not called in this class; subclasses or the host decide when kept data is written back.
     */
    abstract void updateDbData();

    public abstract void save();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvWordNo = ViewHolder.get(view, R.id.tv_word_no);
        etSupplement.addTextChangedListener(
                StringUtils.TextWatcher(etSupplement, tvWordNo, 500, activity));
        // The watcher only reacts to later edits, and text filled by initDbData came before it was
        // attached, so the counter is set once here; 120 loaded characters show "120/500".
        tvWordNo.setText(etSupplement.getText().length() + "/500");
    }


    /**
     * Seeds the picker with the TextView's current text in yyyy/MM/dd format; the picker writes
     * back into the same TextView.
     */
    protected static void showPopupLaunchTime(Activity activity, TextView tv) {
        TimePopUpWindowAll timePopUpWindowAll = new TimePopUpWindowAll(
                "起始时间", activity, tv, tv.getText().toString(), "yyyy/MM/dd");
        timePopUpWindowAll.showAtLocation(tv, Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    /**
     * Unchecks each building in place; storing the same object back leaves the list contents
     * unchanged. An empty list does nothing.
     */
    protected static void clearChecked(List<ProjectMarketingControlGet.DataBean.BuildingsBean> buildingsList) {
        for (int i = 0; i < buildingsList.size(); i++) {
            ProjectMarketingControlGet.DataBean.BuildingsBean buildingsBean = buildingsList.get(i);
            if (buildingsBean.isChecked()) {
                buildingsBean.setChecked(false);
                buildingsList.set(i, buildingsBean);
            }
        }
    }

    /**
     * 展示列表弹窗
     *
     * @param type         弹窗类型(0 代表多选楼栋，1 代表单选)
     * @param activity     上下文
     * @param list         数据
     * @param tv           对应的view
     * @param tvEmptyText  未选择任何项时显示的文字
     */
    @SuppressWarnings("unchecked")
    protected static void showPopupList(int type, final Activity activity, List list, final TextView tv, String tvEmptyText) {
        View view = View.inflate(activity, R.layout.popup_list_project_mkt_ctrl, null);
        View head = view.findViewById(R.id.rl_head);
        ListView lv = view.findViewById(R.id.lv);
        Button btCancel = view.findViewById(R.id.bt_show_time_cancel);
        Button btOk = view.findViewById(R.id.bt_show_time_ok);

        // Single-select hides the header row because picking an item already closes the popup.
        if (type == 1)
            head.setVisibility(View.GONE);

        final PopupWindow popupWindow = new PopupWindow(view, DensityUtil.dip2px(activity, -2), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Overrides the width given to the constructor, so the popup spans the full window width.
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);//设置popupwindow的宽度
        final PopupListMultipleChoiceAdapter adapter = new PopupListMultipleChoiceAdapter(activity, list, type, tv, popupWindow);
        lv.setAdapter(adapter);

        // Dims the activity to 40% opacity while the popup is open; onDismiss restores it to 1.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.4f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // A background drawable plus outside-touchable lets a touch outside the popup dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(tv, Gravity.BOTTOM, 0, 0);
        popupWindow.update();
        // Runs on every dismissal path (cancel, OK, outside touch, single-select click), so the
        // dim never outlives the popup.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(lp);
            }
        });

        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the names of checked rows with two spaces, e.g. checked "1#" and "3#" give
                // "1#  3#". The list comes from the adapter, so frame input is read through its
                // converted copies.
                String str = new String();
                List<ProjectMarketingControlGet.DataBean.BuildingsBean> buildingsList = adapter.getList();
                for (int i = 0; i < buildingsList.size(); i++) {
                    ProjectMarketingControlGet.DataBean.BuildingsBean buildingsBean = buildingsList.get(i);
                    if (buildingsBean.isChecked())
                        if (str.length() > 0)
                            str += "  " + buildingsBean.getName();
                        else
                            str += buildingsBean.getName();
                }
                // With nothing checked the placeholder text is shown instead of an empty string.
                if (TextUtils.isEmpty(str.trim()))
                    str = tvEmptyText;
                tv.setText(str);
                popupWindow.dismiss();
            }
        });


    }


    /**
     * Adapts either bean type into checkbox rows, keeping multi-select state on BuildingsBean
     * objects.
     */
    protected static class PopupListMultipleChoiceAdapter extends BaseAdapter {
        private List list = new ArrayList();
        private Context context;
        private int type;
        private TextView tv;
        /**
         * Tokens of the TextView text at construction; a token is blanked once matched, so it
         * checks at most one row.
         */
        private String[] hasSelectedStrings;
        private PopupWindow popupWindow;
        private List<ProjectMarketingControlGet.DataBean.BuildingsBean> buildingsList;

        PopupListMultipleChoiceAdapter(Context context, List list, int type,
                                       TextView tv, PopupWindow popupWindow) {
            this.context = context;
            this.type = type;
            this.tv = tv;
            this.popupWindow = popupWindow;
            // The split is on single spaces, so "A  B" yields "A", "" and "B"; the empty token
            // matches no name.
            hasSelectedStrings = tv.getText().toString().split(" ");
            this.list = list;
            // A building list is used as is, so checks write into the caller's beans. A frame list
            // is copied into new BuildingsBean objects with id and name. Null or empty input
            // leaves buildingsList null.
            if (list != null && list.size() > 0) {
                if (list.get(0) instanceof ProjectMarketingControlGet.DataBean.BuildingsBean) {
                    buildingsList = list;
                } else {
                    List<ProjectMarketingControlGet.DataBean.FramesBean> framesList = list;
                    buildingsList = new ArrayList<>();
                    for (int i = 0; i < framesList.size(); i++) {
                        ProjectMarketingControlGet.DataBean.BuildingsBean buildingsBean = new ProjectMarketingControlGet.DataBean.BuildingsBean();
                        buildingsBean.setId(framesList.get(i).getId());
                        buildingsBean.setName(framesList.get(i).getName());
                        buildingsList.add(buildingsBean);
                    }
                }
            }
        }

        @Override
        public int getCount() {
            // buildingsList, when built, has the same size as list, so positions line up.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows are not fetched through getItem or getItemId; callers read state through
            // getList instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every bind below resets text, tag, check state and listeners.
            if (convertView == null)
                convertView = View.inflate(context, R.layout.item_lv_confirm_visit, null);
            final CheckBox cb = ViewHolder.get(convertView, R.id.checkbox_item_lv_confirm_visit);
            if (type == 0) {
                final ProjectMarketingControlGet.DataBean.BuildingsBean buildingsBean = buildingsList.get(position);
                cb.setText(buildingsBean.getName());
                cb.setTag(buildingsBean);
                // Pre-checking only ever sets true, so a check already on a shared bean stays. Row
                // "A" with text "A  B" checks and blanks the first token.
                if (!TextUtils.isEmpty(tv.getText().toString()))
                    for (int i = 0; i < hasSelectedStrings.length; i++) {
                        if (hasSelectedStrings[i].equals(buildingsBean.getName())) {
                            buildingsBean.setChecked(true);
                            hasSelectedStrings[i] = "";
                            break;
                        }
                    }
                // The tag was set to the new bean above and the old listener reads its bean from
                // the tag. On a recycled row, setChecked therefore writes the new bean's own value
                // back to it.
                cb.setChecked(buildingsBean.isChecked());
                cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        ProjectMarketingControlGet.DataBean.BuildingsBean buildingsBean = (ProjectMarketingControlGet.DataBean.BuildingsBean) buttonView.getTag();
                        buildingsBean.setChecked(isChecked);
                    }
                });
            } else if (type == 1) {
                // Single-select reads the frames from list directly, not the converted copies, and
                // relies on a click rather than the checked state.
                List<ProjectMarketingControlGet.DataBean.FramesBean> framesList = list;
                final ProjectMarketingControlGet.DataBean.FramesBean framesBean = framesList.get(position);
                cb.setText(framesBean.getName());
                cb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tv.setText(cb.getText().toString());
                        // The chosen frame is kept as the TextView tag for later reading.
                        tv.setTag(framesBean);
                        popupWindow.dismiss();
                    }
                });
            }
            return convertView;
        }

        /**
         * Falls back to the raw list when no buildingsList was built, i.e. for null or empty
         * input.
         */
        public List getList() {
            return buildingsList == null ? list : buildingsList;
        }

    }


}
