package com.baidu.searchbox.push;

import android.widget.AbsListView;

import com.baidu.searchbox.ui.ActionBarBaseState;
import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * Scroll listener of the message centre lists: image loading pauses while a list flings and
 * resumes when it stops, so the rows' icons do not slow down the scroll.
 */
public class MessageListScrollListener implements AbsListView.OnScrollListener {

    public MessageListScrollListener(ActionBarBaseState state) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_FLING) {
            Fresco.getImagePipeline().pause();
        } else {
            Fresco.getImagePipeline().resume();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
    }
}
