/*
 * Keeps one recommendation shortcut built from the user's recent web clicks, loaded from a private
 * cache file when the singleton is created and refreshed by background network requests.
 * requestRecommend records the query and starts a HistoryRequestThread. That thread sends the last
 * six clicks, as gzipped and Base64-encoded JSON, through NetClient with a SuggestHistoryParser.
 * RecommendResponseHandler then sets recommendRecord and rewrites the cache, but only if the
 * thread's query still equals currentQuery. The request thread and its callback share
 * recommendRecord and currentQuery with callers, hence volatile, and clearRecommend drops both the
 * in-memory record and the cache file.
 */
package com.baidu.searchbox.frame.data;

import android.content.Context;
import android.database.Cursor;
import android.os.Process;
import android.text.TextUtils;
import android.util.Base64;

import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.database.HistoryConfig;
import com.baidu.searchbox.database.HistoryControl;
import com.baidu.searchbox.database.Suggestion;
import com.baidu.searchbox.database.WebShortcutItem;
import com.baidu.searchbox.frame.proto.NeighborProto.RecommendList;
import com.baidu.searchbox.net.request.NetCallbackWrapper;
import com.baidu.searchbox.net.request.NetClient;
import com.baidu.searchbox.net.request.RequestInfo;
import com.baidu.searchbox.net.request.OperationInfo;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.util.ByteCodec;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.Utility;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class HistoryRecommendManager {
    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly built
     * manager.
     */
    private static volatile HistoryRecommendManager instance;
    /**
     * Application context, so the singleton does not keep a caller's Activity alive.
     */
    Context mAppContext;
    /**
     * Last accepted recommendation; null until the cache loads or a matching response arrives, and
     * reset by clearRecommend.
     */
    volatile WebShortcutItem recommendRecord;
    /**
     * Latest query passed to requestRecommend; a response for any other query is discarded by
     * comparing against it.
     */
    volatile String currentQuery;

    private HistoryRecommendManager(Context context) {
        mAppContext = context.getApplicationContext();
        // Reads the cache file synchronously, so the first getInstance call pays the disk cost.
        loadCachedRecommend();
    }

    /**
     * The context is only used on the first call; contexts passed later are ignored.
     */
    public static HistoryRecommendManager getInstance(final Context context) {
        if (instance == null) {
            synchronized (HistoryRecommendManager.class) {
                if (instance == null) {
                    instance = new HistoryRecommendManager(context);
                }

            }
        }
        return instance;
    }

    private void loadCachedRecommend() {
        RecommendList recommendList = readRecommendCache(mAppContext);
        if (recommendList != null) {
            // When the cache is missing or unreadable, recommendRecord stays null.
            recommendRecord = WebShortcutItem.fromSuggestionResult(recommendList);
        }
    }

    /**
     * Each allowed call starts a new thread without stopping earlier ones; stale responses are
     * filtered by the query check in the handler.
     */
    public void requestRecommend(String query) {
        if (!isRequestAllowed()) {
          return;
        }
        if(HistoryConfig.isPrivateMode(mAppContext))
            return;
        // Set before the thread starts, so the response check always compares against the newest
        // query.
        currentQuery = query;
        HistoryRequestThread requestThread = new HistoryRequestThread(query);
        requestThread.start();
    }

    /**
     * Produces up to six entries shaped like {"word":query,"time":hit_time}, gzips the JSON text
     * and Base64-encodes it. Returns "" when there are no rows, any step throws, or compression
     * yields null, and the thread then sends nothing.
     */
    private String buildHistoryJson() {
        HistoryControl historyControl = HistoryControl.getInstance(mAppContext);
        Cursor cursor = historyControl.queryRecentWebClicks(6);
        JSONArray jsonArray = new JSONArray();
        try {
            // moveToFirst is false on an empty cursor, which takes the empty-string branch.
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                int indexQuery = cursor.getColumnIndex(HistoryControl.ClickLog.query.name());
                int indexHitTime = cursor.getColumnIndex(HistoryControl.ClickLog.hit_time.name());
                do {
                    JSONObject object = new JSONObject();
                    String query = cursor.getString(indexQuery);
                    long hit_time = cursor.getLong(indexHitTime);
                    object.put("word", query);
                    object.put("time", hit_time);
                    jsonArray.put(object);
                } while (cursor.moveToNext());
            } else {
                return "";
            }
        } catch (Exception e) {
            return "";
        }finally{
             // Runs on every path, including the early returns, so the cursor is always closed.
             Utility.closeSafely(cursor);
        }
        byte[] zip = Utility.getPrivateGZIP(jsonArray.toString());
        if (null == zip)
            return "";
        // NO_WRAP gives a single line with no newline characters.
        return ByteCodec.encodeToString(zip, Base64.NO_WRAP);

    }

    // Recommendation requests are currently switched off.
    public boolean isRequestAllowed() {
        return false;
    }

    /**
     * Inner (non-static) class, so it holds the outer manager and reads mAppContext directly.
     */
    class HistoryRequestThread extends Thread {
        String mQuery;
        // Gives the response handler access to the owning manager.
        final HistoryRecommendManager manager = HistoryRecommendManager.this;

        public HistoryRequestThread(String query) {
            mQuery = query;
            setName("request_history_recommand_thread");
        }

        @Override
        public void run() {
            // Background priority keeps the history query and upload from competing with the UI
            // thread.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            String requestJson = buildHistoryJson();
            // No history means no request, and the current recommendation is left untouched.
            if (TextUtils.isEmpty(requestJson)) {
                return;
            }
            List<RequestParam<?>> params = new ArrayList<RequestParam<?>>();
            // The encoded history is sent as the single "data" parameter.
            final RequestParam<String> requestParam = new RequestParam<String>("data", requestJson);
            params.add(requestParam);
            String url = SearchBoxConfig.getHistorySuggestUrl();
            UrlProcessor processor = UrlProcessor.getInstance(mAppContext);
            url = processor.processUrl(url);
            RequestInfo request = new RequestInfo(url, (byte) 2, 5000);
            // The handler gets this thread to reach mQuery and the owning manager.
            RecommendResponseHandler responseCallback = new RecommendResponseHandler(HistoryRequestThread.this);
            NetCallbackWrapper<RecommendList> recommendListNetCallback = new NetCallbackWrapper<RecommendList>(request, responseCallback);
            NetClient<RecommendList> netClient = new NetClient<RecommendList>(mAppContext);
            netClient.setOperation(new OperationInfo("0105", null));
            // The response is parsed by SuggestHistoryParser and delivered through the wrapper to
            // RecommendResponseHandler.
            netClient.execute(request, params, new SuggestHistoryParser(), recommendListNetCallback);
        }
    }

    /**
     * May return null when nothing is cached or after clearRecommend.
     */
    public Suggestion getRecommendRecord() {
        return recommendRecord;
    }

    /**
     * Called by RecommendResponseHandler. Writes the protobuf bytes under "historyrecommend", the
     * same name readRecommendCache and deleteCacheFile use, so the three must stay in sync; null
     * or empty input writes nothing.
     */
    final void saveRecommendCache(RecommendList list, Context context) {
        if (list == null || context == null) {
            return;
        }

        byte[] bytes = list.toByteArray();
        if (bytes == null || bytes.length <= 0) {
            return;
        }
        Utility.cache(context, "historyrecommend", bytes,0);
    }

    /**
     * Returns null when the file is absent or parsing fails; every exception is swallowed.
     */
    private RecommendList readRecommendCache(Context context) {
        long begin = System.currentTimeMillis();
        RecommendList ret = null;
        FileInputStream fis = null;
        try {
            fis = context.openFileInput("historyrecommend");
            ret = RecommendList.parseFrom(fis);
        } catch (FileNotFoundException fe) {
        } catch (Exception e) {
        } finally {
            Utility.closeSafely(fis);
        }
        return ret;
    }

    /**
     * Clearing the file as well means the next process start will not reload the old record.
     */
    public void clearRecommend() {
        recommendRecord = null;
        deleteCacheFile();
    }

    private void deleteCacheFile() {
        try {
            // Failures are ignored; a missing file is not an error here.
            mAppContext.deleteFile("historyrecommend");
        } catch (Exception e) {
        }
    }

}
