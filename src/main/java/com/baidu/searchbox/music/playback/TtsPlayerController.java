/*
 * Connects the shared feed text-to-speech dispatcher to attached PlayerViews through one lazily
 * created controller. Creating it loads the saved voice and read types, sends them to the
 * dispatcher as a TtsConfig, and registers the controller as the dispatcher's play listener.
 * Dispatcher callbacks update the cached current item and play state, and setPlayState passes each
 * state on to the superclass broadcaster. play() toggles playback according to the cached state.
 * On a mobile network with no earlier confirmation, it shows a warning dialog instead, and that
 * dialog's continue button calls onMobileDataConfirmed. The radio-group listeners change the voice
 * and read types for the dispatcher, but the values are stored only when saveSettings is called.
 */
package com.baidu.searchbox.music.playback;

import android.content.Context;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Toast;

import com.baidu.android.ext.widget.dialog.BoxActivityDialog;
import com.baidu.searchbox.R;
import com.baidu.searchbox.common.runtime.AppContextHolder;
import com.baidu.searchbox.common.util.NetworkUtils;
import com.baidu.searchbox.feed.FeedPrefs;
import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.model.FeedItemData;
import com.baidu.searchbox.feed.tts.content.TtsConfig;
import com.baidu.searchbox.feed.tts.ui.FeedTtsDispatcher;
import com.baidu.searchbox.home.feed.widget.HomeFeedView;
import com.baidu.searchbox.music.MusicPlayState;
import com.baidu.searchbox.music.PlayerView;
import com.baidu.searchbox.music.stats.MusicStatHelper;
import com.baidu.ubc.Flow;
import com.baidu.ubc.UbcStatistics;

public class TtsPlayerController extends PlayerStateBroadcaster implements FeedTtsDispatcher.PlayStateListener {
    /**
     * Created on first getInstance and set back to null by release2, so the next getInstance
     * builds a fresh controller.
     */
    private static TtsPlayerController instance = null;
    private FeedItem currentItem;
    private Context mContext;
    private Flow mFlow;
    /**
     * Last state passed to setPlayState; play() chooses between pause, resume, replay and start
     * from this value.
     */
    private MusicPlayState playState = MusicPlayState.STOP;
    /**
     * 0 reads the whole item and 1 reads the brief, as mapped by ReadTypeListener; loadSettings
     * may replace this default.
     */
    private int readType = 0;
    private OnCheckedChangeListener readTypeListener;
    /**
     * 0 is female, 1 male and 2 mixed, as mapped by VoiceTypeListener; loadSettings may replace
     * this default.
     */
    private int voiceType = 1;
    private OnCheckedChangeListener voiceTypeListener;

    private class VoiceTypeListener implements OnCheckedChangeListener {
        private VoiceTypeListener() {
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Any unrecognised radio id falls back to 2, the same value as the mixed voice.
            switch (checkedId) {
                case R.id.tts_female_voice:
                    TtsPlayerController.this.voiceType = 0;
                    break;
                case R.id.tts_male_voice:
                    TtsPlayerController.this.voiceType = 1;
                    break;
                case R.id.tts_mix_voice:
                    TtsPlayerController.this.voiceType = 2;
                    break;
                default:
                    TtsPlayerController.this.voiceType = 2;
                    break;
            }
            // The config is built from both fields, so changing the voice keeps the current read
            // type.
            TtsConfig ttsCfg = new TtsConfig(TtsPlayerController.this.voiceType, TtsPlayerController.this.readType);
            FeedTtsDispatcher.getInstance().setTtsConfig(ttsCfg);
        }
    }

    private class ReadTypeListener implements OnCheckedChangeListener {
        private ReadTypeListener() {
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Any unrecognised radio id falls back to 0, the same value as the whole-item reading.
            switch (checkedId) {
                case R.id.tts_brief:
                    TtsPlayerController.this.readType = 1;
                    break;
                case R.id.tts_whole:
                    TtsPlayerController.this.readType = 0;
                    break;
                default:
                    TtsPlayerController.this.readType = 0;
                    break;
            }
            TtsConfig ttsCfg = new TtsConfig(TtsPlayerController.this.voiceType, TtsPlayerController.this.readType);
            FeedTtsDispatcher.getInstance().setTtsConfig(ttsCfg);
        }
    }

    /**
     * Double-checked locking creates the instance only once, even when several threads call this
     * at the same time.
     */
    public static TtsPlayerController getInstance() {
        if (instance == null) {
            synchronized (TtsPlayerController.class) {
                if (instance == null) {
                    instance = new TtsPlayerController();
                }
            }
        }
        return instance;
    }

    private TtsPlayerController() {
        init();
    }

