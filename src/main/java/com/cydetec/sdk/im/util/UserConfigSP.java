/*
 * Wraps the application's private "im_user_config" preferences file. Each getInstance call builds
 * a new wrapper over that file, and every setter writes it asynchronously with apply(). The
 * conversation-sync and last-message keys get the stored user id appended, so setUserID must run
 * before them, or their keys end in "null".
 */
package com.cydetec.sdk.im.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.im.net.response.StrongeRemindOptionBean;

import java.util.Map;

/**
 * The IM user's saved settings: server clock offset, last conversation sync, message configs and
 * the last synced message id.
 */
public class UserConfigSP {
    private final SharedPreferences mPreferences;

    private UserConfigSP(Context context) {
        // Going through the application context means any context of the app opens the same file.
        mPreferences = context.getApplicationContext().getSharedPreferences("im_user_config", Context.MODE_PRIVATE);
    }

    /** The settings of the given context's application (the framework keeps one preferences object per file). */
    public static UserConfigSP getInstance(Context context) {
        return new UserConfigSP(context);
    }

    public void setUserID(String ucid) {
        mPreferences.edit().putString("user_id", ucid).apply();
    }

    public String getUserID() {
        // Null until setUserID has run; the per-user keys below then read and write under a name
        // ending in "null".
        return mPreferences.getString("user_id", null);
    }

    public long getServerTimeDifference() {
        // 0 until an offset has been saved.
        return mPreferences.getLong("server_time_difference", 0);
    }

    public void setServerTimeDifference(long timeDifference) {
        mPreferences.edit().putLong("server_time_difference", timeDifference).apply();
    }

    public long getConvUpdateTime() {
        // One key per user: with user id "42" this reads "conv_update_time_42", and a user who
        // never synced gets 0.
        return mPreferences.getLong("conv_update_time_" + getUserID(), 0);
    }

    public void setConvUpdateTime(long time) {
        mPreferences.edit().putLong("conv_update_time_" + getUserID(), time).apply();
    }

    /** The highest message id already pulled by the message sync. */
    public long getLastSyncMsgId() {
        // Same per-user key scheme; 0 means no message has been synced yet for this user.
        return mPreferences.getLong("last_sync_msg_id_" + getUserID(), 0);
    }

    public void setLastSyncMsgId(long msgId) {
        mPreferences.edit().putLong("last_sync_msg_id_" + getUserID(), msgId).apply();
    }

    public void setMsgConfig(Map<String, Object> config) {
        // The whole map is stored as one JSON string and replaces any earlier config.
        mPreferences.edit().putString("msg_config", JsonTools.toJson(config)).apply();
    }

    public void setMsgConfigStrongeRemind(StrongeRemindOptionBean option) {
        mPreferences.edit().putString("msg_config_stronge_remind", JsonTools.toJson(option)).apply();
    }

    public StrongeRemindOptionBean getMsgConfigStrongeRemind() {
        // Read back from the JSON that setMsgConfigStrongeRemind stored.
        return JsonTools.fromJson(mPreferences.getString("msg_config_stronge_remind", null), StrongeRemindOptionBean.class);
    }
}
