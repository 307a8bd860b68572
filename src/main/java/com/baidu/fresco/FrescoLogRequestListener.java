/*
 * Collects per-request timing from the image pipeline and reports it through UbcStatistics.
 * onRequestStart opens a RequestLog in pendingLogs only for a URL whose hash is not yet in
 * urlCache. Producer callbacks then add one entry per producer result or event, timed from
 * onProducerStart. The outcome callbacks add the total request time and optional BusinessProvider
 * data, then send event "451" on success (only when the network producer reported) or "452" on
 * failure. Each terminal callback removes the pending log, and failure or cancellation also frees
 * the URL in urlCache; the methods that touch these shared maps are synchronized on the listener.
 */
package com.baidu.fresco;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.LongSparseArray;
import android.util.LruCache;
import android.util.Pair;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.ubc.UbcStatistics;
import com.facebook.common.util.SecureHashUtil;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FrescoLogRequestListener implements RequestListener {

    /**
     * The "& false" makes this constant false, so the Log.d calls it guards never run.
     */
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG & false;

    /**
     * Start time of each producer, keyed by (requestId, producerName). Finish callbacks remove the
     * entry, while events only read it.
     */
    private final Map<Pair<String, String>, Long> producerStartTimes = new HashMap<Pair<String, String>, Long>();
    /**
     * Start time per request id, removed by each terminal callback.
     */
    private final Map<String, Long> requestStartTimes = new HashMap<String, Long>();
    /**
     * Logs keyed by the numeric value of requestId. Only requests whose URL was new to urlCache
     * get an entry, so later callbacks for repeat URLs find nothing and skip.
     */
    private final LongSparseArray<RequestLog> pendingLogs = new LongSparseArray<RequestLog>(50);
    /**
     * Hashes of URLs being logged or already reported as successes, capped at 300 with unused
     * values. A successful URL stays until it is evicted, so later loads of it are not reported.
     */
    public LruCache<String, String> urlCache = new LruCache<String, String>(
            300);

    private BusinessProvider businessProvider;

    /**
     * Returns -1 when no start was recorded, as when a producer finishes without onProducerStart;
     * otherwise a start of 1,000 and a current time of 1,250 give 250.
     */
    private static long elapsedSince(Long startTime, long currentTime) {
        return startTime != null ? (currentTime - startTime) : -1;
    }

    /**
     * elapsedRealtime is monotonic and ignores wall-clock changes, so differences between two
     * readings stay valid.
     */
    private static long getTime() {
        return SystemClock.elapsedRealtime();
    }

    /**
     * Hashes like DecodeMonitor.urlToKey, but a null or empty URL yields the empty string instead
     * of a hash.
     */
    public static String urlToKey(String url) {
        String result = "";
        if (TextUtils.isEmpty(url))
            return result;
        try {
            result = SecureHashUtil.makeSHA1HashBase64(url.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            result = String.valueOf(url.hashCode());
        }
        return result;
    }

    @Override
    public synchronized void onRequestStart(ImageRequest request, Object callerContext,
                                     String requestId, boolean isPrefetch) {
        // Recorded for every request, including repeat URLs that get no log.
        requestStartTimes.put(requestId, getTime());
        String url = request.getSourceUri().toString();
        String key = urlToKey(url);
        boolean isHandledBefore = urlCache.get(key) != null;
        if (!isHandledBefore) {
            try {
                // The URL is marked first. If Long.valueOf below rejects a non-numeric requestId,
                // the exception is printed, the URL stays marked and no log is kept.
                urlCache.put(key, "");

                JSONObject req = new JSONObject();
                req.put("url", url);
                if (businessProvider != null) {
                    Pair<String, Object> keyPair = businessProvider.getStartBusiness(request);
                    if (keyPair != null) {
                        JSONObject business = new JSONObject();
                        business.put(keyPair.first, keyPair.second);
                        req.put("business", business);
                    }
                }
                pendingLogs.put(Long.valueOf(requestId), new RequestLog(req));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (DEBUG)
            Log.d("FrescoLog", "handled = " + isHandledBefore + "," + urlCache.size());
    }

    @Override
    public synchronized void onProducerStart(String requestId, String producerName) {
        // Pair.create compares by value, so a later lookup with the same id and name matches this
        // key.
        Pair<String, String> key = Pair.create(requestId, producerName);
        long startTime = getTime();
        producerStartTimes.put(key, startTime);
    }

    // 加载图片成功了会callback这个
    @Override
    public synchronized void onProducerFinishWithSuccess(String requestId, String producerName, Map<String, String> extraMap) {
        Pair<String, String> key = Pair.create(requestId, producerName);
        // Removing the start means a second finish for the same pair gets -1.
        Long startTime = producerStartTimes.remove(key);
        long costTime = elapsedSince(startTime, getTime());
        RequestLog log = pendingLogs.get(Long.valueOf(requestId));
        if (log != null && log.json != null) {
            // Only this producer name sets fromNetwork, and onRequestSuccess reports only when it
            // is set.
            if (TextUtils.equals("NetworkFetchProducer", producerName)) {
                // 只有从网络下载才上层
                log.fromNetwork = true;
            }
            // Stored under producerName, so a later result of the same producer for this request
            // replaces the earlier entry.
            reportProducer(log.json, producerName, null, extraMap, "success", costTime);
        }
    }

    @Override
    public synchronized void onProducerFinishWithFailure(String requestId, String producerName,
                                                  Throwable t, Map<String, String> extraMap) {
        Pair<String, String> key = Pair.create(requestId, producerName);
        Long startTime = producerStartTimes.remove(key);
        long costTime = elapsedSince(startTime, getTime());
        RequestLog log = pendingLogs.get(Long.valueOf(requestId));
        if (log != null && log.json != null) {
            if (TextUtils.equals("NetworkFetchProducer", producerName)) {
                // 只有从网络下载才上层
                log.fromNetwork = true;
            }
            reportProducer(log.json, producerName, t, extraMap, "failure", costTime);
        }
    }

    /**
     * Decode-failure hook; the stock pipeline has no such callback, so it runs only when called.
     */
    public void onDecoderFinishWithFailure(ImageRequest request, EncodedImage encodedImage, Throwable t, Map<String, String> extraMap) {
        DecodeMonitor.monitorDecode(request, encodedImage, t, extraMap);
    }

    @Override
    public synchronized void onProducerFinishWithCancellation(String requestId,
                                                       String producerName, Map<String, String> extraMap) {
        Pair<String, String> key = Pair.create(requestId, producerName);
        Long startTime = producerStartTimes.remove(key);
        long costTime = elapsedSince(startTime, getTime());
        RequestLog log = pendingLogs.get(Long.valueOf(requestId));
        if (log != null && log.json != null) {
            if (TextUtils.equals("NetworkFetchProducer", producerName)) {
                // 只有从网络下载才上层
                log.fromNetwork = true;
            }
            reportProducer(log.json, producerName, null, extraMap, "cancel", costTime);
        }
    }

    @Override
    public synchronized void onProducerEvent(String requestId, String producerName,
                                      String eventName) {

        Pair<String, String> key = Pair.create(requestId, producerName);
        // Uses get, not remove, because the producer is still running and its finish callback must
        // still find the start. The event is stored under "producerName_eventName" with the time
        // since the producer began.
        Long startTime = producerStartTimes.get(key);
        RequestLog log = pendingLogs.get(Long.valueOf(requestId));
        if (log != null && log.json != null) {
            long costTime = elapsedSince(startTime, getTime());
            try {
                JSONObject event = new JSONObject();
                event.put("costProducerTime", String.valueOf(costTime));
                log.json.put(producerName + "_" + eventName, event);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public synchronized void onRequestSuccess(ImageRequest request, String requestId, boolean isPrefetch) {
        // When no NetworkFetchProducer result was seen, nothing is sent, yet the URL stays in
        // urlCache.
        Long startTime = requestStartTimes.remove(requestId);
        RequestLog log = pendingLogs.get(Long.valueOf(requestId));
        if (log != null && log.json != null && log.fromNetwork) {
            long cost = elapsedSince(startTime, getTime());
            try {
                JSONObject req = log.json;
                if (businessProvider != null) {
                    // The provider's pair is merged into any "business" object set at start; a
                    // repeated key takes the success value.
                    Pair<String, Object> keyPair = businessProvider.getSuccessBusiness(request);
                    if (keyPair != null) {
                        JSONObject business = req.optJSONObject("business");
                        if (business == null) {
                            business = new JSONObject();
                        }
                        business.put(keyPair.first, keyPair.second);
                        req.put("business", business);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            reportRequest("451", log.json, null, Result.SUCCESS, cost);
        }
        if (DEBUG && log != null) Log.d("FrescoLog", "onRequestSuccess, " +
                log.fromNetwork + ":false");
        // Removed in every case so that finished requests do not stay in pendingLogs.
        pendingLogs.remove(Long.valueOf(requestId));
    }

    @Override
    public synchronized void onRequestFailure(ImageRequest request, String requestId, Throwable throwable, boolean isPrefetch) {
        Long startTime = requestStartTimes.remove(requestId);
        RequestLog log = pendingLogs.get(Long.valueOf(requestId));
        if (log != null && log.json != null) {
            long cost = elapsedSince(startTime, getTime());
            try {
                JSONObject req = log.json;
                if (businessProvider != null) {
                    Pair<String, Object> keyPair = businessProvider.getFailureBusiness(request);
                    if (keyPair != null) {
                        JSONObject business = req.optJSONObject("business");
                        if (business == null) {
                            business = new JSONObject();
                        }
                        business.put(keyPair.first, keyPair.second);
                        req.put("business", business);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Failures are reported whether or not the network producer ran.
            reportRequest("452", log.json, throwable, Result.FAILURE, cost);
        }
        // Keyed from the request's own URL, so the hash is freed even when this id had no log.
        urlCache.remove(urlToKey(request.getSourceUri().toString()));
        pendingLogs.remove(Long.valueOf(requestId));
    }

    @Override
    public synchronized void onRequestCancellation(String requestId) {
        Long startTime = requestStartTimes.remove(requestId);
        RequestLog log = pendingLogs.get(Long.valueOf(requestId));
        if (log != null && log.json != null) {
            if (DEBUG) Log.d("FrescoLog", "onRequestCancellation false");
            try {
                // Cancellation carries only the id, so the URL is read back from the stored JSON;
                // without a log the hash stays in urlCache. Nothing is reported for a
                // cancellation.
                String url = (String) log.json.get("url");
                String key = urlToKey(url);
                urlCache.remove(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        pendingLogs.remove(Long.valueOf(requestId));
    }

    @Override
    public void onUltimateProducerReached(String requestId, String producerName, boolean successful) {
        // The per-producer results above already carry what is logged.
    }

    @Override
    public boolean requiresExtraMap(String requestId) {
        // Returning true for every id asks producers for their extra maps, which reportProducer
        // nests under "extra".
        return true;
    }

    /**
     * Adds one object under the producer's name to the request JSON, holding its time as a string,
     * the result type, extraMap and, when t is given, its full stack trace.
     */
    private void reportProducer(JSONObject req, String producerName, Throwable t, Map<String, String> extraMap, String resultType, Long costTime) {
        if (req != null) {
            try {
                JSONObject data = new JSONObject();
                data.put("costProducerTime", String.valueOf(costTime));
                data.put("producerResultType", resultType);
                if (extraMap != null) {
                    data.put("extra", new JSONObject(extraMap));
                }
                if (t != null) {
                    StringWriter sw = new StringWriter();
                    PrintWriter pw = new PrintWriter(sw);
                    t.printStackTrace(pw);
                    String stackTrace = sw.toString(); // stack trace as a string
                    data.put("throwableInfo", stackTrace);
                }
                req.put(producerName, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Adds timeUnit, costRequestTime as a string and the throwable's toString to req, then wraps
     * req as "ext" in a research event sent under the given id.
     */
    public void reportRequest(String id, JSONObject req, Throwable t, Result res, long costRequestTime) {
        try {
            if (req != null) {
                req.put("timeUnit", "milliseconds");
                if (t != null)
                    req.put("throwableInfo", t.toString());
                req.put("costRequestTime", String.valueOf(costRequestTime));

                JSONObject data = new JSONObject();
                data.put("type", "research");

                // SUCCESS and FAILURE set both requestResultType and the "from" label; CANCEL adds
                // neither before sending.
                switch (res) {
                    case SUCCESS:
                        req.put("requestResultType", "success");
                        data.put("from", "imgMonitorSuccess");
                        break;
                    case FAILURE:
                        req.put("requestResultType", "failure");
                        data.put("from", "imgMonitorFail");
                        break;
                    case CANCEL:
                        break;
                    default:
                        req.put("requestResultType", "cancel");
                        data.put("from", "imgMonitorFail");
                        break;
                }
                data.put("ext", req);
                UbcStatistics.onEvent(id, data.toString());
                if (DEBUG) Log.d("FrescoLog", data.toString());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setBusinessProvider(BusinessProvider businessProvider) {
        this.businessProvider = businessProvider;
    }

    /**
     * Outcome passed to reportRequest; this class passes only SUCCESS and FAILURE.
     */
    enum Result {
        SUCCESS,
        FAILURE,
        CANCEL
    }

    /**
     * Lets the app attach one key-value pair at start, success and failure; a null pair adds
     * nothing.
     */
    public interface BusinessProvider {
        Pair<String, Object> getStartBusiness(ImageRequest request);
        Pair<String, Object> getSuccessBusiness(ImageRequest request);
        Pair<String, Object> getFailureBusiness(ImageRequest request);
    }


    /**
     * Per-request state: the JSON that producer entries build up in, and whether the network
     * producer reported.
     */
    private class RequestLog {
        boolean fromNetwork = false;
        JSONObject json = null;

        public RequestLog(JSONObject req) {
            json = req;
        }
    }
}
