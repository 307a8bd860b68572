/*
 * Decides whether a React Native bundle may be shown and gets its runtime ready, acting as a front
 * for the model-layer BundleManager of the same simple name (which holds bundle info and paths),
 * the DB layer and ReactBundleManager (which holds the loaded instances). Startup runs
 * prepareBundles, which checks the native libraries, posts loadAllBundles to the UI thread and,
 * through it, loads every stored bundle. Launches go through loadFromIntent, which calls
 * startRNComponent and then copies its status code from the shared mLoadResult into the per-bundle
 * map. Single mode changes several paths: only "box.rnplugin.base" gets React packages and its own
 * instance manager, and other bundles are loaded as sub-bundles on top of it.
 */
package com.baidu.searchbox.reactnative.bundles;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.bainuosdk.rn.BainuosdkReactPackage;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.reactnative.RNHostConfig;
import com.baidu.searchbox.reactnative.ReactBundleManager;
import com.baidu.searchbox.reactnative.RNSwitchManager;
import com.baidu.searchbox.reactnative.RNSearchBoxUtility;
import com.baidu.searchbox.reactnative.RNSoLoader;
import com.baidu.searchbox.reactnative.bundles.db.RNDBControl;
import com.baidu.searchbox.reactnative.bundles.info.BundleInfo;
import com.baidu.searchbox.reactnative.bundles.info.BundleRecord;
import com.baidu.searchbox.reactnative.bundles.model.RNUtils;
import com.baidu.searchbox.reactnative.bundles.preset.PresetManager;
import com.baidu.searchbox.reactnative.bundles.update.ListCheckTask;
import com.baidu.searchbox.reactnative.reactpackage.SearchBoxReactPackage;
import com.baidu.searchbox.util.Utility;
import com.baidu.ubc.UbcStatistics;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.shell.MainReactPackage;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @explain RN BundleManager
 */
public class BundleManager {

    /**
     * Lazily created singleton; getInstance creates it under the class lock.
     */
    private static BundleManager sInstance;
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    /**
     * Status code of the most recent startRNComponent call, overwritten on each of its exits; it
     * starts as the success code.
     */
    private String mLoadResult = "RN_Bundle_Load_Success";
    /**
     * Maps a bundle id to the status code copied in by recordLoadResult, so each bundle keeps only
     * its latest result.
     */
    private Map<String, String> mLoadResults = new HashMap<>();

    public static synchronized BundleManager getInstance() {
        if (null == sInstance) {
            sInstance = new BundleManager();
        }
        return sInstance;
    }

    /**
     * Path of the bundle's index JS file, as given by the model-layer BundleManager.
     */
    public static String getBundlePath(String bundleId) {
        return com.baidu.searchbox.reactnative.bundles.model.BundleManager.getInstance().getBundleIndexPath(bundleId);
    }

    /**
     * Returns null when the bundle has no info, fails isBundleValid, or its index file is missing;
     * otherwise builds a host config whose React packages depend on the mode and the bundle id.
     */
    public RNHostConfig createReactBundleInstance(String bundleId) {
        RNHostConfig rnHostConfig = null;
        BundleInfo packageInfo = com.baidu.searchbox.reactnative.bundles.model.BundleManager.getInstance().getPackageInfo(bundleId);
        if (packageInfo != null && isBundleValid(packageInfo)) {
            String filePath = getBundlePath(bundleId);
            File jsFile = new File(filePath);
            if (jsFile.exists()) {
                // All bundles use "index.android" as the JS main module name.
                RNHostConfig.Builder builder = new RNHostConfig().newBuilder()
                        .setBundleId(bundleId).setReactBundle(packageInfo)
                        .setJSBundleFile(filePath).setJSMainModuleName("index.android");
                // In single mode only the base bundle gets packages, so a config built for any
                // other bundle has none.
                if (RNSearchBoxUtility.isSingleModeSupported()) {
                    if (TextUtils.equals(bundleId, "box.rnplugin.base")) {
                        builder.addPackage(new MainReactPackage())
                                .addPackage(new BainuosdkReactPackage())
                                .addPackage(new SearchBoxReactPackage());
                    }
                } else {
                    // Outside single mode every bundle gets the main and search-box packages;
                    // "box.rnplugin.bainuo" also gets the Bainuo SDK package, as the third one.
                    builder.addPackage(new MainReactPackage())
                            .addPackage(new SearchBoxReactPackage());
                    if (TextUtils.equals(bundleId, "box.rnplugin.bainuo")) {
                        builder.addPackage(new BainuosdkReactPackage());
                    }
                }
                rnHostConfig = builder.build();
            }
        }
        return rnHostConfig;
    }

