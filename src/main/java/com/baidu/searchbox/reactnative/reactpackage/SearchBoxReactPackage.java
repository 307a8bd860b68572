/*
 * Lists the app's native modules and view managers for a React Native instance. BundleManager adds
 * it to every host config outside single mode, and only to the base bundle's config in single
 * mode. Each call builds new instances, with every native module given the same
 * ReactApplicationContext. No JavaScript modules are declared.
 */
package com.baidu.searchbox.reactnative.reactpackage;

import com.baidu.searchbox.reactnative.modules.RNSearchBoxABTestModule;
import com.baidu.searchbox.reactnative.modules.RNSearchBoxAccountModule;
import com.baidu.searchbox.reactnative.modules.RNSearchBoxCommandModule;
import com.baidu.searchbox.reactnative.modules.RNSearchBoxDataChannelModule;
import com.baidu.searchbox.reactnative.modules.RNSearchBoxGifModule;
import com.baidu.searchbox.reactnative.modules.RNSearchBoxLocationModule;
import com.baidu.searchbox.reactnative.modules.RNSearchBoxModule;
import com.baidu.searchbox.reactnative.modules.RNSearchBoxNovelModule;
import com.baidu.searchbox.reactnative.modules.RNSearchBoxUBCModule;
import com.baidu.searchbox.reactnative.modules.RNSearchBoxUtilsModule;
import com.baidu.searchbox.reactnative.modules.RNSearchBoxWebInvokerModule;
import com.baidu.searchbox.reactnative.modules.featuresupport.RNSearchBoxFeedModule;
import com.baidu.searchbox.reactnative.modules.featuresupport.RNSearchBoxVideoModule;
import com.baidu.searchbox.reactnative.modules.featuresupport.RNSkinCenterModule;
import com.baidu.searchbox.reactnative.views.animation.RNAnimationViewManager;
import com.baidu.searchbox.reactnative.views.listitem.SearchBoxListItemViewManager;
import com.baidu.searchbox.reactnative.views.pulltorefresh.RNSearchBoxPullToRefreshManager;
import com.baidu.searchbox.reactnative.views.pulltorefresh.SearchBoxRefreshRadarViewManager;
import com.baidu.searchbox.reactnative.views.video.VideoViewManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 注册RN组件
 */
public class SearchBoxReactPackage implements ReactPackage {

    /**
     * Registers fourteen native modules in this order, each built around the supplied context.
     */
    @Override
    public List<NativeModule> createNativeModules(
            ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<NativeModule>();
        modules.add(new RNSkinCenterModule(reactContext));
        modules.add(new RNSearchBoxModule(reactContext));
        modules.add(new RNSearchBoxAccountModule(reactContext));
        modules.add(new RNSearchBoxLocationModule(reactContext));
        modules.add(new RNSearchBoxUtilsModule(reactContext));
        modules.add(new RNSearchBoxUBCModule(reactContext));
        modules.add(new RNSearchBoxCommandModule(reactContext));
        modules.add(new RNSearchBoxWebInvokerModule(reactContext));
        modules.add(new RNSearchBoxABTestModule(reactContext));
        modules.add(new RNSearchBoxNovelModule(reactContext));
        modules.add(new RNSearchBoxFeedModule(reactContext));
        modules.add(new RNSearchBoxGifModule(reactContext));
        modules.add(new RNSearchBoxVideoModule(reactContext));
        modules.add(new RNSearchBoxDataChannelModule(reactContext));
        return modules;
    }

    /**
     * Returns an empty list that cannot be modified, so this package adds no JavaScript modules.
     */
    @Override
    public List<Class<? extends JavaScriptModule>> createJSModules() {
        return Collections.emptyList();
    }

    /**
     * Registers five view managers. Unlike the native modules, none of them takes the React
     * context.
     */
    @Override
    public List<ViewManager> createViewManagers(
            ReactApplicationContext reactContext) {
        List<ViewManager> viewManagers = new ArrayList<ViewManager>();
        viewManagers.add(new RNSearchBoxPullToRefreshManager());
        viewManagers.add(new VideoViewManager());
        viewManagers.add(new SearchBoxListItemViewManager());
        viewManagers.add(new RNAnimationViewManager());
        viewManagers.add(new SearchBoxRefreshRadarViewManager());
        return viewManagers;
    }

}
