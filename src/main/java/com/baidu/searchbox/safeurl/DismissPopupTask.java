/*
 * Closes the manager's popup when run; the manager posts it with a delay so the popup closes by
 * itself.
 */
package com.baidu.searchbox.safeurl;

class DismissPopupTask implements Runnable {
    final SafeUrlManager host;

    DismissPopupTask(SafeUrlManager self) {
        host = self;
    }

    @Override
    public void run() {
        host.dismissPopup();
    }
}
