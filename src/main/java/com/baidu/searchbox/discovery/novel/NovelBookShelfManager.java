/*
 * Process-wide manager for the novel bookshelf: it saves books to the local download database,
 * syncs the shelf with the server, turns a JSON download command into a shelf entry, and opens
 * books in the reader. Adding a book stamps its read time, saves it, marks it new, records a
 * refresh time and starts a SyncShelfTask built from the online novels in the database.
 * ShelfSyncResponseHandler then writes the returned books back. Opening a book checks offline
 * downloads first, then prefers an online copy over a local one with the same gid.
 */
package com.baidu.searchbox.discovery.novel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.baidu.android.readersdk.ReaderManager;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.database.SearchBoxDownloadControl;
import com.baidu.searchbox.downloads.ext.DownloadFileUtils;
import com.baidu.searchbox.downloads.manage.SearchBoxDownloadManager;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.story.NovelBookInfo;
import com.baidu.searchbox.story.data.BaseBookInfo;
import com.baidu.searchbox.story.data.OnlineBookInfo;
import com.baidu.searchbox.story.data.StoryItem;
import com.baidu.searchbox.story.task.SyncShelfTask;
import com.baidu.searchbox.story.task.SyncShelfTask.ShelfSyncItem;
import com.baidu.searchbox.util.Utility;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class NovelBookShelfManager {
    /**
     * True only when SearchBoxApp.GLOBAL_DEBUG is; ShelfSyncResponseHandler reads it too.
     */
    static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG & true;

    Comparator<NovelBookShelfItemInfo> readTimeComparator = new ReadTimeComparator(
            this);

    /**
     * Application context, so the singleton never keeps an activity alive;
     * ShelfSyncResponseHandler also uses it.
     */
    Context mContext;

    /**
     * volatile is needed for the double-checked locking below, so that no thread sees a partly
     * built instance.
     */
    private static volatile NovelBookShelfManager instance; // 单例对象

    /**
     * 单例的获取函数。<p/> 该函数采用Double Check Lock机制，
     * 避免应用中创建不必要的对象，也避免了同步带来的性能开销。 外界使用时可以在UI线程中获取一个对象，然后再传递给多个线程使用。
     *
     * @param context 上下文
     * @return 单例对象
     */
    public static NovelBookShelfManager getInstance(Context context) {
        if (instance == null) {
            synchronized (NovelBookShelfManager.class) {
                if (instance == null) {
                    // Only the first caller's context is used; later calls get this same instance
                    // whatever context they pass.
                    instance = new NovelBookShelfManager(context);
                }
            }
        }
        return instance;
    }

    private NovelBookShelfManager(Context ctx) {
        mContext = ctx.getApplicationContext();
    }

    /**
     * 向书架添加一本书，同时新书标记
     */
    public void saveBookToShelf(OnlineBookInfo bookInfo, boolean needSave) {
        if (DEBUG) {
            Log.i("NovelBookShelfManager", "addBookToShelf begin");
        }
        // A null book is ignored: nothing is saved and no sync starts.
        if (bookInfo == null) {
            return;
        } else {
            // 记录添加时间
            bookInfo.setReadTime(System.currentTimeMillis());

            // 插入数据库
            SearchBoxDownloadControl.getInstance(mContext).saveBook(bookInfo,
                    needSave);
            // 更改为新书
            SearchBoxDownloadControl.getInstance(mContext).updateBookNeedNew(
                    bookInfo.getGid(), 1);
            if (DEBUG) {
                Log.d("NovelBookShelfManager",
                        "add to bookshelf success " + bookInfo.toString());
            }
            // 同步书籍
            NovelBookshelfPrefs.getInstance(mContext).saveRefreshTime();
            // Runs after the save, so the shelf list sent to the server is read from the database
            // after the new row is written.
            loadShelfFromNetwork();
        }
    }

    /**
     * 与服务端同步书架数据
     */
    public void loadShelfFromNetwork() {
        // The shelf list is read from the database on the calling thread before the task runs, and
        // the reply goes to ShelfSyncResponseHandler.
        SyncShelfTask syncTask = new SyncShelfTask(queryShelfItems(mContext));
        syncTask.setCallback(new ShelfSyncResponseHandler(this));
        syncTask.execute();
    }

    /**
     * 获取所有的书籍，通过初始化Task对书籍进行同步
     */
    public static List<ShelfSyncItem> queryShelfItems(Context context) {

        // Builds one sync item per online novel in the download database. A book with gid 42 and
        // update time 1000 becomes gid "42" and cid "1000", with its raw read position as
        // progress.
        ArrayList<OnlineBookInfo> onlineLocalInfos = SearchBoxDownloadManager.getInstance(context)
                .queryOnlineNovel();
        List<ShelfSyncItem> items = new ArrayList<ShelfSyncItem>();
        for (OnlineBookInfo bookInfo : onlineLocalInfos) {
            ShelfSyncItem item = new ShelfSyncItem();
            item.setGid(String.valueOf(bookInfo.getGid()));
            item.setCid(String.valueOf(bookInfo.getUpdateTime()));
            item.setRawProgress(bookInfo.getReadPosition());
            items.add(item);
        }

        return items;
    }

    /**
     * 向书架添加一本书
     */
    public void addBookToShelf(OnlineBookInfo bookInfo) {
        // Same as saveBookToShelf with needSave false; in this class only handleDownloadCommand
        // passes true.
        saveBookToShelf(bookInfo, false);

    }

    /**
     * Expects JSON whose "data" string is an intent URI. Its extras become a new OnlineBookInfo
     * that is saved with needSave true, after which a novel shortcut is added. Empty input, bad
     * JSON, a bad URI, or a gid or progress that does not parse leave the shelf untouched.
     */
    public void handleDownloadCommand(String commandData) {
        if (DEBUG) {
            Log.d("NovelBookShelfManager", "commanddata: " + commandData);
        }
        if (!TextUtils.isEmpty(commandData)) {
            String downloadData = null;
            Intent intent = null;
            Float progress = null;
            try {
                JSONObject jsonObject = new JSONObject(commandData);
                // A missing "data" key throws JSONException, which is caught below and leaves
                // intent null.
                downloadData = jsonObject.getString("data");
                if (!TextUtils.isEmpty(downloadData)) {
                    intent = Intent.parseUri(downloadData, 0);
                }
            } catch (URISyntaxException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
            if (intent != null) {
                String downloadUrl = intent.getStringExtra("download_url");
                String gid = intent.getStringExtra("gid");
                String novelName = intent.getStringExtra("filename");
                String coverUrl = intent.getStringExtra("cover_url");
                String cpsrc = intent.getStringExtra("cpsrc");
                String newChapter = intent.getStringExtra("newchapter");
                String card = intent.getStringExtra("card");
                String position = intent.getStringExtra("position");
                String progressStr = intent.getStringExtra("progress");
                long novelGid;
                try {
                    // A missing or non-numeric gid aborts the whole command; an absent progress
                    // leaves progress null for setReadProgress.
                    novelGid = Long.parseLong(gid);
                    if (!TextUtils.isEmpty(progressStr)) {

                        progress = Float.parseFloat(progressStr);
                    }
                } catch (NumberFormatException e) {
                    if (DEBUG) {
                        e.printStackTrace();
                    }
                    return;
                }

                // This package-limited DOWNLOADSTORY intent, holding card, download_url and gid,
                // is serialized with toURI into the book's download info, which both reader paths
                // pass on.
                Intent downloadIntent = new Intent(
                        "com.baidu.searchbox.action.DOWNLOADSTORY");
                downloadIntent.setPackage(mContext.getPackageName());
                downloadIntent.putExtra("card", card);
                downloadIntent.putExtra("download_url",
                        downloadUrl);
                downloadIntent.putExtra("gid", gid);

                if (DEBUG) {
                    Log.d("NovelBookShelfManager", "gid:" + gid
                            + " bookName:" + novelName + "coverUrl:"
                            + coverUrl + " newChapter:" + newChapter);
                }

                OnlineBookInfo bookInfo = new OnlineBookInfo();
                bookInfo.setGid(novelGid);
                bookInfo.setNovelName(novelName);
                bookInfo.setLatestChapter(newChapter);
                bookInfo.setNovelSrc(cpsrc);
                bookInfo.setUrl(coverUrl);
                bookInfo.setDownloadInfo(downloadIntent.toURI());
                bookInfo.setDownloadId(-1L);
                bookInfo.setReadPosition(position);
                bookInfo.setReadProgress(progress);

                NovelBookShelfManager.getInstance(mContext).saveBookToShelf(bookInfo, true);
                NovelCardReceiver.addNovelShortcut(mContext);
            }
        }
    }
    /**
     * Opens the book with the given gid. An offline-list entry with any status but 200 sends the
     * user to the novel home page instead. Otherwise the first online record (type 1) is opened,
     * or else the first local one (type 0). A non-numeric gid is caught and only logged.
     */
    public void startReader(String gid) {
        if (TextUtils.isEmpty(gid)) {
            if (DEBUG) {
                Log.d("NovelBookShelfManager", "startReader fail gid = null");
            }
        } else {
            try {
                if (handleOfflineNovel(gid)) {
                    return;
                }
                ArrayList<OnlineBookInfo> bookInfos = SearchBoxDownloadManager
                        .getInstance(mContext).queryBookInfosByGid(Long.parseLong(gid));
                // Passing 0 clears the new mark that saveBookToShelf sets with 1, even when no
                // record for the gid is then found.
                SearchBoxDownloadControl.getInstance(mContext).updateBookNeedNew(
                        Long.valueOf(gid), 0);
                OnlineBookInfo bookInfo = null;
                // With exactly one record, any type other than 1 goes to the local reader, not
                // only 0.
                if (bookInfos != null && bookInfos.size() == 1) {
                    bookInfo = bookInfos.get(0);
                    // 类型1为在线书籍，0为本地书籍
                    if (bookInfo.getType() == 1) {
                        startOnlineReader(bookInfo);
                    } else {
                        startLocalReader(bookInfo);
                    }
                } else if (bookInfos != null && bookInfos.size() > 1) {
                    // With several records, records of types other than 0 and 1 are never opened,
                    // and if none match, nothing opens.
                    int i = 0;
                    for (i = 0; i < bookInfos.size(); i++) {
                        if (bookInfos.get(i).getType() == 1) {
                            startOnlineReader(bookInfos.get(i));
                            return;
                        }
                    }
                    for (i = 0; i < bookInfos.size(); i++) {
                        if (bookInfos.get(i).getType() == 0) {
                            startLocalReader(bookInfos.get(i));
                            return;
                        }
                    }
                }
            } catch (NumberFormatException e) {
                if (DEBUG) {
                    Log.d("NovelBookShelfManager", "gid not long");
                }
            }

        }
    }

    /**
     * Returns true once it has started NovelHomeActivity for the first offline item with this gid
     * whose status is not 200; the caller must then stop. For status 200, or when the gid is not
     * in the list, it returns false.
     */
    private boolean handleOfflineNovel(String gid) {
        boolean isHandle = false;
        ArrayList<StoryItem> offLineList = SearchBoxDownloadManager.getInstance(mContext)
                .queryAllOfflineNovel();
        for (StoryItem item : offLineList) {
            // For a non-numeric gid, Long.valueOf throws NumberFormatException when the list is
            // non-empty; startReader catches it.
            if (Long.valueOf(gid) == item.getGid()) {
                // 只有下载成功的离线书籍才直接打开，其余状态跳转到小说首页
                switch (item.getStatus()) {
                    case 190:
                    case 192:
                    case 193:
                    case 194:
                        isHandle = true;
                        break;
                    case 195:
                    case 196:
                        isHandle = true;
                        break;
                    case 200:
                        isHandle = false;
                        break;
                    default:
                        isHandle = true;
                        break;
                }
                if (isHandle) {
                    Intent intent = new Intent(mContext,
                            NovelHomeActivity.class);
                    intent.putExtra("invoke_fragment", "DiscoveryNovelHomeFragment");
                    intent.putExtra(
                            "key_novel_from_params",
                            "0_0");
                    intent.setPackage(mContext.getPackageName());
                    Utility.startActivitySafely(mContext, intent);
                }
                break;
            }
        }
        return isHandle;
    }

    /**
     * Turns the record into a type-1 NovelBookInfo and copies the download info and free flag. The
     * object's own JSON is then stored as its extra info before the reader starts. A null record
     * does nothing.
     */
    private void startOnlineReader(OnlineBookInfo bookInfo) {

        if (bookInfo != null) {
            String gid = String.valueOf(bookInfo.getGid());
            String bookName = DownloadFileUtils.getFileNameExcludeExtension(bookInfo
                    .getNovelName());

            String curChapterGid = bookInfo.getReadPosition();
            String src = bookInfo.getNovelSrc();
            String author = bookInfo.getAuthor();
            String picUrl = bookInfo.getUrl();
            String lastChapterName = bookInfo.getLatestChapter();

            NovelBookInfo bookInfo2 = new NovelBookInfo(gid, bookName, 1, curChapterGid, null, src, null, null, author, picUrl, lastChapterName, -1L);
            String downloadInfo = bookInfo.getDownloadInfo();
            bookInfo2.setDownloadInfo(downloadInfo);
            bookInfo2.setFree(bookInfo.getFree());
            String extraInfo = bookInfo2.encodeToJson();
            bookInfo2.setExtraInfo(extraInfo);
            ReaderManager.getInstance(mContext).startReader(bookInfo2);
        }

    }

    /**
     * Opens a downloaded file only if the path is set, external storage is mounted, and the path
     * names a readable regular file. Each failure shows a toast and returns, and a bad file also
     * records a statistics event.
     */
    private void startLocalReader(BaseBookInfo bookInfo) {

        if (bookInfo != null && bookInfo.getBookPath() != null) {
            String bookUrl = bookInfo.getBookPath();
            File bookFile = new File(bookUrl);

            // Storage is checked before the file, so an unmounted card gives the no-sdcard toast
            // rather than the init-fail one.
            boolean isSdcardAvalid = Environment.getExternalStorageState()
                    .equals(Environment.MEDIA_MOUNTED);
            if (!isSdcardAvalid) {
                Toast.makeText(mContext,
                        R.string.download_no_sdcard_dlg_title, Toast.LENGTH_SHORT).show();
                return;
            }
            if (!bookFile.exists() || !bookFile.isFile() || !bookFile.canRead()) {
                Toast.makeText(mContext, R.string.novel_init_fail,
                        Toast.LENGTH_SHORT).show();
                StatisticsHelper.onEvent(mContext,
                        "015302");
                return;
            } else {
                String bookId = String.valueOf(bookInfo.getGid());
                String bookName = DownloadFileUtils.getFileNameExcludeExtension(bookInfo
                        .getNovelName());
                int type = bookInfo.getType();
                String currentChapter = bookInfo.getReadPosition();
                String filePath = Uri.fromFile(bookFile).getPath();
                long downloadedTime = bookInfo.getDownloadedTime();
                long downloadId = bookInfo.getDownloadId();
                String downloadInfo = bookInfo.getDownloadInfo();
                NovelBookInfo bookInfo2 = new NovelBookInfo(bookId, bookName, type, currentChapter, null, filePath, downloadedTime, downloadId);
                bookInfo2.setDownloadInfo(downloadInfo);
                bookInfo2.setFree(bookInfo.getFree());
                String extraInfo = bookInfo2.encodeToJson();
                bookInfo2.setExtraInfo(extraInfo);
                ReaderManager.getInstance(mContext).startReader(bookInfo2);

            }
        }
    }

}
