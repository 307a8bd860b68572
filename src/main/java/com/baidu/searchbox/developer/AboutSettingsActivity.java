/*
 * Builds a developer screen that shows a text dump of package, device, network, engine and
 * configuration details, then appends a column of buttons and check boxes, each wired to a
 * listener object that receives this activity. onCreate sets the layout and fills the info text
 * through buildSoftwareInfo. It then adds the controls one by one to the MainRoot container, so
 * their on-screen order is the call order. buildSoftwareInfo gathers data from package metadata,
 * raw resources, assets and several singletons, and also writes the same text to softinfo.txt on
 * external storage. The static and package-visible helpers copy files onto external storage,
 * delete trees, find a local IPv4 address, start a kernel install and read a plugin JSON file.
 */
package com.baidu.searchbox.developer;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.common.logging.Log;
import com.baidu.android.common.util.DeviceId;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.developer.ui.DebugFeaturesLayout;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.database.AutoRefreshDbHelper;
import com.baidu.searchbox.location.SearchBoxLocationManager;
import com.baidu.searchbox.plugins.kernels.webview.WebkitKernelPlugin;
import com.baidu.searchbox.plugins.kernels.webview.ZeusInstallHelper;
import com.baidu.searchbox.plugins.state.PluginState;
import com.baidu.searchbox.push.PushUtil;
import com.baidu.searchbox.util.ProcCpuInfo;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.Utility;
import com.baidu.webkit.sdk.BWebKitFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.channels.FileChannel;
import java.util.Collections;
import java.util.Properties;

