/*
 * Builds an alert dialog that can't be cancelled, from a shared layout, shows it as soon as it is
 * constructed, and lets callers fill in the title, the message and up to two buttons afterwards.
 * The title, its divider line and both buttons start hidden, and each setter reveals its own part.
 * A lifecycle callback registered with the application dismisses the dialog when its own activity
 * pauses, and unregisters itself when an activity is destroyed. Each public method first runs a
 * PatchProxy check with a fixed method id and returns at once when that check reports isSupported.
 */
package com.cydetec.anchang.view;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.anchang.MyApplication;
import com.cydetec.anchang.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MyAlertDialog {

	/**
	 * Redirect handed to every PatchProxy check made by this class's methods.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	Button bt_positive;
	TextView titleView, messageView;
	Dialog dialog;
	View title_line;
	Context context;
	private ActivityLifecycleCallback mLifecycleCallback;

	public MyAlertDialog(Context context) {
		// On a new instance this field is always still null, so each dialog creates and registers
		// its own callback.
		if (mLifecycleCallback == null) {
			mLifecycleCallback = new ActivityLifecycleCallback();
		}
		MyApplication.getInstance().registerActivityLifecycleCallbacks(mLifecycleCallback);

		this.context = context;
		dialog = new Dialog(context, R.style.dialog_no_border2);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_view, null);
		LinearLayout dialog_layout = (LinearLayout) view.findViewById(R.id.dialog_layout);

		dialog_layout.setPadding(0, 0, 0, 0);

		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);

		// The context is cast to Activity, so callers must pass an Activity; a finishing activity
		// gets no show, but the views below are still looked up.
		if (context != null && !((Activity) context).isFinishing()) {
			dialog.show();
		}

		// Views are found through the dialog's window, which holds the layout set by
		// setContentView above.
		Window window = dialog.getWindow();

		titleView = (TextView) window.findViewById(R.id.title);
		messageView = (TextView) window.findViewById(R.id.message);

		bt_positive = (Button) window.findViewById(R.id.bt_positive);
		bt_negative = (Button) window.findViewById(R.id.bt_negative);
		title_line = window.findViewById(R.id.title_line);

		// Everything but the message starts GONE, so unused parts take no space; setTitle(String)
		// and the button setters make their parts visible again.
		bt_positive.setVisibility(View.GONE);
		bt_negative.setVisibility(View.GONE);
		titleView.setVisibility(View.GONE);
		title_line.setVisibility(View.GONE);

	}

	/**
	 * Only sets text and leaves visibility alone, so a title hidden by the constructor stays
	 * hidden.
	 */
	public void setTitle(int resId) {
		if (PatchProxy.proxy(new Object[] { new Integer(resId) }, this, changeQuickRedirect, false, 5906,
				new Class[] { int.class }, void.class).isSupported) {
			return;
		}
		titleView.setText(resId);
	}

	public void setTitle(String text) {
		if (PatchProxy.proxy(new Object[] { text }, this, changeQuickRedirect, false, 5907,
				new Class[] { String.class }, void.class).isSupported) {
			return;
		}
		// An empty or null title hides both the title and its divider; for example, setTitle("")
		// after setTitle("Hi") removes both again.
		if (TextUtils.isEmpty(text)) {
			titleView.setVisibility(View.GONE);
			title_line.setVisibility(View.GONE);
		} else {
			titleView.setText(text);
			titleView.setVisibility(View.VISIBLE);
			title_line.setVisibility(View.VISIBLE);
		}
	}

	public void setMessage(int resId) {
		if (PatchProxy.proxy(new Object[] { new Integer(resId) }, this, changeQuickRedirect, false, 5908,
				new Class[] { int.class }, void.class).isSupported) {
			return;
		}
		messageView.setText(resId);
	}

	public void setMessage(String text) {
		if (PatchProxy.proxy(new Object[] { text }, this, changeQuickRedirect, false, 5909,
				new Class[] { String.class }, void.class).isSupported) {
			return;
		}
		messageView.setText(text);
	}

	public void setPositiveButton(String text, final View.OnClickListener onClickListener) {
		if (PatchProxy.proxy(new Object[] { text, onClickListener }, this, changeQuickRedirect,
				false, 5910, new Class[] { String.class, View.OnClickListener.class }, void.class).isSupported) {
			return;
		}
		// The listener is installed as given, so a click closes the dialog only if the listener
		// calls dismiss itself.
		bt_positive.setVisibility(View.VISIBLE);
		bt_positive.setText(text);
		bt_positive.setOnClickListener(onClickListener);
	}
	
	public Button bt_negative;

	public void setNegativeButton(String text, final View.OnClickListener onClickListener) {
		if (PatchProxy.proxy(new Object[] { text, onClickListener }, this, changeQuickRedirect,
				false, 5911, new Class[] { String.class, View.OnClickListener.class }, void.class).isSupported) {
			return;
		}
		bt_negative.setVisibility(View.VISIBLE);
		bt_negative.setText(text);
		bt_negative.setOnClickListener(onClickListener);
	}

	public void dismiss() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5912,
				new Class[0], void.class).isSupported) {
			return;
		}
		dialog.dismiss();
	}

	private class ActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {
		public static ChangeQuickRedirect changeQuickRedirect;

		public ActivityLifecycleCallback() {
		}

		public void onActivityCreated(Activity activity, Bundle bundle) {
		}

		public void onActivityStarted(Activity activity) {
		}

		public void onActivityResumed(Activity activity) {
		}

		public void onActivityPaused(Activity activity) {
			if (PatchProxy.proxy(new Object[] { activity }, this, changeQuickRedirect, false, 5913,
					new Class[] { Activity.class }, void.class).isSupported) {
				return;
			}
			// Dismisses only when the paused activity is the one this dialog was built on and the
			// dialog is still showing, so other activities pausing leave it open.
			if (context != null && context == activity && dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}

		public void onActivityStopped(Activity activity) {
		}

		public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
		}

		public void onActivityDestroyed(Activity activity) {
			if (PatchProxy.proxy(new Object[] { activity }, this, changeQuickRedirect, false, 5914,
					new Class[] { Activity.class }, void.class).isSupported) {
				return;
			}
			if (mLifecycleCallback == null) {
				return;
			}
			// Runs when any activity is destroyed, not only this dialog's; once unregistered,
			// later pauses no longer dismiss this dialog.
			MyApplication.getInstance().unregisterActivityLifecycleCallbacks(mLifecycleCallback);
		}
	}
}
