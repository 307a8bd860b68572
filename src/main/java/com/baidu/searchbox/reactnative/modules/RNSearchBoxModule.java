/*
 * Native module registered with React Native as RNSearchBoxModule. It gives JavaScript a string
 * key/value store, dialogs, activity launching, URL processing, account status and login, the
 * status bar height, statistics events and closing of the React screen. initialize fills the
 * preferences and account manager fields, and the store and account methods depend on them. Most
 * methods answer through a promise whose map holds a single result key. finishRNActivity resolves
 * with null, and showDialog, startActivityFromJS and goToHomePage return nothing.
 */
package com.baidu.searchbox.reactnative.modules;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.android.app.account.UserxHelper;
import com.baidu.android.app.account.c.LoginIntent;
import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.MainActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.common.util.ScreenUtils;
import com.baidu.searchbox.reactnative.ReactBundleManager;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.util.Utility;
import com.baidu.searchbox.util.UrlProcessor;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JSApplicationIllegalArgumentException;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

public class RNSearchBoxModule extends ReactContextBaseJavaModule {

    /**
     * Name that JavaScript uses to find this module through the bridge.
     */
    private static final String RN_SEARCH_BOX_MODULE_NAME = "RNSearchBoxModule";
    /**
     * sp文件存储名称
     */
    public static final String RN_SEARCH_BOX_SP = "rn_search_box_sp";
    /**
     * Private preferences file named by RN_SEARCH_BOX_SP; it is null until initialize runs, so
     * both preference methods check it.
     */
    private SharedPreferences mPreferences;
    /**
     * Account manager used by getCurrentAccountStatus and launchLogin; it is set in initialize.
     */
    private BoxAccountManager mBoxAccountManager;

    public RNSearchBoxModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public void initialize() {
        super.initialize();
        // MODE_PRIVATE keeps the file readable by this app alone; every call with the same name
        // reaches the same file.
        mPreferences = this.getReactApplicationContext().getSharedPreferences(RN_SEARCH_BOX_SP, Context.MODE_PRIVATE);
        mBoxAccountManager = AccountManager2.getInstance(AppRuntime.getAppContext().getApplicationContext());
    }

    /**
     * 获取RN Manager名称
     */
    @Override
    public String getName() {
        return RN_SEARCH_BOX_MODULE_NAME;
    }

    /**
     * 存储sp 文件
     *
     * @param key
     * @param value
     */
    @ReactMethod
    public void saveSharedPreference(String key, String value, Promise promiser) {
        WritableMap writableMap = Arguments.createMap();
        if (mPreferences != null) {
            // commit writes synchronously before the result is reported; without preferences the
            // result is the string false, not a boolean.
            mPreferences.edit().putString(key, value).commit();
            writableMap.putString("result", "success");
        } else {
            writableMap.putString("result", "false");
        }
        promiser.resolve(writableMap);
    }

    /**
     * 获取sp文件中的值
     *
     * @param key
     * @param promiser
     */
    @ReactMethod
    public void getSharedPreference(String key, String defValue, Promise promiser) {
        WritableMap writableMap = Arguments.createMap();
        // Before initialize the result is an empty string; after it, an absent key gives defValue,
        // for example key missing and defValue "0" resolves result "0".
        if (mPreferences == null) {
            writableMap.putString("result", "");
        } else {
            String value = mPreferences.getString(key, defValue);
            writableMap.putString("result", value);
        }
        promiser.resolve(writableMap);
    }

    @ReactMethod
    public void showDialog(String title, String message, String postiveStr, String negativeStr) {
        // The dialog is built on the current activity, and each button's label is also the text of
        // the toast it shows.
        new AlertDialogView.AlertDialogBuilder(getCurrentActivity())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(postiveStr,new PositiveClickListener(this,postiveStr))
            .setNegativeButton(negativeStr,new NegativeClickListener(this,negativeStr)).show();
    }

