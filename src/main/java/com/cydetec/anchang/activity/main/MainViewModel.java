package com.cydetec.anchang.activity.main;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.cydetec.anchang.entity.ConfigEntity;

/**
 * Shared by the main screen and its tab fragments (scoped to MainActivity2): tab switches asked by a caller's
 * extras, and the configuration loaded from the server.
 */
public class MainViewModel extends ViewModel {
    /**
     * LiveData keeps the last value, so an observer that starts later still receives the last tab
     * request.
     */
    public final MutableLiveData<MainTabEntity> mTabChangeLiveData = new MutableLiveData<>();
    /**
     * Like the tab request, a fragment that subscribes late still receives the configuration
     * already loaded.
     */
    public final MutableLiveData<ConfigEntity> mProjectLiveData = new MutableLiveData<>();
}
