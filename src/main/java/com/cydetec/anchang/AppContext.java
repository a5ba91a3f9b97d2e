/*
 * Android application class that sets up the app's SDKs at process start and gives the rest of the
 * app one shared instance and access to stored key/value settings. attachBaseContext initialises
 * the API client, multidex, the common and log SDKs and the IM core process. onCreate then records
 * the instance, makes sure a uuid setting exists, creates the photo directory, starts PullAlive,
 * configures sharing and element data collection. When a login token is stored, onCreate also
 * calls IMTypeInit, which hands off to cydetecIMInit to start chat, login-invalid handling and
 * push with the stored agent_id and token. The property methods all delegate to AppConfig.
 */
package com.cydetec.anchang;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.cydetec.anchang.IMnew.ChatUiBusinessDependencyImpl;
import com.cydetec.anchang.IMnew.ChatUiDependencyImpl;
import com.cydetec.anchang.IMnew.CommonSdkDependencyImpl;
import com.cydetec.anchang.IMnew.CrashHandlerDependencyImpl;
import com.cydetec.anchang.IMnew.PushController;
import com.cydetec.anchang.api.ApiClient;
import com.cydetec.anchang.event.FirstEvent;
import com.cydetec.anchang.util.AppConfig;
import com.cydetec.anchang.util.AppConstant;
import com.cydetec.anchang.util.DebugEnv;
import com.cydetec.anchang.util.DigStaticDemo;
import com.cydetec.anchang.util.ProcessCheck;
import com.cydetec.common.log.LogSdk;
import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.CommonSdk;
import com.cydetec.pullalive.PullAlive;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.conv.chat.listitem.IExternalMsgHandler;
import com.cydetec.sdk.chatui.conv.chat.listitem.MsgHandlerParam;
import com.cydetec.sdk.chatui.conv.chat.listitem.MsgItemHandler;
import com.cydetec.sdk.chatui.conv.chat.listitem.PublicCardMsgHandler;
import com.cydetec.sdk.chatui.init.ChatUiInitBuilder;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.MsgDescriptionHandler;
import com.cydetec.sdk.im.bean.LoginInvalidInfo;
import com.cydetec.sdk.im.itf.LoginSignatureListener;
import com.cydetec.sdk.im.param.IMParam;
import com.cydetec.sdk.push.PushManager;
import com.cydetec.sdk.push.bean.NewPushBean;
import com.cydetec.sdk.push.bean.PushBean;
import com.cydetec.sdk.push.itf.PushListener;
import com.cydetec.sdk.push.param.PushParam;
import com.cydetec.sdk.push.param.XiaoMiPushParam;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class AppContext extends Application {

    public String ssid;
    public String pro_uicode;

    public boolean isActive = true;


    /**
     * Assigned at the start of onCreate, so getInstance returns null before that, including during
     * attachBaseContext.
     */
    private static AppContext sApp;

    /**
     * Process-name suffix handed to IM.initCoreProcess.
     */
    private static final String LOG_PROCESS_NAME = ":coreservice";

    public int msgUnreadCount;

    /**
     * Set to true by the login-invalid listener so the "finish" event is posted at most once;
     * nothing in this class sets it back to false.
     */
    public static boolean isfinishDialog = false;
    public static boolean isShortcutBadger = true;

    public static Map<String,Long> map;
    /**
     * 5 * 60 * 1000 = 300000 milliseconds, that is five minutes.
     */
    public static final int long_time = 5 * 60 * 1000;

    public static AppContext getInstance() {
        return sApp;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The base context must be attached first, because the SDK init calls below receive this
        // application as their context.
        super.attachBaseContext(base);

        ApiClient.init();
        // MultiDex has to be installed here, before onCreate, so classes in secondary dex files
        // can be loaded later.
        MultiDex.install(this);
        // call init in attachBaseContext
        CommonSdk.init(this, new CommonSdkDependencyImpl());
        LogSdk.init(this, new CrashHandlerDependencyImpl());
        IM.getInstance().initCoreProcess(this, LOG_PROCESS_NAME);

    }
    @Override
    public void onCreate() {
        // Set before anything else so getInstance() works for PullAlive.start below and for the IM
        // setup that uses AppContext.getInstance().
        sApp = this;
        super.onCreate();
        // The uuid is only generated when the stored value is null or empty, so later launches
        // reuse the same one.
        if (TextUtils.isEmpty(getProperty("uuid"))) {
            setProperty("uuid", UUID.randomUUID().toString());
        }
        File file = new File(ApiClient.photoPath);
        // mkdirs also succeeds when the directory already exists; its result is not checked.
        file.mkdirs();
        PullAlive.start(getInstance());
        // IM setup runs only for an already logged-in user; if agent_id is empty, IMTypeInit still
        // skips cydetecIMInit.
        if (!TextUtils.isEmpty(getProperty("access_token"))) {
            Logg.e("imInit","imInit2");
            IMTypeInit(getProperty("agent_id"),getProperty("access_token"));
        }
        {//分享
            String qqId = "YOUR_QQ_APP_ID";
            String qqKey = "YOUR_QQ_APP_KEY";
            String wxId = "YOUR_WECHAT_APP_ID";
            String wxKey = "YOUR_WECHAT_APP_SECRET";

            // Keys are registered with PlatformConfig before UMShareAPI.get creates the share API
            // for this context.
            PlatformConfig.setWeixin(wxId, wxKey);
            PlatformConfig.setQQZone(qqId, qqKey);
            UMShareAPI.get(this);
        }

        {//元素数据收集
           DigStaticDemo.getInstance().init(this);
        }


    }

    private void registerCrashHandler() {
        final Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new MyDebugUncaughtExceptionHandler(defaultUncaughtExceptionHandler));
    }

    /**
     * 获取App安装包信息
     */
    public PackageInfo getPackageInfo() {
        // Never returns null: on NameNotFoundException it returns an empty PackageInfo whose
        // fields hold their defaults.
        PackageInfo info = null;
        try {
            info = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }
        if (info == null) info = new PackageInfo();
        return info;
    }

    //判断是否有某个属性
    public boolean containsProperty(String key) {
        // Loads the whole Properties object just to test one key.
        Properties props = getProperties();
        return props.containsKey(key);
    }

    /**
     * 设置属性值
     *
     * @param ps
     */
    public void setProperties(Properties ps) {
        AppConfig.getAppConfig(this).set(ps);
    }

    /**
     * 获取程序配置属性对象
     *
     * @return Properties
     */
    public Properties getProperties() {
        return AppConfig.getAppConfig(this).get();
    }

    /**
     * 查询属性值
     *
     * @param key
     * @return String
     */
    public String getProperty(String key) {
        return AppConfig.getAppConfig(this).get(key);
    }

    /**
     * 删除属性
     *
     * @param key
     */
    public void removeProperty(String... key) {
        AppConfig.getAppConfig(this).remove(key);
    }

    /**
     * 设置属性值
     */
    public void setProperty(String key, String value) {
        // A null value is ignored rather than stored, so setProperty(key, null) leaves any old
        // value; use removeProperty to delete it.
        if (value != null)
            AppConfig.getAppConfig(this).set(key, value);
    }
    public void IMTypeInit(String agent_id, String access_token) {
        // The message handler, foreground service and IM setup are done only in the UI process;
        // other processes only log.
        if (ProcessCheck.isUiProcess()) {
        Logg.e("imInit","imInit4");
            // Message type 310 is drawn with PublicCardMsgHandler on both the left and right side,
            // and no description handler is given.
            ChatUiSdk.registerMessageHandler(310, true, true, 2,new IExternalMsgHandler() {
                @Override
                public MsgItemHandler newLeftMsgItemHandler(@NonNull MsgHandlerParam msgHandlerParam) {
                    return new PublicCardMsgHandler(msgHandlerParam);
                }

                @Override
                public MsgItemHandler newRightMsgItemHandler(@NonNull MsgHandlerParam msgHandlerParam) {
                    return new PublicCardMsgHandler(msgHandlerParam);
                }

                @Override
                public MsgDescriptionHandler newMsgDescriptionHandler() {
                    return null;
                }
            });
            Logg.e("imInit", agent_id);
            // An empty agent_id stops both the foreground service and the IM and push setup.
            if (!TextUtils.isEmpty(agent_id)){
                AppContext.getInstance().startService(new Intent(AppContext.getInstance(),ForegroundService.class));
                AppContext.cydetecIMInit(agent_id,access_token);

            }
        } else {
            Logg.e("imInit","imInit3");
        }
    }

    /**
     * Static, but it needs onCreate to have run, because every context it passes comes from
     * getInstance().
     */
    public static void cydetecIMInit(String agent_id, String access_token){
        Logg.e("imInit","imInit");
        String deviceId = AppConstant.getDeviceId(AppContext.getInstance());
        String userAgent = AppConstant.getUserAgent(AppContext.getInstance());
        IMParam param = new IMParam(
                agent_id,
                DebugEnv.isDebug(),
                ApiClient._IMUri,
                access_token,
                "YOUR_IM_APP_ID",
                ApiClient.CYDETEC_IM_APP_KEY,
                userAgent,
                deviceId);
        // Tags log output with the ucid taken from the IM parameters.
        LogSdk.setUcId(param.ucid);
        // The chat UI SDK is built with the same IMParam first, and initIM is called after it.
        ChatUiInitBuilder.with(AppContext.getInstance())
                .initChatUiSdk(new ChatUiDependencyImpl(),
                        new ChatUiBusinessDependencyImpl(AppContext.getInstance())
                        , param)
                .shouldInitCommonSdk(true)
                .doInit();
        ChatUiSdk.initIM(AppContext.getInstance(), param);

        //登录签名监听
        ChatUiSdk.registerLoginSignatureListener(new LoginSignatureListener() {

            @Override
            public void loginInvalid(LoginInvalidInfo loginInvalidInfo) {
                Logg.e("exit","退出登陆, code="+loginInvalidInfo.code+", reason="+loginInvalidInfo.reason);
                // Only the first invalid-login callback posts the event; later ones are only
                // logged.
                if (!AppContext.isfinishDialog){
                    AppContext.isfinishDialog = true;
                    EventBus.getDefault().post(new FirstEvent("finish"));
                }
            }
        });
        // Empty values are only logged; push setup continues with them.
        if (TextUtils.isEmpty(agent_id)||TextUtils.isEmpty(access_token)){
            Logg.e("imInit","空");
        }
        // Uses the same agent_id, token, app key, user agent and device id as IMParam, but with
        // the push URI and Xiaomi push credentials.
        PushParam pushParam = new PushParam(
                agent_id,
                ApiClient._PushUri,
                access_token,
                "YOUR_IM_APP_ID",
                ApiClient.CYDETEC_IM_APP_KEY,
                userAgent,
                deviceId,
                new XiaoMiPushParam("YOUR_XIAOMI_APP_ID","YOUR_XIAOMI_APP_KEY"));
        PushManager pushManager=PushManager.getInstance();
        pushManager.initPush(AppContext.getInstance(), pushParam);
        PushManager.getInstance().registerPushListener(new PushListener() {
            @Override
            public void onPushArrived(PushBean pushBean) {
                if (pushBean != null) {
                    // Both branches hand the bean to handleIMPush; the type only changes the log
                    // tag.
                    if ("im".equals(pushBean.type)) {
                        Logg.e("pushBeanIMtype", new Gson().toJson(pushBean));
                        PushController.getInstance().handleIMPush(pushBean);
                    } else {
                        Logg.e("pushBean", new Gson().toJson(pushBean));
                        PushController.getInstance().handleIMPush(pushBean);
                    }
                }


            }

            @Override
            public void onPushArrived(NewPushBean newPushBean) {

                Logg.e("NewPushBean", new Gson().toJson(newPushBean));
                // Beans of the newer push format go to handleNewPush instead.
                PushController.getInstance().handleNewPush(newPushBean);

            }
        });
    }



}
