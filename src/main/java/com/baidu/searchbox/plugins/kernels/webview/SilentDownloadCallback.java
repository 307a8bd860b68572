/*
 * Handles the network reply to a kernel update query by finding a download link in the payload,
 * then recording the reported version on the WebkitKernelPlugin, deleting its old kernel file and
 * starting a download into the plugin directory. Network failures and empty replies only log in
 * debug builds. All plugin state (version, download Uri, silent-install flags) goes to
 * kernelPlugin, while context is used to register the download listener.
 */
package com.baidu.searchbox.plugins.kernels.webview;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.downloads.ext.DownloadTaskManager;
import com.baidu.searchbox.net.NetData.NetPayload;
import com.baidu.searchbox.net.NetData.NetResponse;
import com.baidu.searchbox.net.NetData.ResponseItem;
import com.baidu.searchbox.net.parser.DataSetParser.DataItem;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback.ResponseHandler2;
import com.baidu.searchbox.plugins.BasePlugin;
import com.baidu.searchbox.plugins.PluginDownloadCallback;

import java.util.List;

class SilentDownloadCallback extends ResponseHandler2 {
    final WebkitKernelPlugin kernelPlugin;
    final boolean silent;
    final Context context;

    SilentDownloadCallback(WebkitKernelPlugin kernelPlugin, boolean silent, Context context) {
        this.kernelPlugin = kernelPlugin;
        this.silent = silent;
        this.context = context;
    }

    @Override
    public void handleResponse(int requestID, List requestParams, Object response) {
        processResponse(requestID, requestParams, (NetResponse) response);
    }

    @Override
    public void handleNetException(int requestID) {
        if(BasePlugin.DEBUG)Log.d("SilentDownload","silentdownload handleNetException");
    }

    @Override
    public void handleNoResponse(int requestID, List requestParams) {
        if(BasePlugin.DEBUG)Log.d("SilentDownload","silentdownload handleNetException");
    }

    public void processResponse(int requestID, List<RequestParam<String>> requestParams, NetResponse response) {
        NetPayload payload = response.getPayload();
        if (payload == null || payload.isEmpty()) {
            return;
        }
        // Only the first item named link (case-insensitive) with a non-empty value is used; the
        // return below ends the loop whether or not the download starts.
        for (ResponseItem ri : payload) {
            DataItem item = (DataItem) ri;
            if (!"link".equalsIgnoreCase(item.getName())) {
                continue;
            }
            String url = item.getValue();
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            // The version is stored and the old kernel file deleted before the download is tried,
            // so both happen even when startDownload returns null.
            kernelPlugin.setVersion(payload.getVersion());
            if (BasePlugin.DEBUG) {
                Log.d("Plugin", "version=" + payload.getVersion() + ",url=" + url);
            }
            kernelPlugin.deleteKernelFile();
            if (BasePlugin.DEBUG)
                Log.d("SilentDownload", "webkit begin downloading....silent?:" + silent);
            DownloadTaskManager downloadManager = kernelPlugin.getDownloadManager();
            Uri uri = downloadManager.startDownload(url, BasePlugin.getPluginPath(kernelPlugin.mContext, "zeus"), kernelPlugin.getFileName(), false, false, true, true);
            // A null Uri means no download was started: no listener is registered and the
            // silent-install flags keep their earlier values.
            if (uri != null) {
                kernelPlugin.setUri(uri);
                downloadManager.registerListener(context, uri, new PluginDownloadCallback(context, WebkitKernelPlugin.instance));
                kernelPlugin.setSilentInstall(true);
                kernelPlugin.setSilentInstallDone(true);
            }
            return;
        }
    }
}
