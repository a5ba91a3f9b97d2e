/*
 * A ViewModel that pools views by class name, so callers can reuse detached views instead of
 * building new ones. get looks up or creates the list for a class and returns a view that has no
 * window and no parent. Otherwise it builds one reflectively with the pool's context and appends
 * it. getViewCount sums all lists, and onCleared, run when the owning ViewModelStore is cleared,
 * empties and drops both the map and the context.
 */
package com.cyrivia.support.component.internal;

import android.arch.lifecycle.ViewModel;
import android.content.Context;
import android.view.View;

import com.cyrivia.support.internal.Clog;
import com.cyrivia.support.internal.ReflectUtils;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * @功能: View 的存储池
 */

public class ViewPoolStore extends ViewModel {

    // 类名 -> 该类的 View 列表
    private Map<String, List<View>> viewPool = new LinkedHashMap<>();
    private Context mContext;

    public ViewPoolStore(Context context) {
        mContext = context;
    }

    public int getViewCount() {
        int count = 0;
        if (viewPool == null || viewPool.size() == 0) {
            return count;
        } else {
            Collection<List<View>> values = viewPool.values();
            Iterator<List<View>> iterator = values.iterator();
            while (iterator.hasNext()) {
                count += iterator.next().size();
            }
        }
        return count;
    }

    /**
     * Returns the first pooled view of this class that is not attached to a window and has no
     * parent. Otherwise it creates one and keeps it. Views are never removed here, so each list
     * only grows.
     */
    public <T extends View> T get(Class<T> mClass) {
        View view = null;
        // Keyed by the exact class name, so asking for TextView never returns a pooled Button.
        if (viewPool.get(mClass.getName()) == null) {
            viewPool.put(mClass.getName(), new LinkedList<>());
        }
        List<View> views = viewPool.get(mClass.getName());
        if (views != null && views.size() > 0) {
            Iterator<View> iterator = views.iterator();
            while (iterator.hasNext()) {
                View next = iterator.next();
                // 判断是否attachedTo其窗口
                // next.hasWindowFocus()如果完全覆盖Activity则无法获取焦点
                // isShown()可以判断控件是否可见
                // 没有attach到窗口的对象可用，可被复用
                if (!next.isAttachedToWindow() && next.getParent() == null) {
                    Clog.d(next.getClass().getSimpleName() + ",widget be reused!");
                    return (T) next;
                }
            }
        }
        if (views != null) {
            view = (View) ReflectUtils.reflect(mClass).newInstance(mContext).get();
            views.add(view);
        }
        return (T) view;
    }

    @Override
    public void onCleared() {
        super.onCleared();
        if (viewPool != null && viewPool.size() != 0) {
            Collection<List<View>> values = viewPool.values();
            Iterator<List<View>> iterator = values.iterator();
            while (iterator.hasNext()) {
                List<View> next = iterator.next();
                next.clear();
            }
            viewPool.clear();
            // After this, getViewCount returns 0 because the map is null.
            viewPool = null;
        }
        mContext = null;
    }
}
