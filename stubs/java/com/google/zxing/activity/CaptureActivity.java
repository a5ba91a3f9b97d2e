/*
 * Stand-in for the zxing-android scan screen (com.google.zxing.activity.CaptureActivity), which no registry
 * serves. The camera scanner is not rebuilt: the screen opens, says that scanning is not available, and closes
 * with RESULT_CANCELED on its button or Back, so callers see a cancelled scan.
 */
package com.google.zxing.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView message = new TextView(this);
        message.setText("扫码不可用");
        message.setGravity(Gravity.CENTER);
        root.addView(message);
        Button cancel = new Button(this);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(cancel);
        setContentView(root);
    }
}
