/*
 * Refreshes the pull-to-refresh header's last-updated label from the page loader while the user
 * pulls. released is set on RELEASE_TO_REFRESH and cleared on RESET, so during one gesture the
 * label is fetched only before the pull first passes the release point, not when the user drags
 * back under it. Only the pull-to-refresh constructor registers this, so mPullToRefreshListView is
 * set whenever it runs.
 */
package com.baidu.bainuosdk.local.app;

import android.widget.ListView;

import com.baidu.pulltorefresh.local.library.PullToRefreshBase;

class PullEventListener implements PullToRefreshBase.OnPullEventListener<ListView> {

    final PagedController controller;
    private boolean released;

    PullEventListener(PagedController controller) {
        super();
        this.controller = controller;
        this.released = false;
    }
    
    @Override
    public void onPullEvent(
            PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state,
            PullToRefreshBase.Mode direction) {
        if (state.ordinal() == PullToRefreshBase.State.PULL_TO_REFRESH.ordinal() && !this.released) {
            if (this.controller.pageLoader != null) {
                this.controller.mPullToRefreshListView
                        .setLastUpdatedLabel(this.controller.pageLoader.getLastUpdatedLabel());
            }
        }
        if (state.ordinal() == PullToRefreshBase.State.RELEASE_TO_REFRESH.ordinal()) {
            this.released = true;
        }
        if (state.ordinal() == PullToRefreshBase.State.RESET.ordinal()) {
            this.released = false;
        }
    }

}
