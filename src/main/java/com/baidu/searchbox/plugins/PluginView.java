/*
 * Shows one BasePlugin's state, with drawing delegated to the StateInvalidater the plugin
 * supplies. On each state change, a per-old-state validator decides whether the transition needs a
 * redraw, which is posted to the view's queue. Some transitions show or hide an install or
 * uninstall progress dialog fragment. In debug builds any unlisted transition throws. Attaching
 * registers the view with the plugin and PluginRegistry, and detaching undoes that, releases the
 * plugin's view and unregisters the download listener.
 */
package com.baidu.searchbox.plugins;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.R;
import com.baidu.searchbox.downloads.ext.DownloadListener;
import com.baidu.searchbox.downloads.ext.DownloadTaskManager;
import com.baidu.searchbox.plugins.state.PluginState;
import com.baidu.searchbox.plugins.state.PluginStateListener;

public class PluginView extends LinearLayout implements PluginStateListener {
    
    public static final boolean DEBUG = BasePlugin.DEBUG;
    
    /**
     * Must be set through setPlugin before the view is attached, since onAttachedToWindow
     * dereferences it.
     */
    BasePlugin plugin;
    StateInvalidater stateInvalidater;

    public StateInvalidater getCurStateInvalidater() {
        return stateInvalidater;
    }

    public PluginView(Context context) {
        super(context);
    }

    public PluginView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("NewApi")
    public PluginView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * The plugin must be non-null and must return a non-null invalidater, which is applied at once
     * to draw the current state.
     */
    public void setPlugin(BasePlugin plugin) {
        this.plugin = plugin;
        stateInvalidater = this.plugin.getViewInfo();
        stateInvalidater.invalidate(this);
    }
    
    public BasePlugin getPlugin() {
        return plugin;
    }
    
    /**
     * Switching on a null oldState throws NullPointerException. An old state with no case leaves
     * invalidate false.
     */
    @Override
    public void onStateChanged(PluginState oldState, PluginState newState) {
        boolean invalidate = false;
        switch (oldState) {
        case NOT_DOWNLOAD:
            invalidate = validateFromNotDownload(newState);
            break;
        case DOWNLOADING:
            invalidate = validateFromDownloading(newState);
            break;
        case DOWNLOAD_PAUSED:
            invalidate = validateFromDownloadPaused(newState);
            break;            
        case DOWNLOADED:
            invalidate = validateFromDownloaded(newState);
            break;
        case INSTALLING:
            invalidate = validateFromInstalling(newState);
            break;
        case WAITING_FOR_RESTART:
            invalidate = validateFromWaitingForRestart(newState);
            break;
        case INSTALLED:
            invalidate = validateFromInstalled(newState);
            break;
        case UNINSTALLING:
            invalidate = validateFromUninstalling(newState);
            break;
        case UPDATE:
            invalidate = validateFromUpdate(newState);
            break;
        default:
            break;
        }
        
        if (invalidate) {
            // post defers the refresh to the view's message queue instead of redrawing inside the
            // listener call. For example, INSTALLING to INSTALLED hides the dialog and then queues
            // a refresh.
            post(new PluginViewRefreshTask(this));
        }
    }
    
    final void unregisterDownloadListener() {
        // Only invalidaters that also provide a DownloadListener have one to remove. It is
        // unregistered under this plugin's URI.
        if (stateInvalidater != null && stateInvalidater instanceof DownloadListenerProvider) {
            DownloadListener listener = ((DownloadListenerProvider) stateInvalidater).getDownloadListener();
            DownloadTaskManager.getInstance(getContext(), getContext().getPackageName())
                    .unregisterDownloadListener(getContext(), plugin.getUri(), listener);
        }
    }
    
    /**
     * Each validator follows one rule. Listed target states return true, meaning redraw. Some
     * listed states return false, meaning accepted without redraw. Anything else throws in debug
     * builds and returns false otherwise.
     */
    private boolean validateFromNotDownload(PluginState newState) {
        switch (newState) {
        case DOWNLOADING:
        case DOWNLOADED:
        case INSTALLING:
        case WAITING_FOR_RESTART:
        case INSTALLED:
        case UPDATE:
            return true;
        default:
            break;
        }
        if (DEBUG) {
            throw new RuntimeException("Bad state switch: old=NOT_DOWNLOAD, new=" + newState.name());
        }
        return false;
    }
    
