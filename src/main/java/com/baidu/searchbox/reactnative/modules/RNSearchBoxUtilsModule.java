/*
 * Exposes native helpers to React Native JavaScript under the module name RNSearchBoxUtils: device
 * and app info, network state, URL and cookie processing, sharing, feedback, font size, favorites,
 * video plugin setup and log upload. Many entry points parse a JSON string argument, call an app
 * or library helper, and report through positiveNotifyByPromise or negativeNotifyByPromise, both
 * inherited from RNSearchBoxAbsModule, passing an error code string and a message on failure.
 * Several calls finish later, from UI-thread runnables, share or install listeners, or an RxJava
 * io thread, so their promise is settled from there and not before the method returns. The
 * ReactApplicationContext in mContext supplies the current activity for work that needs a window.
 */
package com.baidu.searchbox.reactnative.modules;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.baidu.abtest.ExperimentInfo;
import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.browser.BrowserType;
import com.baidu.browser.lightapp.open.WebappAblityContainer;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.MainActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.abtest.ABTestManager;
import com.baidu.searchbox.common.util.ScreenUtils;
import com.baidu.searchbox.common.util.Md5Utils;
import com.baidu.searchbox.common.util.NetworkUtils;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.feed.util.FeedToast;
import com.baidu.searchbox.feedback.FeedbackPlugin;
import com.baidu.searchbox.launcher.UserSubscribeHandler;
import com.baidu.searchbox.lib.ShareUtils;
import com.baidu.searchbox.net.SearchCookieCallback;
import com.baidu.searchbox.plugin.api.InvokeListener;
import com.baidu.searchbox.plugins.kernels.webview.NightModeHelper;
import com.baidu.searchbox.plugins.utils.BitmapUtils;
import com.baidu.searchbox.reactnative.LoadingViewManager;
import com.baidu.searchbox.reactnative.ReactBundleManager;
import com.baidu.searchbox.reactnative.RNSearchBoxUtility;
import com.baidu.searchbox.reactnative.bundles.info.BundleInfo;
import com.baidu.searchbox.reactnative.bundles.model.BundleManager;
import com.baidu.searchbox.reactnative.modules.util.RNLogHelper;
import com.baidu.searchbox.reactnative.modules.util.RNPromiseMsgHelper;
import com.baidu.searchbox.reactnative.modules.util.RNSearchBoxFontHelper;
import com.baidu.searchbox.socialshare.ShareCallback;
import com.baidu.searchbox.socialshare.ShareInfo;
import com.baidu.searchbox.sync.business.favor.FavorUIOperator;
import com.baidu.searchbox.sync.business.favor.db.FavorDao;
import com.baidu.searchbox.sync.business.favor.model.FavorModel;
import com.baidu.searchbox.util.ClipboardHelper;
import com.baidu.searchbox.util.FontSizeHelper;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.Utility;
import com.baidu.searchbox.video.play.VideoPlayUtil;
import com.baidu.searchbox.video.plugin.PluginInstallHelper;
import com.baidu.ubc.UbcStatistics;
import com.facebook.react.RNRuntime;
import com.facebook.react.RNUploadManager;
import com.facebook.react.ReactBundleInfo;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * RN和native工具类API桥
 *
 */

public class RNSearchBoxUtilsModule extends RNSearchBoxAbsModule {

    /**
     * Tag for debug logging only; it holds the same text as the module name but is a separate
     * constant, so changing it does not rename the module.
     */
    private static final String TAG = "RNSearchBoxUtils";
    private static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;
    /**
     * Returned by getName, so this is the name JavaScript uses to reach the module; renaming it
     * breaks every JS caller.
     */
    private static final String RN_SEARCH_BOX_UTILS_MODULE_NAME = "RNSearchBoxUtils";
    private static final String EMIT_COLLECTION_KEY = "collectionStatusEvent";
    public static final String RN_SEARCH_BOX_DEFAULT_SP = "rn_search_box_sp";

    /**
     * Raw integers resolved by getNetworkStatus; JavaScript compares against these values, so they
     * must stay stable.
     */
    private static final int NETWORK_NONE_CODE = 0;
    private static final int NETWORK_MOBILE_STATUS_CODE = 1;
    private static final int NETWORK_WIFI_STATUS_CODE = 2;

