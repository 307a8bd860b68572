/*
 * Process-wide singleton that turns a JSON array of name/content objects into an ExploreWordList
 * protobuf and writes its bytes to a file in the app's files directory. It holds only the
 * application context, so no caller's activity is kept alive. saveFromJson and clear are
 * synchronized on the instance. clear resets the in-memory loaded flag and the cached list but
 * does not touch the file.
 */
package com.baidu.searchbox.discovery.novel.data;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.discovery.novel.data.ExploreWordProto.ExploreWordList;
import com.baidu.searchbox.util.Utility;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SentenceCache {
    private static final boolean DEBUG = (SearchBoxApp.DEBUG & true);

    /**
     * volatile lets the double-checked lazy initialization in getInstance hand a fully built
     * instance to other threads.
     */
    private static volatile SentenceCache instance;

    private Context mContext;

    private boolean loaded = false;

    private ExploreWordList cachedList;


    private SentenceCache(Context context) {
        mContext = context.getApplicationContext();
    }


    /**
     * The first caller's context wins, and later calls get the same instance whatever they pass. A
     * null context on the first call throws in the constructor.
     */
    public static SentenceCache getInstance(Context context) {
        if (instance == null) {
            synchronized(SentenceCache.class) {
                if (instance == null)
                    instance = new SentenceCache(context);
            }
        }

        return instance;
    }

    private boolean writeToFile(ExploreWordList protoList) {
        if (protoList == null) {
            return false;
        }

        String path = getFilePath(mContext);
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        File file = new File(path);

        return Utility.bytesToFile(protoList.toByteArray(), file);
    }

    public synchronized boolean saveFromJson(JSONArray sentenceList) {
        if (sentenceList == null) {
            return false;
        }

        ExploreWordList.ExploreWordListBuilder builder = ExploreWordList.newBuilder();
        for (int i = 0; i < sentenceList.length(); i++) {
            try {
                JSONObject jsonItem = sentenceList.getJSONObject(i);
                if (jsonItem == null) {
                    continue;
                }

                // getString throws JSONException when a key is missing. The catch below then skips
                // that item, and parsing continues with the next one.
                String key = jsonItem.getString("name");
                String value = jsonItem.getString("content");

                if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                    continue;
                }

                ExploreWordList.WordItem.WordItemBuilder item = ExploreWordList.WordItem.newBuilder();
                item.setKey(key);
                item.setValue(value);

                builder.addItem(item.buildChecked());
            }
            catch (JSONException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
        }

        // If every item was skipped, nothing is written and false is returned, so any file saved
        // earlier stays in place.
        ExploreWordList protoList = builder.buildChecked();
        boolean ret = false;
        // Only persist when at least one valid entry was parsed
        if (protoList.getItemCount() > 0) {
            ret = writeToFile(protoList);
        }
        return ret;
    }

    public synchronized void clear() {
        cachedList = null;
        loaded = false;
    }

    /**
     * Returns null for a null context, which writeToFile treats as a failure.
     */
    public static String getFilePath(Context context) {
        return context == null ? null : context.getFilesDir() + File.separator + "novel_classic_sentence.pb";
    }
}
