/*
 * Process-wide registry of RN bundles, each wrapped in a ReactBundleEntry. A bundle either gets
 * its own ReactInstanceManager, whose React context creation starts in the background, or is
 * loaded as a sub-bundle into the manager of the box.rnplugin.base entry, which reports back
 * through the entry's onTargetBundleLoaded. bundleEntries holds every entry, while reactManagers
 * holds only bundles that got their own manager, and the two maps together decide whether a load
 * call is skipped. Sub-bundles load only once the base entry has a manager.
 */
package com.baidu.searchbox.reactnative;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.reactnative.bundles.info.BundleInfo;
import com.baidu.searchbox.reactnative.bundles.model.BundleManager;
import com.baidu.searchbox.reactnative.modules.util.RNSearchBoxFontHelper;
import com.facebook.react.ReactBundleInfo;
import com.facebook.react.ReactBundleLoaderListener;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.common.LifecycleState;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ReactBundleManager {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    private static String TAG = "RNInstanceManager";
    /**
     * Always the application context, taken in getInstance, so the singleton does not hold on to
     * an Activity.
     */
    private Context mContext;
    private static ReactBundleManager instance;
    private Map<String, ReactInstanceManager> reactManagers =
            new HashMap<String, ReactInstanceManager>();
    private Map<String, ReactBundleEntry> bundleEntries; // 管理所有Rn ReactInstance

    private ReactBundleManager(Context context) {
        mContext = context;
        if (null == bundleEntries) {
            bundleEntries = new HashMap<String, ReactBundleEntry>();
        }
    }

    public synchronized static ReactBundleManager getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context is used; contexts passed later are ignored.
            instance = new ReactBundleManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns null until getInstance has run once, and never creates the singleton.
     */
    public synchronized static ReactBundleManager peekInstance() {
        return instance;
    }

    /**
     * 加载指定bundle，并为其创建ReactInstanceManager
     */
    public void loadBundle(String bundleId, RNHostConfig config) {
        if (TextUtils.isEmpty(bundleId)) {
            return;
        }

        // Skipped only when the id is in both maps; an entry present in just one, such as a
        // sub-bundle, is replaced by a new entry with its own manager.
        if (bundleEntries.containsKey(bundleId) && reactManagers.containsKey(bundleId)) {
            if (DEBUG) {
                Log.d(TAG, "mReactInstances size=" + bundleEntries.size() +
                        ", mRNManagers size=" + reactManagers.size() +
                        ", mReactInstances has contain the bundleId:" + bundleId);
            }
            return;
        }

        ReactBundleEntry newBundle = new ReactBundleEntry();
        newBundle.bundleId = bundleId;
        newBundle.bundleConfig = config;

        newBundle.reactInstanceManager = createReactInstanceManager(mContext, config);
        // The id goes into reactManagers only when this call starts context creation; if creation
        // had already started, the id stays out and the next loadBundle builds the entry again.
        if (!newBundle.reactInstanceManager.hasStartedCreatingInitialContext()) {
            newBundle.reactInstanceManager.createReactContextInBackground();
            reactManagers.put(bundleId, newBundle.reactInstanceManager);
        }
        bundleEntries.put(newBundle.bundleId, newBundle);
        // 每次加载不同的RN 都要尝试预加载字体
        RNSearchBoxFontHelper.preloadRNFontsIfNeeded(newBundle.bundleId);
    }

    /**
     * @param useDefaultReactInstanceManager 是否使用默认的ReactInstanceManager
     * @param loadBundleInBackground 是否在基础bundle中加载子bundle
     */
    public void loadBundleWithFlags(boolean useDefaultReactInstanceManager,
                                    boolean loadBundleInBackground,
                                    String bundleId,
                                    RNHostConfig config) {
        if (TextUtils.isEmpty(bundleId)) {
            return;
        }

        ReactBundleEntry existing = bundleEntries.get(bundleId);
        // Skipped when the bundle already has its own manager, or when a sub-bundle load is asked
        // for and the existing entry reports loaded; an unloaded sub-bundle entry is replaced and
        // retried.
        if (existing != null && (reactManagers.containsKey(bundleId)
                || (!useDefaultReactInstanceManager && loadBundleInBackground && existing.loaded))) {
            return;
        }

        ReactBundleEntry newBundle = new ReactBundleEntry();
        newBundle.bundleId = bundleId;
        newBundle.bundleConfig = config;
        if (useDefaultReactInstanceManager) {
            newBundle.loaded = true; // 默认jsBundle就需要设置已经load过了
            newBundle.reactInstanceManager = createReactInstanceManager(mContext, config);
            if (!newBundle.reactInstanceManager.hasStartedCreatingInitialContext()) {
                newBundle.reactInstanceManager.createReactContextInBackground();
                reactManagers.put(bundleId, newBundle.reactInstanceManager);
            }
        } else if (loadBundleInBackground) {
            // The JS file is loaded into the base bundle's context with the new entry as listener,
            // so loaded becomes true only when that load reports success; without a base entry
            // nothing loads and the entry stays unloaded.
            ReactBundleEntry baseEntry = getBundleEntry("box.rnplugin.base");
            if (baseEntry != null && baseEntry.reactInstanceManager != null) {
                baseEntry.reactInstanceManager.loadSubBundle(config.getJSBundleFile(), newBundle);
            }
        }
        // Stored even when neither flag is set, which leaves an entry with no manager and loaded
        // false.
        bundleEntries.put(newBundle.bundleId, newBundle);
        // 每次加载不同的RN 都要尝试预加载字体
        RNSearchBoxFontHelper.preloadRNFontsIfNeeded(newBundle.bundleId);
    }

    private ReactInstanceManager createReactInstanceManager(Context context, RNHostConfig config) {
        // Every manager starts in BEFORE_RESUME and takes its single-mode flag from
        // RNSearchBoxUtility; the JS bundle file is set only when the config names one.
        ReactInstanceManager.Builder builder = ReactInstanceManager.builder()
                .setApplication((Application) context.getApplicationContext())
                .setJSMainModuleName(config.getJSMainModuleName())
                .setUseDeveloperSupport(config.getUseDeveloperSupport())
                .setInitialLifecycleState(LifecycleState.BEFORE_RESUME)
                .setBundleInfo(BundleInfo.toReactBundleInfo(config.getReactBundle()))
                .setUseSingleModeSupport(RNSearchBoxUtility.isSingleModeSupported());
        for (ReactPackage rp : config.getPackages()) {
            builder.addPackage(rp);
        }

        String jsbundleName = config.getJSBundleFile();
        if (!TextUtils.isEmpty(jsbundleName)) {
            builder.setJSBundleFile(jsbundleName);
        }
        return builder.build();
    }

    public ReactBundleEntry getBundleEntry(String bundleId) {
        return bundleEntries.get(bundleId);
    }

    public void loadSubBundleEntry(String bundleId, ReactBundleEntry bundleEntry) {
        // Entries already loaded are not loaded twice; the load uses the entry's own config and
        // needs the base entry's manager, otherwise nothing happens.
        if (TextUtils.isEmpty(bundleId) || bundleEntry == null || bundleEntry.loaded) {
            return;
        }
        RNHostConfig config = bundleEntry.bundleConfig;
        ReactBundleEntry baseEntry = getBundleEntry("box.rnplugin.base");
        if (baseEntry != null && baseEntry.reactInstanceManager != null) {
            baseEntry.reactInstanceManager.loadSubBundle(config.getJSBundleFile(), bundleEntry);
        }
    }

    public boolean hasBundle(String bundleId) {
        return bundleEntries.containsKey(bundleId);
    }

    public void putBundleEntry(String bundleId, ReactBundleEntry entry) {
        bundleEntries.put(bundleId, entry);
    }

    /**
     * Both maps are cleared. loadBundle needs an id in both maps, so a cleared id is
     * rebuilt on its next load.
     */
    public void destroyAllBundles() {
        if (!bundleEntries.isEmpty()) {
            // Each entry's manager is destroyed before the maps are cleared; sub-bundle entries
            // have no manager, so onDestroy only drops their fields.
            Iterator<Map.Entry<String, ReactBundleEntry>> iterator =
                    bundleEntries.entrySet().iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    ReactBundleEntry entry = iterator.next().getValue();
                    if (entry != null) {
                        entry.onDestroy();
                    }
                }
                bundleEntries.clear();
                reactManagers.clear();
            }
        }
    }

    /**
     * Returns the internal map itself, so changes made by callers change this registry.
     */
    public Map<String, ReactBundleEntry> getBundleEntries() {
        return bundleEntries;
    }

    /**
     * Non-static inner entry describing one bundle; it is also the listener the base manager
     * notifies when a sub-bundle finishes loading.
     */
    public class ReactBundleEntry implements ReactBundleLoaderListener {

        public String bundleId;
        public String pendingName;
        public RNHostConfig bundleConfig;
        public ReactInstanceManager reactInstanceManager;
        public boolean loaded; // default is false

        /**
         * Leaves bundleId and loaded as they are, so getReactBundleInfo can still resolve info by
         * id afterwards.
         */
        public void onDestroy() {
            pendingName = null;
            bundleConfig = null;
            if (reactInstanceManager != null) {
                reactInstanceManager.destroy();
                reactInstanceManager = null;
            }
        }

        @Override
        public void onTargetBundleLoaded(boolean success) {
            // A failed load sets loaded back to false, so loadSubBundleEntry or
            // loadBundleWithFlags can try again.
            loaded = success;
        }

        @Override
        public ReactBundleInfo getReactBundleInfo() {
            // Prefers the info from the entry's config; only when the config is gone, e.g. after
            // onDestroy, does it fall back to BundleManager by bundleId, and it returns null when
            // neither source has info.
            ReactBundleInfo info = null;
            if (bundleConfig != null) {
                BundleInfo bundleInfo = bundleConfig.getReactBundle();
                if (bundleInfo != null) {
                    info = BundleInfo.toReactBundleInfo(bundleInfo);
                }
            } else if (!TextUtils.isEmpty(bundleId)) {
                BundleInfo bundleInfo = BundleManager.getInstance().getPackageInfo(bundleId);
                if (bundleInfo != null) {
                    info = BundleInfo.toReactBundleInfo(bundleInfo);
                }
            }
            return info;
        }
    }
}
