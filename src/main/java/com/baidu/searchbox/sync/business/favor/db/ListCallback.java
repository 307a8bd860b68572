/*
 * Adapts an RxJava Action1 to FavorCallback: a list of strings reaches onResult only when the
 * callback exists and the list is non-empty, and null or empty lists are dropped without notice.
 */
package com.baidu.searchbox.sync.business.favor.db;

import java.util.List;

import rx.functions.Action1;

final class ListCallback implements Action1 {

    final FavorCallback callback;

    ListCallback(FavorCallback callback) {
        this.callback = callback;
    }

    @Override
    public void call(Object value) {
        // Unchecked cast; a value that is not a List throws ClassCastException here.
        handleNames((List<String>) value);
    }

    public void handleNames(List<String> list) {
        if (callback != null && list != null && list.size() > 0) {
            callback.onResult(list);
        }
    }

}
