/*
 * Answers whether landing text or images for a feed id are already cached, and returns them. It
 * checks the "_landing" key first and the "_prefetch" key second. Text is accepted only if it
 * parses as a JSON object. When the caller asks for analytics, each lookup sends UBC event "337"
 * with the source found (landing, prefetch or nocache) and the data type. isCacheMissing combines
 * these lookups with FeedLandingImageLoader.pendingUrls, so LandingPrefetchTask can skip work that
 * is already cached or in flight.
 */
package com.baidu.searchbox.home.feed.util.prefetch;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.home.feed.util.FeedLandingImageLoader;
import com.baidu.searchbox.home.feed.util.LandingFileCache;
import com.baidu.ubc.UbcStatistics;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LandingPrefetchUtil {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    /**
     * Returns a local file path or "". Without isForAnalytic the event map stays empty and no
     * event is sent.
     */
    public static String getCachedImageUrl(Context context, String fid, boolean isForAnalytic) {
        HashMap<String, String> eventMap = new HashMap<>();
        String path = getCachedFile(context, fid, "_landing");
        if (TextUtils.isEmpty(path)) {
            path = getCachedFile(context, fid, "_prefetch");
            if (!TextUtils.isEmpty(path) && isForAnalytic) {
                eventMap.put("from", "prefetch");
            }
        } else if (isForAnalytic) {
            eventMap.put("from", "landing");
        }
        if (isForAnalytic && TextUtils.isEmpty(path)) {
            eventMap.put("from", "nocache");
        }
        if (!eventMap.isEmpty() && isForAnalytic) {
            eventMap.put("type", "image");
            UbcStatistics.onEvent("337", eventMap);
        }
        return path;
    }

    public static String getCachedFile(Context context, String fid, String type) {
        String landingId = fid + type;
        String localUrl = LandingFileCache.getLandingFilePath(context, landingId);
        // A path can be known to the cache without a file behind it, so only an existing file
        // counts as cached.
        if (!new File(localUrl).exists()) {
            localUrl = "";
            if (DEBUG) {
                Log.i("LandingPrefetchUtil", "get" + type + " CacheImgUrl localUrl is NULL-->");
            }
        }
        return localUrl;
    }

    /**
     * Reads the stored text for fid + "_landing", falling back to fid + "_prefetch", which is the
     * key PrefetchResponseHandler saves under.
     */
    public static String getCachedText(Context context, String fid, boolean isForAnalytic) {
        HashMap<String, String> eventMap = new HashMap<>();
        String data = LandingFileCache.getLandingId(context, fid + "_landing");
        if (TextUtils.isEmpty(data)) {
            data = LandingFileCache.getLandingId(context, fid + "_prefetch");
            if (!TextUtils.isEmpty(data) && isForAnalytic) {
                eventMap.put("from", "prefetch");
            }
        } else if (isForAnalytic) {
            eventMap.put("from", "landing");
        }
        if (!TextUtils.isEmpty(data)) {
            // Text that is not a JSON object is treated as a miss and reported as nocache, even if
            // it was found under one of the keys.
            if (!isValidJson(data)) {
                if (isForAnalytic) {
                    eventMap.put("from", "nocache");
                }
                data = "";
            }
        } else if (isForAnalytic) {
            eventMap.put("from", "nocache");
        }
        if (!eventMap.isEmpty() && isForAnalytic) {
            eventMap.put("type", "text");
            UbcStatistics.onEvent("337", eventMap);
        }
        return data;
    }

    /**
     * Index 2 means image and anything else means text, matching the two cases in
     * LandingPrefetchTask.doInBackground. Analytics are off for these internal checks.
     */
    public static String getCachedData(String tabId, int index) {
        if (index == 2) {
            return getCachedImageUrl(SearchBoxApp.getAppContext(), tabId, false);
        }
        return getCachedText(SearchBoxApp.getAppContext(), tabId, false);
    }

    /**
     * For text, missing simply means empty. For an image that is not on disk, the result is false
     * only while pendingUrls maps the id to 0. For example, an uncached image with no pending
     * entry gives true, and the same image after a task has marked it gives false.
     */
    public static boolean isCacheMissing(String tabId, int index) {
        String path = getCachedData(tabId, index);
        boolean isMissing = TextUtils.isEmpty(path);
        if (!isMissing || index != 2) {
            return isMissing;
        }
        // An image whose pending value is 0 is already being downloaded.
        if (FeedLandingImageLoader.pendingUrls.get(tabId) == null || FeedLandingImageLoader.pendingUrls.get(tabId).intValue() != 0) {
            return true;
        }
        return false;
    }

    /**
     * Accepts only text that parses as a JSON object. A JSON array or a bare value is rejected.
     */
    public static boolean isValidJson(String touchDataCache) {
        if (TextUtils.isEmpty(touchDataCache)) {
            return false;
        }
        try {
            new JSONObject(touchDataCache);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            if (DEBUG) {
                Log.d("LandingPrefetchUtil", "landing cache format error");
            }
            return false;
        }
    }
}
