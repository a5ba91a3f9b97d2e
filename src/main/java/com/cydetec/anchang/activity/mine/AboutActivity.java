/*
 * Shows the About screen. The shared title bar is set up by hand: its right-hand action is hidden,
 * the back arrow finishes the activity, and its submit text becomes an upload-logs button. The
 * version label is filled from package info. While an upload is running the button cannot be
 * clicked; the LogSdk callback makes it clickable again and shows a toast only when no exception
 * was passed.
 */
package com.cydetec.anchang.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseActivity;
import com.cydetec.anchang.util.ToastUtils;
import com.cydetec.common.log.LogSdk;
import com.cydetec.common.log.upload.UploadCallback;

public class AboutActivity extends BaseActivity {
    TextView textView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigns the inherited uicode screen identifier before the layout is inflated.
        uicode = "my/about";
        setContentView(R.layout.activity_about);
        View manage_title = findViewById(R.id.about_title);
        View header_set = manage_title.findViewById(R.id.header_right_affirm);
        header_set.setVisibility(View.GONE);
        TextView titl = (TextView) manage_title.findViewById(R.id.tv_header_text);
        titl.setText("关于");
        ImageView backImage = (ImageView) manage_title.findViewById(R.id.iv_header_back);
        backImage.setClickable(true);
        backImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_about_verson = (TextView) findViewById(R.id.tv_about_verson);
        tv_about_verson.setText(getAppInfo());

        textView = (TextView) manage_title.findViewById(R.id.header_submit);
        textView.setVisibility(View.VISIBLE);
        textView.setText("上传日志");
        textView.setFocusable(true);
        textView.setClickable(true);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling clicks first stops a second upload from starting before the first
                // callback arrives.
                textView.setClickable(false);
                LogSdk.uploadLogFiles(new UploadCallback() {
                    @Override
                    public void onUploadFinished(Exception e) {
                        textView.setClickable(true);
                        if (e == null) {
                            ToastUtils.ToastView("上传成功", getApplication());
                        }
                    }
                });

            }
        });

    }


    /**
     * Joins versionName and versionCode with a dot, so name 1.2.3 and code 45 give 1.2.3.45. If
     * the package lookup throws, the exception is swallowed and null is returned.
     */
    private String getAppInfo() {
        try {
            String pkName = this.getPackageName();
            String versionName = this.getPackageManager().getPackageInfo(
                    pkName, 0).versionName;
            String version = this.getPackageManager().getPackageInfo(pkName,
                    0).versionCode
                    + "";
            return versionName + "." + version;
        } catch (Exception e) {
        }
        return null;
    }
}
