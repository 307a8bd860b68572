/*
 * Rx callback that receives the favor result as a Boolean and, when true, switches the bar's icon
 * and text to the favored state and sets its favored flag; false leaves the bar unchanged.
 */
package com.baidu.searchbox.feed.template;

import android.support.v4.content.ContextCompat;

import com.baidu.searchbox.feed.FeedResources;

import rx.functions.Action1;

/**
 * 喜欢操作更新喜欢UI回调
 */
class FavorActionCallback implements Action1 {

    /**
     * Must be assigned before call runs with true, or the icon access throws.
     */
    FeedBarView barView;

    @Override
    public void call(Object o) {
        // A non-Boolean argument throws ClassCastException; null throws when unboxed below.
        onFavorStateChanged((Boolean) o);
    }

    public void onFavorStateChanged(Boolean fav) {
        if (fav) {
            barView.favorIcon.setImageDrawable(ContextCompat.getDrawable(barView.getContext(),
                    FeedResources.DrawableIds.feed_favor_yes_icon));
            barView.favorText.setText(barView.getContext().getString(FeedResources.StringRes.feed_favor_yes));
            barView.favored = true;
        }
    }
}
