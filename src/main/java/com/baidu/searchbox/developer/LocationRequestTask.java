package com.baidu.searchbox.developer;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.baidu.searchbox.net.DelegatingHttpClient;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.Utility;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

final class LocationRequestTask implements Runnable {
    /**
     * Used both to build the request and, through LocationResultToast, as the toast's context.
     */
    final Context context;

    /**
     * Access-point description supplied by the caller; when it is empty or null, one is built
     * locally at send time.
     */
    final String apinfo;

    LocationRequestTask(Context context, String apinfo) {
        this.context = context;
        this.apinfo = apinfo;
    }

    @Override
    public void run() {
        // 定位服务器地址
        HttpPost post = new HttpPost("http://loc.map.example/loc");

        // Form fields are encoded in the body in the order they are added to this list.
        List<NameValuePair> paramList = new ArrayList<NameValuePair>();

        // Add cuid to message
        NameValuePair pair = new BasicNameValuePair("cuid",
                UrlProcessor.getInstance(context).getUid());
        paramList.add(pair);
        String apinfo = this.apinfo;
        // The fallback builds apinfo through UrlProcessor with the arguments true, 8 and "UTF-8".
        // It sets only the local copy and leaves the field unchanged, so every run with an empty
        // field builds it again.
        if (TextUtils.isEmpty(apinfo)) {
            apinfo = UrlProcessor.getInstance(context).buildApInfo(true,
                    8, "UTF-8");
        }
        pair = new BasicNameValuePair("apinfo", apinfo);
        paramList.add(pair);

        pair = new BasicNameValuePair("cip", AboutSettingsActivity.getLocalIpAddress());
        paramList.add(pair);

        // Add prod to message
        pair = new BasicNameValuePair("prod", "baiduboxapp");
        paramList.add(pair);

        // Add ver to message
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            pair = new BasicNameValuePair("ver", info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        paramList.add(pair);

        // Add addr to message
        pair = new BasicNameValuePair("addr", "detail");
        paramList.add(pair);

        // Add coor to message
        pair = new BasicNameValuePair("coor", "bd09mc");
        paramList.add(pair);

        UrlEncodedFormEntity entity = null;
        try {
            // The body is URL-encoded as UTF-8 and given an explicit form content type.
            entity = new UrlEncodedFormEntity(paramList, "utf-8");
            entity.setContentType("application/x-www-form-urlencoded");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();


        }
        post.setEntity(entity);

        DelegatingHttpClient httpClient = Utility.createHttpClient(context);
        HttpResponse response = null;
        try {
            // Any failure while executing the request, reading the body or posting the toast is
            // printed and swallowed, so no toast appears; the finally block closes the client in
            // every case.
            response = httpClient.executeSafely(post);
            String result = Utility.getStringFromInput(response
                    .getEntity().getContent());

            Utility.runOnUiThread(new LocationResultToast(this, result));
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            httpClient.close();
        }
    }
}
