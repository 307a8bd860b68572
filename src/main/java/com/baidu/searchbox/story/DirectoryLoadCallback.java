/*
 * Handles the server reply to a book directory request for a waiting reader load. A non-empty item
 * list becomes a Catalog whose items carry cid and url JSON. That catalog is written to the
 * directory file under catalogKey and delivered with code 0. An empty list that is not matched
 * passes the load on to DataServiceCallbackImpl.loadCatalogItems with the locally read catalog.
 * Every other case, including network errors and missing replies, reports code 1.
 */
package com.baidu.searchbox.story;

import android.util.Log;

import com.baidu.android.readersdk.BookInfo;
import com.baidu.android.readersdk.Catalog;
import com.baidu.android.readersdk.CatalogItem;
import com.baidu.android.readersdk.ReaderManager;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback;
import com.baidu.searchbox.story.data.ChapterCatalog;
import com.baidu.searchbox.story.data.NovelCatalogItem;

import java.util.List;

class DirectoryLoadCallback extends ResponseCallback.ResponseHandler2 {
    final DataServiceCallbackImpl storyLoader;
    final long loadToken;
    final String catalogName;
    final BookInfo bookInfo;
    /**
     * Passed as the cid argument when the directory file is written.
     */
    final String catalogKey;

    DirectoryLoadCallback(DataServiceCallbackImpl loader, long token, String catalogTitle, BookInfo book, String catalogPath) {
        this.storyLoader = loader;
        this.loadToken = token;
        this.catalogName = catalogTitle;
        this.bookInfo = book;
        this.catalogKey = catalogPath;
    }

    @Override
    public void handleResponse(int status, List list, Object obj) {
        handleDirectoryResponse(status, list, (ChapterCatalog) obj);
    }

    @Override
    public void handleNetException(int status) {
        if (DataServiceCallbackImpl.DEBUG) {
            Log.d("DataServiceCallbackImpl", "onOnlineDirectoryLoading handleNetException status: " + status);
        }
        ReaderManager.getInstance(storyLoader.mContext).notifyLoadDataFinished(loadToken, 1);
    }

    @Override
    public void handleNoResponse(int status, List list) {
        if (DataServiceCallbackImpl.DEBUG) {
            Log.d("DataServiceCallbackImpl", "onOnlineDirectoryLoading handleNoResponse status: " + status);
        }
        ReaderManager.getInstance(storyLoader.mContext).notifyLoadDataFinished(loadToken, 1);
    }

    public void handleDirectoryResponse(int status, List<RequestParam<String>> extra, ChapterCatalog data) {
        if (data != null) {
            List<NovelCatalogItem> itemList = data.getItems();
            if (itemList != null && itemList.size() > 0) {
                Catalog directoryResult = new Catalog(catalogName, data.isStable(), null);
                for (NovelCatalogItem item : itemList) {
                    if (item != null) {
                        String[] keys = {"cid", "url"};
                        String[] values = {item.getCid(), item.getSource()};
                        String extra2 = NovelUtility.toJsonString(keys, values);
                        CatalogItem catalogItem = new CatalogItem(item.getSource(), item.getChapterTitle(), extra2, 1);
                        catalogItem.setFree(item.getFree());
                        directoryResult.addItem(catalogItem);
                    }
                }
                // The file is written before delivery, and delivery does not depend on the write's
                // return value.
                if (directoryResult.length() > 0) {
                    if (DataServiceCallbackImpl.DEBUG) {
                        Log.d("DataServiceCallbackImpl", "onOnlineDirectoryLoading handleResponse directory size: " + directoryResult.length());
                    }
                    NovelUtility.writeDirectoryFileDefault(bookInfo.getId(), "", catalogKey, data, 1, true, data.isStable());
                    ReaderManager.getInstance(storyLoader.mContext).notifyLoadDataFinished(loadToken, 0, directoryResult);
                    return;
                }
            } else if (!data.isMatched()) {
                DataServiceCallbackImpl.loadCatalogItems(storyLoader.mContext, bookInfo, catalogName, NovelUtility.readCatalog(bookInfo.getId()), loadToken);
                return;
            }
        }
        // Reached on a null reply, an empty matched list, or a list whose items were all null.
        if (DataServiceCallbackImpl.DEBUG) {
            Log.d("DataServiceCallbackImpl", "onOnlineDirectoryLoading handleResponse failed");
        }
        ReaderManager.getInstance(storyLoader.mContext).notifyLoadDataFinished(loadToken, 1);
    }
}
