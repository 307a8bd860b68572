/*
 * Loads the Zeus web engine through BWebKitFactory, installs or upgrades its plugin package, and
 * serves as the engine manager's listener for asynchronous installs. loadWebkit is the entry
 * point. It picks a package name for the device's SDK level and NEON support, then takes one of
 * four routes: it initialises a built-in engine, accepts an already loaded library, initialises
 * the plugin engine, or finds a local .zes package and installs it. installFullPackage,
 * applyPatchUpdate and upgradeFromPath start asynchronous installs that finish in onInstalled. The
 * installSource and patchPath fields carry state from the method that starts an install to
 * onInstalled, which uses them to choose re-initialisation, reporting and patch deletion.
 */
package com.baidu.browser.sailor.webkit.loader;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.browser.core.util.BdLog;
import com.baidu.browser.sailor.platform.BdSailorPlatform;
import com.baidu.browser.sailor.util.BdZeusUtil;
import com.baidu.browser.sailor.util.CpuFeatures;
import com.baidu.dumper.CrashCallback;
import com.baidu.webkit.sdk.BEngineManager;
import com.baidu.webkit.sdk.BLoadErrorCode;
import com.baidu.webkit.sdk.BWebKitFactory;

import java.io.File;

public class ZeusEngineLoader implements BEngineManager.OnEngineListener {
    private static final String logTag = ZeusEngineLoader.class.getSimpleName();
    /**
     * Set in three places: chooseZesPackage loads it from the stored in-version, initEngine takes
     * it from the engine manager, and initWebkit takes it from the SDK version code. findZesPath
     * treats an empty value as a sign that chooseZesPackage must run.
     */
    private String engineVersion;
    /**
     * Package file name picked by chooseZesPackage and appended to the workspace path in
     * findZesPath.
     */
    private String zesFileName;
    private String zeusPrefix;
    /**
     * Install source passed to the webkit manager's success and failure callbacks. It is 0 from
     * installFullPackage and upgradeFromPath, 1 from installPluginFromSdcard or an
     * external-storage hit in findZesPath, 2 from an internal-storage hit, and 3 from
     * applyPatchUpdate.
     */
    private byte installSource;
    /**
     * Patch file kept by applyPatchUpdate so that onInstalled can delete it once a diff install
     * ends.
     */
    private String patchPath;
    /**
     * Reset by loadWebkit, then set true when loading ends synchronously or when onInstalled runs.
     */
    private boolean loadFinished = false;
    /**
     * Start time of a full or patch install; onInstalled logs the elapsed time measured from it.
     */
    private long updateStartTime;
    
    /**
     * Initialises the factory with the package name and selects the engine for the type. For T7, a
     * failed setEngine calls fallbackToSystem and leaves no manager; for T5, the result of
     * setEngine is not checked. Versions are taken only when a manager exists, and are passed to
     * the webkit manager only if the library is loaded by then. Any other type stops after the
     * first two calls.
     */
    private void initEngine(Context c,
                            boolean isBuiltIn,
                            BdWebkitManager.EngineType type){
        BWebKitFactory.init(c, c.getPackageName());
        BWebKitFactory.setApkLibLoadType(isBuiltIn);
        BEngineManager mgr = null;
        if(BdWebkitManager.EngineType.T5 == type){
            BWebKitFactory.setEngine(1);
            mgr = BWebKitFactory.createEngineManager(1);
        }
        else if(BdWebkitManager.EngineType.T7 == type){
            if(BWebKitFactory.setEngine(2)){
                mgr = BWebKitFactory.createEngineManager(2);
                BdLog.d(logTag, "sdk in =" + BWebKitFactory.getSdkVersionCode());
            }else{
                fallbackToSystem(c, isBuiltIn);
            }
        }
        if(mgr!= null){
            engineVersion = mgr.getEngineVersionCode();
            Log.w("version", "so in=" + mgr.getEngineVersionCode());
            Log.w("version", "so out=" + mgr.getEngineVersionName());
            if(BdZeusUtil.isWebkitLoaded()){
                BdSailorPlatform.getWebkitManager().zeusMatchInLaunch();
                BdSailorPlatform.getWebkitManager().setZeusInVersion(c, engineVersion);
                BdSailorPlatform.getWebkitManager().setZeusOutVersion(mgr.getEngineVersionName());
            }
        }
    }
    