    /**
     * Key and values for the statistics map sent by canRunVideoPlugin, recording whether a current
     * activity existed when the check began.
     */
    private static final String UBC_RN_VIDEO_INIT = "video_init";
    private static final String UBC_VIDEO_INIT_SUCCESS = "success";
    private static final String UBC_VIDEO_INIT_FAIL = "fail";

    private SharedPreferences mPreferences;

    /**
     * Bridge context assigned once in the constructor and used for current-activity lookups, font
     * size storage, resources and the clipboard.
     */
    ReactApplicationContext mContext;
    public RNSearchBoxUtilsModule(ReactApplicationContext context) {
        super(context);
        mContext = context;
    }

    @Override
    public void initialize() {
        super.initialize();
    }

    @Override
    public String getName() {
        return RN_SEARCH_BOX_UTILS_MODULE_NAME;
    }

    @ReactMethod
    public void getCuid(Promise promise){
        // Resolves with the uid held by the app-wide UrlProcessor instance; this method has no
        // rejection path.
        String cuid = UrlProcessor.getInstance(AppRuntime.getAppContext()).getUid();
        positiveNotifyByPromise(promise, cuid);
    }

    @ReactMethod
    public void getABSid(Promise promise){
        // Appends each experiment as expId_variantId followed by a dash, then drops the final
        // dash: experiments (12, 3) and (40, 1) build "12_3-40_1-" and resolve "12_3-40_1". A null
        // or empty list rejects instead, since there is nothing to join.
        List<ExperimentInfo> abList = ABTestManager.getInstance().getExpInfoList();
        if(abList != null && !abList.isEmpty()){
            StringBuilder absids = new StringBuilder();
            for(int i = 0; i < abList.size(); i++){
                ExperimentInfo abinfo = abList.get(i);
                absids.append(abinfo.getExpId()).append("_").append(abinfo.getVariantId()).append("-");
            }
            positiveNotifyByPromise(promise, absids.substring(0, absids.length() - 1));
        }else {
            negativeNotifyByPromise(promise, "101", " invalid params : no valid sid");
        }
    }

    @ReactMethod
    public void getNetworkStatus(Promise promise){
        // Mobile is checked before wifi, so when both report connected the result is 1; with
        // neither, 0 is resolved rather than an error.
        int network = NETWORK_NONE_CODE;
        if(NetworkUtils.isMobileNetworkConnected(AppRuntime.getAppContext())){
            network = NETWORK_MOBILE_STATUS_CODE;
        } else if (NetworkUtils.isWifiNetworkConnected(AppRuntime.getAppContext())) {
            network = NETWORK_WIFI_STATUS_CODE;
        }
        positiveNotifyByPromise(promise, network);
    }

    @ReactMethod
    public void attentionAction(String params, final Promise promise) {
        // Params come from the handler and are filled from three JSON keys with optString, so
        // absent keys become empty strings and only malformed JSON rejects.
        UserSubscribeHandler.SubscribeParams attentionParams =
                UserSubscribeHandler.getInstance(AppRuntime.getAppContext()).createParams();
        try{
            JSONObject jsonParams = new JSONObject(params);
            attentionParams.subId = jsonParams.optString("baiduId");
            attentionParams.action = jsonParams.optString("type");
            attentionParams.source = jsonParams.optString("source");
        }catch (JSONException e){
            if(DEBUG){
                e.printStackTrace();
            }
            negativeNotifyByPromise(promise, "201", RNPromiseMsgHelper.truncateExceptionTrace(e));
            return;
        }
        // The promise is settled inside the response callback with result.success turned into the
        // string "true" or "false", so JS receives a string, not a boolean.
        UserSubscribeHandler.getInstance(AppRuntime.getAppContext()).subscribe(attentionParams,
                new UserSubscribeHandler.ResponseCallback() {
                    @Override
                    public void onResponse(UserSubscribeHandler.SubscribeResult result) {
                        positiveNotifyByPromise(promise, String.valueOf(result.success));
                    }
                }
        );
    }

    @ReactMethod
    public void registerGraphicsFonts(String params, Promise promise){
        try{
            // A null font info resolves false without registering anything; any exception from
            // parsing or registering rejects with the truncated trace.
            RNSearchBoxFontHelper.RNSearchBoxFontInfo fontInfo = RNSearchBoxFontHelper.RNSearchBoxFontInfo.generateFontInfo(params);
            positiveNotifyByPromise(promise, fontInfo != null ? RNSearchBoxFontHelper.registRNFonts(fontInfo):false);
        }catch (Exception e){
            if(DEBUG){
                e.printStackTrace();
            }
            negativeNotifyByPromise(promise, "201", RNPromiseMsgHelper.truncateExceptionTrace(e));
        }
    }

