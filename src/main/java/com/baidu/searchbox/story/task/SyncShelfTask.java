/*
 * Synchronizes the local bookshelf with the server. The caller's ShelfSyncItem entries are encoded
 * into one JSON payload, and every element of the response data list is read back as an
 * OnlineBookInfo. A null or empty item list is sent as {"delall":1} instead. Each parsed book is
 * stamped with the response timestamp. The result also carries the net result and result code
 * taken from the response.
 */
package com.baidu.searchbox.story.task;

import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.net.NetData.NetResponse;
import com.baidu.searchbox.net.ResponseEnvelope;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.story.data.BookListResult;
import com.baidu.searchbox.story.data.OnlineBookInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同步书架
 * 
 */
public class SyncShelfTask extends BaseTask<BookListResult> implements ResponseParser {

    /**
     * Mutable holder for one shelf entry. All three fields start as "", so the getters return null
     * only if a setter was passed null.
     */
    public static class ShelfSyncItem {

        private String mGid = "";
        private String cid = "";
        private String rawProgress = "";

        public String getGid() {
            return mGid;
        }

        public void setGid(String id) {
            mGid = id;
        }

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public void setRawProgress(String rawProgress) {
            this.rawProgress = rawProgress;
        }

        /**
         * Takes the text between the first ':' and the first '_' of rawProgress and keeps it only
         * if it parses as an int; every other case gives "0". For example "ch:37_x" gives "37".
         * "37_x" gives "0" because there is no colon. "a_b:3" gives "0" because the underscore
         * comes first. "p:_" gives an empty substring, which fails parseInt and becomes "0".
         */
        public String getProgress() {
            String progress = "0";
            if (!TextUtils.isEmpty(rawProgress)) {
                int start = rawProgress.indexOf(":") + 1;
                int end = rawProgress.indexOf("_");
                if (start > 0 && end >= 0 && start <= end) {
                    progress = rawProgress.substring(start, end);
                    try {
                        Integer.parseInt(progress);
                    } catch (NumberFormatException e) {
                        progress = "0";
                    }
                } else {
                    progress = "0";
                }
            }
            return progress; 
        }
    }

    private final List<ShelfSyncItem> items;

    public SyncShelfTask(List<ShelfSyncItem> items) {
        super("syncshelf");
        this.items = items;
    }

    @Override
    protected List<RequestParam<?>> buildParams() {
        List<RequestParam<?>> params = new ArrayList<RequestParam<?>>(1);
        params.add(new RequestParam("data", buildPostData()));
        return params;
    }

    private String buildPostData() {
        String postData = "";
        try {
            JSONObject postJson = new JSONObject();

            // A null or empty list produces a payload with only delall, and no gids or progress
            // keys.
            if (items == null || items.isEmpty()) {
                postJson.put("delall", 1);
            } else {
                StringBuilder gids = new StringBuilder();
                JSONObject progressJson = new JSONObject();
                for (ShelfSyncItem item : items) {
                    String gid = item.getGid();
                    // Items with an empty gid are skipped entirely. A repeated gid appears twice
                    // in gids, but its progress entry is replaced by the later item.
                    if (!TextUtils.isEmpty(gid)) {
                        gids.append(gid);
                        gids.append('_');
                        JSONArray cidAndProgress = new JSONArray();
                        cidAndProgress.put(item.getCid());
                        cidAndProgress.put(item.getProgress());
                        // Each progress value is a two-element array of cid then progress, for
                        // example {"12":["c5","37"]}.
                        progressJson.put(gid, cidAndProgress);
                    }
                }
                // Removes the trailing separator, so gids 12 and 34 become "12_34". If every item
                // was skipped, gids is sent as "" with an empty progress object.
                if (gids.length() > 0) {
                    gids.deleteCharAt(gids.length() - 1);
                }
                postJson.put("gids", gids.toString());
                postJson.put("progress", progressJson);
                
            }
            // Assigned only after the whole object is built, so a JSONException makes the method
            // return "" rather than a partial payload.
            postData = postJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return postData;
    }

    @Override
    protected ResponseParser<BookListResult> getParser() {
        return this;
    }

    @Override
    public Object parse(ResponseEnvelope response, NetResponse extraInfo) {
        return parseShelf(response, extraInfo);
    }

    public BookListResult parseShelf(ResponseEnvelope response, NetResponse extraInfo) {
        BookListResult result = null;
        if (response != null && extraInfo != null) {
            List<JSONObject> jsonData = extraInfo.getDataList();
            // Every element of the data list is parsed, not just the first. An empty list still
            // yields a non-null result with an empty book list. Only null arguments or a null list
            // give null.
            if (jsonData != null) {
                result = new BookListResult();
                List<OnlineBookInfo> bookList = new ArrayList<OnlineBookInfo>();
                for (JSONObject jsonObject : jsonData) {
                    OnlineBookInfo book = OnlineBookInfo.parse(jsonObject);
                    if (book != null) {
                        if (DEBUG) {
                            Log.d("NovelFollowTask", book.toString());
                        }
                        // All books from one response share the same response timestamp.
                        book.setResponseTime(response.getTimestamp());
                        bookList.add(book);
                    }
                }
                result.bookList = bookList;
                result.netResult = extraInfo.getNetResult();
                result.resultCode = extraInfo.getResultCode();
            }
        }
        return result;
    }

  
}
