/*
 * Builds a form-encoded POST to a location service from the device uid, access-point info, local
 * IP address, product field and version field. It sends the request with the app's HTTP client and
 * shows the response body in a toast. It posts the toast through Utility.runOnUiThread, so it is
 * meant to run off the UI thread.
 */
package com.baidu.searchbox.developer.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.baidu.searchbox.net.DelegatingHttpClient;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.Utility;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

final class LocationUploadTask implements Runnable {
    final Context context;
    final String apInfo;

    LocationUploadTask(Context context, String apInfo) {
        this.context = context;
        this.apInfo = apInfo;
    }

    public void run() {
        HttpPost post = new HttpPost("http://loc.map.app.example/loc");
        ArrayList params = new ArrayList();
        params.add(new BasicNameValuePair("cuid", UrlProcessor.getInstance(this.context).getUid()));
        // A null or empty apInfo passed to the constructor is replaced by access-point info read
        // from UrlProcessor.
        String apInfo = this.apInfo;
        if(TextUtils.isEmpty(apInfo)) {
            apInfo = UrlProcessor.getInstance(this.context).getApInfo(true, 8, "UTF-8");
        }

        params.add(new BasicNameValuePair("apinfo", apInfo));
        params.add(new BasicNameValuePair("cip", DebugFeaturesLayout.getLocalIpAddress()));
        BasicNameValuePair pair = new BasicNameValuePair("prod", "YOUR_PRODUCT_ID");
        params.add(pair);

        // The "prod" pair is added again if the version can't be read
        try {
            PackageInfo packageInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
            // On success, pair is rebound to the ver field, so the add below appends ver rather
            // than a second prod.
            pair = new BasicNameValuePair("ver", packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        params.add(pair);
        params.add(new BasicNameValuePair("addr", "detail"));
        params.add(new BasicNameValuePair("coor", "bd09mc"));
        UrlEncodedFormEntity entity = null;

        try {
            entity = new UrlEncodedFormEntity(params, "utf-8");
            entity.setContentType("application/x-www-form-urlencoded");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        post.setEntity(entity);
        // The client is closed in the finally block whether the request succeeds or throws.
        DelegatingHttpClient client = Utility.createHttpClient(this.context);

        try {
            // Any failure here, whether from the request or from reading the body, is only
            // printed, and no toast is shown in that case.
            HttpResponse response = client.executeSafely(post);
            InputStream content = response.getEntity().getContent();
            String result = Utility.getStringFromInput(content);
            Utility.runOnUiThread(new ToastRunnable(this, result));
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            client.close();
        }

    }
}
