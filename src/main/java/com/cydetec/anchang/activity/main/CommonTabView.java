/*
 * Tab widget that shows an icon, a label and a message-count badge, and is tied to one fragment it
 * can display. The constructor takes the fragment manager from the hosting FragmentActivity.
 * withModel fills the views and resolves the fragment through FragmentUtils, after which show
 * places that fragment in R.id.fragment_layout and isCurFragment tells whether a class is the
 * tab's fragment. Each public method first asks PatchProxy whether a patch replaces it and, if so,
 * returns the patched result.
 */
package com.cydetec.anchang.activity.main;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.util.FragmentUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrivia.support.component.KeWidget;

public class CommonTabView extends KeWidget {
    /**
     * Robust patch hook; while it holds no matching patch, the proxy calls below fall through to
     * the method bodies.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @BindView(R.id.img_icon)
    ImageView img_icon;
    @BindView(R.id.tv_tab)
    TextView tv_tab;
    @BindView(R.id.tv_message_conut)
    TextView tv_message_conut;
    private FragmentManager mFragmentManager;
    public Fragment mFragment;

    public CommonTabView(Context context) {
        super(context);
        // Only a FragmentActivity supplies a support fragment manager; for any other context
        // mFragmentManager stays null and is passed as null to FragmentUtils.
        if (context instanceof FragmentActivity) {
            mFragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        }
    }

    @Override
    public int requestLayoutId() {
        return R.layout.common_tab_view;
    }

    public CommonTabView withModel(@DrawableRes int icon, String text, Class<? extends Fragment> clz) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(icon), text, clz}, this, changeQuickRedirect, false, 3443, new Class[]{Integer.TYPE, String.class, Class.class}, CommonTabView.class);
        if (proxyResult.isSupported)
            return (CommonTabView) proxyResult.result;
        img_icon.setImageResource(icon);
        tv_tab.setText(text);
        // Must run before show, because show uses mFragment.
        mFragment = FragmentUtils.getFragment(mFragmentManager, clz);
        return this;
    }

    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3444, new Class[0], Void.TYPE).isSupported)
            return;
        FragmentUtils.show(mFragmentManager, mFragment, R.id.fragment_layout);
    }

    public boolean isCurFragment(Class<? extends Fragment> clz) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{clz}, this, changeQuickRedirect, false, 3445, new Class[]{Class.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (mFragment != null && clz != null)
            return TextUtils.equals(mFragment.getClass().getName(), clz.getName());
        return false;
    }

    public void setMsgCount(String count) {
        if (PatchProxy.proxy(new Object[]{count}, this, changeQuickRedirect, false, 3446, new Class[]{String.class}, Void.TYPE).isSupported)
            return;
        // Null, empty or "0" hides the badge and "3" shows it; "00" would also show, since only
        // the exact string "0" is checked.
        tv_message_conut.setVisibility(TextUtils.isEmpty(count) || TextUtils.equals("0", count) ? GONE : VISIBLE);
        tv_message_conut.setText(count);
    }
}
