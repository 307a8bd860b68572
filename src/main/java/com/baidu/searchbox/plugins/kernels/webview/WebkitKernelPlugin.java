/*
 * Manages the downloadable web kernel as a single plugin: where its file lives, what install state
 * it is in, how install, uninstall and silent download are started, and a set of static helpers
 * that store browser switches and push them into the kernel. State is resolved lazily by
 * initState, which runs from getInstance, isAvailable and getState, and only once webkit has been
 * initialised; until then state stays UNKNOWN and isAvailable is false. Most static helpers go
 * through getInstance and isAvailable, so while the kernel is not installed their setters drop the
 * write and their getters return a fixed default. Settings are spread over the private "plugins"
 * preference file, the default shared preferences (download URI), a "settings_preference" snapshot
 * file and QuickConfig.
 */
package com.baidu.searchbox.plugins.kernels.webview;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.browser.abblock.AdBlockManager;
import com.baidu.browser.framework.BdFrameView;
import com.baidu.browser.sailor.BdSailor;
import com.baidu.browser.sailor.BdSailorWebSettings;
import com.baidu.browser.sailor.ISailorWebSettingsExt;
import com.baidu.browser.sailor.util.BdZeusUtil;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxInitHelper;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.abtest.ABTestManager;
import com.baidu.searchbox.config.QuickConfig;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.downloads.ext.DownloadInfo;
import com.baidu.searchbox.net.ContextHttpClient;
import com.baidu.searchbox.net.UpdateRequest;
import com.baidu.searchbox.net.dispatch.ActionResponseDispatcher;
import com.baidu.searchbox.net.parser.DataSetParser;
import com.baidu.searchbox.net.request.NetClient;
import com.baidu.searchbox.net.request.RequestInfo;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback.ResponseHandler2;
import com.baidu.searchbox.net.NetData.NetResponse;
import com.baidu.searchbox.net.parser.NetRecordList;
import com.baidu.searchbox.plugins.BasePlugin;
import com.baidu.searchbox.plugins.PluginView;
import com.baidu.searchbox.plugins.state.PluginState;
import com.baidu.searchbox.search.SearchManager;
import com.baidu.searchbox.util.ProcCpuInfo;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.Utility;
import com.baidu.webkit.sdk.BCookieManager;
import com.baidu.webkit.sdk.BWebKitFactory;
import com.baidu.webkit.sdk.BWebSettings;
import com.baidu.webkit.sdk.BWebView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide singleton: the constructor is private and every caller goes through getInstance, so
 * the state field inherited from BasePlugin is shared by all static helpers below.
 */
public final class WebkitKernelPlugin extends BasePlugin {

    /**
     * Ties the kernel file to both the Android API level and the kernel SDK version; on API level
     * 23 the name is "T5_Kernel_Zeus_23_" followed by the SDK version name and ".zes". If either
     * part changes, isKernelInstalled looks for a new file and loadUri reads a new preference key.
     */
    public final static String kernelFileName = "T5_Kernel_Zeus_" + Build.VERSION.SDK_INT + "_" + BWebKitFactory.getSdkVersionName() + ".zes";

    /**
     * Returned by getVersion when no version is stored, and then sent to the server inside the
     * "zeus_v" field by fetchKernelInfo.
     */
    private final static String VALUE_UNKNOWN="0";
    /**
     * Field names of the two JSON strings built in fetchKernelInfo and sent as the "version" and
     * "data" request parameters.
     */
    private static final String KEY_CPU_MODEL = "cpu_model";
    private static final String KEY_CPU_FEATURE = "cpu_feature";
    private static final String KEY_ZEUS_VERSION = "zeus_v";


    private static final String KEY_ZEUS_SUPPORTED = "supported";

    /**
     * Private preference file that holds the stored kernel version, the silent-install flag and
     * most switches read by the static helpers.
     */
    private final static String PREFS_NAME = "plugins";

    /**
     * Read by isPreConnectEnabled with a default of true, so preconnect is on until the user turns
     * it off.
     */
    private static final String PREFS_PRE_CONNECT = "prefs_pre_connect";

    /**
     * Kept in QuickConfig, not in the "plugins" file, unlike the flag below that applySpdyMode
     * reads alongside it.
     */
    private static final String PREFS_ZEUS_SPDY_SETTING = "zeus_spdy_setting";

    /**
     * Stored in the "plugins" file and read by isSpdyOnlySearch; applySpdyMode uses it only when
     * the network type is empty or wifi.
     */
    private static final String PREFS_ZEUS_SPDY_ONLY_WIFI = "prefs_zeus_spdy_only_search";

    private static final String PREFS_NIGHT_MODE = "prefs_night_mode_setting";

    /**
     * Stored in the "plugins" file through putPrefBoolean; once true, shouldSilentDownload no
     * longer starts a silent download.
     */
    private static final String WEBKIT_DO_SILENT_INSTALL = "webkit_do_silent_install";

    /**
     * Stored in QuickConfig, together with the install-type flag below that setState consults.
     */
    private static final String WEBKIT_DO_BUILDIN_INSTALL = "webkit_do_buildin_install";

    private static final String WEBKIT_INSTALL_TYPE_SILENT = "webkit_install_type_silent";

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    static volatile WebkitKernelPlugin instance=null;

    private WebkitKernelPlugin(Context context, String id, String label, String description) {
        super(context, id, label, description);
    }

    /**
     * 判断内核文件是否存在
     *
     * @return true if the kernel file exists, false otherwise
     */
    public boolean isKernelInstalled(){
        // Uses the same directory and file name as getPluginType; only existence is checked, not
        // the file's content or version.
        String path=BasePlugin.getPluginPath(mContext, "zeus");
        final File file=new File(path, getFileName());
        return file.exists();
    }

