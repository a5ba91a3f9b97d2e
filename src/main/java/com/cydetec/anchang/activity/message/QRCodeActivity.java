/*
 * Runs a QR code scanning screen. The QRCodeView is bound to the callback in onCreate, its camera
 * is started in onStart, stopped in onStop and released in onDestroy. Any scan outcome opens
 * AuthActivity with the decoded text, or an empty string on error, in the "result" extra, then
 * closes this screen. The back key and the back-home button finish with the slide-to-bottom
 * animation, and the scan-again button shows a confirmation dialog.
 */
package com.cydetec.anchang.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseActivity;
import com.cydetec.anchang.util.JsonUtil;
import com.cydetec.anchang.util.LogUtils;
import com.cydetec.common.qrcode.qrcodescan.QRCodeView;

public class QRCodeActivity extends BaseActivity {

    QRCodeView mQRCodeView;
    Button button_scan_again, button_back_home;
    View ll_scan_again;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        mQRCodeView = (QRCodeView) findViewById(R.id.zbarview);
        // The callback field is set by its initializer when the activity is constructed, so it is
        // already non-null here even though it is declared further down.
        mQRCodeView.setCallback(callback);

        ll_scan_again = findViewById(R.id.ll_scan_again);
        mQRCodeView.setVisibility(View.VISIBLE);
        // The scan-again panel starts hidden while the scanner view is shown.
        ll_scan_again.setVisibility(View.GONE);

        button_scan_again = (Button) findViewById(R.id.button_scan_again);
        button_scan_again.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                JsonUtil.showExitDialog(QRCodeActivity.this, "确定退出重新登录？");

            }
        });
        button_back_home = (Button) findViewById(R.id.button_back_home);
        button_back_home.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();// 结束
                // Called after finish() so the bottom slide animation applies to this screen
                // closing.
                overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        mQRCodeView.startCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e("onResume:");
    }

    @Override
    public void onStop() {
        super.onStop();
        mQRCodeView.stopCamera();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mQRCodeView.destroy();
    }

    /**
     * Success and error take the same path; the receiving screen can tell a failure only from the
     * empty "result" string.
     */
    private QRCodeView.Callback callback = new QRCodeView.Callback() {
        @Override
        public void onSuccess(String result) {
            Intent intent;
            intent = new Intent(QRCodeActivity.this, AuthActivity.class);
            intent.putExtra("result", result);
            startActivity(intent);
            QRCodeActivity.this.finish();
        }

        @Override
        public void onError(Exception e) {
            Intent intent;
            intent = new Intent(QRCodeActivity.this, AuthActivity.class);
            intent.putExtra("result", "");
            startActivity(intent);
            QRCodeActivity.this.finish();
        }
    };

    /**
     * For the back key the screen finishes with the custom animation and returns false without
     * calling super; other keys fall through to default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();// 结束
            overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
