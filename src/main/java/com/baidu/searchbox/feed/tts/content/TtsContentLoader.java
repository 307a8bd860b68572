package com.baidu.searchbox.feed.tts.content;

import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.common.util.UrlUtils;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.model.FeedItemData;
import com.baidu.searchbox.feed.net.FeedRequester;
import com.baidu.searchbox.feed.tts.sentence.TtsData;
import com.baidu.searchbox.home.feed.util.LandingFileCache;
import com.baidu.searchbox.http.callback.ResponseCallback;
import com.baidu.searchbox.lib.LocationManager;
import com.baidu.searchbox.net.ContextHttpClient;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TtsContentLoader {

    private static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;

    public FeedItem feedItem;
    /**
     * Null until a load finishes. Parse tasks, EmptyContentTask and loadContent write it, and
     * getTtsDataBody reads it, each while holding this loader's monitor.
     */
    TtsContent content;

    public TtsContentLoader(FeedItem feedItem) {
        this.feedItem = feedItem;
        // Because loading starts here, content may still be null at the first getNextTtsData call;
        // getTtsDataBody then reports STATUS_NOT_READY.
        loadContent();
    }

    /**
     * Tts body contents
     */
    public static class TtsContent {

        /**
         * Set to 1 after a successful parse; 0 marks empty, failed or offline content, which
         * getTtsDataBody treats as an error.
         */
        public int status = 0;

        /*********************************** Main body *****************************************
         * Main content of tts
         ****************************************************************************************/
        public List<String> bodyTexts = new ArrayList<String>();

        /********************* Abstract, used when refresh type equals 1 ************************
         * Falls back to the main body when empty
         ****************************************************************************************/
        public List<String> abstractTexts = new ArrayList<String>();

        public void finalizeTexts() {
            // Both lists go through TextSplitter.mergeChunks once all pieces are added;
            // parseTtsResponse calls this before setting status 1.
            abstractTexts = TextSplitter.mergeChunks(abstractTexts);
            bodyTexts = TextSplitter.mergeChunks(bodyTexts);
        }

        public void addBodyText(String text) {
            if (!TextUtils.isEmpty(text)) {
                // HTML is converted to plain text first, so the 300-character limit applies to the
                // text that will be spoken.
                String correctText = Html.fromHtml(text).toString();
                if (correctText.length() < 300) {
                    bodyTexts.add(correctText);
                } else {
                    // Long text is split into sentences, and any sentence that is still 300 or
                    // more characters is cut again by splitByLength. For example, a paragraph with
                    // sentences of 150 and 550 characters adds the first one as it is and the
                    // pieces of the second.
                    List<String> sentences = TextSplitter.splitSentences(correctText);
                    for (String sentence : sentences) {
                        if (sentence.length() < 300) {
                            bodyTexts.add(sentence);
                        } else {
                            List<String> chunk = TextSplitter.splitByLength(sentence);
                            bodyTexts.addAll(chunk);
                        }
                    }
                }
            }
        }

        public void addAbstractText(String text) {
            // Applies the same splitting rules as addBodyText, but to the abstract.
            if (!TextUtils.isEmpty(text)) {
                String correctText = Html.fromHtml(text).toString();
                if (correctText.length() < 300) {
                    abstractTexts.add(correctText);
                } else {
                    List<String> sentences = TextSplitter.splitSentences(correctText);
                    for (String sentence : sentences) {
                        if (sentence.length() < 300) {
                            abstractTexts.add(sentence);
                        } else {
                            List<String> chunk = TextSplitter.splitByLength(sentence);
                            abstractTexts.addAll(chunk);
                        }
                    }
                }
            }
        }

        private String getBodyText(int index) {
            if (bodyTexts == null || bodyTexts.isEmpty()) {
                return null;
            }

            if (index >= 0 && index < bodyTexts.size()) {
                return bodyTexts.get(index);
            }
            return null;
        }

        public String getTextAt(int index, int refreshType) {
            // Refresh type 1 reads the abstract when it has any pieces; otherwise, and for every
            // other refresh type, the body is read. getTextCount makes the same choice, so an
            // index and a count always refer to the same list.
            if (refreshType == 1 && !abstractTexts.isEmpty()) {
                return getAbstractText(index);
            } else {
                return getBodyText(index);
            }
        }

        private String getAbstractText(int index) {
            if (abstractTexts == null || abstractTexts.isEmpty()) {
                return null;
            }

            if (index >= 0 && index < abstractTexts.size()) {
                return abstractTexts.get(index);
            }
            return null;
        }

        public int getTextCount(int refreshType) {
            if (refreshType == 1 && !abstractTexts.isEmpty()) {
                return abstractTexts.size();
            } else {
                return bodyTexts.size();
            }
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            for (int index = 0; index < bodyTexts.size(); index++) {
                String body = bodyTexts.get(index);
                sb.append("\n");
                // Prefixes each body piece with its index, for example "###0###  first sentence";
                // the abstract is left out.
                sb.append("###" + index + "###  ");
                sb.append(body);
            }
            return sb.toString();
        }
    }

    public static class TtsResult {

        public static int STATUS_OK = 0;
        public static int STATUS_END = 1;
        public static int STATUS_ERROR = 2;
        public static int STATUS_NOT_READY = 3;

        /**
         * Results start as STATUS_ERROR, so any path that never sets a status reports an error.
         */
        public int status = STATUS_ERROR;
        public TtsData speech;
    }

    class ContentFetchCallback extends ResponseCallback<String> {

        /**
         * Gives the background tasks the enclosing loader, whose monitor they lock when they write
         * content.
         */
        final TtsContentLoader loader = TtsContentLoader.this;
        String cacheKey;

        public ContentFetchCallback(String key) {
            cacheKey = key;
        }

        @Override
        public String parseResponse(Response response, int statusCode) throws IOException {
            // A null response becomes an empty string, which makes new JSONObject throw, so the
            // parse publishes status-0 content.
            return response != null ? response.body().string() : "";
        }

        @Override
        public void onSuccess(String result, int statusCode) {
            TaskScheduler.execute(new NetworkLoadTask(this, result), "TTSContentCallback");
        }

        @Override
        public void onFail(Exception ex) {
            // A failed request installs empty status-0 content, so reads report STATUS_ERROR
            // rather than STATUS_NOT_READY.
            TaskScheduler.execute(new EmptyContentTask(this), "TTSContentCallback");
        }
    }

    final void parseTtsResponse(String response, boolean isFromNetwork, String key) {
        // Starts at status 0, so the early exits and the JSON failure path publish content that
        // reads as an error.
        TtsContent newContent = new TtsContent();
        newContent.status = 0;

        try {
            JSONObject json = new JSONObject(response);
            String status = json.optString("errno");
            // Any errno other than "0" leaves content unchanged, so it stays null if this is the
            // first load.
            if (TextUtils.equals("0", status)) {
                JSONObject data = json.optJSONObject("data");
                if (data == null) {
                    synchronized (this) {
                        content = newContent;
                    }
                    return;
                }
                JSONObject tts = data.getJSONObject("103");
                if (tts == null) {
                    synchronized (this) {
                        content = newContent;
                    }
                    return;
                }

                // optString yields an empty string when "abstract" is absent, and addAbstractText
                // ignores empty text.
                newContent.addAbstractText(tts.optString("abstract"));
                // Only items in the content array whose type is "text" contribute body text, and
                // each one's "data" string goes through addBodyText.
                JSONArray jsonArray = tts.getJSONArray("content");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject item = jsonArray.getJSONObject(i);
                        if (TextUtils.equals("text", item.optString("type"))) {
                            newContent.addBodyText(item.optString("data"));
                        }
                    }
                }
                newContent.finalizeTexts();
                // Status 1 is set only after finalizeTexts, and the object is published under the
                // lock, so a reader never gets half-built lists.
                newContent.status = 1;
                synchronized (this) {
                    content = newContent;
                }
                // Only network replies are cached, as the raw response text rather than the parsed
                // lists, and a reply read from the disk cache is never written back.
                if (isFromNetwork) {
                    LandingFileCache.saveToDisk(AppRuntime.getAppContext(), key, response);
                }
            }
        } catch (JSONException e) {
            synchronized (this) {
                content = newContent;
            }
        }
    }

    private void loadContent() {
        try {
            // Items whose commentSwitch is not "1" load nothing; for those items getTtsDataBody
            // returns STATUS_END after the title without checking content.
            if (feedItem == null || !TextUtils.equals(feedItem.commentSwitch, "1")) {
                return;
            }

            String url = buildContentUrl();
            // The cookie argument is an empty JSON object, "{}".
            String cookieStr = new JSONObject().toString();
            String postData = buildRequestBody(feedItem.id);
            String key = buildCacheKey(url, feedItem.id);

            // The key comes from buildCacheKey using the request URL and the item id, so a later
            // load of the same item finds the reply stored by an earlier network fetch.
            String content = LandingFileCache.getLandingId(AppRuntime.getAppContext(), key);
            if (!TextUtils.isEmpty(content)) {
                if (DEBUG) {
                    Log.d("FeedTTSContent", "Get tts content from local disc cache.");
                }
                TaskScheduler.execute(new CacheLoadTask(this, content, key), "TTSContentCallback");
            } else {
                if (DEBUG) {
                    Log.d("FeedTTSContent", "Fetch tts content from network.");
                }
                // When offline with no cached reply, status-0 content is published at once, so
                // reads report an error instead of STATUS_NOT_READY.
                if (!ContextHttpClient.isNetworkConnected(AppRuntime.getAppContext())) {
                    synchronized (this) {
                        this.content = new TtsContent();
                        this.content.status = 0;
                    }
                } else {
                    FeedRequester.fetchWithParams(url, true, cookieStr, postData, new ContentFetchCallback(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private String buildContentUrl() {
        String url = SearchBoxConfig.getSearchBoxUrl();
        url = UrlUtils.addParam(url, "action", "feed");
        url = UrlUtils.addParam(url, "cmd", "103");
        // The cmd value 103 matches the "103" object that parseTtsResponse reads from the reply's
        // data.
        url = UrlUtils.addParam(url, "refresh", "2");
        return url;
    }

    public static String buildRequestBody(String nid) {
        String info = "";
        try {
            JSONObject root = new JSONObject(); // the root node

            LocationManager locationManager = new LocationManager(AppRuntime.getAppContext());
            String location = locationManager.getLocationBasis();
            JSONObject locationObj = new JSONObject();
            locationObj.put("apinfo", location);
            root.put("info", locationObj);

            JSONObject dataObj = new JSONObject();
            dataObj.put("nid", nid);
            root.put("data", dataObj);

            JSONObject request = new JSONObject();
            request.put("data", root);
            // For nid "42" this gives {"data":{"info":{"apinfo":<location>},"data":{"nid":"42"}}},
            // though key order may differ; if building the JSON fails, an empty string is
            // returned.
            info = request.toString();
        } catch (JSONException e) {
            // Omit Exception
        }
        return info;
    }

    public TtsResult getNextTtsData(String lastTtsId, int voiceType, int refreshType) {
        if (DEBUG) {
            Log.d("FeedTTSContent", "Get next tts data, lastTtsId = " + lastTtsId);
        }
        TtsResult result = new TtsResult();
        result.status = TtsResult.STATUS_ERROR;

        if (feedItem == null) {
            return result;
        }
        // An item whose isLiked() returns false yields STATUS_ERROR for the title and for every
        // piece.
        if (!feedItem.isLiked()) {
            if (DEBUG) {
                Log.d("FeedTTSContent", "Fail to get next tts data, istts false");
            }
            return result;
        }

        FeedItemData data = feedItem.itemData;
        if (data == null) {
            return result;
        }

        // Title
        if (TextUtils.isEmpty(lastTtsId)) {
            // An empty or null lastTtsId starts the item with its title.
            result = getTitleData(data, voiceType);
        } else {
            //Body
            if (!lastTtsId.startsWith("tts://feedflow?")) {
                if (DEBUG) {
                    Log.d("FeedTTSContent", "Fail to get next tts data, not a feedflow id");
                }
                return result;
            }
            String id = getFeedItemId(lastTtsId);
            // An id that belongs to another feed item is rejected, so a loader only continues its
            // own item's sequence.
            if (!TextUtils.equals(id, feedItem.id)) {
                if (DEBUG) {
                    Log.d("FeedTTSContent", "Fail to get next tts data, wrong feed item id");
                }
                return result;
            }

            String index = getIndex(lastTtsId);
            int nextIndex;
            try {
                // The title's id carries index -1, so the first body request asks for index 0, and
                // each later one asks for the last index plus 1. An index of "2147483647"
                // overflows to a negative value and returns STATUS_ERROR, as do indexes below -1
                // and a missing or non-numeric index, since "" fails parseInt.
                nextIndex = Integer.parseInt(index) + 1;
                if (nextIndex < 0) {
                    return result;
                }
            } catch (NumberFormatException e) {
                return result;
            }
            return getTtsDataBody(nextIndex, refreshType, voiceType);
        }
        return result;
    }

    private TtsResult getTtsDataBody(int index, int refreshType, int voiceType) {
        if (DEBUG) {
            Log.d("FeedTTSContent", "getTTSDataBody");
        }
        TtsResult result = new TtsResult();
        if (!TextUtils.equals(feedItem.commentSwitch, "1")) {
            result.status = TtsResult.STATUS_END;
            return result;
        }

        String bodyText = "";
        synchronized (this) {
            // Null content means no load has finished yet, which is reported as STATUS_NOT_READY;
            // a load that finished but failed has status 0 and is reported as STATUS_ERROR below.
            if (content == null) {
                result.status = TtsResult.STATUS_NOT_READY;
                return result;
            }

            if (content.status != 1) {
                if (DEBUG) {
                    Log.d("FeedTTSContent", "get next tts data, content body status error");
                }

                result.status = TtsResult.STATUS_ERROR;
                return result;
            }
            int bodyIndex = index;
            int count = content.getTextCount(refreshType);
            // With 5 pieces, indexes 0 to 4 return text and index 5 returns STATUS_END.
            if (bodyIndex >= count) {
                result.status = TtsResult.STATUS_END;
                return result;
            }

            bodyText = content.getTextAt(bodyIndex, refreshType);
        }
        // An empty piece keeps the default STATUS_ERROR and carries no speech.
        if (!TextUtils.isEmpty(bodyText)) {
            TtsData speech = new TtsData();
            speech.text = bodyText;
            // The utterance id records this index, so passing it back to getNextTtsData yields the
            // next piece.
            speech.utteranceId = buildTtsId(feedItem.id, String.valueOf(index));
            speech.voiceType = voiceType;
            result.status = TtsResult.STATUS_OK;
            result.speech = speech;
        }
        return result;
    }

    private TtsResult getTitleData(FeedItemData data, int voiceType) {
        if (DEBUG) {
            Log.d("FeedTTSContent", "get next tts data, this is a title");
        }

        TtsResult result = new TtsResult();
        String title;
        // titleTts is preferred, and the plain title is used when it is empty.
        if (TextUtils.isEmpty(data.titleTts)) {
            title = data.title;
        } else {
            title = data.titleTts;
        }

        if (!TextUtils.isEmpty(title)) {
            TtsData speech = new TtsData();
            speech.text = title;
            // Index -1 makes the next call start at body index 0.
            speech.utteranceId = buildTtsId(feedItem.id, "-1");
            speech.voiceType = voiceType;
            result.status = TtsResult.STATUS_OK;
            result.speech = speech;
        } else {
            if (DEBUG) {
                Log.d("FeedTTSContent", "Fail to get next tts data, empty title");
            }
            result.status = TtsResult.STATUS_ERROR;
        }
        return result;
    }

    private String getFeedItemId(String url) {
        return getUrlParam(url, "feeditemid");
    }

    private String getIndex(String url) {
        return getUrlParam(url, "index");
    }

    private String getUrlParam(String url, String param) {
        String feedId = "";
        try {
            if (TextUtils.isEmpty(url)) {
                return "";
            }
            int paramIndex = url.indexOf("?");
            // A missing "?", or one at the very end of the string, yields an empty string.
            if (paramIndex < 0 || paramIndex >= url.length() - 1) {
                return "";
            }

            String params = url.substring(paramIndex + 1);

            String[] p = params.split("&");
            for (String s : p) {
                if (s.startsWith(param)) {
                    paramIndex = s.indexOf("=");
                    if (paramIndex < 0 || paramIndex >= s.length() - 1) {
                        return "";
                    }
                    return s.substring(paramIndex + 1);
                }
            }

        } catch (IndexOutOfBoundsException e) {
            return "";
        }
        return feedId;
    }

    public static String buildTtsId(String feedId, String index) {
        StringBuilder builder = new StringBuilder();
        builder.append("tts://feedflow?");
        builder.append("feeditemid");
        builder.append("=");
        builder.append(feedId);
        builder.append("&");
        builder.append("index");
        builder.append("=");
        builder.append(index);
        return builder.toString();
    }

    public static String buildCacheKey(String url, String nid) {
        StringBuilder builder = new StringBuilder();
        try {
            if (TextUtils.isEmpty(url)) {
                return "";
            }

            // Decoding happens before splitting, so percent-encoded "?" and "&" characters act as
            // separators.
            url = URLDecoder.decode(url, "utf-8");
            int index = url.indexOf("?");
            if (index == -1) {
                builder.append(url);
            } else {
                builder.append(url.substring(0, index + 1));
                String[] urls = url.substring(index + 1).split("&");

                // Keeps only pairs starting with "action", each followed by "&", then pairs
                // starting with "cmd", and drops the rest. For example,
                // "base?refresh=2&action=feed&cmd=103" with nid "42" becomes
                // "base?action=feed&cmd=103&nid=42".
                for (String u : urls) {
                    if (u.startsWith("action")) {
                        builder.append(u);
                        builder.append("&");
                    }
                }

                for (String u : urls) {
                    if (u.startsWith("cmd")) {
                        builder.append(u);
                    }
                }
            }

            if (!TextUtils.isEmpty(nid)) {
                builder.append("&nid=");
                builder.append(nid);
            }
        } catch (IndexOutOfBoundsException e) {
        } catch (UnsupportedEncodingException e) {
        }

        // On an index or decoding error, the key built so far is returned.
        return builder.toString();
    }

}
