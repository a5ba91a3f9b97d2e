/*
 * Backs a list view with its own list of models and hands each row's view creation to a
 * ListAdapterImpl built around this adapter. initList, addList and clearList change the list and
 * call notifyDataSetChanged. Data requests are answered from the list. The view type count comes
 * from the view bundles held by the implementation.
 */
package com.cyrivia.support.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrivia.support.interfaces.IModelManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表的Adapter化
 */

public abstract class AbsListAdapter<T> extends BaseAdapter implements IModelManager<T>{
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created in the constructor with this adapter, so the implementation can reach back to its
     * items and holders.
     */
    private ListAdapterImpl<T> adapter;
    /**
     * Starts empty and is never reassigned, so it is never null.
     */
    private List<T> list = new ArrayList<>();
    private Context mContext;

    public AbsListAdapter(Context context) {
        mContext = context;
        adapter = new ListAdapterImpl<>(context, this);
    }

    public abstract void onBindViewHolder(List<Class<? extends AbsViewHolder<T>>> bundles);

    public Context getContext() {
        return mContext;
    }

    @Override
    public void initList(List<T> modelList) {
        if (PatchProxy.proxy(new Object[]{modelList}, this, changeQuickRedirect, false, 15959, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null list is ignored: the old data stays and no refresh is sent.
        if (modelList == null) {
            return;
        }
        if (modelList.size() == 0) {
            list.clear();
            notifyDataSetChanged();
            return;
        }
        // Replaces the contents rather than appending. Example: three items are held and initList
        // receives two, so getCount returns 2.
        if (list.size() > 0) {
            list.clear();
        }
        list.addAll(modelList);
        notifyDataSetChanged();
    }

    @Override
    public void addList(List<T> modelList) {
        if (PatchProxy.proxy(new Object[]{modelList}, this, changeQuickRedirect, false, 15960, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        if (modelList == null) {
            return;
        }
        // Empty or null input sends no refresh, because nothing changed.
        if (modelList.size() == 0) {
            return;
        }
        list.addAll(modelList);
        notifyDataSetChanged();
    }

    @Override
    public List<T> getList() {
        // Returns the live list, so outside edits to it are not followed by notifyDataSetChanged.
        return list;
    }

    @Override
    public void clearList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15961, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15962, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        return list.size();
    }

    @Override
    public T getItem(int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 15963, new Class[]{int.class}, Object.class);
        if (proxyResult.isSupported) {
            return (T) proxyResult.result;
        }
        // An out-of-range position throws IndexOutOfBoundsException from the list.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15964, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        // ListView needs at least one view type, so zero bundles still report 1. Example: three
        // bundles give 3.
        return (adapter.getViewBundles().size() == 0 ? 1 : adapter.getViewBundles().size());
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Runs before the patch check, so it fires even when a patch supplies the view.
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 15965, new Class[]{int.class, View.class, ViewGroup.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        return adapter.getView(position, convertView, parent);
    }

    @Override
    public int getItemViewType(int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 15966, new Class[]{int.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        // BaseAdapter returns 0 here, so every row reports the same type whatever getViewTypeCount
        // says.
        return super.getItemViewType(position);
    }
}
