/*
 * Runs when the content request fails. It installs a status-0 TtsContent under the loader's
 * monitor, so reads report STATUS_ERROR instead of STATUS_NOT_READY.
 */
package com.baidu.searchbox.feed.tts.content;

class EmptyContentTask implements Runnable {

    final TtsContentLoader.ContentFetchCallback callback;

    EmptyContentTask(TtsContentLoader.ContentFetchCallback contentFetchCallback) {
        this.callback = contentFetchCallback;
    }

    @Override
    public void run() {
        synchronized (this.callback.loader) {
            this.callback.loader.content =
                    new TtsContentLoader.TtsContent();
            this.callback.loader.content.status = 0;
        }
    }
}
