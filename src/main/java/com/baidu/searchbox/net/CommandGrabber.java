/*
 * Posts a subclass-built form to a command URL, parses the response with a subclass-supplied
 * parser and hands the parsed items to onParsed. Subclasses supply the parser, the request body
 * and the result handler; request or executeRequest drives one round trip. Webkit cookies are
 * attached before sending, and Set-Cookie headers are stored back only on an HTTP 200. Transport
 * failures are kept for a later getLastException call, and onClose runs after every attempt that
 * got past building the request.
 */
package com.baidu.searchbox.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.SearchBoxInitHelper;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.Utility;
import com.baidu.webkit.sdk.BCookieManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.xmlpull.v1.XmlPullParserException;

public abstract class CommandGrabber {
    private static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG & true;
    private static final String TAG = "Grabber";

    protected Context mContext = null;
    /**
     * Holds the last transport failure until getLastException reads and clears it; parse errors
     * caught inside the request are not recorded here.
     */
    private Exception lastException = null;


    public CommandGrabber(Context context) {
        mContext = context;
    }

    protected abstract NetData createParser();

    protected abstract UrlEncodedFormEntity createEntity();

    protected abstract void onParsed(ArrayList<NetData.NetResponse> list);

    /**
     * Single attempt with the default client, the same as executeRequest with retry false.
     */
    protected void request(String commandUrl) {
        executeRequest(commandUrl, false);
    }

    protected void executeRequest(String commandUrl, boolean retry) {
        UrlProcessor urlProc = UrlProcessor.getInstance(mContext);
        // The URL is rewritten first so the log line, the cookie lookup and the cookie save all
        // use the processed form.
        commandUrl = urlProc.processUrl(commandUrl);
        if (DEBUG) {
            Log.d(TAG, "CommandUrl: QALog-" + commandUrl);
        }
        SafeHttpClient httpclient = null;
        HttpPost request;
        try {
            // A malformed URL makes HttpPost throw IllegalArgumentException; the method then
            // returns without calling onParsed or onClose.
            request = new HttpPost(commandUrl);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return;
        }

        // Stored cookies can be read only once webkit is initialised; before that the request goes
        // out with no Cookie header.
        if (SearchBoxInitHelper.getInstance(mContext).isWebkitInited()) {
            BCookieManager cookieManager = BCookieManager.getInstance();
            String cookie = cookieManager.getCookie(commandUrl);
            if (!TextUtils.isEmpty(cookie)) {
                request.setHeader("Cookie", cookie);
            }
        }

        request.setHeader("Accept-Encoding", "gzip");
        request.setEntity(createEntity());

        try {
            // retry selects the factory overload with the extra true argument; both paths ask for
            // the same data-flow client type.
            if (!retry) {
                httpclient = ProxyHttpClientFactory.createHttpClient(mContext, ProxyHttpClientFactory.HttpClientTypeEnum.DATAFLOW_TYPE);
            } else {
                httpclient = ProxyHttpClientFactory.createHttpClient(mContext, ProxyHttpClientFactory.HttpClientTypeEnum.DATAFLOW_TYPE, true);
            }
            HttpResponse response = httpclient.executeSafely(request);
            HttpEntity resEntity = response.getEntity();
            InputStream inputstream = Utility.getGzipInputStream(resEntity);
            // fall back to the raw stream when the body is not gzipped
            if (inputstream == null) {
                inputstream = resEntity.getContent();
            }

            try {
                // The body is parsed whatever the status code; a null parser skips both parsing
                // and onParsed.
                NetData parser = createParser();
                if (parser != null) {
                    parser.parse(inputstream);
                    onParsed(parser.getResults());
                } else if (DEBUG) {
                    android.util.Log.e(TAG, "getCommandParser return null.");
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Only a 200 response has its cookies saved, with a sync, passing Grabber_Task as the
            // target.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                CookieUtils.saveResponseCookies(commandUrl, response, true, "Grabber_Task");
            }
        } catch (ClientProtocolException e) {
            lastException = e;
            e.printStackTrace();
        } catch (IOException e) {
            lastException = e;
            e.printStackTrace();
        } catch (Exception e) {
            lastException = e;
            e.printStackTrace();
        } finally {
            // The client is closed and onClose runs both on success and after any caught failure.
            if (httpclient != null)
                httpclient.close();
            onClose();
        }
    }

    /**
     * Read-and-clear: a second call with no new failure in between returns null.
     */
    public Exception getLastException() {
        Exception save = lastException;
        lastException = null;
        return save;
    }

    protected void onClose() {
        if (DEBUG) {
            Log.d(TAG, "onClose()");
        }
    }
}
