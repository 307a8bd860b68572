/*
 * Runs on the main thread after a remote save fails. It removes the loading text, shows the toast
 * for the error code and closes without posting a page position.
 */
package com.baidu.searchbox.navigation.newnavigation;

class SaveFailRunnable implements Runnable {
    final SaveCallback callback;
    final int errorCode;

    SaveFailRunnable(SaveCallback callback, int errorCode) {
        this.callback = callback;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        callback.activity.hideLoadingTextView();
        callback.activity.showSyncError(errorCode);
        callback.activity.finish();
    }
}
