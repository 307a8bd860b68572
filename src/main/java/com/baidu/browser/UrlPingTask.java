/*
 * Runnable that sends one HTTP GET to a URL. It never reads the response body and prints the
 * status code only when verbose is set.
 */
package com.baidu.browser;

import android.content.Context;

import com.baidu.searchbox.net.DelegatingHttpClient;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

final class UrlPingTask implements Runnable {

    UrlPingTask(Context context, String url, boolean verbose) {
        this.context = context;
        this.url = url;
        this.verbose = verbose;
    }

    public void run() {
        final DelegatingHttpClient httpClient = new DelegatingHttpClient(context);
        try {
            final HttpUriRequest request = new HttpGet(url);
            // Any failure between building the request and reading the status, such as a malformed
            // URL, is caught here and printed only when verbose is set.
            final HttpResponse response = httpClient.executeSafely(request);
            final int returnCode = response.getStatusLine().getStatusCode();
            if (verbose) {
                System.out.println("returnCode: " + returnCode);
            }
        } catch (Exception e) {
            if (verbose) {
                e.printStackTrace();
            }
        } finally {
            // The finally block closes the client on every path, and any error from close is
            // printed regardless of verbose.
            try {
                httpClient.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    final Context context;
    final String  url;
    final boolean verbose;
}
