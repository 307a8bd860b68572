package com.facebook.react;

/*
 * Stand-in for the React Native engine (com.facebook.react), which is not rebuilt here: a plain
 * replacement with only the members the app calls, so that the app's own code can run.
 */
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.devsupport.DevSupportManager;
import com.facebook.react.modules.appregistry.AppRegistry;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Owns one JS instance: its packages, its context and the root views it runs. No JS is executed;
 * a context is created when the bundle source can be read, and root views are started by
 * recording AppRegistry.runApplication on it.
 */
public class ReactInstanceManager {
    private final Application mApplication;
    private final List<ReactPackage> mPackages;
    private final String mJSBundleFile;
    private final String mBundleAssetName;
    private final String mJSMainModuleName;
    private final DevSupportManager mDevSupportManager;
    private final List<ReactRootView> mAttachedRootViews = new ArrayList<ReactRootView>();
    private ReactBundleInfo mBundleInfo;
    private LifecycleState mLifecycleState;
    private volatile ReactContext mCurrentReactContext;
    private boolean mHasStartedCreatingInitialContext;
    private DelayOpenRNContainerListener mDelayOpenListener;
    private DefaultHardwareBackBtnHandler mBackBtnHandler;
    private int mNextRootViewTag = 1;

    private ReactInstanceManager(Builder builder) {
        mApplication = builder.mApplication;
        mPackages = builder.mPackages;
        mJSBundleFile = builder.mJSBundleFile;
        mBundleAssetName = builder.mBundleAssetName;
        mJSMainModuleName = builder.mJSMainModuleName;
        mBundleInfo = builder.mBundleInfo;
        mLifecycleState = builder.mInitialLifecycleState;
        mDevSupportManager = new DevSupportManager(builder.mUseDeveloperSupport);
    }

    public static Builder builder() {
        return new Builder();
    }

    public boolean hasStartedCreatingInitialContext() {
        return mHasStartedCreatingInitialContext;
    }

    /** Creates the context (here at once) if the bundle can be read, and starts waiting views. */
    public void createReactContextInBackground() {
        mHasStartedCreatingInitialContext = true;
        if (!canReadBundle()) {
            return;
        }
        ReactApplicationContext context = new ReactApplicationContext(mApplication);
        context.setCatalystInstance(new CatalystInstance(mBundleInfo));
        List<ViewManager> viewManagers = new ArrayList<ViewManager>();
        for (ReactPackage rp : mPackages) {
            for (NativeModule module : rp.createNativeModules(context)) {
                context.registerNativeModule(module);
            }
            viewManagers.addAll(rp.createViewManagers(context));
        }
        context.registerNativeModule(new UIManagerModule(context, viewManagers));
        mCurrentReactContext = context;
        for (ReactRootView rootView : new ArrayList<ReactRootView>(mAttachedRootViews)) {
            runApplication(rootView);
        }
    }

    private boolean canReadBundle() {
        if (!TextUtils.isEmpty(mJSBundleFile)) {
            return new File(mJSBundleFile).canRead();
        }
        return !TextUtils.isEmpty(mBundleAssetName) || !TextUtils.isEmpty(mJSMainModuleName);
    }

    public ReactContext getCurrentReactContext() {
        return mCurrentReactContext;
    }

    /** Loads another bundle file into this instance; the listener hears whether it could be read. */
    public void loadSubBundle(String jsBundleFile, ReactBundleLoaderListener listener) {
        boolean success = mCurrentReactContext != null && !TextUtils.isEmpty(jsBundleFile)
                && new File(jsBundleFile).canRead();
        if (listener != null) {
            listener.onTargetBundleLoaded(success);
        }
    }

    public void updateBundleInfo(ReactBundleInfo bundleInfo) {
        mBundleInfo = bundleInfo;
        ReactContext context = mCurrentReactContext;
        if (context != null && context.getCatalystInstance() != null) {
            context.getCatalystInstance().setReactBundleInfo(bundleInfo);
        }
    }

    public void setDelayOpenRNContainerListener(DelayOpenRNContainerListener listener) {
        mDelayOpenListener = listener;
    }

    void attachRootView(ReactRootView rootView) {
        if (!mAttachedRootViews.contains(rootView)) {
            mAttachedRootViews.add(rootView);
        }
        if (mCurrentReactContext != null) {
            runApplication(rootView);
        }
    }

