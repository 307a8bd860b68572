/*
 * Lets React Native JavaScript send a statistics event through the StatReporter singleton under
 * the module name BDNSRNReporter.
 */
package com.baidu.bainuosdk.rn.module.report;

import com.baidu.bainuosdk.local.stats.StatReporter;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

public class BDNSRNReporterModule extends ReactContextBaseJavaModule {

  public BDNSRNReporterModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return "BDNSRNReporter";
  }

  @ReactMethod
  public void report(ReadableMap options, Promise promise) {
      // All three keys must be present. If any is missing, the promise resolves false and nothing
      // is reported; it resolves true once the report call returns. Each value is read with
      // getString, so each must be a string.
      if (options.hasKey("key") && 
            options.hasKey("page") && 
            options.hasKey("detail")) {
        String key = options.getString("key");
        String page = options.getString("page");
        String detail = options.getString("detail");
        StatReporter.getInstance().report(
                getReactApplicationContext(), key, page, detail);

        promise.resolve(true);
      } else {
          promise.resolve(false);
      }


  }
}
