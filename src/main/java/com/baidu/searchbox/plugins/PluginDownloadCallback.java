package com.baidu.searchbox.plugins;

import android.content.Context;
import android.util.Log;

import com.baidu.searchbox.downloads.ext.DownloadInfo;
import com.baidu.searchbox.downloads.ext.DownloadListener;
import com.baidu.searchbox.plugins.state.PluginState;

/**
 * Follows the download of a plugin's file and keeps the plugin's state in step with it; when the
 * file is complete it hands the file to the plugin to install (BasePlugin.handleAction with the
 * file's path, which is getPluginType()).
 */
public class PluginDownloadCallback implements DownloadListener {
    private final Context mContext;
    private final BasePlugin mPlugin;

    public PluginDownloadCallback(Context context, BasePlugin plugin) {
        mContext = context;
        mPlugin = plugin;
    }

    @Override
    public void onDownloadUpdate(DownloadInfo info) {
        if (info == null || mPlugin == null || info.getState() == null) {
            return;
        }
        if (BasePlugin.DEBUG) {
            Log.d("PluginDownloadCallback", mPlugin.getId() + " download " + info.getState());
        }
        switch (info.getState()) {
            case NOT_START:
            case DOWNLOADING:
                if (mPlugin.getState() != PluginState.DOWNLOADING) {
                    mPlugin.setState(PluginState.DOWNLOADING);
                }
                break;
            case DOWNLOAD_PAUSED:
                mPlugin.setState(PluginState.DOWNLOAD_PAUSED);
                break;
            case DOWNLOADED:
                // Only the first completion installs; later updates of the same download are left.
                if (mPlugin.getState() == PluginState.DOWNLOADING
                        || mPlugin.getState() == PluginState.DOWNLOAD_PAUSED) {
                    mPlugin.setState(PluginState.DOWNLOADED);
                    mPlugin.handleAction(info.getUri(), mPlugin.getPluginType());
                }
                break;
            case DOWNLOAD_FAILED:
            default:
                mPlugin.setState(PluginState.NOT_DOWNLOAD);
                break;
        }
    }
}
