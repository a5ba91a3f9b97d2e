/*
 * Base activity that the app's screens extend, supplying a reusable loading dialog, page-timing
 * reports, a shared version check and photo-picking helpers. Every method first asks PatchProxy
 * whether a patch handles the call, and returns early if one does. onResume records a start time
 * in whole seconds and onPause reports the elapsed seconds with uicode through DigUtil.dig3.
 * onStop and onResume share MyApplication.isActive: leaving the foreground clears it, and the next
 * resume of a non-login screen sets it again and calls checkVersion, whose response stores a
 * config value and posts a FirstEvent. Photos from the gallery or camera are appended to a
 * caller's path list and its PhotoAdapter is refreshed.
 */
package com.cydetec.anchang.activity;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.torneza.newlink.httpservice.adapter.callAdapter.HttpCall;
import com.torneza.newlink.httpservice.model.Result;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.NewApiClient;
import com.torneza.newlink.libcore.config.AppConfig;
import com.cydetec.anchang.MyApplication;
import com.cydetec.anchang.R;
import com.cydetec.anchang.RequestApi;
import com.cydetec.anchang.adapter.PhotoAdapter;
import com.cydetec.anchang.api.ApiClient;
import com.cydetec.anchang.entity.AppVerModel;
import com.cydetec.anchang.event.FirstEvent;
import com.cydetec.anchang.util.DigUtil;
import com.cydetec.anchang.util.LogUtils;
import com.cydetec.anchang.util.ToastUtils;
import com.cydetec.anchang.view.MyAlertDialog;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.conv.bean.ImageItem;
import com.cydetec.sdk.chatui.conv.chat.gallery.GalleryActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends AppCompatActivity {

    public static final int CONSULT_DOC_CAMERA = 1001;
    public static final int CONSULT_DOC_PICTURE = 1000;
    /**
     * Static hook that every PatchProxy.proxy call in this class reads; each anonymous listener
     * below declares its own, so those are patched separately.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    protected Context context;
    public PopupWindow postDataWindow;
    public Dialog progressbar;
    /**
     * Page code for the timing reports. onCreate resets it to an empty string, so a subclass must
     * set it after super.onCreate. Empty turns off both reports, while NO_UICODE turns off only
     * the one sent on resume.
     */
    public String uicode = "";
    /**
     * When true, onResume skips the version check; checkVersion also uses its own parameter of
     * this name to hold back the FirstEvent post.
     */
    public boolean isLoginView = false;
    public static final String NO_UICODE = "no_uicode";
    /**
     * Wall-clock seconds captured in onResume and subtracted in onPause.
     */
    long start_time;
    /**
     * Field initializers run at construction, before onCreate, so MyApplication.getInstance() must
     * already return the application by then.
     */
    private MyApplication appContext = MyApplication.getInstance();
    AppConfig appConfig = AppConfig.getAppConfig(appContext);

    /**
     * Builds the loading dialog once and reuses it. Back and outside touches cannot close it, so
     * hideLoading, checkVersion's callback or onDestroy must. It is only created here, never
     * shown.
     */
    public void setProgressbar() {
        // A patch that reports itself supported replaces the whole method; the same early return
        // guards every method below.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2747, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (progressbar == null) {
            progressbar = new Dialog(this, R.style.Transparent);
            progressbar.setContentView(R.layout.myprogressbar);
            progressbar.setCanceledOnTouchOutside(false);
            progressbar.setCancelable(false);
        }
    }

    @Override // android.support.v4.app.SupportActivity, android.support.v4.app.FragmentActivity, android.app.Activity
    public void onCreate(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 2748, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(bundle);
        this.context = this;
        this.uicode = "";
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Builds the loading dialog up front but leaves it hidden.
        setProgressbar();
    }

    /**
     * True only if a process named after this package has foreground importance. A
     * null process list counts as not in the foreground.
     */
    public boolean isAppOnForeground() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2749, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo next : runningAppProcesses) {
            if (next.processName.equals(packageName) && next.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    @Override // android.support.v4.app.FragmentActivity, android.app.Activity
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2750, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // isActive is process-wide. The first resume after onStop has found the app backgrounded
        // runs one version check, and later resumes skip it until onStop clears the flag again.
        // Login screens never trigger the check and leave the flag unchanged.
        if (!MyApplication.getInstance().isActive && !this.isLoginView) {
            MyApplication.getInstance().isActive = true;
            Log.e("isActive", "true");
            checkVersion(this, this.isLoginView);
        }
        LogUtils.d("a", "d={BaseActivity onResume");
        this.start_time = System.currentTimeMillis() / 1000;
        // Reports page entry with an empty duration. NO_UICODE suppresses this report but not the
        // one in onPause.
        if (!TextUtils.isEmpty(this.uicode) && !this.uicode.equals(NO_UICODE)) {
            DigUtil.dig3(this.uicode, "", "");
        }
        // Umeng session tracking runs only when ApiClient.environment is 1; onPause uses the same
        // check so the two calls stay paired.
        if (ApiClient.environment == 1) {
            MobclickAgent.onResume(this);
        }
    }


    @Override // android.app.Activity
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2751, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtils.d("a", "d={BaseActivity onPause " + this.uicode);
        super.onPause();
        // Reports the elapsed whole seconds as a string. For example, resumed at 1000 and paused
        // at 1045 sends "45". Both values are truncated seconds, so a very short visit can report
        // 0.
        if (!TextUtils.isEmpty(this.uicode)) {
            DigUtil.dig3(this.uicode, "", "" + ((System.currentTimeMillis() / 1000) - this.start_time));
        }
        if (ApiClient.environment == 1) {
            MobclickAgent.onPause(this);
        }
    }

    @Override // android.support.v4.app.SupportActivity, android.support.v4.app.FragmentActivity, android.app.Activity
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2752, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStop();
        // Runs after super.onStop. When no process of this package has foreground importance, ssid
        // is cleared and isActive reset, so the next onResume runs checkVersion again.
        if (!isAppOnForeground()) {
            MyApplication.getInstance().ssid = "";
            MyApplication.getInstance().isActive = false;
            Log.e("isActive", "false");
        }
    }

    @Override // android.support.v4.app.FragmentActivity, android.app.Activity
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2753, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // cancel closes the dialog if it is still showing, so it does not outlive the activity.
        if (this.progressbar != null) {
            this.progressbar.cancel();
        }
    }

    /**
     * Builds a confirm dialog asking whether to go back with unsaved information. Confirm
     * dismisses it and finishes this activity; cancel only dismisses it.
     */
    public void showIsFinishDialog(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 2754, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        MyAlertDialog myAlertDialog = new MyAlertDialog(this);
        myAlertDialog.setMessage("您有信息未保存，是否返回？");
        myAlertDialog.setPositiveButton("确认", new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override 
            public void onClick(View v) {
                // A result of 1 from the analytics bridge ends the click handling before the patch
                // check; every listener below follows the same order.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2761, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                myAlertDialog.dismiss();
                BaseActivity.this.finish();
            }
        });
        myAlertDialog.setNegativeButton("取消", new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override 
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2762, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                myAlertDialog.dismiss();
            }
        });
    }

    /**
     * Builds a full-screen chooser with camera, gallery and cancel buttons, shown over view's
     * window; each button dismisses the popup after its action. max is handed on to
     * GalleryActivity.buildStartIntent.
     */
    public void showPopupWindowPhoto(Context context, View view, final int max) {
        if (PatchProxy.proxy(new Object[]{context, view, Integer.valueOf(max)}, this, changeQuickRedirect, false, 2755, new Class[]{Context.class, View.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        View contentView = LayoutInflater.from(context).inflate(R.layout.photo_type_list, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override 
            public void onDismiss() {
            }
        });
        Button cameraButton = (Button) contentView.findViewById(R.id.bt_camera);
        Button galleryButton = (Button) contentView.findViewById(R.id.bt_photo);
        Button cancelButton = (Button) contentView.findViewById(R.id.bt_cancel);
        cameraButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override 
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2763, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // getCamera is empty in this class, so this button only dismisses the popup unless
                // a subclass overrides it.
                BaseActivity.this.getCamera();
                popupWindow.dismiss();
            }
        });
        galleryButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override 
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2764, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The result returns to this activity's onActivityResult under request code 2. The
                // intent is built from the context argument, not from the context field.
                startActivityForResult(GalleryActivity.buildStartIntent(context, max), 2);
                popupWindow.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override 
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2765, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                popupWindow.dismiss();
            }
        });
        // ADJUST_RESIZE lets the popup resize when the soft keyboard shows; it is placed at the
        // horizontal centre with zero offsets.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Empty here; the camera button of showPopupWindowPhoto calls it, so a subclass overrides it
     * to open a camera.
     */
    public void getCamera() {
    }

    /**
     * Appends each picked image path to photoPaths in pick order, then refreshes the adapter.
     * Duplicates are kept. Both lists must be non-null.
     */
    public void notifyData2(List<ImageItem> pickedImages, List<String> photoPaths, PhotoAdapter photoAdapter) {
        if (PatchProxy.proxy(new Object[]{pickedImages, photoPaths, photoAdapter}, this, changeQuickRedirect, false, 2756, new Class[]{List.class, List.class, PhotoAdapter.class}, Void.TYPE).isSupported) {
            return;
        }
        System.out.println(JSON.toJSON(pickedImages));
        for (int i = 0; i < pickedImages.size(); i++) {
            photoPaths.add(pickedImages.get(i).getImagePath());
        }
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Adds one camera photo path to the list, refreshes the adapter and registers the file with
     * the media store.
     */
    public void notifyData_camera(String path, List<String> photoPaths, PhotoAdapter photoAdapter) {
        if (PatchProxy.proxy(new Object[]{path, photoPaths, photoAdapter}, this, changeQuickRedirect, false, 2757, new Class[]{String.class, List.class, PhotoAdapter.class}, Void.TYPE).isSupported) {
            return;
        }
        System.out.println(path);
        // File.length returns 0 for both an empty and a missing file, so either case leaves the
        // list and the media store untouched.
        if (new File(path).length() == 0) {
            return;
        }
        photoPaths.add(path);
        photoAdapter.notifyDataSetChanged();
        updatePhoto(path);
    }

    /**
     * Inserts a row into the external images table with raw column names (_data, description,
     * mime_type), so the file appears in media queries. The MIME type is always image/jpeg,
     * whatever the file holds.
     */
    public void updatePhoto(String path) {
        if (PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 2758, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        ContentValues contentValues = new ContentValues();
        System.out.print(new File(path).toString());
        contentValues.put("_data", path);
        contentValues.put("description", "save image ---");
        contentValues.put("mime_type", "image/jpeg");
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
    }

    /**
     * Fetches version info asynchronously; the response only affects the progress dialog, the
     * stored config value and EventBus. The isLoginView parameter shadows the field, and onResume
     * only passes false.
     */
    public void checkVersion(Context context, final boolean isLoginView) {
        if (PatchProxy.proxy(new Object[]{context, new Byte(isLoginView ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 2759, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        NewApiClient.create(RequestApi.class).getVersionInfo().enqueue(new SimpleCallback<Result<AppVerModel>>(this) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override 
            public void onResponse(HttpCall<Result<AppVerModel>> httpCall, Result<AppVerModel> result) {
                if (PatchProxy.proxy(new Object[]{httpCall, result}, this, changeQuickRedirect, false, 2766, new Class[]{HttpCall.class, Result.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Closes the loading dialog if it is showing, whether or not this request opened
                // it.
                if (BaseActivity.this.progressbar != null && BaseActivity.this.progressbar.isShowing()) {
                    BaseActivity.this.progressbar.dismiss();
                }
                // When hasData reports no data, nothing else happens and the stored value keeps
                // its previous content.
                if (hasData()) {
                    AppVerModel appVerModel = result.data;
                    // A non-empty value is saved and a FirstEvent asking to show it is posted. An
                    // empty or null value saves an empty string and posts the event asking to hide
                    // it. Login screens save the value but post nothing.
                    if (!TextUtils.isEmpty(appVerModel.getHongbao())) {
                        BaseActivity.this.appConfig.set("hongbao", appVerModel.getHongbao());
                        if (isLoginView) {
                            return;
                        }
                        EventBus.getDefault().post(new FirstEvent("显示红包"));
                        return;
                    }
                    BaseActivity.this.appConfig.set("hongbao", "");
                    if (isLoginView) {
                        return;
                    }
                    EventBus.getDefault().post(new FirstEvent("隐藏红包"));
                }
            }

            @Override // com.torneza.newlink.libbase.net.callback.SimpleCallback, com.torneza.newlink.httpservice.adapter.callAdapter.Callback
            public void onNetworkError(HttpCall<Result<AppVerModel>> httpCall, Throwable th) {
                if (PatchProxy.proxy(new Object[]{httpCall, th}, this, changeQuickRedirect, false, 2767, new Class[]{HttpCall.class, Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Shows a network-error toast in the context argument given to checkVersion, then
                // dismisses the dialog whenever it exists.
                ToastUtils.ToastView(BaseActivity.this.getString(R.string.net_error), context);
                if (BaseActivity.this.progressbar != null) {
                    BaseActivity.this.progressbar.dismiss();
                }
            }
        });
    }

    /**
     * Dismisses only an existing, showing dialog, so calling this twice does nothing the second
     * time.
     */
    public void hideLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2760, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.progressbar != null && this.progressbar.isShowing()) {
            this.progressbar.dismiss();
        }
    }
}