    @ReactMethod
    public void startActivityFromJS(String activityName, String data) {
        try {
            Activity currentActivity = getCurrentActivity();
            // When there is no current activity, nothing is started and no error is raised.
            if (currentActivity != null) {
                // activityName must be a fully qualified class name; an unknown name throws
                // ClassNotFoundException, which the catch turns into a JavaScript argument error.
                Class activity = Class.forName(activityName);
                Intent intent = new Intent(currentActivity, activity);
                // The data string reaches the new activity as the extra named key.
                intent.putExtra("key", data);
                currentActivity.startActivity(intent);
                // Called right after startActivity so that the slide animations replace the
                // default transition for this launch.
                currentActivity.overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
            }
        } catch (Exception e) {
            throw new JSApplicationIllegalArgumentException("不能打开Activity: " + e.getMessage());
        }
    }

    @ReactMethod
    public void goToHomePage() {
        Context context = AppRuntime.getAppContext();
        // Uses the application context rather than the current activity to open the home tab.
        MainActivity.launchHomeTabWithAnim(context, "HomeTab");
    }

    @ReactMethod
    public void processUrl(String urlStr, Promise promise) {
        WritableMap map = Arguments.createMap();
        // The string returned by UrlProcessor goes back to JavaScript unchanged as result.
        String result = UrlProcessor.getInstance(AppRuntime.getAppContext()).processUrl(urlStr);
        map.putString("result", result);
        promise.resolve(map);
    }

    @ReactMethod
    public void getCurrentAccountStatus (Promise promise) {
        if (mBoxAccountManager != null) {
            WritableMap map = Arguments.createMap();
            // The login state from the account manager becomes a boolean result.
            map.putBoolean("result", mBoxAccountManager.isLogin());
            promise.resolve(map);
        }
    }

    @ReactMethod
    public void launchLogin (Promise promise) {
        // The login is tagged as a LOGIN action with source native and im_subscribe. This method
        // never resolves the promise itself; LoginResultListener resolves it when onResult fires.
        LoginIntent intent = new LoginIntent.LoginIntentBuilder().setLoginSource(new UserxHelper.UserAccountActionItem(UserxHelper.UserAccountAction.LOGIN, "native", "im_subscribe")).build();
        mBoxAccountManager.login(AppRuntime.getAppContext(), intent, new LoginResultListener(this,promise));
    }

    @ReactMethod
    public void getStatusBarHeight(Promise promise) {
        WritableMap writableMap = Arguments.createMap();
        // The int from ScreenUtils is passed through unchanged as result.
        writableMap.putInt("result", ScreenUtils.getStatusBarHeight());
        promise.resolve(writableMap);
    }

    @ReactMethod
    public void onEvent(String id, String label, Promise promise) {
        // The event is recorded with id and label, and the promise always resolves with result
        // true, whatever the statistics call did.
        StatisticsHelper.onEvent(AppRuntime.getAppContext(), id, label);
        WritableMap writableMap = Arguments.createMap();
        writableMap.putBoolean("result", true);
        promise.resolve(writableMap);
    }

    @ReactMethod
    public void finishRNActivity(String tabId, Promise promise) {
        final ReactBundleManager manager = ReactBundleManager.peekInstance();
        // Without a bundle manager the React screen cannot take a back press, so the method falls
        // back to the home page and still resolves.
        if (null == manager) {
            goToHomePage();
            promise.resolve(null);
            return;
        }
        // tabId selects the bundle entry whose React instance manager gets the back press.
        ReactBundleManager.ReactBundleEntry entry = manager.getBundleEntry(tabId);
        if (entry.reactInstanceManager != null) {
            // The back press is posted to the UI thread, because onBackPressed must run there and
            // not on the bridge thread.
            Utility.runOnUiThread(new BackPressedRunnable(this,entry));
        } else {
            goToHomePage();
        }
        // The promise resolves with null once the back press is posted, before it has run.
        promise.resolve(null);
    }
}