    /**
     * Loads an engine built into the APK and records the outcome in the platform statistics.
     * Unlike fallbackToSystem, it initialises the factory with machineCode, and it registers the
     * crash callback before init. A type other than T5 or T7 leaves ret false, so control goes
     * down the failure path.
     */
    private void initWebkit(Context context, boolean isBuiltInToApk, String machineCode,
                            BdWebkitManager.EngineType type, Class<? extends CrashCallback> callBack) {
        boolean ret = false;
        if (null != callBack) {
            BWebKitFactory.setCrashCallback(context, callBack);
        }
        BWebKitFactory.init(context, machineCode);
        BWebKitFactory.setApkLibLoadType(isBuiltInToApk);
        if (BWebKitFactory.isZeusEngineSupported()) {
            if (BdWebkitManager.EngineType.T5 == type) {
                ret = BWebKitFactory.setEngine(1);
                BEngineManager mgr = BWebKitFactory
                        .createEngineManager(1);
                BdSailorPlatform.getWebkitManager().setZeusOutVersion(mgr.getEngineVersionName());
            } else if (BdWebkitManager.EngineType.T7 == type) {
                BdSailorPlatform.getStatic().addRecord("init-webkit", "doInitWebkit");
                BdSailorPlatform.getStatic().addRecord("emulator-check","emulator:" + BdZeusUtil.checkEmulator());
                BdWebkitManager.checkWebkitJars(context);
                ret = BWebKitFactory.setEngine(2);
                BEngineManager mgr = BWebKitFactory.createEngineManager(2);
                BdSailorPlatform.getWebkitManager().setZeusOutVersion(mgr.getEngineVersionName());
                BdLog.d(logTag, "sdk in =" + BWebKitFactory.getSdkVersionCode());
            }
            // On success the SDK version code becomes engineVersion and is saved as the
            // in-version.
            if (ret) {
                engineVersion = BWebKitFactory.getSdkVersionCode();
                BdSailorPlatform.getWebkitManager().setZeusInVersion(context, engineVersion);
                BdLog.d(logTag, "sdk in =" + BWebKitFactory.getSdkVersionCode());
                BdLog.d(logTag, "sdk out =" + BWebKitFactory.getSdkVersionName());
                BdSailorPlatform.getWebkitManager().onLoadZeusSDKSuccess();
                BdSailorPlatform.getStatic().addRecord("init-webkit", "success");
                BdSailorPlatform.getStatic().setInitResult(true);
            } else {
                // The engine is switched by fallbackToSystem before the error is read and
                // reported. The record joins code and message with no separator, so code 3 with
                // message x is recorded as "ErrCode = 3x".
                fallbackToSystem(context, isBuiltInToApk);
                BLoadErrorCode error = BWebKitFactory.getLoadErrorCode();
                reportLoadError(error);
                int errCode = error.getInt();
                String errMsg = error.getString();
                BdSailorPlatform.getStatic().addRecord("init-webkit", "ErrCode = " + errCode + errMsg);
                BdSailorPlatform.getStatic().setInitResult(false);
            }
        } else {
            fallbackToSystem(context, isBuiltInToApk);
            // Lack of engine support is reported with a locally built error of code 99 and message
            // "not support".
            reportLoadError(new BLoadErrorCode(99, "not support"));
            BdSailorPlatform.getStatic().addRecord("init-webkit", "not support");
            BdSailorPlatform.getStatic().setInitResult(false);
        }
    }

