/*
 * Stand-in for the browser kernel's app-facing layer (the "sailor" SDK, com.baidu.browser.sailor),
 * an outside engine that is not rebuilt here.
 */
package com.baidu.browser.sailor.lightapp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * The light-app abilities that a page calls on the kernel. The app extends it and overrides the
 * abilities that it serves itself. What the device can tell (network, battery, device, locale)
 * is answered here from the device; the media, file and payment abilities need engine parts that
 * this stand-in lacks and answer the page's error function with "not supported".
 */
public class BdLightappKernelClient extends BdLightappClient {

    static final String NOT_SUPPORTED = "not supported";

    protected Activity mActivity;

    private boolean mWaitingForResult;

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public String getAppId() {
        return null;
    }

    /** Marks that the next activity result belongs to a light-app call. */
    protected void regLappActivityResultListener() {
        mWaitingForResult = true;
    }

    /** Starts the intent from the client's activity; false when there is none or nothing takes it. */
    protected boolean startActivitySafely(Intent intent) {
        if (mActivity == null) {
            return false;
        }
        try {
            mActivity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }

    /** True when the result was for a light-app call that this client started. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean handled = mWaitingForResult;
        mWaitingForResult = false;
        return handled;
    }

    public void releaseObj() {
        mWaitingForResult = false;
        stopListenBattery(null, null);
    }

    protected String getPaivateDir() {
        return mActivity != null ? mActivity.getFilesDir().getAbsolutePath() : null;
    }

    private BdLightappKernelJsCallback newCallback(String success, String error) {
        BdLightappKernelJsCallback callback = new BdLightappKernelJsCallback(success, error);
        callback.setCallbackListener(this);
        return callback;
    }

    private void notSupported(String error) {
        newCallback(null, error).sendFailCallBack(NOT_SUPPORTED);
    }

    /** Answers {"netType":"wifi"|"mobile"|"none"}. */
    public void getNetworkType(String onSuccess, String onFail) {
        String type = "none";
        if (mActivity != null) {
            ConnectivityManager cm = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
            if (info != null && info.isConnected()) {
                type = info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
            }
        }
        newCallback(onSuccess, onFail).sendCallBack("netType", type, true);
    }

    /** Answers {"level":percent,"isPlugged":bool} from the last battery broadcast. */
    public void getBattery(String onSuccess, String onFail) {
        Intent battery = mActivity == null ? null
                : mActivity.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            notSupported(onFail);
            return;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        BdLightappKernelJsCallback callback = newCallback(onSuccess, onFail);
        callback.addField("level", String.valueOf(scale > 0 ? level * 100 / scale : level));
        callback.addField("isPlugged", String.valueOf(battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0));
        callback.setResult(true);
        callback.notifyResult();
    }

    /** The battery is read when asked; listening answers once, as getBattery. */
    public void startListenBattery(String callback, String onFail) {
        getBattery(callback, onFail);
    }

    public void stopListenBattery(String callback, String errBack) {
        if (callback != null) {
            newCallback(callback, errBack).sendSuccCallBack();
        }
    }

    /** Answers the device's model, maker and system version. */
    public void getDeviceInfo(String success, String fail) {
        BdLightappKernelJsCallback callback = newCallback(success, fail);
        callback.addField("model", Build.MODEL);
        callback.addField("manufacturer", Build.MANUFACTURER);
        callback.addField("osVersion", Build.VERSION.RELEASE);
        callback.setResult(true);
        callback.notifyResult();
    }

    /** {"language":..,"country":..} of the default locale. */
    public String getGlobalizationInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("language", Locale.getDefault().getLanguage());
            info.put("country", Locale.getDefault().getCountry());
        } catch (JSONException e) {
            // not reached: the keys are constants
        }
        return info.toString();
    }

    /** Opens the app that {"package":name} names; the error function gets the failure. */
    public void invokeThirdApp(String params, String callback, String errBack) {
        BdLightappKernelJsCallback jsCallback = newCallback(callback, errBack);
        String pkg = null;
        try {
            pkg = new JSONObject(params).optString("package", null);
        } catch (JSONException | NullPointerException e) {
            pkg = null;
        }
        Intent intent = pkg == null || mActivity == null ? null
                : mActivity.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent != null && startActivitySafely(intent)) {
            jsCallback.sendSuccCallBack();
        } else {
            jsCallback.sendFailCallBack("can not open " + pkg);
        }
    }

    public void postFile(String url, String params, String successCB, String errCB) {
        notSupported(errCB);
    }

    public void cloudaLaunchGallery(String options, String callback, String errBack) {
        notSupported(errBack);
    }

    public void cloudaLaunchCamera(String type, String callback, String errBack) {
        notSupported(errBack);
    }

    public void startRecording(String originFilename, String successCallback, String errorCallback) {
        notSupported(errorCallback);
    }

    public void stopRecording(String success, String fail) {
        notSupported(fail);
    }

    public void playAudio(String filename, String filetype, String success, String fail) {
        notSupported(fail);
    }

    public void audioSeekTo(String time, String success, String fail) {
        notSupported(fail);
    }

    public void audioSpeedFF(String success, String error) {
        notSupported(error);
    }

    public void setVolume(String volume, String success, String fail) {
        notSupported(fail);
    }

    public void getWebKitPluginInfo(String backId, String errBack) {
        notSupported(errBack);
    }

    public void getCurrentPosition(String callback, String error) {
        notSupported(error);
    }

    public void startListenLocation(String callback, String error) {
        notSupported(error);
    }

    public void stopListenLocation(String backId, String errBack) {
        notSupported(errBack);
    }

    public void startQRcode(String qrType, String callback, String error) {
        notSupported(error);
    }

    public void followSite(String callback, String error) {
        notSupported(error);
    }

    public void queryWzStatus(String callback, String error) {
        notSupported(error);
    }

    public void launchSeniorVoiceRecognition(String paramJson, String successCallback, String errorCallback) {
        notSupported(errorCallback);
    }

    public void addseniorWz(String paramJson, String successCallback, String errorCallback) {
        notSupported(errorCallback);
    }

    public void queryZhidaStatus(String paramJson, String successCallback, String errorCallback) {
        notSupported(errorCallback);
    }

    public void unSubscribeZhida(String paramJson, String successCallback, String errorCallback) {
        notSupported(errorCallback);
    }

    public void followZhida(String paramJson, String successCallback, String errorCallback) {
        notSupported(errorCallback);
    }

    public void consult(String paramJson, String successCallback, String errorCallback) {
        notSupported(errorCallback);
    }

    public void isLogin(String params, String callback, String errBack) {
        notSupported(errBack);
    }

    public void login(String params, String callback, String errBack) {
        notSupported(errBack);
    }

    public void bdLogin(String params, String callback, String errBack) {
        notSupported(errBack);
    }

    public void initpay(String successCB, String errorCB, String paramBody) {
        notSupported(errorCB);
    }

    public void dopay(String successCB, String errorCB, String payJson, boolean supportLoginStatus) {
        notSupported(errorCB);
    }

    public void doThirdPay(String param, String success, String error) {
        notSupported(error);
    }

    public void doPolymerPay(String param, String success, String error) {
        notSupported(error);
    }

    public void callShare(String jsonStr, String callback, String error) {
        notSupported(error);
    }

    public void startListenKeyboard(String paramJson, String success, String fail) {
        notSupported(fail);
    }

    public void stopListenKeyboard(String paramJson, String success, String fail) {
        notSupported(fail);
    }

    public void shareB64Img(String paramJson) {
    }

    public void getPushToken(String appid, String tpl) {
    }

    /** Closes the page's window; the kernel has no windows of its own, so the app decides. */
    public void closeWindow() {
    }
}
