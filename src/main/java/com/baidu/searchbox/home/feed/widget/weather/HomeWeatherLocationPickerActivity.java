/*
 * Hosts a hybrid web page where the user picks a weather city, loaded from a template that is
 * unpacked from the app's assets into files/template/weather. loadLocalUrl records a start time
 * and hands the work to a background task. The package-visible helpers can remove an incomplete
 * unpacked template, re-extract the bundled zip when the asset package.json version is higher than
 * the local one, and post the page load to the UI thread. onSelected saves a pick and sets
 * hasPicked; onDestroy then sends a local broadcast that reports whether a pick happened.
 */
package com.baidu.searchbox.home.feed.widget.weather;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.common.util.PermissionStatistic;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.home.HybridActivity;
import com.baidu.searchbox.home.feed.SlidingPaneHelper;
import com.baidu.searchbox.lightbrowser.LightBrowserWebView;
import com.baidu.searchbox.util.FileUtils;
import com.baidu.searchbox.util.PreferenceUtils;
import com.baidu.searchbox.util.Utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeWeatherLocationPickerActivity extends HybridActivity {
    public static final String KEY_VERSION = "version";
    private static final String MODE_NAME = "weather";
    private static final String STATIC_DIR_NAME = "static";
    public static final String TEMPLATE_FILE_NAME = "template";
    private static final String TEMPLATE_NAME = "landing_weather.html";
    private static final String TEMPLATE_ZIP_FILE = "weather.zip";
    private static final String WEATHER_PICKER_DIR = "weather";
    /**
     * Set by onSelected, cleared on every onResume, and read in onDestroy to decide whether the
     * "selected" extra is added.
     */
    boolean hasPicked;
    /**
     * Wall-clock milliseconds captured as loadLocalUrl begins, before the background task is
     * scheduled.
     */
    long mBeforeLoadUrlTime;
    private SlidingPaneHelper mSlideHelper;
    private WeatherPickerJavaScriptInterface mWeatherPickerJavaScriptInterface;
    /**
     * The WebView exposes the interface object to page script as a global under this name.
     */
    private static String JAVASCRIPT_INTERFACE_NAME = "Bdbox_android_feed";
    private static String PACKAGE_JSON_FILE_NAME = "package.json";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar is dismissed and the action bar shown before the content view is wrapped for
        // sliding.
        dismissToolBar();
        showActionBar(true);
        setSliding();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A pick only counts if it is made after the latest resume, because returning to the
        // activity clears the flag.
        this.hasPicked = false;
    }

    @Override
    public void hideLoadingView() {
        super.hideLoadingView();
        hideLoading();
    }

    @Override
    protected void onInitLightBrowser() {
        initJS();
    }

    @Override
    protected String getHost() {
        return "HomeWeatherLocationPickerActivity";
    }

    private void initJS() {
        LightBrowserWebView webView = this.mLightBrowserView.getWebView();
        this.mWeatherPickerJavaScriptInterface = new WeatherPickerJavaScriptInterface(this, webView);
        // A WebView only shows added interfaces to pages loaded afterwards, so this must run
        // before the template URL is loaded.
        webView.addJavascriptInterface(this.mWeatherPickerJavaScriptInterface, JAVASCRIPT_INTERFACE_NAME);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The broadcast goes out on every destroy, whether or not a city was picked; receivers
        // tell the two apart by the boolean "selected" extra, which is present only when hasPicked
        // is true.
        Intent pickCityAction = new Intent("com.baidu.searchbox.home.feed.widget.weather.ACTION_PICK_CITY");
        if (this.hasPicked) {
            pickCityAction.putExtra("selected", true);
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(pickCityAction);
    }

    private void setSliding() {
        this.mSlideHelper = new SlidingPaneHelper();
        this.mSlideHelper.wrapView(this, findViewById(16908290));
        this.mSlideHelper.setFadeColor(0);
        this.mSlideHelper.setSlidable(true);
        // The slide helper lets the whole page be swiped away, and PickerPanelListener receives
        // the pane callbacks.
        this.mSlideHelper.setPanelListener(new PickerPanelListener(this));
    }

    public void onSelected(String code, String label, int mode) {
        // Code, label and mode are written in one synchronous commit, so readers see all three
        // values from the same pick.
        PreferenceUtils.getSharedPreferences(null).edit().putString("select_code", code).putString("select_label", label).putInt("select_mode", mode).commit();
        this.hasPicked = true;
    }

    /** The city picker is the weather template from the assets, unpacked under files/template. */
    @Override
    protected void loadLocalUrl() {
        this.mBeforeLoadUrlTime = System.currentTimeMillis();
        // Template checking and unpacking involve file I/O, so they run on the scheduler instead
        // of the UI thread.
        TaskScheduler.execute(new TemplateLoadTask(this), "CopyWeatherPickerZipFile");
    }

    // Removes the unpacked weather template when any of its parts is missing.
    final boolean deleteWeatherTemplateIfNeeded() {
        // Returns true only when the weather directory exists, is incomplete and FileUtils reports
        // the deletion. A complete template needs landing_weather.html and package.json as files,
        // plus a non-empty static directory. A complete template or a missing directory returns
        // false.
        boolean deleted = false;
        String templateDirPath = getFilesDir().getAbsolutePath() + File.separator + TEMPLATE_FILE_NAME;
        File weatherTemplateDirFile = new File(templateDirPath + File.separator + "weather");
        File staticDirFile = new File(templateDirPath + File.separator + "weather" + File.separator + STATIC_DIR_NAME);
        File landingFile = new File(templateDirPath + File.separator + "weather" + File.separator + TEMPLATE_NAME);
        File packageJsonFile = new File(templateDirPath + File.separator + "weather" + File.separator + PACKAGE_JSON_FILE_NAME);
        if (weatherTemplateDirFile.exists() && weatherTemplateDirFile.isDirectory()) {
            // The start time is used only for the debug timing log.
            long time = System.currentTimeMillis();
            if (landingFile != null && landingFile.exists() && landingFile.isFile() && packageJsonFile != null && packageJsonFile.exists() && packageJsonFile.isFile() && staticDirFile != null && staticDirFile.exists() && staticDirFile.isDirectory() && staticDirFile.list() != null && staticDirFile.list().length > 0) {
                if (DEBUG) {
                    long totalTime = System.currentTimeMillis() - time;
                    Log.e("LightBrowserActivity", "deleteWeatherTemplateIfNeeded time = " + totalTime);
                }
            } else {
                deleted = FileUtils.deleteFile(weatherTemplateDirFile);
            }
        }
        return deleted;
    }

    /**
     * Example: asset version 3 with no local package.json (local -1) triggers a copy into path.
     * Equal versions do nothing. When the asset cannot be read, -1 is never greater than any local
     * result, so nothing is copied.
     */
    final void checkTemplateUpdate(String path) {
        long assetVersion = getAssetTemplateVersion();
        long localVersion = getLocalTemplateVersion();
        if (DEBUG) {
            Log.d("LightBrowserActivity", "assetVersion = " + assetVersion);
            Log.d("LightBrowserActivity", "localVersion = " + localVersion);
        }
        if (assetVersion > localVersion) {
            copyAndUnzipLandingTemplate(path);
        }
    }

    /**
     * Returns -1 when the template directory, the weather directory or package.json is missing, or
     * when the file or JSON cannot be read. optLong returns 0 when the "version" key is absent.
     */
    private long getLocalTemplateVersion() {
        long version = -1;
        String templatePath = getFilesDir().getAbsolutePath() + File.separator + TEMPLATE_FILE_NAME;
        File dir = new File(templatePath);
        if (dir.exists() && dir.isDirectory()) {
            File weatherTemplateDir = new File(templatePath + File.separator + "weather");
            if (weatherTemplateDir != null && weatherTemplateDir.exists() && weatherTemplateDir.isDirectory()) {
                File file = new File(templatePath + File.separator + "weather" + File.separator + PACKAGE_JSON_FILE_NAME);
                if (file.exists()) {
                    try {
                        String json = Utility.streamToString(new FileInputStream(file));
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            version = jsonObject.optLong(KEY_VERSION);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return version;
    }

    private long getAssetTemplateVersion() {
        AssetManager assetManager = getAssets();
        // The bundled version is read from assets at "weather/package.json", next to the zip that
        // copyAndUnzipLandingTemplate extracts.
        String assetPackagePath = MODE_NAME + File.separator + PACKAGE_JSON_FILE_NAME;
        try {
            InputStream myInput = assetManager.open(assetPackagePath, 0);
            String json = Utility.streamToString(myInput);
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(json);
                return jsonObject.optLong(KEY_VERSION);
            } catch (JSONException e) {
                e.printStackTrace();
                return -1L;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return -1L;
        }
    }

    /**
     * Ensures dirPath exists, copies assets/weather/weather.zip into it, unzips it there, and
     * deletes the zip only after a successful unzip. Returns false for an empty path, a failed
     * copy or a failed unzip. After a failed unzip the copied zip is left in place.
     */
    public boolean copyAndUnzipLandingTemplate(String dirPath) {
        boolean result = false;
        if (!TextUtils.isEmpty(dirPath)) {
            File file = new File(dirPath);
            if (!file.exists() || !file.isDirectory()) {
                file.mkdirs();
            }
            String zipPath = dirPath + File.separator + TEMPLATE_ZIP_FILE;
            String weatherZip = "weather" + File.separator + TEMPLATE_ZIP_FILE;
            boolean copy = Utility.extractFileFromAsset(getAssets(), weatherZip, zipPath);
            if (copy) {
                boolean unpzip = Utility.unzipFile(zipPath, dirPath);
                if (unpzip) {
                    Utility.deleteFile(new File(zipPath));
                    result = true;
                }
            }
        }
        return result;
    }

    final void postLoadLocalTemplate(String dirPath) {
        if (!TextUtils.isEmpty(dirPath)) {
            String templatePath = "file://" + dirPath + File.separator + "weather" + File.separator + TEMPLATE_NAME;
            // The WebView must be touched on the main thread, so the load is posted there from the
            // background caller.
            Utility.runOnUiThread(new LocalUrlLoadTask(this, templatePath));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionStatistic.PermissionUBCEvent event = new PermissionStatistic.PermissionUBCEvent();
        // The same event object is filled on every pass, and only one event is reported after the
        // loop, so it carries the last permission's type and value. A grant result of 0 is
        // PackageManager.PERMISSION_GRANTED.
        for (int i = 0; i < permissions.length; i++) {
            event.mType = PermissionStatistic.permissionToUBCType(permissions[i]);
            event.mValue = grantResults[i] == 0 ? "allow" : "deny";
        }
        PermissionStatistic.onPermissionUBCEvent(event);
    }
}
