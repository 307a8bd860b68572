/*
 * Carries one addshelf request to a background thread: ComicSchemeHandler.fallbackHandle builds it
 * and hands it to TaskScheduler, and run calls the owner's addShelf with the captured context,
 * request and callback.
 */
package com.baidu.searchbox.comic.utils;

import android.content.Context;

import com.baidu.searchbox.scheme.SchemeDispatchCallback;
import com.baidu.searchbox.scheme.SchemeRequest;

class AddShelfTask implements Runnable {

    final ComicSchemeHandler owner;
    final Context context;

    final SchemeRequest request;
    final SchemeDispatchCallback callback;

    AddShelfTask(ComicSchemeHandler owner, Context context, SchemeRequest request,
                 SchemeDispatchCallback callback) {
        this.owner = owner;
        this.context = context;
        this.request = request;
        this.callback = callback;
    }

    public void run() {
        owner.addShelf(context, request, callback);
    }
}
