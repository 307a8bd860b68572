/*
 * Parses a network reply with isFromNetwork set to true, so a successful parse is saved to the
 * disk cache under the callback's key.
 */
package com.baidu.searchbox.feed.tts.content;

class NetworkLoadTask implements Runnable {

    final TtsContentLoader.ContentFetchCallback callback;
    final String content;

    NetworkLoadTask(TtsContentLoader.ContentFetchCallback contentFetchCallback, String content) {
        this.callback = contentFetchCallback;
        this.content = content;
    }

    @Override
    public void run() {
        this.callback.loader.parseTtsResponse(this.content, true, this.callback.cacheKey);
    }
}
