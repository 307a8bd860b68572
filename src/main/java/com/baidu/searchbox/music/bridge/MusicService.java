/*
 * setPlayerListener must come first: it starts the call-interrupt handler once and asks the plugin
 * to init, and the plugin's replies go to listener objects built around this instance. Callers
 * then push commands through the plain methods, while onStartPlaying and onStopPlaying run a
 * main-thread loop that asks the plugin for the position every second. release undoes
 * setPlayerListener: it stops the loop, unregisters the interrupt handler, drops the listener and
 * frees the plugin's player.
 */
package com.baidu.searchbox.music.bridge;

import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.baidu.searchbox.common.runtime.AppContextHolder;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.music.MusicPlayState;
import com.baidu.searchbox.music.model.SongInfo;
import com.baidu.searchbox.plugin.api.InvokeCallback;
import com.baidu.searchbox.plugin.api.InvokeListener;

import java.util.ArrayList;

/**
 * Process-wide hub between the music plugin and the player UI. Commands go to the plugin through
 * MusicManager; the plugin's replies and listener calls land in the fields here, and every change
 * is passed on to the single PlayerListener.
 */
public class MusicService {
    static final boolean DEBUG = SearchBoxConfig.isDebug();
    /** Position is polled this often while a song plays. */
    private static final long PROGRESS_INTERVAL_MS = 1000;
    /** Play modes run 1 (list), 2 (single), 3 (random). */
    private static final int MAX_PLAY_MODE = 3;

    private static MusicService instance;

    /**
     * These package-private fields hold the state that the notify methods send on; seek,
     * setPlaylist and setCurrentIndex write some of them before the plugin confirms.
     */
    SongInfo currentSong;
    int duration;
    int currentPosition;
    int downloadProgress;
    MusicPlayState playState = MusicPlayState.STOP;
    ArrayList<SongInfo> playList;
    /**
     * Index into playList of the song last chosen here.
     */
    int position;

    private PlayerListener playerListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Guards against posting progressTask twice, which would poll twice a second.
     */
    private boolean progressUpdating;
    /**
     * While true the query is skipped but the loop keeps running, so resuming needs no restart.
     */
    private boolean progressPaused;
    private CallInterruptHandler interruptHandler;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (!progressPaused) {
                MusicManager.getInstance().getPosition(new PositionListener(MusicService.this));
            }
            // Re-posts itself every time, paused or not; only onStopPlaying removes it.
            handler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    /**
     * Lazily created under the class lock; the instance is never cleared, so it lives for the
     * whole process.
     */
    public static synchronized MusicService getInstance() {
        if (instance == null) {
            instance = new MusicService();
        }
        return instance;
    }

    /**
     * Sets the listener and starts the plugin; PlaylistLoadCallback registers the plugin listeners
     * once it reports the init done.
     */
    public void setPlayerListener(PlayerListener listener) {
        playerListener = listener;
        // The interrupt handler is made once; calling again only swaps the listener and starts the
        // plugin init again.
        if (interruptHandler == null) {
            interruptHandler = new CallInterruptHandler(AppContextHolder.getAppContext());
            interruptHandler.register();
            interruptHandler.startCallListening();
        }
        MusicManager.getInstance().initMusic(new PlaylistLoadCallback(this));
    }

    /** Modes past the last one wrap to the first. */
    public void setPlayMode(int mode) {
        // Anything outside 1..3 becomes 1: 4 and 0 both give list mode, while 2 stays 2.
        final int newMode = mode > MAX_PLAY_MODE || mode < 1 ? 1 : mode;
        MusicManager.getInstance().setPlayMode(newMode, new InvokeCallback() {
            @Override
            public void onResult(int code, String s) {
                // Only a reply code of 0 is reported, and only if a listener is still set when the
                // reply comes.
                if (code == 0 && playerListener != null) {
                    playerListener.onPlayModeChanged(newMode);
                }
            }
        });
    }

    /** Keeps the list, so it can be handed again after the plugin restarts, and sends it. */
    public void setPlaylist(int index, ArrayList<SongInfo> list) {
        // position and playList are set before the plugin answers, so getPlaylist reflects the
        // call at once.
        position = index;
        playList = list;
        MusicManager.getInstance().setSongList(index, list, null);
    }

    public ArrayList<SongInfo> getPlaylist() {
        return playList;
    }

    public void setCurrentIndex(int index) {
        position = index;
        // position is updated without waiting for the plugin; no callback is passed.
        MusicManager.getInstance().playAtPosition(index, null);
    }

    public void play() {
        MusicManager.getInstance().play(null);
    }

    public void pause() {
        MusicManager.getInstance().pause(null);
    }

