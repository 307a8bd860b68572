/*
 * Shows the detail page for one plugin package named in the launching intent. onCreate checks the
 * package, and once the plugin is initialized, checkAndLoadPluginView does one of three things: it
 * adds the controller's view at once, finishes when the plugin is removed, or shows a loading view
 * and starts a fetch. The fetcher's handler calls refreshDetail, which makes the same choice but
 * shows a retry error view instead of loading. A second handler, from the event dispatcher,
 * reloads the icon. Each lifecycle step is reported to the UI callback, and onDestroy detaches
 * both handlers and the controller.
 */
package com.baidu.searchbox.aps.center.ui.detail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.megapp.util.ActivityCheckUtil;
import com.baidu.searchbox.aps.base.ui.PluginLoadingView;
import com.baidu.searchbox.aps.base.utils.ResourceUtils;
import com.baidu.searchbox.aps.center.callback.CenterCallbackController;
import com.baidu.searchbox.aps.center.callback.UICallback;
import com.baidu.searchbox.aps.center.init.manager.PluginInitManager;
import com.baidu.searchbox.aps.center.install.api.PluginInstallManager;
import com.baidu.searchbox.aps.center.ui.ActionBarBaseActivity;
import com.baidu.searchbox.aps.center.ui.PluginEventDispatcher;

public class PluginDetailActivity extends ActionBarBaseActivity {

    /**
     * When this extra is true in the intent, addPluginView starts installing the package as the
     * page opens.
     */
    public static final String EXTRA_ACTION_START_INSTALL = "action_start_install";

    public static final String EXTRA_PACKAGE_NAME = "package_name";

    /**
     * Controller for the shown package. Each time addPluginView runs, the old one is detached and
     * replaced.
     */
    private PluginStateController mController;

    private EmptyView mErrorView;

    private Handler mHandler;

    private Intent mIntent;

    private View mLoadingView;

    /**
     * Package being shown. onCreate sets it from the intent, onNewIntent can change it, and
     * handler messages for any other package are ignored.
     */
    String mPackageName;

    private Handler mRefreshIconHandler;

    private LinearLayout mRoot;

    /**
     * Detaching first keeps an earlier controller from staying attached to this activity. A null
     * controller or a missing intent closes the page.
     */
    private void addPluginView() {
        if (mController != null) {
            mController.detach(this);
        }
        mController = PluginPageControllerFactory.createController(this, mPackageName);
        if (mController == null) {
            finish();
            return;
        }
        if (mIntent == null) {
            finish();
            return;
        }
        if (mIntent.getBooleanExtra(EXTRA_ACTION_START_INSTALL, false)) {
            PluginInstallManager.getInstance(this).startInstall(mPackageName, null);
        }
        mRoot.addView(mController.getPluginView());
    }

    private void checkAndLoadPluginView() {
        if (PluginPageControllerFactory.isPluginReady(this, mPackageName)) {
            addPluginView();
        } else if (PluginPageControllerFactory.isPluginRemoved(this, mPackageName)) {
            finish();
        } else {
            showLoadingView();
            // The result arrives later through mHandler, which calls refreshDetail.
            PluginControlFetcher.getInstance(this).startFetch(mPackageName);
        }
    }

    /**
     * Clears the handlers on the instances returned by getInstance so they stop sending messages
     * to this activity after it is destroyed.
     */
    private void clearHandler() {
        PluginControlFetcher.getInstance(this).setHandler(null);
        PluginEventDispatcher.getInstance(this).setHandler(null);
    }

    private void clearView() {
        if (mRoot != null) {
            mRoot.removeAllViews();
        }
        if (mController != null) {
            mController.detach(this);
        }
    }

    final void hideErrorView() {
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
    }

    private void hideLoadingView() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the view only if it is absent, then sets the network-error icon, texts and reload
     * listener on every call.
     */
    private void initErrorView(View.OnClickListener onClickListener) {
        if (mErrorView == null) {
            mErrorView = new EmptyView(this);
        }
        if (mErrorView != null) {
            mErrorView.setEmptyViewImage(ResourceUtils.getHostDrawableId("aps_center_common_icon_no_wifi"));
            mErrorView.setEmptyViewVisiblity(View.VISIBLE);
            mErrorView.setEmptyButtonVisiblity(View.VISIBLE);
            mErrorView.setDetailTitleText(getResources().getString(ResourceUtils.getHostStringId("aps_center_discovery_home_net_error")));
            mErrorView.setDeatilInfoShow();
            mErrorView.setDetailInfoText(getResources().getString(ResourceUtils.getHostStringId("aps_center_discovery_home_check_net_config")));
            mErrorView.setReloadClickListener(onClickListener);
            mErrorView.requestLayout();
            mErrorView.invalidate();
        }
    }

    private void initHandler() {
        // Both handlers act only on what == 1 with the current package name as obj, so messages
        // for a package shown earlier are dropped.
        mHandler = new Handler() {

            public void handleMessage(android.os.Message msg) {
                if ((msg.what == 1) && (TextUtils.equals((String) msg.obj, mPackageName))) {
                    refreshDetail();
                }
            }
        };
        PluginControlFetcher.getInstance(this).setHandler(mHandler);
        mRefreshIconHandler = new Handler() {

            public void handleMessage(android.os.Message msg) {
                if ((msg.what == 1) && (TextUtils.equals((String) msg.obj, mPackageName))) {
                    updateIcon();
                }
            }
        };
        PluginEventDispatcher.getInstance(this).setHandler(mRefreshIconHandler);
    }

