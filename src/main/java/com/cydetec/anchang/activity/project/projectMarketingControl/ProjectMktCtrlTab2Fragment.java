/*
 * Caches and submits a marketing-control tab whose form is a single "hope sold out" checkbox plus
 * supplement text. Its cache row and its post type are both derived from the inherited id field:
 * initDbData restores the row keyed by id and the project, onDestroy saves it back only while the
 * activity's id equals this id, and save posts with type id + 1.
 */
package com.cydetec.anchang.activity.project.projectMarketingControl;

import android.text.TextUtils;
import android.widget.CheckBox;

import com.cydetec.anchang.R;
import com.cydetec.anchang.db.ProjectMarketingControl;
import com.cydetec.anchang.util.StringUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ProjectMktCtrlTab2Fragment extends ProjectMktCtrlBaseFragment {

    @ViewInject(R.id.cb_hope_sold_out)
    private CheckBox cbHopeSoldOut;
    private final static String TAG = "ProjectMktCtrlTab2Fragm";

    @Override
    int getLayoutId() {
        return R.layout.fragment_project_marketing_control_tab2;
    }

    @Override
    void initView() {
    }

    @Override
    void initDbData() {
        if (activity.isDbOverTime()) {
            //已经过期了
            return;
        }
        try {
            // Keyed by the inherited id rather than a literal, so the same code serves whichever
            // tab id this fragment is given.
            data = dbUtils.findFirst(Selector.from(ProjectMarketingControl.class).where("id", "=", id)
                    .and("project_id", "=", projectId));
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (data == null) {
            //db已经没了
            return;
        }
        // The checkbox always mirrors the stored flag, including unchecking when it is false.
        if (data.isHopeSoldOut()) {
            cbHopeSoldOut.setChecked(true);
        } else {
            cbHopeSoldOut.setChecked(false);
        }

        if (!TextUtils.isEmpty(data.getSupplement())) {
            etSupplement.setText(data.getSupplement());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Saving is skipped unless this tab is the activity's current id, so other tabs' rows are
        // left untouched.
        if (activity.getId() != id) {
            return;
        }
        updateDbData();
        try {
            // Delete-then-save keeps a single row per id and project.
            dbUtils.delete(ProjectMarketingControl.class, WhereBuilder.b("id", "=", id)
                    .and("project_id", "=", projectId));
            dbUtils.saveOrUpdate(data);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void save() {
        // Type code is one above the tab id, for example id 3 posts type 4.
        int type = id + 1;
        // The checkbox is sent as 1 when checked and 0 otherwise; all building, ratio and time
        // arguments are null or 0 because this tab has none.
        int isSell = 0;
        if (cbHopeSoldOut.isChecked()) {
            isSell = 1;
        }
        activity.getPresenter().postMktCtrlData(projectId
                , type
                , etSupplement.getText().toString()
                , null
                , null
                , null
                , 0
                , null
                , null
                , null
                , isSell);
    }

    @Override
    public void updateDbData() {
        if (data == null) {
            data = new ProjectMarketingControl();
        }
        // The flag is written unconditionally, so unchecking is persisted, while empty supplement
        // text leaves the old cached text in place.
        data.setHopeSoldOut(cbHopeSoldOut.isChecked());
        if (!StringUtils.isEmpty(etSupplement.getText().toString())) {
            data.setSupplement(etSupplement.getText().toString());
        }
        data.setId(id);
        data.setProjectId(projectId);
        data.setTimeStamp(String.valueOf(System.currentTimeMillis()));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
}
