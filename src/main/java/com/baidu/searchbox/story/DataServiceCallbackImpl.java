/*
 * Serves the reader SDK's data requests for online novels. Each request carries a sequence number,
 * and it is answered through ReaderManager with a status and, on success, a result; the comments
 * here read status 0 as success and 1 as failure. Catalogs come from a cached directory file, a
 * network CatalogTask, or both merged, and the app's last 30 chapters are rechecked with
 * CheckCatalogTask. Chapter text is read first from offline files, in the per-chapter or the
 * ranged download format, and otherwise from a ChapterContentTask. Helpers keep a per-key
 * timestamp file that gates a native content cache, and a daily check refreshes offline download
 * info.
 */
package com.baidu.searchbox.story;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.ext.widget.ToastWidget;
import com.baidu.android.readersdk.BookInfo;
import com.baidu.android.readersdk.Catalog;
import com.baidu.android.readersdk.Chapter;
import com.baidu.android.readersdk.ChapterSourceInfo;
import com.baidu.android.readersdk.DataServiceCallback;
import com.baidu.android.readersdk.ReaderManager;
import com.baidu.searchbox.R;
import com.baidu.searchbox.downloads.manage.SearchBoxDownloadManager;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.story.data.BookProto.Book;
import com.baidu.searchbox.story.data.ChapterSet;
import com.baidu.searchbox.story.data.ChapterCatalog;
import com.baidu.searchbox.story.data.StoryItem;
import com.baidu.searchbox.story.data.OfflineUrlInfo;
import com.baidu.searchbox.story.task.CatalogTask;
import com.baidu.searchbox.story.task.ChapterContentTask;
import com.baidu.searchbox.story.task.CheckCatalogTask;
import com.baidu.searchbox.story.task.OfflineInfoTask;
import com.baidu.searchbox.story.task.ReadOverTask;
import com.baidu.searchbox.story.task.SourceListTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.geometerplus.fbreader.Paths;
import org.json.JSONException;
import org.json.JSONObject;

public class DataServiceCallbackImpl implements DataServiceCallback {
    /**
     * ANDing with true leaves the value equal to SearchBoxApp.GLOBAL_DEBUG; every log, stack trace
     * and debug message in this class is gated on it.
     */
    static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG & true;

    Context mContext;

    public DataServiceCallbackImpl(Context context) {
        // Keeping the application context rather than the caller's context means this long-lived
        // callback does not hold on to an Activity.
        mContext = context.getApplicationContext();
    }


    /**
     * Resolves a plain local book to a file path taken from the "file_path" key of the extra-info
     * JSON. For example, {"file_path":"/sdcard/a.txt"} yields that path. Missing extra info, a
     * missing key, or malformed JSON leaves the path null, and malformed JSON also records a
     * statistics event.
     */
    @Override
    public void onLoadPlainLocalData(long seq, BookInfo bookInfo) {
        String filePath = null;
        if (bookInfo != null && !TextUtils.isEmpty(bookInfo.getExtraInfo())) {
            try {
                JSONObject json = new JSONObject(bookInfo.getExtraInfo());
                if (json.has("file_path")) {
                    filePath = json.getString("file_path");
                }
            } catch (JSONException e) {
                if (DEBUG) {
                    Log.d("DataServiceCallbackImpl", "json object", e);
                }
                if (mContext != null) {
                    StatisticsHelper.onEvent(mContext, "018511", "novel_unexpectation: load plain local data error : json error");
                }
            }
        }
        // Every outcome reports status 0, so the reader receives a null path rather than a failure
        // when no path could be found.
        ReaderManager.getInstance(mContext).notifyLoadDataFinished(seq, 0, filePath);
    }

    /**
     * Each notify helper below calls at most one of these methods per invocation, and none when
     * the callback is null.
     */
    public static interface CatalogCallback {
        public void onCatalogLoaded(Catalog catalog);

        public void onError();
    }

    /**
     * Runs the catalog load as a BookInfoLoadTask on TaskScheduler instead of inline, so the
     * callback fires from wherever that task completes rather than from this call.
     */
    public static void loadOrganizedCatalog(final Context context, BookInfo bookInfo, String source, final CatalogCallback callback, String from) {
        Runnable task = new BookInfoLoadTask(context, bookInfo, source, callback, from);
        TaskScheduler.execute(task, "BDSB_loadOrganizedCatalog");
    }

    /**
     * Fetches the chapters that come after lastCid for a catalog the caller has already shown. A
     * non-numeric id leaves gid at -1 and only records a statistics event; the CatalogTask is
     * built either way.
     */
    private static void loadCatalogAfterCid(Context context, BookInfo bookInfo, String lastCid, String source, String from, Catalog catalog) {
        long gid = -1;
        try {
            gid = Long.valueOf(bookInfo.getId());
        } catch (NumberFormatException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
            if (context != null) {
                StatisticsHelper.onEvent(context, "018511", "novel_unexpectation: load remain catalog error : gid error");
            }
        }
        CatalogTask task = new CatalogTask(gid, source);
        if (!TextUtils.isEmpty(from)) {
            task.setFromAction(from);
        }
        task.setCallback(new CatalogLoadCallback(source, bookInfo, lastCid, context, catalog));
        // Without a lastCid there is nothing to append after, so the already-loaded catalog's
        // recent chapters are rechecked instead. Passing seq -1 means no reader notification is
        // sent, and passing false queues the check instead of running it now.
        if (!TextUtils.isEmpty(lastCid)) {
            task.setLastCid(lastCid);
            task.execute();
        } else {
            loadRecentCatalogChunk(context, bookInfo, source, catalog, -1, false);
        }
    }

