package com.baidu.fresco;

import android.net.Uri;
import android.util.LruCache;

import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.producers.BaseNetworkFetcher;
import com.facebook.imagepipeline.producers.Consumer;
import com.facebook.imagepipeline.producers.FetchState;
import com.facebook.imagepipeline.producers.ProducerContext;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The pipeline's network fetcher. Callers that need a referrer or user agent for an image (feed,
 * picture browser, orders) register the request headers for its Uri with setHeaders before they
 * submit it; every download sends the headers registered for its Uri.
 */
public class HeaderNetworkFetcher extends BaseNetworkFetcher<FetchState> {

    private static final int MAX_REDIRECTS = 5;

    private static final LruCache<Uri, Map<String, String>> HEADERS =
            new LruCache<Uri, Map<String, String>>(300);

    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    /** Registers the headers that the download of uri sends; null or empty clears them. */
    public static void setHeaders(Uri uri, Map<String, String> headers) {
        if (uri == null) {
            return;
        }
        if (headers == null || headers.isEmpty()) {
            HEADERS.remove(uri);
        } else {
            HEADERS.put(uri, headers);
        }
    }

    /** The headers registered for uri, or null. */
    public static Map<String, String> getHeaders(Uri uri) {
        return uri != null ? HEADERS.get(uri) : null;
    }

    @Override
    public FetchState createFetchState(Consumer<EncodedImage> consumer, ProducerContext context) {
        return new FetchState(consumer, context);
    }

    @Override
    public void fetch(final FetchState fetchState, final Callback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = open(fetchState.getUri(), fetchState.getUri(), MAX_REDIRECTS);
                    InputStream in = connection.getInputStream();
                    callback.onResponse(in, -1);
                } catch (IOException e) {
                    callback.onFailure(e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }

    /** Opens uri with the headers of the original request, following redirects. */
    private static HttpURLConnection open(Uri original, Uri uri, int redirectsLeft) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
        Map<String, String> headers = getHeaders(original);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        int code = connection.getResponseCode();
        if (code >= 200 && code < 300) {
            return connection;
        }
        String location = connection.getHeaderField("Location");
        connection.disconnect();
        if (code >= 300 && code < 400 && location != null && redirectsLeft > 0) {
            return open(original, Uri.parse(location), redirectsLeft - 1);
        }
        throw new IOException("Image URL " + uri + " returned HTTP code " + code);
    }
}
