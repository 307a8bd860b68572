/*
 * Func0 that runs FavorDao.cancelFavorForLocalForUid for the stored model and uid when it is
 * called, and emits the boolean result as a one-item Observable.
 */
package com.baidu.searchbox.sync.business.favor.db;

import com.baidu.searchbox.sync.business.favor.model.FavorModel;

import rx.Observable;
import rx.functions.Func0;

final class SaveModelForUidFunc implements Func0 {

    final FavorModel model;

    final String uid;

    SaveModelForUidFunc(FavorModel model, String uid) {
        this.model = model;
        this.uid = uid;
    }

    @Override
    public Object call() {
        return createSaveForUidObservable();
    }

    public Observable<Boolean> createSaveForUidObservable() {
        // The database work happens here, at call time; the constructor only captures the model
        // and uid.
        boolean result = FavorDao.cancelFavorForLocalForUid(model, uid);
        return Observable.just(result);
    }

}
