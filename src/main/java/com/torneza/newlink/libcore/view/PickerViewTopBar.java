/*
 * Supplies the picker library's ITopBar from the view_pickerview_topbar layout. The constructor
 * inflates that layout using the given parent's context and params without attaching it. It then
 * caches the cancel, confirm, title and divider views, and the getters hand those same instances
 * to the picker. The divider setters return this, so they can be chained.
 */
package com.torneza.newlink.libcore.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torneza.newlink.libcore.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.jaaksi.pickerview.topbar.ITopBar;
import org.jaaksi.pickerview.util.Util;

public class PickerViewTopBar implements ITopBar {
    public static ChangeQuickRedirect changeQuickRedirect;

    private View mTopBar;
    private Context mContext;
    private TextView mBtnCancel;
    private TextView mBtnConfirm;
    private TextView mTvTitle;
    private View mDivider;


    public PickerViewTopBar(ViewGroup parent) {
        mContext = parent.getContext();
        // Because attachToRoot is false, the parent only shapes the layout params, and the
        // returned view is not yet inside the parent.
        mTopBar = LayoutInflater.from(mContext).inflate(R.layout.view_pickerview_topbar, parent, false);
        mDivider = mTopBar.findViewById(R.id.divider);
        mBtnCancel = mTopBar.findViewById(R.id.btn_cancel);
        mBtnConfirm = mTopBar.findViewById(R.id.btn_confirm);
        mTvTitle = mTopBar.findViewById(R.id.tv_title);
    }

    public PickerViewTopBar setDividerColor(int color) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 1120, new Class[]{Integer.TYPE}, PickerViewTopBar.class);
        if (result.isSupported) {
            return (PickerViewTopBar) result.result;
        } else {
            mDivider.setBackgroundColor(color);
            return this;
        }
    }

    /**
     * The height is given in dp and converted with Util.dip2px, so 1 dp on a density-3 screen is
     * about 3 px. The divider already has layout params from inflation inside its own layout.
     */
    public PickerViewTopBar setDividerHeight(float height) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(height)}, this, changeQuickRedirect, false, 1121, new Class[]{Float.TYPE}, PickerViewTopBar.class);
        if (result.isSupported) {
            return (PickerViewTopBar) result.result;
        } else {
            mDivider.getLayoutParams().height = Util.dip2px(mContext, height);
            // requestLayout is needed, since editing the params object alone does not trigger a
            // new measure pass.
            mDivider.requestLayout();
            return this;
        }
    }

    public View getDivider() {
        return mDivider;
    }

    @Override
    public View getTopBarView() {
        return mTopBar;
    }

    @Override
    public TextView getBtnCancel() {
        return mBtnCancel;
    }

    @Override
    public TextView getBtnConfirm() {
        return mBtnConfirm;
    }

    @Override
    public TextView getTitleView() {
        return mTvTitle;
    }
}