import org.apache.http.conn.util.InetAddressUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class AboutSettingsActivity extends BaseActivity {
    private static final String TAG = AboutSettingsActivity.class.getSimpleName();
    /**
     * Package-visible so that other classes in this package, such as ClearAllDataObserver, can
     * gate their logging on the same flag.
     */
    static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;
    /**
     * This path is relative; readPluginInfoJson resolves it against the external storage root.
     */
    private static final String PLUGIN_INFO_PATH = "baidu/searchbox/debug_megapp" + File.separator + "plugin_infor.json";
    View.OnClickListener copyDataListener = new AboutCopyDataClickListener(this);
    Handler mHandler = new CopySuccessHandler(this);
    /**
     * @param savedInstanceState If the activity is being re-initialized after previously being shut down or
     *                           set to freezing, this Bundle contains the data it most recently
     *                           supplied in onSaveInstanceState(Bundle). Otherwise it is null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set first, because every addButton and addCheckBox call looks up
        // MainRoot in it. Before setContentView, that lookup would find no container.
        setContentView(R.layout.about_settings);
        TextView softwareInfo = (TextView) findViewById(R.id.softwareInfo);
        String softwareBuildInfo = buildSoftwareInfo();
        softwareInfo.setText(softwareBuildInfo);

        // The listener fields used here are instance fields that are initialized during
        // construction. They are already non-null here, even though they are declared further
        // down.
        addButton("配置文件", configFileListener);
        addButton("删除配置文件并重启", deleteConfigListener);
        addButton("一键清除全部数据", clearAllDataListener);
        addButton("一键清除本地卡片黑名单", clearCardBlacklistListener);
        addButton("拷贝数据至sdcard", copyDataListener);
        addButton("初始化清除缓存按钮", clearCacheListener);
        addButton("从SD卡安装浏览内核", installKernelListener);
        addButton("主动运行一次serverCommandGrabber接口", serverCommandGrabberListener);
        addButton("上传用户统计接口", uploadStatsListener);
        addButton("激活配置文件并重启(" + SearchBoxConfig.getValidDuration() + "内有效)", new ClearDataClickListener(this));
        addButton("checkApinfo", checkApinfoListener);
        addButton("PushSilentCmd", pushSilentCmdListener);

        // The initial state is read once from the default shared preferences, falling back to
        // false when the key is unset.
        addCheckBox("电量监控Service", batteryMonitorCheckListener,
                        PreferenceManager.getDefaultSharedPreferences(this)
                                .getBoolean("key_switch_battery_monitor_service", false));
        updateZeusWebkitButton();

        addButton("推送消息", pushMessageListener);

        // The two spdy check boxes are added only when the kernel plugin reports itself available,
        // so the number of controls can differ between devices.
        if (WebkitKernelPlugin.getInstance(this).isAvailable()) {
            addCheckBox("spdy", new WebViewKernelSwitchListener(this),
                    WebkitKernelPlugin.isSpdySettingOn(this.getApplicationContext()));
            addCheckBox("spdyOnlySearch", new WebViewFlagSwitchListener(this),
                    WebkitKernelPlugin.isSpdyOnlySearch(this.getApplicationContext()));
        }
        SharedPreferences mShareP = PreferenceManager.getDefaultSharedPreferences(this);
        // The initial state mirrors PAY_FAIL_CAN_ADD_CARD in the same default preferences, or
        // false when it is unset.
        addCheckBox("pay_fail_can_add_card", payFailCheckListener, mShareP.getBoolean("PAY_FAIL_CAN_ADD_CARD", false));
        addButton("插件中心", pluginCenterListener);
        addButton("插件飘新", new PluginCenterClickListener(this));
        addButton("打开插件调用插件", new OpenTestPluginClickListener(this));
        addButton("异常捕获检测", new ExceptionCatchTestClickListener(this));
        addButton("打开广告", new OpenReaderAdActivityClickListener(this));
        addButton("插件正式入口", new PluginInvokeClickListener(this));
        addButton("发起定位请求", new LocationTestClickListener(this));
        super.onCreate(savedInstanceState);
    }

    /**
     * Appends a full-width check box at the end of MainRoot. The checked state is set before the
     * listener is attached, so the initial setChecked does not fire the listener.
     */
    private void addCheckBox(String text,
                             OnCheckedChangeListener listener, boolean isChecked) {
        LinearLayout parent = (LinearLayout) findViewById(R.id.MainRoot);
        CheckBox checkBox = new CheckBox(this);
        checkBox.setText(text);
        checkBox.setChecked(isChecked);
        checkBox.setOnCheckedChangeListener(listener);
        parent.addView(checkBox, ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    /**
     * Works like the two-argument addButton but also applies an enabled flag after the button is
     * attached. Its only caller here, updateZeusWebkitButton, passes true.
     */
    private void addButton(String text, View.OnClickListener listener, boolean enable) {
        LinearLayout parent = (LinearLayout) findViewById(R.id.MainRoot);
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        parent.addView(button, ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        button.setEnabled(enable);
    }
    private void addButton(String text, View.OnClickListener listener) {
        LinearLayout parent = (LinearLayout) findViewById(R.id.MainRoot);
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        parent.addView(button, ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private View.OnClickListener installKernelListener = new WebViewAvailabilityListener(this);

    private View.OnClickListener zeusWebkitToggleListener = new ToggleSysWebkitListener(this);

    private View.OnClickListener deleteConfigListener = new DeleteStatsFileListener(this);

    private View.OnClickListener clearCacheListener = new ClearImageCacheListener(this);

    private View.OnClickListener serverCommandGrabberListener = new GrabberCommandListener(this);

    private View.OnClickListener uploadStatsListener = new ServiceTriggerListener(this);

    private View.OnClickListener checkApinfoListener = new CheckApinfoListener(this);

    private View.OnClickListener clearAllDataListener = new ClearAllDataListener(this);

    private View.OnClickListener clearCardBlacklistListener = new ClearCardBlacklistToast(this);

    private View.OnClickListener configFileListener = new OpenConfigWebListener(this);

    private View.OnClickListener pushSilentCmdListener = new SendPushSilentListener(this);

    private OnCheckedChangeListener batteryMonitorCheckListener = new BatteryMonitorSwitchListener(this);

    private View.OnClickListener pushMessageListener = new OpenPushHomeListener(this);

    private OnCheckedChangeListener payFailCheckListener = new PayFailCardSwitchListener(this);

    private View.OnClickListener pluginCenterListener = new OpenPluginCenterListener(this);
    /**
     * Returns true when reflection finds no method named isProguard declared directly on the
     * runtime class; getDeclaredMethods ignores inherited methods. The result appears in the info
     * text on the is_proguard line.
     */
    private boolean isProguardDisabled() {
        boolean isDisable = true;
        Method[] methods = this.getClass().getDeclaredMethods();
        for (Method method : methods) {
            if (TextUtils.equals(method.getName(), "isProguard")) {
                isDisable = false;
                break;
            }
        }
        return isDisable;
    }

    private String buildSoftwareInfo() {
        // text starts empty, so if getPackageInfo throws, every line from this first try block is
        // skipped. The dump then begins with the meta-data version line.
        String text = "";
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            text = getString(R.string.package_name) + getPackageName() + "\r\n";
            text += getString(R.string.version_name) + info.versionName + "\r\n";
            text += getString(R.string.version_code) + info.versionCode + "\r\n";
            String cuid = UrlProcessor.getInstance(this).getUid();
            if (DEBUG)
                Log.i(TAG, "cuid=" + cuid);
            text += "cuid:" + cuid + "\r\n";
            text += "CH_UID: " + PushUtil.getUserId(this) + "\r\n";
            text += "CH_CID: " + PushUtil.getChannelId(this) + "\r\n";
            text += "IMEI: " + DeviceId.getIMEI(this) + "\r\n";
            // Example: a 1080 by 1920 display at 480 dpi yields "screem: 1080x1920" and "density:
            // 480".
            int dw = Utility.getDisplayWidth(this);
            int dh = Utility.getDisplayHeight(this);
            int dd = Utility.getDensityDpi(this);
            text += "screem: " + dw + "x" + dh + "\r\n";
            text += "density: " + dd + "\r\n";
            text += "sdk version: " + Build.VERSION.SDK_INT + "\r\n";
            // getLocalIpAddress returns null when no non-loopback IPv4 address exists, which
            // prints as "ip: null".
            text += "ip: " + getLocalIpAddress() + "\r\n";
            text += "os version: " + Build.VERSION.RELEASE + "\r\n";
            text += "manufacturer : " + Build.MANUFACTURER + "\r\n";
            text += "model: " + Build.MODEL + "\r\n";

            text += "Zeus SDK version: " + BWebKitFactory.getSdkVersionName()+ "\r\n";
            // ENGINE_BLINK is chosen when the plugin reports the webkit as loaded; otherwise
            // ENGINE_ORIGINAL is chosen.
            String engineName = (WebkitKernelPlugin.isWebkitLoaded() ? "ENGINE_BLINK" : "ENGINE_ORIGINAL"); 
            text += "Zeus Cur Engine:" + engineName + " (version:" + WebkitKernelPlugin.getEngineVersion(this) + ")" + "\r\n";
            ProcCpuInfo cpuInfo = ProcCpuInfo.getInstance();
            text += "cpu(processor=" + cpuInfo.processors + ", features=" + cpuInfo.features + ")" + "\r\n";
            text += UrlProcessor.getInstance(this).getParamsString(" ", true) + "\r\n";
            SearchBoxLocationManager.LocationInfo locationInfo = SearchBoxLocationManager.getInstance(this).getLocationInfo();
            // When no location info is available, the LBS line is left out entirely rather than
            // printed as null.
            if (locationInfo != null) {
                text += "standard LBS SDK: " + locationInfo.toString() + "\r\n";
            }
            // A missing or unreadable asset yields an empty Properties object, which prints as
            // "{}".
            text += "Plugins: " + loadAssetProperties("aloader/aloader.cfg").toString() + "\r\n";

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // This is a separate try block, so a failure here drops only the meta-data version line
        // and keeps everything the first block built.
        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (ai != null) {
                Bundle metaData = ai.metaData;
                if (metaData != null) {
                    text += getString(R.string.icafe_version_name) +
                            metaData.getString("versionName") + "\r\n";
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String typeId = AutoRefreshDbHelper.getInstance(getApplicationContext()).getTypeId();
        text += getString(R.string.type_id) + typeId + "\r\n";
        text += getString(R.string.config_file) + "\r\n" + SearchBoxConfig.getExternalConfigText() + "\r\n";
        text += getString(R.string.config_file_internal) + "\r\n" + SearchBoxConfig.getAssetConfigText() + "\r\n";

        // readRawResource returns null on failure, and string concatenation renders that as
        // "null".
        text += getString(R.string.compile_time) + readRawResource(R.raw.release_date) + "\r\n";
        text += getString(R.string.ci_build_number) + readRawResource(R.raw.hudson_build_version) + "\r\n";

        text += getString(R.string.is_proguard) + isProguardDisabled() + "\r\n";

        //save to sdcard
        File sdCard = Environment.getExternalStorageDirectory();
        // The dump is saved only when external storage is writable, and it overwrites any earlier
        // softinfo.txt. Write errors are only printed and do not change the returned text.
        if (sdCard.canWrite()) {
            File file = new File(sdCard.getPath() + "/softinfo.txt");
            try {
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    // getBytes encodes with the platform default charset.
                    fos.write(text.getBytes());
                } finally {
                    Utility.closeSafely(fos);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return text;
    }

     /**
      * Walks dir depth-first and copies each regular file onto external storage through
      * copyFileToSdcard, leaving the source in place. It returns false when storage is not
      * writable, when a subdirectory returns false, or on any exception. An exception here stops
      * the remaining entries of this level, but an exception inside a subdirectory only marks the
      * result false while its siblings continue.
      */
     final boolean deleteDirectoryContents(File dir) {
        boolean result = true;
        try {
            File sdCard = Environment.getExternalStorageDirectory();
            File[] files = dir.listFiles();

            // Writability is checked again at every directory level, after that directory has been
            // listed.
            if (sdCard.canWrite()) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        result &= deleteDirectoryContents(file);
                    } else if (file.isFile()) {
                        //copy file to sdcard
                        copyFileToSdcard(file);
                    }
                }
            } else {
                result = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Mirrors the source's absolute path beneath the storage root. For example,
     * /data/data/pkg/files/a.db becomes <storage>/data/data/pkg/files/a.db. Any existing target is
     * deleted, missing parent directories are created, and the bytes are then moved channel to
     * channel.
     */
    private void copyFileToSdcard(File file) throws IOException {
        File sdCard = Environment.getExternalStorageDirectory();
        File sdFile = new File(sdCard.getPath() + file.getAbsolutePath());
        if (sdFile.exists()) {
            sdFile.delete();
        }

        File sdParentFile = new File(sdCard.getPath() + file.getParent());
        sdParentFile.mkdirs();
        sdFile.createNewFile();
        FileInputStream in = new FileInputStream(file);
        try {
            FileOutputStream out = new FileOutputStream(sdFile);
            try {
                FileChannel inChannel = in.getChannel();
                FileChannel outChannel = out.getChannel();

                // A single transferFrom copies size bytes starting at position 0. The channels are
                // closed here, and the streams are closed again in the finally blocks.
                outChannel.transferFrom(inChannel, 0, inChannel.size());
                inChannel.close();
                outChannel.close();
            } finally {
                Utility.closeSafely(out);
            }
        } finally {
            Utility.closeSafely(in);
        }
    }

    /**
     * Deletes children before their parent, because File.delete removes only empty directories. It
     * returns false at the first child that fails, leaving later children and the parent in place.
     * A null argument returns false.
     */
    static boolean deleteRecursively(File f) {
        boolean result = false;
        if (f != null) {
            if (f.isDirectory()) {
                for (String child : f.list()) {
                    if (!deleteRecursively(new File(f, child))) {
                        return false;
                    }
                }
            }
            result = f.delete();
        }
        return result;
    }

    /**
     * Reads the whole resource with one read sized by available() and decodes it with the default
     * charset. It returns null when nothing is read or when any exception occurs.
     */
    private String readRawResource(int resId) {
        try {
            InputStream is = getResources().openRawResource(resId);
            if (is != null) {
                try {
                    byte[] bytes = new byte[is.available()];
                    if (is.read(bytes) > 0)
                        return new String(bytes);
                } finally {
                    Utility.closeSafely(is);
                }
            }
        } catch (Exception e) {
            if (DEBUG)
                e.printStackTrace();
        }
        return null;
    }

    /**
     * Scans interfaces and their addresses in enumeration order and returns the first non-loopback
     * address whose text form is IPv4, so IPv6 addresses are skipped. It returns null when none is
     * found or on a SocketException.
     */
    static String getLocalIpAddress() {
        try {
            java.util.List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                java.util.List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (java.net.InetAddress addr : addrs) {
                    String address = addr.getHostAddress();
                    if (!addr.isLoopbackAddress()) {
                        if (InetAddressUtils.isIPv4Address(address)) {
                            return address;
                        }
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Marks the plugin DOWNLOADED before searching, so the state is set even when no kernel file
     * is found. A found name is joined onto KERNEL_DIR, and that path is handed to handleAction
     * with a null first argument. The toast appears only in debug builds.
     */
    final void installZeusKernel() {
        WebkitKernelPlugin p = WebkitKernelPlugin.getInstance(this);
        p.setState(PluginState.DOWNLOADED);

        ZeusInstallHelper zh = new ZeusInstallHelper(this);
        String url = zh.findKernelFile();

        if (DEBUG && !TextUtils.isEmpty(url)) {
            Toast.makeText(AboutSettingsActivity.this,
                "尝试安装内核: " + url + "，请回首页或插件中心查看安装状态。",
                Toast.LENGTH_LONG).show();
        }

        if (!TextUtils.isEmpty(url)) {
            p.handleAction(null, ZeusInstallHelper.KERNEL_DIR + "/" + url);
        }
    }

    /**
     * A static entry point that passes the same context and tag straight to
     * DebugFeaturesLayout.runInBackground.
     */
    public static void runTestApinfo(Context context, String tag) {
        DebugFeaturesLayout.runInBackground(context, tag);
    }

    /**
     * Always returns a Properties object. An IOException is printed and leaves the object empty or
     * partly loaded.
     */
    private Properties loadAssetProperties(String assetPath) {
        Properties props = new Properties();
        try {
            InputStream is = this.getAssets().open(assetPath);
            props.load(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return props;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The label is chosen once from USE_SYS_WEBKIT, which defaults to false: true shows "use zeus
     * webkit" and false shows "don't use zeus webkit". Both labels share the same toggle listener
     * and are always enabled, and this method never refreshes the label after a click.
     */
    private void updateZeusWebkitButton() {
        boolean use = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("USE_SYS_WEBKIT", false);
        if (use) {
            addButton("use zeus webkit", zeusWebkitToggleListener, true);
        } else {
            addButton("don't use zeus webkit", zeusWebkitToggleListener, true);
        }
    }


    /**
     * Returns null when the file is absent or on any read, encoding or parse error. Errors are
     * printed only in debug builds.
     */
    static JSONObject readPluginInfoJson() {
        JSONObject pluginInfoJson = null;
        File file =  new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + PLUGIN_INFO_PATH);
        if (file.exists()) {
            BufferedReader bufferedReader = null;
            try {
                FileInputStream fis = new FileInputStream(file);
                String str;
                bufferedReader = new BufferedReader(new InputStreamReader(fis, "utf-8"));
                StringBuilder stringBuilder = new StringBuilder();
                // Line breaks are dropped as lines are joined, which is acceptable for JSON
                // because raw newlines can only appear as whitespace between tokens.
                while ((str = bufferedReader.readLine()) != null) {
                    stringBuilder.append(str);
                }
                pluginInfoJson = new JSONObject(stringBuilder.toString());
            } catch (FileNotFoundException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            } catch (UnsupportedEncodingException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            } finally {
                // Closing the reader also closes the wrapped file stream.
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        if (DEBUG) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return pluginInfoJson;
    }
}
