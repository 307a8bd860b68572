/*
 * HttpClient contract extended with executeSafely and close, as used by CommandGrabber and
 * DelegatingHttpClient.
 */
package com.baidu.searchbox.net;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

public interface SafeHttpClient extends HttpClient {

    HttpResponse executeSafely(HttpUriRequest request) throws IOException;

    void close();

}