    /**
     * Calling this again re-reads settings, re-prepares the dispatcher and replaces both listener
     * objects, so groups holding the old listeners keep them.
     */
    public void init() {
        this.mContext = AppContextHolder.getAppContext();
        initPlayer();
        this.voiceTypeListener = new VoiceTypeListener();
        this.readTypeListener = new ReadTypeListener();
    }

    private void initPlayer() {
        // Settings load first so that the TtsConfig sent two lines below carries the saved values
        // rather than the field defaults.
        loadSettings();
        FeedTtsDispatcher.getInstance().prepare();
        FeedTtsDispatcher.getInstance().setTtsConfig(new TtsConfig(this.voiceType, this.readType));
        // From here on the dispatcher calls onPlayFeedsChanged and onPlayEvent on this controller.
        FeedTtsDispatcher.getInstance().setPlayListener(this);
    }

    /**
     * Reads the current feed from the dispatcher and redraws the track info; with no current feed,
     * it shows the default UI instead.
     */
    private void refreshCurrentItem() {
        boolean hasNext = true;
        this.currentItem = FeedTtsDispatcher.getInstance().getCurrentFeed();
        if (this.currentItem != null) {
            // The title is read through a FeedItemData cast, while the source is read from the
            // base item data.
            String title = ((FeedItemData) this.currentItem.itemData).title;
            String source = this.currentItem.itemData.source;
            boolean hasPrevious = FeedTtsDispatcher.getInstance().getPreFeed() != null;
            if (FeedTtsDispatcher.getInstance().getNextFeed() == null) {
                hasNext = false;
            }
            showTrackInfo(title, source, hasPrevious, hasNext);
        } else {
            setDefaultUI(true);
        }
        // Re-sends the cached state without changing it, so listeners attached since the last
        // change receive it.
        setPlayState(this.playState);
    }

    @Override
    protected void setPlayState(MusicPlayState playState) {
        // The local copy is updated before broadcasting, so play() sees the same state the
        // listeners were given.
        this.playState = playState;
        super.setPlayState(playState);
    }

    private void showTrackInfo(String title, String album, boolean preVisible, boolean nextVisible) {
        setTitle(title);
        setAlbum(album);
        // The previous and next buttons are enabled only when the dispatcher reports a
        // neighbouring feed.
        setButtonsEnabled(preVisible, nextVisible);
    }

    @Override
    public void onPlayFeedsChanged(FeedItem current, FeedItem next, FeedItem previous) {
        // A null current feed means nothing is left to read; currentItem keeps its old value and
        // the state becomes END.
        if (current == null) {
            Toast.makeText(this.mContext, this.mContext.getResources().getString(R.string.feed_tts_all_readed), 0).show();
            setPlayState(MusicPlayState.END);
            return;
        }
        this.currentItem = current;
        String title = ((FeedItemData) current.itemData).title;
        String source = current.itemData.source;
        showTrackInfo(title, source, previous != null, next != null);
        setPlayState(MusicPlayState.PLAY);
        setDefaultUI(false);
    }

    @Override
    public void onPlayEvent(int state, int process) {
        switch (state) {
            case 0:
                MusicStatHelper.logAudioPlayerFlow(null, "", this.mFlow);
                setPlayState(MusicPlayState.STOP);
                return;
            case 1:
                // Each start replaces mFlow, so later log calls refer to the most recent playback
                // session.
                this.mFlow = UbcStatistics.beginFlow("443");
                setPlayState(MusicPlayState.PLAY);
                return;
            case 2:
                MusicStatHelper.logAudioPlayerFlow(null, "", this.mFlow);
                setPlayState(MusicPlayState.PAUSE);
                return;
            case 3:
                MusicStatHelper.logAudioPlayerFlow(null, "", this.mFlow);
                if (process == 1) {
                    setPlayState(MusicPlayState.INTERRUPT);
                    return;
                } else {
                    setPlayState(MusicPlayState.STOP);
                    return;
                }
            case 4:
                MusicStatHelper.logAudioPlayerFlow(null, "", this.mFlow);
                return;
            case 5:
                MusicStatHelper.logAudioPlayerFlow(null, "", this.mFlow);
                setPlayState(MusicPlayState.INTERRUPT);
                return;
            case 7:
                MusicStatHelper.logAudioPlayerFlow(null, "", this.mFlow);
                Toast.makeText(this.mContext, this.mContext.getResources().getString(R.string.feed_tts_read_error), 0).show();
                setPlayState(MusicPlayState.STOP);
                return;
            case 8:
                Toast.makeText(this.mContext, this.mContext.getResources().getString(R.string.feed_tts_cannot_read), 0).show();
                return;
            case 9:
                MusicStatHelper.logAudioPlayerFlow(null, "", this.mFlow);
                setPlayState(MusicPlayState.END);
                return;
            default:
                return;
        }
    }

