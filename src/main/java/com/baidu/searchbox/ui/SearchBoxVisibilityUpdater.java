/*
 * Runnable that shows the layout's safe-URL icon (VISIBLE) for any parsed state except 4, which
 * hides it (GONE).
 */
package com.baidu.searchbox.ui;

class SearchBoxVisibilityUpdater implements Runnable {
    final int state;
    final SearchBoxInvokeCallback callback;

    SearchBoxVisibilityUpdater(SearchBoxInvokeCallback searchBoxInvokeCallback, int state) {
        this.callback = searchBoxInvokeCallback;
        this.state = state;
    }

    public void run() {
        this.callback.layout.safeUrlIcon.setVisibility(this.state != 4 ? 0 : 8);
    }
}
