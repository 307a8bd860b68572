/*
 * Exposes experiment switch lookups and experiment event recording to React Native scripts. Each
 * method parses a JSON string from the script side, calls the ABTestManager singleton, and settles
 * the promise through the base class helpers. On success the value is resolved wrapped under a
 * "result" key. Any exception rejects with code "201" and a truncated trace. No state is kept
 * between calls.
 */
package com.baidu.searchbox.reactnative.modules;

import com.baidu.searchbox.abtest.ABTestManager;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.reactnative.modules.util.RNPromiseMsgHelper;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

import org.json.JSONObject;

/**
 * RN模块从Native获取ABTest信息
 */
public class RNSearchBoxABTestModule extends RNSearchBoxAbsModule {

    private static final String TAG = "RNSearchBoxABTestModule";

    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    private static final String RN_SEARCH_BOX_ABTEST_MODULE_NAME = "RNSearchBoxABTest";

    public RNSearchBoxABTestModule(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public void initialize() {
        super.initialize();
    }

    @Override
    public String getName() {
        return RN_SEARCH_BOX_ABTEST_MODULE_NAME;
    }

    /**
     * RN调用获取ABTest信息
     * @param objString 前端传递的参数, 参数包含: expKey, defaultValue
     * @param promise promise
     */
    @ReactMethod
    public void getSwitch(String objString, Promise promise) {
        try {
            // getString throws a JSONException when expKey or defaultValue is absent, so both
            // fields are required; for example {"expKey":"k"} alone ends in the catch below and
            // rejects with "201".
            JSONObject obj = new JSONObject(objString);
            String expKey = obj.getString("expKey");
            String defaultValue = obj.getString("defaultValue");
            String switchs = ABTestManager.getInstance().getSwitch(expKey, defaultValue);
            // The script receives the switch as JSON text such as {"result":"<value>"}, not the
            // bare value.
            positiveNotifyByPromise(promise, switchs);
        } catch (Exception e) {
            if (DEBUG) {
                e.printStackTrace();
            }
            // Catching Exception rather than only JSONException also turns failures inside
            // ABTestManager into a "201" rejection.
            negativeNotifyByPromise(promise, REJECT_EXECUTE_ERROR, RNPromiseMsgHelper.truncateExceptionTrace(e));
        }
    }

    /**
     * 获取全部ABTest信息
     * @param promise promise
     */
    @ReactMethod
    public void getAllSwitchs(Promise promise) {
        try {
            // Whatever string getAllSwitchs returns is passed through unchanged and only wrapped
            // under the "result" key.
            String switchs = ABTestManager.getInstance().getAllSwitchs();
            positiveNotifyByPromise(promise, switchs);
        } catch (Exception e) {
            if (DEBUG) {
                e.printStackTrace();
            }
            negativeNotifyByPromise(promise, REJECT_EXECUTE_ERROR, RNPromiseMsgHelper.truncateExceptionTrace(e));
        }
    }

    /**
     * 增加ABTest统计事件
     * @param objString 前端传递的参数, 参数包含: eventName
     * @param promise promise
     */
    @ReactMethod
    public void addEvent(String objString, Promise promise) {
        try {
            JSONObject obj = new JSONObject(objString);
            String eventKey = obj.getString("eventName");
            ABTestManager.getInstance().addEvent(eventKey);
            // Resolves {"result":true} as soon as addEvent returns; a missing eventName instead
            // rejects through the catch.
            positiveNotifyByPromise(promise, true);
        } catch (Exception e) {
            if (DEBUG) {
                e.printStackTrace();
            }
            negativeNotifyByPromise(promise, REJECT_EXECUTE_ERROR, RNPromiseMsgHelper.truncateExceptionTrace(e));
        }
    }
}
