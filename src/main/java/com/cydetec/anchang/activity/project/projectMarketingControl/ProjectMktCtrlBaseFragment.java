/*
 * Provides the shared base for the marketing-control tab fragments, plus static helpers that fill
 * a TextView from a date wheel or from a popup list. onCreate takes the DbUtils and project id
 * from the host activity and the "id" argument. onCreateView inflates the subclass layout, binds
 * views, and runs initView before initDbData. The popup list dims the host window while it is open
 * and restores it when dismissed. Its adapter either tracks checkbox state on building beans for
 * multiple choice, or writes the name of one tapped frame straight to the TextView.
 */
package com.cydetec.anchang.activity.project.projectMarketingControl;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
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
import com.cydetec.anchang.activity.BaseFragment;
import com.cydetec.anchang.db.ProjectMarketingControl;
import com.cydetec.anchang.entity.ProjectMarketingControlGet;
import com.cydetec.anchang.util.StringUtils;
import com.cydetec.anchang.util.ViewHolder;
import com.cydetec.anchang.view.TimePopUpWindowAll;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.device.DensityUtil;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared base for the marketing-control tabs. The host must be a ProjectMarketingControlActivity,
 * which supplies the DbUtils and the project id.
 */
public abstract class ProjectMktCtrlBaseFragment extends BaseFragment {

    DbUtils dbUtils;
    ProjectMarketingControl data;
    ProjectMarketingControlActivity activity;
    EditText etSupplement;
    String projectId;
    /**
     * Comes from the "id" key of the fragment arguments in onCreate.
     */
    int id;
    List<ProjectMarketingControlGet.DataBean.BuildingsBean> buildingsList;
    List<ProjectMarketingControlGet.DataBean.FramesBean> framesList;