    @ReactMethod
    public void closeRNView(String params, Promise promise) {
        try {
            String bundleId = new JSONObject(params).optString("bundleId");
            // In single mode the fixed base bundle id replaces whatever id JS passed.
            if (RNSearchBoxUtility.isSingleModeSupported()) {
                bundleId = "box.rnplugin.base";
            }

            // peekInstance can return null; with no manager there is no React instance to close,
            // so the app falls back to the home tab.
            ReactBundleManager manager = ReactBundleManager.peekInstance();
            if (manager == null) {
                goToHomePage();
            } else {
                final ReactBundleManager.ReactBundleEntry entry = manager.getBundleEntry(bundleId);
                if (entry.reactInstanceManager != null) {
                    // onBackPressed is posted to the UI thread, where the entry's React instance
                    // manager handles the back press.
                    Utility.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            entry.reactInstanceManager.onBackPressed();
                        }
                    });
                } else {
                    goToHomePage();
                }
            }
        } catch (Exception e) {
            if (DEBUG) {
                e.printStackTrace();
            }
            negativeNotifyByPromise(promise, "201", RNPromiseMsgHelper.truncateExceptionTrace(e));
        }
    }

    private void goToHomePage() {
        // Opens the HomeTab tab with the app context; used whenever no React instance is available
        // to take the back press.
        MainActivity.launchHomeTabWithAnim(AppRuntime.getAppContext(), "HomeTab");
    }

    @ReactMethod
    public void getPlatformInfo(Promise promise){
        try {
            Context context = AppRuntime.getAppContext();
            // Collects app and device facts into one object; the screen size sits under the nested
            // key dispalyPixel with width and height, so JS must read that exact spelling, and
            // rnVersion is a fixed string, not read from the runtime.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("searchboxVersion", getVersionName());
            jsonObject.put("rnVersion", "0.35.0.0");
            jsonObject.put("os", "android");
            jsonObject.put("osVersion", UrlProcessor.getInstance(context).getOSVersion());
            jsonObject.put("phoneModel", UrlProcessor.getInstance(context).getModel());
            jsonObject.put("dpi", ScreenUtils.getDensityDpi(context));
            JSONObject resolution = new JSONObject();
            resolution.put("width", ScreenUtils.getDisplayWidth(context));
            resolution.put("height", ScreenUtils.getDisplayHeight(context));
            jsonObject.put("dispalyPixel", resolution);
            jsonObject.put("apiLevel", Build.VERSION.SDK_INT);
            jsonObject.put("manufacturer", Build.MANUFACTURER);
            positiveNotifyByPromise(promise, jsonObject);
        } catch (Exception e){
            if(DEBUG){
                e.printStackTrace();
            }
            negativeNotifyByPromise(promise, "201", RNPromiseMsgHelper.truncateExceptionTrace(e));
        }
    }

    private String getVersionName(){
        // Falls back to "0.8" when the package lookup throws NameNotFoundException, so a lookup
        // failure still yields a version for getPlatformInfo.
        String version = "0.8";
        try{
            Context context = AppRuntime.getAppContext();
            PackageInfo pi =
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pi.versionName;
        }catch (PackageManager.NameNotFoundException e){
            if(DEBUG){
                e.printStackTrace();
            }
        }
        return version;
    }

    @ReactMethod
    public void addCommonParams(String params, Promise promise){
        try {
            JSONObject param = new JSONObject(params);
            // getString throws when url is absent, which lands in the catch and rejects with 201,
            // while a present but empty url rejects with 101; addHost defaults to false and allMbd
            // to true.
            String url = param.getString("url");
            boolean addHost = param.optBoolean("addHost", false);
            boolean allMbd = param.optBoolean("allMbd", true);
            if (TextUtils.isEmpty(url)){
                negativeNotifyByPromise(promise, "101", "url is empty.");
            } else {
                // The URL is processed first, then optionally given a host, and the cookie is
                // looked up for that final URL, so the returned cookie matches the returned url.
                url = UrlProcessor.getInstance(AppRuntime.getAppContext()).processUrl(url);
                if (addHost) {
                    url = SearchBoxConfig.buildUrl(allMbd, url);
                }
                JSONObject jsonObject =new JSONObject();
                SearchCookieCallback network = new SearchCookieCallback(true, true);
                String cookie = network.getCookie(url);
                jsonObject.put("url", url);
                jsonObject.put("cookie", cookie);
                positiveNotifyByPromise(promise, jsonObject);
            }
        } catch (Exception e){
            if(DEBUG){
                e.printStackTrace();
            }
            negativeNotifyByPromise(promise, "201", RNPromiseMsgHelper.truncateExceptionTrace(e));
        }
    }

    @ReactMethod
    public void feedback(String params, Promise promise){
        try {
            JSONObject param = new JSONObject(params);
            // source must be present and non-empty to go on, but it is not passed along;
            // openFeedback receives the constant "0" as its first argument.
            String source = param.getString("source");
            if (TextUtils.isEmpty(source)){
                negativeNotifyByPromise(promise, "101", "source is empty.");
                return;
            }
            // Each of activity, window, content view and bitmap may be missing; any gap leaves
            // imgPath null and feedback still opens, just without a screenshot.
            String imgPath = null;
            if(getCurrentActivity() != null) {
                Window window = getCurrentActivity().getWindow();
                if(window != null){
                    View decorView = window.findViewById(android.R.id.content);
                    if(decorView != null){
                        Bitmap bitmap = Utility.captureViewSnapshot(decorView);
                        if (bitmap != null) {
                            // The snapshot is compressed with a bound of 128 * 1024 = 131072
                            // bytes, and the returned path goes to the feedback screen.
                            imgPath = BitmapUtils.compress(bitmap, 128 * 1024L);
                        }
                    }
                }
            }
            FeedbackPlugin.openFeedback("0", imgPath);
            // Resolves true once the feedback screen is requested, whether or not a screenshot was
            // attached.
            positiveNotifyByPromise(promise, true);
        } catch (JSONException e){
            if(DEBUG){
                e.printStackTrace();
            }
            negativeNotifyByPromise(promise, "201", RNPromiseMsgHelper.truncateExceptionTrace(e));
        }
    }

    @ReactMethod
    public void callShare(String options, boolean mShowCoolPanel, boolean mDisableLightapp, final Promise promise) {
        // Empty options reject before any parsing.
        if (TextUtils.isEmpty(options)) {
            negativeNotifyByPromise(promise, "101", "options is null.");
            return;
        }

        try {
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.parseJson(options);

            // Prefixes the source with rn_: "feed" becomes "rn_feed", and a missing source becomes
            // "rn_none".
            if(TextUtils.isEmpty(shareInfo.getSource())){
                shareInfo.setSource("rn_none");
            }else{
                shareInfo.setSource("rn_"+shareInfo.getSource());
            }

            // Both outcomes resolve the promise, with true or false, so a failed share reaches JS
            // as a resolved false, not a rejection.
            WebappAblityContainer.ShareResultListener shareCallback = new WebappAblityContainer.ShareResultListener() {
                @Override
                public void onShareSucc() {
                    positiveNotifyByPromise(promise, true);
                }

                @Override
                public void onShareFail() {
                    positiveNotifyByPromise(promise, false);
                }
            };

            // shareSync needs a live activity, whose content view it receives; without one the
            // call rejects with 301.
            Activity activity = mContext.getCurrentActivity();
            if(activity != null) {
                ShareUtils.shareSync(activity, activity.getWindow().findViewById(android.R.id.content), mDisableLightapp, shareCallback, shareInfo, mShowCoolPanel, false);
            }else{
                negativeNotifyByPromise(promise, "301", "client error.");
            }
        } catch (Exception e) {
            if (DEBUG) {
                e.printStackTrace();
            }
            negativeNotifyByPromise(promise, "201", RNPromiseMsgHelper.truncateExceptionTrace(e));
        }
    }

    @ReactMethod
    public void canRunVideoPlugin(final Promise promise) {
        // The whole check runs on the UI thread, where the current activity is read and any
        // install flow is started.
        Utility.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Activity currentActivity = mContext.getCurrentActivity();
                // Statistics event 288 is sent on both branches, with video_init set to fail when
                // there is no activity and success otherwise.
                HashMap<String, String> valueMap = new HashMap<String, String>(1);
                if (currentActivity == null) {
                    negativeNotifyByPromise(promise, "301", " current activity is null.");
                    valueMap.put(UBC_RN_VIDEO_INIT, UBC_VIDEO_INIT_FAIL);
                    UbcStatistics.onEvent("288", valueMap);
                    return;
                } else {
                    valueMap.put(UBC_RN_VIDEO_INIT, UBC_VIDEO_INIT_SUCCESS);
                    UbcStatistics.onEvent("288", valueMap);
                }
                PluginInstallHelper helper = new PluginInstallHelper();
                // A missing plugin is installed and then loaded asynchronously, and only a ready
                // plugin resolves true; cancelled dialogs, no network and load failure all resolve
                // false rather than reject. A plugin already present resolves true at once without
                // loading.
                if (helper.isPluginMissing(currentActivity)) {
                    helper.install(currentActivity, new PluginInstallHelper.InstallResultListener() {
                        @Override
                        public void onInstallPluginSuccess() {
                            VideoPlayUtil.loadPluginAsync(currentActivity, new VideoPlayUtil.PluginLoadCallback() {
                                @Override
                                public void onPluginReady() {
                                    positiveNotifyByPromise(promise, true);
                                }

                                @Override
                                public void onPluginLoadFailed() {
                                    positiveNotifyByPromise(promise, false);
                                }
                            });
                        }

                        @Override
                        public void onInstallDialogCancelled() {
                            positiveNotifyByPromise(promise, false);
                        }

                        public void onInstallDialogNoNetwork() {
                            positiveNotifyByPromise(promise, false);
                        }

                        @Override
                        public void onDataDialogCancelled() {
                            positiveNotifyByPromise(promise, false);
                        }
                    });
                } else {
                    positiveNotifyByPromise(promise, true);
                }
            }
        });
    }

    @ReactMethod
    public void hideLoadingView(int rootViewTag) {
        // Hides the loading view for the given root view tag; nothing is returned to JS.
        LoadingViewManager.getInstance().hideLoadingView(rootViewTag);
    }

    @ReactMethod
    public void log(String logMsg) {
        // Only buffers the message; saveToFile is the call that converts that cache and uploads
        // it.
        RNLogHelper.getInstance().writeLogToBuffer(logMsg);
    }

    @ReactMethod
    public void saveToFile() {
        RNLogHelper.getInstance().convertCacheAndUploadLogFile();
    }

    @ReactMethod
    public void getFontSize(Promise promise) {
        int fontsize;
        try {
            // JS sees the stored size plus one and modifyFontSize subtracts one, so the two stay
            // inverse: a stored 2 is reported as 3, and setting 3 from JS stores 2. Changing
            // either offset alone breaks that round trip.
            fontsize = FontSizeHelper.getFontSize(mContext) + 1;
            JSONObject json = new JSONObject();
            json.put("fontsize", fontsize);
            positiveNotifyByPromise(promise, json);
        } catch (JSONException e) {
            e.printStackTrace();
            negativeNotifyByPromise(promise, "201", "getCurrentFontSize fail");
        }
    }

    @ReactMethod
    public void modifyFontSize(int fontsize, Promise promise) {
        if (mContext != null) {
            // The value from JS is not range-checked here before the offset is removed and it is
            // stored.
            FontSizeHelper.setFontSize(mContext, fontsize - 1);
            positiveNotifyByPromise(promise, true);
        } else {
            if (DEBUG) {
                Log.d(TAG, "modifyFontSize fail: context is null");
            }
            negativeNotifyByPromise(promise, "501", "context is null");
        }
    }

    @ReactMethod
    public void processCopyUrl(String url, Promise promise) {
        // Both a context and a current activity are required, since the dialog in the callback is
        // built on the current activity; otherwise this rejects with 501.
        if (mContext != null && mContext.getCurrentActivity() != null) {
            if (TextUtils.isEmpty(url)) {
                if (DEBUG) {
                    Log.d(TAG, "processCopyUrl fail: url is empty");
                }
                negativeNotifyByPromise(promise, "101", "url is empty");
            } else {
                // The short URL is produced asynchronously; the callback copies it to the
                // clipboard and shows the dialog with the light theme unless night mode is on.
                ShareUtils.createBrowserShortUrl(mContext, url, null, BrowserType.LIGHT, "light_common", new ShareCallback() {

                    @Override
                    public void onComplete(String url) {
                        ClipboardHelper.getInstance(mContext).setText(url);
                        boolean isNightMode = NightModeHelper.isNightMode(mContext);
                        new AlertDialogView.AlertDialogBuilder(
                                mContext.getCurrentActivity()).setTitle(
                                R.string.copy_dialog_title).setMessageHeight(
                                R.dimen.copy_url_dialog_message_height).setMessage(
                                mContext.getResources().getString(R.string.copy_dialog_message_result) + "\n" + url).setPositiveButton(
                                R.string.copy_dialog_ok, null).show(
                                !isNightMode);
                    }
                });
                // Resolves true as soon as the short URL request starts, before the URL arrives or
                // the dialog shows.
                positiveNotifyByPromise(promise, true);
            }
        } else {
            if (DEBUG) {
                Log.d(TAG, "processCopyUrl fail: context is null");
            }
            negativeNotifyByPromise(promise, "501", "context is null");
        }
    }

    @ReactMethod
    public void getCollectionStatus(String favorData, Promise promise) {
        try {
            if (!TextUtils.isEmpty(favorData)) {
                if (DEBUG) {
                    Log.d(TAG, "utils module json favor = " + favorData);
                }
                JSONObject favorJsonObj = new JSONObject(favorData);
                // The lookup key is ukey, else url, else linkUrl: {"linkUrl":"a"} looks up "a",
                // while {"url":"b","ukey":"k"} looks up "k".
                String url = favorJsonObj.optString("url", "");
                if (TextUtils.isEmpty(url)) {
                    url = favorJsonObj.optString("linkUrl", "");
                }
                String ukey = favorJsonObj.optString("ukey", "");
                ukey = TextUtils.isEmpty(ukey) ? url : ukey;
                boolean isCollected = FavorDao.isFavored(ukey);
                positiveNotifyByPromise(promise, isCollected);
            } else {
                // Empty input rejects with 101; malformed JSON goes to the catch and rejects with
                // 201.
                negativeNotifyByPromise(promise, "101", "favorData is empty");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            negativeNotifyByPromise(promise, "201", "getCollectionStatus fail");
        }
    }

    @ReactMethod
    public void doUrlCollection(String favorData, final Promise promise) {

        // A null context rejects with 501 and empty input with 101, before any parsing.
        if (mContext == null) {
            negativeNotifyByPromise(promise, "501", "context is null");
            return;
        }

        if (TextUtils.isEmpty(favorData)) {
            negativeNotifyByPromise(promise, "101", "favorData is empty");
        } else {
            try {
                JSONObject favorJsonObj = new JSONObject(favorData);
                if (favorJsonObj != null) {
                    final FavorModel model = FavorModel.fromJsonObject(favorJsonObj);
                    // A model that cannot be built or that points at a file URL is refused with a
                    // save-failed toast and a 101 rejection.
                    if (model == null || model.isFileUrl()) {
                        Utility.showSingleToast(mContext, mContext.getString(R.string.feed_save_fail));
                        if (DEBUG) {
                            Log.e(TAG, "doUrlCollection: favor is null");
                        }
                        negativeNotifyByPromise(promise, "101", "invalid favorData");
                        return;
                    }
                    // The save runs on RxJava's io scheduler, so the method returns before saving
                    // and the promise is resolved from a background thread with the boolean
                    // saveFavor returns.
                    Observable.create(new Observable.OnSubscribe<Object>() {
                        @Override
                        public void call(final Subscriber<? super Object> subscriber) {
                            boolean saved = FavorUIOperator.saveFavor(model);
                            positiveNotifyByPromise(promise, saved);
                        }
                    }).subscribeOn(Schedulers.io()).subscribe();
                } else {
                    negativeNotifyByPromise(promise, "101", "favorData convert to JSONObject fail");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                negativeNotifyByPromise(promise, "201", RNPromiseMsgHelper.truncateExceptionTrace(e));
            }
        }
    }

    @ReactMethod
    public void uploadJSConsoleData(String jsExceptionInfo, Promise promise) {
        try {
            JSONObject jsonParams = new JSONObject(jsExceptionInfo);
            String bundleId = jsonParams.optString("bundleId");
            String componentName = jsonParams.optString("componentName");
            // A missing bundle info or a failed conversion rejects with 101; only malformed JSON
            // reaches the 201 path.
            BundleInfo bundleInfo = BundleManager.getInstance().getPackageInfo(bundleId);
            if (bundleInfo != null) {
                ReactBundleInfo reactBundleInfo = BundleInfo.toReactBundleInfo(bundleInfo);
                if (reactBundleInfo != null) {
                    JSONObject jsoObj = convertBundleInfoToJSONObject(reactBundleInfo);
                    // The upload record is the bundle JSON plus compName taken from the JS
                    // payload.
                    jsoObj.put("compName", componentName);
                    RNUploadManager.getInstance().uploadRNLogFile(jsoObj, true);
                    positiveNotifyByPromise(promise, true);
                } else {
                    negativeNotifyByPromise(promise, "101", "invalid param");
                }
            } else {
                negativeNotifyByPromise(promise, "101", "invalid param");
            }
        } catch (JSONException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
            negativeNotifyByPromise(promise, "201", RNPromiseMsgHelper.truncateExceptionTrace(e));
        }
    }

    /**
     * id is the MD5 of the current millisecond time followed by the cuid, so time T and cuid C
     * hash the string TC, and timeStamp holds the same T. Bundle fields are added only for a
     * non-null info. Any exception is swallowed and the partly filled object is returned, so the
     * upload still proceeds with whatever fields were set.
     */
    private JSONObject convertBundleInfoToJSONObject(ReactBundleInfo info) {
        JSONObject json = new JSONObject();
        try {
            String cuid = RNRuntime.getRNContext().getPhoneCUID();
            String crtTime = String.valueOf(System.currentTimeMillis());
            String idTmp = crtTime + cuid;
            json.put("id", Md5Utils.toMd5(idTmp.getBytes(), false));
            json.put("cuid", cuid);
            json.put("timeStamp", crtTime);
            if (info != null) {
                json.put("bundleId", info.bundleId);
                json.put("version", info.version);
                json.put("bundleMd5", info.bundleFileMd5);
                json.put("rnVersion", info.rnMinVer);
            }
            json.put("phoneInfo", getPhoneInfo());
            json.put("exType", "RCTConsoleLogOnly");
        } catch (Exception e) {
            if (DEBUG) {
                Log.d(TAG, "convertToJSONObject fail");
            }
        }
        return json;
    }

    /**
     * Static because it reads only Build and the RN runtime context; like its caller it returns a
     * partial object if a put or a runtime call throws.
     */
    private static JSONObject getPhoneInfo() {
        JSONObject phoneInfo = new JSONObject();
        try {
            phoneInfo.put("platform", "11");
            phoneInfo.put("osVersion", Build.VERSION.RELEASE);
            phoneInfo.put("phoneModel", Build.MODEL);
            phoneInfo.put("manufacturer", Build.MANUFACTURER);
            phoneInfo.put("appVersion", RNRuntime.getRNContext().getClientVersion());
            phoneInfo.put("appTn", RNRuntime.getRNContext().getAppTn());
            phoneInfo.put("versionCode", RNRuntime.getRNContext().getVersionCode());
        } catch (Exception e) {
            if (DEBUG) {
                Log.d(TAG, "getPhoneInfo fail");
            }
        }
        return phoneInfo;
    }

    @ReactMethod
    public void feedbackReport(String js, Promise promise) {
        // Empty input rejects before parsing, and malformed JSON also rejects with 101, unlike
        // most methods here, which use 201 for parse errors.
        if (TextUtils.isEmpty(js)) {
            //invalid input
            negativeNotifyByPromise(promise, "101", "invalid param");
            return;
        }
        try {
            JSONObject params = new JSONObject(js);
            // All four keys are read with optString, so absent ones are passed on as empty
            // strings.
            String from = params.optString("from");
            String type = params.optString("type");
            String messageId = params.optString("nid");
            String tplId = params.optString("tplid");
            String tn = "";
            InvokeListener listener = new InvokeListener() {

                @Override
                public String onExecute(String params) {
                    JSONObject result;
                    try {
                        result = new JSONObject(params);
                        String res = result.optString("result");
                        if (res.equals("success")) {
                            FeedToast.showToast(R.string.page_report_tips,
                                    Toast.LENGTH_SHORT);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return params;
                }

            };
            FeedbackPlugin.openFeedbackReport(from, type, messageId, tplId, tn, listener);
        } catch (JSONException e) {
            negativeNotifyByPromise(promise, "101", "invalid param");
        }
    }
}
