/*
 * Runs the update check behind a process-wide singleton: checkUpdate picks a URL by build type and
 * posts version, branch and package name. NetClient feeds the reply through ResponseParser into a
 * VersionInfo, which UpdateResponseHandler turns into a prompt dialog. The package-private fields
 * are state shared with the handler and the two dialog listeners: dialog blocks new checks while
 * it is shown, updateDismissed suppresses the prompt after the user answers it, and receiver
 * refreshes the prompt's text on connectivity changes while it is registered.
 */
package com.baidu.searchbox.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.net.request.NetCallbackWrapper;
import com.baidu.searchbox.net.request.NetClient;
import com.baidu.searchbox.net.request.RequestInfo;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.StreamParser;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.Utility;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateChecker {

    private static volatile UpdateChecker instance;

    Context mContext;
    NetworkChangeReceiver receiver;
    IntentFilter receiverFilter;

    AlertDialogView dialog;

    /**
     * Set by either dialog button and cleared by checks with a callback and by failed requests;
     * while it is true the handler shows no prompt.
     */
    boolean updateDismissed = false;

    private UpdateChecker(Context context) {
        mContext = context;
        receiver = new NetworkChangeReceiver();
        receiverFilter = new IntentFilter();
        receiverFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    /**
     * Locks on the class on each call; only the first call's context is kept, and later contexts
     * are ignored until release clears the instance.
     */
    public static UpdateChecker getInstance(Context context) {
        synchronized (UpdateChecker.class) {
            if (instance == null) {
                instance = new UpdateChecker(context);
            }
        }

        return instance;
    }

    class VersionInfo {
        public String url = "";
        public String md5 = "";
        public int version = 0;
    }

    public void checkUpdate(final Context context, final UpdateCallback callback) {
        // Skips the request entirely while a prompt is on screen, so repeated calls cannot stack
        // dialogs.
        if (dialog == null || !dialog.isShowing()) {
            // Only a caller that passes a callback re-enables the prompt after a dismissal; a
            // null-callback check keeps respecting it.
            if (callback != null) {
                updateDismissed = false;
            }

            String url;
            if (Utility.isWeekly()) {
                url = UrlProcessor.getInstance(mContext).processUrl(SearchBoxConfig.getWeeklyUpdateUrl());
            } else if (Utility.isPreview()) {
                url = UrlProcessor.getInstance(mContext).processUrl(SearchBoxConfig.getWeeklyUpdateListUrl());
            } else {
                url = UrlProcessor.getInstance(mContext).processUrl(SearchBoxConfig.getWeeklyUpdateCheckUrl());
            }

            RequestInfo request = new RequestInfo(url, (byte) 1);
            NetClient client = new NetClient(mContext, true);
            List<RequestParam> params = new ArrayList();
            params.add(new RequestParam("versioncode", Utility.readVersionCode()));
            params.add(new RequestParam("branch", Utility.readBranchName()));
            params.add(new RequestParam("pkgname", SearchBoxApp.getPkgName()));

            UpdateResponseHandler responseHandler = new UpdateResponseHandler(this, callback , context);
            client.enqueue(request, params, new ResponseParser(), new NetCallbackWrapper(request, responseHandler));
        }
    }

    public void release() {
        instance = null;
    }

    /**
     * Returns null for an empty body or when data, url, md5 or versioncode is missing or mistyped;
     * e.g. {"data":{"url":"u","md5":"m","versioncode":5}} yields version 5.
     */
    private VersionInfo parseVersionInfo(String response) {
        if (!TextUtils.isEmpty(response)) {
            VersionInfo info = new VersionInfo();

            try {
                JSONObject responseJson = new JSONObject(response);
                JSONObject dataJson = responseJson.getJSONObject("data");

                info.url = dataJson.getString("url");
                info.md5 = dataJson.getString("md5");
                info.version = dataJson.getInt("versioncode");
                return info;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    class ResponseParser implements StreamParser {
        @Override
        public Object parse2(Object o) {
            // NetClient hands over the raw body as an Object; it is cast to InputStream, so any
            // other type throws ClassCastException.
            return parse((InputStream) o);
        }

        public VersionInfo parse(InputStream inputStream) {
            String response = Utility.streamToString(inputStream);
            return parseVersionInfo(response);
        }
    }

    class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only while the prompt is showing, rebuilding the same message so the non-wifi
            // note follows the current connection.
            if (dialog != null && dialog.isShowing()) {
                String msg = "您有升级啦！";

                if (!Utility.isWifiNetworkConnected(mContext)) {
                    msg += "（当前非wifi连接）";
                }
                dialog.setMessage(msg);

            }
        }
    }

}
