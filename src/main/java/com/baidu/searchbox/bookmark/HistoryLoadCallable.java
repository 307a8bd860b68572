/*
 * Provides the deferred body of the favorite lookup. Each time the Observable is subscribed, it
 * queries FavorDao for which of the given history keys are favored and emits that list once.
 */
package com.baidu.searchbox.bookmark;

import com.baidu.searchbox.sync.business.favor.db.FavorDao;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Func0;

class HistoryLoadCallable implements Func0<Observable<ArrayList<String>>> {
    final HistoryFragment fragment;
    final ArrayList urls;

    HistoryLoadCallable(HistoryFragment fragment, ArrayList urls) {
        this.fragment = fragment;
        this.urls = urls;
    }
    @Override
    public Observable<ArrayList<String>> call() {
        return queryFavorUrls();
    }

    public Observable<ArrayList<String>> queryFavorUrls(){
        // The query runs at call time, so it happens on the subscribeOn scheduler chosen by
        // loadFavorStates, not when this object is built.
        return Observable.just(FavorDao.getFavorsUkeyInHistory(null, urls));
    }

}
