package com.baidu.searchbox.bookmark;

import com.baidu.searchbox.sync.business.favor.db.FavorDao;

import java.util.ArrayList;

import rx.f_2;
import rx.functions.Func0;

class HistoryLoadCallable implements Func0<f_2<ArrayList<String>>> {
    final HistoryFragment fragment;
    final ArrayList urls;

    HistoryLoadCallable(HistoryFragment fragment, ArrayList urls) {
        this.fragment = fragment;
        this.urls = urls;
    }
    @Override
    public f_2<ArrayList<String>> call() {
        return queryFavorUrls();
    }

    /**
     * The favorite lookup for the given history keys runs when this is called, not at
     * construction. The returned keys become the adapter's favorite set.
     */
    public f_2<ArrayList<String>> queryFavorUrls(){
        return f_2.aR(FavorDao.getFavorsUkeyInHistory(null, urls));
    }

}
