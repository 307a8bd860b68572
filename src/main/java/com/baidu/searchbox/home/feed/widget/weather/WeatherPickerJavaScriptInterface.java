/*
 * JavaScript bridge for the weather location picker page. The page calls weather with a JSON
 * string whose action is "get" or "set". "get" answers with the cached label and code from
 * HomeWeatherManager. "set" validates select_code, select_label and select_mode, passes them to
 * the activity and the optional callback, then finishes the activity. Replies go through
 * requestCallBack, which wraps errno, errmsg and data into one JSON object and posts a call to the
 * page's named callback function on the web view; replies are dropped when no callback name is
 * given.
 */
package com.baidu.searchbox.home.feed.widget.weather;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.browser.sailor.util.BdZeusUtil;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.common.log.CommonLogBuilder;
import com.baidu.searchbox.home.feed.DebugFlags;
import com.baidu.searchbox.lightbrowser.BaseJavaScriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从js 调用本地接口的类
 */
public class WeatherPickerJavaScriptInterface extends BaseJavaScriptInterface {
    private static final String TAG = WeatherPickerJavaScriptInterface.class.getSimpleName();
    /** The name under which the pages add it (HomeWeatherLocationPickerActivity, the light browser). */
    public static final String JAVASCRIPT_INTERFACE_NAME = "Bdbox_android_feed";
    /**
     * Keys shared with the page's JSON and with WeatherRequestTask, which reads the saved choice
     * from preferences under the same names.
     */
    public static final String SELECT_MODE      = "select_mode";
    public static final String SELECT_CODE      = "select_code";
    public static final String SELECT_LABEL     = "select_label";
    private static final String ACTION_GET      = "get";
    private static final String ACTION_SET      = "set";

    /**
     * handleSetAction accepts only these two modes; WeatherRequestTask clears a saved auto-mode
     * choice after using it once.
     */
    public static final int LOC_MODE_MANUAL     = 0;
    public static final int LOC_MODE_AUTO       = 1;

    /**
     * Null when built with the Context constructor.
     */
    private HomeWeatherLocationPickerActivity mActivity;
    private WeatherPickerCallback mWeatherPickerCallback;

    /**
     * Optional listener told of each accepted set action, after the activity's onSelected.
     */
    public interface WeatherPickerCallback {
        void onLocationPicked(String code, String location, int mode);
    }

    public WeatherPickerJavaScriptInterface(
            HomeWeatherLocationPickerActivity activity, BdSailorWebView webView) {
        super(activity, webView);
        mActivity = activity;
    }

    public WeatherPickerJavaScriptInterface(Context context, BdSailorWebView webView) {
        super(context, webView);
    }

    public void setWeatherPickerCallBack(WeatherPickerCallback callback) {
        mWeatherPickerCallback = callback;
    }

