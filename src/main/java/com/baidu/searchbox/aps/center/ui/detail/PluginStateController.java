/*
 * Drives one plugin's detail row. The constructor inflates a PluginView and links it back to this
 * controller. attachView registers a state listener for the group's package and applies the
 * current code from PluginStateManager, and every later code goes through applyState. Each numeric
 * code is collapsed into a PluginState2 category; one PluginItemBinder per category is created
 * lazily, cached, bound to the view when the category changes, then asked to update for the exact
 * code. Listener callbacks are reposted with CommonUtils.runOnUiThread before they touch the view
 * or binders, and detach clears the controller links held by the view and cached binders.
 */
package com.baidu.searchbox.aps.center.ui.detail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.baidu.searchbox.aps.base.Plugin;
import com.baidu.searchbox.aps.base.manager.PluginGroupManager;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;
import com.baidu.searchbox.aps.base.utils.CommonUtils;
import com.baidu.searchbox.aps.base.utils.ResourceUtils;
import com.baidu.searchbox.aps.center.activator.TargetActivatorProxy;
import com.baidu.searchbox.aps.center.install.api.PluginInstallCallback;
import com.baidu.searchbox.aps.center.install.api.PluginInstallManager;
import com.baidu.searchbox.aps.center.install.api.PluginStateChangeListener;
import com.baidu.searchbox.aps.center.install.dependence.PluginStateManager;
import com.baidu.searchbox.aps.center.ui.PluginIconLoader;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PluginStateController {
    /**
     * Coarse categories that select a PluginItemBinder. stateFromCode never yields UNKNWON, so
     * keeping it as the starting value of state makes the first obtainStateHandler call always
     * bind the view.
     */
    enum PluginState2 {
        UNKNWON,
        NOT_DOWNLOADED,
        INSTALLED,
        HAS_UPDATE,
        DOWNLOADING
    }

    PluginView pluginView;

    Context appContext;

    PluginGroupManager.PluginGroup pluginGroup;

    /**
     * Last code passed to applyState. It starts at -1, so any other first code is treated as a
     * change and updates the view.
     */
    private int stateCode;
    /**
     * One binder per category, created on first use and reused for later codes in that category.
     */
    private Map<PluginState2, PluginItemBinder> stateHandlers;
    /**
     * Category of the binder most recently bound to pluginView.
     */
    private PluginState2 state;

    private PluginInstallCallback installCallback = new InstallCallback(this);

    private PluginStateChangeListener stateListener = new StateChangeListener(this);

    /**
     * Stores the application context for the install manager, state manager and icon loader, but
     * inflates with the passed context. No listener is registered until attachView runs.
     */
    public PluginStateController(Context context, PluginGroupManager.PluginGroup group) {
        this.appContext = context.getApplicationContext();
        this.pluginGroup = group;
        this.state = PluginState2.UNKNWON;
        this.stateCode = -1;
        this.stateHandlers = new HashMap();
        this.inflateView(context);
    }

    /**
     * Returns null for UNKNWON, the only category without a binder. Each created binder is given
     * this controller so it can call back into it.
     */
    private PluginItemBinder createStateHandler(PluginState2 newState) {
        PluginItemBinder handler = null;
        switch (newState) {
            case NOT_DOWNLOADED:
                handler = new UninstalledPluginBinder();
                break;
            case INSTALLED:
                handler = new InstalledStateHandler();
                break;
            case HAS_UPDATE:
                handler = new InstalledStateUpdater();
                break;
            case DOWNLOADING:
                handler = new DownloadingStateUpdater();
                break;
            default:
                break;
        }

        if (handler != null) {
            handler.setController(this);
        }

        return handler;
    }

    /**
     * Example: code 12 gives DOWNLOADING and code 2 gives INSTALLED; any unlisted code, such as -1
     * or 5, falls back to NOT_DOWNLOADED.
     */
    private PluginState2 stateFromCode(int code) {
        PluginState2 result;
        switch (code) {
            case 1:
                result = PluginState2.NOT_DOWNLOADED;
                break;
            case 2:
                result = PluginState2.INSTALLED;
                break;
            case 3:
                result = PluginState2.HAS_UPDATE;
                break;
            // every download-related code shares the downloading handler
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
                result = PluginState2.DOWNLOADING;
                break;
            default:
                result = PluginState2.NOT_DOWNLOADED;
        }

        return result;
    }

    /**
     * Inflated with a null parent, so the caller must add the view from getPluginView to a
     * container. The null check keeps it to a single inflation.
     */
    private void inflateView(Context context) {
        if (this.pluginView == null) {
            this.pluginView = (PluginView) LayoutInflater.from(context).inflate(ResourceUtils.getHostLayoutId("aps_center_plugin_detail_common"), null);
            this.pluginView.setController(this);
        }

    }

    /**
     * Example: going from code 10 to 11 stays in DOWNLOADING, so the cached binder comes back
     * without bindView. Going from 11 to 2 fetches or creates the INSTALLED binder and binds it
     * before returning.
     */
    private PluginItemBinder obtainStateHandler(int code) {
        PluginState2 newState = this.stateFromCode(code);
        Object cached = null;
        if (this.stateHandlers.containsKey(newState)) {
            cached = (PluginItemBinder) this.stateHandlers.get(newState);
        }

        PluginItemBinder handler = (PluginItemBinder) cached;
        if (cached == null) {
            handler = this.createStateHandler(newState);
            this.stateHandlers.put(newState, handler);
        }

        // the view is rebound only when the state category changes
        if (this.state != newState) {
            // bindView lays out the view for the category; applyState then calls updateView on the
            // same binder for the exact code.
            handler.bindView(this.pluginView, this.pluginGroup, code);
            this.state = newState;
        }

        return handler;
    }

    /**
     * Uses the plugin that getPluginFromGroup picks, so the result is null when the group holds
     * none of its three plugins. Callers skip listener work and state lookup in that case.
     */
    final String getPackageName() {
        Plugin plugin = getPluginFromGroup(this.pluginGroup);
        String packageName;
        if (plugin != null) {
            packageName = plugin.getPackageName();
        } else {
            packageName = null;
        }

        return packageName;
    }

    /**
     * Goes through obtainStateHandler, so calling it can rebind the view if stateCode's category
     * differs from state.
     */
    final PluginItemBinder getCurrentHandler() {
        return this.obtainStateHandler(this.stateCode);
    }

    private void registerStateListener() {
        String packageName = this.getPackageName();
        if (!TextUtils.isEmpty(packageName)) {
            PluginInstallManager.getInstance(this.appContext).addStateChangeListener(packageName, this.stateListener);
        }

    }

    private void unregisterStateListener() {
        String packageName = this.getPackageName();
        if (!TextUtils.isEmpty(packageName)) {
            PluginInstallManager.getInstance(this.appContext).removeStateChangeListener(packageName, this.stateListener);
        }

    }

    public PluginView getPluginView() {
        return this.pluginView;
    }

    /**
     * Repeated codes are ignored, so a duplicate state report does no view work. stateCode is
     * stored before the binder is fetched.
     */
    public void applyState(int code) {
        if (this.stateCode != code) {
            this.stateCode = code;
            this.obtainStateHandler(code).updateView(this.pluginView, this.pluginGroup, code);
        }

    }

    /**
     * Breaks the links from the view and each cached binder back to this controller. The state
     * listener stays registered until detachView runs.
     */
    public void detach(Context context) {
        if (this.pluginView != null) {
            this.pluginView.setController(null);
        }

        if (this.stateHandlers != null) {
            Set keys = this.stateHandlers.keySet();
            if (keys != null) {
                Iterator iterator = keys.iterator();

                while (iterator.hasNext()) {
                    PluginState2 key = (PluginState2) iterator.next();
                    if (key != null) {
                        PluginItemBinder handler = (PluginItemBinder) this.stateHandlers.get(key);
                        if (handler != null) {
                            handler.setController(null);
                        }
                    }
                }
            }
        }

    }

    /**
     * The listener is registered before the current code is read, so a change made after the read
     * still reaches applyState. A duplicate report of the same code is filtered there.
     */
    void attachView() {
        String packageName = this.getPackageName();
        if (!TextUtils.isEmpty(packageName)) {
            this.registerStateListener();
            int code = PluginStateManager.getInstance(this.appContext).getStateCode(packageName);
            if (BaseConfiger.isDebug()) {
                Log.d("PluginStateController", "onViewAttached: state=" + code);
            }

            this.applyState(code);
        }

    }

    /**
     * Removal uses the same package name and listener instance that attachView registered.
     */
    void detachView() {
        this.unregisterStateListener();
    }

    public PluginInstallCallback getInstallCallback() {
        return this.installCallback;
    }

    /**
     * Loads the icon only when the view exists and the chosen plugin has a non-empty icon URL. The
     * package name is passed to PluginIconLoader along with the URL.
     */
    public void loadIcon() {
        Plugin plugin = getPluginFromGroup(this.pluginGroup);
        if (plugin != null) {
            String iconUrl = plugin.iconUrl;
            if (this.pluginView != null && !TextUtils.isEmpty(iconUrl)) {
                Drawable drawable = PluginIconLoader.loadIcon(this.appContext, iconUrl, plugin.getPackageName());
                ((ImageView) this.pluginView.findViewById(ResourceUtils.getHostIdId("aps_center_plugin_icon"))).setImageDrawable(drawable);
            }
        }

    }

    /**
     * Priority order is downloadPlugin, then updatePlugin, then installPlugin. Returns null for a
     * null group or one with none of them set.
     */
    public static Plugin getPluginFromGroup(PluginGroupManager.PluginGroup group) {
        Plugin plugin = null;
        if (group != null) {
            if (group.downloadPlugin != null) {
                plugin = group.downloadPlugin;
            } else if (group.updatePlugin != null) {
                plugin = group.updatePlugin;
            } else if (group.installPlugin != null) {
                plugin = group.installPlugin;
            }
        }

        return plugin;
    }

    /**
     * Acts only when both the reported package and the controller's package are non-empty. Result
     * code 3 triggers TargetActivatorProxy.doRestart for the reported package; other codes do
     * nothing.
     */
    static class InstallCallback implements PluginInstallCallback {

        final PluginStateController controller;

        InstallCallback(PluginStateController controller) {
            super();
            this.controller = controller;
        }

        @Override
        public void onResult(String packageName, int resultCode, String message) {
            if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(this.controller.getPackageName())) {
                if (resultCode == 3) {
                    TargetActivatorProxy.doRestart(this.controller.appContext, packageName);
                }
            }

        }
    }

    /**
     * Carries a reported state code to the UI thread, where it goes through applyState.
     */
    static class ApplyStateRunnable implements Runnable {

        final int state;
        final StateChangeListener listener;

        ApplyStateRunnable(final StateChangeListener listener, final int state) {
            this.listener = listener;
            this.state = state;
        }

        @Override
        public void run() {
            this.listener.controller.applyState(this.state);
        }
    }

    /**
     * Progress is forwarded only while the current binder is a DownloadingStateUpdater and data is
     * non-null. Progress arriving in any other category is dropped.
     */
    static class DownloadProgressRunnable implements Runnable {

        final PluginInstallManager.DownloadProgressData data;
        final StateChangeListener listener;

        DownloadProgressRunnable(final StateChangeListener listener, final PluginInstallManager.DownloadProgressData data) {
            this.listener = listener;
            this.data = data;
        }

        @Override
        public void run() {
            final PluginItemBinder currentHandler = this.listener.controller.getCurrentHandler();
            if (currentHandler instanceof DownloadingStateUpdater && this.data != null) {
                ((DownloadingStateUpdater) currentHandler).onDownloadProgress(this.listener.controller.pluginView, this.listener.controller.pluginGroup, this.data.packageName, this.data.currentBytes, this.data.totalBytes, this.data.speed);
            }
        }
    }

    /**
     * Neither callback touches the controller directly; each wraps its arguments in a runnable
     * posted with CommonUtils.runOnUiThread.
     */
    static class StateChangeListener extends PluginStateChangeListener {

        final PluginStateController controller;

        StateChangeListener(PluginStateController controller) {
            super();
            this.controller = controller;
        }

        @Override
        public void onDownloadUpdate(String packageName, PluginInstallManager.DownloadProgressData data) {
            CommonUtils.runOnUiThread(new DownloadProgressRunnable(this, data));
        }

        @Override
        public void onStateChanged(String packageName, int state) {
            CommonUtils.runOnUiThread(new ApplyStateRunnable(this, state));
        }
    }
}
