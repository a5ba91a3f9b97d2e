package com.cydetec.sdk.chatui.base;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

/** Base of the chat UI's screens: a screen may ask for its own theme, full screen, or a status bar colour or see-through status bar. */
public class ChatUiBaseActivity extends AppCompatActivity {
    protected final String TAG = getClass().getSimpleName();
    private boolean mUseStatusBarTranslucent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme and window flags are set before super.onCreate so that the decor is built with
        // them.
        int themeResId = initThemeResId();
        if (themeResId != 0) setTheme(themeResId);
        if (isFullScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // This is the only place the flag is read, so setUseStatusBarTranslucent counts only when
        // called before super.onCreate.
        if (mUseStatusBarTranslucent) getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        super.onCreate(savedInstanceState);
        int statusBarColor = getStatusBarColor();
        if (statusBarColor != 0) {
            // getStatusBarColor gives a colour resource id, which is resolved to a colour here.
            getWindow().setStatusBarColor(ContextCompat.getColor(this, statusBarColor));
            View decor = getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            // Only the light-status-bar bit changes, and the other visibility flags are kept. A
            // light bar gets dark icons.
            decor.setSystemUiVisibility(isLightTheme() ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /** The status bar's colour (a colour resource), 0 to keep the theme's. */
    public int getStatusBarColor() {
        return 0;
    }

    /** With a status bar colour: whether it is light (dark icons on it). */
    public boolean isLightTheme() {
        return true;
    }

    /** Whether the status bar is see-through over the screen (off by default); call before super.onCreate. */
    protected void setUseStatusBarTranslucent(boolean useStatusBarTranslucent) {
        mUseStatusBarTranslucent = useStatusBarTranslucent;
    }

    /** The screen's theme, 0 for the application's. */
    public int initThemeResId() {
        return 0;
    }

    public boolean isFullScreen() {
        return false;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(@IdRes int id) {
        // Unchecked cast: a wrong T fails with ClassCastException where the caller assigns the
        // result.
        return (T) findViewById(id);
    }
}
