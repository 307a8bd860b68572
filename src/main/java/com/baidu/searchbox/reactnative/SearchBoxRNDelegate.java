/*
 * Wraps one React Native component of one bundle and drives a ReactInstanceManager through the
 * hosting page's lifecycle. The constructor picks the manager key (a shared base plugin key in
 * single-instance mode, otherwise the bundle's own id) and fetches the manager from BundleManager.
 * initBundle or createView then starts the component, builds a ReactRootView, may ask for a forced
 * update check and reports load status. The on* methods move an integer lifecycle state through
 * legal steps only, forwarding resume, pause and destroy to the manager and emitting
 * rn_native_life events to JS. The send* methods push toolbar and tab events over the same
 * emitter, and back presses go through JS before falling back to BackPressListener.
 */
package com.baidu.searchbox.reactnative;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.common.util.ScreenUtils;
import com.baidu.searchbox.reactnative.bundles.BundleManager;
import com.baidu.searchbox.reactnative.bundles.info.BundleInfo;
import com.baidu.searchbox.reactnative.bundles.update.SingleCheckTask;
import com.baidu.searchbox.ui.DrawableCenterTextView;
import com.baidu.searchbox.util.FontSizeHelper;
import com.baidu.searchbox.util.Utility;
import com.baidu.searchbox.video.play.VideoPlayUtil;
import com.facebook.react.ReactBundleInfo;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * RN相关的生命周期由delegate统一进行管理
 */
public class SearchBoxRNDelegate implements DefaultHardwareBackBtnHandler {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    private BackPressListener backPressListener = null;
    private String bundleId;
    private String componentName;
    /**
     * Key used to fetch the ReactInstanceManager. In single-instance mode it differs from
     * bundleId, so several delegates can share one manager while bundleId still names this
     * component's own bundle.
     */
    private String managerBundleId;
    private ReactInstanceManager mReactInstanceManager;
    private ReactRootView mReactRootView;
    private Activity mActivity;
    //页面状态，-1表示未处理，0表示onCreate，1表示onStart,2表示onResume,3表示onPause,4表示onStop,5表示onDestroy
    private int lifecycleState = -1;
    /**
     * Set by initBundle or createView and read by reportBundleLoad; it stays false until one of
     * them has run.
     */
    private boolean initialized;
    
    public SearchBoxRNDelegate(Activity activity, String bundleId, String componentName) {
        mActivity = activity;
        this.bundleId = bundleId;
        this.componentName = componentName;
        if (RNSearchBoxUtility.isSingleModeSupported()) {
            // 单实例模式下统一使用基础插件的manager
            managerBundleId = "box.rnplugin.base";
        } else {
            managerBundleId = this.bundleId;
        }
        // The manager may not exist yet here, leaving the field null; loadRootView and
        // loadOrCreateRootView then try to create it through initInstanceManager.
        ensureInstanceManager();
    }

    /**
     * step 1计算Lifecycle状态
     */
    public void onCreate(Bundle bundle) {
        // Only a fresh (-1) or destroyed (5) delegate moves to created (0), so a repeat onCreate
        // on a live page does not reset its state.
        if (lifecycleState == 5 || lifecycleState == -1) {
            if (DEBUG) {
                Log.i("RNSearchBoxDelegate", "RN容器 onCreate: bundleId:" + bundleId + 
                               ",compName:" + componentName + " 调起RN形态");
            }
            lifecycleState = 0;
        }
    }

    /**
     * step 2计算Lifecycle状态，分发lifecycle事件
     * 只处理RN容器的生命周期状态
     * @param view 容器view
     */
    public void onStart(ReactRootView view) {
        if (DEBUG) {
            Log.i("RNSearchBoxDelegate", "容器 lifecycleState: onStart" + " & preLifeCycle : " + lifecycleState);
        }
        // Moves to started (1) from created (0) or stopped (4). From any other state the value is
        // left as is, but the resume event below is still sent.
        if (lifecycleState == 0 || lifecycleState == 4) {
            lifecycleState = 1;
        }
        if (DEBUG) {
            Log.i("RNSearchBoxDelegate", "容器 lifecycleState: onStart" + " & curLifeCycle : " + lifecycleState);
        }

        // 向js层分发容器生命周期事件
        if (mReactInstanceManager != null) {
            ReactContext context = mReactInstanceManager.getCurrentReactContext();
            // The event is emitted only when a React context exists and the view has a positive
            // root tag, so JS can match it to its root by rootTag.
            if (context != null && view != null && isRootViewValid(view)) {
                WritableMap returnMap = Arguments.createMap();
                returnMap.putString("status", "resume");
                returnMap.putString("rootTag", String.valueOf(view.getRootViewTag()));
                Log.i("RNSearchBoxDelegate", "容器 lifecycleState: onStart" + " & curViewTag : " + view.getRootViewTag());
                context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("rn_native_life", returnMap);
            }

        }
    }

