/*
 * Keeps two in-memory search history lists, normal and frequent, mirrored to private files that
 * are read once when the singleton is first built. Suggestions are turned into HistoryProto
 * entries by toEntry on the way in and back into suggestions by toRecord on the way out, and only
 * types 2000 and 2016 survive either step. Each change rebuilds the affected list through its
 * builder and then writes the whole list back to its file. Public methods other than getInstance,
 * the two filters and clear do nothing, or return null, while history sync is off in
 * HistoryConfig. clear wipes both lists, both files and the stored preferred name.
 */
package com.baidu.searchbox.search;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.database.HistoryConfig;
import com.baidu.searchbox.database.JsonSuggestion;
import com.baidu.searchbox.database.Suggestion;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.util.Utility;
import com.baidu.searchbox.util.PreferenceUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Final with a private constructor, so getInstance is the only way to get an instance.
 */
public final class HistoryCacheManager {

    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    /**
     * Created lazily by getInstance and never set back to null here, so the loaded lists last for
     * the rest of the process.
     */
    private static HistoryCacheManager instance;
    /**
     * Application context, so the singleton does not hold on to the caller's Activity; every file
     * read, write and delete goes through it.
     */
    private Context mContext;

    // normal history and frequent history
    private HistoryProto.HistoryList normalHistory;
    /**
     * A list is null when its file was missing or unreadable at load time, or after clear; the
     * getters treat null and empty the same way.
     */
    private HistoryProto.HistoryList frequentHistory;

    private HistoryCacheManager(Context context) {
        mContext = context.getApplicationContext();
        // Both files are parsed synchronously here, so the first getInstance call pays the disk
        // cost on the calling thread.
        loadCaches();
    }
    
    /**
     * 创建 HistoryCacheManager 的实例
     * 
     * @param context the context.
     * @return a HistoryCacheManager object.
     */
    public synchronized static HistoryCacheManager getInstance(Context context) {
        // The method is synchronized, so two threads racing on first use still build one instance
        // and load the files once.
        if(instance == null) {
            instance = new HistoryCacheManager(context);
        }
        
        return instance;
    }

    /**
     * 将cache加载入内存中
     */
    private void loadCaches() {
        // A missing or corrupt file gives null instead of an exception, and that list then starts
        // out empty.
        normalHistory = loadNormalCache(mContext);
        frequentHistory = loadFrequentCache(mContext);
    }
    
    /**
     * 获取记录的常用历史词名称
     */
    public String getPreferredHistoryName() {
        if (!HistoryConfig.isHistorySyncEnabled()) {
            return null;
        }
        // Gives the empty string when no name was ever stored or after clear; null only means sync
        // is off.
        return PreferenceUtils.getString("freq_his_name_prefer_key", "");
    }

    /**
     * 获取缓存的常用历史词
     * 
     * @return 常用历史词列表, 如果没有, 返回null
     */
    public List<Suggestion> getFrequentHistory() {
        if (!HistoryConfig.isHistorySyncEnabled()) {
            return null;
        }
        // Returns null rather than an empty list, so callers must handle null.
        if (frequentHistory == null || frequentHistory.size() == 0) {
            return null;
        }
        List<Suggestion> list = new ArrayList<Suggestion>();
        int size = frequentHistory.size();
        for (int i = 0; i < size; i++) {
            // Entries whose type is neither 2000 nor 2016 convert to null and are skipped, so the
            // result can be shorter than the cache.
            Suggestion record = toRecord(frequentHistory.get(i));
            if (record != null) {
                list.add(record);
            }
        }
        return list;
    }

    /**
     * 在缓存中删除常用历史词
     * 
     * @param rec we want to delete.
     */
    public void deleteFrequent(Suggestion rec) {
        if (!HistoryConfig.isHistorySyncEnabled()) {
            return;
        }
        if (DEBUG) {
            Log.i("HisNetCacheManager", "delete frequent his : " + rec.getUserQuery());
        }
        // A record of any other type maps to a null entry; the removal then does nothing, but the
        // unchanged list is still written back.
        HistoryProto.HistoryEntry entry = toEntry(rec);
        removeFrequentEntry(entry);
        saveFrequentCache();
    }

