/*
 * Base class shared by the bridge modules here. It defines the rejection codes they pass to the
 * script side and the two helpers that settle a promise. A success wraps the value as {"result":
 * value} and resolves with that JSON text, while a failure rejects with a code and a message.
 */
package com.baidu.searchbox.reactnative.modules;

import com.baidu.searchbox.SearchBoxApp;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RNSearchBoxAbsModule extends ReactContextBaseJavaModule {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    /**
     * These codes travel as the first argument of Promise.reject, so scripts can tell kinds of
     * failure apart.
     */
    public static final String REJECT_INVALID_PARAM = "101";
    public static final String REJECT_OTHER_ERROR = "501";

    public static final String REJECT_EXECUTE_ERROR = "201";

    public static final String REJECT_NA_MODULE_ERROR = "301";

    public static final String REJECT_PERMISSION_ERROR = "401";

    protected static final String DEFAULT_PROMISE_RESULT = "result";

    public RNSearchBoxAbsModule(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public void initialize() {
        super.initialize();
    }

    public void positiveNotifyByPromise(Promise promise, Object result) {
        try {
            JSONObject resultJSON = new JSONObject();
            // JSONObject.put keeps the value's JSON type, so true becomes {"result":true} and a
            // JSONObject stays nested under "result".
            resultJSON.put(DEFAULT_PROMISE_RESULT, result);
            promise.resolve(resultJSON.toString());
        } catch (JSONException e) {
            // On a JSONException, for example from a non-finite double, this helper neither
            // resolves nor rejects the promise.
            e.printStackTrace();
        }
    }

    public void negativeNotifyByPromise(Promise promise, String msgPrefix, String msg) {
        promise.reject(msgPrefix, msg);
    }
}