    private boolean validateFromUpdate(PluginState newState) {
        switch (newState) {
        case NOT_DOWNLOAD:
        case DOWNLOADING:
        case DOWNLOADED:
            return true;
        default:
            break;
        }
        if (DEBUG) {
            throw new RuntimeException("Bad state switch: old=UPDATE, new=" + newState.name());
        }
        return false;
    }
    
    /**
     * Pausing or completing a download is accepted without a redraw here.
     */
    private boolean validateFromDownloading(PluginState newState) {
        switch (newState) {
        case NOT_DOWNLOAD:
        case WAITING_FOR_RESTART:
        case INSTALLED:
        case UPDATE:
            return true;
        case DOWNLOAD_PAUSED:
            return false;
        case DOWNLOADED:
            return false;
        default:
            break;
        }
        if (DEBUG) {
            throw new RuntimeException("Bad state switch: old=DOWNLOADING, new=" + newState.name());
        }
        return false;
    }
    
    /**
     * Resuming a paused download is accepted without a redraw.
     */
    private boolean validateFromDownloadPaused(PluginState newState) {
        switch(newState) {
        case NOT_DOWNLOAD:
        case DOWNLOADED:
        case WAITING_FOR_RESTART:
        case UPDATE:
            return true;
        case DOWNLOADING:
            return false;
        default:
            break;
        }
        if (DEBUG) {
            throw new RuntimeException("Bad state switch: old=DOWNLOAD_PAUSED, new=" + newState.name());
        }
        return false;
    }
    
    private boolean validateFromDownloaded(PluginState newState) {
        switch (newState) {
        case NOT_DOWNLOAD:
        case DOWNLOADING:
        case INSTALLED:
            return true;
        case INSTALLING:
            // Entering INSTALLING shows the installing dialog instead of a redraw.
            // validateFromInstalling hides it on the next transition.
            showProgressDialog(true, R.string.plugin_installing);
            return false;
        default:
            break;
        }
        if (DEBUG) {
            throw new RuntimeException("Bad state switch: old=DOWNLOADED, new=" + newState.name());
        }
        return false;
    }

    private boolean validateFromInstalling(PluginState newState) {
        switch (newState) {
        case NOT_DOWNLOAD:
        case DOWNLOADED:
        case WAITING_FOR_RESTART:
        case INSTALLED:
        case UPDATE:
            // Every way out of INSTALLING hides the dialog (the message id 0 is unused when
            // hiding) and redraws.
            showProgressDialog(false, 0);
            return true;
        default:
            break;
        }
        if (DEBUG) {
            throw new RuntimeException("Bad state switch: old=INSTALLING, new=" + newState.name());
        }
        return false;
    }
    
    private boolean validateFromWaitingForRestart(PluginState newState) {
        switch (newState) {
        case DOWNLOADING:
        case DOWNLOAD_PAUSED:
        case DOWNLOADED:
        case UPDATE:
            return true;
        case INSTALLED:
            // WAITING_FOR_RESTART to INSTALLED is accepted without a redraw.
            return false;
        default:
            break;
        }
        if (DEBUG) {
            throw new RuntimeException("Bad state switch: old=WAITING_FOR_RESTART, new=" + newState.name());
        }
        return false;
    }
    
    private boolean validateFromInstalled(PluginState newState) {
        switch (newState) {
        case NOT_DOWNLOAD:
        case DOWNLOADING:
        case DOWNLOADED:
        case WAITING_FOR_RESTART:
        case UPDATE:
            return true;
        case UNINSTALLING:
            // Entering UNINSTALLING shows the uninstalling dialog. It is hidden when the state
            // moves to NOT_DOWNLOAD or DOWNLOADED.
            showProgressDialog(true, R.string.plugin_uninstalling);
            return false;
        default:
            break;
        }
        if (DEBUG) {
            throw new RuntimeException("Bad state switch: old=INSTALLED, new=" + newState.name());
        }
        return false;
    }
    
