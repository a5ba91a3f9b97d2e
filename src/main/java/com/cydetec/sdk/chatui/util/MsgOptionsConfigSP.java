/*
 * Stores per-user chat notification options (vibrate, sound, auto reply) in an SPManager store
 * named after the current user id. getInstance caches a singleton only once a user id is
 * available. Before that it hands out a fresh instance with no store, whose getters return fixed
 * defaults and whose setters do nothing. clear drops the cached instance so the next getInstance
 * builds one for whoever is then logged in.
 */
package com.cydetec.sdk.chatui.util;

import android.text.TextUtils;

import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.init.ContextHolder;
import com.torneza.newlink.libcore.config.storage.SPManager;

/**
 * Description : 消息相关设置保存
 */

public class MsgOptionsConfigSP {

    private static final String TAG = "MsgOptionsConfigSP";
    /**
     * Null when the constructor found no user id; every accessor checks this before touching the
     * store.
     */
    private SPManager mPersonalConfigSPM;
    private static MsgOptionsConfigSP _INSTANCE;

    public SPManager getPersonalConfigSPM() {
        return mPersonalConfigSPM;
    }

    /**
     * 用户未就绪时返回未缓存的临时实例，就绪后才缓存单例
     */
    public static MsgOptionsConfigSP getInstance() {
        if (_INSTANCE == null){
            synchronized (MsgOptionsConfigSP.class){
                if (_INSTANCE == null){
                    MsgOptionsConfigSP msgOptionsConfigSP = new MsgOptionsConfigSP();
                    // An instance without a store is returned uncached, so a later call made after
                    // the user id becomes available retries construction instead of keeping the
                    // empty one.
                    if (msgOptionsConfigSP.getPersonalConfigSPM() == null){
                        return msgOptionsConfigSP;
                    } else {
                        _INSTANCE = msgOptionsConfigSP;
                    }
                }
            }
        }
        return _INSTANCE;
    }

    public static void clear() {
        // Needed after the user changes, since the cached instance stays bound to the store of the
        // previous user id.
        _INSTANCE = null;
    }

    private MsgOptionsConfigSP() {
        String userId = ConvUiHelper.getMyUserId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // For user id 42 the store name is personal_info_42, so each user keeps a separate set of
        // options.
        mPersonalConfigSPM = SPManager.getInstance(ContextHolder.appContext(), "personal_info_" + userId);
    }

    /**
     * set vibrate switcher
     *
     * @param switcher is open vibrate
     */
    public void setVibrateSwitcher(boolean switcher) {
        if (mPersonalConfigSPM == null) {
            return;
        }
        mPersonalConfigSPM.save(IMsgOptionsConfigKey.vibrateSwitcher, switcher);
    }

    /**
     * @return is open vibrate
     */
    public boolean getVibrateSwitcher() {
        if (mPersonalConfigSPM == null) {
            return true;
        }
        return mPersonalConfigSPM.getBoolean(IMsgOptionsConfigKey.vibrateSwitcher, true);
    }

    /**
     * set sound switcher
     *
     * @param switcher is open sound
     */
    public void setSoundSwitcher(boolean switcher) {
        if (mPersonalConfigSPM == null) {
            return;
        }
        mPersonalConfigSPM.save(IMsgOptionsConfigKey.soundSwitcher, switcher);
    }

    /**
     * @return is open sound
     */
    public boolean getSoundSwitcher() {
        if (mPersonalConfigSPM == null) {
            return true;
        }
        return mPersonalConfigSPM.getBoolean(IMsgOptionsConfigKey.soundSwitcher, true);
    }

    /**
     * @return 自动回复开关，未保存时默认true，无用户配置时为false
     */
    public boolean getAutoReplySwitcher() {
        // Unlike vibrate and sound, the fallback without a store is false, while a store with no
        // saved value still yields true.
        if (mPersonalConfigSPM != null) {
            return mPersonalConfigSPM.getBoolean(IMsgOptionsConfigKey.autoReplySwitcher, true);
        }
        return false;
    }

    public interface IMsgOptionsConfigKey {

        String vibrateSwitcher = "vibrateSwitcher";

        String soundSwitcher = "soundSwitcher";

        String autoReplySwitcher = "autoReplySwitcher";

        String autoReplyTime = "autoReplyTime";

        String autoReplyContent = "autoReplyContent";
    }
}