    /**
     * getPluginType returns the absolute kernel path, so this removes the same file
     * isKernelInstalled checks; returns false when the file is absent or the delete fails.
     */
    public boolean deleteKernelFile(){
        File kernelFile = new File(getPluginType());
        if (kernelFile.exists()) {
            return kernelFile.delete();
        }
        return false;
    }

    /**
     * The context of the first call builds the instance and supplies the label and description
     * strings; contexts passed later are only used by the caller, not stored.
     */
    public static WebkitKernelPlugin getInstance(Context context) {
        if(instance==null) {
            synchronized (WebkitKernelPlugin.class) {
                if(instance==null) {
                    instance=new WebkitKernelPlugin(context, "WebkitKernelPlugin",
                            context.getString(R.string.plugin_name_webkit), context.getString(R.string.plugin_description_webkit));
                }
            }
        }

        // Runs on every call, outside the lock, so each static helper retries state resolution
        // until webkit is initialised; once state has left UNKNOWN initState returns after one
        // comparison.
        instance.initState();


        return instance;
    }

    @Override
    public String getPluginType() {
        // Directory of the "zeus" plugin as resolved by BasePlugin; combined with the versioned
        // file name it gives the path used for install and delete.
        String path=BasePlugin.getPluginPath(mContext, "zeus");
        return new File(path, getFileName()).getAbsolutePath();
    }

    @Override
    public boolean isAvailable() {
        // True only for INSTALLED; WAITING_FOR_RESTART, a finished download or an uninitialised
        // webkit all give false, which turns the gated setters below into no-ops.
        initState();
        return (PluginState.INSTALLED == state);
    }

    @Override
    public PluginView.StateInvalidater createViewInfo(PluginState pluginState) {
        PluginView.StateInvalidater stateInvalidater = null;
        // State is initialised first, but the view is chosen from the argument, not from state.
        initState();

        // Maps each state to a binder, e.g. DOWNLOADED goes to UninstalledBinder and UNINSTALLING
        // to PluginInstalledBinder; any other value leaves the result null.
        switch (pluginState) {

            case UNKNOWN:
            case NOT_DOWNLOAD:
            case DOWNLOADED:
                stateInvalidater = new UninstalledBinder();
                break;
            case DOWNLOADING:
            case DOWNLOAD_PAUSED:
            case INSTALLING:
                stateInvalidater = new WebkitPluginViewBinder();
                break;
            case WAITING_FOR_RESTART:
                stateInvalidater = new NonActivatedBinder();
                break;
            case INSTALLED:
            case UNINSTALLING:
                stateInvalidater = new PluginInstalledBinder();
                break;
        }

        return stateInvalidater;
    }

    /**
     * Synchronized on the instance, the same monitor initState holds, so the initial state and
     * later updates cannot interleave.
     */
    @Override
    public synchronized void setState(PluginState state) {
        // 静默安装时只保留等待重启和已安装状态，其余状态都记为未下载
        if (isSilentInstall()) {
            if (PluginState.WAITING_FOR_RESTART == state || PluginState.INSTALLED == state) {
                super.setState(state);
            } else {
                // For example setState(DOWNLOADING) while silent install is on stores
                // NOT_DOWNLOAD, so progress states never reach the stored state in that mode.
                super.setState(PluginState.NOT_DOWNLOAD);
            }
        } else {
            super.setState(state);
        }
    }


    @Override
    public PluginState getState() {
        // Callers always see a resolved state once webkit is initialised, even if nothing has
        // queried the plugin before.
        initState();
        return state;
    }

    @Override
    public Drawable getIcon() {
        return mContext.getResources().getDrawable(R.drawable.plugin_webkit_kernel);
    }

    /**
     * Returns the static name, so every path and preference key built from it is the same for all
     * callers.
     */
    public String getFileName() {
        return kernelFileName;
    }

    /**
     * 当前设备是否可安装内核
     *
     * @return 始终为 true
     */
    public static boolean isAvailableOnDevice() {
        return true;
    }


    /**
     * Delegates the check of whether the kernel is actually running to BdZeusUtil; initState
     * relies on this to report INSTALLED.
     */
    public static boolean isWebkitLoaded() {
        return BdZeusUtil.isWebkitLoaded();
    }

    /**
     * Each call acts on the BdSailor singleton, so these switches are process-wide and affect
     * every web view created afterwards.
     */
    public static void applySailorFeatureSwitches() {
        BdSailor.getInstance().enableFeature("GEO");
        BdSailor.getInstance().enableFeature("ADBLOCK");
        BdSailor.getInstance().disableFeature("SSL");
        BdSailor.getInstance().disableFeature("SUBJECT");
    }


    /**
     * State is resolved lazily, at most once, and only after webkit init. Until then state stays
     * UNKNOWN, which callers such as createViewInfo treat as not installed. A loaded kernel wins
     * over any download record.
     */
    private void initState(){
        // The first comparison is an unlocked fast path; the state is checked again under the lock
        // so two threads racing here resolve it only once.
        if (PluginState.UNKNOWN==state && SearchBoxInitHelper.getInstance(mContext).isWebkitInited()) {
            synchronized (this) {
                if (PluginState.UNKNOWN==state) {

                    PluginState pluginState = PluginState.NOT_DOWNLOAD;
                    // A loaded kernel gives INSTALLED without consulting the download manager, so
                    // a leftover download record cannot override it.
                    if(isWebkitLoaded()){
                        pluginState = PluginState.INSTALLED;
                    } else {
                        // The record is looked up by the URI saved through saveUri under the
                        // versioned file-name key.
                        DownloadInfo info = getDownloadManager().getDownloadInfo(getUri());
                        if (null != info) {
                            switch (info.getState()) {
                                case DOWNLOAD_PAUSED:
                                    pluginState = PluginState.DOWNLOAD_PAUSED;
                                    break;
                                case DOWNLOADING:
                                    pluginState = PluginState.DOWNLOADING;
                                    break;
                                case DOWNLOADED:
                                    pluginState = PluginState.DOWNLOADED;
                                    break;
                                // Any other download state removes the kernel file and leaves
                                // NOT_DOWNLOAD, so a partial or unusable file is not later taken
                                // for an installed kernel.
                                default:
                                    deleteKernelFile();
                                    break;
                            }
                        } else {
                            // With no record at all the file is also removed, keeping
                            // isKernelInstalled consistent with NOT_DOWNLOAD.
                            deleteKernelFile();
                        }



                    }

                    if (DEBUG) {
                        Log.i("WebkitKernelPlugin", String.format("WebkitKernelPlugin.initState(%s)", pluginState));
                    }

                    // The initial state goes through setState so the silent-install filter also
                    // applies to it.
                    setState(pluginState);
                }
            }
        }
    }


