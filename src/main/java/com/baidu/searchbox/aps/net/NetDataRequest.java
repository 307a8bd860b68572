package com.baidu.searchbox.aps.net;

import android.content.Context;
import android.util.Log;

import com.baidu.searchbox.aps.base.utils.BaseConfiger;
import com.baidu.searchbox.aps.base.utils.CommonUtils;
import com.baidu.searchbox.aps.net.base.IResponseHandler;
import com.baidu.searchbox.aps.net.base.NetErrCode;

/**
 * The plugin centre's own request for a package's server data, made when the host does not take
 * it (NetDataCallback). The plugin centre knows no server address of its own: the host's
 * callback is where the plugin list comes from. So this request ends, on its own thread, with no
 * answer (or a network error when there is no network).
 */
public class NetDataRequest {
    private static final String TAG = "NetDataRequest";

    private final Context context;
    private final String packageName;
    private IResponseHandler.ResponseCallback<PluginList> callback;

    public NetDataRequest(Context context, String packageName) {
        this.context = context.getApplicationContext();
        this.packageName = packageName;
    }

    public void setCallback(IResponseHandler.ResponseCallback<PluginList> callback) {
        this.callback = callback;
    }

    /** Runs the request; its end goes to the callback. */
    public void execute() {
        CommonUtils.newThread(new Runnable() {
            @Override
            public void run() {
                if (BaseConfiger.isDebug()) {
                    Log.d(TAG, "no plugin server for " + packageName);
                }
                if (callback == null) {
                    return;
                }
                if (!CommonUtils.isNetworkConnected(context)) {
                    callback.handleNetException(NetErrCode.RESULT_NO_RESPONSE);
                } else {
                    callback.handleNoResponse(NetErrCode.RESULT_NO_RESPONSE, null);
                }
            }
        }, "NetDataRequest").start();
    }
}
