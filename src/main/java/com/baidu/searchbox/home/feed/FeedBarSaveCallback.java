/*
 * Receives the Boolean result of the favourite pipeline that FeedContextImpl.bindBar builds, on
 * the main thread where that chain is observed, and passes it to the bar's FavorListener.
 */
package com.baidu.searchbox.home.feed;

import com.baidu.searchbox.feed.template.FeedBarView;

import rx.functions.Action1;

class FeedBarSaveCallback implements Action1 {
        final FeedContextImpl feedContext;
        final FeedBarView.FavorListener barView;

        FeedBarSaveCallback(FeedContextImpl context, FeedBarView.FavorListener listener) {
            this.feedContext = context;
            this.barView = listener;
        }

        @Override
        public void call(Object flag) {
            // The map step before this subscriber returns the Boolean from
            // FeedFavorSaveFunction.saveFavor, so this cast holds.
            applySaveResult((Boolean)flag);
        }

        public void applySaveResult(Boolean isSaved) {
            barView.onFavorChanged(isSaved);
        }
    }
