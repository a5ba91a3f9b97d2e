/*
 * Drives a list of incentive-policy rows, each with a policy text and a four-column grid of
 * company categories the user toggles. Each row added by add() owns copies of the category list
 * given to the constructor, and the grid adapter edits those copies in place. The validation and
 * JSON-building methods therefore read the selections straight from the row data. The first row's
 * button adds a row with the categories not yet chosen elsewhere preselected, and the buttons on
 * the other rows delete their row after confirmation. createParams runs both checks, then
 * serializes the rows, and returns null when either check fails.
 */
package com.cydetec.anchang.activity.project.xmd;

import android.content.DialogInterface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torneza.newlink.libbase.recyclerview.BaseRecyclerViewAdapter;
import com.torneza.newlink.libbase.recyclerview.decoration.GridItemDecoration;
import com.torneza.newlink.libbase.util.SimpleTextWatcher;
import com.torneza.newlink.libcore.view.MyAlertDialog;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.project.xmd.XmdInfo.PlatformEnumsInfo;
import com.cydetec.anchang.activity.project.xmd.XmdInfo.StimulationsInfo;
import com.cydetec.common.android.lib_webview.util.DataParseUtil;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class IncentivePolicyAdapter extends BaseRecyclerViewAdapter<IncentivePolicyInfo, IncentivePolicyAdapter.ItemHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Template category list: add() puts only copies of it into rows, its size caps the number of
     * rows, and checkRepeat walks its indices.
     */
    private List<PlatformEnumsInfo> platformEnums;

    public IncentivePolicyAdapter(List<PlatformEnumsInfo> platformEnums){
        this.platformEnums = platformEnums;
    }

    @Override
    public ItemHolder onCreateHolder(ViewGroup parent, int viewType) {
        // When a Robust patch is installed through changeQuickRedirect, its result is returned
        // instead of running this body.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect,
                false, 4357, new Class[]{ViewGroup.class, int.class}, ItemHolder.class);
        if (result.isSupported) {
            return (ItemHolder) result.result;
        }
        return new ItemHolder(getItemView(R.layout.item_incentive_policy, parent));
    }

    /**
     * Builds a fresh list of PlatformEnumsInfo copies, so toggling a category in one row cannot
     * change the template or another row. The copies keep the template's selected values.
     */
    private List<PlatformEnumsInfo> copy(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4358, new Class[0],
                List.class);
        if (result.isSupported) {
            return (List<PlatformEnumsInfo>) result.result;
        }
        List<PlatformEnumsInfo> copy = new ArrayList<>();
        for(PlatformEnumsInfo platformEnumsInfo : platformEnums){
            copy.add(platformEnumsInfo.copy());
        }
        return copy;
    }

    /**
     * Appends a row whose categories start as copies of the template. A category at 1 in any
     * existing row is set to 0 here, matched by index, and any entry still at -1 then becomes 1.
     * Example: with categories A, B and C all at -1 and one row that has chosen A, the new row
     * gets A=0, B=1 and C=1.
     */
    private void add(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4359, new Class[0], void.class).isSupported) {
            return;
        }
        IncentivePolicyInfo data = new IncentivePolicyInfo();
        data.platformEnums = copy();
        // 之前已选的公司类别不能再选
        for(int i = 0; i < getItemCount(); i++){
            IncentivePolicyInfo item = getItem(i);
            for(int j = 0; j < item.platformEnums.size(); j++){
                if(item.platformEnums.get(j).selected == 1)
                    data.platformEnums.get(j).selected = 0;
            }
        }
        for(PlatformEnumsInfo info : data.platformEnums){
            if(info.selected == -1){
                info.selected = 1;
            }
        }
        addData(data);
    }

    // 检查激励政策是否选择了公司类别
    private boolean checkNoSelected(){
        // Returns false and shows a toast at the first row that has no category at 1, because 0
        // and -1 both count as unselected. With no rows it returns true.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4360, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        for(int i = 0; i < getItemCount(); i++){
            IncentivePolicyInfo item = getItem(i);
            int cnt = 0; // 计数器，记录gird view中被选中的数量
            for(int j = 0; j < item.platformEnums.size(); j++){
                if(item.platformEnums.get(j).selected == 1)
                    cnt++;
            }
            if(cnt == 0){
                ToastUtil.toast(mContext, "激励政策的公司类别不能为空");
                return false;
            }
        }
        return true;
    }

    // 提示出哪些激励政策重复
    public boolean checkRepeat(){
        // For each template index, counts the rows whose category at that index is 1. Categories
        // chosen in more than one row are named together in one toast, and the method returns
        // false. Example: A chosen in rows 0 and 2 and C in rows 1 and 2 gives "A、C". Each row's
        // list is read by template index, so it must have the template's length and order.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4361, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        List<String> s = new ArrayList<>();
        for(int i = 0; i < platformEnums.size(); i++){
            int cnt = 0; // 计数器，记录gird view中被选中的数量
            for(int j = 0; j < getItemCount(); j++){
                if(getItem(j).platformEnums.get(i).selected == 1)
                    cnt++;
            }
            if(cnt > 1){
                s.add(platformEnums.get(i).platform_text);
            }
        }
        if(s.size() > 0){
            StringBuilder sb = new StringBuilder();
            // The separator goes only between names, never after the last one.
            for(int i = 0; i < s.size(); i++){
                sb.append(s.get(i));
                if(i != s.size() - 1)
                    sb.append("、");
            }
            ToastUtil.toast(mContext, "激励政策的公司类别重复：" + sb.toString());
            return false;
        }
        return true;
    }

    /**
     * Builds the request JSON: each row becomes a StimulationsInfo with the row's text and the
     * value of every category at 1, in list order. Example: a row with text "x" whose categories
     * with values 1 and 3 are selected yields text "x" and platform [1, 3].
     */
    public String createParams(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4362, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The empty-row check runs first, so a failing call shows at most one toast.
        if(!checkNoSelected())
            return null;
        if(!checkRepeat())
            return null;
        List<StimulationsInfo> stimulations = new ArrayList<>();
        for(int i = 0; i < getItemCount(); i++){
            IncentivePolicyInfo item = getItem(i);
            StimulationsInfo stimulation = new StimulationsInfo();
            stimulation.text = item.text;
            stimulation.platform = new ArrayList<>();
            for(int j = 0; j < item.platformEnums.size(); j++){
                PlatformEnumsInfo info = item.platformEnums.get(j);
                if(info.selected == 1){
                    stimulation.platform.add(info.value);
                }
            }
            stimulations.add(stimulation);
        }
        return DataParseUtil.toJson(stimulations);
    }

    @Override
    public void convert(final ItemHolder holder, final int position, final IncentivePolicyInfo data) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position), data}, this, changeQuickRedirect, false, 4363,
                new Class[]{ItemHolder.class, int.class, IncentivePolicyInfo.class}, void.class).isSupported) {
            return;
        }
        // Row 0 carries the add button and each later row a delete button. The icon is set on
        // every bind because holders are recycled across positions.
        if (position == 0) {
            holder.ivAdd.setImageResource(R.drawable.icon_visit_customer_add);
        } else {
            holder.ivAdd.setImageResource(R.drawable.ic_delete);
        }
        holder.ivAdd.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                // A return of 1 from the analytics bridge ends the click handling here.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 4364,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                if (position == 0) {
                    // Adding stops once there are as many rows as categories, since each category
                    // may belong to only one row.
                    if (getItemCount() < platformEnums.size())
                        add();
                } else {
                    // Only the positive button of the confirmation dialog removes the row.
                    new MyAlertDialog(mContext).setMessage("是否确认删除")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialogInterface, i)) {
                                        return;
                                    }
                                    if (PatchProxy.proxy(new Object[]{dialogInterface, new Integer(i)}, this,
                                            changeQuickRedirect, false, 4365,
                                            new Class[]{DialogInterface.class, int.class}, void.class).isSupported) {
                                        return;
                                    }
                                    remove(position);
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                }
            }
        });
        // 激励政策
        holder.etSellStimulate.setText(data.text);
        // Shows the current length against 200. A null text counts as 0, so a new row shows 0/200.
        holder.tvSellStimulateWordCount.setText((data.text == null ? 0 : data.text.length()) + "/" + 200);
        holder.etSellStimulate.setOnTouchListener(new View.OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false,
                        4366, new Class[]{View.class, MotionEvent.class}, boolean.class);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                // While the finger is on the field, the parent is asked not to intercept touches,
                // so a drag scrolls the field's own text instead of the list. On ACTION_UP,
                // interception is allowed again. Returning false leaves normal handling to the
                // EditText.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
        holder.etSellStimulate.addTextChangedListener(new SimpleTextWatcher(false) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void afterTextChanged(String s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 4367,
                        new Class[]{String.class}, void.class).isSupported) {
                    return;
                }
                // Writes back through getAdapterPosition, not the bound position, so the text goes
                // to the row that the holder shows now.
                getData().get(holder.getAdapterPosition()).text = s;
                holder.tvSellStimulateWordCount.setText(s.length() + "/" + 200);
            }
        });
        // 公司类别
        holder.rvChannel.setLayoutManager(new GridLayoutManager(mContext, 4));
        // Holders are reused, so the 5dp spacing decoration is added only on the first bind of
        // each holder. Adding it again would stack the gaps.
        if (!holder.decorationAdded) {
            holder.rvChannel.addItemDecoration(new GridItemDecoration.Builder().space(DensityUtil.dip2px(mContext, 5)).build());
            holder.decorationAdded = true;
        }
        // A new grid adapter gets the row's own category list. Toggles in the grid change that
        // row's data directly, and checkRepeat and createParams read those changes.
        PlatformCheckAdapter platformCheckAdapter = new PlatformCheckAdapter();
        platformCheckAdapter.setData(data.platformEnums);
        holder.rvChannel.setAdapter(platformCheckAdapter);
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        ImageView ivAdd;
        RecyclerView rvChannel;
        EditText etSellStimulate;
        TextView tvSellStimulateWordCount;
        /**
         * False on creation; set once the grid has its spacing decoration.
         */
        boolean decorationAdded;

        ItemHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