    @Override
    public String getVersion() {
        // A missing kernel file clears the stored version first, so this returns "0" instead of a
        // version for a file that is gone.
        if(!isKernelInstalled()) {
            setVersion(null);
        }

        return mContext.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE).getString("zeus_version",VALUE_UNKNOWN);
    }

    /**
     * Null or empty removes the key, which makes getVersion return "0"; commit writes
     * synchronously before returning.
     */
    public void setVersion(String versionCode) {
        if(TextUtils.isEmpty(versionCode)) {
        	mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().remove("zeus_version").commit();
        } else {
        	mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString("zeus_version", versionCode).commit();
        }
    }

    /**
     * Receives the downloaded kernel file name and hands installation to a service in this app.
     */
    @Override
    public void handleAction(Uri uri,String filename){
        if (DEBUG) {
            Log.d("WebkitKernelPlugin", String.format("installAsync:filename=%s", filename));
        }
        // Webkit is initialised synchronously first so getState below can resolve the real state
        // instead of UNKNOWN.
        SearchBoxInitHelper.getInstance(mContext).initBWebkitSync();
        // A second call while INSTALLING starts no further service, so one download triggers one
        // install.
        if (getState() != PluginState.INSTALLING) {
            setState(PluginState.INSTALLING);
            Intent airBrowerService = new Intent("com.baidu.searchbox.action.common.INSTALL_ZEUS_KERNEL");
            airBrowerService.putExtra("EXTRA_INSTALL_ZEUS_KERNEL_PATH", filename);
            // Setting the package limits the intent to a service inside this app.
            airBrowerService.setPackage(mContext.getPackageName());
            mContext.startService(airBrowerService);
        }
    }

    /**
     * Initialises webkit on the calling thread, then runs EngineResetTask on a new thread and
     * returns without waiting for it to finish.
     */
    public void uninstall() {
        SearchBoxInitHelper.getInstance(mContext).initBWebkitSync();
        new Thread(new EngineResetTask(this), "uninstall webkit kernel thread.").start();
    }

    /**
     * 内核可用时注册插件偏好设置的变化监听器
     */
    public static void registerPrefsListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // Registration and removal both depend on isAvailable at the time of each call; a null
        // context or listener does nothing.
        if (context != null && listener != null) {
            // The application context is used so the singleton and the preference file are bound
            // to the app rather than to a short-lived component.
            Context appContext = context.getApplicationContext();
            WebkitKernelPlugin plugin = WebkitKernelPlugin.getInstance(appContext);
            if (plugin.isAvailable()) {
                SharedPreferences prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                prefs.registerOnSharedPreferenceChangeListener(listener);
            }
        }
    }

    /**
     * 内核可用时注销插件偏好设置的变化监听器
     */
    public static void unregisterPrefsListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        if (context != null && listener != null) {
            Context appContext = context.getApplicationContext();
            WebkitKernelPlugin plugin = WebkitKernelPlugin.getInstance(appContext);
            if (plugin.isAvailable()) {
                SharedPreferences prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                prefs.unregisterOnSharedPreferenceChangeListener(listener);
            }
        }
    }

    /** 无图模式开关 **/
    private final static String PREFS_NO_IMAGE_SETTING = "prefs_no_image_setting";

    /** 云代理开关 **/
    private final static String PREFS_CLOUD_PROXY_SETTING = "prefs_cloud_proxy_setting";

    /**
     * Holds an image quality int, not a boolean: 100 means no compression, 50 is written when
     * compression is switched on.
     */
    private final static String PREFS_IMAGE_COMPROESS_SETTING = "prefs_image_compress_setting";

    private final static String PREFS_BOTTOM_NAVI_NO_ADS_SETTING = "prefs_bottom_navi_no_ads_setting";

    private final static String PREFS_NO_ADS_SERVER_SETTING = "prefs_no_ads_server_setting";

    private final static String PREFS_AD_BLOCK_USER_ACTION = "ad_blocking_user_action";

    private final static String PREFS_SAVING_BYTES = "prefs_saving_bytes";

    private final static String PREFS_PRE_LOAD = "prefs_pre_load";

    /**
     * Prefix of the default-preference key that stores the kernel download URI, e.g. "plugin_"
     * plus kernelFileName.
     */
    private static final String PLUGIN_KEY_PREFIX = "plugin_";

    /**
     * 获取无图模式的开关状态
     *
     * @return 无图模式开关状态
     */
    public static boolean isNoImageMode(Context context) {
        // When the kernel is not available this returns false whatever is stored.
        Context appContext = context.getApplicationContext();
        WebkitKernelPlugin plugin = WebkitKernelPlugin.getInstance(appContext);
        boolean noImageMode = false;
        if (plugin.isAvailable()) {
            noImageMode =  appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(PREFS_NO_IMAGE_SETTING, false);
        }

        return noImageMode;
    }

    /**
     * 设置无图模式的开关状态
     *
     * @params noImageMode 开关状态
     */
    public static void setNoImageMode(Context context,boolean noImageMode) {
        // The write is dropped while the kernel is not available; apply saves asynchronously.
        WebkitKernelPlugin plugin = WebkitKernelPlugin.getInstance(context);
        if (plugin.isAvailable()) {
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(PREFS_NO_IMAGE_SETTING, noImageMode).apply();
        }
    }

    /**
     * 应用无图模式设置
     */
    public static void applyNoImageMode(Context context, BdSailorWebSettings settings) {
        WebkitKernelPlugin plugin = WebkitKernelPlugin.getInstance(context);
        if (plugin.isAvailable()) {
            if (DEBUG) {
                Log.d("WebkitKernelPlugin", "applyNoImageMode:" + WebkitKernelPlugin.isNoImageMode(context));
            }
            // Reads the preference again at this point; the value sent to the settings is whatever
            // isNoImageMode returns now.
            settings.setBlockNetworkImage(WebkitKernelPlugin.isNoImageMode(context));
        }
    }


    public static boolean isCloudProxyEnabled(Context context) {
        Context appContext = context.getApplicationContext();
        WebkitKernelPlugin plugin = WebkitKernelPlugin.getInstance(appContext);
        boolean noCloudProxy = false;
        if (plugin.isAvailable()) {
            // The stored default is true, so with the kernel available and no saved choice the
            // proxy counts as enabled; without the kernel the result is false.
            noCloudProxy =  appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(PREFS_CLOUD_PROXY_SETTING, true);
        }

        return noCloudProxy;
    }

    public static void setCloudProxyEnabled(Context context,boolean cloudMode) {
        WebkitKernelPlugin plugin = WebkitKernelPlugin.getInstance(context);
        if (plugin.isAvailable()) {
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(PREFS_CLOUD_PROXY_SETTING, cloudMode).apply();
        }
    }

    public static void applyCloudProxyMode(Context context) {
        WebkitKernelPlugin plugin = WebkitKernelPlugin.getInstance(context);
        if (plugin.isAvailable()) {
            if (DEBUG) {
                Log.d("WebkitKernelPlugin", "applyCloudProxyMode:" + WebkitKernelPlugin.isCloudProxyEnabled(context));
            }
            // The proxy type is a static kernel setting, so it changes all web views, not one.
            if(isCloudProxyEnabled(context)) {
                BWebSettings.setProxyType(BWebSettings.BProxyType.SPDYANDOVERSEAS_PROXY);

            } else {
                BWebSettings.setProxyType(BWebSettings.BProxyType.NO_PROXY);
            }
        }
    }

    public static boolean isImageCompressEnabled(Context context) {
        boolean imageCompressEnabled = false;
        WebkitKernelPlugin plugin = WebkitKernelPlugin.getInstance(context);
        if (plugin.isAvailable()) {
            // Stored 100 or no entry gives false; any other stored value, such as 50, gives true.
            int imgQuality = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(PREFS_IMAGE_COMPROESS_SETTING, 100);
            imageCompressEnabled = 100 != imgQuality;
        }
        return imageCompressEnabled;
    }

    public static void setImageCompressEnabled(Context context,boolean imageCompresStatus) {
        WebkitKernelPlugin plugin = WebkitKernelPlugin.getInstance(context);
        if (plugin.isAvailable()) {
            // true stores 50 and false stores 100, matching the test in isImageCompressEnabled.
            int imgQuality = imageCompresStatus ? 50 : 100;
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putInt(PREFS_IMAGE_COMPROESS_SETTING, imgQuality).apply();

            if (DEBUG) {
                Log.i("WebkitKernelPlugin", "saving bytes, setImgQuality: " + imgQuality + "%.");
            }
        }
    }

    /**
     * Traffic saving is on only with compression enabled and no wifi, e.g. compression on and wifi
     * connected gives false; with the kernel unavailable compression reads as false, so this also
     * sends false.
     */
    public static void applySaveTrafficMode(Context context) {
        boolean frugal = isImageCompressEnabled(context);
        boolean hasWifi = Utility.isWifiNetworkConnected(context);
        boolean effectiveStatus = frugal && !hasWifi;
        BdSailorWebSettings.setSaveNetworkTrafficExt(effectiveStatus);

        if (DEBUG) {
            Log.d("WebkitKernelPlugin", "saving bytes,call setSaveNetworkTraffic: frugal:" + frugal + " wifi:" + hasWifi);
        }
    }

    /**
     * Empty versions are ignored; unlike setNoAdsServerSetting this write does not depend on the
     * kernel being available.
     */
    public static void setBottomNaviNoAdsSetting(Context context, String version) {
        if (!TextUtils.isEmpty(version)) {
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(PREFS_BOTTOM_NAVI_NO_ADS_SETTING, version).apply();
        }
    }

    /**
     * Reads without checking availability, so a value saved earlier is returned even when the
     * kernel is gone.
     */
    public static String getBottomNaviNoAdsSetting(Context context, String defaultValue) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(PREFS_BOTTOM_NAVI_NO_ADS_SETTING, defaultValue);
    }

    /**
     * Ignores empty values and writes only while the kernel is available; getNoAdsMode reads this
     * value back.
     */
    public static void setNoAdsServerSetting(Context context, String version) {
        if (!TextUtils.isEmpty(version)) {
            WebkitKernelPlugin plugin = WebkitKernelPlugin.getInstance(context);
            if (plugin.isAvailable()) {
                context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(PREFS_NO_ADS_SERVER_SETTING, version).apply();
            }
        }
    }

    /**
     * The stored choice, once present, overrides every default computed in getNoAdsMode.
     */
    public static void setAdBlockUserAction(Context context, boolean action) {
        WebkitKernelPlugin plugin = WebkitKernelPlugin.getInstance(context);
        if (plugin.isAvailable()) {
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(PREFS_AD_BLOCK_USER_ACTION, action).apply();
        }
    }

    public static boolean getAdBlockUserAction(Context context, boolean defaultValue) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(PREFS_AD_BLOCK_USER_ACTION, defaultValue);
    }

    /**
     * Only mode "1" counts as enabled; "0" and "2" both give false.
     */
    public static boolean isNoAdsEnabled(Context context) {
        String version = getNoAdsMode(context);
        return TextUtils.equals(version, "1");
    }

    /**
     * Test switch 2 makes the default true and 3 makes it false; otherwise server value "2"
     * returns "2" at once, "1" makes the default true and anything else false. For example switch
     * 0, server "1" and no stored user choice gives "1".
     */
    public static String getNoAdsMode(Context context) {
        boolean adBlockDefault = false;
        int testSwitch = AdBlockManager.getTestSwitch();
        if (testSwitch == 2 || testSwitch == 3) {
            adBlockDefault = testSwitch == 2;
        } else {
            String serverVal = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(PREFS_NO_ADS_SERVER_SETTING, "0");
            if (TextUtils.equals(serverVal, "2")) {
                return "2";
            } else if (TextUtils.equals(serverVal, "1")) {
                adBlockDefault = true;
            }
        }
        // A stored user choice replaces the computed default, so for example switch 2 with a
        // stored false still returns "0".
        boolean adBlockUserAction = getAdBlockUserAction(context, adBlockDefault);
        return adBlockUserAction ? "1" : "0";
    }

    /**
     * Makes sure the plugin and its stored state are loaded before its settings are read, as the
     * light browser does before each ad-block check.
     */
    public static void loadSettings(Context context) {
        // Only getInstance, and the initState it runs, has an effect in release builds;
        // isAvailable is evaluated only inside the debug log.
        WebkitKernelPlugin plugin = WebkitKernelPlugin.getInstance(context);
        if (DEBUG) {
            Log.d("WebkitKernelPlugin", "loadSettings, available: " + plugin.isAvailable());
        }
    }

    /**
     * Ad-block mode "2" leaves blocking to the kernel: its own on/off stays, and only the removal
     * level is applied.
     */
    public static void applyDefaultAdBlockSetting(Context context, ISailorWebSettingsExt settings) {
        // Only the ad removal level is applied here; the settings object is checked for null but
        // not changed.
        if (settings != null) {
            applyAdRemoveLevel(context);
        }
    }

    /**
     * 应用去广告模式设置
     */
    public static void applyNoAdsMode(Context context, ISailorWebSettingsExt settings) {
        WebkitKernelPlugin plugin = WebkitKernelPlugin.getInstance(context);
        if (plugin.isAvailable()) {
            if (DEBUG) {
                Log.d("WebkitKernelPlugin", "applyNoAdsMode:" + WebkitKernelPlugin.isNoAdsEnabled(context));
            }
            // Passes isNoAdsEnabled, so mode "2" turns ad blocking off in these settings.
            settings.setAdBlockEnabledExt(WebkitKernelPlugin.isNoAdsEnabled(context));
        }
    }

    public static long getSavingBytes(Context context) {
        WebkitKernelPlugin plugin = WebkitKernelPlugin.getInstance(context);
        long saveBytes = 0;
        if (plugin.isAvailable()) {
            saveBytes =  context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getLong(PREFS_SAVING_BYTES, 0);
        }
        return saveBytes;
    }

    /**
     * Moves the kernel's running counter into the persisted total: read it, reset it, then add it.
     * For example a stored total of 1000 and a kernel count of 200 gives 1200.
     */
    public static void accumulateSavingBytes(Context context) {
        WebkitKernelPlugin plugin = WebkitKernelPlugin.getInstance(context);
        if (plugin.isAvailable()) {
            int savingBytes = fetchSavingBytes(context);
            // The counter is cleared right after reading, so the same bytes are not added again on
            // the next call; it is cleared even when the count is zero or negative.
            clearSavingBytes(context);

            if (savingBytes > 0) {
                SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                // The int count is added to the stored long, so the total can grow beyond the int
                // range.
                long totalBytes = sp.getLong(PREFS_SAVING_BYTES, 0) + savingBytes;

                if (DEBUG) {
                    Log.i("WebkitKernelPlugin", "Total saving bytes: " + totalBytes);
                }

                sp.edit().putLong(PREFS_SAVING_BYTES, totalBytes).commit();
            }
        }
    }

    /**
     * 获取夜间模式的开关状态
     *
     * @return 夜间模式开关状态
     */
    public static boolean isNightMode(Context context) {
        // 使用系统 WebKit 时不启用夜间模式
        if (QuickConfig.getInstance().getBoolean("USE_SYS_WEBKIT", false)){
            return false;
        }

        // After the system-webkit check, the stored switch counts only while the kernel is
        // available.
        WebkitKernelPlugin plugin = WebkitKernelPlugin.getInstance(context);
        boolean nightMode = false;
        if (plugin.isAvailable()) {
            nightMode =  context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(PREFS_NIGHT_MODE, false);
        }
        return nightMode;
    }

    /**
     * 设置夜间模式的开关状态
     *
     * @params nightMode 开关状态
     */
    public static void setNightMode(Context context, boolean nightMode) {
        WebkitKernelPlugin plugin = WebkitKernelPlugin.getInstance(context);
        if (plugin.isAvailable()) {
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(PREFS_NIGHT_MODE, nightMode).commit();
            // A static flag on BdFrameView is raised only after the preference was actually
            // written.
            BdFrameView.sNightModeHasChanged = true;
        }
    }

    /**
     * Returns 0 when the kernel is not available, which makes accumulateSavingBytes skip the
     * update.
     */
    private static int fetchSavingBytes(Context context) {
        int bytes = 0;
        WebkitKernelPlugin plugin = WebkitKernelPlugin.getInstance(context);
        if (plugin.isAvailable()) {
            bytes = BdSailorWebSettings.getSavingBytesExt();

            if (DEBUG) {
                Log.i("WebkitKernelPlugin", "get saving bytes: " + bytes);
            }
        }
        return bytes;
    }

    private static void clearSavingBytes(Context context) {
        WebkitKernelPlugin plugin = WebkitKernelPlugin.getInstance(context);
        if (plugin.isAvailable()) {
            BdSailorWebSettings.clearSavingBytesExt();

            if (DEBUG) {
                Log.i("WebkitKernelPlugin", "clearSavingBytes");
            }
        }
    }

    /**
     * Returns the fixed text "Disable" when the kernel is not available; saveSettingsInfo stores
     * whatever this returns.
     */
    public static String getEngineVersion(Context context) {
        WebkitKernelPlugin plugin = WebkitKernelPlugin.getInstance(context);
        if (plugin.isAvailable()) {
            return BWebKitFactory.createEngineManager(2).getEngineVersionName();
        } else {
            return "Disable";
        }
    }

    /**
     * Builds a request carrying the stored kernel version and the device CPU data. In silent mode
     * the response goes to a SilentDownloadCallback built from this plugin and the given handler
     * is ignored; otherwise it goes to responseHandler2.
     */
    public void fetchKernelInfo(Context context,boolean silentDown,ResponseHandler2<NetResponse> responseHandler2)
            throws UnsupportedEncodingException {
        String pluginUrl = SearchBoxConfig.getPluginUrl();
        String urlBase = pluginUrl + "&type=webkit";

        String url = UrlProcessor.getInstance(context).processUrl(urlBase);

        RequestInfo request = new RequestInfo(url, (byte) 2);

        List<RequestParam<?>> actionParams = new ArrayList<RequestParam<?>>(2);
        // getVersion may clear a stale stored version first, so a missing kernel file is reported
        // as "0", e.g. {"zeus_v":"0"}.
        String zeusVersion = instance.getVersion();

        // The value is URL-encoded before being placed between the quotes of the JSON string;
        // UTF-8 is a charset every Java platform must support.
        String urlDecodeZeusVersion = URLEncoder.encode(zeusVersion, "UTF-8");
        String deviceZeusVersionJson = String.format("{\"%1$s\":\"%2$s\"}",
                KEY_ZEUS_VERSION, urlDecodeZeusVersion);
        // 获取设备cpu信息
        ProcCpuInfo cpuInfo = ProcCpuInfo.getInstance();
        String cpuModel = cpuInfo.processors;
        String cpuFeature = cpuInfo.features;
        String urlDecodeCpuModel = URLEncoder.encode(cpuModel, "UTF-8");
        String urlDecodeCpuFeature = URLEncoder.encode(cpuFeature, "UTF-8");
        // %6$b formats the support check as true or false inside quotes, giving e.g.
        // {"cpu_model":"…","cpu_feature":"…","supported":"true"}.
        String deviceCpuInfoJson = String.format("{\"%1$s\":\"%2$s\",\"%3$s\":\"%4$s\",\"%5$s\":\"%6$b\"}",
                KEY_CPU_MODEL, urlDecodeCpuModel, KEY_CPU_FEATURE, urlDecodeCpuFeature, KEY_ZEUS_SUPPORTED, BdZeusUtil.isZeusSupported(context));

        actionParams.add(new RequestParam("version",deviceZeusVersionJson));
        actionParams.add(new RequestParam("data",deviceCpuInfoJson));

        NetClient<NetRecordList> client = new NetClient<NetRecordList>(context);
        ActionResponseDispatcher dispatcher = null;
        // Both branches enqueue the same request, parameters and parser under the "webkit" action;
        // only the callback differs.
        if(silentDown){
            SilentDownloadCallback callback = new SilentDownloadCallback(this,silentDown,context);
            dispatcher = new ActionResponseDispatcher(request, "webkit",callback);
            client.enqueue(request,actionParams,new DataSetParser(),dispatcher);
        }else{
            dispatcher = new ActionResponseDispatcher(request, "webkit",responseHandler2);
            client.enqueue(request,actionParams,new DataSetParser(),dispatcher);
        }

    }

    /**
     * Setting on and a mobile network turn SPDY on; setting on with wifi or an unknown network use
     * the stored value read by isSpdyOnlySearch; setting off or kernel unavailable turn it off.
     * Webkit is initialised first so isAvailable can resolve the state.
     */
    public static void applySpdyMode(Context context) {
        if (!SearchBoxInitHelper.getInstance(context).isWebkitInited()) {
            SearchBoxInitHelper.getInstance(context.getApplicationContext()).initBWebkitSync();
        }
        WebkitKernelPlugin plugin = WebkitKernelPlugin.getInstance(context);
        if (plugin.isAvailable()) {
            boolean enable = isSpdySettingOn(context);
            if (enable) {
                ContextHttpClient client = new ContextHttpClient(context);
                String netType = client.getNetType();
                // An empty network type is handled the same as wifi.
                if (TextUtils.isEmpty(netType) || "wifi".equals(netType.toLowerCase())) {
                    enable = isSpdyOnlySearch(context);
                }
                BWebSettings.setEnableSpdy(enable);
            } else {
                BWebSettings.setEnableSpdy(enable);
            }
        } else {
            BWebSettings.setEnableSpdy(false);
        }

        if (DEBUG) {
            Log.d("WebkitKernelPlugin", "spdy:" + isSpdyEnabled(context));
        }
    }

    /**
     * Reads the kernel's current static switch, not the stored preference, and gives false when
     * the kernel is unavailable.
     */
    public static boolean isSpdyEnabled(Context context) {
        boolean spdyEnabled = false;
        WebkitKernelPlugin plugin = WebkitKernelPlugin.getInstance(context);
        if (plugin.isAvailable()) {
            spdyEnabled = BWebSettings.getEnableSpdy();
        }

        return spdyEnabled;
    }

    /**
     * Comes from QuickConfig with a default of false, and gives false whenever the kernel is
     * unavailable.
     */
    public static boolean isSpdySettingOn(Context context) {
        boolean spdySettingOn = false;
        WebkitKernelPlugin plugin = WebkitKernelPlugin.getInstance(context);
        if (plugin.isAvailable()) {
            spdySettingOn = QuickConfig.getInstance().getBoolean(PREFS_ZEUS_SPDY_SETTING, false);
        }
        return spdySettingOn;
    }

    /**
     * Not gated on availability; with no stored choice this is true.
     */
    public static boolean isPreConnectEnabled(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(PREFS_PRE_CONNECT, true);
    }

    public static boolean isSpdyOnlySearch(Context context) {
        boolean status = false;
        WebkitKernelPlugin plugin = WebkitKernelPlugin.getInstance(context);
        if (plugin.isAvailable()) {
            status = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                    .getBoolean(PREFS_ZEUS_SPDY_ONLY_WIFI, false);
        }
        return status;
    }

    /**
     * Does nothing when preconnect is switched off; otherwise webkit is initialised synchronously
     * if needed, since BWebView is called directly afterwards.
     */
    public static void preConnect(Context context) {
        if (isPreConnectEnabled(context)) {

            if (DEBUG) {
                Log.i("preConnect", "BWebView preConnect");
            }

            if (!SearchBoxInitHelper.getInstance(context).isWebkitInited()) {
                SearchBoxInitHelper.getInstance(context.getApplicationContext()).initBWebkitSync();
            }

            String url = SearchManager.getPreconnectUrl();
            if (DEBUG) {
                Log.i("preConnect", "BWebView preconnectUrl start: " + url);
            }

            BWebView.preconnectUrl(url,context);

            if (DEBUG) {
                Log.i("preConnect", "BWebView preconnectUrl end: " + url);
            }
        }
    }

    /**
     * Gated on availability; when the kernel is not installed the removal level is left as it is.
     */
    public static void applyAdRemoveLevel(Context context) {
        WebkitKernelPlugin plugin = WebkitKernelPlugin.getInstance(context);
        if (plugin.isAvailable()) {
            // 默认是 HIGH_LEVEL，用户设置过则沿用内核当前的值
            BWebSettings.BRemoveAdLevel level = QuickConfig.getInstance().getBoolean("zeus_mode_noads_user_set", false) ? BWebSettings.getRemoveAdLevel(): BWebSettings.BRemoveAdLevel.HIGH_LEVEL;
            BWebSettings.setRemoveAdLevel(level);
        }
    }

    /**
     * Looks up the key built from PLUGIN_KEY_PREFIX and the versioned file name in the default
     * preferences; a missing or empty value gives null.
     */
    public static Uri loadUri(Context context){
        String str = PreferenceManager.getDefaultSharedPreferences(context).getString(PLUGIN_KEY_PREFIX+kernelFileName, null);
        return (!TextUtils.isEmpty(str)) ? Uri.parse(str) : null;
    }

    /**
     * The URI must not be null, since its string form is stored; commit writes synchronously.
     */
    public static void saveUri(Context context, Uri uri){
        final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(PLUGIN_KEY_PREFIX+kernelFileName, uri.toString());
        editor.commit();
    }

    public void setUri(Uri uri){
        saveUri(mContext, uri);
    }

    @Override
    public Uri getUri(){
        return loadUri(mContext);
    }

    /**
     * Stored in QuickConfig, which is where isSpdySettingOn reads it; the context is not needed
     * for that.
     */
    public static void setSpdySetting(Context context, boolean enable) {
        QuickConfig.getInstance().putBoolean(PREFS_ZEUS_SPDY_SETTING, enable);
    }

    /**
     * Written to the "plugins" file with commit, and read by isSpdyOnlySearch and applySpdyMode.
     */
    public static void setSpdyOnlySearch(Context context, boolean isSpdyOnlySearch) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(PREFS_ZEUS_SPDY_ONLY_WIFI, isSpdyOnlySearch).commit();
    }

    public static void setPreConnect(Context context, boolean enable) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(PREFS_PRE_CONNECT, enable).commit();
    }

    public static void setPreLoad(Context context, boolean enable) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(PREFS_PRE_LOAD, enable).commit();
    }



    /**
     * Runs EngineSettingsTask through TaskScheduler and returns without waiting for it.
     */
    public static void applyFeatureFlags() {
        TaskScheduler.execute(new EngineSettingsTask(), "applySailrFunEnable");
    }

    private static final String PREFS_JS_PROMPT = "on_js_prompt";
    /**
     * -1 marks "not read yet"; the first call caches the A/B value with a default of 0, and later
     * calls return that cached value.
     */
    private static int jsPromptMode = -1;

    public static int getJsPromptMode() {
        if (jsPromptMode < 0) {
            jsPromptMode = ABTestManager.getInstance().getInt(PREFS_JS_PROMPT, 0);
        }
        return jsPromptMode;
    }

    /**
     * A null web view is ignored; otherwise the cookie manager applies the third-party cookie rule
     * to that view only.
     */
    public static void setAcceptThirdPartyCookies(BWebView webView, boolean enable) {
        if (webView != null) {
            BCookieManager.getInstance().setAcceptThirdPartyCookies(webView, enable);
        }
    }

    /**
     * Stores a snapshot of SDK version, engine availability and engine version in
     * "settings_preference"; the three getters below read it back, with defaults "" and false when
     * it was never saved.
     */
    public static void saveSettingsInfo(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("settings_preference", Context.MODE_PRIVATE).edit();
        editor.putString("sdk_version", BWebKitFactory.getSdkVersionName());
        editor.putBoolean("isEngineAvailable", WebkitKernelPlugin.isWebkitLoaded());
        editor.putString("zeus_version", getEngineVersion(context));
        editor.commit();
    }

    public static String getSdkVersionPref(Context context) {
        return context.getSharedPreferences("settings_preference", Context.MODE_PRIVATE).getString("sdk_version", "");
    }

    public static boolean isEngineAvailablePref(Context context) {
        return context.getSharedPreferences("settings_preference", Context.MODE_PRIVATE).getBoolean("isEngineAvailable", false);
    }

    public static String getZeusVersionPref(Context context) {
        return context.getSharedPreferences("settings_preference", Context.MODE_PRIVATE).getString("zeus_version", "");
    }

    /**
     * 判断是否需要静默下载，满足条件时拉取内核信息
     */
    public void silentDownload(){
        // When the conditions hold, the server is asked for kernel info in silent mode; an
        // encoding failure resets the state to NOT_DOWNLOAD.
        boolean satisfy = shouldSilentDownload();
        if(satisfy){
            try {
                if(DEBUG)
                    Log.d("SilentDownload", "webkit silentdown requirements satisfy..");
                fetchKernelInfo(mContext,true,null);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                setState(PluginState.NOT_DOWNLOAD);
            }
        }
    }

    /**
     * Besides answering, this can resume an unfinished install as a side effect, even when it
     * returns false.
     */
    private boolean shouldSilentDownload(){
        boolean shouldSilentDown = false;

        PluginState webkitState = getState();
        if (DEBUG){
            Log.d("SilentDownload", "  webkitState:" + webkitState);
        }
        if (webkitState != PluginState.INSTALLED && webkitState != PluginState.WAITING_FOR_RESTART) {
            // 下载已完成但未安装时继续安装
            DownloadInfo info = getDownloadManager().getDownloadInfo(getUri());
            if (null != info){
                long totalBytes = info.getTotalBytes();
                // Equal byte counts mean the download finished; if the kernel file is also
                // present, the install is started again with the file path.
                if (totalBytes == info.getDownloadedBytes()) {
                    if (isKernelInstalled() ){
                        if(DEBUG){
                            Log.d("SilentDownload", "process killed, webkit resume install here.");
                        }
                        handleAction(getUri(),getPluginType());
                    }
                }
            }
        }

        // The second test adds the silent-install-done flag, so a device that finished one silent
        // install does not download again.
        if (webkitState != PluginState.INSTALLED && webkitState != PluginState.WAITING_FOR_RESTART && !isSilentInstallDone()) {
            boolean perferencesOn = UpdateRequest.getBooleanSwitch(mContext, "video_kernel_plugin_zeus_switch", false);
            boolean pageCountStatisfy = PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("pagecount_satisfy_download", false);

            // Both storage checks must pass together with the switches below; the numbers are the
            // space arguments handed to Utility.
            boolean exStorageAvailable = Utility.isExternalStorageWriteable() && Utility.isSdcardAvailable(31457280L);
            boolean dataAvailable = Utility.isDataAvailable(31457280L);
            // Every condition must hold: state NOT_DOWNLOAD, server switch on, page-count flag
            // set, wifi connected, writable external storage and enough data space. For example a
            // state of DOWNLOADED returns false.
            if(webkitState==PluginState.NOT_DOWNLOAD && perferencesOn && pageCountStatisfy && Utility.isWifiNetworkConnected(mContext)
                    && exStorageAvailable && dataAvailable
                    ){
                shouldSilentDown = true;
            } else {
                if(DEBUG){
                    Log.d("SilentDownload", "webkit silent download return, webkitplugin state:" + webkitState + " switchOpen :" + perferencesOn
                            + " searchCountFlag:" + pageCountStatisfy + " sdcardAvailable:" + exStorageAvailable+ " dataAvailable:" + dataAvailable);
                }
            }
        } else {
            if(DEBUG){
                Log.d("SilentDownload", "silent downloadED/installed webkit ,return");
            }
        }
        return shouldSilentDown;
    }

    /**
     * Reads the "plugins" file with a default of false, so a fresh install allows silent
     * downloads.
     */
    public boolean isSilentInstallDone() {
        if(DEBUG)
            Log.d("SilentDownload", "run webkit isDoInstalled()");

        return getPrefBoolean(WEBKIT_DO_SILENT_INSTALL,false);

    }


    /**记录web是否完成过静默安装
     * @param enable
     */
    public  void setSilentInstallDone(boolean enable) {

        // Written synchronously through putPrefBoolean to the "plugins" file.
        putPrefBoolean(WEBKIT_DO_SILENT_INSTALL, enable);
        if(DEBUG)
            Log.d("SilentDownload", "webkit silent downloaded once-------:" + enable);
    }

    /**记录是否已完成内置内核安装
     * @param enable
     */
    public  void setBuildinInstalled(boolean enable) {
        // Kept in QuickConfig rather than in the "plugins" file used by setSilentInstallDone.
        QuickConfig.getInstance().putBoolean(WEBKIT_DO_BUILDIN_INSTALL, enable);
        if (DEBUG) {
            Log.d("SilentDownload", "webkit setInstalledBuildinZeus-------:" + enable);
        }

    }


    /**
     * This flag decides which states setState lets through.
     */
    public boolean isSilentInstall() {
        // Defaults to false, so setState passes every state through unless silent install was
        // switched on.
        return QuickConfig.getInstance().getBoolean(WEBKIT_INSTALL_TYPE_SILENT, false);
    }

    public  void setSilentInstall(boolean enable) {
        QuickConfig.getInstance().putBoolean(WEBKIT_INSTALL_TYPE_SILENT, enable);
        if(DEBUG)
            Log.d("SilentDownload", "set setIsSilentInstall-------:" + enable);
    }



    /**
     * Uses commit, so the flag is on disk before the caller continues.
     */
    private  void putPrefBoolean(String key, boolean value) {
        mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }

    private boolean getPrefBoolean(String key, boolean defaultValue) {
        return mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

}
