package com.cydetec.common.dig;

/** Going home (the app leaving the foreground) as an upload trigger; see UpLoadEventManager. */
interface HomeBackEventManager {
    /**
     * A registered UpLoadEventCallback that also implements this gets onHomeBack instead of
     * onUpLoadEvent when the app goes home.
     */
    interface HomeBackEventCallback {
        void onHomeBack();
    }
}
