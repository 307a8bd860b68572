/*
 * After plugin initialisation succeeds, asks the plugin for its feedback notice flag, sending the
 * account session value and the device uid, and passes the plugin's answer to the wrapped
 * callback. When initialisation fails, the wrapped callback is not called.
 */
package com.baidu.searchbox.feedback;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.plugin.api.InvokeCallback;
import com.baidu.searchbox.plugin.api.PluginInvoker;
import com.baidu.searchbox.util.UrlProcessor;

import org.json.JSONException;
import org.json.JSONObject;

final class FeedbackNoticeCallback implements InvokeCallback {

    final InvokeCallback callback;

    FeedbackNoticeCallback(InvokeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(int errCode, final String responseString) {
        // 初始化成功后才调用ufo插件的接口
        if (errCode == 0) {
            AccountManager2 manager = AccountManager2.getInstance(SearchBoxApp.getAppContext());
            String uname = manager.getSession("BoxAccount_uid");
            String uid = UrlProcessor.getInstance(SearchBoxApp.getAppContext()).getUid();
            // If a put throws, the remaining fields are skipped but the request is still sent.
            JSONObject params = new JSONObject();
            try {
                // A null session is sent as an empty username rather than left out.
                if (uname != null) {
                    params.put("username", uname);
                } else {
                    params.put("username", "");
                }

                // JSONObject.put with a null value removes the key, so a null uid leaves baiducuid
                // absent.
                params.put("baiducuid", uid);
            } catch (JSONException e) {
                if (FeedbackPlugin.DEBUG) {
                    e.printStackTrace();
                }
            }

            // 获取信息
            PluginInvoker.invokePlugin(SearchBoxApp.getAppContext(),
                    "com.baidu.ufosdk",
                    "getFeedbackNoticeFlag",
                    "searchbox:",
                    params.toString(), null, callback,
                    null, 0, null);
        }
    }
}
