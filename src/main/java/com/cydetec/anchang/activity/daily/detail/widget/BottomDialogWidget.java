/*
 * Shows a bottom panel with two groups of actions over a daily-report detail screen. The save
 * group offers saving the draft, leaving without saving, or hiding the panel. The modify group
 * offers deleting the draft, saving the changes, or leaving without them. setModifyStatus picks
 * which group is visible, and the click handlers pass the actual work to the hosting activity
 * through getContext().
 */
package com.cydetec.anchang.activity.daily.detail.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.daily.detail.DailyDetailActivity;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrivia.support.component.KeWidget;

public class BottomDialogWidget extends KeWidget {

    /**
     * Static and shared by all instances. Each method passes it to PatchProxy.proxy, and when the
     * result reports isSupported the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Both are null until onCreate assigns them, so setModifyStatus must not be called before
     * onCreate.
     */
    private LinearLayout mSaveLayout, mModifyLayout;

    public BottomDialogWidget(Context context) {
        super(context);
        // Both constructors call bindLifecycle right after super, so each creation path gets the
        // same setup.
        bindLifecycle();
    }

    public BottomDialogWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindLifecycle();
    }

    @Override
    public void onCreate(View view) {
        // Same PatchProxy guard used at the top of every method here; a supported result skips the
        // rest of onCreate.
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3224, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The base onCreate runs before any view lookups.
        super.onCreate(view);
        mSaveLayout = (LinearLayout) view.findViewById(R.id.ll_save_layout);
        mModifyLayout = (LinearLayout) view.findViewById(R.id.ll_modify_layout);

        // Both groups are wired here whatever their visibility, so switching with setModifyStatus
        // never needs the listeners set again.
        initSaveAction(view);
        initModifyAction(view);
    }

    private void initSaveAction(final View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3225, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        view.findViewById(R.id.tv_save_draft).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                // A return of 1 from the analytics bridge ends the handler before the PatchProxy
                // guard or the action runs.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Past both guards the click calls submitDraft on the host, so the widget's
                // context must be a DailyDetailActivity or the cast fails.
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3228, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                ((DailyDetailActivity) getContext()).submitDraft();
            }
        });
        view.findViewById(R.id.tv_not_save).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Past both guards the host activity is closed without saving anything.
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3229, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                ((Activity) getContext()).finish();
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // The cancel click does not touch the activity at all.
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3230, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Hides the whole widget, both groups included, not just the group that was
                // showing.
                BottomDialogWidget.this.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Wires the modify group: delete calls delDraft, save calls the same submitDraft used by the
     * save group, and abandon closes the activity.
     */
    private void initModifyAction(final View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3226, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        view.findViewById(R.id.tv_del_draft).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Requires a DailyDetailActivity context, the same as the save-draft click.
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3231, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                ((DailyDetailActivity) getContext()).delDraft();
            }
        });
        view.findViewById(R.id.tv_save_modify).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Saving a modification and saving a new draft both reach the same host method.
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3232, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                ((DailyDetailActivity) getContext()).submitDraft();
            }
        });
        view.findViewById(R.id.tv_abandon_modify).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Abandoning a modification closes the activity just as the not-save click does.
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3233, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                ((Activity) getContext()).finish();
            }
        });
    }

    /**
     * Exactly one group is shown afterwards. For example, modify = true hides mSaveLayout and
     * shows mModifyLayout, and false does the reverse.
     */
    public void setModifyStatus(boolean modify) {
        // The boolean is passed to PatchProxy as byte 1 or 0, while the declared parameter type
        // stays boolean.
        if (PatchProxy.proxy(new Object[]{modify ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 3227, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        mSaveLayout.setVisibility(modify ? View.GONE : View.VISIBLE);
        mModifyLayout.setVisibility(modify ? View.VISIBLE : View.GONE);
    }

    @Override
    public int requestLayoutId() {
        // The onCreate lookups expect this layout to contain both group layouts and all six action
        // ids.
        return R.layout.widget_bottom_dialog;
    }
}