    /**
     * step 3计算Lifecycle状态，处理ReactRN容器逻辑
     */
    public void onResume(Activity activity) {
        if (DEBUG) {
            Log.i("RNSearchBoxDelegate", "容器 lifecycleState: onResume" + " & preLifeCycle : " + lifecycleState);
        }
        // 非active状态才会去处理onResume对应逻辑
        if (lifecycleState == 1 || lifecycleState == 3) {
            // Accepted only from started (1) or paused (3), which keeps a second onResume from
            // counting the page twice. The activity is replaced here so later getContext and
            // onActivityResult calls use the current one.
            lifecycleState = 2;
            mActivity = activity;
            if (DEBUG) {
                Log.i("RNSearchBoxDelegate", "容器 lifecycleState: onResume" + " & curLifeCycle : " + lifecycleState);
            }
            if (mReactInstanceManager != null) {
                // The bundle info is pushed before onHostResume, so a shared manager reports this
                // component's bundle for the resumed page. Passing this as the back handler is how
                // JS-unhandled back presses reach invokeDefaultOnBackPressed.
                injectComponentBundleInfo();
                mReactInstanceManager.onHostResume(activity, this);
            }
            // 设置当前rn容器状态
            RNSwitchManager.getInstance().setRnActiveStatus(true);
            // Paired with the decrement in onPause. Both run only on a real resumed/paused
            // transition, so the counter stays balanced.
            ActivityCounter.increment();
        }
    }

    /**
     * step 4计算Lifecycle状态，处理ReactRN容器逻辑
     */
    public void onPause(Activity activity) {
        if (DEBUG) {
            Log.i("RNSearchBoxDelegate", "容器 lifecycleState: onPause " + " & preLifeCycle : " + lifecycleState);
        }
        // Only a resumed (2) delegate can pause, so onHostPause and the counter decrement happen
        // at most once per resume.
        if (lifecycleState == 2) {
            // Has resumed
            lifecycleState = 3;
            if (DEBUG) {
                Log.i("RNSearchBoxDelegate", "容器 lifecycleState: onPause " + " & curLifeCycle : " + lifecycleState);
            }
            if (mReactInstanceManager != null) {
                mReactInstanceManager.onHostPause(activity);
            }
            ActivityCounter.decrement();
        }
    }

    /**
     * step 5计算Lifecycle状态，分发lifecycle事件
     * 只处理RN容器的生命周期状态
     * @param view 容器view
     */
    public void onStop(ReactRootView view) {
        if (DEBUG) {
            Log.i("RNSearchBoxDelegate", "容器 lifecycleState: onStop" + " & preLifeCycle : " + lifecycleState);
        }
        // Stop is taken from started (1) or paused (3) but not from resumed (2), so onPause must
        // come first. Full order: onCreate 0, onStart 1, onResume 2, onPause 3, onStop 4,
        // onDestroy 5.
        if (lifecycleState == 1 || lifecycleState == 3) {
            lifecycleState = 4;
        }
        if (DEBUG) {
            Log.i("RNSearchBoxDelegate", "容器 lifecycleState: onStop" + " & curLifeCycle : " + lifecycleState);
        }

        if (mReactInstanceManager != null) {
            ReactContext context = mReactInstanceManager.getCurrentReactContext();
            if (context != null && view != null && isRootViewValid(view)) {
                WritableMap returnMap = Arguments.createMap();
                returnMap.putString("status", "pause");
                returnMap.putString("rootTag", String.valueOf(view.getRootViewTag()));
                Log.i("RNSearchBoxDelegate", "容器 lifecycleState: onStop" + " & curViewTag : " + view.getRootViewTag());
                context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("rn_native_life", returnMap);
            }
        }
    }

