/*
 * UI-side step that applies a finished message list when an adapter exists. It may first complete
 * the pull-down refresh and update the empty view, then replaces the adapter's data.
 */
package com.baidu.searchbox.push;

import java.util.List;

class UpdateMessageListUiRunnable implements Runnable {
    final MyMessageMainState mainState;
    final boolean pullDownRefresh;
    final boolean updateEmptyView;
    final List messageItems;

    UpdateMessageListUiRunnable(
            MyMessageMainState mainState,
            boolean pullDownRefresh,
            boolean updateEmptyView,
            List messageItems) {
        this.mainState = mainState;
        this.pullDownRefresh = pullDownRefresh;
        this.updateEmptyView = updateEmptyView;
        this.messageItems = messageItems;
    }

    @Override
    public void run() {
        // With no adapter, the whole update is dropped, including pull-down completion.
        if (mainState.mMessageAdapter != null) {
            if (pullDownRefresh) {
                mainState.onPullDownRefreshComplete();
            }
            if (updateEmptyView) {
                mainState.setEmptyView();
            }
            mainState.mMessageAdapter.updateData(messageItems);
        }
    }
}
