/*
 * Shared base for plugins that holds the id, name, description, application context, a download
 * manager and the current PluginState. When the state changes, it notifies state listeners through
 * PluginStateNotifier. Subclasses supply the version, icon, URI, type, availability, action
 * handling and a per-state view description. createView inflates a PluginView bound to the plugin,
 * and getViewInfo turns the current state into that view description. getPluginPath gives each
 * plugin's storage directory.
 */
package com.baidu.searchbox.plugins;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.downloads.ext.DownloadTaskManager;
import com.baidu.searchbox.plugins.kernels.info.PluginInfo;
import com.baidu.searchbox.plugins.state.PluginState;
import com.baidu.searchbox.plugins.state.PluginStateNotifier;
import com.baidu.searchbox.util.Utility;

import java.io.File;

public abstract class BasePlugin extends PluginStateNotifier {

    /**
     * Equal to SearchBoxApp.GLOBAL_DEBUG, since the & true leaves the value unchanged.
     */
    public static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG & true;

    /**
     * Returns the directory of the given plugin, on external storage when it is writable,
     * otherwise in the cache directory.
     */
    public static String getPluginPath(Context context, String pluginId) {
        Context appContext = context.getApplicationContext();
        String rootDir;
        if (Utility.isExternalStorageWriteable()) {
            rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/"
                    + appContext.getPackageName();
        } else {
            rootDir = appContext.getCacheDir().getAbsolutePath();
        }
        // Example: with writable external storage and pluginId "p", the result is <external
        // root>/Android/data/<package>/plugins/p; otherwise it is <cache dir>/plugins/p.
        return rootDir + File.separator + "plugins" + File.separator + pluginId;
    }

    public final Context mContext;

    protected String mId;
    protected String mName;
    protected String mDescription;

    public DownloadTaskManager getDownloadManager() {
        return downloadManager;
    }

    protected DownloadTaskManager downloadManager;

    protected PluginView detailView;

    protected PluginState state = PluginState.UNKNOWN;

    public BasePlugin(Context context, String id, String name, String description) {
        // Stored as the application context so the plugin keeps no reference to an activity that
        // is passed in.
        mContext = context.getApplicationContext();
        mName = name;
        mId = id;
        mDescription = description;
        downloadManager = DownloadTaskManager.getInstance(mContext, context.getPackageName());
    }

    public String getName() {
        return mName;
    }

    public String getId() {
        return mId;
    }

    public String getDescription() {
        return mDescription;
    }

    public synchronized void setState(PluginState newState) {
        setState(newState, true);
    }

    public synchronized void setState(PluginState newState, boolean notify) {
        // Setting the same state again does nothing: nothing is logged and no listener is called.
        if (newState != state) {
            if (BasePlugin.DEBUG) {
                Log.i("Plugin", getClass().getSimpleName() + ".setState(old=" + state + ", new=" + newState
                        + ")");
            }
            PluginState oldState = state;
            state = newState;
            // With notify false the state still changes, but listeners are not told.
            if (notify) {
                notifyStateChanged(oldState, newState);
            }
        }
    }

    public PluginState getState() {
        return state;
    }

    public View createView(Context context) {
        if (DEBUG) {
            Log.i("Plugin", "getView(FragmentActivity)");
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        // Plugins built on PluginInfo use the common detail layout and all others use the v2
        // layout. Both layouts need a PluginView root, or the cast fails.
        if (this instanceof PluginInfo) {
            detailView = (PluginView) inflater.inflate(R.layout.plugin_detail_common, null);
        } else {
            detailView = (PluginView) inflater.inflate(R.layout.plugin_detail_v2, null);
        }
        detailView.setPlugin(this);
        return detailView;
    }

    public void releaseView() {
        if (DEBUG) {
            Log.i("Plugin", "releaseView()");
        }
        // Only drops the reference kept by createView; the view itself is left unchanged.
        detailView = null;
    }

    /**
     * Builds a new view description from the current state on each call, through the subclass's
     * createViewInfo.
     */
    public PluginView.StateInvalidater getViewInfo() {
        return createViewInfo(state);
    }

    public abstract String getVersion();

    public abstract Drawable getIcon();

    public abstract Uri getUri();

    public abstract boolean isAvailable();

    public abstract String getPluginType();

    public boolean isSupportBackground() {
        return false;
    }

    public abstract PluginView.StateInvalidater createViewInfo(PluginState state);

    public abstract void handleAction(Uri uri, String action);
}
