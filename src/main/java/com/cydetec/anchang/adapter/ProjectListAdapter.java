/*
 * Binds a list of Project rows, each with a name, a property type and a checkbox, and keeps an
 * outside select-all CheckBox in step with the rows' check flags. Each row's flag is the string
 * "1" or "0" stored on the Project itself, so ticking a box writes straight into the caller's
 * list, and getmList later collects the ids of rows flagged "1". Ticking a row scans the whole
 * list and ticks select-all only if no row is "0"; unticking any row clears select-all. Most
 * methods first call PatchProxy.proxy and, when its result reports isSupported, return that result
 * instead of running their own body.
 */
package com.cydetec.anchang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.entity.Project;
import com.cydetec.anchang.util.ViewHolder;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class ProjectListAdapter extends BaseAdapter{
    /**
     * Redirect passed to PatchProxy.proxy at the top of the methods below; when the returned
     * result is supported, that result is used and the normal body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context context;
    /**
     * Scratch slot for the project being bound in getView; it is overwritten on every call and
     * only read within that call.
     */
    private Project mProject;
    /**
     * Supplied by the caller and driven from the row listeners: it is ticked when every row
     * becomes "1" and cleared when any row is unticked.
     */
    private CheckBox box_select_all;
    /**
     * This is the caller's list itself, not a copy, so the row check flags are written into the
     * caller's Project objects.
     */
    private List<Project> mListProject;

    /**
     * Swaps in the new list reference and asks attached views to redraw; the select-all state is
     * not recomputed here.
     */
    public void setNewList(List<Project> mListProject){
        if (PatchProxy.proxy(new Object[]{mListProject}, this, changeQuickRedirect, false, 5224, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        this.mListProject = mListProject;
        notifyDataSetChanged();
    }


    /**
     * The adapter only ever writes to box_select_all and never reads its state.
     */
    public ProjectListAdapter(Context context, List<Project> mListProject,CheckBox box_select_all){
        this.context = context;
        this.mListProject = mListProject;
        this.box_select_all = box_select_all;
    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5225, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        return this.mListProject.size();
    }

    @Override
    public Project getItem(int i) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 5226, new Class[]{Integer.TYPE}, Project.class);
        if (result.isSupported) {
            return (Project) result.result;
        }
        return this.mListProject.get(i);
    }

    /**
     * The position doubles as the id, so ids shift whenever the list is replaced.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // The analytics hook runs before the patch check, so it sees every call, even when a patch
        // supplies the view.
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position), view, parent}, this, changeQuickRedirect, false, 5227, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        MyViewHolder holder = null;
        // The three child views are looked up and stored in the tag only for a newly inflated row;
        // a recycled row reuses the holder from its tag.
        if (view == null) {
            view = View.inflate(context, R.layout.item_chose_project, null);
            holder = new MyViewHolder();
            holder.tv_project = ViewHolder.get(view, R.id.tv_project_name);
            holder.tv_property = ViewHolder.get(view, R.id.tv_property);
            holder.box_select = ViewHolder.get(view, R.id.box_select);

            view.setTag(holder);
        } else {
            holder = (MyViewHolder) view.getTag();
        }
        mProject = mListProject.get(position);
        if (mProject != null) {
            // A fresh listener is attached on each bind so the position it captures matches the
            // current row; it replaces the listener a recycled box had.
            holder.box_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    // A return of 1 from the analytics hook ends handling before any flag is
                    // written.
                    if (1 == AnalyticsEventsBridge.onCompoundButtonCheckedChange(button, isChecked)) {
                        return;
                    }
                    if (PatchProxy.proxy(new Object[]{button, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5229, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (isChecked) {
                        // Example: with flags ["1","0","1"] and row 1 ticked, all flags become
                        // "1", the scan ends with check "1" and select-all is ticked; with
                        // ["1","0","0"] and row 1 ticked, the scan stops at row 2 on "0" and
                        // select-all is left alone.
                        mListProject.get(position).setCheck("1");
                        String check ="1";

                        // check holds the last flag read, and the break keeps it at "0" as soon as
                        // any unticked row is found.
                        for (Project data:mListProject) {
                            check  = data.getCheck();
                            if (check.equals("0")){
                               break;
                            }
                        }
                        if (check.equals("1")){
                            box_select_all.setChecked(true);
                        }

                    } else {
                        // Any unticked row means not all rows are selected, so select-all is
                        // cleared.
                        box_select_all.setChecked(false);
                        mListProject.get(position).setCheck("0");
                    }
                }
            });

            holder.tv_project.setText(mProject.getProjectName());
            holder.tv_property.setText(mProject.getPropertyType());

            // This runs after the listener is attached: if it changes the recycled box's state,
            // the new listener fires for this position, writes back the same flag the box was set
            // from, and may update select-all.
            if (mProject.getCheck().equals("1")) {
                holder.box_select.setChecked(true);
            } else {
                holder.box_select.setChecked(false);
            }
        }

        return view;
    }


    /**
     * Returns the ids of the projects flagged "1", in list order; an empty list, or a list with no
     * ticked rows, gives an empty result.
     */
    public List<String> getmList() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5228, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<String> path = new ArrayList();

        for (int i=0;i<mListProject.size();i++){
            Project data = mListProject.get(i);
            if (data.getCheck().equals("1")){
                path.add(data.getId());
            }
        }
        return  path;
    }

    /**
     * Holds a row's three child views so they are looked up once per inflated view.
     */
    class MyViewHolder {

        TextView tv_project;
        TextView tv_property;
        CheckBox box_select;
    }

}
