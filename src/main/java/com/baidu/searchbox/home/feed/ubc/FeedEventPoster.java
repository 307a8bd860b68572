/*
 * Stateless back-press listener whose default back handling releases a new EmptyHolder through
 * RxBus.
 */
package com.baidu.searchbox.home.feed.ubc;

import com.baidu.android.app.bus.RxBus;
import com.baidu.searchbox.feed.holder.EmptyHolder;
import com.baidu.searchbox.reactnative.SearchBoxRNDelegate;

public class FeedEventPoster implements SearchBoxRNDelegate.BackPressListener {
    @Override
    public void handleDefaultBack() {
        RxBus.release(new EmptyHolder());
    }
}