    /**
     * 获取缓存中的历史词.
     * 
     * @return 历史词列表, 如果没有, 返回null
     */
    public List<Suggestion> getNormalHistory() {
        if (!HistoryConfig.isHistorySyncEnabled()) {
            return null;
        }
        if (normalHistory == null || normalHistory.size() == 0) {
            return null;
        }
        List<Suggestion> list = new ArrayList<Suggestion>();
        // Same conversion as getFrequentHistory; the most recent insertNormal word comes first
        // because addNormalEntry prepends.
        int size = normalHistory.size();
        for (int i = 0; i < size; i++) {
            Suggestion record = toRecord(normalHistory.get(i));
            if (record != null) {
                list.add(record);
            }
        }
        return list;
    }
    
    /**
     * 过滤出历史词list中，缩略图不为空而文字为空的条目
     */
    public List<Suggestion> filterPlainEntries(List<Suggestion> list){
        // Null or empty input gives null, while input with no matching items gives an empty list.
        if(list == null || list.size() == 0){
            return null;
        }
        List<Suggestion> entries = new ArrayList<Suggestion>();
        for (int i = 0, size = list.size(); i < size; i++) {
            Suggestion rec = list.get(i);
            // Example: a thumbnail URL with empty text1 is kept here; the same thumbnail with
            // text1 "abc" goes to filterDecoratedEntries instead; no thumbnail means neither
            // filter keeps it.
            if (!TextUtils.isEmpty(rec.getThumbUrl()) && TextUtils.isEmpty(rec.getText1())) {
                entries.add(rec);
            }
        }
        return entries;
    }

    /**
     * 过滤出历史词list中，缩略图和文字都不为空的条目
     */
    public List<Suggestion> filterDecoratedEntries(List<Suggestion> list){
        if(list == null || list.size() == 0){
            return null;
        }
        List<Suggestion> entries = new ArrayList<Suggestion>();
        for (int i = 0, size = list.size(); i < size; i++) {
            Suggestion rec = list.get(i);
            // Keeps only items that have both a thumbnail URL and text1; it uses the same null or
            // empty rules as filterPlainEntries.
            if (!TextUtils.isEmpty(rec.getThumbUrl()) && !TextUtils.isEmpty(rec.getText1())) {
                entries.add(rec);
            }
        }
        return entries;
    }

    /**
     * 在缓存中插入一条主搜历史词
     * 
     * @param word is the item we need to insert
     */
    public void insertNormal(String word) {
        if (!HistoryConfig.isHistorySyncEnabled()) {
            return;
        }
        if (DEBUG) {
            Log.i("HisNetCacheManager", "insert normal his : " + word);
        }
        // The entry carries only type 2000 and the word, so it matches stored entries of that type
        // with the same word and no title.
        HistoryProto.HistoryEntry.Builder entry = HistoryProto.HistoryEntry.newBuilder();
        entry.setType(2000);
        entry.setWord(word);
        HistoryProto.HistoryEntry e = entry.build();
        // A word already in the frequent list is not added to the normal list at all.
        if (containsEntry(e)) {
            return;
        }
        int index = indexInNormal(e);
        // Already first in the normal list, so there is nothing to reorder or save.
        if (index == 0) {
            return;
        }
        // Removing the old copy before prepending keeps one copy per word and moves it to the
        // front; for example, [b, a, c] with a inserted becomes [a, b, c].
        removeNormalEntry(e);
        addNormalEntry(e);
        saveNormalCache();

    }

    /**
     * 删除一条历史词
     * 
     * @param rec we want to delete.
     */
    public void deleteHistory(Suggestion rec) {
        if (!HistoryConfig.isHistorySyncEnabled()) {
            return;
        }
        if (DEBUG) {
            Log.i("HisNetCacheManager", "delete his : " + rec.getUserQuery());
        }
        // Only the first entry equal under isSameEntry is removed, and the file is rewritten even
        // when nothing matched.
        HistoryProto.HistoryEntry entry = toEntry(rec);
        removeNormalEntry(entry);
        saveNormalCache();
    }

