package com.cydetec.sdk.chatui.base;

import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/** Base of the chat UI's screens. */
public class ChatUiBaseActivity extends AppCompatActivity {
    protected final String TAG = getClass().getSimpleName();

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(@IdRes int id) {
        return (T) findViewById(id);
    }
}