    /**
     * Selects engine 0 again and reports the failure with the current installSource, so the
     * manager receives the source set by the most recent install call.
     */
    private void reportLoadError(BLoadErrorCode error) {
        BWebKitFactory.setEngine(0);
        BdSailorPlatform.getWebkitManager().onInstallZeusPluginFailed(BdSailorPlatform.getInstance().getAppContext()
                , installSource, error);
    }

    /**
     * Re-initialises the factory with the package name and selects engine 0. Any exception is
     * logged and swallowed, so the caller carries on.
     */
    private void fallbackToSystem(Context context, boolean isBuiltInToApk) {
        try {
            BWebKitFactory.init(context, context.getPackageName());
            BWebKitFactory.setApkLibLoadType(isBuiltInToApk);
            BWebKitFactory.setEngine(0);
        } catch (Exception e) {
            BdLog.printStackTrace(e);
        }
    }
    
    private void installPluginFromSdcard(Context c, String path,
            BdWebkitManager.EngineType type) {
        installSource = 1;
        if(BdWebkitManager.EngineType.T5 == type){
            BEngineManager mgr = BWebKitFactory.createEngineManager(1);
            String packageName = "file://" + path;
            BdZeusUtil.printKernellog("load plugin from sdcard");
            mgr.installAsync(packageName, this);
        }
        else if(BdWebkitManager.EngineType.T7 == type){
            BEngineManager mgr = BWebKitFactory.createEngineManager(2);
            String packageName = "file://" + path;
            BdZeusUtil.printKernellog("load plugin from sdcard");
            mgr.installAsync(packageName, this);
            BdLog.d(logTag, "sdk in =" + BWebKitFactory.getSdkVersionCode());
        }
    }
    
    /**
     * Maps SDK_INT and NEON support to a prefix and a package file name, and reloads engineVersion
     * from the stored in-version. For example, SDK 16 with NEON gives ze9 and android4.1_NEON.zes,
     * and without NEON gives ze10 and android4.1_AR.zes. SDK levels not listed, such as 11 to 13
     * or 20 and above, get ze and android.zes.
     */
    private void chooseZesPackage(Context c){
        engineVersion = BdSailorPlatform.getWebkitManager().getZeusInVersion(c);
        int sdkVersion = android.os.Build.VERSION.SDK_INT;
        boolean bNeon = CpuFeatures.isNeonSupported();
        switch (sdkVersion) {
            case 7:
                zeusPrefix = bNeon ? "ze1" : "ze2";
                zesFileName = bNeon ? "android2.1_NEON.zes" : "android2.1_AR.zes";
                break;
            case 8:
                zeusPrefix = bNeon ? "ze3" : "ze4";
                zesFileName = bNeon ? "android2.2_NEON.zes" : "android2.2_AR.zes";
                break;
            case 9:
            case 10:
                zeusPrefix = bNeon ? "ze5" : "ze6";
                zesFileName = bNeon ? "android2.3_NEON.zes" : "android2.3_AR.zes";
                break;
            case 14:
            case 15:
                zeusPrefix = bNeon ? "ze7" : "ze8";
                zesFileName = bNeon ? "android4.0_NEON.zes" : "android4.0_AR.zes";
                break;
            case 16:
                zeusPrefix = bNeon ? "ze9" : "ze10";
                zesFileName = bNeon ? "android4.1_NEON.zes" : "android4.1_AR.zes";
                break;
            case 17:
                zeusPrefix = bNeon ? "ze11" : "ze12";
                zesFileName = bNeon ? "android4.2_NEON.zes" : "android4.2_AR.zes";
                break;
                //逻辑同4.2
            case 18:
                zeusPrefix = bNeon ? "ze13" : "ze14";
                zesFileName = bNeon ? "android4.3_NEON.zes" : "android4.3_AR.zes";
                break;
            case 19:
                zeusPrefix = bNeon ? "ze15" : "ze16";
                zesFileName = bNeon ? "android4.4_NEON.zes" : "android4.4_AR.zes";
                break;
            default:
                zeusPrefix = "ze";
                zesFileName = "android.zes";
                break;
        }
    }
    
