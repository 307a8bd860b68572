/*
 * Watches chat list scrolling. Reaching the top only logs. Reaching the bottom, when the last
 * visible item is the last item, posts message 2016 with a three-second delay so that ChatHandler
 * then turns adapter buffering off.
 */
package com.baidu.searchbox.liveshow.view;

import android.util.Log;
import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener {
    final ChatContainerView chatView;

    ListScrollListener(ChatContainerView chatView) {
        this.chatView = chatView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem == 0) {
            Log.d("ListView", "<----滚动到顶部----->");
        } else if(firstVisibleItem + visibleItemCount == totalItemCount) {
            Log.d("ListView", "#####滚动到底部######");
            // onScroll fires repeatedly, and each bottom callback posts another message without
            // removing earlier ones; ChatHandler treats each one the same way.
            chatView.handler.sendEmptyMessageDelayed(2016, 3000L);
        }
    }

}
