/*
 * Stand-in for Umeng's WXCallbackActivity (com.umeng.weixin), which no registry serves: the screen WeChat would
 * open with a share's answer. No share reaches WeChat here, so it has nothing to hand on and closes.
 */
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
