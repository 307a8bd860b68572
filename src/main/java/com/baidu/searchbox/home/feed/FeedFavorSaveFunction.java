/*
 * Performs the favourite write as the map step of FeedContextImpl.bindBar's Rx chain, on an io
 * thread, and ignores the incoming string. If a favourite with the same key is already stored, its
 * category is copied into the model before the toggle call. The result is FavorDao's favoured
 * state for that key after the toggle, which FeedBarSaveCallback passes to the bar.
 */
package com.baidu.searchbox.home.feed;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.sync.business.favor.FavorUIOperator;
import com.baidu.searchbox.sync.business.favor.db.FavorDao;
import com.baidu.searchbox.sync.business.favor.model.FavorModel;
import com.baidu.searchbox.sync.util.AccountUidProvider;

import rx.functions.Func1;

class FeedFavorSaveFunction implements Func1 {
        final FeedContextImpl feedContext;
        final FavorModel favor;

        FeedFavorSaveFunction(FeedContextImpl context, FavorModel model) {
            this.feedContext = context;
            this.favor = model;
        }

        @Override
        public Object call(Object key) {
            return saveFavor((String)key);
        }

        public Boolean saveFavor(String input) {
            FavorModel old = FavorDao.queryFavor(favor.key);
            if(old != null) {
                // This changes the model object that bindBar created and handed to this function.
                favor.category = old.category;
            }
            FavorUIOperator.toggleFavor(FeedRuntime.getAppContext(), favor, AccountUidProvider.getUid(SearchBoxApp.getAppContext()));
            return FavorDao.isFavored(favor.key);
        }
    }
