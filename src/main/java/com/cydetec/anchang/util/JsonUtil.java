/*
 * Handles server JSON replies and the sign-out they can trigger. isTokenInvalid and
 * isTokenInvalid2 read an Integer "errno": a value from 100000 to 100009 opens a confirm dialog,
 * and any other nonzero value toasts the reply's "error" text. Confirming the dialog calls
 * requestLogout, which sends a logout request and calls clearDB on a response and on a network
 * error alike. clearDB empties four local tables and then runs exitIM, which stops the service,
 * clears notifications, token, IM and push, and starts LoginActivity on a cleared task. Every
 * method first asks PatchProxy whether a patch takes over, and returns early if so.
 */
package com.cydetec.anchang.util;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torneza.newlink.httpservice.adapter.callAdapter.HttpCall;
import com.torneza.newlink.httpservice.model.Result;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.NewApiClient;
import com.torneza.newlink.libcore.config.AppConfig;
import com.torneza.newlink.libcore.config.StoreConfig;
import com.cydetec.anchang.ForegroundService;
import com.cydetec.anchang.MyApplication;
import com.cydetec.anchang.RequestApi;
import com.cydetec.anchang.activity.login.LoginActivity;
import com.cydetec.anchang.db.DbUtilsHelper;
import com.cydetec.anchang.db.Preferential;
import com.cydetec.anchang.db.ProjectKeyInfo;
import com.cydetec.anchang.db.ProjectMarketingControl;
import com.cydetec.anchang.db.ProjectOtherInformation;
import com.cydetec.anchang.view.MyAlertDialog;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.im.itf.MsgUnreadListener;
import com.cydetec.sdk.push.PushManager;
import com.lidroid.xutils.exception.DbException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Json工具类
 */

