/*
 * Stand-in for the jaaksi PickerView library's BasePicker (org.jaaksi.pickerview), which no registry serves.
 * Written from the callers: a bottom dialog with a top bar (cancel, title, confirm) over a row of PickerView
 * columns. Confirm hands the choice to the subclass, cancel just closes. The statics are app-wide defaults.
 */
package org.jaaksi.pickerview.picker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.jaaksi.pickerview.topbar.ITopBar;
import org.jaaksi.pickerview.widget.PickerView;

public abstract class BasePicker {
    public static Rect sDefaultPaddingRect;
    public static int sDefaultPickerBackgroundColor = Color.WHITE;
    public static IDefaultTopBarCreator sDefaultTopBarCreator;

    public interface IDefaultTopBarCreator {
        ITopBar createDefaultTopBar(LinearLayout root);
    }

    /** Lets the caller change each column's layout before it is added. */
    public interface Interceptor {
        void intercept(PickerView pickerView, LinearLayout.LayoutParams params);
    }

    protected final Context mContext;
    private final LinearLayout mRoot;
    private final LinearLayout mPickerContainer;
    private final ITopBar mTopBar;
    private Interceptor mInterceptor;
    private Dialog mDialog;

    protected BasePicker(Context context) {
        mContext = context;
        mRoot = new LinearLayout(context);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        mTopBar = sDefaultTopBarCreator != null ? sDefaultTopBarCreator.createDefaultTopBar(mRoot)
                : new PlainTopBar(context);
        mRoot.addView(mTopBar.getTopBarView());
        mPickerContainer = new LinearLayout(context);
        mPickerContainer.setOrientation(LinearLayout.HORIZONTAL);
        mPickerContainer.setBackgroundColor(sDefaultPickerBackgroundColor);
        if (sDefaultPaddingRect != null) {
            mPickerContainer.setPadding(sDefaultPaddingRect.left, sDefaultPaddingRect.top,
                    sDefaultPaddingRect.right, sDefaultPaddingRect.bottom);
        }
        mRoot.addView(mPickerContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mTopBar.getBtnCancel().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        mTopBar.getBtnConfirm().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
                onConfirm();
            }
        });
    }

    void setInterceptor(Interceptor interceptor) {
        mInterceptor = interceptor;
    }

    /** Adds one column, tagged with its type, through the interceptor if one is set. */
    protected PickerView addPicker(int tag) {
        PickerView pickerView = new PickerView(mContext);
        pickerView.setTag(tag);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        pickerView.setLayoutParams(params);
        if (mInterceptor != null) {
            mInterceptor.intercept(pickerView, params);
        }
        mPickerContainer.addView(pickerView);
        return pickerView;
    }

    protected abstract void onConfirm();

    public ITopBar getTopBar() {
        return mTopBar;
    }

    public void show() {
        if (mDialog == null) {
            mDialog = new Dialog(mContext);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(mRoot);
            Window window = mDialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        mDialog.show();
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    /** The top bar used when the app sets no creator: cancel, title, confirm in a row. */
    private static final class PlainTopBar implements ITopBar {
        private final LinearLayout bar;
        private final TextView cancel;
        private final TextView title;
        private final TextView confirm;

        PlainTopBar(Context context) {
            bar = new LinearLayout(context);
            bar.setBackgroundColor(Color.WHITE);
            cancel = button(context, android.R.string.cancel);
            title = new TextView(context);
            title.setGravity(Gravity.CENTER);
            confirm = button(context, android.R.string.ok);
            bar.addView(cancel);
            bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            bar.addView(confirm);
        }

        private static TextView button(Context context, int text) {
            TextView view = new TextView(context);
            view.setText(text);
            view.setPadding(30, 30, 30, 30);
            return view;
        }

        public View getTopBarView() {
            return bar;
        }

        public TextView getBtnCancel() {
            return cancel;
        }

        public TextView getBtnConfirm() {
            return confirm;
        }

        public TextView getTitleView() {
            return title;
        }
    }
}