    /**
     * Valid only if both checks pass, in this order: the runtime version is within the bundle's
     * min/max range, then the MD5 of the index file on disk matches the recorded one; any failure
     * returns false.
     */
    private boolean isBundleValid(BundleInfo packageInfo) {
        boolean bundleValid = false;
        if (packageInfo != null) {
            // Fixed runtime version that the bundle's rnMinVer and rnMaxVer are compared against.
            String rnVersion = "0.35.0.0";
            String rnMinVersion = packageInfo.rnMinVer;
            String rnMaxVersion = packageInfo.rnMaxVer;
            // RN版本在有效区间里。
            if (!RNUtils.isBetweenMinAndMax(rnVersion, rnMinVersion, rnMaxVersion)) {
                if (DEBUG) {
                    Log.d("BundleManager", "bundle version check failed.\n rnVersion:"
                            + rnVersion + " rnMinVer:" + rnMinVersion + " rnMaxVer:" + rnMaxVersion);
                }
            } else {
                String savePath = com.baidu.searchbox.reactnative.bundles.model.BundleManager.getInstance().getBundleIndexPath(packageInfo.bundleId);
                File file = new File(savePath);
                if (!RNUtils.checkBundleMd5(file, packageInfo.bundleFileMd5)) {
                    if (DEBUG) {
                        Log.d("BundleManager", "check bundle file md5 fail");
                    }
                } else {
                    bundleValid = true;
                }
            }
        }
        return bundleValid;
    }

    /**
     * Builds the config and always hands it to ReactBundleManager.loadBundle, even when the bundle
     * is already loaded; returns false only when no config could be built.
     */
    public boolean initInstanceManager(String bundleId) {
        RNHostConfig rnHostConfig = createReactBundleInstance(bundleId);
        if (rnHostConfig != null) {
            ReactBundleManager.getInstance(SearchBoxApp.getAppContext()).loadBundle(bundleId, rnHostConfig);
            if (DEBUG) {
                Log.d("BundleManager", "initRNSearchBoxInstanceManager " + bundleId + " success");
            }
            return true;
        }
        if (DEBUG) {
            Log.d("BundleManager", "initRNSearchBoxInstanceManager " + bundleId + " fail");
        }
        return false;
    }

    /**
     * Returns true without doing anything when ReactBundleManager already has the bundle, so
     * repeated calls for one bundle load it only once.
     */
    public boolean initInstanceIfAbsent(boolean isBaseBundle, String bundleId) {
        boolean flag = true;
        if (!ReactBundleManager.getInstance(SearchBoxApp.getAppContext()).hasBundle(bundleId)) {
            RNHostConfig rnHostConfig = createReactBundleInstance(bundleId);
            if (rnHostConfig != null) {
                // Passes isBaseBundle through to loadBundleWithFlags; the second flag is always
                // false here.
                ReactBundleManager.getInstance(SearchBoxApp.getAppContext()).loadBundleWithFlags(isBaseBundle, false, bundleId, rnHostConfig);
                if (DEBUG) {
                    Log.d("BundleManager", "initRNSearchBoxInstanceManager " + bundleId + " success");
                }
            } else {
                flag = false;
                if (DEBUG) {
                    Log.d("BundleManager", "initRNSearchBoxInstanceManager " + bundleId + " fail");
                }
            }
        }
        return flag;
    }