    void detachRootView(ReactRootView rootView) {
        mAttachedRootViews.remove(rootView);
        if (mCurrentReactContext != null && rootView.getRootViewTag() > 0) {
            mCurrentReactContext.getNativeModule(UIManagerModule.class).getUIImplementation()
                    .getUIViewOperationQueue().getNativeViewHierarchyManager()
                    .dropView(rootView.getRootViewTag());
        }
    }

    private void runApplication(ReactRootView rootView) {
        ReactContext context = mCurrentReactContext;
        if (rootView.getRootViewTag() <= 0) {
            int tag = mNextRootViewTag;
            mNextRootViewTag += 10;
            rootView.setRootViewTag(tag);
            context.getNativeModule(UIManagerModule.class).getUIImplementation()
                    .getUIViewOperationQueue().getNativeViewHierarchyManager().addView(tag, rootView);
        }
        WritableMap params = Arguments.createMap();
        params.putInt("rootTag", rootView.getRootViewTag());
        if (rootView.getAppProperties() != null) {
            WritableMap props = Arguments.createMap();
            for (String key : rootView.getAppProperties().keySet()) {
                Object value = rootView.getAppProperties().get(key);
                props.putString(key, value == null ? null : String.valueOf(value));
            }
            params.putMap("initialProps", props);
        }
        context.getJSModule(AppRegistry.class).runApplication(rootView.getJSModuleName(), params);
        context.setFirstStart(false);
        if (mDelayOpenListener != null) {
            String bundleId = mBundleInfo == null ? null : mBundleInfo.bundleId;
            mDelayOpenListener.onCompleteUIOperation(bundleId, rootView.getJSModuleName());
        }
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler backBtnHandler) {
        mLifecycleState = LifecycleState.RESUMED;
        mBackBtnHandler = backBtnHandler;
        if (mCurrentReactContext != null) {
            mCurrentReactContext.setCurrentActivity(activity);
        }
    }

    public void onHostPause(Activity activity) {
        mLifecycleState = LifecycleState.BEFORE_RESUME;
    }

    public void onHostDestroy(Activity activity) {
        mLifecycleState = LifecycleState.BEFORE_CREATE;
        mBackBtnHandler = null;
        if (mCurrentReactContext != null && mCurrentReactContext.getCurrentActivity() == activity) {
            mCurrentReactContext.setCurrentActivity(null);
        }
    }

    public LifecycleState getLifecycleState() {
        return mLifecycleState;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /** Without JS to handle it, the back key goes straight to the default handler. */
    public void onBackPressed() {
        if (mBackBtnHandler != null) {
            mBackBtnHandler.invokeDefaultOnBackPressed();
        }
    }

    public DevSupportManager getDevSupportManager() {
        return mDevSupportManager;
    }

    public void showDevOptionsDialog() {
    }

    public void destroy() {
        mAttachedRootViews.clear();
        mCurrentReactContext = null;
        mHasStartedCreatingInitialContext = false;
    }

    /** Collects what an instance is built from. */
    public static class Builder {
        private final List<ReactPackage> mPackages = new ArrayList<ReactPackage>();
        private Application mApplication;
        private String mJSBundleFile;
        private String mBundleAssetName;
        private String mJSMainModuleName;
        private boolean mUseDeveloperSupport;
        private LifecycleState mInitialLifecycleState = LifecycleState.BEFORE_CREATE;
        private ReactBundleInfo mBundleInfo;

        public Builder setApplication(Application application) {
            mApplication = application;
            return this;
        }

        public Builder setJSBundleFile(String jsBundleFile) {
            mJSBundleFile = jsBundleFile;
            return this;
        }

        public Builder setBundleAssetName(String bundleAssetName) {
            mBundleAssetName = bundleAssetName;
            return this;
        }

        public Builder setJSMainModuleName(String jsMainModuleName) {
            mJSMainModuleName = jsMainModuleName;
            return this;
        }

        public Builder setUseDeveloperSupport(boolean useDeveloperSupport) {
            mUseDeveloperSupport = useDeveloperSupport;
            return this;
        }

        public Builder setInitialLifecycleState(LifecycleState state) {
            mInitialLifecycleState = state;
            return this;
        }

        public Builder setBundleInfo(ReactBundleInfo bundleInfo) {
            mBundleInfo = bundleInfo;
            return this;
        }

        public Builder setUseSingleModeSupport(boolean useSingleModeSupport) {
            return this;
        }

        public Builder addPackage(ReactPackage reactPackage) {
            mPackages.add(reactPackage);
            return this;
        }

        public ReactInstanceManager build() {
            if (mApplication == null) {
                throw new IllegalStateException("Application property has not been set with this builder");
            }
            return new ReactInstanceManager(this);
        }
    }
}