    /**
     * Answers a reader request (seq) by rechecking the catalog's tail immediately (runNow true).
     * The result or failure is reported for seq by CatalogAdjustCallback or by the early exits in
     * loadRecentCatalogChunk.
     */
    static void loadCatalogItems(Context context, BookInfo bookInfo, String source, Catalog catalog, long seq) {
        loadRecentCatalogChunk(context, bookInfo, source, catalog, seq, true);
    }

    private static void loadRecentCatalogChunk(final Context context, BookInfo bookInfo, String source, final Catalog catalog, final long seq, boolean runNow) {
        // Only a non-empty, stable catalog is checked. Otherwise a real request (seq > 0) gets
        // failure status 1.
        if (catalog == null || catalog.length() == 0 || !catalog.isStable()) {
            if (seq > 0) {
                ReaderManager.getInstance(context).notifyLoadDataFinished(seq, 1);
            }
            return;
        }

        CheckCatalogTask itemsTask = new CheckCatalogTask(bookInfo.getId(), source);
        List<String> cidList = new ArrayList<String>();
        Map itemMap = new HashMap();
        // only the last 30 chapters are checked
        int max = 30;
        int size = catalog.length();
        // Walks backwards from the last item and inspects at most 30 items. With 100 items it
        // inspects indices 99 down to 70; with 10 items, 9 down to 0. Items without a cid are
        // skipped but still use up one of the 30 slots.
        for (int i = size - 1; i >= 0 && max > 0; --i, --max) {
            String cid = NovelUtility.getJsonString(catalog.getItem(i).getExtraInfo(), "cid");
            if (!TextUtils.isEmpty(cid)) {
                cidList.add(cid);
                // The map lets the callback find the Catalog item for each cid the server returns.
                // Duplicate cids keep the earlier-indexed item, because later puts overwrite
                // earlier ones.
                itemMap.put(cid, catalog.getItem(i));
            }
        }

        // Reached only with a non-empty catalog, so this fires when none of the inspected items
        // carried a cid and there is nothing to send.
        if (size > 0 && cidList.size() == 0) {
            if (seq > 0) {
                ReaderManager.getInstance(context).notifyLoadDataFinished(seq, 1);
            }
            return;
        }

        itemsTask.setCallback(new CatalogAdjustCallback(seq, context, bookInfo, source, itemMap, catalog));
        if (cidList.size() > 0) {
            itemsTask.setCidList(cidList);
            // runNow chooses executeNow over the queued execute; loadCatalogItems passes true, and
            // loadCatalogAfterCid passes false.
            if (runNow) {
                itemsTask.executeNow();
            } else {
                itemsTask.execute();
            }
        }
    }

    /**
     * Reports an error when there is no data, no Book, or no chapters, or when conversion yields
     * an empty Catalog. Otherwise it hands over the converted catalog.
     */
    static void notifyCatalogFromData(ChapterSet data, CatalogCallback callback) {
        if (data == null || data.getBook() == null || data.getChapters().size() <= 0) {
            if (callback != null) {
                callback.onError();
            }
            return;
        }

        if (callback != null) {
            Catalog catalog = NovelUtility.toCatalogFromInfo(data);
            if (catalog.length() > 0) {
                callback.onCatalogLoaded(catalog);
            } else {
                callback.onError();
            }
        }
    }

    /**
     * Null data (no cached catalog) counts as no chapters, as in notifyCatalogFromData. With no
     * chapters and errCode 200 the callback is not called at all.
     */
    static void notifyCatalogFromDataWithCode(ChapterSet data, CatalogCallback callback, int errCode) {
        // Unlike notifyCatalogFromData, this path does not require getBook() to be non-null before
        // converting.
        if (data == null || data.getChapters().size() <= 0) {
            if (errCode != 200 && callback != null) {
                callback.onError();
            }
        } else {
            if (callback != null) {
                Catalog catalog = NovelUtility.toCatalogFromInfo(data);
                if (catalog.length() > 0) {
                    callback.onCatalogLoaded(catalog);
                } else {
                    callback.onError();
                }
            }
        }
    }

