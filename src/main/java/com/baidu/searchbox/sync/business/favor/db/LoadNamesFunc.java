/*
 * Func0 that queries all directory names through FavorDao each time it is called and wraps the
 * result in a one-item Observable, so the query runs on whichever thread invokes call.
 */
package com.baidu.searchbox.sync.business.favor.db;

import java.util.List;

import rx.Observable;
import rx.functions.Func0;

final class LoadNamesFunc implements Func0 {

    @Override
    public Object call() {
        return createNamesObservable();
    }

    public Observable<List<String>> createNamesObservable() {
        List<String> list = FavorDao.queryAllDirsName();
        return Observable.just(list);
    }

}
