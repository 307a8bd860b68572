/*
 * Turns an account login callback into a JavaScript promise result. launchLogin creates one
 * listener per call, and the listener resolves that promise with a map whose boolean result tells
 * whether login succeeded.
 */
package com.baidu.searchbox.reactnative.modules;

import com.baidu.android.app.account.BoxAccountManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;

class LoginResultListener implements BoxAccountManager.OnLoginResultListener {

    final RNSearchBoxModule module;
    final Promise promise;

    LoginResultListener(RNSearchBoxModule module, Promise promise){
        this.module = module;
        this.promise = promise;
    }


    @Override
    public void onResult(int resultCode) {
        WritableMap map = Arguments.createMap();
        // Only result code 0 counts as success; any other code, such as 1 or -1, still resolves
        // the promise, with result false.
        if (resultCode == 0) {
            map.putBoolean("result", true);
        } else {
            map.putBoolean("result", false);
        }
        promise.resolve(map);
    }
}