    /**
     * Without mergeCatalog, the saved catalog is converted as it is and its isStable value is
     * kept. With mergeCatalog, NovelUtility.buildCatalogByMode combines the saved and merged data
     * according to novelMode, free and debt. Stability is then taken from the merged catalog
     * instead, and the result is converted under gid. The callback gets an error whenever the
     * final catalog is null or empty.
     */
    static void buildCatalogAndNotify(int novelMode, ChapterSet saveCatalog,
                                         CatalogCallback callback, ChapterCatalog mergeCatalog,
                                         String gid, String source, String lastCid,
                                         boolean free, boolean debt, boolean offlineGid) {
        String downloadUrl = null;
        boolean stability = false;
        if (saveCatalog != null) {
            stability = saveCatalog.isStable();
            // The saved catalog's source is the write target used for the merged directory below;
            // with no saved catalog it stays null.
            downloadUrl = saveCatalog.getSource();
        }
        Catalog catalog = null;
        if (mergeCatalog == null) {
            catalog = NovelUtility.toCatalogFromInfo(saveCatalog);
        } else {
            stability = mergeCatalog.isStable();
            Book directory = NovelUtility.buildCatalogByMode(saveCatalog, source, lastCid, mergeCatalog, novelMode, free, stability, debt);
            catalog = NovelUtility.toCatalog(directory, gid, stability);

            // The merged directory is written back under the saved catalog's id, except when
            // offlineGid is set.
            if (!offlineGid) {
                NovelUtility.writeBookDirectory(directory, downloadUrl);
            }
        }

        if (callback != null) {
            if (catalog == null || catalog.length() <= 0) {
                callback.onError();
            } else {
                callback.onCatalogLoaded(catalog);
            }
        }
    }

    /**
     * Chooses how to refresh a book's catalog. The id is validated, the cached directory file is
     * read unless a download is in progress, and appendMode and lastCid are derived from it. Then
     * the cached catalog is either served at once with only the tail fetched, or a CatalogTask is
     * started whose OrganizedCatalogCallback receives the cache. If that task cannot start, the
     * cache is reported directly.
     */
    static void loadLocalOrNetworkCatalog(final Context context, BookInfo bookInfo, final String source, final CatalogCallback callback, String from) {
        if (bookInfo == null || TextUtils.isEmpty(bookInfo.getId())) {
            if (callback != null) {
                callback.onError();
            }
            return;
        }

        long gid = -1;
        if (!TextUtils.isEmpty(bookInfo.getId())) {
            try {
                gid = Long.valueOf(bookInfo.getId());
            } catch (NumberFormatException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
                if (context != null) {
                    StatisticsHelper.onEvent(context, "018511", "novel_unexpectation: load organized catalog error : gid error");
                }
            }
        }

        // A non-numeric id leaves gid at -1 and ends here with onError, after the statistics event
        // above.
        if (gid < 0) {
            if (callback != null) {
                callback.onError();
            }
            return;
        }

        StoryItem offlineNovelCatalog = SearchBoxDownloadManager.getInstance(context).queryOfflineNovelByGid(gid);
        // While a download for this gid is running, the cached directory file is not read.
        // cacheCatalog then stays null, and a full replace (mode 0, empty lastCid) is requested.
        boolean isDownloading = SearchBoxDownloadManager.getInstance(context).isDownloadingNovel(gid);

        File file = NovelUtility.getBookDirectoryFile(bookInfo.getId());
        // catalog mode: 0 replace, 1 append, 2 clear
        int appendMode = 0;
        ChapterSet cacheCatalog = null;
        String lastCid = "";
        if (!isDownloading && file.exists()) {
            boolean hasBook = NovelUtility.hasBookDirectory(gid);

            Book.getDefaultInstance();
            cacheCatalog = NovelUtility.readFileCatalogInfo(bookInfo.getId());
            List<Book.Chapter2> chapters = cacheCatalog == null ? null : cacheCatalog.getChapters();
            if (chapters != null && chapters.size() > 0) {
                // Only the element at index 0 of the cached chapter list drives the mode decision
                // below.
                Book.Chapter2 last = chapters.get(0);
                // chapter type 2 marks a redirect chapter
                if (last != null && (last.getChapterType() == 2 && !hasBook)) {
                    appendMode = 0;
                    lastCid = "";

                    if (DEBUG) {
                        Log.d("DataServiceCallbackImpl", "appendMod NOVEL_MOD_REPLACE ");
                    }
                } else {
                    // When the cache was saved under a different account, it is cleared (mode 2)
                    // instead of appended to, so chapter data from another user is not reused.
                    boolean hasSwitchedAccount = NovelUtility.hasSwitchedAccount(cacheCatalog.getUid(), context);
                    if (hasSwitchedAccount) {
                        appendMode = 2;
                        lastCid = "";
                    } else {
                        // Only a stable cache is extended. For example, a stable cache from the
                        // same account with a first chapter of type 1 gives mode 1 and the cache's
                        // last cid, so only newer chapters are requested; an unstable cache gives
                        // mode 2 and an empty lastCid.
                        if (cacheCatalog != null && cacheCatalog.isStable()) {
                            appendMode = 1;
                            lastCid = cacheCatalog.getLastCid();
                        } else {
                            appendMode = 2;
                            lastCid = "";
                        }
                        // Reaching this with type 2 implies the book directory exists, because the
                        // branch above took the type-2-without-directory case. The cached catalog
                        // is shown immediately and only the chapters after lastCid are fetched.
                        // With a null callback it returns without fetching anything.
                        if (last != null && (last.getChapterType() == 2)) {
                            if (callback != null) {
                                Catalog catalog = NovelUtility.toCatalogFromInfo(cacheCatalog);
                                callback.onCatalogLoaded(catalog);
                                loadCatalogAfterCid(context, bookInfo, lastCid, source, from, catalog);
                            }

                            return;
                        }
                    }
                }
            }
        }

        CatalogTask task = new CatalogTask(gid, source);
        if (!TextUtils.isEmpty(from)) {
            task.setFromAction(from);
        }
        task.setCallback(new OrganizedCatalogCallback(cacheCatalog, callback, context, bookInfo, source, from, appendMode, lastCid, isDownloading));
        // lastCid is non-empty only in append mode, so only then does the request ask for the
        // chapters after it.
        if (!TextUtils.isEmpty(lastCid)) {
            task.setLastCid(lastCid);
        }
        // A false return is treated as the request not starting. The cached catalog is reported
        // instead, which becomes onError when there is none, and an empty or missing cache is also
        // recorded as a statistics event.
        boolean ret = task.execute();
        if (!ret) {
            notifyCatalogFromData(cacheCatalog, callback);
            if ((cacheCatalog == null || cacheCatalog.getLength() == 0) && context != null) {
                StatisticsHelper.onEvent(context, "018511", "novel_unexpectation: load organized catalog error : temp catalog file error");
            }
        }
    }

