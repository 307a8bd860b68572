/*
 * Plain holder for one utterance's id, text and voice type, which FeedTTSService.speak passes to
 * the player.
 */
package com.baidu.searchbox.feed.tts.sentence;

import com.baidu.searchbox.SearchBoxApp;

public final class TtsData {

    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    public String utteranceId;
    public String text;

    public int voiceType;
}
