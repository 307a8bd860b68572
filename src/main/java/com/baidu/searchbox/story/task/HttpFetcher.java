/*
 * Downloads a URL with a single GET request that has short timeouts, and returns the response body
 * as a hex string.
 */
package com.baidu.searchbox.story.task;

import android.text.TextUtils;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.net.DelegatingHttpClient;
import com.baidu.searchbox.util.Utility;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class HttpFetcher {

    /**
     * Returns hex text only for a 200 reply. An empty URL, any other status, or a protocol, I/O or
     * argument error returns the initial result. The connection timeout is 2000 ms and the socket
     * read timeout is 1000 ms. The finally block closes the client once a request was attempted,
     * whether it succeeded or failed.
     */
    public static String fetchHex(String url) {
        String result = "";
        if (TextUtils.isEmpty(url))
            return result;

        DelegatingHttpClient httpClient = new DelegatingHttpClient(SearchBoxApp.getAppContext());
        try {
            HttpGet request = new HttpGet(url);
            HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 2000);
            HttpConnectionParams.setSoTimeout(httpClient.getParams(), 1000);
            HttpResponse response = httpClient.executeSafely(request);

            int responseCode = response.getStatusLine().getStatusCode();
            if (responseCode == HttpStatus.SC_OK) {
                result = Utility.bytesToHexString(EntityUtils.toByteArray(response.getEntity() ));
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            if (httpClient != null)
                httpClient.close();
        }

        return result;
    }
}
