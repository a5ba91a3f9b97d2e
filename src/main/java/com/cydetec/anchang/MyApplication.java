/*
 * Brings up the app's SDKs when a process starts and keeps a key/value property store for the rest
 * of the app. attachBaseContext runs first and sets up multidex, library config, the API client,
 * the common, log and hotfix SDKs, and app info. onCreate then stores the static instance and
 * starts the remaining services in a fixed order: sharing, analytics, picker defaults, push, IM
 * (only in the main process with a saved access token), the shake sensor, upload, crash and
 * traffic reporting, the router, the device-fingerprint SDKs, security, the debug kit, maps, the
 * image loader and the response cache. Properties are read and written through AppConfig; they
 * supply the persistent uuid, the IM login and the crash-report user fields. Memory-pressure
 * callbacks are passed on to the image loader.
 */
package com.cydetec.anchang;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.baidu.mapapi.SDKInitializer;
import com.didichuxing.doraemonkit.DoraemonKit;
import com.torneza.newlink.httpservice.cache.RxCache;
import com.torneza.newlink.httpservice.cache.RxCacheProvider;
import com.torneza.newlink.httpservice.cache.converter.GsonCacheConverter;
import com.torneza.newlink.httpservice.cache.stategy.CacheStrategy;
import com.torneza.newlink.libbase.util.VsckManager;
import com.torneza.newlink.libcore.config.AppConfig;
import com.torneza.newlink.libcore.config.LibConfig;
import com.torneza.newlink.libcore.config.StoreConfig;
import com.torneza.newlink.libcore.config.UriConfig;
import com.torneza.newlink.libcore.config.storage.SPManager;
import com.torneza.newlink.libcore.envir.AppInfo;
import com.torneza.newlink.libcore.view.PickerViewTopBar;
import com.torneza.newlink.support.Initializer;
import com.ke.base.deviceinfo.listener.DeviceInfoDependency;
import com.ke.base.deviceinfo.manager.DeviceInfoManager;
import com.ke.crashly.LJCrashReport;
import com.ke.httpserver.upload.LJQConfigApi;
import com.ke.httpserver.upload.LJQPackageUtil;
import com.ke.httpserver.upload.LJQUploadUtils;
import com.ke.securitylib.SecManager;
import com.ke.trafficstats.LJTrafficStats;
import com.cydetec.anchang.api.ApiClient;
import com.cydetec.anchang.im.ChatUiDependencyImpl;
import com.cydetec.anchang.im.CommonSdkDependencyImpl;
import com.cydetec.anchang.im.CrashHandlerDependencyImpl;
import com.cydetec.anchang.im.NewChatUiBusinessDependency;
import com.cydetec.anchang.im.PushSdkDependencyImpl;
import com.cydetec.anchang.util.AppConstant;
import com.cydetec.anchang.util.BizKitUtils;
import com.cydetec.anchang.util.DebugEnv;
import com.cydetec.anchang.util.DigStaticDemo;
import com.cydetec.anchang.util.ProcessCheck;
import com.cydetec.anchang.util.ShakeListener;
import com.cydetec.common.dig.DigParams;
import com.cydetec.common.hotfix.HotFixDependency;
import com.cydetec.common.hotfix.LJHotFixSdk;
import com.cydetec.common.log.LogSdk;
import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.CommonSdk;
import com.cydetec.common.utils.device.DeviceUtil;
import com.cydetec.common.utils.init.CommonSdkDependency;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.cydetec.ljdataunion.DigitalUnionManager;
import com.cydetec.ljdataunion.listener.DigitalUnionDependency;
import com.cydetec.router2.Router;
import com.cydetec.sdk.analytics.AnalyticsSdk;
import com.cydetec.sdk.chatui.init.ChatUiInitBuilder;
import com.cydetec.sdk.im.param.IMParam;
import com.cydetec.sdk.push.PushManager;
import com.cydetec.sdk.push.param.PushParam;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import org.jaaksi.pickerview.picker.BasePicker;
import org.jaaksi.pickerview.topbar.ITopBar;
import org.jaaksi.pickerview.util.Util;
import org.jaaksi.pickerview.widget.PickerView;

/**
 * application启动类
 */
