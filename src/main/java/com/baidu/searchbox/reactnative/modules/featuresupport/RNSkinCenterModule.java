/*
 * Bridges skin (theme) actions to React Native JavaScript: a confirm dialog, resetting to the
 * classic theme, reading the skin center URL and applied skin id, and applying a skin. Applying
 * parses a JSON skin description into a ThemeDataEntity, then runs a two-step TaskManager. A
 * worker-thread step fetches and unzips the package and hands a boolean to a UI-thread step, which
 * applies the theme, stores the applied id in shared preferences and resolves the promise. Task
 * managers are registered per theme version in ApplySkinTaskManager, so a version already in
 * progress is not started again. Replies reach JavaScript as a map keyed "result", and
 * initialize() must run before a skin is applied.
 */
package com.baidu.searchbox.reactnative.modules.featuresupport;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.android.common.logging.Log;
import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.searchbox.MainActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.theme.ThemeDataEntity;
import com.baidu.searchbox.theme.ThemeDataManager;
import com.baidu.searchbox.theme.skin.SkinCenterNewActivity;
import com.baidu.searchbox.theme.skin.utils.ApplySkinTaskManager;
import com.baidu.searchbox.theme.skin.utils.SkinDataItem;
import com.baidu.searchbox.theme.skin.utils.SkinDataParser;
import com.baidu.searchbox.theme.storage.ThemeUtils;
import com.baidu.searchbox.theme.upgrade.ThemeUpgradeManager;
import com.baidu.searchbox.util.task.Task;
import com.baidu.searchbox.util.task.TaskManager;
import com.baidu.searchbox.util.task.TaskResult;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RNSkinCenterModule extends ReactContextBaseJavaModule {
    private static final String TAG = "RNSkinCenterModule";
    static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    /**
     * Null until initialize() runs; the UI step of a successful skin apply writes
     * "pref_applied_skin_id" here.
     */
    SharedPreferences mPreferences;

    public RNSkinCenterModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public void initialize() {
        super.initialize();
        // Opens the private preferences file "rn_search_box_sp", which is shared by everything in
        // the app that opens the same name.
        mPreferences = getReactApplicationContext().getSharedPreferences("rn_search_box_sp", Context.MODE_PRIVATE);
    }

    @Override
    public String getName() {
        // JavaScript looks the module up by this string, so renaming TAG changes the name the JS
        // side must use.
        return TAG;
    }

    @ReactMethod
    public void showDialog(String title, String posStr, String negStr, final Promise promise) {
        // One map is shared by both listeners; the positive button resolves with result true and
        // the negative button resolves with false.
        final WritableMap map = Arguments.createMap();
        // The current activity is used as the dialog's context, since the dialog needs an activity
        // window to show in.
        AlertDialogView.AlertDialogBuilder builder = new AlertDialogView.AlertDialogBuilder(getCurrentActivity());
        builder.setTitle(title)
                .setPositiveButton(posStr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        map.putBoolean("result", true);
                        promise.resolve(map);
                    }
                })
                .setNegativeButton(negStr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        map.putBoolean("result", false);
                        promise.resolve(map);
                    }
                })
                .setCancelable(true)
                .show();
    }

    @ReactMethod
    public void resetThemeToClassic(Promise promise) {
        // Classic mode is reset before the upgrade manager's current theme data is cleared; this
        // method always replies with result true.
        ThemeDataManager.getInstance().resetClassicMode();
        ThemeUpgradeManager.clearCurrentThemeData();
        StatisticsHelper.addEvent(SearchBoxApp.getAppContext(), "018001");
        WritableMap map = Arguments.createMap();
        map.putBoolean("result", true);
        promise.resolve(map);
    }

    @ReactMethod
    public void getSkinCenterUrl(Promise promise) {
        // The operate URL from SearchBoxConfig is returned to JavaScript as the skin center URL
        // under "result".
        String skinCenterUrl = SearchBoxConfig.getOperateUrl();
        WritableMap map = Arguments.createMap();
        map.putString("result", skinCenterUrl);
        promise.resolve(map);
    }

    @ReactMethod
    public void applyTargetTheme(String params, final String from, final Promise promise) {
        // Empty or null params resolve with the string "data is null" instead of a boolean, so
        // JavaScript has to check the type of "result".
        if (TextUtils.isEmpty(params)) {
            WritableMap map = Arguments.createMap();
            map.putString("result", "data is null");
            promise.resolve(map);
            return;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject == null) {
            return;
        }
        // The parsed item's id goes to the statistics event, and the converted entity's version is
        // the key for all task-manager bookkeeping below.
        final SkinDataItem skinDataItem = SkinDataParser.parseSkinDataItem(jsonObject);
        StatisticsHelper.addEventWithValue(SearchBoxApp.getAppContext(), "018004", skinDataItem.getId());
        final ThemeDataEntity dataEntity = SkinDataParser.convertToThemeItem(skinDataItem);
        TaskManager existed = ApplySkinTaskManager.getInstance().getTaskManager(dataEntity.getVersion());
        // A new run starts only when no manager is registered for this version or the registered
        // one has finished; a call for a version still in progress does nothing more.
        if (existed == null || existed.isFinished()) {
            ApplySkinTaskManager.getInstance().removeTaskManager(dataEntity.getVersion());
            final TaskManager taskManager = generateTaskManager(dataEntity, from, promise);
            // The manager is registered before execute() so that a later call for the same version
            // finds it and does not start a second run.
            ApplySkinTaskManager.getInstance().putTaskManager(dataEntity.getVersion(), taskManager);
            taskManager.execute();
        }
    }

    /**
     * Builds the manager without running it: the work-thread step stores its download result and
     * the UI-thread step reads it from the TaskResult. One map is shared by every reply path.
     */
    private TaskManager generateTaskManager(final ThemeDataEntity dataEntity, final String from, final Promise promise) {
        TaskManager taskManager = new TaskManager();
        final WritableMap map = Arguments.createMap();
        taskManager.addTask(new Task(Task.RunningStatus.WORK_THREAD) {
            @Override
            public TaskResult onExecute(TaskResult taskResult) {
                // Runs on the work thread because fetching and unzipping can block.
                final boolean downloaded = obtainSkinDataTask(dataEntity);
                taskResult.setResults(new Object[]{downloaded});
                if (DEBUG) {
                    Log.d(TAG, "download zip result=" + downloaded);
                }
                return taskResult;
            }
        }).addTask(new Task(Task.RunningStatus.UI_THREAD) {
            @Override
            public TaskResult onExecute(TaskResult taskResult) {
                Object[] obj = taskResult.getResults();
                // If the first step left no results, no key is set and the promise resolves below
                // with an empty map.
                if (obj != null && obj.length > 0) {
                    boolean downloadRes = (boolean) obj[0];
                    // The pending skin name is the skin last chosen in SkinCenterNewActivity; if
                    // another skin was chosen while this one downloaded, the package is kept but
                    // not applied and the reply is false.
                    String skinId = SkinCenterNewActivity.getPendingSkinName();
                    if (downloadRes) {
                        if (TextUtils.equals(skinId, dataEntity.getVersion())) {
                            boolean res = applyThemeTask(dataEntity);
                            if (DEBUG) {
                                Log.d(TAG, "apply skin result= " + res);
                            }
                            if (res) { // 更新成功
                                // Extra data is version and source joined by a bar, e.g. version
                                // "v2" from "list" gives "v2|list".
                                StatisticsHelper.addEventWithExtra(SearchBoxApp.getAppContext(), "018005",
                                        dataEntity.getVersion() + "|" + from);
                                // Clearing the pending name keeps a later, stale completion from
                                // matching and applying again.
                                SkinCenterNewActivity.setPendingSkinName("");
                                // commit() writes synchronously on the UI thread, so the id is
                                // stored before the promise resolves.
                                mPreferences.edit().putString("pref_applied_skin_id", skinId).commit();
                                ThemeUpgradeManager.clearCurrentThemeData();
                                map.putBoolean("result", true);
                                promise.resolve(map);
                                // Removing this version's manager lets the next request for the
                                // same skin start a fresh run.
                                ApplySkinTaskManager.getInstance().removeTaskManager(dataEntity.getVersion());

                                MainActivity.launchHomeTabWithAnim(SearchBoxApp.getAppContext(), "HomeTab");
                                // The success path resolves, opens the home tab and returns here,
                                // skipping the shared resolve below.
                                return null;
                            } else {
                                // A failed apply clears the pending name and falls through to the
                                // shared reply with false.
                                SkinCenterNewActivity.setPendingSkinName("");
                                map.putBoolean("result", false);
                            }
                        } else {
                            map.putBoolean("result", false);
                            if (DEBUG) {
                                Log.i(TAG, "version didn't match");
                            }
                        }
                    } else { // 下载失败
                        map.putBoolean("result", false);
                        if (DEBUG) {
                            Log.i(TAG, "download skin resource failed");
                        }
                        // The pending name is cleared only when it still names this version, so a
                        // newer selection made during the download is kept.
                        if (TextUtils.equals(skinId, dataEntity.getVersion())) {
                            SkinCenterNewActivity.setPendingSkinName("");
                        }
                        Toast.makeText(SearchBoxApp.getAppContext(),
                                SearchBoxApp.getAppContext().getText(R.string.skin_center_set_skin_failed), Toast.LENGTH_SHORT).show();
                    }
                }
                // Shared exit for every path except a successful apply: reply, then unregister
                // this version's manager.
                promise.resolve(map);
                ApplySkinTaskManager.getInstance().removeTaskManager(dataEntity.getVersion());
                return null;
            }
        });
        return taskManager;
    }

    final boolean obtainSkinDataTask(ThemeDataEntity themeDataEntity) {
        boolean result = false;
        if (themeDataEntity.getPacketName().startsWith("assets://")) {
            String assetPath = themeDataEntity.getPacketName().substring("assets://".length());
            result = ThemeDataManager.getInstance().copyFromAssetsAndUnzip(themeDataEntity.getThemeKey(),
                    assetPath, themeDataEntity.getChecksum());
        } else {
            result = ThemeDataManager.getInstance().downloadAndUnzip(themeDataEntity.getThemeKey(),
                    themeDataEntity.getPacketName(), themeDataEntity.getChecksum());
        }
        return result;
    }

    /**
     * Applies the theme synchronously on the calling thread, which here is the UI step, and
     * returns whether it succeeded.
     */
    final boolean applyThemeTask(ThemeDataEntity themeDataEntity) {
        if (themeDataEntity.getPacketName().startsWith("assets://")) {
            return ThemeDataManager.getInstance().applyThemeSync(themeDataEntity);
        }
        return ThemeDataManager.getInstance().applyThemeSync(themeDataEntity);
    }

    @ReactMethod
    public void goToHomePage() {
        // Takes no promise, so JavaScript gets no confirmation that the home tab opened.
        MainActivity.launchHomeTabWithAnim(SearchBoxApp.getAppContext(), "HomeTab");
    }

    @ReactMethod
    public void getApplySkinId(Promise promise) {
        WritableMap map = Arguments.createMap();
        String version = ThemeUtils.getNewCurrentThemeVersion();
        String skinId = "";
        // Only versions that begin with "skinCenter" yield an id through extractSuffix; a null,
        // empty or other version replies with "".
        if (!TextUtils.isEmpty(version) && version.startsWith("skinCenter")) {
            skinId = ThemeDataEntity.extractSuffix(version);
        }
        map.putString("result", skinId);
        promise.resolve(map);
    }

}
