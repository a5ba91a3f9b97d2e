/*
 * Drives a marketing-control tab that holds only a "hope sold out" checkbox and a supplement note,
 * keyed by the id field from the base class. Unless the activity reports the cache as stale, the
 * form is loaded from the local row for that id and project. When the fragment is destroyed while
 * the activity's id matches, the form is written back to that row. save() posts the note with a
 * sale status of id + 1 and an off status taken from the checkbox.
 */
package com.cydetec.anchang.fragment;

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
    private static final String TAG = "ProjectMktCtrlTab2Fragm";
    @ViewInject(R.id.cb_hope_sold_out)
    private CheckBox cbHopeSoldOut;
    @Override
    void initView() {
    }

    @Override
    void initDbData() {
        if (!activity.isDbOverTime()) {//如果没超时,则去读数据库
            try {
                // The row key comes from the inherited id field, so each instance reads the row
                // for its own id. Errors are logged and leave data unchanged.
                data = dbUtils.findFirst(Selector.from(ProjectMarketingControl.class)
                        .where("id", "=", id)
                        .and("project_id", "=", projectId));
            } catch (DbException e) {
                e.printStackTrace();
            }
            if (data != null) {
                // The checkbox is set both ways, so a stored false clears any checked state from
                // the layout.
                if (data.isHopeSoldOut()) {
                    cbHopeSoldOut.setChecked(true);
                } else {
                    cbHopeSoldOut.setChecked(false);
                }
                if (!TextUtils.isEmpty(data.getSupplement())) {
                    etSupplement.setText(data.getSupplement());
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Saving only for the activity's current id keeps this instance from overwriting another
        // tab's row.
        if (activity.getId() == id) {
            updateDbData();
            try {
                // The matching row is deleted first, then saved again, leaving one row per id and
                // project.
                dbUtils.delete(ProjectMarketingControl.class, WhereBuilder.b("id", "=", id)
                        .and("project_id", "=", projectId));
                dbUtils.saveOrUpdate(data);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    int getLayoutId() {
        return R.layout.fragment_project_marketing_control_tab2;
    }

    @Override
    public void save() {
        // Example: an id of 3 posts sale status 4. The off status is 1 when the box is checked and
        // 0 otherwise.
        int sale_status = id+1;
        int off_status = 0;
        if(cbHopeSoldOut.isChecked()){
            off_status=1;
        }
        activity.getPresenter().postMktCtrlData(projectId, sale_status,
                etSupplement.getText().toString(), null, null,
                null, 0, null, null, null,off_status);
    }

    @Override
    public void updateDbData() {
        if (data == null) {
            data = new ProjectMarketingControl();
        }
        // The checkbox is always written, while an empty supplement keeps the stored text.
        data.setHopeSoldOut(cbHopeSoldOut.isChecked());
        if (!StringUtils.isEmpty(etSupplement.getText().toString())) {
            data.setSupplement(etSupplement.getText().toString());
        }
        // Sets the same key that initDbData and onDestroy use, plus a millisecond timestamp.
        data.setId(id);
        data.setProjectId(projectId);
        data.setTimeStamp(String.valueOf(System.currentTimeMillis()));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
}
