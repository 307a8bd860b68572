/*
 * Fetches an encrypted session payload from the configured video session URL with a GET that
 * carries the processed User-Agent. It decrypts the payload through the manager and reads its
 * "token" field. The token is stored on the holder, and the holder is passed to the manager's
 * producer as a WEBVIEW task. Any other outcome leaves success false, and the finally block
 * reports code 30000 to the holder's listener. That covers a non-200 status, an empty body, an
 * empty decryption result, a missing token, or any exception.
 */
package com.baidu.searchbox.video.download;

import android.text.TextUtils;

import com.baidu.android.common.net.ProxyHttpClient;
import com.baidu.browser.BrowserType;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.Utility;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONObject;

class TokenRequestTask implements Runnable {
    final DownloadTokenManager mManager;
    final DownloadTokenHolder mInfo;

    TokenRequestTask(DownloadTokenManager manager, DownloadTokenHolder info) {
        this.mManager = manager;
        this.mInfo = info;
    }

    @Override // java.lang.Runnable
    public void run() {
        boolean success = false;
        ProxyHttpClient httpclient = Utility.createHttpClient(SearchBoxApp.getAppContext());
        String path = UrlProcessor.getInstance(SearchBoxApp.getAppContext()).processUrl(SearchBoxConfig.getVideoSessionUrl());
        HttpGet mTagGet = new HttpGet(path);
        String ua = UrlProcessor.getInstance(SearchBoxApp.getAppContext()).getUserAgent();
        mTagGet.addHeader("User-Agent", UrlProcessor.getInstance(SearchBoxApp.getAppContext()).processUserAgent(ua, BrowserType.MAIN));
        try {
            HttpResponse response = httpclient.executeSafely(mTagGet);
            // A status other than 200 skips the whole block without throwing. The failure is still
            // reported from finally because success stays false.
            if (response.getStatusLine().getStatusCode() == 200) {
                String encryptData = Utility.streamToString(response.getEntity().getContent());
                if (TextUtils.isEmpty(encryptData)) {
                    // These IllegalArgumentExceptions exist only to jump to the catch, so that
                    // finally reports the failure.
                    throw new IllegalArgumentException("can not read data from server");
                }
                String decryptData = this.mManager.decryptData(encryptData);
                if (TextUtils.isEmpty(decryptData)) {
                    throw new IllegalArgumentException("can not decrypt data");
                }
                // Decrypted text that is not valid JSON throws a JSONException here, which goes
                // down the same failure path.
                String token = new JSONObject(decryptData).optString("token");
                if (TextUtils.isEmpty(token)) {
                    throw new IllegalArgumentException("token is empty");
                }
                this.mInfo.setToken(token);
                this.mManager.mProducer.produce(VGetDownUrlDownloaderType.WEBVIEW, this.mInfo);
                // Set only after produce returns, so an exception thrown by produce is still
                // reported as a failed token request.
                success = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The check is skipped when no listener is set, so that failure goes unreported apart
            // from the printed stack trace.
            if (!success && this.mInfo.getListener() != null) {
                VideoDownloadStats.ErrorReport error = VideoDownloadStats.ErrorReport.create(path, null, null, null, null, null, 30000, null, "token is null");
                this.mInfo.getListener().onDownloadResult(null, 30000, error);
            }
            // Close errors are printed and swallowed, so they neither escape run nor replace the
            // result already reported.
            if (httpclient != null) {
                try {
                    httpclient.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