    final void refreshDetail() {
        // Called once a fetch finishes. Unlike checkAndLoadPluginView, a plugin that is still not
        // ready leads to the error view, whose reload button retries the fetch.
        hideLoadingView();
        if (PluginPageControllerFactory.isPluginReady(this, mPackageName)) {
            addPluginView();
        } else if (PluginPageControllerFactory.isPluginRemoved(this, mPackageName)) {
            finish();
        } else {
            showErrorView();
        }
    }

    /**
     * Created and added to the detail zone once per shown package; later calls just make it visible. Reload
     * refetches only when a package name is set.
     */
    private void showErrorView() {
        if (mErrorView == null) {
            initErrorView(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(mPackageName)) {
                        hideErrorView();
                        showLoadingView();
                        PluginControlFetcher.getInstance(PluginDetailActivity.this).startFetch(mPackageName);
                    }
                }
            });
            // The error view is added to the detail zone, the same container that holds the plugin
            // view.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 16);
            ((LinearLayout) findViewById(ResourceUtils.getHostIdId("aps_center_detail_zone"))).addView(mErrorView, lp);
        }
        mErrorView.setVisibility(View.VISIBLE);
    }

    final void showLoadingView() {
        if (mLoadingView == null) {
            mLoadingView = new PluginLoadingView(this);
            // The loading view goes into the outer root container, not the detail zone, so when
            // onNewIntent clears the zone this view stays in place and is reused.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 16);
            ((LinearLayout) findViewById(ResourceUtils.getHostIdId("aps_center_root"))).addView(mLoadingView, lp);
        }
        mLoadingView.setVisibility(View.VISIBLE);
    }

    final void updateIcon() {
        if (mController != null) {
            mController.loadIcon();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ActivityCheckUtil.shouldSkipCreate(this)) {
            return;
        }
        setContentView(ResourceUtils.getHostLayoutId("aps_center_plugin_detail_main"));
        setCenterTitle(ResourceUtils.getHostStringId("aps_center_plugin_detail"));
        PluginEventDispatcher.getInstance(this).init();
        mRoot = (LinearLayout) findViewById(ResourceUtils.getHostIdId("aps_center_detail_zone"));
        // initHandler runs before the intent checks, so a page that finishes early still has
        // handlers for onDestroy to clear.
        initHandler();
        mIntent = getIntent();
        if (mIntent == null) {
            finish();
            return;
        }
        mPackageName = mIntent.getStringExtra(EXTRA_PACKAGE_NAME);
        if (TextUtils.isEmpty(mPackageName)) {
            finish();
            return;
        }
        // Reported only after the package name has passed the empty check.
        CenterCallbackController.getInstance(this).getUICallback().onActivityCreated(this, savedInstanceState, new UICallback.PageType(2, mPackageName));
        // A package that is not yet initialized closes the page instead of loading.
        if (PluginInitManager.getInstance(this).hasInited(mPackageName)) {
            checkAndLoadPluginView();
            return;
        } else {
            finish();
            return;
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        CenterCallbackController.getInstance(this).getUICallback().onActivityDestroyed(this, new UICallback.PageType(2, mPackageName));
        clearHandler();
        clearView();
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            finish();
            return;
        } else {
            String packageName = intent.getStringExtra(EXTRA_PACKAGE_NAME);
            if (TextUtils.isEmpty(packageName)) {
                finish();
                return;
            } else if (!TextUtils.equals(packageName, mPackageName)) {
                mIntent = intent;
                mPackageName = packageName;
                hideLoadingView();
                hideErrorView();
                mRoot = (LinearLayout) findViewById(ResourceUtils.getHostIdId("aps_center_detail_zone"));
                mRoot.removeAllViews();
                mErrorView = null;
                checkAndLoadPluginView();
                return;
            } else {
                return;
            }
        }
    }

    /**
     * Each lifecycle hook forwards to the UI callback with the same page type and the current
     * package name.
     */
    protected void onPause() {
        super.onPause();
        CenterCallbackController.getInstance(this).getUICallback().onActivityPaused(this, new UICallback.PageType(2, mPackageName));
    }

    protected void onResume() {
        super.onResume();
        CenterCallbackController.getInstance(this).getUICallback().onActivityResumed(this, new UICallback.PageType(2, mPackageName));
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        CenterCallbackController.getInstance(this).getUICallback().onActivitySaveInstanceState(this, outState, new UICallback.PageType(2, mPackageName));
    }

    protected void onStart() {
        super.onStart();
        CenterCallbackController.getInstance(this).getUICallback().onActivityStarted(this, new UICallback.PageType(2, mPackageName));
    }

    protected void onStop() {
        super.onStop();
        CenterCallbackController.getInstance(this).getUICallback().onActivityStopped(this, new UICallback.PageType(2, mPackageName));
    }
}
