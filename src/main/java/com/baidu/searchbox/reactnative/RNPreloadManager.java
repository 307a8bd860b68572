/*
 * Decides whether an RN container launch can be preloaded and, if so, builds the React root view
 * before the activity exists. preload accepts an intent only if it targets
 * RNSearchBoxMainActivity, has rn_preload_switch set and carries a bundle version at least
 * rn_preload_min_version. It then opens a statistics flow. If the bundle's React context reports a
 * first start, it creates a SearchBoxRNDelegate, stores the extras by bundle id and attaches the
 * root view. RNSearchBoxActivity and PreloadOpenListener read the resulting flag and stored
 * extras, and clearPreload resets them once the activity has used them.
 */
package com.baidu.searchbox.reactnative;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.baidu.searchbox.reactnative.bundles.model.BundleManager;
import com.baidu.ubc.Flow;
import com.baidu.ubc.UbcStatistics;
import com.facebook.react.DelayOpenRNContainerListener;
import com.facebook.react.RNRuntime;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;

import java.util.HashMap;
import java.util.Map;

public class RNPreloadManager {

    /**
     * Package-visible so PreloadOpenListener can read it. Every preload call overwrites it, and
     * clearPreload sets it back to false.
     */
    boolean preloadEnabled = false;
    private static final boolean DEBUG = RNRuntime.GLOBAL_DEBUG;

    /**
     * Flow "431" is opened by preload and ended by RNSearchBoxActivity.uploadDelayTime, which then
     * calls clearFlow.
     */
    private Flow mFlow;

    /**
     * Intent extras of preloaded bundles, keyed by bundle id; preloading the same id again
     * replaces the entry.
     */
    private Map<String, Bundle> preloadBundles = new HashMap<>();