    public void stop() {
        MusicManager.getInstance().stop(null);
    }

    public void next() {
        MusicManager.getInstance().playNext(null);
    }

    public void previous() {
        MusicManager.getInstance().playPrevious(null);
    }

    public void seek(int millis) {
        // Stored at once so a notifyProgress before the next poll already shows the new place.
        currentPosition = millis;
        MusicManager.getInstance().seek(millis, null);
    }

    /** Stops polling, drops the interrupt handler and the listener, and frees the plugin player. */
    public void release() {
        // Stops the progress loop first so no poll runs against a released player.
        onStopPlaying();
        if (interruptHandler != null) {
            interruptHandler.stopCallListening();
            interruptHandler.unregister();
            interruptHandler = null;
        }
        // With the listener gone, later replies can still change the fields but reach no one.
        playerListener = null;
        MusicManager.getInstance().release(null);
    }

    public SongInfo getCurrentSong() {
        return currentSong;
    }

    public MusicPlayState getPlayState() {
        return playState;
    }

    public int getDuration() {
        return duration;
    }

    public void fetchCurrentSong(ValueListener listener) {
        MusicManager.getInstance().getCurrentSong(listener);
    }

    public void pauseProgressUpdate() {
        progressPaused = true;
    }

    public void resumeProgressUpdate() {
        progressPaused = false;
    }

    public void setLyricContainer(FrameLayout container) {
        MusicManager.getInstance().setLyricView(container);
    }

    public void setCurrentTextSize(int size) {
        MusicManager.getInstance().setCurrentTextSize(size, null);
    }

    public void setCurrentTextColor(int color) {
        MusicManager.getInstance().setCurrentTextColor(color, null);
    }

    public void setNormalTextSize(int size) {
        MusicManager.getInstance().setNormalTextSize(size, null);
    }

    public void setNormalTextColor(int color) {
        MusicManager.getInstance().setNormalTextColor(color, null);
    }

    public void setLineSpace(int space) {
        MusicManager.getInstance().setRowHeight(space, null);
    }

    public void setEmptyLyricText(String text) {
        MusicManager.getInstance().setEmptyLyric(text, null);
    }

    public void notifySongInfo() {
        notifySongChanged();
    }

    public void notifyDuration() {
        notifyDurationChanged();
    }

    public void notifyProgress() {
        notifyPositionChanged();
    }

    public void notifyDownloadProgress() {
        notifyDownloadProgressChanged();
    }

    void notifySongChanged() {
        // Nothing is sent until a song is known.
        if (playerListener != null && currentSong != null) {
            playerListener.onSongChanged(currentSong);
        }
    }

    void notifyDurationChanged() {
        if (playerListener != null) {
            playerListener.onDurationChanged(duration);
        }
    }

    /** Position goes out with the duration, as the player views draw both on the seek bar. */
    void notifyPositionChanged() {
        if (playerListener != null) {
            playerListener.onProgress(currentPosition, duration);
        }
    }

    void notifyDownloadProgressChanged() {
        if (playerListener != null) {
            playerListener.onDownloadProgressChanged(downloadProgress);
        }
    }

    void notifyPlayStateChanged() {
        if (playerListener != null) {
            playerListener.onPlayStateChanged(playState);
        }
    }

    void onStartPlaying() {
        // A second start while the loop runs does nothing; after onStopPlaying the next start
        // posts again.
        if (!progressUpdating) {
            progressUpdating = true;
            // The first poll runs on the next pass of the main looper, then once a second.
            handler.post(progressTask);
        }
    }

    void onStopPlaying() {
        progressUpdating = false;
        // Removes the pending run, so polling ends until onStartPlaying posts it again.
        handler.removeCallbacks(progressTask);
    }

    /** The plugin reports a change of track or its data: everything is read again. */
    void onPlayerUpdate() {
        refreshPlayerState();
    }

    /**
     * Called once the plugin's init is done (see setPlayerListener); the state listener and the
     * update listener are each passed in a one-element array.
     */
    void registerPlayerListeners() {
        MusicManager.getInstance().addPlayStateListener(null,
                new InvokeListener[] {new PlayStateListener(this)});
        MusicManager.getInstance().addPlayInfoListener(null,
                new InvokeListener[] {new PlayerUpdateListener(this)});
    }

    void refreshPlayerState() {
        MusicManager manager = MusicManager.getInstance();
        // Four independent queries go out without waiting for each other; each reply goes to its
        // own listener object.
        manager.getCurrentSong(new CurrentSongListener(this));
        manager.getDuration(new DurationListener(this));
        manager.getPosition(new PositionListener(this));
        manager.getDownloadProgress(new DownloadProgressListener(this));
    }
}
