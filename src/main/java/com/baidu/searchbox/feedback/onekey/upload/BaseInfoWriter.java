/*
 * Writes a JSON snapshot of app, device, location and browser-kernel details into baseinfo.txt in
 * the app's onekey_upload files directory, which is packed into the feedback zip.
 * createBaseInfoFile recreates the file, gets the text from buildBaseInfoJson and writes it out.
 * buildBaseInfoJson nests the objects from buildAppInfo, buildDeviceInfo, buildLocationInfo and
 * buildKernelInfo under fixed keys. Each builder catches its own exceptions and returns whatever
 * keys it had put before the failure, so a failing source gives a partial section instead of an
 * empty file.
 */
package com.baidu.searchbox.feedback.onekey.upload;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.android.common.util.DeviceId;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.database.AutoRefreshDbHelper;
import com.baidu.searchbox.developer.ui.DeveloperInfo;
import com.baidu.searchbox.location.SearchBoxLocationManager;
import com.baidu.searchbox.plugins.kernels.webview.WebkitKernelPlugin;
import com.baidu.searchbox.push.PushUtil;
import com.baidu.searchbox.util.Utility;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.ProcCpuInfo;
import com.baidu.webkit.sdk.BWebKitFactory;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一键上传baseinfo 文件该类用于生成 一键上传功能中 基本信息到 文本文件
 */
public final class BaseInfoWriter {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    private static final String TAG = "OnekeyUploadBaseInfoManager";

    /**
     * Set by each createBaseInfoFile call and returned by it, also when creating or writing the
     * file later throws an IOException.
     */
    private File baseInfoFile = null;

    /**
     * 生成手机基本信息文件
     */
    public File createBaseInfoFile() {
        BufferedWriter writer = null;

        try {
            // Same directory that LogInfoCollector and UploadManager write to, so
            // UploadManager.cleanUploadDir removes this file as well.
            String baseInfoFileDir = SearchBoxApp.getAppContext().getFilesDir() + "/onekey_upload";
            File dir = new File(baseInfoFileDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            baseInfoFile = new File(baseInfoFileDir, "baseinfo.txt");
            // An older baseinfo.txt is deleted and recreated, so each call starts from an empty
            // file.
            if (baseInfoFile.exists()) {
                baseInfoFile.delete();
            }
            baseInfoFile.createNewFile();

            String jsonZiger = buildBaseInfoJson();
            if (DEBUG) {
                Log.d(TAG, jsonZiger);
            }

            // 将基本信息 json 写入 baseinfo 文本
            String name = System.getProperty("file.encoding");
            // The JVM default encoding is used when it is set, and an empty or missing property
            // falls back to utf-8, so the byte encoding of the file can differ between devices.
            if (TextUtils.isEmpty(name)) {
                name = "utf-8";
            }
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(baseInfoFile), name));
            writer.write(jsonZiger);
            writer.flush();
        } catch (IOException e) {
            if (DEBUG) {
                Log.d(TAG, e.getMessage());
            }
        } finally {
            Utility.closeSafely(writer);
        }

