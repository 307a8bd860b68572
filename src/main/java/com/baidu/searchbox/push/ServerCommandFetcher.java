package com.baidu.searchbox.push;

import android.content.Context;
import android.util.Log;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.net.DelegatingHttpClient;
import com.baidu.searchbox.util.Utility;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;

/**
 * Fetch server command result
 *
 */
public class ServerCommandFetcher {
    private static final String TAG = ServerCommandFetcher.class.getSimpleName();;
    private static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;
    private Context mContext;
    private String mUrl;
    /**
     * The entity is kept and reused, so each fetch posts the same form body.
     */
    private UrlEncodedFormEntity entity;

    public ServerCommandFetcher(Context context, String serverCommandUrl,
            UrlEncodedFormEntity encodeFormEntity) {
        mContext = context;
        mUrl = serverCommandUrl;
        entity = encodeFormEntity;
    }

    /**
     * Returns the body string only for HTTP 200. Any other status or any exception gives null, and
     * the exception is printed only in debug builds. The client is closed in every case.
     */
    public String fetchServerCommandResult() {
        String retStr = null;
        DelegatingHttpClient client = null;
        if (DEBUG) {
            Log.d(TAG, "serverCommandUrl: QALog-" + mUrl);
        }
        try {
            final HttpPost post = new HttpPost(mUrl);
            post.setEntity(entity);

            // The protocol check is case-insensitive. An invalid URL throws here or in the
            // HttpPost constructor, and the fetch returns null.
            URL httpsURL = new URL(mUrl);
            if ("https".equalsIgnoreCase(httpsURL.getProtocol())) {
                client =  new SslHttpClient(mContext);
            } else {
                client = Utility.createHttpClient(mContext);
            }

            HttpResponse response = client.executeSafely(post);

            if (response.getStatusLine().getStatusCode() == 200) {
                InputStream inputStream = response.getEntity().getContent();
                retStr = Utility.getStringFromInput(inputStream);
                if (DEBUG) {
                    Log.i(TAG, "retStr:" + retStr);
                }
            } else {
                if (DEBUG) {
                    Log.d(TAG, "request failed  " + response.getStatusLine());
                }
            }
        } catch (ClientProtocolException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        } finally {
            if (null != client) {
                client.close();
            }
        }
        return retStr;

    
    }

    /**
     * Registers http on port 80 and https on port 443, with strict hostname verification for
     * https.
     */
    private static class SslHttpClient extends DelegatingHttpClient {

        public SslHttpClient(Context context) {
            super(context);
        }

        @Override
        protected ClientConnectionManager createClientConnectionManager() {

            ClientConnectionManager manager = null;
            try {
                SSLSocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();
                sslSocketFactory.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
                final SchemeRegistry registry = new SchemeRegistry();
                registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
                registry.register(new Scheme("https", sslSocketFactory, 443));
                manager = new ThreadSafeClientConnManager(getParams(), registry);
            } catch (Exception e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }

            // If building the custom manager throws, the superclass's manager is used instead.
            return manager == null ? super.createClientConnectionManager() : manager;
        }

    }
}
