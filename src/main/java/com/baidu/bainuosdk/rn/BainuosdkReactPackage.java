/*
 * When React Native builds an instance it asks this package for native modules, JavaScript modules
 * and view managers. It supplies only the four native modules, each built around the given
 * application context, and returns empty lists for the other two.
 */
package com.baidu.bainuosdk.rn;

import com.baidu.bainuosdk.rn.module.db.DbModule;
import com.baidu.bainuosdk.rn.module.device.DeviceInfoModule;
import com.baidu.bainuosdk.rn.module.network.BDNSRNNetworkModule;
import com.baidu.bainuosdk.rn.module.report.BDNSRNReporterModule;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Registers the group-buying SDK's native modules (database, device info, network, report) with a
 * React instance.
 */
public class BainuosdkReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A new list and new module objects are made on every call, so each React instance that
        // uses this package gets its own modules.
        List<NativeModule> modules = new ArrayList<NativeModule>();
        modules.add(new DbModule(reactContext));
        modules.add(new DeviceInfoModule(reactContext));
        modules.add(new BDNSRNNetworkModule(reactContext));
        modules.add(new BDNSRNReporterModule(reactContext));
        return modules;
    }

    @Override
    public List<Class<? extends JavaScriptModule>> createJSModules() {
        // Collections.emptyList is immutable, so a caller must not try to add to the returned
        // list.
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