    @Override
    public void onLoadOrganizedCatalog(long seq, final BookInfo bookInfo, Catalog catalog) {
        if (bookInfo == null) {
            ReaderManager.getInstance(mContext).notifyLoadDataFinished(seq, 1);
            return;
        }

        // Decodes the book's directory id from its extra-info JSON; onLoadOrganizedRemainCatalog
        // and onLoadOrganizedOfflineable below decode it the same way.
        NovelBookInfo novelInfo = new NovelBookInfo(null, null, -1, null, null);
        novelInfo.decodeFromJson(bookInfo.getExtraInfo());
        String source = novelInfo.getDirectoryId();
        // ReaderLoadCallback binds the result to seq, so the reader is answered asynchronously
        // once BookInfoLoadTask completes.
        loadOrganizedCatalog(mContext, bookInfo, source, new ReaderLoadCallback(this, seq), null);
    }

    /**
     * Returns the directory id decoded from the book's extra-info JSON, for use as the catalog
     * source.
     */
    private String buildSourceInfo(BookInfo bookInfo) {
        NovelBookInfo novelInfo = new NovelBookInfo(null, null, -1, null, null);
        novelInfo.decodeFromJson(bookInfo.getExtraInfo());
        return novelInfo.getDirectoryId();
    }

    /**
     * Returns -1 for an empty or non-numeric id, for example "abc" gives -1 and "123" gives 123. A
     * negative numeric id also comes back negative, and callers reject any gid below 0.
     */
    private long parseGid(String id) {
        long gid = -1;
        if (!TextUtils.isEmpty(id)) {
            try {
                gid = Long.valueOf(id);
            } catch (NumberFormatException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
        }
        return gid;
    }

    @Override
    public void onLoadOrganizedChapter(long seq, BookInfo bookInfo, Catalog catalog, Chapter chapter, final boolean appendMod) {
        if (chapter == null || bookInfo == null) {
            ReaderManager.getInstance(mContext).notifyLoadDataFinished(seq, 1);
            return;
        }

        long gid = parseGid(bookInfo.getId());
        if (gid < 0) {
            ReaderManager.getInstance(mContext).notifyLoadDataFinished(seq, 1);
            if (mContext != null) {
                StatisticsHelper.onEvent(mContext, "018511", "novel_unexpectation: load organized chapter error : gid error");
            }
            return;
        }

        String extra = chapter.getExtraInfo();
        final String source = buildSourceInfo(bookInfo);
        String model = NovelUtility.getJsonString(extra, "model_site");
        String linkUrl = NovelUtility.getJsonString(extra, "url");
        final String cid = NovelUtility.getJsonString(extra, "cid");
        // NovelUtility.isValidRange(extra) alone decides whether any offline lookup is attempted
        // for this chapter.
        boolean checkOfflineByCatalog = NovelUtility.isValidRange(extra);
        if (checkOfflineByCatalog) {
            ChapterFileUtils.logDiff("DataServiceCallbackImpl", "onLoadOrganizedChapter", "checkOfflineByCatalog : " + String.valueOf(checkOfflineByCatalog));
            boolean checkOfflineInNewFormat = false;
            boolean checkOfflineInOldFormat = false;
            String offlineContent = null;
            boolean useNewFormat = NovelUtility.isSegmentEnabled();
            ChapterFileUtils.logDiff("DataServiceCallbackImpl", "onLoadOrganizedChapter", "NovelSegmentSwitch : useNewFormat");
            // In the new format, with the segment switch on and a per-book directory present, each
            // chapter is read from its own file, keyed by gid and cid. The flag passed to the read
            // is true when the book's free value is "0".
            if (useNewFormat && NovelUtility.hasBookDirectory(gid)) {
                checkOfflineInNewFormat = true;
                ChapterFileUtils.logDiff("DataServiceCallbackImpl", "onLoadOrganizedChapter", "checkOfflineInNewFormat : " + String.valueOf(checkOfflineInNewFormat));
                offlineContent = NovelUtility.readFileText(ChapterFileUtils.getChapterFilePath(gid, cid), extra, TextUtils.equals(bookInfo.getFree(), "0"));
            } else {
                checkOfflineInNewFormat = false;
                ChapterFileUtils.logDiff("DataServiceCallbackImpl", "onLoadOrganizedChapter", "checkOfflineInNewFormat : " + String.valueOf(checkOfflineInNewFormat));

                // In the old format, the chapter lives inside a downloaded file named by
                // "datafilename" and is read by the range in extra. An empty download id leaves
                // filePath empty.
                String downloadId = NovelUtility.getJsonString(extra, "datafilename");
                String filePath = "";
                if (!TextUtils.isEmpty(downloadId)) {
                    filePath = SearchBoxDownloadManager.getInstance(mContext).queryNovelPathByDownloadID(downloadId);
                }
                // With the segment switch on and a download that is not orphaned, neither format
                // is read. offlineContent stays null, so the error branch below runs and the
                // chapter is then loaded online.
                if (!useNewFormat || NovelUtility.isOrphanDownload(mContext, filePath, downloadId)) {
                    checkOfflineInOldFormat = true;
                    ChapterFileUtils.logDiff("DataServiceCallbackImpl", "onLoadOrganizedChapter", "checkOfflineInOldFormat : " + String.valueOf(checkOfflineInOldFormat));
                    offlineContent = NovelUtility.readFileRange(filePath, extra, TextUtils.equals(bookInfo.getFree(), "0"));
                } else {
                    checkOfflineInOldFormat = false;
                    ChapterFileUtils.logDiff("DataServiceCallbackImpl", "onLoadOrganizedChapter", "checkOfflineInOldFormat : " + String.valueOf(checkOfflineInOldFormat));
                }
            }

            // Any non-null result counts as success, even an empty one. Non-empty text gets a
            // trailing CRLF unless it already ends with one: "abc" becomes "abc\r\n", while ""
            // stays "".
            if (offlineContent != null) {
                String content = offlineContent;
                if (!TextUtils.isEmpty(content) && !content.endsWith("\r\n")) {
                    content = content + "\r\n";
                }

                Chapter ret = new Chapter(cid, chapter.getTitle(), content, extra);
                ret.setFree(chapter.getFree());
                ReaderManager.getInstance(mContext).notifyLoadDataFinished(seq, 0, ret);
                ChapterFileUtils.logDiff("DataServiceCallbackImpl", "onLoadOrganizedChapter", "loadoffline chapter success : " + chapter.getTitle());
                return;
            } else {
                // The toast and statistics event fire only for the chapter the reader is currently
                // on, not for other chapters requested in the background. After that, control
                // falls through to the online load.
                if (mContext != null && chapter.getChapterIndex() == ReaderManager.getInstance(mContext).getCurrentChapterIndex()) {
                    StatisticsHelper.onEvent(mContext, "018511", "novel_unexpectation: load organized chapter error : offline file error");
                    new ToastWidget(mContext).show(R.string.novel_load_offline_file_error);
                }
                ChapterFileUtils.logDiff("DataServiceCallbackImpl", "onLoadOrganizedChapter", "offline file error");
            }
        } else {
            ChapterFileUtils.logDiff("DataServiceCallbackImpl", "onLoadOrganizedChapter", "checkOfflineByCatalog : " + String.valueOf(checkOfflineByCatalog));
        }

        // load online data
        ChapterFileUtils.logDiff("DataServiceCallbackImpl", "onLoadOrganizedChapter", "load online data");

        final String chapId = chapter.getId();
        ChapterContentTask task = new ChapterContentTask(gid, linkUrl, cid, appendMod);
        task.setFromAction("viewcontent");
        // Read mode 2 is not passed to the task; every other value is.
        if (bookInfo.getReadMode() != 2) {
            task.setReadMode(bookInfo.getReadMode());
        }
        // The logged-in user's auto-buy status for this book is passed to the content request.
        String autoBuy = SearchBoxDownloadManager.getInstance(mContext).getLoginUserAutoBuyStatus(gid);
        task.setAutoBuy(autoBuy);
        task.setCallback(new ChapterLoadCallback(this, bookInfo, seq, chapter, cid, model, chapId, appendMod, source));

        boolean ret = task.execute();
        // If the task cannot start, the request fails with status 1. For the current chapter, when
        // it is not free (free other than "1"), the pay-status toast is shown once. Then
        // payHintPending is cleared and an ActivateRunnable is posted to the main looper after
        // 1000 ms.
        if (!ret) {
            ReaderManager.getInstance(mContext).notifyLoadDataFinished(seq, 1);

            if (chapter.getChapterIndex() == ReaderManager.getInstance(mContext).getCurrentChapterIndex() && !chapter.getFree().equals("1")) {
                if (payHintPending == true) {
                    new ToastWidget(mContext).show(R.string.novel_check_pay_status);
                    payHintPending = false;
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new ActivateRunnable(this), 1000);
                }
            }
        }
    }

