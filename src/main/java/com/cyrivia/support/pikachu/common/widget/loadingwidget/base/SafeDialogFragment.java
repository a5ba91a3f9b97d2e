/*
 * Shows a DialogFragment through a commitAllowingStateLoss transaction, so it can still be shown
 * after the fragment manager has saved its state. If the private fields cannot be reached, the
 * stock show is used instead.
 */
package com.cyrivia.support.pikachu.common.widget.loadingwidget.base;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

import java.lang.reflect.Field;

public class SafeDialogFragment extends DialogFragment {

    /**
     * 通过反射设置显示状态，并以commitAllowingStateLoss提交，避免状态保存后show导致的异常
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try{
            // These two private flags are set by hand to match what the stock show sets before
            // committing. A reflection failure here falls back to super.show.
            Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
            Field shown = DialogFragment.class.getDeclaredField("mShownByMe");
            dismissed.setAccessible(true);
            shown.setAccessible(true);
            dismissed.set(this, false);
            shown.set(this, true);
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        }catch (Exception e){
            super.show(manager, tag);
        }
    }

}
