/*
 * Parses content read from the disk cache as a TaskScheduler task. It passes false for
 * isFromNetwork, so the loader does not write the reply back to the cache.
 */
package com.baidu.searchbox.feed.tts.content;

class CacheLoadTask implements Runnable {

    final TtsContentLoader contentLoader;
    final String content;
    final String cacheKey;

    CacheLoadTask(TtsContentLoader contentLoader, String content, String cacheKey) {
        this.contentLoader = contentLoader;
        this.content = content;
        this.cacheKey = cacheKey;
    }

    @Override
    public void run() {
        this.contentLoader.parseTtsResponse(this.content, false, this.cacheKey);
    }
}
