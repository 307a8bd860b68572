/*
 * Receives close clicks from a tab bar and passes them to the host's close listener, doing nothing
 * while none is set.
 */
package com.baidu.searchbox.discovery.novel.pager;

class HostCloseForwarder implements NovelPagerTabBar.CloseListener {
    final NovelPagerTabHost host;

    HostCloseForwarder(NovelPagerTabHost historyTabHost) {
        host = historyTabHost;
    }

    @Override
    public void onCloseClicked() {
        if (host.closeListener != null) {
            host.closeListener.onCloseClicked();
        }
    }
}