public class JsonUtil extends JSON {
    /**
     * Read by every PatchProxy.proxy guard below. When a guard reports isSupported, the method
     * returns at once, with the patch's result where it has a return value.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 判断是否token失效,如遇token失效,弹框,点击确认后清除本地数据库,并且,关闭消息推送,退出IM
     */
    public static void isTokenInvalid(Context context, String json) {
        if (PatchProxy.proxy(new Object[]{context, json}, null, changeQuickRedirect, true, 5743, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // A reply that is not a JSON object makes parsing throw. The catch below logs it, so
            // the caller never sees the exception.
            JSONObject dataJson = JSON.parseObject(json);
            // Only an Integer errno is checked. A missing errno, a string or another number type
            // skips both branches, so the reply is treated as success.
            if (dataJson.get("errno") instanceof Integer) {
                int errno = dataJson.getIntValue("errno");
                // Example: errno 100004 opens the sign-out dialog, errno 3 toasts the reply's
                // "error" field, and errno 0 does nothing.
                if (errno >= 100000 && errno < 100010) {
                    showExitDialog(context);//token过期,自动重新登录
                } else if (errno != 0) {
                    ToastUtils.ToastView(dataJson.getString("error"),context);//token有效,接口请求失败,提示用户
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("JsonUtil", e.getMessage());
        }
    }

    /**
     * Runs the same checks as isTokenInvalid but reports the outcome. It returns true when errno
     * is 0 or not an Integer, and false after the dialog, after the toast, or when parsing throws.
     */
    public static boolean isTokenInvalid2(Context context, String json) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, json}, null, changeQuickRedirect, true, 5744, new Class[]{Context.class, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        try {
            JSONObject dataJson = JSON.parseObject(json);
            if (dataJson.get("errno") instanceof Integer) {
                int errno = dataJson.getIntValue("errno");
                if (errno >= 100000 && errno < 100010) {
                    showExitDialog(context);//token过期,自动重新登录
                    return false;
                } else if (errno != 0) {
                    ToastUtils.ToastView(dataJson.getString("error"),context);//token有效,接口请求失败,提示用户
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("JsonUtil", e.getMessage());
            return false;
        }
    }

    public static void showExitDialog(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 5745, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // context must be an Activity, because it is cast without a check. Nothing is shown once
        // that Activity is finishing.
        if (!((Activity) context).isFinishing()) {
            showExitDialog(context, "该账号已在其它设备登录。");
        }
    }

    /**
     * 提示弹框
     */
    public static void showExitDialog(final Context mContext, String msg) {
        if (PatchProxy.proxy(new Object[]{mContext, msg}, null, changeQuickRedirect, true, 5746, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The title is cleared so only msg shows. The confirm button is the path from this dialog
        // to requestLogout.
        final MyAlertDialog alertDialog = new MyAlertDialog(mContext);
        alertDialog.setTitle(null);
        alertDialog.setMessage(msg);
        alertDialog.setPositiveButton("确认", new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click stops here, and neither dismiss
                // nor logout runs.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5755, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The dialog closes first. Sign-out then continues in the network callback of
                // requestLogout.
                alertDialog.dismiss();
                requestLogout(mContext);
            }
        });
    }

    public static void requestLogout(final Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 5748, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // The server logout is enqueued, and local cleanup waits for the callback. Cleanup runs
        // whether the server answered or the network failed, so the user is signed out locally
        // even when offline.
        NewApiClient.create(RequestApi.class).logout().enqueue(new SimpleCallback<Result>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(HttpCall<Result> httpCall, Result result) {
                if (PatchProxy.proxy(new Object[]{httpCall, result}, this, changeQuickRedirect, false, 5756, new Class[]{HttpCall.class, Result.class}, Void.TYPE).isSupported) {
                    return;
                }
                JsonUtil.clearDB(context);
            }

            @Override
            public void onNetworkError(HttpCall<Result> httpCall, Throwable t) {
                if (PatchProxy.proxy(new Object[]{httpCall, t}, this, changeQuickRedirect, false, 5757, new Class[]{HttpCall.class, Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The base class handling runs first, then the same cleanup as a normal response.
                super.onNetworkError(httpCall, t);
                JsonUtil.clearDB(context);
            }
        });
    }

    /**
     * Runs the four table deletes and then exitIM. Each delete catches its own DbException, so one
     * failing table does not stop the others or the sign-out.
     */
    public static void clearDB(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 5747, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        clearPreferntialDB(context);
        clearProjectMarketingControlDB(context);
        clearProjectKeyInfoDB(context);
        clearProjectOtherInfoDB(context);
        exitIM(context);
    }

    /**
     * Follows the same confirm path as showExitDialog(Context, String), plus a cancel button that
     * only dismisses the dialog and keeps the session.
     */
    public static void showExitDialog2Button(final Context mContext, String msg) {
        if (PatchProxy.proxy(new Object[]{mContext, msg}, null, changeQuickRedirect, true, 5749, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        final MyAlertDialog alertDialog = new MyAlertDialog(mContext);
        alertDialog.setTitle(null);
        alertDialog.setMessage(msg);
        alertDialog.setPositiveButton("确认", new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5758, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                alertDialog.dismiss();
                requestLogout(mContext);
            }
        });
        alertDialog.setNegativeButton("取消", new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5759, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                alertDialog.dismiss();
            }
        });
    }

    public static void exitIM(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 5750, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stops ForegroundService and cancels all of this app's notifications, so nothing from the
        // signed-out account stays on screen.
        context.stopService(new Intent(context, ForegroundService.class));
        AppConfig ac = AppConfig.getAppConfig(context);
        MyApplication.getInstance();
        MyApplication.isfinishDialog = false;
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // Removing agent_id and saving a null token clear the account identity kept in config.
        ac.remove("agent_id");
        StoreConfig.saveToken(null);
        ChatUiSdk.unregisterMsgUnreadListener(new MsgUnreadListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void updateMsgUnreadCount(int unreadCount) {
                if (PatchProxy.proxy(new Object[]{new Integer(unreadCount)}, this, changeQuickRedirect, false, 5760, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                MyApplication.getInstance().setProperty("msgUnreadCount", "" + unreadCount);
            }
        });
        // The launcher badge is reset to 0 only when badges are enabled in MyApplication and the
        // device maker is not Xiaomi, compared ignoring case.
        if (MyApplication.isShortcutBadger && !Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            ShortcutBadger.applyCount(context, 0);
        }
        // IM is closed and push unsubscribed after local state is cleared, and only then does the
        // login screen start.
        ChatUiSdk.closeIM();
        PushManager.getInstance().unSubscribePush();
        Intent intent = new Intent(context, LoginActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed when context is not an Activity. FLAG_ACTIVITY_CLEAR_TASK
        // removes every existing activity so back cannot return into the signed-out session.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void clearPreferntialDB(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 5751, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // Opens the database for the agent_id held in MyApplication and deletes all
            // Preferential rows. A DbException is only printed.
            new DbUtilsHelper(context, MyApplication.getInstance().getProperty("agent_id")).dbUtils.deleteAll(Preferential.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除projectmarketingcontrol表
     */
    public static void clearProjectMarketingControlDB(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 5752, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // Same pattern for ProjectMarketingControl rows, in the database chosen by agent_id.
            new DbUtilsHelper(context, MyApplication.getInstance().getProperty("agent_id")).dbUtils.deleteAll(ProjectMarketingControl.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static void clearProjectKeyInfoDB(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 5753, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // Same pattern for ProjectKeyInfo rows. A failure is printed and the caller carries
            // on.
            new DbUtilsHelper(context, MyApplication.getInstance().getProperty("agent_id")).dbUtils.deleteAll(ProjectKeyInfo.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static void clearProjectOtherInfoDB(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 5754, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // Same pattern for ProjectOtherInformation, the last table cleared before exitIM.
            new DbUtilsHelper(context, MyApplication.getInstance().getProperty("agent_id")).dbUtils.deleteAll(ProjectOtherInformation.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