    /**
     * Per-instance, one-shot guard for the pay-status toast above. It starts true, and within this
     * class it is only ever set to false, right after the toast.
     */
    boolean payHintPending = true;

    /**
     * The timestamp file is named "timestamp" and lives in a per-key directory under
     * Paths.cacheDirectory(). It holds one JSON object with the save time, expire time and
     * token-hash keys below.
     */
    private static final String CONTENT_TIMESTAMP_FILE_NAME = "timestamp";
    private static final String CONTENT_CACHE_SAVE_TIME = "cache_save_time";
    private static final String CONTENT_CACHE_EXPIRE_TIME = "cache_expire_time";
    private static final String CONTENT_TOKEN_VALUE = "token_value";
    private static final String TAG = "ChapterCacheTimeStamp";

    /**
     * Builds the timestamp record (save time, expire time in ms, token MD5) for a native content cache.
     */
    final String buildTimestampJson(long expireTime, String tokenValue) {
        // Returns "" if JSON building fails, and writeTimestampFile treats "" by deleting the
        // file. expireTime arrives in seconds and is stored in milliseconds: 3600 becomes 3600000.
        String timestampString = "";
        try {
            String tokenMD5 = md5Token(tokenValue);
            long cacheSaveTime = System.currentTimeMillis();
            JSONObject json = new JSONObject();
            json.put(CONTENT_CACHE_SAVE_TIME, cacheSaveTime);
            json.put(CONTENT_CACHE_EXPIRE_TIME, expireTime * 1000);
            json.put(CONTENT_TOKEN_VALUE, tokenMD5);
            timestampString = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return timestampString;
    }

    /**
     * The cache is valid only when save time and expire time are positive, the elapsed time is
     * strictly between 0 and the expire time, and the stored hash is non-empty and equals
     * md5Token(tokenValue). For example, saved at T with an expire time of 3600000, a check at
     * T+10 min (600000 ms) passes if the token matches, and a check at T+2 h fails. A clock set
     * behind T also fails, and an empty tokenValue hashes to "", which can never match.
     */
    final boolean isNativeCacheValid(String key, String tokenValue) {
        boolean isCacheValid = false;
        if (!TextUtils.isEmpty(key)) {
            String timestampString = readTimestampFile(key);
            if (DEBUG) {
                Log.d(TAG, "checkNativeContentCacheValidity: timestampString: " + timestampString);
            }
            if (TextUtils.isEmpty(timestampString)) {
                if (DEBUG) {
                    Log.d(TAG, "Native content cache invalid. TimeStamp file error");
                }
            } else {
                try {
                    JSONObject json = new JSONObject(timestampString);
                    long saveTime = json.optLong(CONTENT_CACHE_SAVE_TIME, -1);
                    long expireTime = json.optLong(CONTENT_CACHE_EXPIRE_TIME, -1);
                    long currentTimeDiff = System.currentTimeMillis() - saveTime;
                    String token = json.optString(CONTENT_TOKEN_VALUE);
                    if (saveTime > 0 && expireTime > 0 && currentTimeDiff > 0 && !TextUtils.isEmpty(token)
                            && currentTimeDiff < expireTime) {
                        String tokenMD5 = md5Token(tokenValue);
                        if (TextUtils.equals(token, tokenMD5)) {
                            isCacheValid = true;
                        } else {
                            if (DEBUG) {
                                Log.d(TAG, "Native content cache invalid. Token has changed");
                            }
                        }
                    } else {
                        if (DEBUG) {
                            Log.d(TAG, "Native content cache invalid. Timestamp expired. expireTime : " + expireTime);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return isCacheValid;
    }

    /**
     * Returns "" when the key directory or the timestamp file is missing or a read fails. Lines
     * are concatenated without separators, which is harmless for the single-line JSON that
     * writeTimestampFile stores.
     */
    private String readTimestampFile(String key) {
        String timeStampString = "";
        String workfile = Paths.getFileName(Paths.cacheDirectory(), key);
        File file = new File(workfile);
        if (!file.exists()) {
            return timeStampString;
        }

        String timeStampFile = workfile + File.separator + CONTENT_TIMESTAMP_FILE_NAME;
        File cacheTimeStampFile = new File(timeStampFile);

        if (!cacheTimeStampFile.exists()) {
            return timeStampString;
        }

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(cacheTimeStampFile));
            String str = null;
            StringBuffer retStrBuf = new StringBuffer();
            while ((str = reader.readLine()) != null) {
                retStrBuf.append(str);
            }
            timeStampString = retStrBuf.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return timeStampString;
    }

    /**
     * Removes only the timestamp file; the key directory and any other cache files stay in place.
     */
    private void deleteTimestampFile(String key) {

        String workfile = Paths.getFileName(Paths.cacheDirectory(), key);
        String timeStampFile = workfile + File.separator + CONTENT_TIMESTAMP_FILE_NAME;
        File cacheTimeStampFile = new File(timeStampFile);

        if (cacheTimeStampFile.exists()) {
            cacheTimeStampFile.delete();
        }
    }

    /**
     * An empty record deletes any existing timestamp and returns false, so a failed
     * buildTimestampJson never leaves a stale timestamp that could pass validation. Otherwise the
     * key directory is created if needed and the file is overwritten (append false). The result is
     * true only if no I/O exception occurs.
     */
    final boolean writeTimestampFile(String timeStampString, String key) {
        if (DEBUG) {
            Log.d(TAG, "putTimeStampFile. timeStampString : " + timeStampString);
        }
        if (TextUtils.isEmpty(timeStampString)) {
            deleteTimestampFile(key);
            if (DEBUG) {
                Log.d(TAG, "putTimeStampFile fail : timeStampString is empty");
            }
            return false;
        }

        String cacheDir = Paths.getFileName(Paths.cacheDirectory(), key);
        boolean writeSuccess = true;
        try {
            File libDirectoryFile = new File(cacheDir);
            if (!libDirectoryFile.exists()) {
                libDirectoryFile.mkdirs();
            }
            String timeStampFile = cacheDir + File.separator + CONTENT_TIMESTAMP_FILE_NAME;
            FileWriter cacheTimeStampWriter = new FileWriter(timeStampFile, false);
            try {
                cacheTimeStampWriter.write(timeStampString);
                cacheTimeStampWriter.flush();
            } finally {
                cacheTimeStampWriter.close();
            }
        } catch (FileNotFoundException e) {
            writeSuccess = false;
            if (DEBUG) {
                Log.d(TAG, "putTimeStampFile fail : FileNotFoundException");
            }
        } catch (IOException e) {
            writeSuccess = false;
            if (DEBUG) {
                Log.d(TAG, "putTimeStampFile fail : IOException");
            }
        }
        return writeSuccess;
    }

    /**
     * Empty input gives "". Otherwise it returns the MD5 of the platform-default-charset bytes as
     * lowercase hex. Because BigInteger drops leading zeros, a digest starting with byte 0x0a
     * yields a string starting with "a", which can be shorter than 32 characters. Writer and
     * checker both use this same function, so the comparison is consistent.
     */
    protected static String md5Token(String tokenValue) {
        if (TextUtils.isEmpty(tokenValue)) {
            return "";
        }
        String tokenMD5 = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = tokenValue.getBytes();
            digest.update(bytes, 0, bytes.length);
            bytes = digest.digest();
            BigInteger bi = new BigInteger(1, bytes);
            tokenMD5 = bi.toString(16);
        } catch (NoSuchAlgorithmException e) {
            if (DEBUG) {
                Log.d("DataServiceCallbackImpl", "md5 encode failed!", e);
            }
        }
        return tokenMD5;
    }

    /**
     * Asks for alternative sources of the current chapter by gid, title and chapter id. The task
     * is handed to its own callback, and results go through notifyLoadSourcesFinished rather than
     * notifyLoadDataFinished.
     */
    @Override
    public void onLoadChapterSources(long seq, BookInfo bookInfo, Catalog catalog, Chapter currentChapter) {
        if (currentChapter == null || bookInfo == null) {
            ReaderManager.getInstance(mContext).notifyLoadSourcesFinished(seq, 1);
            return;
        }

        long gid = -1;
        if (!TextUtils.isEmpty(bookInfo.getId())) {
            try {
                gid = Long.valueOf(bookInfo.getId());
            } catch (NumberFormatException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
        }

        if (gid < 0) {
            ReaderManager.getInstance(mContext).notifyLoadSourcesFinished(seq, 1);
            return;
        }

        String cid = currentChapter.getId();
        String chapterTitle = currentChapter.getTitle();
        SourceListTask task = new SourceListTask(gid, chapterTitle, cid);
        task.setCallback(new SourceListCallback(this, seq, task));

        boolean ret = task.execute();
        if (!ret) {
            ReaderManager.getInstance(mContext).notifyLoadSourcesFinished(seq, 1);
        }
    }

    /**
     * Returns the trimmed chapter id, or "" when the info or its id is null or empty.
     */
    String getTrimmedChapterId(ChapterSourceInfo chapterSourceInfo) {
        String result = "";
        if (chapterSourceInfo != null) {
            String chapterId = chapterSourceInfo.getChapterId();
            if (!TextUtils.isEmpty(chapterId)) {
                result = chapterId.trim();
            }
        }
        return result;
    }

    /**
     * Returns the trimmed chapter title, or "" when the info or its title is null or empty.
     */
    final String getTrimmedChapterTitle(ChapterSourceInfo chapterSourceInfo) {
        String result = "";
        if (chapterSourceInfo != null) {
            String chapterTitle = chapterSourceInfo.getChapterTitle();
            if (!TextUtils.isEmpty(chapterTitle)) {
                result = chapterTitle.trim();
            }
        }
        return result;
    }

    /**
     * Fetches the chapters after the reader's current catalog. It requires a numeric gid and a
     * stable catalog; anything else fails with status 1.
     */
    @Override
    public void onLoadOrganizedRemainCatalog(long seq, BookInfo bookInfo, Catalog catalog) {
        if (bookInfo == null) {
            ReaderManager.getInstance(mContext).notifyLoadDataFinished(seq, 1);
            return;
        }

        long gid = -1;
        if (!TextUtils.isEmpty(bookInfo.getId())) {
            try {
                gid = Long.valueOf(bookInfo.getId());
            } catch (NumberFormatException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
        }

        if (gid < 0 || catalog == null || !catalog.isStable()) {
            ReaderManager.getInstance(mContext).notifyLoadDataFinished(seq, 1);
            return;
        }

        NovelBookInfo novelInfo = new NovelBookInfo(null, null, -1, null, null);
        novelInfo.decodeFromJson(bookInfo.getExtraInfo());
        String source = novelInfo.getDirectoryId();

        // The catalog's last cid may be a JSON object carrying "cid" or a plain value. The "cid"
        // field is used when present, otherwise the raw value, so '{"cid":"42"}' gives "42".
        String lastCid = catalog.getLastCid();
        if (!TextUtils.isEmpty(lastCid)) {
            lastCid = NovelUtility.getJsonString(lastCid, "cid");
            if (TextUtils.isEmpty(lastCid)) {
                lastCid = catalog.getLastCid();
            }
        }
        if (TextUtils.isEmpty(lastCid)) {
            ReaderManager.getInstance(mContext).notifyLoadDataFinished(seq, 1);
            return;
        }

        CatalogTask task = new CatalogTask(gid, source);
        task.setCallback(new DirectoryLoadCallback(this, seq, source, bookInfo, lastCid));
        if (!TextUtils.isEmpty(lastCid)) {
            task.setLastCid(lastCid);
        }

        if (!task.execute()) {
            ReaderManager.getInstance(mContext).notifyLoadDataFinished(seq, 1);
        }
    }

    @Override
    public void onLoadLastPageData(long seq, BookInfo bookInfo) {
        if (bookInfo == null) {
            ReaderManager.getInstance(mContext).notifyLoadDataFinished(seq, 1);
            return;
        }

        long gid = -1;
        if (!TextUtils.isEmpty(bookInfo.getId())) {
            try {
                gid = Long.valueOf(bookInfo.getId());
            } catch (NumberFormatException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
                if (mContext != null) {
                    StatisticsHelper.onEvent(mContext, "018511", "novel_unexpectation: load lastpage data error : gid error");
                }
            }
        }

        if (gid < 0) {
            ReaderManager.getInstance(mContext).notifyLoadDataFinished(seq, 1);
            return;
        }

        NovelBookInfo novelInfo = new NovelBookInfo(null, null, -1, null, null);
        novelInfo.decodeFromJson(bookInfo.getExtraInfo());
        // The source passed to the callback is the gid as a string, not the decoded directory id.
        String source = String.valueOf(gid);
        ReadOverTask task = new ReadOverTask(gid);
        // LastPageLoadCallback answers seq once the read-over request completes; a task that
        // cannot start fails at once with status 1.
        task.setCallback(new LastPageLoadCallback(this, seq, source));
        if (!task.execute()) {
            ReaderManager.getInstance(mContext).notifyLoadDataFinished(seq, 1);
        }
    }

    /**
     * Runs without a sequence number, so nothing is reported to the reader and each failure is
     * only logged or recorded. bookInfo is dereferenced directly and must be non-null.
     */
    @Override
    public void onLoadOrganizedOfflineable(BookInfo bookInfo) {
        long gid = -1;
        if (!TextUtils.isEmpty(bookInfo.getId())) {
            try {
                gid = Long.valueOf(bookInfo.getId());
            } catch (NumberFormatException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }

                if (mContext != null) {
                    StatisticsHelper.onEvent(mContext, "018511", "novel_unexpectation: check offlieable : gid error");
                }
            }
        }

        if (gid < 0) {
            if (DEBUG) {
                Log.d("DataServiceCallbackImpl", "load offline url error gid < 0");
            }
            if (mContext != null) {
                StatisticsHelper.onEvent(mContext, "018511", "novel_unexpectation: check offlieable : gid error");
            }
            return;
        }

        // Throttles the offline-info request per gid; see needsOfflineRefresh.
        boolean needRefresh = needsOfflineRefresh(gid);
        if (!needRefresh) {
            if (DEBUG) {
                Log.d("DataServiceCallbackImpl", "donot need load offline url");
            }
            return;
        }

        if (DEBUG) {
            Log.d("DataServiceCallbackImpl", "need load offline url");
        }

        NovelBookInfo novelInfo = new NovelBookInfo(null, null, -1, null, null);
        novelInfo.decodeFromJson(bookInfo.getExtraInfo());
        String source = novelInfo.getDirectoryId();
        if (DEBUG) {
            Log.d("DataServiceCallbackImpl", "onLoadOrganizedOfflineable ctsrc: " + source);
            Log.d("DataServiceCallbackImpl", "onLoadOrganizedOfflineable gid: " + gid);
        }

        OfflineInfoTask task = new OfflineInfoTask(gid, source);
        // OfflineCheckCallback, given the gid, handles the response; a task that cannot start is
        // only logged in debug builds.
        task.setCallback(new OfflineCheckCallback(this, gid));
        boolean ret = task.execute();
        if (!ret) {
            if (DEBUG) {
                Log.d("DataServiceCallbackImpl", "no net work");
            }
        }
    }

    // offline info is refreshed at most once a day
    private boolean needsOfflineRefresh(long gid) {
        // A stored time of 0 or less means this gid was never checked, so a refresh is needed.
        // Otherwise 86400000 ms (24 h) must have passed: a check 10 h ago gives false, one 25 h
        // ago gives true.
        OfflineUrlInfo ret = SearchBoxDownloadManager.getInstance(mContext).queryOfflineinfoByGid(gid);
        long lastCheckTime = ret.getTime();
        if (lastCheckTime <= 0) {
            return true;
        }
        long currentTime = System.currentTimeMillis();
        long duration = currentTime - lastCheckTime;
        return duration >= 86400000L;
    }
}
