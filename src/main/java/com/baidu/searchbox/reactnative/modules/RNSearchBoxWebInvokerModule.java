/*
 * Native module exposed to JavaScript as RNSearchBoxWebInvoker. Its open method reads a url from a
 * JSON string and starts LightBrowserActivity with it. Success is reported as soon as the start is
 * requested. An empty or missing url, or malformed JSON, is answered with code 101.
 */
package com.baidu.searchbox.reactnative.modules;

import android.content.Intent;
import android.text.TextUtils;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.lightbrowser.LightBrowserActivity;
import com.baidu.searchbox.util.Utility;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

import org.json.JSONException;
import org.json.JSONObject;

public class RNSearchBoxWebInvokerModule extends RNSearchBoxAbsModule {

    private static final boolean DEBUG   = AppRuntime.GLOBAL_DEBUG & true;
    private static final String  TAG     = "RNSearchBoxUBCModule";

    private static final String RN_SEARCH_BOX_WEB_INVOKER_MODULE_NAME = "RNSearchBoxWebInvoker";

    public RNSearchBoxWebInvokerModule(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public void initialize() {
        super.initialize();
    }

    @Override
    public String getName() {
        return RN_SEARCH_BOX_WEB_INVOKER_MODULE_NAME;
    }

    @ReactMethod
    public void open(String jsonStr, Promise promise) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // optString turns a missing url into an empty string, so the next check rejects it the
            // same way as an empty url.
            String url = jsonObject.optString("url");
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent();
                // The intent targets LightBrowserActivity by class from the application context,
                // and the url travels in the bdsb_light_start_url extra.
                intent.setClass(AppRuntime.getAppContext(), LightBrowserActivity.class);
                intent.putExtra("bdsb_light_start_url", url);
                Utility.startActivitySafely(AppRuntime.getAppContext(), intent);
                positiveNotifyByPromise(promise,true);
            } else {
                negativeNotifyByPromise(promise,"101","url is null");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            negativeNotifyByPromise(promise,"101","invalid params");
        }
    }

}
