/*
 * Stores chat UI flags, cached account menu JSON, media policies and local image and video cache
 * entries in one private SharedPreferences file, through a single lazily created instance. The
 * instance is built on the first getInstance call, and its constructor reads the application
 * context from ContextHolder, so that context has to be ready before then. Every method first
 * calls PatchProxy.proxy with its own arguments, and when the result reports isSupported it
 * returns that result (setters just return) without touching the preferences. Setters write with
 * apply(), so a read right after a write sees the new value in memory while the disk write
 * finishes later.
 */
package com.cydetec.sdk.chatui.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydetec.sdk.chatui.init.ContextHolder;
import com.cydetec.sdk.im.IMManager;
import com.cydetec.sdk.im.bean.VideoLocalCacheBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ChatUiSp {
    /**
     * Passed to every PatchProxy.proxy call in this class; nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String KEY_FIRST_TIME_SHOW_AUTO_REPLY_HINT = "ui.firstTimeShowAutoReplyHint";
    private static final String CHATUI_PREFERENCE_FILE_NAME = "chatui_ui_settings";
    private static final String KEY_SHOW_CONV_LIST_TITLE_RIGHT_RED_POINT = "ui.chat.convlist.title.right.red.point";
    private static final String KEY_SHOW_CONV_LIST_GUIDE_TIP = "ui.chat.convlist.guide.tip";
    /**
     * Prefix keys get an id appended when used; the policy and permission-time keys also end in a
     * dot but are used as complete keys with nothing appended.
     */
    private static final String CACHE_ACCOUNT_MENU_PREFIX = "ui.accountMenuId.";
    private static final String KEY_CHECK_NOTIFY_PERMISSION_TIME = "ui.checkNotifyPermissionTime.";
    private static final String KEY_VIDEO_POLICY = "ui.video_policy.";
    private static final String KEY_CUSTOM_EMOTICON_POLICY = "ui.customEmoticonPolicy.";
    private static final String KEY_VIDEO_LOCAL_CACHE = "ui.video.localCache.";
    private static final String KEY_IMAGE_LOCAL_CACHE = "ui.image.localCache";
    private static final String KEY_ALLOW_EDIT_COMMON_LANGUAGE = "ui.chat.edit.common.language";
    /**
     * Used as a prefix despite its name: id "abc" gives the key "ui.chat.redpoint.abc", so each id
     * has its own read flag.
     */
    private static final String KEY_RED_POINT_SUFFIX = "ui.chat.redpoint.";

    private static final String KEY_TOP_BAR_NOTIFICATION_SETTING_CLOSE_CONFIG =
            "ui.chat.convlist.topBar.notificationSetting.close.config.";

    /**
     * Opened once in the constructor and shared by every read and write in this class.
     */
    private SharedPreferences mPreferences;

    /**
     * The holder class is initialised only on its first access, so getInstance builds exactly one
     * ChatUiSp, lazily, under the JVM's class-initialisation locking.
     */
    private static class InstanceHolder {
        static ChatUiSp sInstance = new ChatUiSp();
    }

    private ChatUiSp() {
        mPreferences = ContextHolder.appContext().getSharedPreferences(CHATUI_PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
    }

    public static ChatUiSp getInstance() {
        return InstanceHolder.sInstance;
    }

    /**
     * 是否首次显示自动回复提示
     */
    public boolean isFirstTimeShowAutoReplyHint() {
        // When the proxy result is supported, its boxed value is unboxed and returned instead of
        // the stored preference.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12880, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Defaults to true when nothing is stored, so the hint counts as first-time until false is
        // written.
        return mPreferences.getBoolean(KEY_FIRST_TIME_SHOW_AUTO_REPLY_HINT, true);
    }

    public void setFirstTimeShowAutoReplyHint(boolean enable) {
        // The boolean argument is boxed as a Byte (1 or 0) in the argument array, while the
        // declared parameter type stays boolean.class.
        if (PatchProxy.proxy(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12881, new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        mPreferences.edit().putBoolean(KEY_FIRST_TIME_SHOW_AUTO_REPLY_HINT, enable).apply();
    }

    /**
     * 会话列表标题右边的红点
     */
    public boolean isShowConvListRedPoint() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12882, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Defaults to true, so the red point shows until it is explicitly switched off.
        return mPreferences.getBoolean(KEY_SHOW_CONV_LIST_TITLE_RIGHT_RED_POINT, true);
    }

    public void setShowConvListRedPoint(boolean need) {
        if (PatchProxy.proxy(new Object[]{new Byte(need ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12883, new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        mPreferences.edit().putBoolean(KEY_SHOW_CONV_LIST_TITLE_RIGHT_RED_POINT, need).apply();
    }

    /**
     * 会话列表引导提醒
     */
    public boolean hasShowConvListGuideTip() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12884, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Defaults to false, meaning the guide tip has not been shown yet.
        return mPreferences.getBoolean(KEY_SHOW_CONV_LIST_GUIDE_TIP, false);
    }

    public void setShowConvListGuideTip(boolean need) {
        if (PatchProxy.proxy(new Object[]{new Byte(need ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12885, new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        mPreferences.edit().putBoolean(KEY_SHOW_CONV_LIST_GUIDE_TIP, need).apply();
    }

    public void cacheAccountMenuResult(String accountId, String imAccountMenuResult) {
        if (PatchProxy.proxy(new Object[]{accountId, imAccountMenuResult}, this, changeQuickRedirect, false, 12886, new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        // The key is the prefix plus the account id, e.g. "42" gives "ui.accountMenuId.42"; a null
        // id is concatenated as the text "null".
        mPreferences.edit().putString(CACHE_ACCOUNT_MENU_PREFIX + accountId, imAccountMenuResult).apply();
    }

    public String getCachedAccountMenuResultJson(String accountId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{accountId}, this, changeQuickRedirect, false, 12887, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Returns an empty string, not null, when no menu has been cached for this account.
        return mPreferences.getString(CACHE_ACCOUNT_MENU_PREFIX + accountId, "");
    }

    /**
     * 校验时间戳
     */
    public long getCheckNotifyPermissionTime() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12888, new Class[0], Long.TYPE);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }
        // Returns 0 when no check time has ever been stored.
        return mPreferences.getLong(KEY_CHECK_NOTIFY_PERMISSION_TIME, 0L);
    }

    public void setCheckNotifyPermissionTime(long time) {
        if (PatchProxy.proxy(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 12889, new Class[]{Long.TYPE}, void.class).isSupported) {
            return;
        }
        mPreferences.edit().putLong(KEY_CHECK_NOTIFY_PERMISSION_TIME, time).apply();
    }

    public String getVideoPolicy() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12890, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Falls back to "disable" when no policy has been stored.
        return mPreferences.getString(KEY_VIDEO_POLICY, "disable");
    }

    public void setVideoPolicy(String policy) {
        if (PatchProxy.proxy(new Object[]{policy}, this, changeQuickRedirect, false, 12891, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        mPreferences.edit().putString(KEY_VIDEO_POLICY, policy).apply();
    }

    public String getCustomEmoticonPolicy() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12892, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Falls back to "disable" when no policy has been stored.
        return mPreferences.getString(KEY_CUSTOM_EMOTICON_POLICY, "disable");
    }

    public void setCustomEmoticonPolicy(String policy) {
        if (PatchProxy.proxy(new Object[]{policy}, this, changeQuickRedirect, false, 12893, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        mPreferences.edit().putString(KEY_CUSTOM_EMOTICON_POLICY, policy).apply();
    }

    /**
     * 存储本地图片路径
     */
    public void setImageLocalCache(long fromId, long id, String localPath) {
        if (PatchProxy.proxy(new Object[]{new Long(fromId), new Long(id), localPath}, this, changeQuickRedirect, false, 12894, new Class[]{Long.TYPE, Long.TYPE, String.class}, void.class).isSupported) {
            return;
        }
        // Uses the same key builder as getImageLocalCache, so both must keep building keys the
        // same way for a stored path to be found.
        mPreferences.edit().putString(buildImageLocalCacheKey(fromId, id), localPath).apply();
    }

    public String getImageLocalCache(long fromId, long id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(fromId), new Long(id)}, this, changeQuickRedirect, false, 12895, new Class[]{Long.TYPE, Long.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Returns null when no path was stored for this pair of ids.
        return mPreferences.getString(buildImageLocalCacheKey(fromId, id), null);
    }

    /**
     * 存储本地视频缓存信息
     */
    public void setVideoLocalCache(long fromId, long id, VideoLocalCacheBean videoCache) {
        if (PatchProxy.proxy(new Object[]{new Long(fromId), new Long(id), videoCache}, this, changeQuickRedirect, false, 12896, new Class[]{Long.TYPE, Long.TYPE, VideoLocalCacheBean.class}, void.class).isSupported) {
            return;
        }
        // The bean is stored as JSON text; getVideoLocalCache parses it back with the same key
        // builder.
        mPreferences.edit().putString(buildVideoLocalCacheKey(fromId, id), JsonUtil.toJson(videoCache)).apply();
    }

    /**
     * 是否允许编辑常用语
     */
    public boolean isAllowEditCommonLanguage() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12897, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Defaults to true, so editing is allowed until false is written.
        return mPreferences.getBoolean(KEY_ALLOW_EDIT_COMMON_LANGUAGE, true);
    }

    public void setAllowEditCommonLanguage(boolean allow) {
        if (PatchProxy.proxy(new Object[]{new Byte(allow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12898, new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        mPreferences.edit().putBoolean(KEY_ALLOW_EDIT_COMMON_LANGUAGE, allow).apply();
    }

    /**
     * 红点是否已读
     */
    public boolean isRedPointRead(String id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 12899, new Class[]{String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Defaults to false, so an id counts as unread until setHasRedPointRead is called for it.
        return mPreferences.getBoolean(KEY_RED_POINT_SUFFIX + id, false);
    }

    public void setHasRedPointRead(String id) {
        if (PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 12900, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        // Only ever writes true; no method in this class sets an id back to unread.
        mPreferences.edit().putBoolean(KEY_RED_POINT_SUFFIX + id, true).apply();
    }

    public VideoLocalCacheBean getVideoLocalCache(long fromId, long id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(fromId), new Long(id)}, this, changeQuickRedirect, false, 12901, new Class[]{Long.TYPE, Long.TYPE}, VideoLocalCacheBean.class);
        if (result.isSupported) {
            return (VideoLocalCacheBean) result.result;
        }
        VideoLocalCacheBean videoLocalCache = null;
        // A missing entry yields null, and JsonUtil is only called when a JSON string was actually
        // stored.
        String json = mPreferences.getString(buildVideoLocalCacheKey(fromId, id), null);
        if (json != null) {
            videoLocalCache = JsonUtil.fromJson(json, VideoLocalCacheBean.class);
        }
        return videoLocalCache;
    }

    private String buildVideoLocalCacheKey(long fromID, long messageId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(fromID), new Long(messageId)}, this, changeQuickRedirect, false, 12902, new Class[]{Long.TYPE, Long.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Example: fromID 10 and messageId 99 give "ui.video.localCache.10.99".
        return KEY_VIDEO_LOCAL_CACHE + fromID + "." + messageId;
    }

    private String buildImageLocalCacheKey(long fromId, long id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(fromId), new Long(id)}, this, changeQuickRedirect, false, 12903, new Class[]{Long.TYPE, Long.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The image prefix has no trailing dot, so fromId 10 and id 99 give
        // "ui.image.localCache10.99".
        return KEY_IMAGE_LOCAL_CACHE + fromId + "." + id;
    }

    /**
     * 会话列表关闭通知相关设置
     */
    public void setNotificationSettingCloseConfig(String accountId) {
        if (PatchProxy.proxy(new Object[]{accountId}, this, changeQuickRedirect, false, 12904, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        long messageNotificationTime;
        // Toggles per account: a stored value above 0 is replaced by -1; otherwise (nothing
        // stored, 0 or -1) the local calibration time from IMManager is stored, so repeated calls
        // alternate between a time and -1 whenever that time is positive.
        if (getNotificationSettingCloseConfig(accountId) > 0) {
            messageNotificationTime = -1;
        } else {
            messageNotificationTime = IMManager.getInstance().getLocalCalibrationTime();
        }
        mPreferences.edit().putLong(KEY_TOP_BAR_NOTIFICATION_SETTING_CLOSE_CONFIG + accountId,
                messageNotificationTime).apply();
    }

    public long getNotificationSettingCloseConfig(String accountId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{accountId}, this, changeQuickRedirect, false, 12905, new Class[]{String.class}, Long.TYPE);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }
        // Returns 0 when nothing has been stored for this account.
        return mPreferences.getLong(KEY_TOP_BAR_NOTIFICATION_SETTING_CLOSE_CONFIG + accountId, 0);
    }

}