    /**
     * step 6计算Lifecycle状态，分发lifecycle事件
     * @param view 容器view
     */
    public void onDestroy(Activity activity, ReactRootView view) {
        if (DEBUG) {
            Log.i("RNSearchBoxDelegate", "容器 lifecycleState: onDestroy" + " & preLifeCycle : " + lifecycleState);
        }
        // Only a stopped (4) delegate becomes destroyed (5). Otherwise the state is kept and the
        // host-destroy step further down is skipped.
        if (lifecycleState == 4) {
            lifecycleState = 5;
        }
        if (DEBUG) {
            Log.i("RNSearchBoxDelegate", "容器 lifecycleState: onDestroy" + " & curLifeCycle : " + lifecycleState);
        }

        // 卸载容器view上的RN应用
        if (view != null) {
            // The view is unmounted before the event is built, so the destroy event is sent only
            // if the view's root tag is still positive afterwards.
            view.unmountReactApplication();
        }

        // 向js层分发容器生命周期事件
        if (mReactInstanceManager != null) {
            ReactContext context = mReactInstanceManager.getCurrentReactContext();
            if (context != null && view != null && isRootViewValid(view)) {
                WritableMap returnMap = Arguments.createMap();
                returnMap.putString("status", "destroy");
                returnMap.putString("rootTag", String.valueOf(view.getRootViewTag()));
                Log.i("RNSearchBoxDelegate", "容器 lifecycleState: onDestroy" + " & curViewTag : " + view.getRootViewTag());
                context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("rn_native_life", returnMap);
            }

            // 处于destroyed状态才允许去处理destroy的相关逻辑
            if (lifecycleState == 5) {
                // The manager is told to destroy only after a proper stop-to-destroy step, and the
                // active status set in onResume is cleared here.
                RNSwitchManager.getInstance().setRnActiveStatus(false);
                mReactInstanceManager.onHostDestroy(activity);
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (mReactInstanceManager != null) {
            // Uses the activity last set by the constructor, onResume or setActivity, which may be
            // null.
            mReactInstanceManager.onActivityResult(getPlainActivity(),
                    requestCode, resultCode, intent);
        }
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean ret;
        // VideoPlayUtil gets first claim on the key. When it handles the key the method returns
        // true without checking the dev menu.
        if (!VideoPlayUtil.handleKeyBack(keyCode)) {
            // The dev options dialog opens only when dev support is on and the key is volume down,
            // volume up or menu; any other key returns false.
            if (mReactInstanceManager != null
                    && mReactInstanceManager.getDevSupportManager().getDevSupportEnabled()
                    && (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_MENU)) {
                // Enable dev list
                mReactInstanceManager.showDevOptionsDialog();
                ret = true;
            } else {
                ret = false;
            }
        } else {
            ret = true;
        }
        return ret;
    }

    public boolean onBackPressed() {
        boolean ret = false;
        // The press is handed to the React layer whenever a manager exists, and true is returned
        // at once. If JS does not handle it, the manager calls invokeDefaultOnBackPressed later.
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onBackPressed();
            ret = true;
        }
        return ret;
    }

    public interface BackPressListener {
        void handleDefaultBack();
    }
    
    public void setBackPressListener(BackPressListener listener) {
        this.backPressListener = listener;
    }
    
    /**
     * js层未处理的back事件交由native来进一步响应
     */
    @Override
    public void invokeDefaultOnBackPressed() {
        // With no listener set, a back press that JS left unhandled has no further effect.
        if (backPressListener != null) {
            if (DEBUG) {
                Log.d("RNSearchBoxDelegate", "处理js分发过来交由na来进一步响应的back事件");
            }
            backPressListener.handleDefaultBack();
        }
    }

    /**
     * Starts the component and stores its root view in mReactRootView. A failed load still leaves
     * a blank ReactRootView there, so getRootView does not return null afterwards. The return
     * value is what tells callers whether the component really started.
     */
    public boolean initBundle(boolean isSplitLoad, Bundle launchOptions) {
        ensureInstanceManager();

        onCreate(null);
        loadRootView(isSplitLoad, launchOptions);

        // The success flag is taken before the blank fallback view is created, so the blank view
        // does not count as success.
        boolean initialized = mReactRootView == null ? false : true;
        if (DEBUG) {
            Log.i("RNSearchBoxDelegate",
                    "RN容器: 检测业务 " + bundleId + " component name : " + componentName + " 初始化状态 : " + initialized);
        }
        if (!initialized) {
            createEmptyRootView();
        }
        // When the bundle is marked for forced update, a single update check is requested for this
        // bundle whether the load succeeded or not.
        if (BundleManager.getInstance().isForceUpdate(bundleId)) {
            if (DEBUG) {
                Log.i("RNSearchBoxDelegate", "RN容器: 检测业务 " + bundleId + "对应的Bundle包是否有更新");
            }
            new SingleCheckTask().requestSingleCheck(bundleId);
        }
        this.initialized = initialized;
        // Split loads skip the load report here, so callers of a split load must call
        // reportBundleLoad themselves when they want it reported.
        if (!isSplitLoad) {
            reportBundleLoad();
        }
        return initialized;
    }

    /**
     * Same steps as initBundle, but the view is returned instead of stored in mReactRootView. The
     * result is null on failure, with no blank fallback.
     */
    public ReactRootView createView(boolean isSplitLoad, Bundle launchOptions) {
        ensureInstanceManager();

        onCreate(null);
        final ReactRootView rootView = loadOrCreateRootView(isSplitLoad, launchOptions);

        boolean initialized = rootView == null ? false : true;
        if (DEBUG) {
            Log.i("RNSearchBoxDelegate",
                    "RN容器: 检测业务 " + bundleId + " component name : " + componentName + " 初始化状态 : " + initialized);
        }
        if (BundleManager.getInstance().isForceUpdate(bundleId)) {
            if (DEBUG) {
                Log.i("RNSearchBoxDelegate", "RN容器: 检测业务 " + bundleId + "对应的Bundle包是否有更新");
            }
            new SingleCheckTask().requestSingleCheck(bundleId);
        }
        this.initialized = initialized;
        if (!isSplitLoad) {
            reportBundleLoad();
        }
        return rootView;
    }

    public ReactRootView getRootView() {
        return mReactRootView;
    }

    /**
     * Fetches the manager only while the field is null, so once found it is kept for the life of
     * the delegate.
     */
    private void ensureInstanceManager() {
        if (mReactInstanceManager == null) {
            mReactInstanceManager = BundleManager.getInstance().getReactInstanceManager(managerBundleId);
        }
    }

    private void loadRootView(boolean isSplitLoad, Bundle launchOptions) {
        // Gives the manager a second chance. It is created here if the constructor's lookup found
        // none, and fetched only when initInstanceManager reports success.
        if (mReactInstanceManager == null) {
            if (BundleManager.getInstance().initInstanceManager(managerBundleId)) {
                mReactInstanceManager = BundleManager.getInstance().getReactInstanceManager(managerBundleId);
            }
        }
        boolean initialized;
        // A split load counts as started without calling startRNComponent; the component is
        // expected to have been started already.
        if (isSplitLoad) {
            initialized = true;
        } else {
            initialized = BundleManager.getInstance().startRNComponent(bundleId, componentName, launchOptions);
        }
        // The load result is recorded in both cases, and reportBundleLoad later reads it back
        // through getLoadResult.
        BundleManager.getInstance().recordLoadResult(bundleId);
        // On failure the previous root view is dropped, so initBundle then puts a blank one in its
        // place.
        if (initialized) {
            mReactRootView = createRootView(managerBundleId, componentName, launchOptions);
        } else {
            mReactRootView = null;
        }
    }

    /**
     * Same steps as loadRootView, but the view is returned and the mReactRootView field is not
     * touched.
     */
    private ReactRootView loadOrCreateRootView(boolean isSplitLoad, Bundle launchOptions) {
        if (mReactInstanceManager == null) {
            if (BundleManager.getInstance().initInstanceManager(managerBundleId)) {
                mReactInstanceManager = BundleManager.getInstance().getReactInstanceManager(managerBundleId);
            }
        }
        boolean initialized;
        if (isSplitLoad) {
            initialized = true;
        } else {
            initialized = BundleManager.getInstance().startRNComponent(bundleId, componentName, launchOptions);
        }
        BundleManager.getInstance().recordLoadResult(bundleId);

        ReactRootView rootView = null;
        if (initialized) {
            rootView = createRootView(managerBundleId, componentName, launchOptions);
        }

        return rootView;
    }

    /**
     * A ReactRootView with no application started on it, used as a placeholder when loading fails.
     */
    private ReactRootView createEmptyRootView() {
        mReactRootView = new ReactRootView(getContext());
        return mReactRootView;
    }

    /**
     * The bundleId parameter is the manager key (callers here pass managerBundleId), not the field
     * of the same name. It returns null when no manager is registered under that key.
     */
    public ReactRootView createRootView(String bundleId, String compName, Bundle launchOptions) {
        ReactInstanceManager instance = BundleManager.getInstance().getReactInstanceManager(bundleId);
        ReactRootView rootView = null;
        if (instance != null) {
             rootView = new ReactRootView(getContext());
            // A caller's Bundle is changed in place by the puts below; only a null one is swapped
            // for a new Bundle.
            if (launchOptions == null) {
                launchOptions = new Bundle();
            }
            launchOptions.putString("bba_app_version", Utility.readFourDotVersionName());
            launchOptions.putString("rn_api_level", "3.0");
            launchOptions.putString("fontsize", String.valueOf(FontSizeHelper.getFontSize(null)));
            // Looked up with the manager key passed in, so in single-instance mode the flag comes
            // from the shared base bundle's info.
            launchOptions.putString("is_dev", getBundleDevFlag(bundleId));
            rootView.startReactApplication(instance,
                    compName,
                    launchOptions);
        }
        return rootView;
    }


    /**
     * Returns an empty string when the bundles.model BundleManager has no package info for the id.
     */
    private String getBundleDevFlag(String bundleId) {
        String ret = "";
        BundleInfo packageInfo = com.baidu.searchbox.reactnative.bundles.model.BundleManager.getInstance().getPackageInfo(bundleId);
        if (packageInfo != null) {
            ret = packageInfo.isDev;
        }
        return ret;
    }

    /**
     * Falls back to the application context when no activity is held, so views can still be
     * created without an activity.
     */
    private Context getContext() {
        return mActivity != null ? mActivity : SearchBoxApp.getAppContext();
    }

    private Activity getPlainActivity() {
        return mActivity;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * 上报bundle加载状态信息
     */
    public void reportBundleLoad() {
        // Reports the result recorded by recordLoadResult together with the initialized field.
        // Called before initBundle or createView, it reports false.
        String result = BundleManager.getInstance().getLoadResult(bundleId);
        RNSearchBoxUtility.reportBundleStatus(bundleId,
                result, initialized);
    }

    // 将当前组件对应的bundle信息更新到ReactInstanceManager
    private void injectComponentBundleInfo() {
        // Skipped when the bundle id is empty, the manager is missing, or no package info or
        // converted info exists.
        if (!TextUtils.isEmpty(bundleId) && mReactInstanceManager != null) {
            BundleInfo bundleInfo = com.baidu.searchbox.reactnative.bundles.model.BundleManager.getInstance().getPackageInfo(bundleId);
            if (bundleInfo != null) {
                ReactBundleInfo reactBundleInfo = BundleInfo.toReactBundleInfo(bundleInfo);
                if (reactBundleInfo != null) {
                    // The converted info's component list is cut down to this delegate's component
                    // alone, so the manager sees exactly one component.
                    reactBundleInfo.componentNames.clear();
                    reactBundleInfo.componentNames.add(componentName);
                    if (DEBUG) {
                        Log.d("RNSearchBoxDelegate", "更新注入到源码的bundleInfo:bundleId="
                                         + reactBundleInfo.bundleId + ",compName="
                                         + reactBundleInfo.componentNames.get(0) + ",version="
                                         + reactBundleInfo.version);
                    }
                    // 更新注入
                    mReactInstanceManager.updateBundleInfo(reactBundleInfo);
                }
            }
        }
    }

    /**
     * Sends a fontChange toolbar event to JS, but only when a React context already exists;
     * otherwise the change is dropped.
     */
    public void sendFontChange(final int mode) {
        ensureInstanceManager();
        // The mode is shifted up by one before sending, for example mode 0 gives 1 and mode 2
        // gives 3.
        int textSizeChange = mode + 1;
        if (mReactInstanceManager != null) {
            ReactContext context = mReactInstanceManager.getCurrentReactContext();
            if (context != null) {
                WritableMap toMap = Arguments.createMap();
                WritableMap infoMap = Arguments.createMap();
                toMap.putString("eventType", "fontChange");
                infoMap.putString("currentTab", "-1");
                infoMap.putInt("textSizeChange", textSizeChange);
                toMap.putMap("info", infoMap);
                context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("searchbox_toolbar_action", toMap);
            }
        }
    }

    /**
     * Sends a refreshChange event for the named tab, with forceRefresh set to true in every call.
     */
    public void sendRefreshChange(String name, String source) {
        ensureInstanceManager();
        if (mReactInstanceManager != null) {
            ReactContext context = mReactInstanceManager.getCurrentReactContext();
            if (context != null) {
                String from = "";
                // Source "1" maps to "toolbar", "8" maps to "tabbar", and any other value,
                // including null, gives an empty string.
                if (TextUtils.equals(source, "1")) {
                    from = "toolbar";
                } else if (TextUtils.equals(source, "8")) {
                    from = "tabbar";
                }

                WritableMap toMap = Arguments.createMap();
                WritableMap infoMap = Arguments.createMap();
                toMap.putString("eventType", "refreshChange");
                infoMap.putString("currentTab", name);
                infoMap.putBoolean("forceRefresh", true);
                infoMap.putString("from", from);
                toMap.putMap("info", infoMap);
                context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("searchbox_toolbar_action", toMap);
            }
        }
    }

    /**
     * Tells JS which tab became selected. Like the other send methods, nothing is sent without a
     * live React context.
     */
    public void sendPagerSelected(String name) {
        ensureInstanceManager();
        if (mReactInstanceManager != null) {
            ReactContext context = mReactInstanceManager.getCurrentReactContext();
            if (context != null) {
                WritableMap toMap = Arguments.createMap();
                WritableMap infoMap = Arguments.createMap();
                toMap.putString("eventType", "pagerSelectedChange");
                infoMap.putString("currentTab", name);
                toMap.putMap("info", infoMap);
                context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("searchbox_toolbar_action", toMap);
            }
        }

    }

    /**
     * 分发tab页滑动状态改变
     * @param state
     */
    public void onPageScrollStateChanged(int state) {
        // Nothing is sent when no React context exists yet.
        ensureInstanceManager();
        if (mReactInstanceManager != null) {
            ReactContext context = mReactInstanceManager.getCurrentReactContext();
            if (context != null) {
                WritableMap toMap = Arguments.createMap();
                WritableMap infoMap = Arguments.createMap();
                toMap.putString("eventType", "pagerScrollChange");
                String tabStatus = "";

                // State 0 becomes "idle", 1 "dragging" and 2 "settling"; any other value is still
                // sent, with an empty tabStatus.
                switch (state) {
                    case 0:
                        tabStatus = "idle";
                        break;
                    case 1:
                        tabStatus = "dragging";
                        break;
                    case 2:
                        tabStatus = "settling";
                        break;
                    default:
                        break;
                }

                infoMap.putString("tabStatus", tabStatus);
                toMap.putMap("info", infoMap);
                context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("searchbox_toolbar_action", toMap);

            }
        }

    }

    // 在RN视图上方叠加一个可点击隐藏的提示标签
    public static View createWrapperView(Context context, View view) {
        // Returns null when either argument is null. Otherwise the result is a new FrameLayout
        // holding the view with a red-on-black label at top centre that hides itself when tapped.
        FrameLayout frameLayout = null;
        if (view != null && context != null) {
            final DrawableCenterTextView textView = new DrawableCenterTextView(context);
            textView.setText("Powered by React-Native");
            textView.setVisibility(View.VISIBLE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            textView.setTextColor(Color.RED);
            textView.setBackgroundColor(Color.BLACK);
            textView.setCenterDrawable(context.getResources().getDrawable(R.drawable.feed_unlike_btn_icon_cu_normal), 2, 0, 0);
            textView.setCompoundDrawablePadding(ScreenUtils.dip2px(context, 8));
            textView.setPadding(ScreenUtils.dip2px(context, 4),
                    ScreenUtils.dip2px(context, 4),
                    ScreenUtils.dip2px(context, 4),
                    ScreenUtils.dip2px(context, 4));
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            //设置点击事件，隐藏
            textView.setOnClickListener(new HideOnClickListener(textView));

            frameLayout = new FrameLayout(context);
            // The wrapped view is added first so the label, added second, is drawn above it.
            frameLayout.addView(view);
            frameLayout.addView(textView, lp);
        }
        return frameLayout;
    }

    /**
     * Only views with a positive root tag count as valid; lifecycle events are not sent for any
     * other view.
     */
    private boolean isRootViewValid(ReactRootView rootView) {
        return rootView != null && rootView.getRootViewTag() > 0;
    }

    /**
     * Null when there is no manager or the manager has no current context yet.
     */
    public ReactContext getReactContext() {
        return mReactInstanceManager == null ? null : mReactInstanceManager.getCurrentReactContext();
    }

    public String getBundleId() {
        return bundleId;
    }
}
