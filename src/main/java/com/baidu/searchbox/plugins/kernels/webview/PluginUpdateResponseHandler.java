/*
 * Turns the reply to the kernel update request, started from the binder, into a download or an
 * error. The payload is scanned for an item keyed "link" with a non-empty value, or for an
 * "errmsg" item. A link starts the download into the plugin path, registers the download callback
 * and the binder's progress listener, then shows the panel. A network failure, an empty payload, a
 * missing link or a failed start each end in the generic error toast and a delayed state refresh
 * through the binder.
 */
package com.baidu.searchbox.plugins.kernels.webview;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.R;
import com.baidu.searchbox.net.NetData.NetPayload;
import com.baidu.searchbox.net.NetData.NetResponse;
import com.baidu.searchbox.net.NetData.ResponseItem;
import com.baidu.searchbox.net.parser.DataSetParser.DataItem;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback.ResponseHandler2;
import com.baidu.searchbox.downloads.ext.DownloadTaskManager;
import com.baidu.searchbox.plugins.BasePlugin;
import com.baidu.searchbox.plugins.PluginDownloadCallback;
import com.baidu.searchbox.plugins.PluginRegistry;

import java.util.List;

class PluginUpdateResponseHandler extends ResponseHandler2 {
    final WebkitPluginViewBinder pluginView;
    final Context context;

    final WebkitKernelPlugin pluginInfo;

    PluginUpdateResponseHandler(WebkitPluginViewBinder view, Context context, WebkitKernelPlugin plugin) {
        this.pluginView = view;
        this.context = context;
        this.pluginInfo = plugin;
    }

    @Override
    public void handleResponse(int statusCode, List params, Object netData) {
        // netData is cast to NetResponse, so any other object type here throws ClassCastException.
        parseUpdateResponse(statusCode, params, (NetResponse) netData);
    }

    @Override
    public void handleNetException(int statusCode) {
        Toast.makeText(context, R.string.http_error, Toast.LENGTH_SHORT).show();
        // After two seconds the plugin state is reset from whether the kernel is installed, so the
        // entry does not stay in a downloading state.
        pluginView.scheduleStateRefresh(pluginInfo);
    }

    @Override
    public void handleNoResponse(int statusCode, List params) {
        Toast.makeText(context, R.string.http_error, Toast.LENGTH_SHORT).show();
        pluginView.scheduleStateRefresh(pluginInfo);
    }

    public void parseUpdateResponse(int statusCode, List<RequestParam<String>> params, NetResponse response) {
        // found ends true only when a download started or a server message was shown; false falls
        // through to the generic error path at the end.
        boolean found = false;
        NetPayload payload = response.getPayload();
        if (payload != null && !payload.isEmpty()) {
            // Items are checked in order, and whichever of link or errmsg comes first decides the
            // outcome. A link with an empty value is skipped and the scan goes on.
            for (ResponseItem item : payload) {
                final DataItem dataItem = (DataItem) item;
                if ("link".equalsIgnoreCase(dataItem.getKey())) {
                    String url = dataItem.getValue();
                    if (!TextUtils.isEmpty(url)) {
                        found = true;
                        pluginInfo.setVersion(payload.getVersion());
                        if(BasePlugin.DEBUG){
                        	Log.d("Plugin", "version=" + payload.getVersion() + ",url=" + url);
                        }
                        // The flag is saved and any existing kernel file deleted before the new
                        // download starts under the same file name.
                        PluginRegistry.getInstance(context).savePluginFlag(pluginInfo);
                        pluginInfo.deleteKernelFile();
                        DownloadTaskManager downloadManager = pluginInfo.getDownloadManager();
                        Uri uri = downloadManager.startDownload(url, BasePlugin.getPluginPath(context, "zeus"),
                                pluginInfo.getFileName());
                        // A null Uri means the manager did not start the task, so found is reset
                        // and the generic error path runs.
                        if (null != uri) {
                            pluginInfo.setUri(uri);
                            downloadManager.registerListener(context, uri, new PluginDownloadCallback(context, pluginInfo));
                            // Both listeners are registered on the same Uri: the plugin download
                            // callback, and the binder's listener that moves the progress bar.
                            downloadManager.registerListener(context, uri, pluginView.downloadStateListener);
                            pluginView.showDownloadingPanel();
                        }else {
                        	found = false;
                        }
                        break;
                    }
                } else if ("errmsg".equalsIgnoreCase(dataItem.getKey())) {
                    String errmsg = dataItem.getValue();
                    Toast.makeText(context, errmsg, Toast.LENGTH_SHORT).show();
                    // The server's own message replaces the generic toast; found is set so the
                    // generic toast is not shown as well.
                    pluginView.scheduleStateRefresh(pluginInfo);
                    found = true;
                    break;
                }
            }
        }
        // Also reached when the payload is null or empty.
        if (!found) {
            handleNoResponse(statusCode, params);
        }
    }
}
