/*
 * Builds, merges, stores and reads back per-book chapter catalogs, reads chapter text from files
 * whole or by byte range, and keeps a set of preference-backed novel flags and sign-in state. A
 * catalog is stored as a serialized Book under the external cache directory for its gid. Every
 * access to that file goes through a ReentrantReadWriteLock shared per gid. writeDirectoryFile
 * holds the write lock while it reads the existing ChapterSet, picks a build path in
 * buildCatalogByMode by appendMod and writes the result. readCatalog, readChapterList and
 * readFileCatalogInfo take the read lock and turn the Book back into Catalog or NovelCatalogItem
 * objects, mapping the index and volume fields to content start and end offsets.
 */
package com.baidu.searchbox.story;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.app.account.AccountInfo;
import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.android.readersdk.Catalog;
import com.baidu.android.readersdk.CatalogItem;
import com.baidu.searchbox.AppConfig.SearchBoxConfig;
import com.baidu.searchbox.NativeBds;
import com.baidu.searchbox.R;
import com.baidu.searchbox.discovery.novel.DiscoveryNovelPersonalActivity;
import com.baidu.searchbox.downloads.manage.SearchBoxDownloadManager;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.SearchBoxInitHelper;
import com.baidu.searchbox.story.data.BookProto.Book;
import com.baidu.searchbox.story.data.BookProto.Book.BookBuilder;
import com.baidu.searchbox.story.data.BookProto.Book.Chapter2.ChapterBuilder;
import com.baidu.searchbox.story.data.NovelCatalogItem;
import com.baidu.searchbox.story.data.ChapterCatalog;
import com.baidu.searchbox.story.data.ChapterSet;
import com.baidu.searchbox.util.PreferenceUtils;
import com.baidu.searchbox.util.Utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NovelUtility {
    public static final boolean DEBUG = SearchBoxApp.DEBUG;
    /**
     * One lock per gid, looked up or created under lockMonitor so that all callers for one book
     * share the same lock. Entries are kept, so every caller for one gid always gets the same
     * lock.
     */
    private static final Map<String, ReentrantReadWriteLock> fileLocks = new HashMap<>();
    /**
     * Held only while getFileLock looks up or inserts an entry, never while a file lock is held,
     * so taking a file lock can never block on it.
     */
    private static final Object lockMonitor = new Object();
    /**
     * Catalogs handed between callers by gid: putPendingNovel replaces any earlier entry for the
     * same gid, and takePendingNovel removes the entry as it returns it, so a second take returns
     * null until another put.
     */
    public static final Map<Long, ChapterCatalog> pendingNovels = new HashMap<>();
    /**
     * Last accepted value per key for updateIfChanged; both methods that touch it are synchronized
     * on the class, so a read-compare-write is never interleaved.
     */
    private static final Map<String, Integer> lastValues = new HashMap<>();
    private static String TAG = "NovelUtility";

    /**
     * Returns -1 for a key that was never accepted, which cannot be told apart from a stored -1.
     */
    public synchronized static int getLastValue(String key) {
        Integer last = lastValues.get(key);
        return last == null ? -1 : last;
    }

    /**
     * Accepts the first value for a key unconditionally, and after that only a value at least rate
     * away from the last accepted one. For example, with last 10 and rate 5, a value of 14 is
     * rejected and 10 stays, while 15 is accepted and becomes the new baseline. A rate of zero or
     * less rejects everything and stores nothing.
     */
    public synchronized static boolean updateIfChanged(String key, int value, int rate) {
        if (rate <= 0) {
            return false;
        }
        Integer last = lastValues.get(key);
        if (last == null) {
            lastValues.put(key, value);
            return true;
        }
        if (Math.abs(value - last) >= rate) {
            lastValues.put(key, value);
            return true;
        }
        return false;
    }

    /**
     * Returns "" when either argument is empty, when extra is not a JSON object, or when the field
     * is missing, because getString throws JSONException and the catch keeps the initial value.
     * isValidRange and readFileRange use it to pull "startoffset" and "endoffset".
     */
    public static String getJsonString(String extra, String fieldName) {
        String text = "";
        if (!TextUtils.isEmpty(extra) &&
                !TextUtils.isEmpty(fieldName)) {
            try {
                JSONObject jsonObj = new JSONObject(extra);
                text = jsonObj.getString(fieldName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return text;
    }

    /**
     * A null name leaves any stored name as it is, but commit still runs and writes synchronously.
     */
    public static void saveUserName(Context context, String userName) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context
                .getApplicationContext()).edit();
        if (userName != null) {
            editor.putString("key_novel_user_name", userName);
        }
        editor.commit();
    }

    /**
     * Returns null when no name has been saved yet.
     */
    public static String getUserName(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context
                .getApplicationContext());
        String userName = null;
        userName = sp.getString("key_novel_user_name", null);
        return userName;
    }

    /**
     * @param rules  字段列表
     * @param values 字段对应的值列表
     * @return json string
     */
    public static String toJsonString(String[] rules, String[] values) {
        String extra = "";
        // Null or mismatched arrays give "" rather than a partial object, so every key has exactly
        // one value.
        if (rules == null || values == null || rules.length != values.length) {
            return extra;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            int size = rules.length;
            for (int i = 0; i < size; i++) {
                String key = rules[i];
                String value = values[i];
                // A repeated key keeps the later value. On Android, putting a null value removes
                // the key instead of storing it.
                jsonObject.put(key, value);
            }
            extra = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            // Any JSONException discards whatever was already built.
            extra = "";
        }
        return extra;
    }

    /**
     * Creates the gid directory as a side effect, so even readers create it, but never the file
     * itself. Every reader, writer and delete reaches the catalog through this one fixed file
     * name.
     */
    public static File getBookDirectoryFile(String gid) {
        String cacheDir = getCacheDirectory(gid);
        File cacheFile = new File(cacheDir);
        if (!cacheFile.exists()) {
            cacheFile.mkdirs();
        }
        File directory = new File(cacheFile, "bookdriectory.pb");

        return directory;
    }

    /**
     * Only used for the debug text dump. The name holds the time of day to the second, so two
     * dumps in the same second overwrite each other. A new SimpleDateFormat is made per call
     * because that class must not be shared between threads.
     */
    public static File getMenuFile(String gid) {
        String cacheDir = getCacheDirectory(gid);
        File cacheFile = new File(cacheDir);
        if (!cacheFile.exists()) {
            cacheFile.mkdirs();
        }
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat formatter = new SimpleDateFormat("HH_mm_ss");
        String strDate = formatter.format(date);
        File menuFile = new File(cacheFile, "menu-" + strDate + ".txt");

        return menuFile;
    }

    /**
     * The gid is appended as a path segment as is; a null gid becomes the literal directory name
     * "null" through string concatenation.
     */
    public static String getCacheDirectory(String gid) {
        return Utility.getPublicExternalPath("download_novel_cache") + File.separator + gid;
    }

    /**
     * The stream is closed in finally even when parsing throws. Callers hold this gid's lock
     * around the call.
     */
    private static Book parseBookFile(File f) throws IOException {
        FileInputStream in = new FileInputStream(f);
        try {
            return Book.parseFrom(in);
        } finally {
            Utility.closeSafely(in);
        }
    }

    /**
     * Opening the FileOutputStream truncates the existing catalog right away, which is why every
     * caller holds this gid's write lock across the whole write.
     */
    private static void writeBookFile(Book book, String gid) throws IOException {
        FileOutputStream out = new FileOutputStream(getBookDirectoryFile(gid));
        try {
            book.writeTo(out);
        } finally {
            out.close();
        }
    }

    /**
     * Maps each NovelCatalogItem to a ChapterBuilder in the same order. The index field carries
     * the content start offset, volume carries the end offset, and price carries the encrypt
     * value; readChapterList and the Catalog converters reverse this mapping. A null catalog gives
     * null, not an empty list.
     */
    public static List<ChapterBuilder> convertNovelChapters(ChapterCatalog novelCatalog,
                                                            String fileName, boolean online) {
        if (null == novelCatalog) {
            return null;
        }
        List<ChapterBuilder> chapterBuilderList = new LinkedList<ChapterBuilder>();
        List<NovelCatalogItem> catalogList = novelCatalog.getItems();
        int size = catalogList.size();
        for (int i = 0; i < size; i++) {
            NovelCatalogItem catalogItem = catalogList.get(i);
            int offsetStart = catalogItem.getContentOffsetStart();
            int offsetEnd = catalogItem.getContentOffsetEnd();
            // Type 2 is chosen only offline and only when either offset is non-zero. Offline
            // offsets (0,0) stay type 1, offline (0,512) become type 2, and online items are
            // always type 1.
            int chapterType = 1;
            if (!online && (offsetStart != 0 || offsetEnd != 0)) {
                chapterType = 2;
            }
            ChapterBuilder builder = Book.Chapter2.newBuilder();
            builder.setDisplayName(fileName);
            builder.setChapterName(catalogItem.getChapterTitle());
            builder.setChapterId(catalogItem.getCid());
            builder.setChapterType(chapterType);
            builder.setIndex(offsetStart);
            builder.setVolume(offsetEnd);
            builder.setUrl(catalogItem.getSource());
            builder.setFree(catalogItem.getFree());
            builder.setPrice(catalogItem.getEncrypt());
            builder.setUpdateTime(catalogItem.getUpdateTime());
            builder.setPurchase(catalogItem.getPurchase());
            chapterBuilderList.add(builder);
        }
        return chapterBuilderList;
    }

    /**
     * Adds the built chapters in list order, then stamps the current account uid, or "" with no
     * account, into remark and sets the stable flag. The count field is set only offline without a
     * full catalog, and then equals the chapter total.
     */
    public static Book buildOrganizedCatalog(List<ChapterBuilder> chapterBuilderList,
                                             boolean online, boolean stable, boolean hasAddFullCatalog) {
        BookBuilder bookBuilder = Book.newBuilder();
        for (ChapterBuilder chapterBuilder : chapterBuilderList) {
            bookBuilder.addChapters(chapterBuilder.buildChecked());
        }
        if (DEBUG) {
            Log.d(TAG, "jdoe total size " + bookBuilder.getChaptersCount());
        }
        // The uid is captured when the catalog is built; toCatalog and readCatalog later copy this
        // remark into the Catalog uid.
        AccountInfo accountInfo = AccountManager2.getInstance(SearchBoxApp.getAppContext()).getAccountInfo();
        bookBuilder.setRemark(accountInfo != null ? accountInfo.uid : "");
        bookBuilder.setStable(stable);
        // This count is exposed later as "offlinenum" in the Catalog extra JSON, for example
        // {"offlinenum":"5"} for five chapters.
        if (!online && !hasAddFullCatalog) {
            bookBuilder.setCount(bookBuilder.getChaptersCount());
            if (DEBUG) {
                Log.d(TAG, "???????? online " + online + " replace " + hasAddFullCatalog + " offlienNum " + bookBuilder.getChaptersCount());
            }
        }

        return bookBuilder.buildChecked();
    }

    /**
     * 更新数据到现有的目录列表中
     * @param appendMod 需要增量更新的方式
     * @param chapterSet   文件中原有的数据
     * @param catalogInfoList  需要更新的目录
     * @param lastCid  需要更新的cid
     */
    public static Book appendCatalogOrganized(int appendMod,
                                              ChapterSet chapterSet, List<ChapterBuilder> catalogInfoList,
                                              String lastCid, boolean hasAddFullCatalog, boolean online, boolean stable) {
        // appendMod is only logged here; the branch taken depends on hasAddFullCatalog and online.
        if (DEBUG) {
            Log.d(TAG, "appendCatalogOrganized appendMod " + appendMod + " lastCid " + lastCid + " replace " + hasAddFullCatalog + " online " + online + " stable " + stable);
        }
        Book book = chapterSet.getBook();
        // The removals below act on the list returned by getChapters, and the kept part is then
        // copied into the new builder.
        List<Book.Chapter2> itemList = chapterSet.getChapters();
        // With no existing chapters there is nothing to append to, so null is returned and
        // writeDirectoryFile writes nothing and returns false.
        if (itemList == null || itemList.size() == 0) {
            return null;
        }
        BookBuilder bookBuilder = Book.newBuilder();

        int size = itemList.size();

        // Searches from the end for lastCid and keeps chapters only up to that one. If that
        // chapter is type 2, the count becomes its 1-based position. For example, with ten
        // chapters and lastCid at index 6 of type 2, seven chapters are kept and the count is 7.
        // If lastCid is absent, all existing chapters are kept.
        if (hasAddFullCatalog) {
            int j = size - 1;
            Book.Chapter2 itemNew = null;
            for (; j >= 0; j--) {
                itemNew = itemList.get(j);
                if (itemNew != null && TextUtils.equals(lastCid, itemNew.getChapterId())) {
                    break;
                }
            }
            // 已存在的最后一个cid是全量目录中有的
            if (j >= 0 && itemNew != null) {
                if (itemNew.getChapterType() == 2) {
                    bookBuilder.setCount(j + 1);
                }
                for (int tmp = size - 1; tmp > j; tmp--) {
                    itemList.remove(tmp);
                }
            }
            bookBuilder.addAllChapters(itemList);
            if (DEBUG) {
                Log.d(TAG, "jdoe addAllCatalogInfoList 1111 tempList size " + itemList.size());
            }
        } else {
            // Online appends are allowed only when the stored last chapter is lastCid; otherwise
            // null is returned and nothing is written. The old count carries over unchanged.
            if (online) {
                Book.Chapter2 itemNew = null;
                itemNew = itemList.get(size - 1);
                if (!TextUtils.equals(lastCid, itemNew.getChapterId())) {
                    return null;
                }
                bookBuilder.addAllChapters(itemList);
                if (DEBUG) {
                    Log.d(TAG, "jdoe addAllCatalogInfoList 22222 itemList size " + itemList.size());
                }
                bookBuilder.setCount(book.getCount());
            } else {
                // Offline appends continue after the first count chapters; the chapter at count-1
                // must be lastCid. For example, with count 5 and eight stored chapters, index 4 is
                // checked and indexes 5 to 7 are dropped before the new chapters follow.
                int offlineNum = book.getCount();
                if (offlineNum > size) {
                    return null;
                }
                Book.Chapter2 itemNew = null;
                itemNew = itemList.get(offlineNum - 1);
                if (!TextUtils.equals(itemNew.getChapterId(), lastCid)) {
                    return null;
                }
                for (int j = size - 1; j >= offlineNum; j--) {
                    itemList.remove(j);
                }
                bookBuilder.addAllChapters(itemList);
                if (DEBUG) {
                    Log.d(TAG, "jdoe addAllCatalogInfoList 3333 tempList size " + itemList.size());
                }
            }

        }

        // New chapters follow the kept ones without any duplicate check on chapter id.
        for (ChapterBuilder builder : catalogInfoList) {
            bookBuilder.addChapters(builder.buildChecked());
        }

        if (DEBUG) {
            Log.d(TAG, "jdoe total size " + bookBuilder.getChaptersCount());
        }
        AccountInfo accountInfo = AccountManager2.getInstance(SearchBoxApp.getAppContext()).getAccountInfo();
        bookBuilder.setRemark(accountInfo != null ? accountInfo.uid : "");
        bookBuilder.setStable(stable);
        // Only offline appends without a full catalog reset the count to the new total. The
        // full-catalog branch keeps any count set from j+1, and the online branch keeps the old
        // book's count.
        if (!online && !hasAddFullCatalog) {
            bookBuilder.setCount(bookBuilder.getChaptersCount());

        }

        return bookBuilder.buildChecked();
    }


    //章节合并时使用
    public static void mergeCatalogItems(int appendMod,
                                         List<Book.Chapter2> itemList,
                                         List<ChapterBuilder> newItemList) {

        // Acts only in mode 2 and only with existing chapters. It changes the new builders in
        // place, and buildCatalogByMode then builds the catalog from them.
        if (appendMod != 2 || itemList == null || itemList.size() == 0) {
            return;
        }

        if (DEBUG) {
            Log.d(TAG, "mergeCatalog appendMod " + appendMod);
        }

        // If stored chapter ids repeat, the later stored chapter wins.
        HashMap<String, Book.Chapter2> itemMap = new HashMap<String, Book.Chapter2>();

        for (Book.Chapter2 item : itemList) {
            itemMap.put(item.getChapterId(), item);
        }

        boolean isUpdate = false;

        for (ChapterBuilder newItem : newItemList) {
            // Removing from the map means a chapter id repeated in the new list is matched against
            // the old chapter only for its first occurrence.
            Book.Chapter2 oldItem = itemMap.remove(newItem.getChapterId());

            // 无旧的目录
            if (oldItem == null) {
                continue;
            }

            int oldOffsetStart = oldItem.getIndex();
            int oldOffsetEnd = oldItem.getVolume();
            int newOffsetStart = newItem.getIndex();
            int newOffsetEnd = newItem.getVolume();

            // Offsets are carried over only when the old chapter has usable ones (start at least
            // 0, end above 0) and the new one has none (both 0). This is the same offset test as
            // hasValidOffsets.
            if (oldOffsetStart < 0 || oldOffsetEnd <= 0 || newOffsetStart != 0 || newOffsetEnd != 0) {
                continue;
            }

            // 旧章节为免费或已购买，且新章节为免费或已购买时，沿用旧章节的内容偏移
            isUpdate = false;
            // Example: an old chapter with free "0", purchase 1 and offsets (100,900), against a
            // new one with free "1" and offsets (0,0), passes, so the new chapter gets (100,900)
            // and type 2. An old chapter with free "0" and purchase 0 never passes.
            if (oldItem.getFree().equals("1")) {

                if (newItem.getFree().equals("0") && newItem.getPurchase() == 1) {
                    isUpdate = true;
                } else if (newItem.getFree().equals("1")) {
                    isUpdate = true;
                }

            } else if (oldItem.getFree().equals("0") && oldItem.getPurchase() == 1) {
                if (newItem.getFree().equals("0") && newItem.getPurchase() == 1) {
                    isUpdate = true;
                } else if (newItem.getFree().equals("1")) {
                    isUpdate = true;
                }
            }

            if (isUpdate) {
                if (DEBUG) {
                    Log.d(TAG, "update item [ cid = " + oldItem.getChapterId() + " , offsetStart = " +
                            oldItem.getIndex() + " , offsetEnd = " + oldItem.getVolume() + "]");
                }

                newItem.setIndex(oldItem.getIndex());
                newItem.setVolume(oldItem.getVolume());
                newItem.setChapterType(2);
            }
        }
    }

    /**
     * Returns the lock of this gid from fileLocks, creating and storing it under lockMonitor when
     * absent. Callers take and release it outside the monitor.
     */
    private static ReentrantReadWriteLock getFileLock(String gid) {
        synchronized (lockMonitor) {
            ReentrantReadWriteLock rwl = fileLocks.get(gid);
            if (rwl == null) {
                rwl = new ReentrantReadWriteLock();
                fileLocks.put(gid, rwl);
            }
            return rwl;
        }
    }

    public static boolean writeBookDirectory(Book directory, String gid) {
        boolean result = false;

        if (directory == null || gid == null || gid.equals("")) {
            result = false;
        } else {
            ReentrantReadWriteLock.WriteLock wlock = null;
            try {

                // Uses the same per-gid lock as writeDirectoryFile and the readers, so this whole
                // write excludes them.
                wlock = getFileLock(gid).writeLock();
                wlock.lock();

                if (DEBUG) {
                    Log.d(TAG, "[writeBookDirectory] write CatalogOrganized directory to txt file ");
                    // The debug dump is written before the binary file, inside the same lock.
                    writeMenuText(directory, gid);
                }
                writeBookFile(directory, gid);
                result = true;
            } catch (Exception e) {
                if (DEBUG) {
                    Log.e(TAG, "error message : " + e.getMessage());
                }
                e.printStackTrace();
                result = false;
            } finally {
                // The null check covers an exception thrown before the lock was obtained.
                if (wlock != null) {
                    wlock.unlock();
                }
            }
        }

        return result;
    }

    /**
     * Writes a header row and then one space-separated row per chapter, numbered from 1. Text is
     * encoded with the platform default charset. Errors are only logged.
     */
    public static void writeMenuText(Book directory, String gid) {
        try {
            File menuFile = getMenuFile(gid);
            FileOutputStream fileOutputStream = new FileOutputStream(menuFile);
            StringBuffer sb = new StringBuffer();

            sb.append(" index ").append(" ")
                    .append("    cid     ").append(" ")
                    .append(" free ").append(" ")
                    .append(" purchase ").append(" ")
                    .append("   OffsetStart  ").append(" ")
                    .append("   OffsetEnd  ").append(" ")
                    .append("   chapterName  ").append("  ")
                    .append(" lastCid ");

            fileOutputStream.write(sb.toString().getBytes());
            int i = 1;

            for (Book.Chapter2 item : directory.getChaptersList()) {
                // The separator goes before each row, so the file does not end with a line break.
                fileOutputStream.write(System.getProperty("line.separator").getBytes());
                sb.delete(0, sb.length());
                sb.append(i++).append("    ")
                        .append(item.getChapterId()).append(" ")
                        .append(item.getFree()).append(" ")
                        .append(item.getPurchase()).append(" ")
                        .append(item.getIndex()).append(" ")
                        .append(item.getVolume()).append(" ")
                        .append(item.getChapterName()).append("  ");
                fileOutputStream.write(sb.toString().getBytes());
                fileOutputStream.flush();

            }
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            if (DEBUG) {
                Log.e(TAG, "error message : " + e.getMessage());
            }
            e.printStackTrace();
        } catch (IOException e) {
            if (DEBUG) {
                Log.e(TAG, "error message : " + e.getMessage());
            }
            e.printStackTrace();
        }
    }

    /**
     * 构造新的目录
     *
     * @param fileCatalogInfo  已存在的目录
     * @param catalog          新增的目录
     * @param appendMod        增量获取目录类型
     * @return 合并后的全集目录
     */
    public static Book buildCatalogByMode(ChapterSet fileCatalogInfo, String gid,
                                          String lastCid, ChapterCatalog catalog, int appendMod,
                                          boolean online, boolean stable, boolean hasAddFullCatalog) {
        // Mode 0 builds only from the new catalog. Mode 1 appends to the stored chapters through
        // appendCatalogOrganized. Mode 2 copies stored offsets into matching new chapters and then
        // builds only from the new ones. Any other mode, or a null new catalog in modes 0 and 2,
        // returns null.
        Book directory = null;
        List<Book.Chapter2> itemList = null;
        // itemList stays null when there is no stored catalog or it is empty; mergeCatalogItems
        // then returns early and leaves the new chapters as they are.
        if (fileCatalogInfo != null && fileCatalogInfo.getChapters().size() > 0) {
            itemList = fileCatalogInfo.getChapters();
        }
        // The gid parameter only becomes each chapter's display name here.
        List<ChapterBuilder> catalogInfoList = convertNovelChapters(catalog, gid, online);
        if (appendMod == 0) {

            if (catalogInfoList != null) {
                directory = buildOrganizedCatalog(catalogInfoList, online, stable, hasAddFullCatalog);
            }
        } else if (1 == appendMod) {
            directory = appendCatalogOrganized(appendMod, fileCatalogInfo, catalogInfoList, lastCid, hasAddFullCatalog, online, stable);
        } else if (2 == appendMod) {
            if (catalogInfoList != null) {
                mergeCatalogItems(appendMod, itemList, catalogInfoList);
                directory = buildOrganizedCatalog(catalogInfoList, online, stable, hasAddFullCatalog);
            }
        }
        return directory;
    }


    /**
     * Reads, rebuilds and writes under one write lock, so no other writer for this gid can slip in
     * between the read and the write. readFileCatalogInfo takes the read lock of the same lock,
     * which ReentrantReadWriteLock allows while the write lock is held. An empty result leaves the
     * stored file untouched and returns false.
     */
    public static boolean writeDirectoryFile(String gid, String cid, String lastCid,
                                             ChapterCatalog catalog, int appendMod, boolean online, boolean stable, boolean hasFullCatalog) {
        ReentrantReadWriteLock.WriteLock wLock = null;
        try {
            wLock = getFileLock(gid).writeLock();
            wLock.lock();
            ChapterSet fileCatalogInfo = readFileCatalogInfo(gid);
            // cid goes into the parameter named gid, which only becomes each chapter's display
            // name.
            Book directory = buildCatalogByMode(fileCatalogInfo, cid, lastCid, catalog, appendMod, online, stable, hasFullCatalog);
            if (directory == null || directory.getChaptersList() == null || directory.getChaptersList().size() == 0) {
                return false;
            }
            if (DEBUG) {
                Log.d(TAG, "[writeBookDirectory] write file directory to txt file ");
                writeMenuText(directory, gid);
            }
            writeBookFile(directory, gid);
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (wLock != null) {
                wLock.unlock();
            }
        }
    }

    /**
     * The range must be a JSON object whose offsets parse as ints, with start at least 0 and end
     * strictly greater. {"startoffset":"10","endoffset":"20"} is valid but start equal to end is
     * not, while readFileRange accepts equal offsets.
     */
    public static boolean isValidRange(String range) {
        boolean isValid = false;
        if (!TextUtils.isEmpty(range)) {
            String offsetStartStr = getJsonString(range, "startoffset");
            String offsetEndStr = getJsonString(range, "endoffset");
            try {
                int offsetStart = Integer.parseInt(offsetStartStr);
                int offsetEnd = Integer.parseInt(offsetEndStr);
                isValid = offsetEnd > offsetStart && offsetStart >= 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isValid;
    }

    public static boolean hasValidOffsets(NovelCatalogItem item) {
        return item.getContentOffsetStart() >= 0
                && item.getContentOffsetEnd() > 0;
    }

    /**
     * Returns true when the logged-in uid differs from uid, or when nobody is logged in but uid is
     * non-empty. Examples: logged in as "a" with uid "a" gives false; logged in as "a" with uid
     * null gives true; not logged in with uid "" gives false; not logged in with uid "b" gives
     * true.
     */
    public static boolean hasSwitchedAccount(String uid, Context context) {
        boolean ret = false;
        String currentUid = null;
        if (AccountManager2.getInstance(context).isLogin()) {
            currentUid = AccountManager2.getInstance(context).getAccountInfo().uid;
        }
        if (currentUid != null || (uid != null && !uid.equals(""))) {
            if (currentUid == null || !currentUid.equals(uid)) {
                ret = true;
            }
        }
        if (DEBUG) {
            Log.d(TAG, "hasSwitchAccount currentUid " + currentUid +
                    " ,uid " +
                    uid + " ret " + ret);
        }
        return ret;
    }

    public static boolean writeDirectoryFileDefault(String gid, String cid, String lastCid,
                                                    ChapterCatalog catalog, int appendMod,
                                                    boolean online, boolean stable) {
        // Same as writeDirectoryFile with hasFullCatalog false.
        return writeDirectoryFile(gid, cid, lastCid, catalog, appendMod, online, stable, false);
    }

    /**
     * An empty lastCid deletes the whole catalog file. Otherwise it keeps chapters up to and
     * including the first one whose id is lastCid. For example, c1..c5 with lastCid c3 keeps
     * c1..c3. A lastCid that is not found leaves the file unwritten and still returns true. A
     * missing file makes parseBookFile throw, which returns false.
     */
    public static boolean trimDirectoryAfter(String gid, String lastCid) {
        ReentrantReadWriteLock.WriteLock wLock = null;
        try {
            wLock = getFileLock(gid).writeLock();
            wLock.lock();

            if (TextUtils.isEmpty(lastCid)) {
                File f = getBookDirectoryFile(gid);
                if (f != null && f.exists()) {
                    f.delete();
                }
                return true;
            }
            Book book = parseBookFile(getBookDirectoryFile(gid));
            List<Book.Chapter2> itemList = book.getChaptersList();
            if (itemList == null) {
                return true;
            }
            int size = itemList.size();
            int i = 0;
            for (; i < size; i++) {
                Book.Chapter2 item = itemList.get(i);
                if (TextUtils.equals(item.getChapterId(), lastCid)) {
                    break;
                }
            }
            if (i == size) {
                return true;
            }
            for (int j = size - 1; j > i; j--) {
                itemList.remove(j);
            }
            // Writes back the same book instance whose chapter list was trimmed above.
            writeBookFile(book, gid);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (wLock != null) {
                wLock.unlock();
            }
        }
        return true;
    }


    /**
     * Removes only the catalog file under the write lock, so it cannot run while a reader or
     * writer of this gid holds the lock. getBookDirectoryFile recreates the directory if it is
     * missing.
     */
    public static void deleteDirectoryFile(String gid) {
        ReentrantReadWriteLock.WriteLock wLock = null;
        try {
            wLock = getFileLock(gid).writeLock();
            wLock.lock();
            File f = getBookDirectoryFile(gid);
            if (f != null && f.exists()) {
                f.delete();
            }
        } finally {
            if (wLock != null) {
                wLock.unlock();
            }
        }
    }

    /**
     * Gives null when the file is missing or cannot be read, and an empty list when it has no
     * chapters. Chapter type, url and display name are not copied back. It takes only the read
     * lock, so several readers may run at once.
     */
    public static List<NovelCatalogItem> readChapterList(String gid) {
        ReentrantReadWriteLock.ReadLock rLock = null;
        try {
            File f;
            rLock = getFileLock(gid).readLock();
            rLock.lock();
            f = getBookDirectoryFile(gid);
            if (f == null || !f.exists()) {
                return null;
            }
            Book book = parseBookFile(f);
            List<Book.Chapter2> itemList = book.getChaptersList();
            List<NovelCatalogItem> catalogItemList = new ArrayList<NovelCatalogItem>();
            for (Book.Chapter2 item : itemList) {
                NovelCatalogItem catalogItem = new NovelCatalogItem();
                catalogItem.setChapterTitle(item.getChapterName());
                catalogItem.setCid(item.getChapterId());
                catalogItem.setContentOffsetStart(item.getIndex());
                catalogItem.setContentOffsetEnd(item.getVolume());
                catalogItem.setEncrypt(item.getPrice());
                catalogItem.setFree(item.getFree());
                // Optional fields are copied only when present, so NovelCatalogItem keeps its own
                // defaults otherwise.
                if (item.hasUpdateTime()) {
                    catalogItem.setUpdateTime(item.getUpdateTime());
                }
                if (item.hasPurchase()) {
                    catalogItem.setPurchase(item.getPurchase());
                }
                catalogItemList.add(catalogItem);
            }
            return catalogItemList;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (rLock != null) {
                rLock.unlock();
            }
        }
    }

    /**
     * Returns null for a null book or one with no chapters. Each chapter becomes a CatalogItem
     * whose JSON extra carries cid, both offsets, display name, url, free and encrypt. The
     * Catalog's last cid is taken from the final chapter.
     */
    public static Catalog toCatalog(Book book, String name, boolean isOnline) {
        if (book == null) {
            return null;
        }
        if (DEBUG) {
            Log.d(TAG, "transferCatalog CatalogOrganized START");
        }
        List<Book.Chapter2> chapterList = book.getChaptersList();
        if (chapterList == null || chapterList.size() <= 0) {
            return null;
        }
        // Values are strings, so a count of 5 becomes {"offlinenum":"5"}.
        String extra = NovelUtility.toJsonString(new String[]{"offlinenum"},
                new String[]{String.valueOf(book.getCount())});
        boolean stable = book.getStable();
        Catalog catalog = new Catalog(book.getId(), stable, extra);
        for (Book.Chapter2 item : chapterList) {
            CatalogItem itemNew = new CatalogItem(item.getUrl(), item.getChapterName(),
                    NovelUtility.toJsonString(new String[]{"cid", "startoffset", "endoffset",
                            "datafilename", "url", "free", "encrypt"},
                            new String[]{item.getChapterId(), String.valueOf(item.getIndex()),
                                    String.valueOf(item.getVolume()), item.getDisplayName(),
                                    item.getUrl(), item.getFree(), item.getPrice()}),
                    item.getChapterType(), item.getFree());
            itemNew.setUpdateTime(item.getUpdateTime());
            itemNew.setPurchase(item.getPurchase());
            catalog.addItem(itemNew);
        }
        catalog.setUid(book.getRemark());
        if (chapterList.size() > 0) {
            catalog.setLastCid(chapterList.get(chapterList.size() - 1).getChapterId());
        } else {
            return null;
        }
        if (DEBUG) {
            Log.d(TAG, "transferCatalog CatalogOrganized END");
        }
        return catalog;
    }

    public static Catalog toCatalogFromInfo(ChapterSet fileCatalogInfo) {
        // Returns null without a book or with no chapters; the catalog is named by the ChapterSet
        // source instead of the book id.
        if (fileCatalogInfo == null || fileCatalogInfo.getBook() == null || fileCatalogInfo.getChapters().size() == 0) {
            return null;
        }

        if (DEBUG) {
            Log.d(TAG, "transferCatalog FileCatalogInfo START");
        }
        Book book = fileCatalogInfo.getBook();

        List<Book.Chapter2> chapterList = null;
        if (book == null) {
            chapterList = null;
        } else {
            chapterList = book.getChaptersList();
        }
        Catalog catalog = null;
        String name = fileCatalogInfo.getSource();
        String extra = NovelUtility.toJsonString(new String[]{"offlinenum"},
                new String[]{String.valueOf(book.getCount())});

        catalog = new Catalog(name, book.getStable(), extra);
        for (Book.Chapter2 item : chapterList) {
            CatalogItem itemNew = new CatalogItem(item.getUrl(), item.getChapterName(),
                    NovelUtility.toJsonString(new String[]{"cid", "startoffset", "endoffset",
                                    "datafilename", "url", "free", "encrypt"},
                            new String[]{item.getChapterId(), String.valueOf(item.getIndex()),
                                    String.valueOf(item.getVolume()), item.getDisplayName(),
                                    item.getUrl(), item.getFree(), item.getPrice()}),
                    item.getChapterType(), item.getFree());
            itemNew.setUpdateTime(item.getUpdateTime());
            itemNew.setPurchase(item.getPurchase());
            catalog.addItem(itemNew);
        }
        catalog.setUid(book.getRemark());
        if (chapterList.size() > 0) {
            catalog.setLastCid(chapterList.get(chapterList.size() - 1).getChapterId());
        } else {
            return null;
        }
        if (DEBUG) {
            Log.d(TAG, "transferCatalog FileCatalogInfo END");
        }


        return catalog;

    }

    /**
     * Returns null when the file is missing, holds no chapters, or cannot be read or parsed.
     * writeDirectoryFile calls it while already holding the write lock.
     */
    public static ChapterSet readFileCatalogInfo(String gid) {
        ReentrantReadWriteLock.ReadLock rLock = null;
        ChapterSet resultCatalog = null;
        try {
            File f;
            rLock = getFileLock(gid).readLock();
            rLock.lock();
            f = getBookDirectoryFile(gid);
            if (f == null || !f.exists()) {
                return null;
            }
            Book book = parseBookFile(f);
            if (book != null && book.getChaptersCount() > 0) {
                resultCatalog = new ChapterSet(gid, book);
            } else {
                return null;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (rLock != null) {
                rLock.unlock();
            }
        }
        return resultCatalog;
    }

    /**
     * Builds the same Catalog as toCatalog straight from the stored file under the read lock, with
     * gid as the catalog id. It returns null when the file is missing, empty or unreadable.
     */
    public static Catalog readCatalog(String gid) {
        ReentrantReadWriteLock.ReadLock rLock = null;
        try {
            File f;
            rLock = getFileLock(gid).readLock();
            rLock.lock();
            f = getBookDirectoryFile(gid);
            if (f == null || !f.exists()) {
                return null;
            }
            Book book = parseBookFile(f);

            List<Book.Chapter2> chapterList = book.getChaptersList();
            String extra = NovelUtility.toJsonString(new String[]{"offlinenum"},
                    new String[]{String.valueOf(book.getCount())});
            boolean stable = book.getStable();
            Catalog catalog = null;
            catalog = new Catalog(gid, stable, extra);
            for (Book.Chapter2 item : chapterList) {
                CatalogItem itemNew = new CatalogItem(item.getUrl(), item.getChapterName(),
                        NovelUtility.toJsonString(new String[]{"cid", "startoffset", "endoffset",
                                        "datafilename", "url", "free", "encrypt"},
                                new String[]{item.getChapterId(), String.valueOf(item.getIndex()),
                                        String.valueOf(item.getVolume()), item.getDisplayName(),
                                        item.getUrl(), item.getFree(), item.getPrice()}),
                        item.getChapterType(), item.getFree());
                itemNew.setUpdateTime(item.getUpdateTime());
                itemNew.setPurchase(item.getPurchase());
                catalog.addItem(itemNew);
            }
            catalog.setUid(book.getRemark());
            if (chapterList.size() > 0) {
                catalog.setLastCid(chapterList.get(chapterList.size() - 1).getChapterId());
            } else {
                return null;
            }
            return catalog;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (rLock != null) {
                rLock.unlock();
            }
        }
        return null;
    }

    /**
     * True only when the path exists and is a directory; its contents are not checked.
     */
    public static boolean hasBookDirectory(long gid) {
        String gidPath = ChapterFileUtils.getGidDirectory(gid);
        File file = new File(gidPath);
        if (!file.exists() || !file.isDirectory())
            return false;

        return true;
    }

    // Judge old Novel Orphan DownloadIds
    public static boolean isOrphanDownload(Context context, String filePath, String downloadId) {
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(downloadId))
            return false;
        File f = new File(filePath);
        boolean fileExist = f.exists();
        String s = SearchBoxDownloadManager.getInstance(context).queryExtraInfoByDownloadID(downloadId);
        boolean isOrphanId = TextUtils.isEmpty(s);
        return fileExist && isOrphanId;
    }

    /**
     * Reads the whole file into one array sized by its length. It returns null for empty
     * arguments, a missing, empty or directory path, or an IO error. Encrypted content goes
     * through decryptNovelBytes as a whole.
     */
    public static String readFileText(String file, String path, boolean isEncrypted) {
        if (TextUtils.isEmpty(file) || TextUtils.isEmpty(path)) {
            return null;
        }

        File f = new File(file);
        if (!f.exists() || f.isDirectory() || f.length() <= 0) {
            return null;
        }

        String result = null;
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(f);
            byte[] array = new byte[(int) f.length()];
            int len = inputStream.read(array);
            if (isEncrypted) {
                result = decryptNovelBytes(array);
            } else {
                result = new String(array, 0, len, "UTF-8");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            Utility.closeSafely(inputStream);
        }
        return result;
    }

    /**
     * Offsets are inclusive. Start 100 and end 199 give a 100-byte array read from offset 100, and
     * equal offsets read one byte. A short read near the end of the file uses only newLen bytes,
     * and a read at or past the end returns "".
     */
    public static String readFileRange(String file, String range, boolean isEncrypted) {
        if (TextUtils.isEmpty(file) || TextUtils.isEmpty(range)) {
            return null;
        }

        String offsetStartStr = NovelUtility.getJsonString(range, "startoffset");
        String offsetEndStr = NovelUtility.getJsonString(range, "endoffset");
        int offsetStart;
        int offsetEnd;
        try {
            offsetStart = Integer.parseInt(offsetStartStr);
            offsetEnd = Integer.parseInt(offsetEndStr);
        } catch (Exception e) {
            return null;
        }
        if (offsetEnd < offsetStart || offsetStart < 0) {
            return null;
        }
        File f = new File(file);
        if (!f.exists()) {
            return null;
        }

        String result = null;
        int len = offsetEnd - offsetStart + 1;
        RandomAccessFile rf = null;
        try {
            byte[] array = new byte[len];
            rf = new RandomAccessFile(f, "r");
            rf.seek(offsetStart);

            int newLen = rf.read(array);
            if (newLen > 0) {
                result = new String(array, 0, newLen, "UTF-8");
                if (isEncrypted) {
                    // Decryption gets a copy trimmed to the bytes actually read, so trailing
                    // unfilled bytes of the array are not passed in.
                    result = decryptNovelBytes(Arrays.copyOf(array, newLen));
                }
            } else {
                result = "";
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            Utility.closeSafely(rf);
        }
        return result;
    }

    public static void putPendingNovel(long gid, ChapterCatalog novelCatalog) {
        pendingNovels.put(gid, novelCatalog);
    }

    /**
     * get and remove are two separate map calls; the entry is returned once and then gone.
     */
    public static ChapterCatalog takePendingNovel(Long gid) {
        ChapterCatalog chapterCatalog = pendingNovels.get(gid);
        pendingNovels.remove(gid);
        return chapterCatalog;
    }

    /**
     * The catalog itself must be non-null. It returns null when there are no items or the last
     * item is null.
     */
    public static String getLastChapterCid(ChapterCatalog novelCatalog) {
        if (novelCatalog.getItems() != null) {
            int size = novelCatalog.getItems().size();
            if (size > 0) {
                NovelCatalogItem catalogItem = novelCatalog
                        .getItems().get(size - 1);
                if (catalogItem != null) {
                    return catalogItem.getCid();
                }
            }
        }
        return null;
    }

    public static String getLastChapterTitle(ChapterCatalog novelCatalog) {
        if (novelCatalog.getItems() != null) {
            int size = novelCatalog.getItems().size();
            if (size > 0) {
                NovelCatalogItem catalogItem = novelCatalog
                        .getItems().get(size - 1);
                if (catalogItem != null) {
                    return catalogItem.getChapterTitle();
                }
            }
        }
        return null;
    }

    public static String buildBasicParams(String gid, String cid, String source, String extra) {
        // Both extra fields go in as "", so the keys are present but empty.
        return encodeParams(gid, cid, source, extra, "", "");
    }

    public static String buildExtraParams(String gid, String cid, String source, String extra, String webdataExtra) {
        return encodeParams(gid, cid, source, extra, webdataExtra, "");
    }

    public static String buildFullParams(String gid, String cid, String source, String extra, String webdataExtra, String autobuy) {
        return encodeParams(gid, cid, source, extra, webdataExtra, autobuy);
    }

    /**
     * A null cid becomes "" so the key is kept. Other null arguments are dropped from the object
     * by Android's JSONObject.put. The JSON text is then URL-encoded with
     * URLEncoder.encode(String), which uses the platform default charset.
     */
    private static String encodeParams(String gid, String cid,
                                       String source, String extra,
                                       String webdataExtra, String autobuy) {
        if (cid == null) {
            cid = "";
        }
        JSONObject json = new JSONObject();
        try {
            json.put("gid", gid);
            json.put("source", source);
            json.put("extra", extra);
            json.put("cid", cid);
            json.put("webdata", webdataExtra);
            json.put("autobuy", autobuy);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String s = URLEncoder.encode(json.toString());
        return s;
    }

    /**
     * Logged-in users go to the personal page with the profile URL. Others go to the reader login
     * screen with 1001 in the "LOGIN_REQUEST_CODE" extra. FLAG_ACTIVITY_NEW_TASK is needed
     * whenever context is not an Activity.
     */
    public static void openPersonalOrLogin(Context context) {
        if (AccountManager2.getInstance(context).isLogin()) {
            Intent i = new Intent(context, DiscoveryNovelPersonalActivity.class);
            i.putExtra("key_request_url", SearchBoxConfig.getProfileUrl());
            i.putExtra("key_need_params",  true);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        } else {
            Intent i = new Intent(context, ReaderLoginActivity.class);
            i.putExtra("LOGIN_REQUEST_CODE", 1001);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }

    }

    /**
     * Returns "" for null input or when the native call or UTF-8 decoding throws, so callers
     * cannot tell a failure from empty text.
     */
    public static String decryptNovelBytes(byte[] bytes) {
        String str = "";
        if (bytes == null) {
            return str;
        }
        try {
            byte[] resultBytes = NativeBds.c("novel_", bytes);
            str = new String(resultBytes, "utf-8");
        } catch (Exception e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        return str;
    }

    /**
     * Hex-decodes the string and then passes the bytes through decryptNovelBytes. Empty input, a
     * null decode result or any exception gives "".
     */
    public static String decode(String encodedStr) {
        String str = "";
        if (TextUtils.isEmpty(encodedStr)) {
            return str;
        }
        try {
            byte[] array = Utility.decodeHex(encodedStr.toCharArray());
            if (array == null) {
                return str;
            }
            str = decryptNovelBytes(array);
        } catch (Exception e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        return str;
    }

    public static void showPayDialog(Activity act, int chapterPrice, String gid, String source, String cid) {
        AlertDialogView.AlertDialogBuilder builder = new AlertDialogView.AlertDialogBuilder(act);
        // Cancelling goes to FinishActivityClickListener and confirming goes to
        // NovelPayClickListener, both holding the chapter id. show(true) opens the dialog right
        // away.
        builder.setNegativeButton(R.string.dialog_nagtive_button_text, new FinishActivityClickListener(cid, act))
                .setPositiveButton(R.string.pay_dialog_positive_button_text, new NovelPayClickListener(act, gid, source, cid))
                .setTitle(R.string.pay_dialog_title)
                .setMessage(chapterPrice)
                .show(true);
    }

    public static void showPayDialogNoExtra(Activity act, int chapterPrice, String gid, String cid){
        // Same dialog with an empty source.
        showPayDialog(act, chapterPrice, gid, "", cid);
    }

    public static final String KEY_NOVEL_SWITCH_VERSION = "novel_swtich_special_version";

    /**
     * Reads the default shared preferences directly and treats a missing value as enabled.
     */
    public static boolean getNovelSwitchEnabled(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        boolean novelSwtich = sp.getBoolean(KEY_NOVEL_SWITCH_VERSION, true);
        if (DEBUG) {
            Log.v(TAG, "NovelUtility getNovelSwitchInClouds novelSwtich:" + novelSwtich);
        }
        return novelSwtich;
    }

    private static final String KEY_NOVEL_DIFF_ENABLE = "novel_diff_enable";
    private static final String KEY_NOVEL_SEGMENT_ENABLE = "novel_segment_enable";

    //是否开启差分下载，默认开启
    public static boolean isDiffEnabled() {
        // Missing setting means enabled.
        return PreferenceUtils.getBoolean(KEY_NOVEL_DIFF_ENABLE, true);
    }

    //是否支持断点下载，默认开启
    public static boolean isSegmentEnabled() {
        return PreferenceUtils.getBoolean(KEY_NOVEL_SEGMENT_ENABLE, true);
    }

    /* 小说频道是否已经推出推出过 */
    private static final String KEY_NOVEL_TAB_INTRODUCE = "Key_novel_Tab_Introduce";

    public static boolean isTabIntroduced() {
        // Missing setting means not yet introduced.
        return PreferenceUtils.getBoolean(KEY_NOVEL_TAB_INTRODUCE, false);
    }

    public static void setTabIntroduced(boolean isIntroduced) {
        PreferenceUtils.setBoolean(KEY_NOVEL_TAB_INTRODUCE, isIntroduced);
    }

    /* 签到有关 */
    public static final String KEY_NOVEL_SIGN_IN_LINK = "key_novel_sign_in_link";

    public static String getSignInLink() {
        return PreferenceUtils.getString(KEY_NOVEL_SIGN_IN_LINK, "");
    }

    public static void setSignInLink(String link) {
        PreferenceUtils.setString(KEY_NOVEL_SIGN_IN_LINK, link);
    }

    public static final String KEY_NOVEL_SIGN_IN_LINK_CMD = "key_novel_sign_in_link_command";

    public static String getSignInLinkCommand() {
        return PreferenceUtils.getString(KEY_NOVEL_SIGN_IN_LINK_CMD, "");

    }

    public static void setSignInLinkCommand(String cmd) {
        PreferenceUtils.setString(KEY_NOVEL_SIGN_IN_LINK_CMD, cmd);
    }

    public static final String KEY_NOVEL_SIGN_IN_STATUS = "key_novel_sign_in_status";

    public static int getSignInStatus() {
        // -1 when no status has been stored.
        return PreferenceUtils.getInt(KEY_NOVEL_SIGN_IN_STATUS, -1);
    }

    public static void setSignInStatus(int status) {
        PreferenceUtils.setInt(KEY_NOVEL_SIGN_IN_STATUS, status);
    }

    public static final String KEY_NOVEL_SIGN_IN_STATUS_CMD = "key_novel_sign_in_status_command";

    public static String getSignInStatusCommand() {
        return PreferenceUtils.getString(KEY_NOVEL_SIGN_IN_STATUS_CMD, "");

    }

    public static void setSignInStatusCommand(String cmd) {
        PreferenceUtils.setString(KEY_NOVEL_SIGN_IN_STATUS_CMD, cmd);
    }


    /**
     * inStatus is a JSON array of {"account","status"} objects; the first entry whose account
     * equals the current uid gives the status. Example: [{"account":"u1","status":"1"}] gives "1"
     * for u1 and "0" for u2. It returns "" before webkit init, with no uid, or for malformed JSON,
     * and "0" for empty input.
     */
    public static String getSignInStatusForAccount(Context context, String inStatus) {
        if (!SearchBoxInitHelper.getInstance(context).isWebkitInited()) {
            return "";
        }
        String uid = null;
        AccountInfo ai = AccountManager2.getInstance(context).getAccountInfo();
        if (ai != null) {
            uid = ai.uid;
        }

        if (TextUtils.isEmpty(uid)) {
            return "";
        }
        if (TextUtils.isEmpty(inStatus)) {
            return "0";
        }
        String outStatus = "0";
        JSONArray array;
        try {
            array = new JSONArray(inStatus);
            int size = array.length();
            for (int i = 0; i < size; i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                String account = jsonObject.getString("account");
                if (TextUtils.equals(uid, account)) {
                    return jsonObject.getString("status");
                }
            }
        } catch (JSONException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
            return "";
        }
        return outStatus;
    }

    /**
     * Copies each entry, sets the status on every entry matching the current uid, and appends a
     * new entry when none matches. Example: old [{"account":"u1","status":"0"}] with uid u2 and
     * status "1" gives [{"account":"u1","status":"0"},{"account":"u2","status":"1"}]. It returns
     * oldStatus unchanged before webkit init or with no uid, and "" for malformed JSON.
     */
    public static String updateSignInStatus(Context context, String oldStatus, String uAccountStatus) {
        if (!SearchBoxInitHelper.getInstance(context).isWebkitInited()) {
            return oldStatus;
        }
        String uid = null;
        AccountInfo ai = AccountManager2.getInstance(context).getAccountInfo();
        if (ai != null) {
            uid = ai.uid;
        }
        if (TextUtils.isEmpty(uid)) {
            return oldStatus;
        }
        JSONArray array;
        String outStatus;
        try {
            array = new JSONArray();
            boolean hasUid = false;
            if (!TextUtils.isEmpty(oldStatus)) {
                JSONArray inAarray = new JSONArray(oldStatus);
                int size = inAarray.length();
                for (int i = 0; i < size; i++) {
                    JSONObject jsonObject = inAarray.getJSONObject(i);
                    String account = jsonObject.getString("account");
                    if (TextUtils.equals(uid, account)) {
                        hasUid = true;
                        jsonObject.put("status", uAccountStatus);
                    }
                    array.put(jsonObject);
                }
            }
            if (!hasUid) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("account", uid);
                jsonObject.put("status", uAccountStatus);
                array.put(jsonObject);
            }
            outStatus = array.toString();
        } catch (JSONException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
            return "";
        }
        return outStatus;
    }

    /**
     * Returns -1 for empty or non-numeric text, which cannot be told apart from a parsed "-1".
     */
    public static long parseLongOrDefault(String string) {
        long giftId = -1;
        if (!TextUtils.isEmpty(string)) {
            try {
                giftId = Long.valueOf(string);
            } catch (NumberFormatException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
        }
        return giftId;
    }
}
