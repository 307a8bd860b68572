/*
 * Builds an offline story download from a book's chapter catalog, along with a diff of chapter
 * byte ranges that is later applied to stored chapter files. enqueueDownload runs a
 * DirectoryFetchTask on a shared pool. The task reserves the gid in sRunningGids and starts an
 * OfflineStateTask, whose DirectoryResponseCallback calls prepareDownloadInfo. That method diffs
 * the new catalog against the saved one, writes a Range header and other fields into the shared
 * params, and parks the diff in sViewModeUpdate before startDownload reads params. checkStoryData
 * later takes that diff out once to decode the downloaded file.
 */
package com.baidu.searchbox.story;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;
import com.baidu.searchbox.downloads.manage.SearchBoxDownloadManager;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.story.data.NovelCatalogItem;
import com.baidu.searchbox.story.data.ChapterCatalog;
import com.baidu.searchbox.story.task.OfflineStateTask;
import com.baidu.searchbox.util.Utility;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class NovelDownloadManager {
    static final boolean DEBUG = AppRuntime.DEBUG;
    /**
     * Set once by getInstance; it is volatile so that the unsynchronized first check sees a fully
     * built manager.
     */
    public static volatile NovelDownloadManager instance = null;
    /**
     * Guards sRunningGids; both the check-and-add in run and removeRunningGid hold it.
     */
    private static Object lock = new Object();
    /**
     * Core size 0, at most 5 threads, unbounded queue. With an unbounded queue the pool never
     * grows past the single worker it starts when none exists, so fetch tasks run one at a time in
     * submission order.
     */
    private static ThreadPoolExecutor sExecutor;
    /**
     * Book ids whose catalog fetch is in flight; a second task for a listed gid returns early.
     */
    private static List<Long> sRunningGids = new ArrayList();
    private static BlockingQueue<Runnable> sTaskQueue;
    public static final String TAG = NovelDownloadManager.class.getCanonicalName();
    /**
     * Diffs waiting to be applied, keyed by gid. prepareDownloadInfo puts and checkStoryData
     * removes, both synchronized on this map. A newer put for the same gid replaces a diff that
     * was not yet consumed.
     */
    public static HashMap<Long, DiffResult> sViewModeUpdate = new HashMap<>();
    private Context mContext;

    /**
     * Sorts catalog chapters into added, updated and deleted, and groups the byte ranges of added
     * and updated chapters into contiguous runs for one Range request.
     */
    public static class DiffResult {
        private ArrayList<String> deleteList = new ArrayList<>();
        private LinkedHashMap<String, ChapterFileUtils.ByteRange> addMap = new LinkedHashMap<>();
        private LinkedHashMap<String, ChapterFileUtils.ByteRange> updateMap = new LinkedHashMap<>();
        /**
         * Contiguous inclusive byte runs across added and updated chapters, in the order diff
         * visits them; its size is the number of ranges requested.
         */
        private LinkedList<ChapterFileUtils.CidRangeGroup> mergeList = new LinkedList<>();

        public DiffResult() {
        }

        public ArrayList<String> getDeleteList() {
            return this.deleteList;
        }

        public LinkedHashMap<String, ChapterFileUtils.ByteRange> getAddMap() {
            return this.addMap;
        }

        public LinkedHashMap<String, ChapterFileUtils.ByteRange> getUpdateMap() {
            return this.updateMap;
        }

        public LinkedList<ChapterFileUtils.CidRangeGroup> getMergeList() {
            return this.mergeList;
        }

        private void addNewChapter(NovelCatalogItem chapter) {
            this.addMap.put(chapter.getCid(), new ChapterFileUtils.ByteRange(chapter.getContentOffsetStart(), chapter.getContentOffsetEnd()));
            appendMerge(chapter);
        }

        private void appendMerge(NovelCatalogItem chapter) {
            if (this.mergeList.isEmpty()) {
                startMergeRange(chapter);
                return;
            }
            ChapterFileUtils.CidRangeGroup cur = this.mergeList.getLast();
            // Ranges are inclusive, so a group ending at 99 is extended by a chapter starting at
            // 100, while a chapter starting at 150 opens a new group. Only the last group is
            // checked, so merging depends on list order.
            if (cur.getEnd() + 1 == chapter.getContentOffsetStart()) {
                cur.append(chapter.getCid(), chapter.getContentOffsetStart(), chapter.getContentOffsetEnd());
            } else {
                startMergeRange(chapter);
            }
        }

        private void startMergeRange(NovelCatalogItem chapter) {
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add(chapter.getCid());
            this.mergeList.add(new ChapterFileUtils.CidRangeGroup(arrayList, chapter.getContentOffsetStart(), chapter.getContentOffsetEnd()));
        }

        private void addUpdatedChapter(NovelCatalogItem chapter) {
            this.updateMap.put(chapter.getCid(), new ChapterFileUtils.ByteRange(chapter.getContentOffsetStart(), chapter.getContentOffsetEnd()));
            appendMerge(chapter);
        }

        private void addDeletedChapter(NovelCatalogItem chapter) {
            this.deleteList.add(chapter.getCid());
        }

        /**
         * Indexes old chapters by cid, then removes each matched cid while walking the new list,
         * so what remains afterwards are chapters gone from the catalog. If old cids repeat, the
         * last one wins; a cid repeated in the new list finds no old entry the second time and is
         * added as new.
         */
        public void diff(List<NovelCatalogItem> newList, List<NovelCatalogItem> oldList) {
            Map<String, NovelCatalogItem> oldChapterMap = new HashMap<>();
            if (oldList != null) {
                for (NovelCatalogItem chapter : oldList) {
                    oldChapterMap.put(chapter.getCid(), chapter);
                }
            }
            for (NovelCatalogItem newChapter : newList) {
                // A chapter whose start and end are both 0 has no content in the offline file and
                // is ignored.
                if (newChapter.getContentOffsetStart() != 0 || newChapter.getContentOffsetEnd() != 0) {
                    NovelCatalogItem oldChapter = oldChapterMap.remove(newChapter.getCid());
                    if (oldChapter == null) {
                        addNewChapter(newChapter);
                    } else if (oldChapter.getContentOffsetStart() == 0 && oldChapter.getContentOffsetEnd() == 0) {
                        addNewChapter(newChapter);
                    } else if (oldChapter.getUpdateTime() != newChapter.getUpdateTime()) {
                        addUpdatedChapter(newChapter);
                    }
                }
            }
            // Leftover old chapters that had content are marked for deletion and get no range,
            // since nothing is downloaded for them.
            if (!oldChapterMap.isEmpty()) {
                for (NovelCatalogItem chapter2 : oldChapterMap.values()) {
                    if (chapter2.getContentOffsetStart() != 0 || chapter2.getContentOffsetEnd() != 0) {
                        addDeletedChapter(chapter2);
                    }
                }
            }
        }
    }

    /**
     * Double-checked locking on the class. The first caller's context is kept, and later contexts
     * are ignored.
     */
    public static NovelDownloadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (NovelDownloadManager.class) {
                if (instance == null) {
                    instance = new NovelDownloadManager(context);
                }
            }
        }
        return instance;
    }

    private NovelDownloadManager(Context context) {
        // The application context is kept so the singleton does not hold an activity.
        this.mContext = context.getApplicationContext();
        sTaskQueue = new LinkedBlockingQueue();
        sExecutor = new ThreadPoolExecutor(0, 5, 60, TimeUnit.SECONDS, sTaskQueue);
    }

    /**
     * Applies the pending chapter diff of the given book to the downloaded story file.
     * Returns -105 when no diff is pending for the book and -102 when the file cannot be processed.
     */
    public static int checkStoryData(long gid, String filePath, String key, long fileType) {
        DiffResult diff;
        synchronized (sViewModeUpdate) {
            // Removing under the lock gives the diff to exactly one caller. A repeat call for the
            // same gid returns -105 until prepareDownloadInfo stores a new diff.
            diff = sViewModeUpdate.remove(Long.valueOf(gid));
        }
        if (diff == null) {
            return -105;
        }
        FileChannel channel = null;
        int ret = -102;
        try {
            channel = new RandomAccessFile(filePath, "rw").getChannel();
            // The whole file is mapped read-only for the decoders. fileType 2 takes the multipart
            // path with key and UTF-8, 1 takes the single-range path, and any other value keeps
            // -102.
            MappedByteBuffer buffer = channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
            if (fileType == 2) {
                ret = ChapterFileUtils.decodeMultipartRangeData(key, "UTF-8", buffer, diff, gid);
            } else if (fileType == 1) {
                ret = ChapterFileUtils.decodeRangeData(buffer, diff, gid);
            } else {
                ret = -102;
            }
            // Files of deleted chapters are removed after decoding, whatever ret is. An exception
            // from opening, mapping or decoding leaves ret at -102; one from deletion keeps the
            // decoder's result.
            if (diff.getDeleteList().size() > 0) {
                ChapterFileUtils.deleteChapterFiles(diff.getDeleteList(), gid);
            }
        } catch (Exception e) {
            ChapterFileUtils.logDiff("DownloadStoryManager", "checkStoryData", "" + e.getMessage());
            e.printStackTrace();
        } catch (Throwable error) {
            // any other error is dropped and the current result is returned
        } finally {
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            ChapterFileUtils.logDiff("DownloadStoryManager", "checkStoryData", "\u3000ret\u3000" + ret);
        }
        return ret;
    }

    /**
     * Passes params, uri and fileName to the download manager. The decoder argument is not read,
     * and the MIME type is fixed to text/plain-story.
     */
    public void startDownload(String uri, String fileName, String decoder, ContentValues params) {
        SearchBoxDownloadManager.getInstance(this.mContext.getApplicationContext()).doDownload(params, uri, "", "", fileName, "text/plain-story", 0);
    }

    /**
     * The task is built on this calling thread, so its ErrorToastHandler binds to this thread's
     * Looper, which must exist.
     */
    public void enqueueDownload(ContentValues paramsData) {
        sExecutor.execute(new DirectoryFetchTask(this.mContext, paramsData));
    }

    /**
     * Runs one catalog fetch for the book described by params. Through DirectoryResponseCallback
     * it then fills those same params for the download, so params is mutated by both run and
     * prepareDownloadInfo.
     */
    static final class DirectoryFetchTask implements Runnable {
        /**
         * Failure messages posted from the worker thread are shown as toasts on the Looper of the
         * thread that built this task.
         */
        final Handler mMessageHandler = new ErrorToastHandler(this);
        Context mContext;
        ContentValues params;

        DirectoryFetchTask(Context context, ContentValues contentValues) {
            this.mContext = context;
            this.params = contentValues;
        }

        final void removeRunningGid(Long gid) {
            synchronized (NovelDownloadManager.lock) {
                NovelDownloadManager.sRunningGids.remove(gid);
            }
        }

        @Override
        public void run() {
            Handler callback;
            Thread.currentThread().setName(Utility.getStandardThreadName("NovelDownloadDirectoryRunnable"));
            Long gid = this.params.getAsLong("gid");
            if (NovelDownloadManager.DEBUG) {
                Log.d(NovelDownloadManager.TAG, "GrabberNovelDirectoryRunnable begin to get directory gid " + gid);
            }
            String lastCid = this.params.getAsString("key_last_cid");
            Boolean downloadAll = this.params.getAsBoolean("key_download_all");
            Boolean existStory = this.params.getAsBoolean("key_exist_story");
            Long downloadId = this.params.getAsLong("key_download_id");
            // Without a gid, nothing is fetched and no message is sent.
            if (gid != null) {
                // A missing flag defaults to a full download and is written back, so later readers
                // of params see true.
                if (downloadAll == null) {
                    downloadAll = true;
                    this.params.put("key_download_all", (Boolean) true);
                }
                boolean historySkipVerify = downloadAll.booleanValue();
                // A download id whose record shows recent activity stops the task silently.
                // Otherwise the gid is reserved before any network work, and the duplicate check
                // and the add happen under one lock.
                if (downloadId == null || !isAlreadyDownloading(downloadId.longValue())) {
                    synchronized (NovelDownloadManager.lock) {
                        if (NovelDownloadManager.sRunningGids.contains(gid)) {
                            return;
                        }
                        NovelDownloadManager.sRunningGids.add(gid);
                    }
                    OfflineStateTask offlineStateTask = new OfflineStateTask(gid);
                    offlineStateTask.setCallback(new DirectoryResponseCallback(this, gid, existStory, downloadId, historySkipVerify));
                    // The last cid is set only for a partial download that has one; a full
                    // download omits it.
                    if (!(historySkipVerify || TextUtils.isEmpty(lastCid))) {
                        offlineStateTask.setLastCid(lastCid);
                    }
                    // If the request cannot start, the gid is released here and an empty message
                    // shows the network-error toast.
                    if (!offlineStateTask.executeNow()) {
                        Message msg = Message.obtain();
                        callback = this.mMessageHandler;
                        callback.sendMessage(msg);
                        removeRunningGid(gid);
                    }
                }
            }
        }

        /**
         * Reads the stored extra info as a SegmentStatus. A status of 1, 2 or 3 stamped within the
         * last 60000 ms (one minute) counts as running.
         */
        private boolean isAlreadyDownloading(long gId) {
            SearchBoxDownloadManager dm = SearchBoxDownloadManager.getInstance(this.mContext);
            String extraInfo = dm.queryExtraInfoByGid(gId);
            if (!TextUtils.isEmpty(extraInfo)) {
                SegmentStatus ss = new SegmentStatus(extraInfo);
                int status = ss.getSegmentStatus();
                long timeStamp = ss.getStatusTimestamp();
                long timeDuration = System.currentTimeMillis() - timeStamp;
                // A timestamp in the future gives a negative duration, which counts as not
                // running.
                if (timeDuration >= 0 && timeDuration <= 60000) {
                    if (status == 1 || status == 2 || status == 3) {
                        ChapterFileUtils.logDiff("DownloadStoryManager", "checkExistDownloadTask", "novel offline download is executing now");
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * Fills params from the catalog and decides what to fetch; false means nothing should be
         * downloaded, and a toast message has already been queued. The diff is stored in
         * sViewModeUpdate before returning true, so checkStoryData can find it once the file
         * arrives.
         */
        public boolean prepareDownloadInfo(long gid, ChapterCatalog catalogInfo) {
            // Waits 2 seconds on the worker thread unless shouldSkipPay returns true; an interrupt
            // only ends the wait early.
            if (!DownloadStoryReceiver.shouldSkipPay(this.params)) {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            this.params.put("download_url", catalogInfo.getOfflineUrl());
            if (!TextUtils.isEmpty(catalogInfo.getCardData())) {
                this.params.put("key_novel_card", catalogInfo.getCardData());
            }
            if (!TextUtils.isEmpty(catalogInfo.getCoverImage())) {
                this.params.put("key_cover_url", catalogInfo.getCoverImage());
            }
            if (!TextUtils.isEmpty(catalogInfo.getCpSource())) {
                this.params.put("key_cpsrc", catalogInfo.getCpSource());
            }
            this.params.put("key_book_free", catalogInfo.getFree());
            Integer downloadFrom = this.params.getAsInteger("key_download_from");
            if (downloadFrom != null && downloadFrom.intValue() == 1) {
                StatisticsHelper.onEvent(this.mContext, "015517");
            }
            long currTime = System.currentTimeMillis();
            // The same timestamp keys the pending catalog and is saved as key_cache_directory,
            // which ties this download to that cached catalog.
            NovelUtility.putPendingNovel(currTime, catalogInfo);
            this.params.put("key_cache_directory", Long.valueOf(currTime));
            List<NovelCatalogItem> newChapterList = catalogInfo.getItems();
            List<NovelCatalogItem> oldChapterList = null;
            boolean isOpen = NovelUtility.isDiffEnabled();
            boolean isDiff = NovelUtility.isSegmentEnabled();
            // The saved chapter list is read only when both switches are on. Otherwise the old
            // list stays empty, and every chapter with content becomes new.
            if (isOpen && isDiff) {
                oldChapterList = NovelUtility.readChapterList(String.valueOf(gid));
                ChapterFileUtils.logDiff("DownloadStoryManager", "setDownloadInfo", "差量开关开启");
            } else if (!isOpen) {
                ChapterFileUtils.logDiff("DownloadStoryManager", "setDownloadInfo", "差量开关关闭");
            }
            if (oldChapterList == null) {
                oldChapterList = new ArrayList<>();
            }
            if (newChapterList == null) {
                newChapterList = new ArrayList<>();
            }
            // If the saved catalog lists more chapters with content than there are files on disk,
            // the old list is dropped. For example, 120 listed chapters against 80 files makes
            // every content chapter new again.
            int offlineCountInCatalog = ChapterFileUtils.countNonEmptyItems(oldChapterList);
            int offlineCountInFile = ChapterFileUtils.countChapterFiles(gid);
            if (offlineCountInCatalog > offlineCountInFile) {
                ChapterFileUtils.logDiff("DownloadStoryManager", "setDownloadInfo", "offlineCountInCatalog=" + offlineCountInCatalog + ",offlineCountInFile=" + offlineCountInFile);
                oldChapterList.clear();
            }
            if (!(oldChapterList == null || newChapterList == null)) {
                ChapterFileUtils.logDiff("DownloadStoryManager", "setDownloadInfo", "newChapterList " + newChapterList.size() + " oldChapterList " + oldChapterList.size());
            }
            DiffResult diff = buildDiff(newChapterList, oldChapterList);
            // No run means nothing to download, so the no-update string is sent to the handler as
            // obj.
            if (diff == null || diff.getMergeList().size() <= 0) {
                this.mMessageHandler.obtainMessage(0, this.mContext.getResources().getString(R.string.novel_chapter_no_update)).sendToTarget();
                ChapterFileUtils.logDiff("DownloadStoryManager", "setDownloadInfo", "NovelDiffInfo is null or empty");
                return false;
            } else if (diff.getMergeList().size() > 450) {
                this.mMessageHandler.obtainMessage(0, this.mContext.getResources().getString(R.string.novel_chapter_exception)).sendToTarget();
                return false;
            } else {
                // Each run adds start-end and a comma, so runs 0-99 and 200-299 give
                // bytes=0-99,200-299 once the trailing comma is cut. A run with a negative start,
                // or an end before its start, adds only its comma.
                int rangeCount = 0;
                StringBuilder rangeHeader = new StringBuilder("bytes=");
                Iterator<ChapterFileUtils.CidRangeGroup> it = diff.getMergeList().iterator();
                while (it.hasNext()) {
                    ChapterFileUtils.CidRangeGroup group = it.next();
                    rangeCount++;
                    long start = group.getStart();
                    long end = group.getEnd();
                    if (start >= 0 && end >= start) {
                        rangeHeader.append(start).append('-').append(end);
                    }
                    rangeHeader.append(",");
                }
                rangeHeader.deleteCharAt(rangeHeader.length() - 1);
                // Keyed by the gid in params, replacing any diff for this book that was not yet
                // applied.
                synchronized (NovelDownloadManager.sViewModeUpdate) {
                    NovelDownloadManager.sViewModeUpdate.put(this.params.getAsLong("gid"), diff);
                }
                // The header is put into params only when isSegmentEnabled was true; otherwise the
                // diff is still stored and the header is logged as null.
                if (isDiff) {
                    this.params.put("key_range", rangeHeader.toString());
                } else {
                    rangeHeader = null;
                }
                ChapterFileUtils.logDiff("DownloadStoryManager", "setDownloadInfo", "Diff RANGE  info: " + rangeHeader);
                ChapterFileUtils.logDiff("DownloadStoryManager", "setDownloadInfo", " novel diff addList size " + diff.getAddMap().size() + " updateList Size " + diff.getUpdateMap().size() + " deleteList size " + diff.getDeleteList().size() + " mergeList size " + diff.getMergeList().size());
                // Stamps status 1 with the current time, which isAlreadyDownloading treats as
                // running for one minute.
                this.params.put("extra_info", new SegmentStatus(1, System.currentTimeMillis()).encodeToJson());
                return true;
            }
        }

        private DiffResult buildDiff(List<NovelCatalogItem> newChapterList, List<NovelCatalogItem> oldChapterList) {
            if (newChapterList == null) {
                return null;
            }
            DiffResult result = new DiffResult();
            result.diff(newChapterList, oldChapterList);
            return result;
        }
    }
}
