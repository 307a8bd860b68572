/*
 * Func0 that passes the stored model to FavorDao.deleteFavorDir when it is called and emits the
 * boolean result as a one-item Observable; the constructor only captures the model.
 */
package com.baidu.searchbox.sync.business.favor.db;

import com.baidu.searchbox.sync.business.favor.model.FavorModel;

import rx.Observable;
import rx.functions.Func0;

final class SaveModelFunc implements Func0 {

    final FavorModel model;

    SaveModelFunc(FavorModel model) {
        this.model = model;
    }

    @Override
    public Object call() {
        return createSaveObservable();
    }

    public Observable<Boolean> createSaveObservable() {
        boolean result = FavorDao.deleteFavorDir(model);
        return Observable.just(result);
    }

}
