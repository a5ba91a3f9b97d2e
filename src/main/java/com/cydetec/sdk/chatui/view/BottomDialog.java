/*
 * A bottom-anchored list dialog whose rows come from the adapter a subclass returns in
 * initAdapter. The constructors fix the title, items and marked row, and the setters store the
 * window height mode, bottom button and item listener. onCreate reads all of these once, so the
 * setters take effect only when called before the dialog is first shown. A row tap goes to the
 * item listener with the adapter's item and then closes the dialog. The bottom button runs its own
 * listener, or closes the dialog when it has none.
 */
package com.cydetec.sdk.chatui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;

import java.util.List;

/**
 * A list dialog at the bottom of the screen: an optional title, one row per item (the selected one marked), and
 * an optional bottom button (e.g. cancel). A tapped item goes to the listener, then the dialog closes.
 */
public abstract class BottomDialog<T> extends Dialog {
    /**
     * Set only by the constructors; a null or empty title hides the title view in onCreate.
     */
    private final String mTitle;
    private final List<T> mItems;
    private final int mSelectedPosition;
    /**
     * Defaults to false, so unless set the window fills the screen's height.
     */
    private boolean mHeightWrapContent;
    private String mBottomText;
    /**
     * While null, the bottom button just dismisses; once set, the dialog stays open unless this
     * listener closes it.
     */
    private View.OnClickListener mBottomClickListener;
    private OnItemClickListener<T> mItemClickListener;

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T item, View view);
    }

    /** The rows' adapter: the text of each item comes from getItemData. */
    public abstract static class BaseDialogListAdapter<T> extends BaseListAdapter<T> {
        /**
         * -1 marks no row, since no position equals it.
         */
        private int mSelectedPosition = -1;

        public BaseDialogListAdapter(Context context) {
            super(context);
        }

        public abstract String getItemData(T item);

        void setSelectedPosition(int position) {
            mSelectedPosition = position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The inflated row layout is cast straight to TextView, so its root must be one;
            // recycled rows are reused as they are.
            TextView textView = (TextView) (convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(R.layout.chatui_dialog_bottom_list_item, parent, false));
            textView.setText(getItemData(getItem(position)));
            // Marks only the row whose position equals the stored one; with selectedPosition 2 the
            // third row is selected.
            textView.setSelected(position == mSelectedPosition);
            return textView;
        }
    }

    public BottomDialog(Context context, int titleResId, List<T> items, int selectedPosition) {
        // Resolves the title resource to text before delegating to the String constructor.
        this(context, context.getString(titleResId), items, selectedPosition);
    }

    public BottomDialog(Context context, List<T> items, int selectedPosition) {
        // No title, so onCreate hides the title view.
        this(context, (String) null, items, selectedPosition);
    }

    public BottomDialog(Context context, String title, List<T> items, int selectedPosition) {
        super(context);
        mTitle = title;
        mItems = items;
        mSelectedPosition = selectedPosition;
    }

    /**
     * Called once in onCreate, which then gives the returned adapter the items and the selected
     * position.
     */
    public abstract BaseDialogListAdapter<T> initAdapter();

    /** Whether the dialog is as high as its rows (else it fills the screen's height). */
    public void setHeightWrapContent(boolean heightWrapContent) {
        mHeightWrapContent = heightWrapContent;
    }

    /** The bottom button's text and click; without text there is no bottom button. */
    public void setmBottomTextView(String text, View.OnClickListener listener) {
        mBottomText = text;
        mBottomClickListener = listener;
    }

    public void setDialogItemClickListener(OnItemClickListener<T> listener) {
        mItemClickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since Android refuses window features once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.chatui_dialog_bottom_list);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // The width is always full; only the height follows mHeightWrapContent.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    mHeightWrapContent ? WindowManager.LayoutParams.WRAP_CONTENT : WindowManager.LayoutParams.MATCH_PARENT);
        }
        TextView titleView = findViewById(R.id.chatui_bottom_dialog_title);
        titleView.setVisibility(TextUtils.isEmpty(mTitle) ? View.GONE : View.VISIBLE);
        titleView.setText(mTitle);

        final BaseDialogListAdapter<T> adapter = initAdapter();
        adapter.setDatas(mItems);
        // The selection is stored before the list gets the adapter, so the first drawn rows are
        // already marked.
        adapter.setSelectedPosition(mSelectedPosition);
        ListView listView = findViewById(R.id.chatui_bottom_dialog_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener runs before the dismiss, so it still sees the open dialog and the
                // item at the tapped position.
                if (mItemClickListener != null) mItemClickListener.onItemClick(position, adapter.getItem(position), view);
                // Guarded because the listener may already have closed the dialog.
                if (isShowing()) dismiss();
            }
        });

        TextView bottomView = findViewById(R.id.chatui_bottom_dialog_bottom);
        bottomView.setVisibility(TextUtils.isEmpty(mBottomText) ? View.GONE : View.VISIBLE);
        bottomView.setText(mBottomText);
        bottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A given listener replaces the default close; it does not add to it.
                if (mBottomClickListener != null) {
                    mBottomClickListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
    }
}