    public static RNPreloadManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        private static final RNPreloadManager INSTANCE = new RNPreloadManager();
    }

    public boolean isPreloadEnabled() {
        return preloadEnabled;
    }

    public void clearFlow() {
        mFlow = null;
    }

    public Flow getFlow() {
        return mFlow;
    }

    /**
     * A null or empty key returns null without looking at the map.
     */
    public Bundle getPreloadBundle(String key) {
        Bundle ret = null;
        if (!TextUtils.isEmpty(key)) {
            ret = preloadBundles.get(key);
        }
        return ret;
    }

    public boolean preload(Intent intent) {

        // This local shadows the field, which is written only at the end, so any failed check
        // leaves the field false.
        boolean preloadEnabled = false;

        if (isPreloadIntent(intent)) {
            // While a flow is open, repeated preload calls reuse it and its delaytime event
            // instead of starting new ones.
            if (mFlow == null) {
                mFlow = UbcStatistics.beginFlow("431");
                mFlow.addEvent("delaytime", null);
            }
            // Preloading goes ahead only when the bundle's existing React context reports a first
            // start. Without an instance manager or a context, the launch is not preloaded.
            if (isFirstStart(intent)) {
                preloadEnabled = preloadReactRoot(intent);
            }
        }

        this.preloadEnabled = preloadEnabled;
        if (DEBUG) Log.d("ReactPreload","Preload: rn preload switch is " + preloadEnabled);
        return preloadEnabled;
    }

    /**
     * Reads the first-start flag from the current React context of the bundle named by
     * rn_bundle_id; a missing id, instance manager or context gives false.
     */
    private boolean isFirstStart(Intent intent) {
        boolean isFirstStart = false;

        if (intent != null) {
            String bundleId = intent.getStringExtra("rn_bundle_id");
            if (!TextUtils.isEmpty(bundleId)) {
                ReactInstanceManager reactInstanceManager = com.baidu.searchbox.reactnative.bundles.BundleManager.getInstance().getReactInstanceManager(bundleId);
                if (reactInstanceManager != null) {
                    ReactContext currentReactContext = reactInstanceManager.getCurrentReactContext();
                    if (currentReactContext != null) {
                        isFirstStart = currentReactContext.getFirstStart();
                    }
                }
            }
        }

        if (DEBUG) Log.d("ReactPreload","Preload: isNoTaskInJSThread, status=" + isFirstStart);

        return isFirstStart;
    }

    /**
     * Returns true only when both extras are non-empty, the delegate yields a root view, and the
     * bundle has a React instance manager.
     */
    public boolean preloadReactRoot(Intent intent) {
        boolean ret = false;
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                String bundleId = extras.getString("rn_bundle_id");
                String componentName = extras.getString("rn_component_name");
                if (!TextUtils.isEmpty(bundleId) && !TextUtils.isEmpty(componentName)){
                    // The delegate is created without an activity. RNSearchBoxActivity later
                    // fetches it from RNDelegateManager by bundle id and calls setActivity.
                    SearchBoxRNDelegate reactContainer = new SearchBoxRNDelegate(null, bundleId, componentName);
                    RNDelegateManager.getInstance().addDelegate(reactContainer);

                    // The stored Bundle is the same object changed on the next line, so the stored
                    // extras also carry loading_view_id set to View.NO_ID. The non-preloaded
                    // activity path uses the LoadingView's hash code instead.
                    preloadBundles.put(bundleId, extras);
                    extras.putInt("loading_view_id", View.NO_ID);
                    reactContainer.initBundle(true, extras);
                    ReactRootView rootView = reactContainer.getRootView();

                    if (rootView != null) {
                        ReactInstanceManager reactInstanceManager = com.baidu.searchbox.reactnative.bundles.BundleManager.getInstance().getReactInstanceManager(bundleId);
                        if (reactInstanceManager != null) {
                            // PreloadOpenListener is what opens RNSearchBoxMainActivity once this
                            // instance reports its UI operation complete.
                            reactInstanceManager.setDelayOpenRNContainerListener(createOpenListener());
                            rootView.attachToReactInstanceManager();
                            ret = true;
                        }
                    }
                }
            }
        }
        return ret;
    }

    private DelayOpenRNContainerListener createOpenListener() {
        return new PreloadOpenListener(this);
    }


    /**
     * An intent qualifies only if its component class name equals RNSearchBoxMainActivity exactly,
     * so RNSearchBoxExtraActivity never qualifies. It must also carry rn_preload_switch as true
     * and pass isBundleSupported.
     */
    private boolean isPreloadIntent(Intent intent) {
        boolean ret = false;
        if (intent != null) {
            ComponentName componentName = intent.getComponent();
            if (componentName != null && TextUtils.equals(componentName.getClassName(), RNSearchBoxMainActivity.class.getName())) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    ret = bundle.getBoolean("rn_preload_switch");
                    ret = ret && isBundleSupported(bundle);
                }
            }
        }
        return ret;
    }

    /**
     * Parses both the minimum-version extra and the value from getBundleMd5 as ints and compares
     * them. For example, minimum "3" with bundle value "5" is supported, while minimum "6" is not.
     * Empty values or text that is not a decimal int give false, and a parse failure returns early
     * without the false log.
     */
    private boolean isBundleSupported(Bundle bundle) {
        boolean supported = false;

        if (bundle != null) {
            String preloadVersion = bundle.getString("rn_preload_min_version");
            String bundleId = bundle.getString("rn_bundle_id");
            String version = BundleManager.getInstance().getBundleMd5(bundleId);

            if (!TextUtils.isEmpty(preloadVersion) && !TextUtils.isEmpty(version)) {
                try {
                    int preVer = Integer.valueOf(preloadVersion);
                    int ver = Integer.valueOf(version);
                    if (preVer <= ver) {
                        supported = true;
                        if (DEBUG) Log.d("ReactPreload", "Preload: isBundleSupport=true");
                    }
                } catch (Exception e) {
                    return supported;
                }
            }
        }

        if (!supported) {
            if (DEBUG) Log.d("ReactPreload", "Preload: isBundleSupport=false");
        }

        return supported;
    }

    /**
     * Turns the flag off for every bundle but removes only the given bundle's stored extras.
     */
    public void clearPreload(String bundleId) {
        this.preloadEnabled = false;
        this.preloadBundles.remove(bundleId);
    }

}
