/*
 * Drives feed read-aloud end to end. A helper reports a connected Wi-Fi network and builds the
 * playback service. It registers the service's binder so that binding reaches that same instance.
 * It then adds one news item to the shared feed data and asks the dispatcher singleton to prepare
 * and play it. Each test then reads the service's status or the shadow audio manager's last focus
 * request. The dispatcher, the controller and the feed data outlive a single test, so tearDown
 * releases both singletons and removes the item the test added.
 */
package com.baidu.searchbox.feed.tts.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.searchbox.feed.data.TabDataManagerFactory;
import com.baidu.searchbox.feed.tts.content.TtsConfig;
import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.model.FeedItemDataNews;
import com.baidu.searchbox.feed.tts.FeedTtsController;
import com.baidu.searchbox.feed.tts.player.FeedTTSService;
import com.baidu.searchbox.feed.tts.player.TtsPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reading the feed aloud, as the music player's TTS controller starts it: the dispatcher finds
 * the readable item in the main channel, tells the player which item is current, and hands the
 * item's title to the bound FeedTTSService, which takes the audio focus to speak it. The speech
 * engine itself is a plugin that is not installed here.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedReadAloudTest {
    /**
     * The item the running test added to the shared feed data; startReading sets it and tearDown
     * removes it.
     */
    private FeedItem item;

    @After
    public void tearDown() {
        FeedTtsDispatcher.release();
        FeedTtsController.release();
        // This uses the same getManager(null) call that startReading used to add the item.
        TabDataManagerFactory.getManager(null).removeFeed(item);
    }

    @Test
    public void playingAnItemSpeaksItsTitleThroughTheService() throws Exception {
        final List<FeedItem> shown = new ArrayList<>();
        // Records every item reported as current; the event callback is left empty because only
        // the current item matters here.
        FeedTTSService service = startReading(new FeedTtsDispatcher.PlayStateListener() {
            @Override
            public void onPlayFeedsChanged(FeedItem current, FeedItem next, FeedItem previous) {
                shown.add(current);
            }

            @Override
            public void onPlayEvent(int event, int status) {
            }
        });

        AudioManager audio = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
        // A recorded focus request shows that the service got as far as speaking.
        assertNotNull(shadowOf(audio).getLastAudioFocusRequest());
        // The first current item reported carries the title parsed from the JSON built in
        // startReading.
        assertEquals("Rain expected tomorrow", ((FeedItemDataNews) shown.get(0).itemData).title);
        assertEquals(item, FeedTtsDispatcher.getInstance().getCurrentFeed());
    }

    @Test
    public void aShortFocusLossPausesTheSpeechAndRegainingResumesIt() throws Exception {
        FeedTTSService service = startReading(null);
        // Calling the listener from the last focus request delivers focus changes the way the
        // audio system would.
        AudioManager.OnAudioFocusChangeListener focus =
                shadowOf((AudioManager) service.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener;

        // An incoming call takes the audio focus for a while.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        // A transient loss pauses rather than stops, so the gain that follows can resume the same
        // speech.
        assertEquals(TtsPlayer.STATUS_PAUSE, service.getStatus());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(TtsPlayer.STATUS_SPEAKING, service.getStatus());
    }

    @Test
    public void changingTheVoiceWhilePausedKeepsTheReadingPaused() throws Exception {
        FeedTTSService service = startReading(null);
        FeedTtsDispatcher dispatcher = FeedTtsDispatcher.getInstance();

        dispatcher.pause();
        // The new voice setting arrives while paused; idling the main looper runs whatever the
        // dispatcher posted for it before the status is read.
        dispatcher.setTtsConfig(new TtsConfig(0, 0));
        ShadowLooper.idleMainLooper();
        assertEquals(TtsPlayer.STATUS_PAUSE, service.getStatus());
        // The service and the dispatcher must both still report the reading as paused.
        assertFalse(dispatcher.isPlaying());
    }

    /**
     * Binds the service, adds one readable item and plays it, telling the listener if one is given,
     * until the service asks for the audio focus.
     */
    private FeedTTSService startReading(FeedTtsDispatcher.PlayStateListener listener) throws Exception {
        // Reports an active, connected Wi-Fi network so code that checks connectivity sees the
        // device online.
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The service is created through its lifecycle, and its binder is registered under its
        // component name, so a bindService call for FeedTTSService connects to this instance.
        FeedTTSService service = Robolectric.buildService(FeedTTSService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FeedTTSService.class),
                service.onBind(null));

        // A news item with an id, a channel and a like switch; its data holds only the title
        // parsed from JSON.
        item = new FeedItem();
        item.id = "r1";
        item.channel = "titleonly";
        item.likeSwitch = "1";
        item.itemData = new FeedItemDataNews(new JSONObject("{\"title\":\"Rain expected tomorrow\"}"));
        // Putting the item in the shared feed data lets the dispatcher find it when playFeed is
        // called.
        TabDataManagerFactory.getManager(null).addFeeds(new ArrayList<>(Collections.singletonList(item)), true);

        FeedTtsDispatcher dispatcher = FeedTtsDispatcher.getInstance();
        // The listener is set after prepare and before playFeed, so it hears the first change of
        // current item.
        dispatcher.prepare();
        if (listener != null) {
            dispatcher.setPlayListener(listener);
        }
        dispatcher.playFeed(item);
        AudioManager audio = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
        // Idles the main looper for up to ten seconds until the service asks for audio focus; if
        // that never happens, the speaking-status check below fails.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && shadowOf(audio).getLastAudioFocusRequest() == null) {
            ShadowLooper.idleMainLooper();
        }
        assertEquals(TtsPlayer.STATUS_SPEAKING, service.getStatus());
        return service;
    }
}