public class MyApplication extends Application {
    private static final String TAG = "AppContext";
    /**
     * Set at the start of onCreate, so getInstance returns null before then, including while
     * attachBaseContext is running.
     */
    private static MyApplication sApp;
    /**
     * 判断软件是否在前台的标志
     */
    public boolean isActive = true;
    public String ssid;
    /**
     * 角标所需未读取消息数量
     */
    public int msgUnreadCount;
    public String pro_uicode;
    public static Map<String, Long> map;
    private IMParam mIMParam;
    // 自动角标开关，默认开启
    public static boolean isShortcutBadger = true;
    public static boolean isfinishDialog;
    /**
     * 五分钟（毫秒）
     */
    public static final int long_time = 300 * 1000;


    public static MyApplication getInstance() {
        return sApp;
    }
    static {
        // Runs when the class is loaded, which is before attachBaseContext and onCreate; if the
        // native library cannot be found, System.loadLibrary throws UnsatisfiedLinkError and the
        // app fails to start.
        System.loadLibrary("vsck");
    }

    /**
     * Returns true for the main process and for any process whose name ends in ":pushservice" (for
     * example "com.cydetec.anchang:pushservice"); other child processes and a null context give
     * false. initLJQConfig uses it to decide whether crash reporting starts in this process.
     */
    public static boolean needMonitorProcessForCrash(Context context) {

        if (context == null) {
            return false;
        }

        if (ProcessCheck.isMainProcess(context)) {
            return true;
        }
        if (ProcessCheck.currentProcessName().endsWith(":pushservice")) {
            return true;
        }
        return false;
    }

    /**
     * The device info SDK pulls identifiers through getMapData. Each call rebuilds the map from
     * storage, so an agent id saved after startup is included in later calls. invokeSeasonal is
     * left empty.
     */
    private void initDeviceInfoSDK() {
        DeviceInfoManager.init(this, new DeviceInfoDependency() {
            @Override
            public boolean isDebug() {
                return false;
            }

            @Override
            public Map<String, Object> getMapData() {
                Map<String, Object> dep = new HashMap<>();
                // Missing values default to "". The agent id comes from the default SPManager
                // store, and lj_duid comes from a separate store named after the package plus
                // "_dna", for example "com.cydetec.anchang_dna".
                dep.put("ucid", SPManager.getInstance(MyApplication.getInstance()).getString("SP_KEY_AGENT_ID", ""));
                // Reads the same "_dna" store and "device_id" key that initShuzilm reads, so both
                // SDKs report the same lj_duid.
                dep.put("lj_duid", SPManager.getInstance(LibConfig.getContext(), LibConfig.getContext().getPackageName() + "_dna").getString("device_id", ""));
                dep.put("device_id", DeviceUtil.getDeviceID(MyApplication.getInstance()));
                dep.put("lj_android_id", DeviceUtil.getDeviceIdByAndroidSystem(MyApplication.getInstance()));
                dep.put("enable_scan_wifi", true);
                return dep;
            }

            @Override
            public void invokeSeasonal() {

            }
        });
    }

    /**
     * Sends the same identifiers as initDeviceInfoSDK, except that the agent id goes under
     * "key_ucid". The fingerprint id it gets back is passed to DeviceInfoManager, which links the
     * two SDKs. An exception during init is logged and swallowed so the rest of onCreate still
     * runs.
     */
    private void initShuzilm() {
        try {
            DigitalUnionManager.initDigitalUnion(this, new DigitalUnionDependency() {
                        @Override
                        public boolean isDebug() {
                            return false;
                        }

                        /**
                         * 获取透传数据（经纪人Id，DuId）
                         */
                        @Override
                        public Map<String, Object> getMapData() {
                            Map<String, Object> dep = new HashMap<>();
                            dep.put("key_ucid", SPManager.getInstance(MyApplication.getInstance()).getString("SP_KEY_AGENT_ID", ""));
                            dep.put("lj_duid", SPManager.getInstance(LibConfig.getContext(), LibConfig.getContext().getPackageName() + "_dna").getString("device_id", ""));
                            dep.put("device_id", DeviceUtil.getDeviceID(MyApplication.getInstance()));
                            dep.put("lj_android_id", DeviceUtil.getDeviceIdByAndroidSystem(MyApplication.getInstance()));
                            return dep;
                        }

                        /**
                         * 数据回传（数美指纹前端返回）
                         */
                        @Override
                        public void saveDigitalUnionData(String smId) {
                            // Looks up the device info manager when the callback fires;
                            // initDeviceInfoSDK runs right after this method in onCreate.
                            DeviceInfoManager.getInstance(MyApplication.getInstance()).updateSmId(smId);
                        }

                        @Override
                        public void invokeSeasonal() {

                        }
                    }
            );
        } catch (Exception e) {
            Logg.e("AppContext", "initShuzilm error", e);

        }

    }

