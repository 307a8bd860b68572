/*
 * Wraps the controller's optional scroll listener and adds load-more. onScroll marks when the last
 * item is visible; when scrolling then settles to idle, the next page is requested if items remain
 * and a footer exists, is idle and is attached. atBottom is reset when that idle state is handled,
 * so one stop at the bottom starts at most one load.
 */
package com.baidu.bainuosdk.local.app;

import android.widget.AbsListView;

class ScrollListener implements AbsListView.OnScrollListener {

    final PagedController controller;
    boolean atBottom;

    ScrollListener(PagedController controller) {
        super();
        this.controller = controller;
        this.atBottom = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
        if (controller.scrollListener != null) {
            controller.scrollListener.onScrollStateChanged(view, state);
        }

        if (this.atBottom && state == SCROLL_STATE_IDLE) {
            this.atBottom = false;
            if (controller.remainingCount > 0 && controller.footer != null
                    && controller.footer.isIdle()) {
                // With no footer attached (it is removed once the remaining count reaches 0) there
                // is nothing to load.
                if (controller.mListView.getFooterViewsCount() == 0) {
                    return;
                }
                // The footer goes to loading (0) before the request, so isIdle blocks a second
                // trigger until onFinish sets it back to 1.
                controller.footer.setState(0);
                controller.loadNextPage();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        if (controller.scrollListener != null) {
            controller.scrollListener.onScroll(view, firstVisibleItem,
                    visibleItemCount, totalItemCount);
        }

        // For example, first item 10, 5 visible and 15 in total means the bottom is reached;
        // totalItemCount > 0 rules out an empty list, where 0 + 0 == 0.
        if ((firstVisibleItem + visibleItemCount == totalItemCount)
                && totalItemCount > 0) {
            atBottom = true;
        }
    }

}
