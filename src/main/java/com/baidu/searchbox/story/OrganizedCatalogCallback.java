/*
 * Handles the reply for an organized catalog and reports through a CatalogCallback rather than a
 * reader token. An unmatched reply deletes the stored directory file and restarts loading through
 * loadLocalOrNetworkCatalog. Any other reply goes to buildCatalogAndNotify with the held
 * ChapterSet, ad frequency and extra parameter. A network failure notifies from the held
 * ChapterSet, and a missing reply does the same with its status code; both also log a statistics
 * event.
 */
package com.baidu.searchbox.story;

import android.content.Context;

import com.baidu.android.readersdk.BookInfo;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.story.data.ChapterCatalog;
import com.baidu.searchbox.story.data.ChapterSet;

import java.util.List;

final class OrganizedCatalogCallback extends ResponseCallback.ResponseHandler2 {
    /**
     * ChapterSet handed to every notify path, including the failure ones.
     */
    final ChapterSet organizedHolder;
    final DataServiceCallbackImpl.CatalogCallback callback;
    final BookInfo bookInfo;
    final String catalogName;
    final String chapterUrl;
    final int freq;
    final String extraParam;
    final Context context;
    /**
     * Passed through unchanged as the last argument of buildCatalogAndNotify.
     */
    final boolean fromCache;

    OrganizedCatalogCallback(ChapterSet catalogWriter, DataServiceCallbackImpl.CatalogCallback notifier, Context cxt, BookInfo book, String catalogTitle, String chapterId, int adFreq, String payTag, boolean cacheFlag) {
        this.organizedHolder = catalogWriter;
        this.callback = notifier;
        this.context = cxt;
        this.bookInfo = book;
        this.catalogName = catalogTitle;
        this.chapterUrl = chapterId;
        this.freq = adFreq;
        this.extraParam = payTag;
        this.fromCache = cacheFlag;
    }

    @Override
    public void handleResponse(int status, List list, Object obj) {
        handleOrganizedCatalog(status, list, (ChapterCatalog) obj);
    }

    @Override
    public void handleNetException(int status) {
        DataServiceCallbackImpl.notifyCatalogFromData(organizedHolder, callback);
        if (context != null) {
            String errorMessage = "novel_unexpectation: load organized catalog error : net exception " + status;
            StatisticsHelper.onEvent(context, "018511", errorMessage);
        }
    }

    @Override
    public void handleNoResponse(int status, List list) {
        DataServiceCallbackImpl.notifyCatalogFromDataWithCode(organizedHolder, callback, status);
        if (context != null) {
            String errorMessage = "novel_unexpectation: load organized catalog error : no response";
            StatisticsHelper.onEvent(context, "018511", errorMessage);
        }
    }

    public void handleOrganizedCatalog(int statusCode, List<RequestParam<String>> list, ChapterCatalog chapterCatalog) {
        // A null reply is not treated as unmatched: it takes the else branch and is passed to
        // buildCatalogAndNotify as is.
        if (chapterCatalog != null && !chapterCatalog.isMatched()) {
            NovelUtility.deleteDirectoryFile(bookInfo.getId());
            DataServiceCallbackImpl.loadLocalOrNetworkCatalog(context, bookInfo, catalogName, callback, chapterUrl);
        } else {
            DataServiceCallbackImpl.buildCatalogAndNotify(freq, organizedHolder, callback, chapterCatalog, catalogName, "", extraParam, true, false, fromCache);
        }
    }
}
