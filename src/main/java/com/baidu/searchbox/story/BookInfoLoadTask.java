/*
 * Bundles a context, book, catalog id, catalog callback and source, so that loading a catalog from
 * local storage or the network can be deferred and run on whatever thread executes this Runnable.
 */
package com.baidu.searchbox.story;

import android.content.Context;

import com.baidu.android.readersdk.BookInfo;

final class BookInfoLoadTask implements Runnable {
    final Context context;

    final BookInfo bookInfo;

    final String catalogId;

    final DataServiceCallbackImpl.CatalogCallback callback;

    final String source;

    BookInfoLoadTask(Context context2, BookInfo bookInfo2, String catalogId2, DataServiceCallbackImpl.CatalogCallback callback2, String source2) {
        this.context = context2;
        this.bookInfo = bookInfo2;
        this.catalogId = catalogId2;
        this.callback = callback2;
        this.source = source2;
    }

    @Override
    public void run() {
        // All the work is delegated to the static loader, and every field is final and set once,
        // so each run repeats the same request.
        DataServiceCallbackImpl.loadLocalOrNetworkCatalog(this.context, this.bookInfo, this.catalogId, this.callback, this.source);
    }
}
