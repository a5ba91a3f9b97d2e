package com.ke.httpserver.event;

import android.app.Activity;

/** Told of each activity state change and when the app's last activity is gone. */
public interface LJQPageEventListener {
    void onPageStateChanged(Activity activity, String state);

    void onAppExit(boolean isExitApp);
}