    private boolean validateFromUninstalling(PluginState newState) {
        switch (newState) {
        case NOT_DOWNLOAD:
            showProgressDialog(false, 0);
            return true;
        case DOWNLOADED:
            showProgressDialog(false, 0);
            return true;
        default:
            break;
        }
        if (DEBUG) {
            throw new RuntimeException("Bad state switch: old=UNINSTALLING, new=" + newState.name());            
        }
        return false;
    }
    
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener and registry entries added here are removed in onDetachedFromWindow, so
        // only an attached view receives state changes.
        plugin.addListener(this);
        final String pluginId = plugin.getId();
        final PluginRegistry pluginManager = PluginRegistry.getInstance(getContext());
        pluginManager.registerPlugin(pluginId, plugin);
        pluginManager.registerPluginView(pluginId, this);
        // Show the dialog again if the plugin is already being installed
        PluginState state = plugin.getState();
        if (PluginState.INSTALLING == state) {
            showProgressDialog(true, R.string.plugin_installing);
        }
    }
    
    @Override
    protected void onDetachedFromWindow() {
        // Teardown runs in reverse of attach: stop listening, drop both registry entries, release
        // the plugin's view, remove the download listener, then detach the superclass.
        plugin.removeListener(this);
        PluginRegistry.getInstance(getContext()).unregisterPlugin(plugin.getId());
        PluginRegistry.getInstance(getContext()).unregisterPluginView(plugin.getId());
        plugin.releaseView();
        unregisterDownloadListener();
        super.onDetachedFromWindow();
    }
    
    /**
     * The context must be a FragmentActivity, otherwise the cast throws. The work runs on the UI
     * thread, because callers such as onStateChanged may not be on it.
     */
    public void showProgressDialog(boolean show, int msg) {
        FragmentActivity activity = (FragmentActivity) getContext();
        activity.runOnUiThread(new PluginViewMessageTask(this, show, msg, activity));
    }
    
    final void showInstallingDialog2(boolean show, String tip) {
        if (DEBUG) {
            Log.d("Plugin", "showInstallingDialog(" + show + ")");
        }
        FragmentActivity activity = (FragmentActivity) getContext();
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        Fragment fragment = activity
                .getSupportFragmentManager()
                .findFragmentByTag("com.baidu.searchbox.plugins.kernels.KernelPluginView.ProcessingDialog");
        // Any dialog already under the shared tag is dismissed and removed first, so at most one
        // is tracked under that tag.
        if (fragment != null) {
            ((LoadingDialogFragment) fragment).dismissAllowingStateLoss();
            transaction.remove(fragment);
        }
        if (show) {
            LoadingDialogFragment loadingDialogFragment = new LoadingDialogFragment();
            loadingDialogFragment.setTip(tip);
            transaction.add(loadingDialogFragment,
                    "com.baidu.searchbox.plugins.kernels.KernelPluginView.ProcessingDialog");
            // commitAllowingStateLoss lets the change commit even after the activity has saved its
            // state, where a plain commit would throw.
            transaction.commitAllowingStateLoss();
        } else {
            transaction.commitAllowingStateLoss();
            
        }
    }
    
    /**
     * The dialog cannot be cancelled by the user. It is removed only through the tagged-fragment
     * path in showInstallingDialog2.
     */
    public static class LoadingDialogFragment extends DialogFragment {
        private String mTip;

        public void setTip(String tip) {
            mTip = tip;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar);
            setCancelable(false);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.plugin_loading_layout, container, false);
            // Root centering applies only when the inflated root is a LinearLayout.
            if (view instanceof LinearLayout) {
                ((LinearLayout) view).setGravity(Gravity.CENTER);
            }
            // The layout must contain a TextView with id message. The tip must be set before the
            // view is created to appear.
            TextView textView = (TextView) view.findViewById(R.id.message);
            textView.setText(mTip);
            return view;
        }
    }

    public static interface StateInvalidater {
        void invalidate(PluginView view);
    }

    /**
     * Implemented by a StateInvalidater when it registers a download listener, so
     * unregisterDownloadListener can find and remove it.
     */
    public static interface DownloadListenerProvider {
        public abstract DownloadListener getDownloadListener();
    }
}
