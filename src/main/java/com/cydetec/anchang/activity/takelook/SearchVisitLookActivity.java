/*
 * Runs a keyword search over visit registrations and shows the results in a paged list. init binds
 * the views, attaches a SearchVisitLookPresent and styles the list. It also makes the editor's
 * search action, or Enter, store the text in keyword and call the presenter, and buildRequest
 * repeats that search with the stored keyword. The presenter reports back through onGetResult,
 * which hands the items and the more flag to setDatas, or through onGetFail, which passes its
 * network flag to error. Rows are drawn by SearchVisitAdapter, and the cancel control finishes the
 * screen.
 */
package com.cydetec.anchang.activity.takelook;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torneza.newlink.httpservice.model.ListVo;
import com.torneza.newlink.libbase.base.BaseListActivity;
import com.torneza.newlink.libbase.base.ListPageDelegate;
import com.torneza.newlink.libbase.recyclerview.BaseListPageAdapter;
import com.torneza.newlink.libbase.recyclerview.decoration.ListItemDecoration;
import com.torneza.newlink.libbase.view.StateLayout;
import com.cydetec.anchang.R;
import com.cydetec.anchang.view.XEditText;
import com.cydetec.common.utils.device.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 搜索带看记录（报备记录）
 */
public class SearchVisitLookActivity extends BaseListActivity<SearchVisitResultInfo> implements SearchVisitLookContract.View {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by SearchVisitLookActivity_ViewBinding when init calls ButterKnife.bind; it is null
     * before that and after unbind.
     */
    XEditText mEtSearch;
    /**
     * Holds the last submitted search text. It stays null until the user first triggers the search
     * action, and buildRequest reuses it.
     */
    String keyword;
    /**
     * Created and attached in init, so buildRequest and the editor listener rely on init having
     * run first.
     */
    private SearchVisitLookPresent present;

    @Override
    public void setContentView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4617, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4617, new Class[0], Void.TYPE);
            return;
        }
        setContentView(R.layout.activity_search_visit);
    }

    @Override
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4618, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4618, new Class[0], Void.TYPE);
            return;
        }
        // Binding must come first because mEtSearch is used below. The presenter is attached
        // before the editor listener can call search.
        ButterKnife.bind(this);
        present = new SearchVisitLookPresent();
        present.onAttach(this);
        // 10dp converted to pixels for this device's density; the same value is used as the gap
        // between items and as the list's top margin.
        int space = DensityUtil.dip2px(mContext, 10);
        getRecyclerView().addItemDecoration(new ListItemDecoration.Builder().space(space).topMargin(space).build());
        getListDelegate().setEmptyViewHandler(new ListPageDelegate.EmptyViewHandler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handleEmptyView(StateLayout stateLayout) {
                if (PatchProxy.isSupport(new Object[]{stateLayout}, this, changeQuickRedirect, false, 4625, new Class[]{StateLayout.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{stateLayout}, this, changeQuickRedirect, false, 4625, new Class[]{StateLayout.class}, Void.TYPE);
                    return;
                }
                // When there are no results, the state layout shows the alert icon, the no-result
                // title and the search-specific empty message.
                stateLayout.initNoDataRes(R.drawable.icon_alert_prompt, R.string.no_result, R.string.search_visit_no_data);
            }
        });
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent event) {
                if (PatchProxy.isSupport(new Object[]{textView, new Integer(i), event}, this, changeQuickRedirect, false, 4626, new Class[]{TextView.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{textView, new Integer(i), event}, this, changeQuickRedirect, false, 4626, new Class[]{TextView.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)).booleanValue();
                }
                // Either the keyboard's search action or an Enter key submits the text. event can
                // be null, so it is checked before its key code is read.
                if (i == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    keyword = textView.getText().toString();
                    present.search(keyword);
                    // Returning true consumes the action. Any other action returns false, so the
                    // editor handles it as usual.
                    return true;
                }
                return false;
            }
        });
        showKeyBoard();
    }

    @Override
    public void buildRequest() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4619, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4619, new Class[0], Void.TYPE);
            return;
        }
        present.search(keyword);
    }

    @Override
    public BaseListPageAdapter<SearchVisitResultInfo, ? extends RecyclerView.ViewHolder> getAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4620, new Class[0], BaseListPageAdapter.class)) {
            return (BaseListPageAdapter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4620, new Class[0], BaseListPageAdapter.class);
        }
        return new SearchVisitAdapter();
    }

    /**
     * Called by the view binding when the cancel control is clicked; it closes the screen.
     */
    public void onCancel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4621, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4621, new Class[0], Void.TYPE);
            return;
        }
        finish();
    }

    private void showKeyBoard() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4622, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4622, new Class[0], Void.TYPE);
            return;
        }
        mEtSearch.setFocusable(true);
        mEtSearch.setFocusableInTouchMode(true);
        // The editor is made focusable first, and then showSoftInput runs 500 ms later on a Timer
        // thread rather than at once.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4627, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4627, new Class[0], Void.TYPE);
                    return;
                }
                // The input method service is taken from the editor's own context and asked to
                // show the keyboard for mEtSearch, with no flags.
                InputMethodManager inputManager = (InputMethodManager) mEtSearch.getContext().getSystemService(INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEtSearch, 0);
            }
        }, 500);
    }

    @Override
    public void onGetResult(ListVo<SearchVisitResultInfo> result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 4623, new Class[]{ListVo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 4623, new Class[]{ListVo.class}, Void.TYPE);
            return;
        }
        // voList and the more flag go straight to setDatas in the base list activity.
        setDatas(result.voList, result.more);
    }

    @Override
    public void onGetFail(boolean networkError) {
        if (PatchProxy.isSupport(new Object[]{new Byte(networkError ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4624, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(networkError ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4624, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        // SearchVisitLookPresent passes true when the request itself failed, and false when a
        // response arrived but hasData() was false.
        error(networkError);
    }
}