    /**
     * The wheel is given tv and its current text as the starting value, parsed with the pattern
     * yyyy/MM/dd, and is shown horizontally centred in the window that tv belongs to.
     */
    public static void showPopupLaunchTime(Activity activity, final TextView tv) {
        String startTime = tv.getText().toString();
        TimePopUpWindowAll wheel = new TimePopUpWindowAll("起始时间", activity, tv, startTime, "yyyy/MM/dd");
        wheel.showAtLocation(tv, Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Clears the checked flag on each bean in place, so the caller's own beans are reset. A null
     * or empty list returns at once.
     */
    public static void clearChecked(List<ProjectMarketingControlGet.DataBean.BuildingsBean> buildingsList) {
        if (CollectionUtil.isEmpty(buildingsList)) {
            return;
        }
        for (int i = 0; i < buildingsList.size(); i++) {
            ProjectMarketingControlGet.DataBean.BuildingsBean bean = buildingsList.get(i);
            if (bean.isChecked()) {
                bean.setChecked(false);
                buildingsList.set(i, bean);
            }
        }
    }

    /**
     * @param type 0 = buildings 1 = frames
     * @param tvEmptyText 字段为空时的默认值
     */
    public static void showPopupList(final int type, final Activity activity, final List list, final TextView tv, final String tvEmptyText) {
        // Builds a bottom popup over the given list. Type 0 keeps the header and shows
        // multiple-choice checkboxes, and OK writes the checked names to tv. Type 1 hides the
        // header, and tapping a row writes that frame to tv at once.
        View view = View.inflate(activity, R.layout.popup_list_project_mkt_ctrl, null);
        View headView = view.findViewById(R.id.rl_head);
        ListView listView = (ListView) view.findViewById(R.id.lv);
        Button btnCancel = (Button) view.findViewById(R.id.bt_show_time_cancel);
        Button btnOk = (Button) view.findViewById(R.id.bt_show_time_ok);
        switch (type) {
            case 0:
                break;
            case 1:
                headView.setVisibility(View.GONE);
                break;
        }
        // The width passed here is replaced on the next line by MATCH_PARENT, so the popup spans
        // the screen.
        final PopupWindow popupWindow = new PopupWindow(view, DensityUtil.dip2px(activity, -2), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);

        final PopupListMultipleChoiceAdapter adapter = new PopupListMultipleChoiceAdapter(activity, list, type, tv,
                popupWindow);
        listView.setAdapter(adapter);
        // Sets the host window to 40% alpha while the popup is open. The dismiss listener below
        // puts it back to full alpha.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.4f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(params);

        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(tv, Gravity.BOTTOM, 0, 0);
        popupWindow.update();
        // 监听window消失事件, 调整为主窗口背景
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1f;
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(params);
            }

        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the names of checked beans from adapter.getList() with two spaces. For
                // example, with A and C checked out of A, B, C, the text becomes "A  C".
                String targetStrList = new String();
                List<ProjectMarketingControlGet.DataBean.BuildingsBean> targetItemList = adapter.getList();
                for (int i = 0; i < targetItemList.size(); i++) {
                    ProjectMarketingControlGet.DataBean.BuildingsBean bean = targetItemList.get(i);
                    if (bean.isChecked()) {
                        if (targetStrList.length() > 0) {
                            targetStrList += "  " + bean.getName();
                        } else {
                            targetStrList += bean.getName();
                        }
                    }
                }
                // When nothing is checked, tv shows the caller's placeholder text instead of an
                // empty string.
                if (TextUtils.isEmpty(targetStrList.trim())) {
                    targetStrList = tvEmptyText;
                }
                tv.setText(targetStrList);
                popupWindow.dismiss();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast fails unless the host is a ProjectMarketingControlActivity. The arguments must
        // be set, because getInt is called on them directly.
        activity = (ProjectMarketingControlActivity) getActivity();
        dbUtils = activity.getDbUtils();
        projectId = activity.getProjectId();
        Bundle arguments = getArguments();
        id = arguments.getInt("id");
        isBase = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = View.inflate(activity, getLayoutId(), null);
        // Binds the annotated fields of the subclass to the new view before initView uses them.
        ViewUtils.inject(this, view);
        // Every subclass layout must contain et_supplement, because onViewCreated adds the text
        // watcher to it.
        etSupplement = ViewHolder.get(view, R.id.et_supplement);
        // Views are prepared first so that initDbData can fill them.
        initView();
        // Each tab's new view shows that tab's kept data.
        initDbData();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvWordNo = ViewHolder.get(view, R.id.tv_word_no);
        // Limits the supplement to 500 characters and keeps tv_word_no updated as the user types.
        etSupplement.addTextChangedListener(StringUtils.TextWatcher(etSupplement, tvWordNo, 500,activity));
        // Shows the length of any text that initDbData already put in the field. For example, 120
        // characters shows "120/500".
        tvWordNo.setText(etSupplement.getText().length() + "/500");
    }

    abstract void initView();

    abstract void initDbData();

    /**
     * Neither updateDbData nor save is called within this class.
     */
    abstract void updateDbData();

    public abstract void save();

    abstract int getLayoutId();


    /**
     * Shows building or frame rows as checkboxes. For type 0 the checked state is kept on the
     * beans themselves, so OK can read it back through getList.
     */
    protected static class PopupListMultipleChoiceAdapter extends BaseAdapter {

        private Context context;
        private int type;
        private List list = new ArrayList();
        private PopupWindow popupWindow;
        private TextView tv;
        /**
         * Holds the tokens of tv's text at construction time. Each token is blanked once it has
         * matched a row. Splitting "A  C" on a single space gives ["A", "", "C"], and the empty
         * token matches no non-empty name.
         */
        private String[] hasSelectedStrings;
        /**
         * This is the passed list itself when it holds buildings, so checks change the caller's
         * beans. Otherwise it is a new list of building beans copied from each frame's id and
         * name.
         */
        private List<ProjectMarketingControlGet.DataBean.BuildingsBean> buildingsList;

        /**
         * @param list        传入数据格式为ProjectMarketingControlGet.DataBean.BuildingsBean 或 FramesBean
         * @param type        0 为 listView 多选  1 为 TextView 单选
         */
        PopupListMultipleChoiceAdapter(Context context, List list, int type, TextView tv, PopupWindow
                popupWindow) {
            this.context = context;
            this.type = type;
            this.tv = tv;
            this.popupWindow = popupWindow;
            String text = tv.getText().toString();
            hasSelectedStrings = text.split(" ");
            this.list = list;
            if (list != null && list.size() > 0) {
                // The element type is judged from the first element only. For a null or empty
                // list, buildingsList stays null and getList falls back to list.
                if (list.get(0) instanceof ProjectMarketingControlGet.DataBean.BuildingsBean) {
                    buildingsList = list;
                } else {
                    buildingsList = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        ProjectMarketingControlGet.DataBean.BuildingsBean bean = new ProjectMarketingControlGet.DataBean
                                .BuildingsBean();
                        bean.setId(((ProjectMarketingControlGet.DataBean.FramesBean) list.get(i)).getId());
                        bean.setName(((ProjectMarketingControlGet.DataBean.FramesBean) list.get(i)).getName());
                        buildingsList.add(bean);
                    }
                }
            }
        }

        @Override
        public int getCount() {
            return list != null ? list.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Rows are read straight from the lists in getView, not through getItem or getItemId.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_lv_confirm_visit, null);
            }
            final CheckBox checkBox = ViewHolder.get(convertView, R.id.checkbox_item_lv_confirm_visit);
            switch (type) {
                case 0:
                    final ProjectMarketingControlGet.DataBean.BuildingsBean buildings = buildingsList.get(position);
                    checkBox.setText(buildings.getName());
                    // The tag is set before setChecked below. That way, a listener left on a
                    // reused row writes to the bean now shown there, not to the old one.
                    checkBox.setTag(buildings);
                    if (!TextUtils.isEmpty(tv.getText().toString())) {
                        // Because matched tokens are blanked, binding a row again does not
                        // re-check a bean that the user has since unchecked.
                        for (int i = 0; i < hasSelectedStrings.length; i++) {
                            if (hasSelectedStrings[i].equals(buildings.getName())) {
                                buildings.setChecked(true);
                                //防止出现两个一样的内容都被勾选了
                                hasSelectedStrings[i] = "";
                                break;
                            }
                        }
                    }
                    // The checkbox always shows the bean's stored state. That state survives
                    // scrolling because the bean, not the view, holds it.
                    checkBox.setChecked(buildings.isChecked());
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            ProjectMarketingControlGet.DataBean.BuildingsBean object = (ProjectMarketingControlGet.DataBean
                                    .BuildingsBean) buttonView.getTag();
                            object.setChecked(isChecked);
                        }
                    });
                    break;
                case 1:
                    // Type 1 requires FramesBean items, since the raw list is cast directly.
                    final ProjectMarketingControlGet.DataBean.FramesBean frames = (ProjectMarketingControlGet.DataBean
                            .FramesBean) list.get(position);
                    checkBox.setText(frames.getName());
                    checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tv.setText(checkBox.getText().toString());
                            // Stores the picked frame as tv's tag along with its name. Dismissing
                            // then restores the window alpha through the listener.
                            tv.setTag(frames);
                            popupWindow.dismiss();
                        }
                    });
                    break;
            }
            return convertView;
        }

        public List getList() {
            // Returns the building-bean view of the data, including converted frames, so the OK
            // handler can read checked flags for both types.
            return buildingsList != null ? buildingsList : list;
        }
    }
}