    /**
     * 获取zeus前缀，通过sdk版本和是否neon这些信息来获取
     *
     * @return 前缀字符串
     */
    String getZeusPrefix(Context c){
        // Computed lazily: chooseZesPackage runs only while the prefix is still empty.
        if(TextUtils.isEmpty(zeusPrefix)){
            chooseZesPackage(c);
        }
        return zeusPrefix;
    }
    
    /**
     * 查找zes包路径
     */
    String findZesPath(Context c, boolean bUseBuiltIn){
        // An empty engineVersion is taken to mean chooseZesPackage has not run yet; that call also
        // fills zesFileName.
        if(TextUtils.isEmpty(engineVersion)){
            chooseZesPackage(c);
        }
        StringBuffer sb;
        File file = c.getFilesDir();
        if (file != null) {
            sb = new StringBuffer();
            // The workspace string goes straight after the absolute path with no separator before
            // it, followed by a separator and the file name.
            sb.append(file.getAbsolutePath())
              .append(BdSailorPlatform.getWebkitManager().getZeusWorkspace())
              .append(File.separator)
              .append(zesFileName);
            String path = sb.toString();
            // Internal storage is tried first. installSource changes only when bUseBuiltIn is set:
            // to 2 for an internal hit, or to 1 for an external one.
            if (path.endsWith("zes") && (new File(path)).exists()) {
                if(bUseBuiltIn){
                    installSource = 2;
                }
                return path;
            }
            // External storage is searched only while mounted. If neither copy exists, or
            // getFilesDir is null, the empty string is returned.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                sb = new StringBuffer();
                sb.append(Environment.getExternalStorageDirectory().getPath())
                  .append(BdSailorPlatform.getWebkitManager().getZeusWorkspace())
                  .append(File.separator)
                  .append(zesFileName);
                path = sb.toString();
                if (path.endsWith("zes") && (new File(path)).exists()) {
                    if(bUseBuiltIn) {
                        installSource = 1;
                    }
                    return path;
                }
            }
        } else {
            BdLog.e("getFilesDir null.");
        }
        return "";
    }
    
    /**
     * 全量升级
     */
    void installFullPackage(Context c, String path, BdWebkitManager.EngineType type) {
        // The existing engine is removed and the factory destroyed before a fresh manager is
        // created for the install. With any other type, installSource is still set to 0 but
        // nothing is installed.
        installSource = 0;
        BEngineManager mgr = null;
        if(BdWebkitManager.EngineType.T5 == type){
            mgr = BWebKitFactory.createEngineManager(1);
            mgr.remove();
            BWebKitFactory.destroy();
            mgr = BWebKitFactory.createEngineManager(1);
        }
        else if(BdWebkitManager.EngineType.T7 == type){
            mgr = BWebKitFactory.createEngineManager(2);
            mgr.remove();
            BWebKitFactory.destroy();
            mgr = BWebKitFactory.createEngineManager(2);
            BdLog.d(logTag, "sdk in =" + BWebKitFactory.getSdkVersionCode());
        }
        if(mgr != null){
            String packageName = "file://" + path;
            BdZeusUtil.printKernellog("install plugin from download");
            mgr.installAsync(packageName, this);
            // The time is recorded after installAsync returns; onInstalled logs the total cost
            // from it.
            updateStartTime = System.currentTimeMillis();
            Log.i(logTag, "full update started!");
        }
    }
    
    /**
     * 差量升级
     */
    void applyPatchUpdate(Context c,String patchPath,String sourcePath, 
            BdWebkitManager.EngineType type) {
        // installSource 3 makes onInstalled delete patchPath after the install ends, whether it
        // succeeded or failed.
        installSource = 3;
        BEngineManager mgr = null;
        if(BdWebkitManager.EngineType.T5 == type){
            mgr = BWebKitFactory.createEngineManager(1);
        }
        else if(BdWebkitManager.EngineType.T7 == type){
            mgr = BWebKitFactory.createEngineManager(2);
            BdLog.d(logTag, "sdk in =" + BWebKitFactory.getSdkVersionCode());
        }
        if(mgr != null){
            //差量升级禁用webkit
            BWebKitFactory.setEngine(0);
            // The parameter shadows the field, so this. is needed for the value to reach
            // onInstalled.
            this.patchPath = patchPath;
            mgr.upgradeInDiffAsync(sourcePath, patchPath, this);
            updateStartTime = System.currentTimeMillis();
            Log.i(logTag, "patch update started");
        }
    }
    
    /***
     * 加载 zeus 插件.
     */
    public void loadWebkit(Context context,
                           String machineCode, boolean isBuiltInToApk,
                           BdWebkitManager.EngineType type,
                           Class<? extends CrashCallback> callBack){
        // loadFinished stays false on the built-in path and when an asynchronous install starts;
        // in the second case onInstalled sets it later.
        loadFinished = false;
        // Runs first so that findZesPath and getZeusPrefix see the names for this device.
        chooseZesPackage(context);
        
        // 1.新的webkit加载逻辑
        if (isBuiltInToApk
                && ((BdWebkitManager.EngineType.T5 == type)
                    || (BdWebkitManager.EngineType.T7 == type))) {
            initWebkit(context, isBuiltInToApk, machineCode, type, callBack);
            return;
        }
        
        // 2.Webkit.so是否已经加载
        if (BdZeusUtil.isWebkitLoaded()) {
            BdSailorPlatform.getWebkitManager().zeusExistInLaunch();
            loadFinished = true;
            return;
        }
        
        // 3 webkit.so未加载
        // 3.1 是否允许使用插件
        if (BdSailorPlatform.getWebkitManager().isZeusEnabled()) {
            // 3.1.1 允许使用插件，使用插件
            initEngine(context, isBuiltInToApk, type);
        } else {
            // 3.1.2 不允许,降级系统内核.
            fallbackToSystem(context,isBuiltInToApk);
        }
        
        // 3.2 检查so是否已经加载
        if (BdZeusUtil.isWebkitLoaded()) {
            // 3.2.1 so已经加载
            BdSailorPlatform.getWebkitManager().zeusExistInLaunch();
            loadFinished = true;
            BdSailorPlatform.getWebkitManager().onLoadZeusSDKSuccess();
            return;
        } else {
            // 3.2.2 so未加载
            // 3.2.2.1 寻找 zeus 包在本地的地址，如果有就安装。
            String path = findZesPath(context, true);
            if (!TextUtils.isEmpty(path)) {
                BdSailorPlatform.getWebkitManager().zeusExistInLaunch();
                installPluginFromSdcard(context, path, type);
            } else {
                // 3.2.2.2 直接启动调用系统 sdk
                loadFinished = true;
                // No local package was found, so loading ends here without starting an install.
                BdSailorPlatform.getWebkitManager().onLoadSysSDKSuccess();
            }
        }
    }
    
    /***
     * 获取zeus工作目录
     * @param context
     * @return 全路径，以文件分隔符结尾
     */
    String getWorkspaceDir(Context context) {
        // Prefers external storage when mounted, which is the reverse of findZesPath's order, and
        // otherwise uses the internal files directory. Returns the empty string when neither is
        // available.
        String path = "";
        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            StringBuffer sb = new StringBuffer();
            sb.append(Environment.getExternalStorageDirectory().getPath())
                    .append(BdSailorPlatform.getWebkitManager().getZeusWorkspace())
                    .append(File.separator);
            path = sb.toString();
        } else {
            File file = context.getFilesDir();
            if (file != null) {
                StringBuffer sb = new StringBuffer();
                sb.append(file.getAbsolutePath())
                        .append(BdSailorPlatform.getWebkitManager().getZeusWorkspace())
                        .append(File.separator);
                path = sb.toString();
            } else {
                BdLog.e("getFilesDir null.");
            }
        }
        return path;
    }

    /**
     * Selects engine 0 before any manager is created, then starts an asynchronous upgrade from a
     * file URL. installSource 0 means onInstalled skips initEngine. For other types engine 0 is
     * still selected, but no upgrade runs.
     */
    void upgradeFromPath(Context context, String path,
            BdWebkitManager.EngineType type) {
        installSource = 0;
        BWebKitFactory.setEngine(0);
        BEngineManager mgr = null;
        if(BdWebkitManager.EngineType.T5 == type){
            mgr = BWebKitFactory.createEngineManager(1);
        }
        else if(BdWebkitManager.EngineType.T7 == type){
            mgr = BWebKitFactory.createEngineManager(2);
            BdLog.d(logTag, "sdk in =" + BWebKitFactory.getSdkVersionCode());
        }
        if(mgr != null){
            String urlString = "file://" + path;
            mgr.upgradeAsync(urlString, this);
        }
    }

    boolean isPluginFileExisting(Context context){
        // Passing true lets this check change installSource as a side effect.
        String filepath = findZesPath(context, true);
        Log.d(logTag, "filepaht is: " + filepath);
        File tempFile = new File(filepath);
        return tempFile.exists();
    }

    @Override
    public boolean onPrepare() {
        return true;
    }

    @Override
    public int onPreInstall() {
        return 0;
    }

    @Override
    public int onDownload(int current, int total) {
        return 0;
    }

    @Override
    public void onInstalled(int ret, String targetPath) {
        // The elapsed time is measured from updateStartTime and recomputed after the work below;
        // only the second value is logged.
        long endTime = System.currentTimeMillis();
        long cost = endTime - updateStartTime;
        Log.i("soar","the return value of installing kernal is: " + ret);
        BdZeusUtil.printKernellog("oninstalled: " + ret + " targetpath: " + targetPath);
        if (ret == 0) {
            // Only installs from a local package (sources 1 and 2) re-initialise the engine here,
            // using the manager's built-in flag and engine type. Full, patch and path upgrades
            // only report success.
            if (2 == installSource || 1 == installSource) {
                initEngine(BdSailorPlatform.getInstance().getAppContext(), BdSailorPlatform.getWebkitManager().isWebkitBuiltin(),
                        BdSailorPlatform.getWebkitManager().getWebkitType());
                if (BdZeusUtil.isWebkitLoaded()) {
                    BdSailorPlatform.getWebkitManager().onLoadZeusSDKSuccess();
                }
            }
            Log.d(logTag, "install success!");
            BdSailorPlatform.getWebkitManager().onInstallZeusPluginSuccess(BdSailorPlatform.getInstance().getAppContext(), targetPath, installSource);
            
        } else {
            Log.d(logTag, "install failed!");
            // On failure, the factory's last load error is passed on together with the install
            // source.
            BLoadErrorCode error = BWebKitFactory.getLoadErrorCode();
            BdSailorPlatform.getWebkitManager().onInstallZeusPluginFailed(BdSailorPlatform.getInstance().getAppContext(), installSource, error);
        }
        // Runs after both outcomes, so a diff patch is removed even after a failed install. A
        // failed delete is only logged.
        if(3 == installSource){
            //差量内核安装，删除差量包
            File prev = new File(patchPath);
            if(prev.exists()&&false == prev.delete()){
                Log.e(logTag, "delete patch failed");
            }
        }
        // Set regardless of the install result.
        loadFinished = true;
        endTime = System.currentTimeMillis();
        cost = endTime - updateStartTime;
        Log.i(logTag, "total timecost: " + String.valueOf(cost));
    }

    @Override
    public void onHasNewVersion(BEngineManager.UpdateInfo info) {
        
    }

}
