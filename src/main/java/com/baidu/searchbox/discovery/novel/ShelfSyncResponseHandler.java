/*
 * Receives the result of the shelf sync that NovelBookShelfManager starts. Every book in a
 * non-empty returned list is written back through SearchBoxDownloadControl, using the manager's
 * application context. A null result or an empty list changes nothing, and a missing response or a
 * network error is only logged when DEBUG is set.
 */
package com.baidu.searchbox.discovery.novel;

import android.util.Log;

import com.baidu.searchbox.database.SearchBoxDownloadControl;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback.ResponseHandler2;
import com.baidu.searchbox.story.data.BookListResult;
import com.baidu.searchbox.story.data.OnlineBookInfo;

import java.util.List;

class ShelfSyncResponseHandler extends ResponseHandler2<BookListResult> {

    final NovelBookShelfManager manager;

    ShelfSyncResponseHandler(NovelBookShelfManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleResponse(int statusCode, List<RequestParam<String>> headers,
            BookListResult data) {
        onSyncResponse(statusCode, headers, data);
    }

    public void onSyncResponse(int statusCode, List<RequestParam<String>> headers,
            BookListResult data) {

        if (NovelBookShelfManager.DEBUG) {
            Log.i("NovelBookShelfManager", "response success");
        }
        if (data != null) {
            if (data.bookList != null && data.bookList.size() > 0) {
                for (OnlineBookInfo book : data.bookList) {
                    if (NovelBookShelfManager.DEBUG) {
                        Log.i("NovelBookShelfManager", data.toString());
                    }
                    // Every returned book gets the same second argument, -1; its effect is decided
                    // inside updateBookType.
                    SearchBoxDownloadControl.getInstance(manager.mContext).updateBookType(book,
                            -1);
                }
            }
        }
    }

    @Override
    public void handleNoResponse(int statusCode, List<RequestParam<String>> headers) {
        if (NovelBookShelfManager.DEBUG) {
            Log.e("NovelBookShelfManager", "No response or parse error!");
        }
    }

    @Override
    public void handleNetException(int exceptionCode) {
        if (NovelBookShelfManager.DEBUG) {
            Log.e("NovelBookShelfManager", "Network error!");
        }
    }

}