    @Override
    public void play() {
        switch (this.playState) {
            case PLAY:
                FeedTtsDispatcher.getInstance().pause();
                return;
            case PAUSE:
                if (HomeFeedView.getConfirmUseMobileData() || !NetworkUtils.isMobileNetworkConnected(this.mContext)) {
                    FeedTtsDispatcher.getInstance().resume();
                    return;
                } else {
                    showDialog();
                    return;
                }
            case INTERRUPT:
                if (HomeFeedView.getConfirmUseMobileData() || !NetworkUtils.isMobileNetworkConnected(this.mContext)) {
                    playCurrentItem();
                    return;
                } else {
                    showDialog();
                    return;
                }
            default:
                // Starting in order is not blocked on mobile data; LOADING is shown first only
                // when data use is confirmed or Wi-Fi is connected.
                if (HomeFeedView.getConfirmUseMobileData() || NetworkUtils.isWifiNetworkConnected(this.mContext)) {
                    setPlayState(MusicPlayState.LOADING);
                }
                FeedTtsDispatcher.getInstance().playInOrder();
                return;
        }
    }

    /**
     * With no cached item, for example before any feed-change callback, playback falls back to
     * starting in order.
     */
    private void playCurrentItem() {
        if (this.currentItem == null) {
            FeedTtsDispatcher.getInstance().playInOrder();
        } else {
            FeedTtsDispatcher.getInstance().playFeed(this.currentItem);
        }
    }

    /**
     * Stores the confirmation so later play() calls skip the dialog, then continues in the only
     * two states from which showDialog is reached.
     */
    final void onMobileDataConfirmed() {
        HomeFeedView.setHasConfirmUseMobileData(true);
        if (this.playState == MusicPlayState.PAUSE) {
            FeedTtsDispatcher.getInstance().resume();
        } else if (this.playState == MusicPlayState.INTERRUPT) {
            playCurrentItem();
        }
    }

    /**
     * The positive button leads to onMobileDataConfirmed through ContinueDialogListener; the
     * negative button only reports the click.
     */
    private void showDialog() {
        MusicStatHelper.reportToolEvent("tips_box_show", "", "", "");
        new BoxActivityDialog.Builder().setTitle(R.string.music_dialog_2g3g_title)
                .setMessage(R.string.music_dialog_2g3g_message)
                .setPositiveButton(R.string.music_confirm, new ContinueDialogListener(this))
                .setNegativeButton(R.string.dialog_negative_title_cancel, new StopDialogListener(this)).show();
    }

    @Override
    public void next() {
        // The new track info and state arrive later through onPlayFeedsChanged and onPlayEvent,
        // not from this call.
        FeedTtsDispatcher.getInstance().playNextOne();
    }

    @Override
    public void previous() {
        FeedTtsDispatcher.getInstance().playPreOne();
    }

    /**
     * Registration is delegated to the superclass list that setPlayState broadcasts to.
     */
    public void addCallback(PlayerView callback) {
        attachListener(callback);
    }

    @Override
    public void removeListener(PlayerView callback) {
        detachListener(callback);
    }

    @Override
    public void refresh() {
        refreshCurrentItem();
    }

    /**
     * Returns the instance created in init, meant to be set on the voice radio group.
     */
    public OnCheckedChangeListener getVoiceTypeListener() {
        return this.voiceTypeListener;
    }

    public OnCheckedChangeListener getReadTypeListener() {
        return this.readTypeListener;
    }

    public int getVoiceType() {
        return this.voiceType;
    }

    public int getReadType() {
        return this.readType;
    }

    /**
     * Writes both values under the keys loadSettings reads; changes made through the radio
     * listeners are lost on restart unless this runs.
     */
    public void saveSettings() {
        FeedPrefs.putInt("spVoiceType", this.voiceType);
        FeedPrefs.putInt("spReadType", this.readType);
    }

    private void loadSettings() {
        // The current field values act as defaults, so with nothing stored the voice stays 1 and
        // the read type stays 0.
        this.voiceType = FeedPrefs.getInt("spVoiceType", this.voiceType);
        this.readType = FeedPrefs.getInt("spReadType", this.readType);
    }

    /**
     * Drops the singleton and all broadcast listeners, stops the dispatcher, and passes the flag
     * straight to releaseResources. The next getInstance then prepares the dispatcher again.
     */
    public void release2(boolean release) {
        instance = null;
        this.listeners.clear();
        FeedTtsDispatcher.getInstance().stop();
        if (release) {
            FeedTtsDispatcher.getInstance().releaseResources(true);
        } else {
            FeedTtsDispatcher.getInstance().releaseResources(false);
        }
    }
}
