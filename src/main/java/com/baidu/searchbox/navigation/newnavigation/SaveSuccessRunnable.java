/*
 * Runs on the main thread after a remote save succeeds. It removes the loading text, then
 * publishes the page position and closes the editor.
 */
package com.baidu.searchbox.navigation.newnavigation;

class SaveSuccessRunnable implements Runnable {
    final SaveCallback callback;

    SaveSuccessRunnable(SaveCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.hideLoadingTextView();
        callback.activity.finishWithResult();
    }
}