    /**
     * 使用新的主搜索历史词覆盖缓存中已有的主搜索历史词
     * 
     * @param entries the new items list.
     */
    public void coverNormalCache(List<Suggestion> entries) {
        if (DEBUG) {
            Log.i("HisNetCacheManager", "coverAllCache ");
        }

        if (!HistoryConfig.isHistorySyncEnabled()) {
            return;
        }
        // An empty or null list calls clear, which also drops the frequent list, both files and
        // the preferred name, not only the normal cache.
        if (entries == null || entries.size() == 0) {
            clear();
            return;
        }
        HistoryProto.HistoryList.Builder list = HistoryProto.HistoryList.newBuilder();

        // Records that toEntry rejects are dropped, and the given order is kept as stored order.
        for (Suggestion rec : entries) {
            HistoryProto.HistoryEntry entry = toEntry(rec);
            if (entry != null) {
                list.add(entry);
            }
        }

        normalHistory = list.build();
        saveNormalCache();
    }

    /**
     * 使用新的常用搜索历史词覆盖缓存中已有的常用搜索历史词, 并记录本次的搜索历史词的name
     * 
     * @param name the preferred history name.
     * @param entries the new items list.
     */
    public void coverFrequentCache(String name, List<Suggestion> entries) {
        if (DEBUG) {
            Log.i("HisNetCacheManager", "coverAllCache ");
        }

        if (!HistoryConfig.isHistorySyncEnabled()) {
            return;
        }
        // 本次使用历史词name记录文件
        PreferenceUtils.setString("freq_his_name_prefer_key", TextUtils.isEmpty(name) ? "" : name);

        // The name stored just above is reset to the empty string by clear, so an empty list
        // leaves no preferred name; the normal list is wiped too.
        if (entries == null || entries.size() == 0) {
            clear();
            return;
        }
        HistoryProto.HistoryList.Builder list = HistoryProto.HistoryList.newBuilder();

        for (Suggestion rec : entries) {
            HistoryProto.HistoryEntry entry = toEntry(rec);
            if (entry != null) {
                list.add(entry);
            }
        }

        // Replaces the whole frequent list; earlier entries are not merged in.
        frequentHistory = list.build();
        saveFrequentCache();

    }

    /**
     * Linear scan of the frequent list with isSameEntry; it is false when either the entry or the
     * list is null.
     */
    private boolean containsEntry(HistoryProto.HistoryEntry entry) {
        boolean contains = false;
        if (entry == null || frequentHistory == null) {
            return contains;
        }
        int size = frequentHistory.size();
        for (int i = 0; i < size; i++) {
            HistoryProto.HistoryEntry e = frequentHistory.get(i);
            if (isSameEntry(e, entry)) {
                return true;
            }
        }
        return contains;
    }

    /**
     * Builds a new list with the entry at index 0; a null normal list starts a fresh one, so
     * inserting works again after clear.
     */
    private void addNormalEntry(HistoryProto.HistoryEntry entry) {
        if (entry != null) {
            HistoryProto.HistoryList.Builder list;
            if (normalHistory == null) {
                list = HistoryProto.HistoryList.newBuilder();
            } else {
                list = normalHistory.toBuilder();
            }
            list.add(0, entry);
            normalHistory = list.build();
        }
    }

    /**
     * Removes only the first matching entry; a later duplicate stays in the list.
     */
    private void removeNormalEntry(HistoryProto.HistoryEntry entry) {
        if (entry != null) {
            int index = indexInNormal(entry);
            // An index of 0 or more also means normalHistory is not null, because indexInNormal
            // gives -1 for a null list.
            if (index >= 0) {
                HistoryProto.HistoryList.Builder list = normalHistory.toBuilder();
                list.remove(index);
                normalHistory = list.build();
            }
        }
    }

