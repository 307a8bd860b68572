/*
 * Defers a getbookinfo request: fallbackHandle queues it on TaskScheduler, and run calls
 * ComicSchemeHandler.getBookInfo, which reads the stored favorite data and answers the callback
 * from that thread.
 */
package com.baidu.searchbox.comic.utils;

import android.content.Context;

import com.baidu.searchbox.scheme.SchemeDispatchCallback;
import com.baidu.searchbox.scheme.SchemeRequest;

class GetBookInfoTask implements Runnable {

    final ComicSchemeHandler owner;
    final Context context;

    final SchemeRequest request;
    final SchemeDispatchCallback callback;

    GetBookInfoTask(ComicSchemeHandler owner, Context context, SchemeRequest request,
                 SchemeDispatchCallback callback) {
        this.owner = owner;
        this.context = context;
        this.request = request;
        this.callback = callback;
    }

    public void run() {
        owner.getBookInfo(context, request, callback);
    }
}