    /**
     * Runs before onCreate. MultiDex.install comes first so that classes in secondary dex files
     * can be loaded by the initializers that follow.
     */
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
        // The environment type is fixed at 1, whatever the build.
        LibConfig.init(this, new LibConfig.Callback() {
            @Override
            public int getEnvType() {
                return 1;
            }
        });
        ApiClient.init();
        CommonSdk.init(this, new CommonSdkDependencyImpl());
        LogSdk.init(this, new CrashHandlerDependencyImpl());
        initHotFix();
        AppInfo.getInstance().init(this);
        if (ProcessCheck.isUiProcess()) {
            // The upload package name is set only in the UI process.
            LJQPackageUtil.setPackageName(base, "com.cydetec.anchang");
        }

    }

    /**
     * Hotfix init runs inside attachBaseContext, before onCreate, with debug off and empty dig
     * parameters.
     */
    private void initHotFix() {
        LJHotFixSdk.init(this, new HotFixDependency() {
            @Override
            public boolean isDebug() {
                return false;
            }

            @Override
            public DigParams getDigParam() {
                return new DigParams();
            }

            @Override
            public HashMap<String, String> getDigDefaultMap() {
                return new HashMap<>();
            }

            @Override
            public String getAppKey() {
                return "anchang";
            }

            @Override
            public String getInnerVersion() {
                // Builds the inner version from the installed versionCode. For example,
                // versionCode 35 gives "17-2-35", and if the package lookup fails getPackageInfo
                // returns an empty PackageInfo, which gives "17-2-0".
                return "17-2-" + MyApplication.this.getPackageInfo().versionCode;
            }
        });
    }

    @Override
    public void onCreate() {
        // Assigned before super.onCreate and before any initializer, so every later step and
        // callback can use getInstance.
        sApp = this;
        super.onCreate();
        Initializer.init(this);
        VsckManager.loadVSFromC(getApplicationContext(), 4);
        // A random uuid is created only on the first launch, or whenever the stored value is
        // empty. After that it persists and is reported by uploadUserInfo.
        if (TextUtils.isEmpty(getProperty("uuid"))) {
            setProperty("uuid", UUID.randomUUID().toString());
        }
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        UMShareAPI.get(this);
        DigStaticDemo.getInstance().init(this);

        //初始化Dig统计
        initAnalyticsSdkSdk();
        //初始化pickerview默认设置
        initDefaultPicker();
        // The push manager is initialized here in every process, before initImSdk subscribes with
        // user parameters.
        initPush();

        // IM starts at launch only when a token is already stored and this is the main process;
        // otherwise mIMParam stays null until initImSdk is called.
        if (!TextUtils.isEmpty(getProperty("access_token")) && ProcessCheck.isMainProcess(this)) {
            Logg.e("imInit", "imInit2");
            initImSdk();
        }

        initShaker();

        initLJQConfig();

        initRouter();

        initShuzilm();
        initDeviceInfoSDK();

        SecManager.init(getApplicationContext());

        //debug工具
        DoraemonKit.install(this, BizKitUtils.obtainKits());

        SDKInitializer.initialize(this);

        initImageLoader();
        initRxCache();

    }


    private void initRxCache() {
        // The cache lives in an "rxcache" folder under the external cache directory, capped at 100
        // * 1024 * 1024 = 104857600 bytes, with cache version 1.
        RxCacheProvider.init(-1, CacheStrategy.CACHE_AND_REMOTE,
                new RxCache.Builder()
                        .cacheDir(new File(getExternalCacheDir(), "rxcache"))
                        .cacheConverter(new GsonCacheConverter())
                        // 100M
                        .cacheMaxSize(100 * 1024 * 1024)
                        .cacheVersion(1));
    }

    private void initImageLoader() {
        LJImageLoader.init(this);
        // The same drawable is used as both the loading placeholder and the error image.
        LJImageLoader.setDefaultPlaceholder(getResources().getDrawable(R.drawable.lib_core_default_img));
        LJImageLoader.setDefaultErrorholder(getResources().getDrawable(R.drawable.lib_core_default_img));

    }

    private void initAnalyticsSdkSdk() {
        // Re-initializes the common SDK, this time with a dependency that reports debug off, and
        // then starts analytics.
        CommonSdk.init(this, new CommonSdkDependency() {
            @Override
            public boolean isDebug() {
                return false;
            }
        });
        AnalyticsSdk.init(this, new AnalyticsSdkDependencyImpl());
    }

    private void initRouter() {
        // The router is keyed by this app's package name, with an empty second argument.
        Router.init(getPackageName(), "");
    }

    /**
     * Supplies upload identities: the UDID (empty if the lookup throws anything), the UUID, and an
     * always-empty SSID.
     */
    private void initLJQConfig() {
        LJQConfigApi configApi = new LJQConfigApi() {
            @Override
            public String getUdid() {
                try {
                    return DeviceUtil.getUDID(getApplicationContext());
                } catch (Throwable t) {
                    return "";
                }

            }

            @Override
            public String getUuid() {
                return DeviceUtil.getUUID(getApplicationContext());
            }

            @Override
            public String getSsid() {
                return "";
            }
        };
        // The final flag follows UriConfig.isDev, so dev builds report in dev mode.
        LJQUploadUtils.init(getApplicationContext(), true, UriConfig.isDev(), configApi);
        // Phone and user name come from saved properties and may be null before login; any
        // Throwable here is ignored so startup continues.
        try {
            String phone = getProperty("agent_mobile");
            String username = getProperty("agent_id");

            LJQUploadUtils.setPhone(phone);
            LJQUploadUtils.setUserName(username);
        } catch (Throwable e) {
            // ignore
        }
        // Crash reporting starts only in the processes accepted by needMonitorProcessForCrash;
        // traffic stats start only in the main process.
        if (needMonitorProcessForCrash(this)) {
            LJCrashReport.init(this, UriConfig.isDev());
        }
        if (ProcessCheck.isMainProcess(this)) {
            LJTrafficStats.init(this, true, UriConfig.isDev());
        }
        // Runs after LJCrashReport may have been initialized, so the user fields are attached to
        // later crash reports.
        uploadUserInfo();
    }

    /**
     * Public, so it can be called again after the properties change. A missing property is passed
     * as whatever AppConfig returns for it. The keys are copied exactly as stored, including
     * "agent_mame".
     */
    public void uploadUserInfo() {
        LJCrashReport.putUserAdditionInfo("agent_id", getProperty("agent_id"));
        LJCrashReport.putUserAdditionInfo("agent_mame", getProperty("agent_mame"));
        LJCrashReport.putUserAdditionInfo("offic_city", getProperty("offic_city"));
        LJCrashReport.putUserAdditionInfo("agent_mobile", getProperty("agent_mobile"));
        LJCrashReport.putUserAdditionInfo("uuid", getProperty("uuid"));
        LJCrashReport.putUserAdditionInfo("imei", DeviceUtil.getIMEI(this));
    }

    public void initImSdk() {
        String deviceId = AppConstant.getDeviceId(MyApplication.getInstance());
        String userAgent = AppConstant.getUserAgent(MyApplication.getInstance());
        // The environment is 3 when UriConfig.isDebug is true and 1 otherwise; the push
        // environment below uses the same rule.
        int env = UriConfig.isDebug() ? 3 : 1;
        String uid = MyApplication.getInstance().getProperty("agent_id");
        String token = StoreConfig.getToken();
        // The result is kept in mIMParam for getIMParam. The uid, token, user agent and device id
        // are reused for the push subscription, so IM and push log in as the same user.
        mIMParam = new IMParam(uid, DebugEnv.isDebug(), env, token, "RESIDENT_AND_20160624", ApiClient.CYDETEC_IM_APP_KEY, userAgent, deviceId);
        ChatUiInitBuilder.with(MyApplication.getInstance())
                .initIMSDK(mIMParam)
                .initChatUiSdk(new ChatUiDependencyImpl())
                .initChatUiBusinessDependency(new NewChatUiBusinessDependency())
                .doInit();

        int pushEnv = UriConfig.isDebug() ? 3 : 1;
        PushParam pushParam = new PushParam(uid, pushEnv, token, "RESIDENT_AND_20160624", ApiClient.CYDETEC_IM_APP_KEY, userAgent, deviceId);
        // Depends on PushManager having been initialized by initPush, which runs earlier in
        // onCreate.
        PushManager.getInstance().subscribePush(pushParam);
    }

    public IMParam getIMParam() {
        return mIMParam;
    }

    private void initPush() {
        PushManager.getInstance().init(MyApplication.getInstance(), PushSdkDependencyImpl.getInstance());
    }

    /**
     * 摇手机的控制
     */
    private void initShaker() {
        // Registers an accelerometer listener at normal delay for the whole lifetime of the
        // application.
        SensorManager mSensorMgr;
        ShakeListener listener;
        Sensor sensor;
        mSensorMgr = (SensorManager) getSystemService(SENSOR_SERVICE);
        listener = new ShakeListener(this);
        sensor = mSensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mSensorMgr.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }


    /**
     * 获取App安装包信息
     */
    public PackageInfo getPackageInfo() {
        // Never returns null: if the package lookup fails, the stack trace is printed and an empty
        // PackageInfo is returned, so versionCode is 0.
        PackageInfo info = null;
        try {
            info = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }
        if (info == null) info = new PackageInfo();
        return info;
    }


    public boolean containsProperty(String key) {
        // Each call fetches the full property set from AppConfig again.
        Properties props = getProperties();
        return props.containsKey(key);
    }

    public Properties getProperties() {
        return AppConfig.getAppConfig(this).get();
    }

    public void setProperties(Properties ps) {
        AppConfig.getAppConfig(this).set(ps);
    }

    public void setProperty(String key, String value) {
        // A null value is skipped, so passing null leaves any existing value unchanged and cannot
        // clear a key.
        if (value != null) {
            AppConfig.getAppConfig(this).set(key, value);
        }
    }

    public String getProperty(String key) {
        return AppConfig.getAppConfig(this).get(key);
    }


    /**
     * 设置PickerView的默认值
     */
    private void initDefaultPicker() {
        // 可见数量与item高度
        PickerView.sDefaultVisibleItemCount = 3;
        PickerView.sDefaultItemSize = 40;
        // 是否循环滚动
        PickerView.sDefaultIsCirculation = false;
        // 是否绘制指示器
        PickerView.sDefaultDrawIndicator = false;
        // 未选中item字体大小
        PickerView.sOutTextSize = 16;
        // 选中item字体大小
        PickerView.sCenterTextSize = 16;
        // 被选中item的颜色
        PickerView.sCenterColor = 0xff222222;
        // 未被选中item的颜色
        PickerView.sOutColor = 0xff9297a6;
        // Converts 20 dp to pixels using the display density; at density 3.0 this gives about 60
        // px, used as the picker's top and bottom padding.
        int dp20 = Util.dip2px(MyApplication.this, 20);
        // 默认paddingRect
        BasePicker.sDefaultPaddingRect = new Rect(0, dp20, 0, dp20);
        // 默认pickerview的背景
        BasePicker.sDefaultPickerBackgroundColor = Color.WHITE;
        // 自定义设置默认TopBar的creator
        BasePicker.sDefaultTopBarCreator = new BasePicker.IDefaultTopBarCreator() {
            @Override
            public ITopBar createDefaultTopBar(LinearLayout root) {
                // Every picker that uses the default creator gets a PickerViewTopBar attached to
                // its root layout.
                return new PickerViewTopBar(root);
            }
        };
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Passes the trim level on so the image loader can free memory in proportion to it.
        LJImageLoader.trimMemory(level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // On low memory, all of the image loader's in-memory caches are cleared.
        LJImageLoader.clearAllMemoryCaches();
    }

}