    private void removeFrequentEntry(HistoryProto.HistoryEntry entry) {
        if (entry != null) {
            int index = indexInFrequent(entry);
            if (index >= 0) {
                // As in removeNormalEntry, a non-negative index guarantees frequentHistory is not
                // null.
                HistoryProto.HistoryList.Builder list = frequentHistory.toBuilder();
                list.remove(index);
                frequentHistory = list.build();
            }
        }
    }

    /**
     * Position of the first equal entry, or -1 when the entry or the list is null or nothing
     * matches.
     */
    private int indexInNormal(HistoryProto.HistoryEntry entry) {
        if (entry == null || normalHistory == null) {
            return -1;
        }
        int size = normalHistory.size();
        for (int i = 0; i < size; i++) {
            HistoryProto.HistoryEntry e = normalHistory.get(i);
            if (isSameEntry(e, entry)) {
                return i;
            }
        }
        return -1;
    }

    private int indexInFrequent(HistoryProto.HistoryEntry entry) {
        if (entry == null || frequentHistory == null) {
            return -1;
        }
        int size = frequentHistory.size();
        for (int i = 0; i < size; i++) {
            HistoryProto.HistoryEntry e = frequentHistory.get(i);
            if (isSameEntry(e, entry)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Two entries are equal when type, word and title all match; icon and command are ignored.
     * Example: two type 2016 entries with title T and different icons count as the same.
     */
    private static boolean isSameEntry(HistoryProto.HistoryEntry e1, HistoryProto.HistoryEntry e2) {
        if (e1 == null || e2 == null) {
            // Two nulls count as equal, while one null against a non-null entry does not.
            return e1 == null && e2 == null;
        }
        if (e1.getType() != e2.getType()) {
            return false;
        }
        if (TextUtils.equals(e1.getWord(), e2.getWord())
                && TextUtils.equals(e1.getTitle(), e2.getTitle())) {
            return true;
        }
        return false;
    }

    /**
     * Type 2000 keeps only the user query as the word; type 2016 copies title, icon and command,
     * setting each only when non-empty; any other type, or a null record, gives null.
     */
    private HistoryProto.HistoryEntry toEntry(Suggestion rec) {
        if (rec != null) {
            int type = rec.getWebSuggestionType();
            if (type == 2000) {
                HistoryProto.HistoryEntry.Builder builder = HistoryProto.HistoryEntry.newBuilder();
                builder.setType(type);
                builder.setWord(rec.getUserQuery());
                return builder.build();
            } else if (type == 2016) {
                HistoryProto.HistoryEntry.Builder builder = HistoryProto.HistoryEntry.newBuilder();
                builder.setType(type);
                if (!TextUtils.isEmpty(rec.getText1())) {
                    builder.setTitle(rec.getText1());
                }
                if (!TextUtils.isEmpty(rec.getIcon1())) {
                    builder.setIcon(rec.getIcon1());
                }
                if (!TextUtils.isEmpty(rec.getCommandJson())) {
                    builder.setCommand(rec.getCommandJson());
                }
                return builder.build();
            }
        }
        return null;
    }

    private Suggestion toRecord(HistoryProto.HistoryEntry entry) {
        if (entry != null) {
            int type = entry.getType();
            // The JSON object built here is what JsonSuggestion is created from; a key is written
            // only when its value is non-empty.
            JSONObject json = new JSONObject();
            try {
                // 类型
                json.put("type", type);

                // 关键字
                if (!TextUtils.isEmpty(entry.getWord())) {
                    json.put("word", entry.getWord());
                }

                // 标题
                if (!TextUtils.isEmpty(entry.getTitle())) {
                    json.put("title", entry.getTitle());
                }
                // 图标
                if (!TextUtils.isEmpty(entry.getIcon())) {
                    json.put("icon", entry.getIcon());
                }
                // 跳转命令字
                if (!TextUtils.isEmpty(entry.getCommand())) {
                    json.put("command", entry.getCommand());
                }
                // 只处理这两种类型
                if (type == 2000 || type == 2016) {
                    JsonSuggestion rec = new JsonSuggestion(json);
                    // 没有标题时用关键字作为标题
                    if (TextUtils.isEmpty(rec.getText1())) {
                        rec.setText1(rec.getUserQuery());
                    }
                    rec.markAsHistory();
                    rec.setSourceName("history");

                    return rec;
                }

            } catch (JSONException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
        }
        // Null for a null entry, an unsupported type or a JSON error.
        return null;
    }

    private void saveNormalCache() {
        if (normalHistory != null) {
            byte[] bytes = normalHistory.toByteArray();
            // An empty serialization deletes the file instead of writing a zero-length one; a null
            // list leaves the file untouched.
            if (bytes != null && bytes.length > 0) {
                Utility.cache(mContext, "nethiscachefile", bytes, 0);
            } else {
                Utility.deleteCache(mContext, "nethiscachefile");
            }
        }
    }

    private void saveFrequentCache() {
        if (frequentHistory != null) {
            byte[] bytes = frequentHistory.toByteArray();
            if (bytes != null && bytes.length > 0) {
                // Same write-or-delete rule as saveNormalCache, applied to the frequent file.
                Utility.cache(mContext, "freqhiscachefile", bytes, 0);
            } else {
                Utility.deleteCache(mContext, "freqhiscachefile");
            }
        }
    }

    /**
     * Parses the whole file in one call and always closes the stream in finally; the result is
     * null when the file is missing or any exception is thrown.
     */
    private HistoryProto.HistoryList loadNormalCache(Context context) {

        long time1 = System.currentTimeMillis();

        HistoryProto.HistoryList list = null;
        FileInputStream fis = null;
        try {
            fis = context.openFileInput("nethiscachefile");
            list = HistoryProto.HistoryList.parseFrom(fis);

        } catch (FileNotFoundException e) {
            if (DEBUG) {
                Log.d("HisNetCacheManager", "Can not find history sync cache data file, message = ", e);
            }
        } catch (Exception e) {
            if (DEBUG) {
                Log.d("HisNetCacheManager", "Load history history sync cache data exception, message = ",
                        e);
            }
        } finally {
            Utility.closeSafely(fis);
        }

        long time2 = System.currentTimeMillis();
        if (DEBUG) {
            Log.i("HisNetCacheManager", "Load data from cache file, time = " + (time2 - time1) + " ms");
        }

        return list;
    }

    /**
     * Same loading and failure handling as loadNormalCache, applied to the frequent file.
     */
    private HistoryProto.HistoryList loadFrequentCache(Context context) {
        long time1 = System.currentTimeMillis();
        HistoryProto.HistoryList list = null;
        FileInputStream fis = null;
        try {
            fis = context.openFileInput("freqhiscachefile");
            list = HistoryProto.HistoryList.parseFrom(fis);

        } catch (FileNotFoundException e) {
            if (DEBUG) {
                Log.d("HisNetCacheManager", "Can not find frequent history sync cache data file, message = ", e);
            }
        } catch (Exception e) {
            if (DEBUG) {
                Log.d("HisNetCacheManager", "Load history frequent history sync cache data exception, message = ",
                        e);
            }
        } finally {
            Utility.closeSafely(fis);
        }
        long time2 = System.currentTimeMillis();
        if (DEBUG) {
            Log.i("HisNetCacheManager", "Load data from cache file, time = " + (time2 - time1) + " ms");
        }

        return list;
    }

    /**
     * 清除缓存
     */
    public void clear() {
        // Both lists become null, so the getters return null until entries are inserted or covered
        // again.
        frequentHistory = null;
        normalHistory = null;
        deleteCaches();
    }

    /**
     * Also empties the stored preferred name, so getPreferredHistoryName then gives the empty
     * string.
     */
    private void deleteCaches() {
        Utility.deleteCache(mContext, "nethiscachefile");
        Utility.deleteCache(mContext, "freqhiscachefile");
        // 本次使用历史词name记录文件
        PreferenceUtils.setString("freq_his_name_prefer_key", "");
    }

}
