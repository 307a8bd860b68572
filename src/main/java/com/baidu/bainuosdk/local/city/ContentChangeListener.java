/*
 * Observer for model events and for updateLocatedCity's status messages: each event first ends the
 * pull-to-refresh animation, then goes to the fragment's handleEvent.
 */
package com.baidu.bainuosdk.local.city;

import com.baidu.bainuosdk.local.app.Observable2;

class ContentChangeListener implements Observable2.Observer2 {
    final CitySelectFragment fragment;

    ContentChangeListener(CitySelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEvent(Observable2.Event2 event) {
        fragment.pullToRefreshList.onRefreshComplete();
        fragment.handleEvent(event);
    }
}
