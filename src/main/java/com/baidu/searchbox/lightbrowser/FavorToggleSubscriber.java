/*
 * Observable source that saves a favor and reflects the result back into the activity. The same
 * success flag drives three things: the star update, the linkage step when the page has an nid,
 * and statistic event 209. The provided subscriber is never signalled. Callers get the outcome
 * only through the activity's state and the logged event.
 */
package com.baidu.searchbox.lightbrowser;

import android.util.Log;

import com.baidu.searchbox.feed.util.SessionManager;
import com.baidu.searchbox.sync.business.favor.FavorUIOperator;
import com.baidu.searchbox.sync.business.favor.model.FavorModel;
import com.baidu.ubc.UbcStatistics;

import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

class FavorToggleSubscriber implements Observable.OnSubscribe<Object> {

    final BottomToolBarActivity activity;

    final FavorModel favor;

    FavorToggleSubscriber(BottomToolBarActivity activity, FavorModel model) {
        this.activity = activity;
        this.favor = model;
    }

    /**
     * Saves the favor, updates the star state and reports the statistic event.
     *
     * @param defaultSub the subscriber.
     */
    @Override
    public void call(Subscriber<? super Object> defaultSub) {
        // isSuccess is the single outcome used below. Example: a failed save sends false to the
        // star update and to processLinkage, and reports type "0".
        boolean isSuccess = FavorUIOperator.saveFavor(this.favor);
        this.activity.updateStarOnUIThread(isSuccess);
        if (this.activity.mHasNid) {
            this.activity.processLinkage(this.favor, isSuccess);
        }
        HashMap<String, String> value = new HashMap<>();
        value.put("slog", this.activity.getSlog());
        value.put("type", isSuccess ? "1" : "0");
        value.put("from", this.activity.getToolBarMenuStatisticSource());
        // The session timestamp and token are read at call time, so the event belongs to whichever
        // session is current when the save finishes.
        value.put("session_id", SessionManager.getInstance().getSessionTimestamp());
        value.put("click_id", SessionManager.getInstance().getSessionToken());
        UbcStatistics.onEvent("209", value);
        if (BottomToolBarActivity.DEBUG) {
            Log.e("ToolbarMenuStatistic", "key: 209, value:" + value.values());
        }
    }
}
