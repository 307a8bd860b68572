/*
 * Bridges a light app's JavaScript API calls to native features: location, QR scanning, login,
 * wallet payment, sharing, keyboard tracking and permission-gated media. Most overrides first
 * record the action and its arguments through CommonLogBuilder with mLogContext. They then either
 * delegate to the superclass or build a BdLightappKernelJsCallback and answer it at once or
 * through a native manager. Results that arrive later are handled through mJsCallbacksApp. The
 * callback is parked under an int key (0, 6, 13 or 15), and handleResult or onKeyboardPosChange
 * looks it up by that key. handleResult also removes it. Location requests share one lazily
 * created LocationManager, which releaseObj stops.
 */
package com.baidu.browser.lightapp.open;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.Toast;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.android.app.account.UserxHelper;
import com.baidu.android.app.account.c.LoginIntent;
import com.baidu.android.common.logging.Log;
import com.baidu.android.common.util.APIUtils;
import com.baidu.browser.BrowserType;
import com.baidu.browser.lightapp.LightAppBarcodeActivity;
import com.baidu.browser.lightapp.zhida.LightAppConfig;
import com.baidu.browser.sailor.lightapp.BdLightappKernelClient;
import com.baidu.browser.sailor.lightapp.BdLightappKernelJsCallback;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.NoProGuard;
import com.baidu.searchbox.R;
import com.baidu.searchbox.browser.CloseWindowListener;
import com.baidu.searchbox.common.log.CommonLogBuilder;
import com.baidu.searchbox.imsdk.ImSdkManager;
import com.baidu.searchbox.lib.LocationManager;
import com.baidu.searchbox.lib.XSearchUtils;
import com.baidu.searchbox.net.NetConfigStore;
import com.baidu.searchbox.plugins.helper.ImPluginHelper;
import com.baidu.searchbox.plugins.kernels.webview.WebkitKernelPlugin;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.util.Utility;
import com.baidu.searchbox.util.location.LocationPermissionManager;
import com.baidu.searchbox.wallet.WalletManager;
import com.baidu.webkit.sdk.BWebKitFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebappAblityContainer extends BdLightappKernelClient implements NoProGuard {

    private static final String TAG = "WebappAblityContainer";
    
    /**
     * Because the flag is ANDed with true, it equals LightAppConfig.DEBUG, and it only gates Log
     * output.
     */
    static final boolean DEBUG = LightAppConfig.DEBUG & true;

    /**
     * Intent extra name under which startQRcode passes the callback key (6) to the barcode
     * activity, next to the callback it stored under that key.
     */
    private static final String JSACTION_KEY = "jsaction_key";

    public static final String JSONOBJECT_VALUE = "config";

    /**
     * closeWindow schedules CloseWindowRunnable only while this is non-null.
     */
    CloseWindowListener mCloseWindowListener;

    BrowserType mBrowserType = BrowserType.MAIN;

    /**
     * Written by setFocusable and returned by isForeground. In this class it is read only for the
     * debug log in onKeyboardPosChange.
     */
    private boolean mfocusable = false;

    /**
     * Stays null until setAppId is called. getAppId returns it, and it is used in the
     * getPaivateDir path and in the voice recognition parameters.
     */
    String mAppId;

    /**
     * Created on first use by handleGetCurrentPosition or startListenLocation and shared by both.
     * stopListenLocation and releaseObj check it for null because neither may have run.
     */
    LocationManager mLocationManager;

    /**
     * Holds the latest LocationCallback. Each new location request replaces it, so only the most
     * recent JS callback pair is kept here.
     */
    LocationManager.LocationListener mLocationListener;

    /**
     * Path relative to the external storage root, used by getPaivateDir.
     */
    private final String EXTERNAL_STORAGE_DIRECTORY = "/baidu/SearchBox/LightApp";

    /**
     * Null until setReuseLogContext runs. Every action log in this class is built with it.
     */
    private CommonLogBuilder.LogContext mLogContext;

    /**
     * Pending JS callbacks keyed by slot: 0 voice recognition, 6 QR scan, 13 login, 15 keyboard
     * listening. Each key holds one callback, so a second put with the same key replaces the
     * first. For example, calling login twice before a result leaves only the second caller's
     * callback to be resolved.
     */
    private final SparseArray<BdLightappKernelJsCallback> mJsCallbacksApp = new SparseArray<>();

    /**
     * The activity is stored through the overridden setActivity, which writes mActivity directly.
     */
    public WebappAblityContainer(FragmentActivity activity) {
        super();
        setActivity(activity);
    }

    /**
     * Each call builds a new LogContextImpl tagged with TAG and returns this, so it can be chained
     * straight after the constructor.
     */
    public WebappAblityContainer setReuseLogContext(CommonLogBuilder.LogContextOwner owner) {
        mLogContext = new CommonLogBuilder.LogContextImpl(owner, TAG);
        return this;
    }

    public void setFocusable(boolean focus) {
        mfocusable = focus;
    }

    public boolean isForeground() {
        return mfocusable;
    }

    @Override
    public String getAppId() {
        return mAppId;
    }

    @Override
    public void getNetworkType(String params, String callback) {
        // Like most overrides below, this only records the action and its arguments and then
        // passes the call unchanged to the superclass.
        new CommonLogBuilder(mLogContext).action("getNetworkType").param("onSuccess", params)
                .param("onFail", callback).log();
        super.getNetworkType(params, callback);
    }

    @Override
    public void invokeThirdApp(String params, String callback, String errBack) {
        new CommonLogBuilder(mLogContext).action("invokeThirdApp").param("options", params)
                .param("onSuccess", callback).param("onFail", errBack).log();
        super.invokeThirdApp(params, callback, errBack);
    }

    @Override
    public void startListenBattery(String callback, String onFail) {
        new CommonLogBuilder(mLogContext).action("startListenBattery").param("onSuccess", callback)
                .param("onFail", onFail).log();
        super.startListenBattery(callback, onFail);
    }

    @Override
    public void stopListenBattery(String callback, String errBack) {
        new CommonLogBuilder(mLogContext).action("stopListenBattery").param("onSuccess", callback)
                .param("onFail", errBack).log();
        super.stopListenBattery(callback, errBack);
    }

    @Override
    public void getBattery(String onSuccess, String onFail) {
        new CommonLogBuilder(mLogContext).action("getBattery").param("onSuccess", onSuccess)
                .param("onFail", onFail).log();
        super.getBattery(onSuccess, onFail);
    }

    @Override
    public void postFile(String url, String params,
                         String successCB, String errCB) {
        new CommonLogBuilder(mLogContext).action("postFile").param("url", url)
                .param("params", params).param("successCallback", successCB)
                .param("errorCallback", errCB).log();
        super.postFile(url, params, successCB, errCB);
    }

    @Override
    public void cloudaLaunchGallery(String options, String callback, String errBack) {
        new CommonLogBuilder(mLogContext).action("cloudaLaunchGallery").param("type", options)
                .param("onSuccess", callback).param("onFail", errBack).log();
        // The gallery opens here only when FileTypeCallback.isAllowed() returns true. Otherwise
        // the method returns without calling the superclass or either JS callback.
        FileTypeCallback typeCallback = new FileTypeCallback(this, mLogContext, options, callback, errBack);
        if (typeCallback.isAllowed()) 
            super.cloudaLaunchGallery(options, callback, errBack);
    }

    @Override
    public String getGlobalizationInfo() {
        new CommonLogBuilder(mLogContext).action("getGlobalizationInfo").log();
        return super.getGlobalizationInfo();
    }

    @Override
    public void stopRecording(String success, String fail) {
        new CommonLogBuilder(mLogContext).action("stopRecording").param("successCallback", success)
                .param("errorCallback", fail).log();
        super.stopRecording(success, fail);
    }

    @Override
    public void playAudio(String filename, String filetype,
                          String success, String fail) {
        new CommonLogBuilder(mLogContext).action("playAudio").param("filename", filename)
                .param("type", filetype).param("onSuccess", success).param("onFail", fail).log();
        super.playAudio(filename, filetype, success, fail);
    }

    @Override
    public void audioSeekTo(String time, String success, String fail) {
        new CommonLogBuilder(mLogContext).action("audioSeekTo").param("seekTo", time)
                .param("onSuccess", success).param("onFail", fail).log();
        super.audioSeekTo(time, success, fail);
    }

    @Override
    public void audioSpeedFF(String success, String error) {
        new CommonLogBuilder(mLogContext).action("audioSpeedFF").param("onSuccess", success)
                .param("onFail", error).log();
        super.audioSpeedFF(success, error);
    }

    @Override
    public void setVolume(String volume, String success, String fail) {
        new CommonLogBuilder(mLogContext).action("setVolume").param("volumeString", volume)
                .param("onSuccess", success).param("onFail", fail).log();
        super.setVolume(volume, success, fail);
    }

    @Override
    public void getDeviceInfo(String success, String fail) {
        new CommonLogBuilder(mLogContext).action("getDeviceInfo").param("onSuccess", success)
                .param("onFail", fail).log();
        super.getDeviceInfo(success, fail);
    }

    @Override
    public void getWebKitPluginInfo(String backId, String errBack) {
        new CommonLogBuilder(mLogContext).action("getWebKitPluginInfo")
                .param("successCallback", backId).param("errorCallback", errBack).log();
        // Unlike the calls parked in mJsCallbacksApp, this answer is sent synchronously before the
        // method returns.
        BdLightappKernelJsCallback callback = new BdLightappKernelJsCallback(backId, errBack);
        callback.setCallbackListener(this);
        boolean isUpdate = WebkitKernelPlugin.getInstance(getActivity()).isAvailable();
        String version = WebkitKernelPlugin.getEngineVersion(getActivity());
        String sdkVersionName = BWebKitFactory.getSdkVersionName();
        boolean success = true;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("zeusAvailable", isUpdate);
            // A null or empty SDK name becomes "", so the sdkVersion key is always present.
            if (TextUtils.isEmpty(sdkVersionName)) {
                jsonObject.put("sdkVersion", "");
            } else {
                jsonObject.put("sdkVersion", sdkVersionName);
            }
            // zeusVersion is added only when the plugin is available. With an unavailable plugin
            // the JSON carries only zeusAvailable=false and sdkVersion.
            if (isUpdate) {
                jsonObject.put("zeusVersion", version);
            }
        } catch (JSONException e) {
            // A JSONException flips the result to failure, but whatever JSON was built so far is
            // still sent under "webkitInfo".
            success = false;
            e.printStackTrace();
        }
        callback.sendCallBack("webkitInfo", jsonObject.toString(), success);
    }

    @Override
    public void getCurrentPosition(String callback, String error) {
        new CommonLogBuilder(mLogContext).action("getCurrentPosition")
                .param("successCallback", callback).param("errorCallback", error).log();
        if (DEBUG) {
            Log.d(TAG, "getCurrentPosition permission");
        }
        // No location is requested here. This call only starts a permission check, with a callback
        // that holds this container and both JS callback names.
        LocationPermissionCallback permissionCallback = new LocationPermissionCallback(this, callback, error);
        LocationPermissionManager.getInstance().checkPermission(permissionCallback);
    }

    /**
     * Reports failure to the page with numeric result 1000 through a fresh callback object.
     * Nothing is stored in mJsCallbacksApp.
     */
    final void handlePermissionRefuse(String callback, String error) {
        BdLightappKernelJsCallback call = new BdLightappKernelJsCallback(callback, error);
        call.setResult(1000);
        call.notifyResult();
    }

    final void handleGetCurrentPosition(String callback, String error) {
        if (DEBUG) {
            Log.i(TAG, "handleGetCurrentPosition:" + callback + "|" + error);
        }
        // The manager is created on the application context rather than the activity, and is
        // reused by later requests.
        if (mLocationManager == null)
            mLocationManager = new LocationManager(AppRuntime.getAppContext());
        // A new LocationCallback replaces the previous listener, and requestLocation delivers the
        // outcome to that callback.
        mLocationListener = new LocationCallback(callback, error);
        mLocationManager.requestLocation(mLocationListener);
    }

    @Override
    public void startListenLocation(String callback, String error) {
        new CommonLogBuilder(mLogContext).action("startListenLocation")
                .param("successCallback", callback).param("errorCallback", error).log();

        if (DEBUG) Log.i(TAG, "getCurrentPosition:" + callback + "|" + error);

        // As with the gallery, listening starts only when StartLocationCallback.isAllowed()
        // returns true. Otherwise the method just returns.
        StartLocationCallback startLocationCallback = new StartLocationCallback(this, mLogContext, callback, error);
        if (startLocationCallback.isAllowed()) {
            if (mLocationManager == null)
                mLocationManager = new LocationManager(AppRuntime.getAppContext());
            mLocationListener = new LocationCallback(callback, error);
            // If starting fails, the current session is stopped and start is retried once with the
            // same listener. The result of the retry is not checked.
            if (!mLocationManager.startListenLocation(mLocationListener)) {
                mLocationManager.stopListenLocation();
                mLocationManager.startListenLocation(mLocationListener);
            }
        }
    }

    @Override
    public void stopListenLocation(String backId, String errBack) {
        new CommonLogBuilder(mLogContext).action("stopListenLocation").param("successCallback", backId)
                .param("errorCallback", errBack).log();

        BdLightappKernelJsCallback callback = new BdLightappKernelJsCallback(backId,
                errBack);
        callback.setCallbackListener(this);
        // Both the never-created case and a manager that reports nothing stopped produce the same
        // "Not locating now" failure.
        if (mLocationManager == null) {
            callback.sendFailCallBack("Not locating now");
        } else {
            if (mLocationManager.stopListenLocation())
                callback.sendSuccCallBack();
            else
                callback.sendFailCallBack("Not locating now");
        }
    }

    @Override
    public void startQRcode(String qr_type, String callback, String error) {
        new CommonLogBuilder(mLogContext).action("startQRcode").param("type", qr_type)
                .param("onSucess", callback).param("onFail", error).log();

        BdLightappKernelJsCallback jsCallback = new BdLightappKernelJsCallback(
                callback, error);
        jsCallback.setCallbackListener(this);

        Intent intent = new Intent(AppRuntime.getAppContext(), LightAppBarcodeActivity.class);
        intent.putExtra("qr_type", qr_type);
        // Only these two type strings start the scanner. Any other value fails at once and nothing
        // is stored under key 6.
        if ("lightapp.device.QR_TYPE.QRCODE".equals(qr_type)
                || "lightapp.device.QR_TYPE.BARCODE".equals(qr_type)) {
            // The scan result is returned to the page under the field name "qr_result". The
            // callback is stored under key 6, and the same key travels in the intent.
            jsCallback.setParam("qr_result");
            mJsCallbacksApp.put(6, jsCallback);
            intent.putExtra(JSACTION_KEY, 6);
            startActivitySafely(intent);
        } else {
            if (DEBUG)
                Log.e(TAG, "error qrcode type: " + qr_type);
            jsCallback.sendFailCallBack("Error qrcode type: " + qr_type);
        }
    }

    /**
     * Adapts one location request to a JS callback. Success sends the location, converted by
     * LocationJsonUtil, as a JSON string under "coords".
     */
    class LocationCallback implements LocationManager.LocationListener {

        private BdLightappKernelJsCallback callback;

        public LocationCallback(String callbackFun, String errorFun) {
            callback = new BdLightappKernelJsCallback(callbackFun, errorFun);
            callback.setCallbackListener(WebappAblityContainer.this);
        }

        @Override
        public void onError(int error) {

            // on error 2 fall back to the last known location
            if (error == 2) {
                // The fallback applies only when a manager exists and returns a stored
                // LocationInfo. Otherwise error 2 goes on to be reported like any other code.
                if (mLocationManager != null) {
                    LocationManager.LocationInfo location =
                            mLocationManager.getLocationInfo();
                    if (location != null) {
                        String infoStr = LocationJsonUtil.locationToJson(location).toString();
                        callback.sendCallBack("coords", infoStr, true);
                        return;
                    }
                }
            }
            // Any other error code reaches the page as the numeric result, with no location data.
            callback.setResult(error);
            callback.notifyResult();

        }

        @Override
        public void onReceiveLocation(LocationManager.LocationInfo location) {
            String addrString = LocationJsonUtil.locationToJson(location).toString();
            callback.sendCallBack("coords", addrString, true);
        }
    }

    // 关注欢迎的回调接口
    @Override
    public void followSite(String callback,String error){
    }

    // 查询是否关注欢迎的回调接口
    @Override
    public void queryWzStatus(String callback,String error){
    }

    /**
     * Only request code 3004 is handled. RESULT_OK resolves the login callback under key 13 as
     * success, and any other result code resolves it as failure. The method returns false in every
     * case, so onActivityResult still reports the result as unhandled.
     */
    boolean handleActivityResult(int requestCode, int resultCode,
                                          Intent data) {
        switch (requestCode) {
            case 3004:
                if (resultCode == Activity.RESULT_OK) {
                    handleResult(13, "", true);
                } else {
                    handleResult(13, "", false);
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Resolves the callback under requestCode once, then removes it. If nothing is pending, the
     * call does nothing, so a duplicate result is ignored. For example, a successful login gives
     * handleResult(13, "", true), which adds an empty field, notifies success and removes key 13,
     * and a later handleResult(13, ...) finds nothing. On failure no field is added.
     */
    void handleResult(int requestCode, String content, boolean success) {
        BdLightappKernelJsCallback callback = mJsCallbacksApp
                .get(requestCode);
        if (callback != null) {
            if (DEBUG) {
                Log.d(TAG, "handle result:" + content);
            }
            callback.setResult(success);
            if (success) {
                // A null content on success is sent as an empty field, not skipped.
                if (content == null) {
                    content = "";
                }
                callback.addField(content);
            }
            callback.notifyResult();
            mJsCallbacksApp.remove(requestCode);
        }
    }

    /**
     * Same lookup-and-remove as above, but the page receives a numeric return code instead of a
     * success flag and field.
     */
    void handleResult(int requestCode, int arg) {
        BdLightappKernelJsCallback callback = mJsCallbacksApp
                .get(requestCode);
        if (callback != null) {
            if (DEBUG) {
                Log.d(TAG, "handle result:" + arg);
            }
            callback.sendCallBackWithRetCode(arg);
            mJsCallbacksApp.remove(requestCode);
        }
    }

    /**
     * The superclass is released first. Clearing the map afterwards makes any later handleResult
     * call for an old key do nothing, and location listening stops only if a manager was ever
     * created.
     */
    @Override
    public void releaseObj() {
        super.releaseObj();
        mJsCallbacksApp.clear();
        if (mLocationManager != null)
            mLocationManager.stopListenLocation();
    }

    @Override
    public void launchSeniorVoiceRecognition(String paramJson,
                                             String successCallback, String errorCallback) {
        new CommonLogBuilder(mLogContext).action("launchSeniorVoiceRecognition")
                .param("argv", paramJson).param("successCallback", successCallback)
                .param("errorCallback", errorCallback).log();

        try {
            // The page's parameters are extended with appId and isNight, which is 1 in night mode
            // and 0 otherwise. If paramJson is not valid JSON, the exception is printed and
            // paramJson keeps its original text.
            JSONObject json = new JSONObject(paramJson);
            json.put("appId", getAppId());
            json.put("isNight", WebkitKernelPlugin.isNightMode(AppRuntime.getAppContext()) ? 1 : 0);
            paramJson = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BdLightappKernelJsCallback callback = new BdLightappKernelJsCallback(successCallback,
                errorCallback);
        callback.setCallbackListener(this);
        callback.setParam("voice_result");
        // The recognition result is returned under the field name "voice_result", and the callback
        // is parked in slot 0.
        mJsCallbacksApp.put(0, callback);

        InvokeResultHandler handler = new InvokeResultHandler(this);
    }

    @Override
    protected String getPaivateDir() {
        // For example, app id "abc" gives the external storage root followed by
        // "/baidu/SearchBox/LightApp/abc/". Java string concatenation writes a null app id as the
        // text "null".
        String fullPath = Environment.getExternalStorageDirectory()
                + EXTERNAL_STORAGE_DIRECTORY + "/" + getAppId() + "/";
        return fullPath;
    }

    @Override
    public void addseniorWz(String paramJson,
                            String successCallback, String errorCallback) {
        // Only records the call. No JS callback is answered.
        new CommonLogBuilder(mLogContext).action("addseniorWz")
                .param("paramJson", paramJson).param("successCallback", successCallback)
                .param("errorCallback", errorCallback).log();
    }

    @Override
    public void queryZhidaStatus(String paramJson, String successCallback, String errorCallback) {
    }

    @Override
    public void unSubscribeZhida(String paramJson,
                              String successCallback, String errorCallback) {
    }

    @Override
    public void isLogin(String params, String callback, String errBack) {
        new CommonLogBuilder(mLogContext).action("isLogin")
                .param("options", params).param("successCallback", callback)
                .param("errorCallback", errBack).log();
        // This call always reports success. The login state goes in the field isLogin as "1" or
        // "0", and the error callback is never used.
        BdLightappKernelJsCallback bdCallback = new BdLightappKernelJsCallback(
                callback, errBack);
        bdCallback.setCallbackListener(this);

        boolean isLogin = AccountManager2.getInstance(
                AppRuntime.getAppContext()).isLogin();
        if (isLogin) {
            bdCallback.addField("isLogin", "1");
            if (DEBUG) {
                Log.d(TAG, "logined");
            }
        } else {
            bdCallback.addField("isLogin", "0");
            if (DEBUG) {
                Log.d(TAG, "not logined");
            }
        }
        bdCallback.setResult(true);
        bdCallback.notifyResult();

    }

    @Override
    public void login(String params, String callback, String errBack) {
        new CommonLogBuilder(mLogContext).action("login")
                .param("options", params).param("successCallback", callback)
                .param("errorCallback", errBack).log();

        BdLightappKernelJsCallback bdCallback = new BdLightappKernelJsCallback(
                callback, errBack);
        bdCallback.setCallbackListener(this);
        // The callback is stored before the parameters are checked, so even the failure path below
        // can resolve it through handleResult(13, "", false).
        mJsCallbacksApp.put(13, bdCallback);

        JSONObject json = null;
        String redirect_uri;
        boolean result = true;
        // Parameters must be non-empty JSON containing a string "redirect_uri". getString throws
        // when that key is missing, which turns the result to failure. On success "oauth" is set
        // to "1", and the whole JSON is later passed to setOauth.
        if (!TextUtils.isEmpty(params)) {
            try {
                json = new JSONObject(params);
                redirect_uri = json.getString("redirect_uri");
                if(json != null) {
                    json.put("oauth", "1");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                result = false;
            }
        } else {
            result = false;
        }
        if (result) {
            // The third argument, "2" here and "1" in bdLogin, tells the two login paths apart
            // within the same event.
            StatisticsHelper.onEvent(AppRuntime.getAppContext(), "016606", "2");
            BoxAccountManager accountManager = AccountManager2.getInstance(mActivity);
            LoginIntent loginIntent = new LoginIntent.LoginIntentBuilder()
                    .setLoginSource(new UserxHelper.UserAccountActionItem(UserxHelper.UserAccountAction.LOGIN,
                            "native", "lightapp_third"))
                    .setOauth(json.toString()).build();
            regLappActivityResultListener();
            // The outcome comes back through LoginResultListener, which resolves slot 13.
            // handleActivityResult can resolve the same slot for request 3004, and whichever
            // arrives second finds the slot empty.
            accountManager.login(mActivity, loginIntent, new LoginResultListener(this));
        }else{
            handleResult(13, "", false);
        }
    }

    @Override
    public void bdLogin(String params, String callback, String errBack) {
        new CommonLogBuilder(mLogContext).action("bdLogin")
                .param("options", params).param("successCallback", callback)
                .param("errorCallback", errBack).log();

        BdLightappKernelJsCallback bdCallback = new BdLightappKernelJsCallback(callback, errBack);
        bdCallback.setCallbackListener(this);
        // This follows the same flow as login. Here "oauth" is "0", no key is required, and only
        // empty parameters or invalid JSON cause failure.
        mJsCallbacksApp.put(13, bdCallback);

        JSONObject json = null;
        String tpl = "";
        boolean result = true;
        if (!TextUtils.isEmpty(params)) {
            try {
                json = new JSONObject(params);
                if (json != null) {
                    json.put("oauth", "0");
                    // A missing tpl gives "". The login source then becomes "lightapp_baidu_" plus
                    // tpl, for example "lightapp_baidu_abc" for tpl "abc", or "lightapp_baidu_"
                    // alone.
                    tpl = json.optString("tpl", "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                result = false;
            }
        } else {
            result = false;
        }
        if (result) {
            StatisticsHelper.onEvent(AppRuntime.getAppContext(), "016606", "1");
            BoxAccountManager accountManager = AccountManager2.getInstance(mActivity);
            LoginIntent loginIntent = new LoginIntent.LoginIntentBuilder()
                    .setLoginSource(new UserxHelper.UserAccountActionItem(UserxHelper.UserAccountAction.LOGIN,
                            "native",
                            "lightapp_baidu_" + tpl))
                    .setOauth(json.toString()).build();
            regLappActivityResultListener();
            accountManager.login(mActivity, loginIntent, new BdLoginResultListener(this));
        } else {
            handleResult(13, "", false);
        }
    }

    @Override
    public void initpay(String successCB, String errorCB, String paramBody) {
        new CommonLogBuilder(mLogContext).action("initpay")
                .param("successCallback", successCB).param("errorCallback", errorCB)
                .param("sp", paramBody).log();
        if (DEBUG) {
            Log.d(TAG, "initpay,  successCallback:" + successCB
                    + ", errorCallback:" + errorCB + ", sp:" + paramBody);
        }

        Context mContext = AppRuntime.getAppContext();
        BdLightappKernelJsCallback bdCallback = new BdLightappKernelJsCallback(
                successCB, errorCB);
        bdCallback.setCallbackListener(this);

        // The wallet switch defaults to true when the stored config has no value. When it is off,
        // the error callback receives the string "false".
        boolean supportWallet = NetConfigStore.getBoolean(mContext,
                "my_wallet_switch", true);
        if (!supportWallet) {
            if (DEBUG) {
                Log.d(TAG, "supportWallet: " + supportWallet);
            }
            bdCallback.notifyCallback(
                    errorCB,
                    String.valueOf(false));
        } else {
            Map<String, String> map = new HashMap<String, String>();
            map.put("sp", paramBody);
        }
    }

    @Override
    public void dopay(String successCB, String errorCB, String payJson,
                      boolean supportLoginStatus) {
        new CommonLogBuilder(mLogContext).action("dopay")
                .param("successCallback", successCB).param("errorCallback", errorCB)
                .param("orderInfo", payJson)
                .param("hideLoadingDialog", String.valueOf(supportLoginStatus)).log();
        if (DEBUG) {
            Log.d(TAG, "initpay,  successCallback:" + successCB
                    + ", errorCallback:" + errorCB + ", orderInfo:" + payJson
                    + ", hideLoadingDialog:" + supportLoginStatus);
        }

        Context mContext = AppRuntime.getAppContext();
        BdLightappKernelJsCallback bdCallback = new BdLightappKernelJsCallback(
                successCB, errorCB);
        bdCallback.setCallbackListener(this);
        // This uses the same wallet switch and failure answer as initpay. When the switch is on,
        // WalletPayCardListener receives the payment outcome along with the JS callback and its
        // names.
        boolean supportWallet = NetConfigStore.getBoolean(mContext,
                "my_wallet_switch", true);
        if (!supportWallet) {
            if (DEBUG) {
                Log.d(TAG, "supportWallet: " + supportWallet);
            }
            bdCallback.notifyCallback(
                    errorCB,
                    String.valueOf(false));
        } else {
            WalletManager walletManager = WalletManager.getInstance(mContext);
            walletManager.doPay(payJson,
                    new WalletPayCardListener(this, bdCallback, successCB, errorCB));
        }
    }

    @Override
    public void callShare(String jsonStr, String callback, String error) {
        new CommonLogBuilder(mLogContext).action("callShare")
                .param("options", jsonStr).param("successCallback", callback)
                .param("errorCallback", error).log();

        BdLightappKernelJsCallback bdCallback = new BdLightappKernelJsCallback(
                callback, error);
        bdCallback.setCallbackListener(this);
        ShareResultCallback resultCallback = new ShareResultCallback(this,
                bdCallback, callback, error);
        // An empty jsonStr produces no callback at all. The call simply returns.
        if (!android.text.TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject json = new JSONObject(jsonStr);
                if (json != null) {
                    String title = null;
                    String desc = null;
                    String link = null;
                    String mediaType = null;
                    String middleImg = null;
                    String smallImg = null;
                    String snsTitle = null;
                    String appId = null;
                    String key = null;
                    String statCode = null;
                    // title, content, linkUrl and mediaType are required: getString throws when
                    // one is missing, and the catch sends the exception message to the error
                    // callback. The remaining keys use optString, which gives "" when absent.
                    title = json.getString("title");
                    desc = json.getString("content");
                    link = json.getString("linkUrl");
                    mediaType = json.getString("mediaType");
                    middleImg = json.optString("imageUrl");
                    smallImg = json.optString("iconUrl");
                    snsTitle = json.optString("iconB64");
                    appId = json.optString("theme");
                    key = json.optString("userInfo");
                    statCode = json.optString("userInfo");

                    if (DEBUG) {
                        Log.d(TAG, "share: contents=" + json);
                    }
                    // The share is built on the UI thread by CreateShareUrlRunnable, which carries
                    // resultCallback. If there is no activity or window, the page gets "client
                    // error." instead.
                    if (getActivity() != null && getActivity().getWindow() != null) {
                        getActivity().runOnUiThread(
                                new CreateShareUrlRunnable(this, link,
                                        title, desc, mediaType, resultCallback,
                                        middleImg, smallImg, snsTitle, appId, key, statCode));
                    } else {
                        bdCallback.notifyCallback(error, "client error.");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                bdCallback.notifyCallback(error, e.getMessage());
            }
        }
    }

    @Override
    public void followZhida(String paramJson, String successCallback, String errorCallback) {
    }

    @Override
    public void closeWindow() {
        new CommonLogBuilder(mLogContext).action("closeWindow").log();
        if (DEBUG) {
            Log.i(TAG, "invoke closeWindow");
        }
        // Without a listener the call only logs. Otherwise CloseWindowRunnable runs on the UI
        // thread.
        if (mCloseWindowListener != null) {
            CloseWindowRunnable closeWindowRunnable = new CloseWindowRunnable(this);
            Utility.runOnUiThread(closeWindowRunnable);
        }
    }

    public void setCloseWindowListener(CloseWindowListener listener) {
        mCloseWindowListener = listener;
    }

    public void setBrowserType(BrowserType type) {
        mBrowserType = type;
    }

    /**
     * Told to start or stop keyboard listening by the start and stop calls below.
     */
    private ProvideKeyboardListenerInterface mCurrentLayoutview;


    /**
     * onKeyboardPosChange ignores position changes while this is false.
     */
    private boolean mNeedListenKeyboard = false;

    public interface ProvideKeyboardListenerInterface extends NoProGuard {
        void setNeedKeyboardListen(boolean need);
    }

    public void setCurrentLayoutview(ProvideKeyboardListenerInterface view) {
        mCurrentLayoutview = view;
    }

    /**
     * The callback in slot 15 is not removed here, so it is notified again on every position
     * change until stopListenKeyboard removes it. pos appears only in the debug log.
     */
    public void onKeyboardPosChange(int pos) {
        if (mNeedListenKeyboard) {
            BdLightappKernelJsCallback callback = mJsCallbacksApp.get(15);
            if (DEBUG)
                Log.d(TAG, "size changed:" + pos + "for?:" + isForeground());
            if (callback != null) {
                //返回成功回调
                callback.setResult(true);
                //返回是否展现键盘精度
                callback.addField("status", "0");
                //返回键盘高度
                callback.addField("height", "0");
                callback.notifyResult();
            }
        }
    }

    @Override
    public void startListenKeyboard(String paramJson, String success, String fail){
        new CommonLogBuilder(mLogContext).action("startListenKeyboard")
                .param("options", paramJson).param("successCallback", success)
                .param("errorCallback", fail).log();

        // Any earlier keyboard callback in slot 15 is replaced. The same object reports immediate
        // success here and is then reused for each later position change.
        mNeedListenKeyboard = true;
        BdLightappKernelJsCallback callback =
                new BdLightappKernelJsCallback(success, fail);
        callback.setCallbackListener(this);
        mJsCallbacksApp.put(15, callback);
        if (mCurrentLayoutview != null)
            mCurrentLayoutview.setNeedKeyboardListen(true);
        callback.sendSuccCallBack();
    }

    @Override
    public void stopListenKeyboard(String paramJson, String success, String fail){
        new CommonLogBuilder(mLogContext).action("stopListenKeyboard")
                .param("options", paramJson).param("successCallback", success)
                .param("errorCallback", fail).log();

        // For example, stopping twice: the first call removes slot 15 and reports 0, and the
        // second finds nothing and reports 1.
        mNeedListenKeyboard = false;
        if (mCurrentLayoutview != null)
            mCurrentLayoutview.setNeedKeyboardListen(false);
        BdLightappKernelJsCallback callback =
                new BdLightappKernelJsCallback(success, fail);
        callback.setCallbackListener(this);
        //返回成功失败回调
        if (mJsCallbacksApp.get(15) != null) {
            mJsCallbacksApp.remove(15);
            //返回成功
            callback.setResult(0);
        } else {
            //返回失败
            callback.setResult(1);
        }
        callback.notifyResult();
    }

    @Override
    public void shareB64Img(String paramJson) {
        new CommonLogBuilder(mLogContext).action("shareB64Img").param("options", paramJson).log();

        if (DEBUG) {
            Log.d(TAG, "shareB64Img:" + paramJson);
        }
        // This invocation happens before any parsing, so it runs even when paramJson is empty or
        // invalid. There is no JS callback for this call, so invalid JSON only prints the
        // exception.
        XSearchUtils.invokeSearchBoxSP(AppRuntime.getAppContext(), "014508");

        if (!android.text.TextUtils.isEmpty(paramJson)) {
            try {
                JSONObject json = new JSONObject(paramJson);
                if (json != null) {

                    // Missing "image" or "contents" keys become "". The share runs on the UI
                    // thread only when an activity exists.
                    String b64Img = json.optString("image");
                    String contents = json.optString("contents");
                    if (DEBUG) {
                        Log.d(TAG, "shareB64Img: contents=" + contents);
                    }
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(
                                new ShareBase64ImageRunnable(this,
                                        contents, b64Img));

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public interface ShareResultListener {
        void onShareSucc();

        void onShareFail();
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode,
                                          Intent data) {
        // The superclass gets the first chance at the result. Only results it leaves unhandled go
        // to handleActivityResult.
        boolean handled = super.onActivityResult(requestCode, resultCode, data);
        if (!handled) {
            handled = handleActivityResult(requestCode, resultCode, data);
        }
        return handled;
    }

    @Override
    public void setActivity(Activity activity) {
        // Overridden to assign mActivity directly, without calling the superclass.
        mActivity = activity;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    @Override
    public void getPushToken(String appid, String tpl) {
        new CommonLogBuilder(mLogContext).action("getPushToken").param("arg0", appid)
                .param("arg1", tpl).log();
    }

    @Override
    public void doThirdPay(String param, String success, String error) {
        new CommonLogBuilder(mLogContext).action("doThirdPay")
                .param("options", param).param("successCallback", success)
                .param("errorCallback", error).log();
        BdLightappKernelJsCallback bdCallback = new BdLightappKernelJsCallback(success, error);
        bdCallback.setCallbackListener(this);
        if (DEBUG) {
            Log.d(TAG, "doThirdPay options=" + param);
        }
        WalletPayResultNotifier payResultNotifier = new WalletPayResultNotifier(this, bdCallback, success,
                error);
        // The parameter JSON is flattened to a string map. A null or empty map fails with "para
        // error" and the wallet is not called. The payment starts from mActivity.
        Map<String, String> map = Utility.jsonStrToHashMap(param);
        if (DEBUG) {
            Log.d(TAG, "doThirdPay map=" + map);
        }
        if (map != null && !map.isEmpty()) {
            WalletManager walletManager = WalletManager.getInstance(AppRuntime.getAppContext());
            walletManager.doThirdPay(mActivity, payResultNotifier, map);
        } else {
            bdCallback.sendFailCallBack("para error");
        }
    }

    @Override
    public void doPolymerPay(String param, String success, String error) {
        new CommonLogBuilder(mLogContext).action("doPolymerPay")
                .param("options", param).param("successCallback", success)
                .param("errorCallback", error).log();
        BdLightappKernelJsCallback bdCallback = new BdLightappKernelJsCallback(success, error);
        bdCallback.setCallbackListener(this);
        WalletPayResultListener payResultListener = new WalletPayResultListener(this, bdCallback, success,
                error);
        // Same checks as doThirdPay, but the wallet is called with the application context and
        // WalletPayResultListener.
        Map<String, String> map = Utility.jsonStrToHashMap(param);
        if (map != null && !map.isEmpty()) {
            WalletManager walletManager = WalletManager.getInstance(AppRuntime.getAppContext());
            walletManager.doPolymerPay(AppRuntime.getAppContext(), payResultListener, map);
        } else {
            bdCallback.sendFailCallBack("para error");
        }
    }

    @Override
    public void consult(String paramJson, String successCallback, String errorCallback) {
        new CommonLogBuilder(mLogContext).action("consult")
                .param("options", paramJson).param("onSuccess", successCallback)
                .param("onFail", errorCallback).log();
        BdLightappKernelJsCallback callback = new BdLightappKernelJsCallback(successCallback, errorCallback);
        callback.setCallbackListener(this);
        String appid = null;
        try {
            JSONObject json = new JSONObject(paramJson);
            // "appid" is required. If it is missing or the JSON is invalid, the page gets a
            // failure result and nothing else happens.
            appid = json.getString("appid");
            callback.addField("appid", appid);
        } catch (JSONException jsonException) {
            if (DEBUG) {
                Log.e(TAG, "advisory jsonException paramJson:" + paramJson);
            }
            callback.setResult(false);
            callback.notifyResult();
            return;
        }

        Context mContext = AppRuntime.getAppContext();
        InvokeResultCallback cb = new InvokeResultCallback(this, callback);
        // When logged in, the chat opens right away. Otherwise this only registers a
        // LoginResultCallback with ImSdkManager, holding the appid and both callbacks, and no chat
        // is started here.
        if (AccountManager2.getInstance(mContext).isLogin()) {
            ImPluginHelper.invokeChat(String.valueOf(appid), cb);
        } else {
            ImSdkManager.getInstance(AppRuntime.getAppContext()).setLoginCallback(
                    new LoginResultCallback(this, appid, cb, callback));
        }
    }

    @Override
    public void startRecording(String originFilename, String successCallback, String errorCallback) {
        new CommonLogBuilder(mLogContext).action("startRecording")
                .param("originFilename", originFilename).param("successCallback", successCallback)
                .param("errorCallback", errorCallback).log();
        RecordAudioPermissionCallback recordingCallback = new RecordAudioPermissionCallback(this, mLogContext,
                originFilename, successCallback, errorCallback);
        // Two gates apply: RecordAudioPermissionCallback.isAllowed(), then the runtime
        // RECORD_AUDIO grant on Android 6.0+. If the grant is missing, a toast is shown and
        // neither JS callback is called.
        if (recordingCallback.isAllowed()) {
            if (needRequestPermission("android.permission.RECORD_AUDIO")) {
                Toast.makeText(getActivity(), R.string.input_file_no_permission_note_text,
                        Toast.LENGTH_SHORT).show();
            } else {
                super.startRecording(originFilename, successCallback, errorCallback);
            }
        }
    }

    @Override
    public void cloudaLaunchCamera(String type, String callback, String errBack) {
        new CommonLogBuilder(mLogContext).action("cloudaLaunchCamera").param("type", type)
                .param("onSuccess", callback).param("onFail", errBack).log();
        CameraPermissionCallback cameraCallback = new CameraPermissionCallback(this, mLogContext, type, callback,
                errBack);
        // Uses the same two gates as startRecording, here with the CAMERA permission.
        if (cameraCallback.isAllowed()) {
            if (needRequestPermission("android.permission.CAMERA")) {
                Toast.makeText(getActivity(), R.string.input_file_no_permission_note_text,
                        Toast.LENGTH_SHORT).show();
            } else {
                super.cloudaLaunchCamera(type, callback, errBack);
            }
        }
    }

    /** Opens the gallery for the page once its permission request went through. */
    static void selectFileByType(WebappAblityContainer container, String type, String successCallback,
            String errorCallback) {
        // These static helpers reach the private wrappers below, so the feature starts without
        // going through this class's override again.
        container.launchGalleryAllowed(type, successCallback, errorCallback);
    }

    /** Starts the recording for the page once its permission request went through. */
    static void selectAudioFile(WebappAblityContainer container, String originFilename, String successCallback,
            String errorCallback) {
        container.startRecordingAllowed(originFilename, successCallback, errorCallback);
    }

    /** Opens the camera for the page once its permission request went through. */
    static void selectCameraFile(WebappAblityContainer container, String type, String successCallback,
            String errorCallback) {
        container.launchCameraAllowed(type, successCallback, errorCallback);
    }

    /**
     * Calling the superclass directly skips this class's override. Re-entering cloudaLaunchGallery
     * would log again and build a new FileTypeCallback for another permission check.
     */
    private void launchGalleryAllowed(String type, String successCallback, String errorCallback) {
        super.cloudaLaunchGallery(type, successCallback, errorCallback);
    }

    private void startRecordingAllowed(String originFilename, String successCallback, String errorCallback) {
        // Calls the superclass directly, skipping the override's logging and both permission
        // gates.
        super.startRecording(originFilename, successCallback, errorCallback);
    }

    private void launchCameraAllowed(String type, String successCallback, String errorCallback) {
        // Calls the superclass directly, skipping the override's logging and both permission
        // gates.
        super.cloudaLaunchCamera(type, successCallback, errorCallback);
    }

    // true when running on Android 6.0+ and the permission has not been granted yet
    @TargetApi(23)
    final boolean needRequestPermission(String permission) {
        // On Android 6.0+ this needs a non-null getActivity(). Below 6.0 the && short-circuits, so
        // the activity is never touched.
        return APIUtils.hasMarshMallow()
                && getActivity().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED;
    }
}
