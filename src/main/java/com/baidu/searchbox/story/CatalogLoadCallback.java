/*
 * Handles the response to a request for the rest of a book's chapter catalog. applyCatalog turns
 * each non-null returned item into a reader CatalogItem, writes the response to the directory file
 * and appends the items to the reader's catalog. When there are no items and the response is not
 * matched, it reloads through DataServiceCallbackImpl.loadCatalogItems.
 */
package com.baidu.searchbox.story;

import android.content.Context;

import com.baidu.android.readersdk.BookInfo;
import com.baidu.android.readersdk.Catalog;
import com.baidu.android.readersdk.CatalogItem;
import com.baidu.android.readersdk.ReaderManager;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback;
import com.baidu.searchbox.statistics2.StatisticsHelper;

import java.util.List;

final class CatalogLoadCallback extends ResponseCallback.ResponseHandler2 {
    final String catalogId;

    final Catalog catalog;

    final BookInfo bookInfo;

    final String readFrom;

    final Context context;

    CatalogLoadCallback(String catalogId2, BookInfo bookInfo2, String readFrom2, Context context2, Catalog catalog2) {
        this.catalogId = catalogId2;
        this.bookInfo = bookInfo2;
        this.readFrom = readFrom2;
        this.context = context2;
        this.catalog = catalog2;
    }

    @Override
    public void handleResponse(int statusCode, List extraInfo, Object response) {
        // The cast assumes the request's parser produces a ChapterCatalog, and any other type
        // throws ClassCastException here.
        applyCatalog(statusCode, extraInfo, (com.baidu.searchbox.story.data.ChapterCatalog) response);
    }

    public void applyCatalog(int statusCode, List<RequestParam<String>> cookieList, com.baidu.searchbox.story.data.ChapterCatalog response) {
        if (response != null) {
            List<com.baidu.searchbox.story.data.NovelCatalogItem> responseItems = response.getItems();
            boolean hasCatalogItems = true;
            // A null list and an empty list both count as having no items.
            if (responseItems == null || responseItems.size() <= 0) {
                hasCatalogItems = false;
            }
            if (hasCatalogItems) {
                Catalog responseCatalog = new Catalog(this.catalogId, response.isStable(), null);
                for (com.baidu.searchbox.story.data.NovelCatalogItem responseItem : responseItems) {
                    if (responseItem != null) {
                        // The extra info is a JSON object holding the item's cid and source url,
                        // which getJsonString can read back, as ReaderButtonClickListener does for
                        // "cid".
                        String extra = NovelUtility.toJsonString(new String[]{"cid", "url"}, new String[]{responseItem.getCid(), responseItem.getSource()});
                        CatalogItem item = new CatalogItem(responseItem.getSource(), responseItem.getChapterTitle(), extra, 1);
                        item.setFree(responseItem.getFree());
                        responseCatalog.addItem(item);
                    }
                }
                // If every returned item was null the catalog stays empty, and then nothing is
                // written or appended.
                if (responseCatalog.length() > 0) {
                    NovelUtility.writeDirectoryFileDefault(this.bookInfo.getId(), "", this.readFrom, response, 1, true, response.isStable());
                    ReaderManager.getInstance(this.context).appendRemainCatalog(this.bookInfo, responseCatalog);
                }
            } else if (!response.isMatched()) {
                // This runs only when there are no items and the response is not matched, so an
                // empty matched response does nothing. The reload reuses the catalog and context
                // from construction.
                DataServiceCallbackImpl.loadCatalogItems(this.context, this.bookInfo, this.catalogId, this.catalog, -1L);
            }
        } else if (this.context != null) {
            // A null response is only recorded as a statistics event when a context exists, and
            // the reader is not notified.
            StatisticsHelper.onEvent(this.context, "018511", "novel_unexpectation: load remain catalog error : response catalog info is null");
        }
    }
}
