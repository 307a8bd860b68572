/*
 * Holds the React Native host settings for one bundle: bundle id, bundle info, JS main module
 * name, JS bundle file and the ReactPackage list. Values are filled through the inner Builder,
 * which is a non-static inner class and so is reached through newBuilder on an existing config.
 * getUseDeveloperSupport works the dev-support flag out again on each call from debug preferences
 * rather than from a stored setting.
 */
package com.baidu.searchbox.reactnative;

import android.os.Bundle;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.reactnative.bundles.info.BundleInfo;
import com.baidu.searchbox.reactnative.bundles.model.BundleManager;
import com.baidu.searchbox.util.PreferenceUtils;
import com.facebook.react.ReactPackage;

import java.util.ArrayList;
import java.util.List;

/** 
 * 配置reactNative和jsbundle信息
 */
public class RNHostConfig {
    private String componentName = null;
    private Bundle mLaunchOptions = null;
    private String bundleId = null;
    private BundleInfo reactBundle = null;
    private String mJSMainModuleName = null;
    private String jsBundleFile = null;
    private String extraBundleFile = null;
    private boolean useDeveloperSupport = false;

    private List<ReactPackage> packages = new ArrayList<>();

    public String getBundleId() {
        return bundleId;
    }

    public BundleInfo getReactBundle() {
        return reactBundle;
    }

    public String getJSMainModuleName() {
        return mJSMainModuleName;
    }

    public String getJSBundleFile() {
        return jsBundleFile;
    }

    /**
     * Outside debug builds the answer is false. In debug builds each component name of the bundle
     * is checked as a key in the "debug_rn_sp" preferences, and the first true wins. If none is
     * true, the bundle id itself is checked as a key. A bundle with no component names turns dev
     * support on. Example: names ["a","b"] with only "b" stored as true gives true on the second
     * pass. The result is also written back into the field.
     */
    public boolean getUseDeveloperSupport() {
        if (!SearchBoxApp.DEBUG) {
            useDeveloperSupport = false;
        } else {
            // This lookup uses the bundles.model BundleManager, not the bundles BundleManager used
            // elsewhere in the package.
            BundleInfo bundleInfo = BundleManager.getInstance().getPackageInfo(getBundleId());
            List<String> componentNames = bundleInfo.componentNames;
            if (componentNames != null && !componentNames.isEmpty()) {
                String componentName = null;
                for (int i = 0; i < componentNames.size(); i++) {
                    componentName = componentNames.get(i);
                    useDeveloperSupport = PreferenceUtils.getPreferences("debug_rn_sp").getBoolean(componentName, false);
                    if (useDeveloperSupport) {
                        break;
                    }
                }
                if (!useDeveloperSupport) {
                    useDeveloperSupport = PreferenceUtils.getPreferences("debug_rn_sp").getBoolean(getBundleId(), false);
                }
            } else {
                useDeveloperSupport = true;
            }
        }
        return useDeveloperSupport;
    }

    public List<ReactPackage> getPackages() {
        return packages;
    }

    /**
     * Each call returns a builder around a fresh RNHostConfig, not around this one.
     */
    public RNHostConfig.Builder newBuilder() {
        return new RNHostConfig.Builder();
    }

    public class Builder {

        /**
         * The config the setters write into; build hands out this same object.
         */
        private RNHostConfig config;

        public Builder() {
            config = new RNHostConfig();
        }

        public RNHostConfig.Builder setBundleId(String bundleId) {
            config.bundleId = bundleId;
            return this;
        }

        public RNHostConfig.Builder setReactBundle(BundleInfo bundle) {
            config.reactBundle = bundle;
            return this;
        }

        public RNHostConfig.Builder setJSMainModuleName(String name) {
            config.mJSMainModuleName = name;
            return this;
        }

        public RNHostConfig.Builder setJSBundleFile(String file) {
            config.jsBundleFile = file;
            return this;
        }

        /**
         * Packages are appended in call order, and adding the same package twice keeps both
         * entries.
         */
        public RNHostConfig.Builder addPackage(ReactPackage reactPackage) {
            config.packages.add(reactPackage);
            return this;
        }

        /**
         * No copy is made, so setter calls made after build still change the returned config.
         */
        public RNHostConfig build() {
            return config;
        }
    }
}
