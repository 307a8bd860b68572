/*
 * Keeps one process-wide cache of word groups, read from a protobuf file in the app's files
 * directory or, when that file is absent, from a bundled asset that is then copied to that file.
 * getWordGroups loads lazily on first use and turns each stored item into an ExploreWordGroup of
 * non-empty words, returning a list only when exactly nine groups result. updateFromJson builds a
 * new list from a JSON array and writes it to the same file without touching the list held in
 * memory, so clear() has to run before getWordGroups will see the new data. Every public instance
 * method is synchronized on the singleton, so loads, updates and reads never interleave.
 */
package com.baidu.searchbox.discovery.novel.data;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.searchbox.AppConfig;
import com.baidu.searchbox.util.Utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ExploreWordCache {
    private static final boolean DEBUG = (AppConfig.DEBUG & true);
    private static volatile ExploreWordCache instance = null;
    /**
     * Set after a load attempt, even one that produced no list, so getWordGroups does not retry a
     * failed load until clear() resets it.
     */
    private boolean loaded = false;
    private Context mContext = null;
    /**
     * Null before the first load, after clear(), or when neither the cache file nor the preset
     * asset could be parsed.
     */
    private VersionInfoProto.ItemList wordList = null;

    private ExploreWordCache(Context context) {
        // Only the application context is kept, so the singleton does not hold on to a caller's
        // shorter-lived context.
        this.mContext = context.getApplicationContext();
    }

    /**
     * Double-checked locking on the volatile field; only the context passed on the first call is
     * used, and later arguments are ignored.
     */
    public static ExploreWordCache getInstance(Context context) {
        if (instance == null) {
            synchronized (ExploreWordCache.class) {
                if (instance == null) {
                    instance = new ExploreWordCache(context);
                }
            }
        }
        return instance;
    }

    /**
     * Forces the next getWordGroups to read the file again, which is how data written by
     * updateFromJson reaches readers.
     */
    public synchronized void clear() {
        this.wordList = null;
        this.loaded = false;
    }

    /**
     * Builds a fresh list on each call; items with an empty key, empty words and groups left with
     * no words are all skipped, and null means nothing loaded or not exactly nine usable groups.
     */
    public synchronized List<ExploreWordGroup> getWordGroups() {
        List<ExploreWordGroup> groups;
        if (this.wordList == null && !this.loaded) {
            loadWordList();
        }
        if (this.wordList != null) {
            groups = new ArrayList<>();
            for (int i = 0; i < this.wordList.getItemCount(); i++) {
                VersionInfoProto.ItemList.Item item = this.wordList.getItem(i);
                if (item != null) {
                    String key = item.getKey();
                    if (!TextUtils.isEmpty(key)) {
                        ExploreWordGroup group = new ExploreWordGroup(key);
                        for (int j = 0; j < item.getValuesCount(); j++) {
                            String word = item.getValue(j);
                            if (!TextUtils.isEmpty(word)) {
                                group.addWord(word);
                            }
                        }
                        if (group.getCount() > 0) {
                            groups.add(group);
                        }
                    }
                }
            }
            // Only a complete set of nine groups is returned.
            if (groups.size() != 9) {
                // With ten items where one holds only empty strings, nine groups remain and the
                // list is returned; eight usable items give null here.
                groups = null;
            }
        } else {
            groups = null;
        }
        return groups;
    }

    /**
     * One named group whose words keep insertion order, with a map from each word to its position
     * for lookups by text.
     */
    public static class ExploreWordGroup {
        private String mKey;
        private List<String> words;
        /**
         * For a repeated word this holds only its last position, while the list keeps every copy.
         */
        private Map<String, Integer> wordIndex;

        public ExploreWordGroup(String key) {
            this.mKey = key;
        }

        public String getKey() {
            return this.mKey;
        }

        /**
         * Returns null for an out-of-range index or when no word has been added yet.
         */
        public String getWord(int index) {
            if (this.words == null || index < 0 || index >= this.words.size()) {
                return null;
            }
            return this.words.get(index);
        }

        /**
         * Returns -1 for a null, empty or absent word.
         */
        public int indexOf(String word) {
            if (containsWord(word)) {
                return this.wordIndex.get(word).intValue();
            }
            return -1;
        }

        public boolean containsWord(String word) {
            if (!TextUtils.isEmpty(word) && this.wordIndex != null) {
                return this.wordIndex.containsKey(word);
            }
            return false;
        }

        /**
         * Both collections are created on the first add. Adding "a", "b", "a" gives getCount() 3
         * and indexOf("a") 2, because the second put overwrites the first position.
         */
        public void addWord(String word) {
            if (this.words == null) {
                this.words = new ArrayList();
            }
            if (this.wordIndex == null) {
                this.wordIndex = new HashMap();
            }
            this.words.add(word);
            this.wordIndex.put(word, Integer.valueOf(this.words.size() - 1));
        }

        public int getCount() {
            return this.words != null ? this.words.size() : 0;
        }
    }

    /**
     * Refuses any list whose item count is not exactly nine, so nothing else ever reaches the
     * cache file from here.
     */
    private boolean saveWordList(VersionInfoProto.ItemList wordList2) {
        File cacheFile;
        if (wordList2 == null || wordList2.getItemCount() != 9) {
            return false;
        }
        String cachePath = getFilePath(this.mContext);
        if (!TextUtils.isEmpty(cachePath)) {
            cacheFile = new File(cachePath);
        } else {
            return false;
        }
        // The result is whatever Utility.bytesToFile reports for writing the serialized list.
        return Utility.bytesToFile(wordList2.toByteArray(), cacheFile);
    }

    /**
     * Expects objects with a "name" string and a "value" string array. The returned flag is true
     * only when nine groups survive filtering and the file write succeeds; the in-memory list
     * stays unchanged.
     */
    public synchronized boolean updateFromJson(JSONArray arr) {
        boolean saveWordList;
        if (arr == null) {
            saveWordList = false;
        } else {
            VersionInfoProto.ItemList.Builder builder = VersionInfoProto.ItemList.newBuilder();
            for (int i = 0; i < arr.length(); i++) {
                // A JSONException, such as a missing "name" or "value", drops only that element,
                // because the group is added to the builder only after all its words are read.
                try {
                    JSONObject groupItem = arr.getJSONObject(i);
                    if (groupItem != null) {
                        String key = groupItem.getString("name");
                        if (!TextUtils.isEmpty(key)) {
                            JSONArray wordsArr = groupItem.getJSONArray("value");
                            if (wordsArr != null) {
                                List<String> words = new ArrayList<>();
                                for (int j = 0; j < wordsArr.length(); j++) {
                                    String word = wordsArr.getString(j);
                                    if (!TextUtils.isEmpty(word)) {
                                        words.add(word);
                                    }
                                }
                                if (words.size() > 0) {
                                    VersionInfoProto.ItemList.Item.Builder groupBuilder = VersionInfoProto.ItemList.Item.newBuilder();
                                    groupBuilder.setKey(key);
                                    for (String word2 : words) {
                                        groupBuilder.addValue(word2);
                                    }
                                    builder.addItem(groupBuilder.buildChecked());
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    if (DEBUG) {
                        e.printStackTrace();
                    }
                }
            }
            VersionInfoProto.ItemList wordList2 = builder.buildChecked();
            // An empty result is not saved; a non-empty one still needs exactly nine items inside
            // saveWordList.
            if (wordList2.getItemCount() > 0) {
                saveWordList = saveWordList(wordList2);
            } else {
                saveWordList = false;
            }
        }
        return saveWordList;
    }

    /**
     * Reads the cache file if present, otherwise the preset asset, and replaces wordList only when
     * parsing succeeds. Calling it directly reloads even when a list is already held.
     */
    public synchronized void loadWordList() {
        String cachePath = getFilePath(this.mContext);
        if (!TextUtils.isEmpty(cachePath)) {
            File cacheFile2 = new File(cachePath);
            InputStream is = null;
            if (cacheFile2.exists()) {
                // Every exit from this block closes the stream; unchecked errors are rethrown
                // after closing.
                try {
                    is = new FileInputStream(cacheFile2);
                    this.wordList = VersionInfoProto.ItemList.parseFrom(is);
                    Utility.closeSafely(is);
                } catch (FileNotFoundException e) {
                    if (DEBUG) {
                        e.printStackTrace();
                    }
                    Utility.closeSafely(is);
                } catch (IOException e2) {
                    if (DEBUG) {
                        e2.printStackTrace();
                    }
                    Utility.closeSafely(is);
                } catch (Throwable th) {
                    Utility.closeSafely(is);
                    throw th;
                }
            } else {
                // The preset is parsed once and, when it holds items, written to the cache file so
                // later loads take the file branch; saveWordList still only writes a nine-item
                // list.
                InputStream is2 = openPresetStream();
                if (is2 != null) {
                    try {
                        this.wordList = VersionInfoProto.ItemList.parseFrom(is2);
                    } catch (IOException e3) {
                        if (DEBUG) {
                            e3.printStackTrace();
                        }
                    } catch (Throwable th2) {
                        Utility.closeSafely(is2);
                        throw th2;
                    }
                    Utility.closeSafely(is2);
                    if (this.wordList != null && this.wordList.getItemCount() > 0) {
                        saveWordList(this.wordList);
                    }
                }
            }
            // Reached only when a file path exists, so with a null context nothing is marked as
            // loaded.
            this.loaded = true;
        }
    }

    /**
     * Returns null when the asset cannot be opened.
     */
    private InputStream openPresetStream() {
        try {
            return this.mContext.getAssets().open("preset/novel_explore_word_navi.pb");
        } catch (IOException e) {
            if (DEBUG) {
                e.printStackTrace();
                return null;
            }
            return null;
        }
    }

    /**
     * Returns null for a null context; otherwise a fixed file name under the context's files
     * directory.
     */
    public static String getFilePath(Context context) {
        if (context == null) {
            return null;
        }
        return context.getFilesDir() + File.separator + "novel_explore_word.pb";
    }
}
