/*
 * Runs a progress request on the scheduler thread by calling the owner's
 * ComicActionHandler.progress. fallbackHandle queues it only after checking that this handler is
 * non-null, and the boolean result is dropped.
 */
package com.baidu.searchbox.comic.utils;

import android.content.Context;

import com.baidu.searchbox.scheme.SchemeDispatchCallback;
import com.baidu.searchbox.scheme.SchemeRequest;

class ProgressTask implements Runnable {

    final ComicSchemeHandler owner;
    final Context context;

    final SchemeRequest request;
    final SchemeDispatchCallback callback;

    ProgressTask(ComicSchemeHandler owner, Context context, SchemeRequest request,
                    SchemeDispatchCallback callback) {
        this.owner = owner;
        this.context = context;
        this.request = request;
        this.callback = callback;
    }

    public void run() {
        owner.comicHandler.progress(context, request, callback);
    }
}