    /**
     * 加载所有正常的组件,以及AB测需要的组件
     */
    public boolean loadAllBundles() {
        // For each stored bundle record: sync its lastUpdateVersion, then act on each component
        // listed in the bundle's package info. The result is true only if every load attempted
        // along the way succeeded; records with no info or no components are skipped and do not
        // affect it.
        List<BundleRecord> bundleRecordList = RNDBControl.getInstance().queryAllBundles();
        boolean flag = true;
        for (int i = 0; i < bundleRecordList.size(); ++i) {
            BundleRecord bundleRecord = bundleRecordList.get(i);
            if (bundleRecord != null) {
                // Writes back to the DB only when the two versions differ, e.g. version "5" with
                // lastUpdateVersion "4" stores "5".
                if (!TextUtils.equals(bundleRecord.lastUpdateVersion, bundleRecord.version)) {
                    bundleRecord.lastUpdateVersion = bundleRecord.version;
                    RNDBControl.getInstance().updateBundleRecord(bundleRecord);
                }
                BundleInfo packageInfo = com.baidu.searchbox.reactnative.bundles.model.BundleManager.getInstance().getPackageInfo(bundleRecord.bundleId);
                List<String> componentNameList = null;
                if (packageInfo != null) {
                    componentNameList = packageInfo.componentNames;
                }
                // 将所有的组件注册到ab实验接口
                if (componentNameList != null && !componentNameList.isEmpty()) {
                    for (int j = 0; j < componentNameList.size(); ++j) {
                        String componentName = componentNameList.get(j);
                        try {
                            JSONObject switchValue = new JSONObject();
                            switchValue.put("rn_component_name", componentName);
                            switchValue.put("rn_bundle_id", bundleRecord.bundleId);
                            // In single mode the switch JSON is built but not dispatched here; the
                            // bundle is loaded once, since initInstanceIfAbsent skips it for later
                            // components.
                            if (RNSearchBoxUtility.isSingleModeSupported()) {
                                boolean isBase = TextUtils.equals(bundleRecord.bundleId, "box.rnplugin.base");
                                flag &= initInstanceIfAbsent(isBase , bundleRecord.bundleId);
                            } else {
                                RNSwitchManager.getInstance().dispatchSwitchStatus(componentName, switchValue.toString());
                                RNSwitchManager.getInstance().dispatchSwitchStatus(bundleRecord.bundleId, switchValue.toString());
                                // Outside single mode the bundle is loaded when either the
                                // component or the bundle id has its switch on; this runs for each
                                // matching component, and each run calls initInstanceManager
                                // again.
                                if (RNSwitchManager.getInstance().shouldUseRn(componentName) || RNSwitchManager.getInstance().shouldUseRn(bundleRecord.bundleId)) {
                                    flag &= initInstanceManager(bundleRecord.bundleId);
                                }
                            }
                        } catch (JSONException e) {
                            // A JSON error skips only this component; the loop goes on and flag is
                            // left unchanged.
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return flag;
    }

    /**
     * Returns null when ReactBundleManager has no entry for the id.
     */
    public ReactInstanceManager getReactInstanceManager(String bundleId) {
        ReactInstanceManager reactInstanceManager = null;
        ReactBundleManager.ReactBundleEntry comboInfo = ReactBundleManager.getInstance(SearchBoxApp.getAppContext()).getBundleEntry(bundleId);
        if (comboInfo != null) {
            reactInstanceManager = comboInfo.reactInstanceManager;
        } else {
            if (DEBUG) {
                Log.d("BundleManager", bundleId + ",RN调起失败:comboInfo = null");
            }
        }
        return reactInstanceManager;
    }

    /**
     * 检查某个RN组件能否调起
     *
     * @param bundleId  RN包id
     * @param compName  组件名
     * @param targetBundleVersion 目标
     * @return 成功与否
     */
    public boolean startRNComponent(String bundleId, String compName, Bundle targetBundleVersion) {
        // Each check below sets a distinct mLoadResult code before returning false, and the checks
        // run in order, so the code names the first one that failed.
        if (RNSearchBoxUtility.isLegacyDevice()) {
            mLoadResult = "Under_KitKat";
            if (DEBUG) {
                Log.i("BundleManager", bundleId + ", RN调起失败:系统版本小于4.4,使用RN形态失败");
            }
            return false;
        }
        // In single mode the switch status for both the component and the bundle is dispatched
        // before the switch check below reads it.
        if (RNSearchBoxUtility.isSingleModeSupported()) {
            JSONObject componentSwitchValue = new JSONObject();
            try {
                componentSwitchValue.put("rn_bundle_id", bundleId);
                componentSwitchValue.put("rn_component_name", compName);
                RNSwitchManager.getInstance().dispatchSwitchStatus(compName, componentSwitchValue.toString());
                RNSwitchManager.getInstance().dispatchSwitchStatus(bundleId, componentSwitchValue.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Fails only when both the component and the bundle switches say not to use RN.
        if (!RNSwitchManager.getInstance().shouldUseRn(compName) && !RNSwitchManager.getInstance().shouldUseRn(bundleId)) {
            mLoadResult = "SwitchFail";
            if (DEBUG) {
                Log.i("BundleManager", bundleId + ", RN调起失败:AB业务开关选择使用非RN形态");
            }
            return false;
        }

        BundleInfo bundleInfo = com.baidu.searchbox.reactnative.bundles.model.BundleManager.getInstance().getPackageInfo(bundleId);
        if (bundleInfo == null) {
            if (DEBUG) {
                Log.i("BundleManager", bundleId + ", RN调起失败:packageVersionInfo = null");
            }
            mLoadResult = "No_Target_Package_Info";
            return false;
        }
        // The component must be listed in the bundle's package info.
        if (!bundleInfo.componentNames.contains(compName)) {
            if (DEBUG) {
                Log.i("BundleManager", bundleId + ", RN调起失败:" + compName + "not exists");
            }
            mLoadResult = "No_Target_Component_Exist";
            return false;
        }

        String undatedBundleVersion = bundleInfo.version;

        // The version check runs only if the caller passed a non-empty "BUNDLE_VERSION" extra.
        // Example: installed "12" and target "15" fail because 12 < 15, while "15" against "15"
        // passes.
        if (targetBundleVersion != null) {
            String targetVersion = targetBundleVersion.getString("BUNDLE_VERSION");
            if (!TextUtils.isEmpty(targetVersion)) {
                try {
                    int unDatedVersion = Integer.valueOf(undatedBundleVersion);
                    int target = Integer.valueOf(targetVersion);
                    if (unDatedVersion < target) {
                        if (DEBUG) {
                            Log.i("BundleManager", bundleId + ", RN调起失败: current bundle version : " + undatedBundleVersion
                                    + " target bundle version : " + targetVersion);
                        }
                        mLoadResult = "Lower_Bundle_Version";
                        return false;
                    }
                } catch (Exception e) {
                    if (DEBUG) {
                        Log.i("BundleManager", bundleId + ", RN调起失败: current bundle version : " + undatedBundleVersion
                                + " target bundle version : " + targetVersion);
                    }
                    mLoadResult = "Lower_Bundle_Version";
                    return false;
                }
            }
        }
        // In single mode the instance manager checked is the base bundle's shared one, whatever
        // bundle is asked for.
        String instanceBundleId = RNSearchBoxUtility.isSingleModeSupported() ? "box.rnplugin.base" : bundleId;
        ReactInstanceManager reactInstanceManager = BundleManager.getInstance().getReactInstanceManager(instanceBundleId);
        if (reactInstanceManager == null) {
            if (DEBUG) {
                Log.i("BundleManager", bundleId + ", RN调起失败:reactInstanceManager = null");
            }
            mLoadResult = "Instance_Manager_Is_Null";
            return false;
        }
        ReactContext reactContext = reactInstanceManager.getCurrentReactContext();
        // A null current context means the instance has not finished starting or failed to start.
        if (reactContext == null) {
            if (DEBUG) {
                Log.i("BundleManager", bundleId + ", RN调起失败:reactInstanceManager初始化失败或初始化中");
            }
            mLoadResult = "Instance_Init_Fail";
            return false;
        }
        // In single mode the requested bundle's own entry must exist, have a config, and report
        // loaded after loadSubBundleEntry, which is called on every launch.
        if (RNSearchBoxUtility.isSingleModeSupported()) {
            ReactBundleManager.ReactBundleEntry bundleEntry = ReactBundleManager.peekInstance().getBundleEntry(bundleId);
            if (bundleEntry == null || bundleEntry.bundleConfig == null) {
                if (DEBUG) {
                    Log.d("BundleManager", bundleId + ", RN调起失败: 业务bundle加载失败, businessInfo获取失败");
                }
                mLoadResult = "Load_Sub_Bundle_Fail";
                return false;
            }
            ReactBundleManager.peekInstance().loadSubBundleEntry(bundleId, bundleEntry);
            if (!bundleEntry.loaded) {
                if (DEBUG) {
                    Log.i("BundleManager", bundleId + ", RN调起失败: 业务bundle加载失败, load fail");
                }
                mLoadResult = "Load_Sub_Bundle_Fail";
                return false;
            }
        }
        if (DEBUG) {
            Log.i("BundleManager", "bundleId:" + bundleId + ", compName:" + compName + " RN业务OK");
        }
        mLoadResult = "RN_Bundle_Load_Success";
        return true;
    }

    /**
     * Returns false when there is no package info.
     */
    public boolean isForceUpdate(String bundleId) {
        BundleInfo packageInfo = com.baidu.searchbox.reactnative.bundles.model.BundleManager.getInstance().getPackageInfo(bundleId);
        if (packageInfo != null) {
            // 1表示强制更新，非1即为不强制更新
            if (TextUtils.equals(packageInfo.updateType, "1")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the path through the model layer's readTtfInfo for this bundle and component.
     */
    public String getComponentPath(String bundleId, String componentName) {
        return com.baidu.searchbox.reactnative.bundles.model.BundleManager.getInstance().readTtfInfo(bundleId, componentName);
    }

    /**
     * Returns an empty string when the DB has no component id for the package; otherwise that id
     * is passed as the component name.
     */
    public String getComponentPathFromDb(String pkgName) {
        String componentPath = "";
        String componentId = RNDBControl.getInstance().getComponentId(pkgName);
        if (!TextUtils.isEmpty(componentId)) {
            componentPath = getComponentPath(pkgName, componentId);
        }
        return componentPath;
    }

    /**
     * Reads the bundle id, component name and optional AB switch component from the intent extras.
     * The switch component is saved before startRNComponent so the switch checks can use it. The
     * whole extras Bundle is passed on as the target version holder.
     */
    public boolean loadFromIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        String bundleId = intent.getStringExtra("rn_bundle_id");
        String compName = intent.getStringExtra("rn_component_name");
        String component = intent.getStringExtra("rn_ab_switch");
        if (!TextUtils.isEmpty(component)) {
            RNSwitchManager.getInstance().saveSwitchComponent(component);
        }
        boolean success = startRNComponent(bundleId, compName, intent.getExtras());
        // Must follow startRNComponent directly, since recordLoadResult copies whatever
        // mLoadResult holds at that moment.
        recordLoadResult(bundleId);
        RNSearchBoxUtility.reportBundleStatus(bundleId, mLoadResult, success);
        return success;
    }

    /**
     * Returns null for a bundle with no recorded result.
     */
    public String getLoadResult(String bundleId) {
        return mLoadResults.containsKey(bundleId)
                ? mLoadResults.get(bundleId) : null;
    }

    public void recordLoadResult(String bundleId) {
        // Empty or null ids are not recorded.
        if (!TextUtils.isEmpty(bundleId)) {
            mLoadResults.put(bundleId, mLoadResult);
        }
    }

    /**
     * RN bundle prepare
     */
    public void prepareBundles() {
        // Does nothing when the native runtime cannot be used. Otherwise, in order: presets are
        // installed and bundles verified, switch listeners are registered and the switch is
        // disabled, and only then are all bundles loaded on the UI thread and the bundle list
        // check requested.
        if (isRnRuntimeReady()) {
            PresetManager.getInstance().installPresets();
            com.baidu.searchbox.reactnative.bundles.model.BundleManager.getInstance().verifyBundles();
            RNSwitchManager.getInstance().registerDefaultListeners();
            RNSwitchManager.getInstance().setSwitchEnabled(false);
            Utility.runOnUiThread(new BundleSyncTask(this));
            new ListCheckTask().requestList();
        }
    }

    /**
     * False on legacy devices and when the so loader's stored status shows an earlier failure;
     * otherwise loads the JNI libraries, reporting a stats event with type RN_So_Load_Fail when
     * that fails.
     */
    private boolean isRnRuntimeReady() {
        boolean enabled = false;
        if (!RNSearchBoxUtility.isLegacyDevice()) {
            if (!RNSoLoader.getSoLoaderStatus()) {
                if (DEBUG) {
                    Log.i("BundleManager", "上一次soLoader的失败导致再次进框切换到NA");
                }
            } else if (!RNSoLoader.loadReactNativeJni()) {
                Map<String, String> result = new LinkedHashMap<String, String>();
                result.put("type", "RN_So_Load_Fail");
                UbcStatistics.onEvent("288", result);
                if (DEBUG) {
                    Log.i("BundleManager", "RN所依赖的so加载失败,采用降级方案");
                }
            } else {
                enabled = true;
            }
        }
        return enabled;
    }

}