        return baseInfoFile;
    }

    /**
     * 得到基础信息的json
     */
    private String buildBaseInfoJson() {
        // The result has the shape
        // {"AppInfo":{...},"DeviceInfo":{...},"LocationInfo":{...},"KernelInfo":{...}}. The four
        // builders run before the try, so this catch only covers the put calls.
        JSONObject baseObj = new JSONObject();

        JSONObject appObj = buildAppInfo();
        JSONObject devObj = buildDeviceInfo();
        JSONObject locObj = buildLocationInfo();
        JSONObject kernelObj = buildKernelInfo();

        try {
            baseObj.put("AppInfo", appObj);
            baseObj.put("DeviceInfo", devObj);
            baseObj.put("LocationInfo", locObj);
            baseObj.put("KernelInfo", kernelObj);
        } catch (JSONException e) {
            if (DEBUG) {
                Log.d(TAG, e.getMessage());
            }
        }

        return baseObj.toString();
    }

    /**
     * 构建得到AppInfo
     */
    private JSONObject buildAppInfo() {
        JSONObject appObj = new JSONObject();

        // One try covers every field, so the first exception (for example a missing package or raw
        // resource) stops filling, and only the keys put before it remain.
        try {
            PackageManager pm = SearchBoxApp.getAppContext().getPackageManager();
            PackageInfo packageinfo = pm.getPackageInfo(SearchBoxApp.getPkgName(), 0);

            appObj.put("PackageName", SearchBoxApp.getPkgName());
            appObj.put("Version", packageinfo.versionName);

            ApplicationInfo appInfo = pm.getApplicationInfo(SearchBoxApp.getPkgName(), PackageManager.GET_META_DATA);
            // MetaVersion is added only when the manifest has a meta-data bundle. If that bundle
            // lacks versionName, put receives null, and JSONObject.put with a null value removes
            // the key instead of storing it.
            if (appInfo != null && appInfo.metaData != null) {
                appObj.put("MetaVersion", appInfo.metaData.getString("versionName"));
            }

            appObj.put("VersionCode", packageinfo.versionCode);

            appObj.put("TypeId", AutoRefreshDbHelper.getInstance(SearchBoxApp.getAppContext()).getTypeId());

            appObj.put("Proguard", DeveloperInfo.getProguardInfo());
            appObj.put("BuildVersion", DeveloperInfo.readRawResource(R.raw.hudson_build_version));
            appObj.put("BuildTime", DeveloperInfo.readRawResource(R.raw.release_date));

            // plugin info
            appObj.put("PluginInfo", DeveloperInfo.readAssetFile("aloader/aloader.cfg").toString());

            String externalConf = SearchBoxConfig.getExternalConfigText();
            String internalConf = SearchBoxConfig.getAssetConfigText();
            // Null config texts are stored as the string "null", so both keys stay present in the
            // JSON instead of being dropped as a null value would be.
            appObj.put("SearchboxConfig", (externalConf == null) ? "null" : externalConf);
            appObj.put("SearchboxConfig(internal)", (internalConf == null) ? "null" : internalConf);
        } catch (Exception e) {
            if (DEBUG) {
                Log.d(TAG, e.getMessage());
            }
        }

        return appObj;
    }

    /**
     * 构建得到DeviceInfo
     */
    private JSONObject buildDeviceInfo() {
        JSONObject devObj = new JSONObject();
        // All device fields share one try, so an exception from any lookup (uid, push ids, IMEI,
        // IP, CPU info) leaves only the keys put before it.
        try {
            Context context = SearchBoxApp.getAppContext();
            // 屏幕尺寸
            int screenWidth = Utility.getDisplayWidth(context);
            int screenHeight = Utility.getDisplayHeight(context);
            int density = Utility.getDensityDpi(context);
            // For example, a width of 1080 and a height of 1920 give "1080x1920".
            String screenPixel = screenWidth + "x" + screenHeight;
            String screenDensity = String.valueOf(density);

            String uid = UrlProcessor.getInstance(context).getUid();
            String encodeUid = UrlProcessor.getInstance(context).getEncodedUid();
            devObj.put("CUID", uid);
            devObj.put("EncodeUID", encodeUid);
            devObj.put("CH_UID", PushUtil.getUserId(context));
            devObj.put("CH_CID", PushUtil.getChannelId(context));

            devObj.put("IMEI", DeviceId.getIMEI(context));
            devObj.put("ScreenPix", screenPixel);
            devObj.put("ScreenDensity", screenDensity);

            devObj.put("AndroidSDK", String.valueOf(Build.VERSION.SDK_INT));
            devObj.put("IP", DeveloperInfo.getLocalIpAddress());

            devObj.put("OSVersion", Build.VERSION.RELEASE);
            devObj.put("Manufacturer", Build.MANUFACTURER);
            devObj.put("DeviceModel", Build.MODEL);
            ProcCpuInfo cpuInfo = ProcCpuInfo.getInstance();
            // The value takes the form "Processor=<processors> Features=<features>", read from the
            // ProcCpuInfo singleton.
            String cpuInfoString = "Processor=" + cpuInfo.processors + " Features=" + cpuInfo.features;
            devObj.put("CPUInfo", cpuInfoString);
        } catch (Exception e) {
            if (DEBUG) {
                Log.d(TAG, e.getMessage());
            }
        }

        return devObj;
    }

    /**
     * 构建得到LocationInfo
     */
    private JSONObject buildLocationInfo() {
        JSONObject locObj = new JSONObject();

        // Only JSONException is caught here, so any other exception from UrlProcessor or the
        // location manager leaves this method. createBaseInfoFile catches only IOException, so
        // such an exception also leaves that call.
        try {
            UrlProcessor urlProcessor = UrlProcessor.getInstance(SearchBoxApp.getAppContext());
            String apinfo = urlProcessor.getApInfo(" ", true);
            locObj.put("ApInfo", apinfo);

            SearchBoxLocationManager searchBoxLocationManager = SearchBoxLocationManager.getInstance(SearchBoxApp.getAppContext());
            SearchBoxLocationManager.LocationInfo info = searchBoxLocationManager.getLocationInfo();
            // A missing location is written as the string "null" rather than left out.
            locObj.put("Location", (info == null) ? "null" : info.toString());
        } catch (JSONException e) {
            if (DEBUG) {
                Log.d(TAG, e.getMessage());
            }
        }

        return locObj;
    }

    /**
     * 构建得到KernelInfo
     */
    private JSONObject buildKernelInfo() {
        JSONObject kernObj = new JSONObject();

        try {
            // The label is ENGINE_BLINK when the webkit plugin reports itself loaded, otherwise
            // ENGINE_ORIGINAL. The engine version is then appended, giving "ENGINE_BLINK
            // (version:<engine version>)".
            String kernel = WebkitKernelPlugin.isWebkitLoaded() ? "ENGINE_BLINK" : "ENGINE_ORIGINAL";
            kernel = kernel + " (version:" + WebkitKernelPlugin.getEngineVersion(SearchBoxApp.getAppContext()) + ")";
            kernObj.put("BrowserEngine", kernel);
            kernObj.put("BrowserSDK", BWebKitFactory.getSdkVersionName());
        } catch (JSONException e) {
            if (DEBUG) {
                Log.d(TAG, e.getMessage());
            }
        }

        return kernObj;
    }

}
