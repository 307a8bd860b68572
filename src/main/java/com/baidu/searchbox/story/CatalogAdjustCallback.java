/*
 * Handles the server reply to a request for the rest of a book's catalog. A non-empty list of
 * changed items becomes a reader Catalog. That catalog is written to the directory file and then
 * either appended to the open reader or handed to the load waiting on readerLoadId. An unmatched
 * empty reply may switch the book back to online state and close the reader. Network failures,
 * missing replies and a book id that is not numeric report code 1 to a waiting load, and most of
 * these also log a statistics event.
 */
package com.baidu.searchbox.story;

import android.content.Context;

import com.baidu.android.ext.widget.ToastWidget;
import com.baidu.android.readersdk.BookInfo;
import com.baidu.android.readersdk.Catalog;
import com.baidu.android.readersdk.CatalogItem;
import com.baidu.android.readersdk.ReaderManager;
import com.baidu.searchbox.R;
import com.baidu.searchbox.database.SearchBoxDownloadControl;
import com.baidu.searchbox.downloads.manage.SearchBoxDownloadManager;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.story.data.ChapterCatalog;
import com.baidu.searchbox.story.data.NovelCatalogItem;
import com.baidu.searchbox.story.data.OnlineBookInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class CatalogAdjustCallback extends ResponseCallback.ResponseHandler2 {
    final BookInfo bookInfo;
    final String catalogName;
    /**
     * Maps a chapter cid to a CatalogItem of the original catalog; its values are cast to
     * CatalogItem when looked up by the reply's cid.
     */
    final Map itemsByChapter;
    /**
     * Original catalog; only its extra info is read, for the offlinenum value.
     */
    final Catalog catalog;
    /**
     * Token of a reader load waiting on this reply. Only values above zero are notified, so zero
     * or less means the result is appended to the open reader instead.
     */
    final long readerLoadId;
    final Context context;

    CatalogAdjustCallback(long loadId, Context context, BookInfo book, String title, Map itemsByCid, Catalog original) {
        this.readerLoadId = loadId;
        this.context = context;
        this.bookInfo = book;
        this.catalogName = title;
        this.itemsByChapter = itemsByCid;
        this.catalog = original;
    }

    @Override
    public void handleResponse(int status, List list, Object obj) {
        adjustRemainCatalog(status, list, (ChapterCatalog) obj);
    }

    @Override
    public void handleNetException(int status) {
        if (readerLoadId > 0) {
            ReaderManager.getInstance(context).notifyLoadDataFinished(readerLoadId, 1);
        }
        if (context != null) {
            String errorMessage = "novel_unexpectation: adjust remain catalog error : net exception " + status;
            StatisticsHelper.onEvent(context, "018511", errorMessage);
        }
    }

    @Override
    public void handleNoResponse(int status, List list) {
        if (readerLoadId > 0) {
            ReaderManager.getInstance(context).notifyLoadDataFinished(readerLoadId, 1);
        }
        if (context != null) {
            String errorMessage = "novel_unexpectation: adjust remain catalog error : no response";
            StatisticsHelper.onEvent(context, "018511", errorMessage);
        }
    }

    public void adjustRemainCatalog(int statusCode, List<RequestParam<String>> extraLog, ChapterCatalog chapterCatalog) {
        if (chapterCatalog != null) {
            long bookGid;
            // The book id must parse as a long. If it does not, the method returns early after a
            // statistics event and a failure notify to a waiting load.
            try {
                bookGid = Long.valueOf(bookInfo.getId()).longValue();
            } catch (NumberFormatException e) {
                if (DataServiceCallbackImpl.DEBUG) {
                    e.printStackTrace();
                }
                if (readerLoadId > 0) {
                    ReaderManager.getInstance(context).notifyLoadDataFinished(readerLoadId, 1);
                }
                if (context != null) {
                    String errorMessage = "novel_unexpectation: adjust remain catalog error : gid error";
                    StatisticsHelper.onEvent(context, "018511", errorMessage);
                    return;
                }
                return;
            }
            // An empty item list goes to the offline check only when the reply is not matched; an
            // empty but matched reply falls through to the failure notify at the end.
            List<NovelCatalogItem> changedItems = chapterCatalog.getItems();
            if (changedItems == null || changedItems.size() <= 0) {
                if (!chapterCatalog.isMatched()) {
                    int currentChapterIndex = ReaderManager.getInstance(context).getCurrentChapterIndex();
                    String offlineNumText = NovelUtility.getJsonString(catalog.getExtraInfo(), "offlinenum");
                    try {
                        int offlineNum = Integer.parseInt(offlineNumText);
                        // && binds tighter than ||, so a waiting load alone is enough; without
                        // one, offlineNum must be above zero and the current index at or past it.
                        // E.g. offlineNum 10, index 12, no load: the book goes online and the
                        // reader exits; offlineNum 10, index 5, no load: nothing happens.
                        if (offlineNum > 0 && currentChapterIndex >= offlineNum || readerLoadId > 0) {
                            SearchBoxDownloadManager.getInstance(context).updateBookStateToOnLine(bookGid);
                            ToastWidget toast = new ToastWidget(context);
                            toast.show(R.string.novel_data_update_fail);
                            ReaderManager.getInstance(context).exitReader();
                            List<String> idList = new ArrayList<>();
                            idList.add(bookInfo.getId());
                            StatisticsHelper.onEventList(context, "014609", idList);
                        }
                    } catch (NumberFormatException e2) {
                        if (DataServiceCallbackImpl.DEBUG) {
                            e2.printStackTrace();
                        }
                    }
                }
            } else {
                // Each non-null item becomes a CatalogItem whose extra info is JSON holding its
                // cid and source url, with its free state copied over.
                Catalog c = new Catalog(catalogName, chapterCatalog.isStable(), null);
                for (NovelCatalogItem item : changedItems) {
                    if (item != null) {
                        String[] keys = {"cid", "url"};
                        String[] values = {item.getCid(), item.getSource()};
                        String extraInfo = NovelUtility.toJsonString(keys, values);
                        CatalogItem catalogItem = new CatalogItem(item.getSource(), item.getChapterTitle(), extraInfo, 1);
                        catalogItem.setFree(item.getFree());
                        c.addItem(catalogItem);
                    }
                }
                // Only a non-empty catalog is written; if every item was null or the file write
                // fails, control reaches the failure notify at the end.
                if (c.length() > 0) {
                    boolean writeResult = NovelUtility.writeDirectoryFile(bookInfo.getId(), "", chapterCatalog.getCid(), chapterCatalog, 1, true, chapterCatalog.isStable(), true);
                    if (writeResult) {
                        // When the original catalog's item for this cid has chapter type 2, the
                        // stored book record is updated with that item's title as the last offline
                        // chapter and the cid as the last cid.
                        CatalogItem item2 = (CatalogItem) itemsByChapter.get(chapterCatalog.getCid());
                        if (item2 != null && item2.getChapterType() == 2) {
                            String lastChapter = item2.getChapterTitle();
                            OnlineBookInfo onlineBookInfo = new OnlineBookInfo();
                            onlineBookInfo.setGid(bookGid);
                            onlineBookInfo.setLastOfflineChapter(lastChapter);
                            onlineBookInfo.setLastCid(chapterCatalog.getCid());
                            SearchBoxDownloadControl.getInstance(context).updateBookTypeByGid(onlineBookInfo, 1);
                        }
                        // Without a waiting load, the items are appended to the open reader;
                        // otherwise they go to the waiting load with code 0. Both branches return,
                        // which skips the final failure notify.
                        if (readerLoadId <= 0) {
                            ReaderManager.getInstance(context).appendRemainCatalog(bookInfo, c);
                            return;
                        } else {
                            ReaderManager.getInstance(context).notifyLoadDataFinished(readerLoadId, 0, c);
                            return;
                        }
                    }
                }
            }
        }
        // Reached on a null reply, an empty item list, a catalog left empty, or a failed write.
        if (readerLoadId > 0) {
            ReaderManager.getInstance(context).notifyLoadDataFinished(readerLoadId, 1);
        }
    }
}
