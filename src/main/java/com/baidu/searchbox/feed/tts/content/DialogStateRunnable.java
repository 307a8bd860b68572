/*
 * Wraps a dialog state in a Runnable so ModelDownloader.showDialogState can post it to the UI
 * thread, where run() applies it through updateDialogForState.
 */
package com.baidu.searchbox.feed.tts.content;

class DialogStateRunnable implements Runnable {
    final TtsDataHelper.ModelDownloader downloader;
    final int state;

    DialogStateRunnable(TtsDataHelper.ModelDownloader downloader, int state) {
        this.downloader = downloader;
        this.state = state;
    }

    @Override
    public void run() {
        downloader.updateDialogForState(state);
    }
}