    /**
     * Empty params produce no reply at all. A missing or unknown action, or params that are not
     * JSON, get errno "0" with a short message. Example:
     * {"action":"set","data":{"select_code":"c1","select_label":"City","select_mode":0}} reaches
     * handleSetAction.
     */
    @JavascriptInterface
    public void weather(String params, String callBack) {
        // Every call is logged with its raw arguments before any check.
        new CommonLogBuilder(mLogContext).setMethodName("weather").addParam("params", params)
                .addParam("callBack", callBack).log();
        if (!TextUtils.isEmpty(params)) {
            if (SearchBoxApp.GLOBAL_DEBUG) {
                Log.d(TAG, "got params: " + params);
            }
            try {
                JSONObject json = new JSONObject(params);
                String action = json.optString("action");
                if (action == null || action.length() <= 0) {
                    Log.w(TAG, "not action!");
                    requestCallBack("0", "no action", null, callBack);
                } else if (ACTION_GET.equals(action)) {
                    handleGetAction(callBack);
                } else if (ACTION_SET.equals(action)) {
                    JSONObject data = json.optJSONObject("data");
                    handleSetAction(data, callBack);
                } else {
                    Log.w(TAG, "wrong param action: " + action);
                    requestCallBack("0", "wrong action", null, callBack);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                requestCallBack("0", "wrong params", null, callBack);
            }
        }
    }

    /**
     * errno "1" means success and "0" failure here. A null data becomes an empty object, so every
     * reply has a data field. Example: {"errno":"0","errmsg":"no action","data":{}}.
     */
    private void requestCallBack(String errno, String errMsg, JSONObject data, String callBack) {
        if (!TextUtils.isEmpty(callBack)) {
            final JSONObject obj = new JSONObject();
            try {
                obj.putOpt("errno", errno);
                obj.putOpt("errmsg", errMsg);
                obj.putOpt("data", (data == null) ? (new JSONObject()) : data);
                askToExecuteJavaScript(obj, callBack);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // 执行 JS 的代码
    @Override
    protected void postLoadJavaScript(String callBack, String result) {
        // Hands callBack and result to a WeatherJsCallRunnable posted on the web view, so the
        // script is not run directly inside this call.
        if (mWebView != null) {
            mWebView.post(new WeatherJsCallRunnable(this, callBack, result));
        }
    }

    // 加载 JS 的代码
    @Override
    protected void loadJavaScript(String javaScriptString) {
        // Skips empty scripts and destroyed views, and adds the "javascript:" prefix when it is
        // missing; for example "cb({})" becomes "javascript:cb({})".
        if (mWebView != null) {
            if (!TextUtils.isEmpty(javaScriptString) && !mWebView.isDestroyed()) {
                if (!javaScriptString.startsWith("javascript:")) {
                    javaScriptString = "javascript:" + javaScriptString;
                }

                if (DebugFlags.DEBUG) {
                    Log.d(TAG, "call javasript:" + javaScriptString);
                }

                // When BdZeusUtil reports its webkit is not loaded and the platform is KitKat or
                // newer, the script goes to the system WebView's evaluateJavascript, which exists
                // from API 19; otherwise it is loaded as a javascript: URL.
                if (!BdZeusUtil.isWebkitLoaded() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    WebView webView = (WebView)mWebView.getCurrentWebView().getWebView();
                    if (webView != null) {
                        webView.evaluateJavascript(javaScriptString, null);
                    }
                } else {
                    mWebView.loadUrl(javaScriptString);
                }
            }
        }
    }

    @Override
    protected void askToExecuteJavaScript(JSONObject result, String callBack) {
        // Drops null results or empty callback names; the result is serialized here before
        // posting.
        if (result != null && !TextUtils.isEmpty(callBack)) {
            postLoadJavaScript(callBack, result.toString());
        }
    }

    /**
     * A missing code, or the literal "null", becomes "". mode must be 0 or 1 and the label must be
     * non-empty and not "null"; otherwise errno "0" is sent and nothing is selected. optInt gives
     * 0 for a missing mode, so a missing mode counts as manual. A null data throws inside the try
     * and replies "wrong data: null".
     */
    private void handleSetAction(JSONObject data, String callBack) {
        if (SearchBoxApp.GLOBAL_DEBUG) {
            Log.d(TAG, "handleSetAction: "+data);
        }
        try {
            String code      = data.optString(SELECT_CODE);
            String location  = data.optString(SELECT_LABEL);
            int mode         = data.optInt(SELECT_MODE);

            if ("null".equals(code) || code == null) {
                code = "";
            }
            if (mode != LOC_MODE_MANUAL && mode != LOC_MODE_AUTO) {
                requestCallBack("0", "wrong select_mode:" + mode, null, callBack);
                Log.w(TAG, "wrong select_mode: " + mode);
                return;
            }
            if (TextUtils.isEmpty(location) || "null".equals(location)) {
                requestCallBack("0", "select lable is empty", null, callBack);
                Log.w(TAG, "select lable is empty");
                return;
            }

            // The activity is told first, then the optional callback, and only then is success
            // queued for the page.
            if (mActivity != null) {
                mActivity.onSelected(code, location, mode);
            }
            if (mWeatherPickerCallback != null) {
                mWeatherPickerCallback.onLocationPicked(code, location, mode);
            }
            requestCallBack("1", "success", null, callBack);
        } catch (Exception e) {
            Log.w(TAG, "wrong data:", e);
            requestCallBack("0", "wrong data: " + data, null, callBack);
            return;
        }

        // Reached only after a successful selection; the early returns above leave the picker
        // open.
        if (mActivity != null) {
            mActivity.finish();
        }
        // A non-null mContext is cast to Activity, so it must be one.
        if (mContext != null) {
            ((Activity)mContext).finish();
        }
    }

    // 从缓存的天气数据中读取 code 和 label
    private void handleGetAction(String callBack) {
        // The label is preferred over the city name, and the code is optional. smth marks missing
        // location data: no cached data, or neither a label nor a city. Example: label "", city
        // "X", empty code replies success with select_label "X" and no select_code, because
        // JSONObject.put drops a null value.
        String city = null;
        String code = null;
        boolean smth = false;

        // May load from preferences and may return null.
        HomeWeatherManager.WeatherData mWeatherData = HomeWeatherManager.getInstance().getWeatherData();

        if (mWeatherData != null) {
            if (!TextUtils.isEmpty(mWeatherData.label)) {
                city = mWeatherData.label;
            } else if (!TextUtils.isEmpty(mWeatherData.city)) {
                city = mWeatherData.city;
            } else {
                smth = true;
            }
            if (!TextUtils.isEmpty(mWeatherData.code)) {
                code = mWeatherData.code;
            } else {
                smth &= true;
            }
        } else {
            smth = true;
        }

        if (SearchBoxApp.GLOBAL_DEBUG) {
            Log.d(TAG, "handleGetAction: code = "+code+", label = "+city);
        }

        if (smth) {
            requestCallBack("0", "no lcoation data", null, callBack);
        } else {
            JSONObject data = new JSONObject();
            try {
                data.put(SELECT_LABEL, city);
                data.put(SELECT_CODE, code);
            } catch (JSONException e) {
                Log.w(TAG, e.getMessage());
                requestCallBack("0", "no lcoation data", null, callBack);
            }
            requestCallBack("1", "success", data, callBack);
        }
    }
}
