/*
 * Bridges two native helpers to React Native JavaScript under the name BDNSRNNetwork. httpSign
 * copies a JavaScript map into a string-to-string map and resolves the promise with the signature
 * from BaiNuoSignTool.sign2. networkString resolves with NetworkUtil's network description for the
 * current context.
 */
package com.baidu.bainuosdk.rn.module.network;

import com.baidu.bainuosdk.local.util.NetworkUtil;
import com.baidu.tuan.core.util.BaiNuoSignTool;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;

import java.util.HashMap;

public class BDNSRNNetworkModule extends ReactContextBaseJavaModule {

  public BDNSRNNetworkModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return "BDNSRNNetwork";
  }

  @ReactMethod
  public void httpSign(ReadableMap signMap, Promise promise) {
    try {
        ReadableMapKeySetIterator it = signMap.keySetIterator();
        HashMap<String, String> signHashMap = new HashMap<String, String>();

        // Every kept value becomes a string. A Boolean becomes "true" or "false", and a Number is
        // read as an int, so 3 becomes "3". Keys of any other type, such as null, map or array,
        // are left out of the signed map.
        while (it.hasNextKey()) {
          String key = it.nextKey();
          ReadableType type = signMap.getType(key);
          if (type.equals(ReadableType.Boolean)) {
              signHashMap.put(key, String.valueOf(signMap.getBoolean(key)));
          } else if(type.equals(ReadableType.String)) {
              signHashMap.put(key, signMap.getString(key));
          } else if(type.equals(ReadableType.Number)) {
              signHashMap.put(key, String.valueOf(signMap.getInt(key)));
          }  
        }

        String res = BaiNuoSignTool.sign2(signHashMap);
        promise.resolve(res);
    } catch (Exception e) {
        // Any exception, whether from reading the map or from signing, rejects the promise so
        // JavaScript is not left waiting.
        promise.reject(e);
    }
  }

  @ReactMethod
  public void networkString(Promise promise) {
      promise.resolve(NetworkUtil.getNetworkExtraInfo(getReactApplicationContext()));
  }
}
