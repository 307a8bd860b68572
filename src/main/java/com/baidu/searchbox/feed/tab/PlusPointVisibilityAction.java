/*
 * The last Rx step of TabBarView.refreshPlusPoint: on the main thread, true shows the owner's plus
 * point and false sets it to GONE.
 */
package com.baidu.searchbox.feed.tab;

import android.view.View;

import rx.functions.Action1;

class PlusPointVisibilityAction implements Action1 {
    final TabBarView owner;

    PlusPointVisibilityAction(TabBarView tabBarView) {
        owner = tabBarView;
    }

    @Override
    public void call(Object obj) {
        setPlusPointVisible((Boolean) obj);
    }

    public void setPlusPointVisible(Boolean str) {
        owner.plusPoint.setVisibility(str ? View.VISIBLE : View.GONE);
    }
}
