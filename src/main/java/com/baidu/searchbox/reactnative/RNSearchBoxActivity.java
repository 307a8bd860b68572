/*
 * Base activity that hosts a React Native root view for the bundle and component names a subclass
 * sets before onCreate. onCreate either takes a delegate already built by RNPreloadManager, or
 * builds a new SearchBoxRNDelegate from the intent extras with an optional loading view. Either
 * way it adds the delegate's root view to the content container. Lifecycle, key, back and
 * activity-result events are passed to that delegate. Between onResume and onPause, flow "150"
 * records the time spent on the page, and onResume first ends the preload delay flow if one is
 * open.
 */
package com.baidu.searchbox.reactnative;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.baidu.android.ext.widget.LoadingView;
import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.reactnative.bundles.info.BundleInfo;
import com.baidu.searchbox.reactnative.bundles.model.BundleManager;
import com.baidu.ubc.Flow;
import com.baidu.ubc.UbcStatistics;
import com.facebook.common.logging.FLog;
import com.facebook.react.RNRuntime;
import com.facebook.react.ReactRootView;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RNSearchBoxActivity extends BaseActivity implements SearchBoxRNDelegate.BackPressListener {

    /**
     * onCreate reads both names, so a subclass must assign them before calling super.onCreate.
     */
    protected String componentName = "";
    protected String bundleId = "";

    private static final boolean DEBUG = RNRuntime.GLOBAL_DEBUG;

    private FrameLayout contentContainer; // 基于RN的内容、占位图的容器
    /**
     * Supplies the type and the getBundleMd5 key for the duration statistics written in onPause.
     */
    protected abstract String getPageType();
    /**
     * When true on API 23 or later, onCreate opens the overlay permission screen if drawing
     * overlays is not allowed.
     */
    protected abstract boolean getUseDeveloperSupport();

    private boolean showLoading = false; // 是否显示占位图
    private LoadingView mLoadingView;
    private Flow mFlow;

    private ReactRootView reactRootView; // RN初始化后生成的VIEW，用于RN View构建、销毁相关的交互
    private SearchBoxRNDelegate reactContainer; // 统一处理Activity的生命周期

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Setup continues after the settings screen is opened; missing overlay permission only
        // produces a warning log and a toast.
        if (getUseDeveloperSupport() && Build.VERSION.SDK_INT >= 23) {
            if (!Settings.canDrawOverlays(this)) {
                Intent serviceIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                startActivity(serviceIntent);
                FLog.w("React", "Overlay permissions needs to be granted in order for react native apps to run in dev mode");
                Toast.makeText(this, "Overlay permissions needs to be granted in order for react native apps to run in dev mode", Toast.LENGTH_LONG).show();
            }
        }

        // The layout must provide rn_root_view as a FrameLayout and rn_loading_view as a
        // LoadingView, because both casts below depend on it.
        setContentView(R.layout.rn_searchbox_activity);

        contentContainer = (FrameLayout) findViewById(R.id.rn_root_view);
        mLoadingView = (LoadingView) findViewById(R.id.rn_loading_view);

        Bundle extras = null;
        // Preloaded path: the loading view is hidden, and the delegate and extras stored by
        // RNPreloadManager.preloadReactRoot are looked up by the bundleId already set by the
        // subclass.
        if (RNPreloadManager.getInstance().isPreloadEnabled()) {

            if (DEBUG) Log.d("ReactPreload", "Preload: RNContainer has been opened");
            mLoadingView.setVisibility(View.GONE);
            reactContainer = RNDelegateManager.getInstance().getDelegate(bundleId);
            extras = RNPreloadManager.getInstance().getPreloadBundle(bundleId);
            if (extras != null) {
                bundleId = extras.getString("rn_bundle_id");
                componentName = extras.getString("rn_component_name");
            }
            // Turns the global flag off so the next launch builds its own container, and drops the
            // stored extras for this bundle.
            RNPreloadManager.getInstance().clearPreload(bundleId);
        } else {
            if (getIntent() != null && getIntent().getExtras() != null) {
                extras = getIntent().getExtras();
            }

            // The loading view is shown only when the bundle's info has nativeLoading equal to
            // "1"; with no info it stays hidden.
            BundleInfo packageInfo = BundleManager.getInstance().getPackageInfo(bundleId);
            if (packageInfo != null) {
                showLoading = TextUtils.equals(packageInfo.nativeLoading, "1");
            }

            if (showLoading) {
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.setMsg(R.string.novel_loading);
            } else {
                mLoadingView.setVisibility(View.GONE);
            }


            // loading_view_id is put before the intent extras are copied in, so an intent extra
            // with that key would overwrite it.
            Bundle bundle = new Bundle();
            bundle.putInt("loading_view_id", mLoadingView.hashCode());
            if (extras != null) {
                bundle.putAll(extras);
            }

            reactContainer = new SearchBoxRNDelegate(this, bundleId, componentName);
            reactContainer.initBundle(!SearchBoxApp.DEBUG, bundle);
            // The view is registered under the same hash code the bundle carries, and onDestroy
            // removes it by that code.
            LoadingViewManager.getInstance().putLoadingView(mLoadingView.hashCode(), mLoadingView);
        }

        // An rn_input_mode extra sets the window's soft input mode; when it is absent, -1 leaves
        // the window default.
        int mode = extras != null ? extras.getInt("rn_input_mode", -1) : -1;
        if(mode != -1){
            this.getWindow().setSoftInputMode(mode);
        }

        // On the preloaded path, RNDelegateManager may have no delegate for this bundle. In that
        // case no listener is set and reactRootView stays null.
        if (reactContainer != null) {
            reactContainer.setActivity(this);
            reactContainer.setBackPressListener(this);
            reactRootView = reactContainer.getRootView();

        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;

        // In debug builds the root view is wrapped by createWrapperView. Index 0 places it beneath
        // any children the container already has.
        if (SearchBoxApp.DEBUG) {
            contentContainer.addView(SearchBoxRNDelegate.createWrapperView(this, reactRootView), 0, layoutParams);
        } else {
            contentContainer.addView(reactRootView, 0, layoutParams);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Ends the preload delay flow before the page timer for this visit starts.
        uploadDelayTime();

        if (reactContainer != null) {
            reactContainer.onResume(this);
        }

        // 统计页面打开内容，计算时间
        mFlow = UbcStatistics.beginFlow("150");
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (reactContainer != null) {
            reactContainer.onStart(reactRootView);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (reactContainer != null) {
            reactContainer.onStop(reactRootView);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (reactContainer != null) {
            reactContainer.onPause(this);
        }

        // 统计页面打开内容，计算时间
        if (mFlow != null) {
            Map<String, String> flowValues = new LinkedHashMap<String, String>();
            flowValues.put("type", getPageType());
            flowValues.put("page", BundleManager.getInstance().getBundleMd5(getPageType()));
            // Duration is in whole seconds, truncated: a flow started 2500 ms earlier records "2".
            flowValues.put("duration", String.valueOf((System.currentTimeMillis() - mFlow.getStartTime())/1000));
            mFlow.setValues(flowValues);
            mFlow.end();
            // Clearing the flow makes a second onPause without a resume record nothing.
            mFlow = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

            // Removes the LoadingView by the same hash code used when it was registered in
            // onCreate.
            if(mLoadingView != null){
                LoadingViewManager.getInstance().removeLoadingView(mLoadingView.hashCode());
            }

            if (reactContainer != null) {
                reactContainer.onDestroy(this, reactRootView);
            }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (reactContainer != null) {
            reactContainer.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The delegate handles key-up first; the activity's default runs only when the delegate
        // returns false.
        if (reactContainer != null && reactContainer.onKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Back works the same way: the default runs only when the delegate does not consume it.
        if (reactContainer != null && reactContainer.onBackPressed()) {
            return;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Reached through the BackPressListener set on the delegate in onCreate; it performs the
     * normal back action with a slide-out animation.
     */
    @Override
    public void handleDefaultBack() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    /**
     * Ends flow "431", opened by RNPreloadManager.preload, attaching the page details as JSON,
     * then clears it so the delay is reported only once. If a JSONException occurs, whatever
     * fields were already put are still sent.
     */
    private void uploadDelayTime() {
        Flow flow = RNPreloadManager.getInstance().getFlow();
        if (flow != null) {
            JSONObject jo = new JSONObject();
            try {
                jo.put("from", "research");
                jo.put("type", "rnperformance");
                jo.put("page", componentName);
                jo.put("value", bundleId);
                jo.put("source", BundleManager.getInstance().getBundleMd5(bundleId));
            } catch (JSONException e) {
                if (DEBUG) Log.d("ReactPreload", "Preload: uploadDelayTime occur exception");
            }
            flow.setValue(jo.toString());
            flow.endEvent("delaytime");
            flow.end();
            RNPreloadManager.getInstance().clearFlow();
        }
    }
}
