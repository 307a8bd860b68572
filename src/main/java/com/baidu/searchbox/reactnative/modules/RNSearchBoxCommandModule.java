/*
 * Forwards a command string from React Native scripts to Utility.invokeCommand with the
 * application context, then resolves the promise with true.
 */
package com.baidu.searchbox.reactnative.modules;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.util.Utility;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

/**
 * 处理所有命令模块
 */
public class RNSearchBoxCommandModule extends RNSearchBoxAbsModule {

    private static final String TAG = "RNSearchBoxCommandModule";

    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG & true;

    private static final String RN_SEARCH_BOX_COMMAND_MODULE_NAME = "RNSearchBoxCommand";

    public RNSearchBoxCommandModule(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public void initialize() {
        super.initialize();
    }

    @Override
    public String getName() {
        return RN_SEARCH_BOX_COMMAND_MODULE_NAME;
    }

    /**
     * RN调用执行具体Native Command
     * @param objString 前端传递的参数
     * @param promise promise
     */
    @ReactMethod
    public void invoke(String objString, Promise promise) {
        // objString is passed through unparsed; this module does not inspect or validate it.
        Utility.invokeCommand(
                SearchBoxApp.getAppContext(), objString);
        // The promise resolves right after invokeCommand returns, and its value does not depend on
        // what the command did.
        positiveNotifyByPromise(promise, true);
    }
}
