/*
 * Process-wide singleton that connects the music service with any number of PlayerView instances.
 * User actions such as play, seek, mode switch and download go to MusicService. The service
 * answers through the PlayerListener methods, which update the cached play state, play mode and
 * download state and pass changes to views through the inherited broadcast methods. The current
 * song is kept in the static currentTrack, set first by onSongChanged and then replaced by the
 * fetched song through TrackLoadListener, which also rechecks its download status. Mobile data
 * playback and downloads go through confirmation dialogs whose listener classes call back into
 * this player.
 */
package com.baidu.searchbox.music.playback;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.widget.SeekBar;

import com.baidu.android.ext.widget.dialog.BoxActivityDialog;
import com.baidu.searchbox.R;
import com.baidu.searchbox.common.runtime.AppContextHolder;
import com.baidu.searchbox.common.util.NetworkUtils;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.downloads.ext.DownloadInfo;
import com.baidu.searchbox.downloads.ext.DownloadState;
import com.baidu.searchbox.downloads.ext.DownloadTaskManager;
import com.baidu.searchbox.feed.util.FeedToast;
import com.baidu.searchbox.home.feed.widget.HomeFeedView;
import com.baidu.searchbox.music.MusicPlayState;
import com.baidu.searchbox.music.PlayerView;
import com.baidu.searchbox.music.bridge.MusicService;
import com.baidu.searchbox.music.bridge.PlayerListener;
import com.baidu.searchbox.music.model.SongInfo;
import com.baidu.searchbox.music.stats.MusicStatHelper;
import com.baidu.ubc.Flow;
import com.baidu.ubc.UbcStatistics;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class MusicPlayer extends PlayerStateBroadcaster implements SeekBar.OnSeekBarChangeListener, PlayerListener {
    private static final boolean DEBUG = SearchBoxConfig.isDebug();

    /**
     * Application context taken in init and used for network checks, resources and the download
     * manager.
     */
    private static Context mContext;
    /**
     * Song shown now, package-visible so TrackLoadListener can replace it. It is null until the
     * first onSongChanged, and every download path checks for that.
     */
    static SongInfo currentTrack;
    private static MusicPlayer instance;
    private Flow mFlow;
    private MusicPlayState playState;
    /**
     * Cached play mode that starts at 1 and changes only through onPlayModeChanged; switchPlayMode
     * reports 1, 2 and 3 as list, single and random.
     */
    private int playMode;
    /**
     * Cached download state of currentTrack, which drives the switch in onDownloadClick.
     */
    private DownloadState downloadState;

    static {
        currentTrack = null;
    }

    private MusicPlayer() {
        this.playState = MusicPlayState.STOP;
        this.playMode = 1;
        this.downloadState = DownloadState.NOT_START;
        // init registers this object as the service's player listener, so service callbacks reach
        // it right after construction.
        init();
    }

    /**
     * Creates the instance lazily with double-checked locking; after release() the next call
     * builds and registers a new player.
     */
    public static MusicPlayer getInstance() {
        if (instance == null) {
            synchronized (MusicPlayer.class) {
                if (instance == null) {
                    instance = new MusicPlayer();
                }
            }
        }
        return instance;
    }

    /**
     * Also pushes the cached play mode, so the service starts with the same mode this object
     * holds.
     */
    public void init() {
        mContext = AppContextHolder.getAppContext();
        MusicService.getInstance().setPlayerListener(this);
        MusicService.getInstance().setPlayMode(this.playMode);
    }

    public void setPlaylist(int index, ArrayList<SongInfo> list) {
        MusicService.getInstance().setPlaylist(index, list);
    }

    public void showMobileDataTips(DialogInterface.OnClickListener listener) {
        showMobileDataDialog(listener, null);
    }

    /**
     * The confirm button records mobile data acceptance and then calls listener, which must be
     * non-null. The cancel button calls cancelListener only when it is non-null.
     */
    public void showMobileDataDialog(DialogInterface.OnClickListener listener, DialogInterface.OnClickListener cancelListener) {
        MusicStatHelper.reportToolEvent("tips_box_show", "", "", "");
        new BoxActivityDialog.Builder()
                .setTitle(R.string.music_dialog_2g3g_title)
                .setMessage(R.string.music_dialog_2g3g_message)
                .setPositiveButton(R.string.music_confirm, new PositiveClickListener(this, listener))
                .setNegativeButton(R.string.dialog_negative_title_cancel, new NegativeClickListener(this, cancelListener))
                .show();
    }

    @Override
    public void play() {
        // Works as a toggle: it pauses while the state is PLAY and otherwise starts playback,
        // using playState as last reported through updatePlayState.
        switch (this.playState) {
            case PLAY:
                MusicService.getInstance().pause();
                break;
            default:
                // On mobile data the user has to confirm once before playback starts
                if (HomeFeedView.getConfirmUseMobileData() || !NetworkUtils.isMobileNetworkConnected(mContext)) {
                    MusicService.getInstance().play();
                } else {
                    showMobileDataTips(new PlayClickListener(this));
                }
        }
    }

    @Override
    public void next() {
        MusicService.getInstance().next();
    }

    @Override
    public void previous() {
        MusicService.getInstance().previous();
    }

    public void addListener(PlayerView view) {
        attachListener(view);
    }

    @Override
    public void removeListener(PlayerView view) {
        detachListener(view);
    }

    /**
     * Replays everything the views show. It asks the service to resend song info, duration,
     * progress and download progress, then rebroadcasts the cached play state and mode and enables
     * both navigation buttons. It does nothing while the service has no current song.
     */
    @Override
    public void refresh() {
        if (MusicService.getInstance().getCurrentSong() != null) {
            MusicService.getInstance().notifySongInfo();
            MusicService.getInstance().notifyDuration();
            MusicService.getInstance().notifyProgress();
            MusicService.getInstance().notifyDownloadProgress();
            updatePlayState(this.playState);
            setPlayMode(this.playMode);
            setButtonsEnabled(true, true);
        }
    }

    public void setCurrentIndex(int index) {
        MusicService.getInstance().setCurrentIndex(index);
    }

    public void switchPlayMode() {
        // The service receives the next mode number. The statistics label below uses playMode as
        // it stands when the switch runs, since only onPlayModeChanged updates the field.
        MusicService.getInstance().setPlayMode(this.playMode + 1);
        switch (this.playMode) {
            case 1:
                MusicStatHelper.reportToolEvent("mode_btn_clk", "", "", "list");
                return;
            case 2:
                MusicStatHelper.reportToolEvent("mode_btn_clk", "", "", "single");
                return;
            case 3:
                MusicStatHelper.reportToolEvent("mode_btn_clk", "", "", "random");
                return;
            default:
                return;
        }
    }

    /**
     * showToast controls only the feedback toasts. When there is no track or no file link, the
     * state is reset to not started.
     */
    public void onDownloadClick(boolean showToast) {
        if (currentTrack == null || TextUtils.isEmpty(currentTrack.fileLink)) {
            updateDownloadState(showToast, R.string.mini_player_can_not_saved, DownloadState.NOT_START);
            return;
        }
        DownloadTaskManager.getInstance(mContext, mContext.getPackageName());
        print(this.downloadState.name());
        // A not-started download asks for confirmation first. A finished download only repeats the
        // notice. A failed download is retried at once without asking, and any other state, such
        // as downloading, is ignored.
        switch (this.downloadState) {
            case NOT_START:
                showDownloadConfirm();
                return;
            case DOWNLOADED:
                updateDownloadState(showToast, R.string.mini_player_downloaded, DownloadState.DOWNLOADED);
                return;
            case DOWNLOAD_FAILED:
                updateDownloadState(false, -1, DownloadState.DOWNLOADING);
                startDownload();
                return;
            default:
                return;
        }
    }

    @Override
    public void onPlayStateChanged(MusicPlayState state) {
        updatePlayState(state);
    }

    @Override
    public void onDurationChanged(int duration) {
        setDuration(duration);
    }

    @Override
    public void onProgress(int currentPosition, int duration) {
        setProgress(currentPosition, duration);
    }

    @Override
    public void onDownloadProgressChanged(int percent) {
        setDownliadProgress(percent);
    }

    /**
     * Resets progress and download progress to zero for the new song. setAlbum is called only when
     * mFrom is 1 or 2.
     */
    @Override
    public void onSongChanged(SongInfo song) {
        setTitle(song.songName);
        setArtist(song.artistName);
        setImage(song.albumImageLink);
        setDuration(song.mDuration);
        setProgress(0, 0);
        setDownliadProgress(0);
        if (song.mFrom == 1) {
            setAlbum(mContext.getResources().getString(R.string.mini_player_bai_du_music));
        } else if (song.mFrom == 2) {
            setAlbum(mContext.getResources().getString(R.string.mini_player_bai_du_tts));
        }
        // Set before the fetch so download actions work on this song until TrackLoadListener
        // replaces it with the fetched one.
        currentTrack = song;
        MusicService.getInstance().fetchCurrentSong(new TrackLoadListener(this));
    }

    @Override
    public void onPlayModeChanged(int mode) {
        this.playMode = mode;
        setPlayMode(mode);
    }

    /**
     * Each PLAY starts a new statistics flow, and each stop-like state logs the flow from the
     * latest PLAY. The state is cached before views are told, so refresh() can replay it.
     */
    protected void updatePlayState(MusicPlayState state) {
        switch (state) {
            case PLAY:
                this.mFlow = UbcStatistics.beginFlow("443");
                break;
            case PAUSE:
            case STOP:
            case INTERRUPT:
            case END:
                MusicStatHelper.logAudioPlayerFlow(null, "aladdin", this.mFlow);
                break;
            default:
                break;
        }
        this.playState = state;
        setPlayState(state);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            try {
                // Only user drags are handled. The bar value is read as a percentage of the
                // service duration and shown as a position, with -1 passed as the duration.
                // Example: progress 25 with a duration of 240000 gives 25*240000/100 + 0.5 =
                // 60000.5, truncated to 60000.
                setProgress((int) (seekBar.getProgress() * MusicService.getInstance().getDuration() * 1.0f / 100.0f + 0.5f), -1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Suspends the service's progress updates while the thumb is held; onStopTrackingTouch
        // resumes them in its finally block.
        MusicService.getInstance().pauseProgressUpdate();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        try {
            // Uses the same percentage conversion as onProgressChanged. Progress updates resume
            // after the seek has been issued, or after it has failed.
            int seekto = (int) (seekBar.getProgress() * MusicService.getInstance().getDuration() * 1.0f / 100.0f + 0.5f);
            setProgress(seekto, -1);
            MusicService.getInstance().seek(seekto);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            MusicService.getInstance().resumeProgressUpdate();
        }
    }

    /**
     * Drops all views and releases the service, then clears the singleton so getInstance builds a
     * fresh player.
     */
    public void release() {
        this.listeners.clear();
        MusicService.getInstance().release();
        instance = null;
    }

    public void stop() {
        MusicService.getInstance().stop();
    }

    private void showDownloadConfirm() {
        Resources r = mContext.getResources();
        StringBuilder message = new StringBuilder();
        // Puts the second text and the file size on a smaller line below the first; for example, a
        // 5000000-byte file shows 4.8 MB.
        message.append(r.getString(R.string.mini_player_download_text1)).append("<br><small>").append(r.getString(R.string.mini_player_download_text2)).append(formatFileSize(currentTrack.fileSize)).append("</small>");
        Spanned text = Html.fromHtml(message.toString());
        new BoxActivityDialog.Builder()
                .setTitle(R.string.confirm_download_sure_btn)
                .setMessageText(text)
                .setPositiveButton(R.string.dialog_positive_button_text, new DownloadConfirmListener(this))
                .setNegativeButton(R.string.dialog_nagtive_button_text, null).show();
    }

    /**
     * Starts downloading currentTrack.fileLink and registers a DownloadTaskListener on the
     * returned uri so state updates reach the views. Without a link, the state falls back to not
     * started.
     */
    final void startDownload() {
        if (currentTrack == null || TextUtils.isEmpty(currentTrack.fileLink)) {
            updateDownloadState(false, -1, DownloadState.NOT_START);
            return;
        }

        DownloadTaskManager dm = DownloadTaskManager.getInstance(mContext, mContext.getPackageName());
        Uri uri = dm.startDownload(currentTrack.fileLink, null, currentTrack.songName, true, true, false, false);
        dm.registerListener(mContext, uri, new DownloadTaskListener(this));
    }

    /**
     * Syncs downloadState with any existing download of the song's link, treating unknown links as
     * not started. A running download gets a new listener so its progress keeps reaching this
     * player.
     */
    void checkDownloadState(SongInfo song) {
        if (song == null || TextUtils.isEmpty(song.fileLink)) {
            updateDownloadState(false, -1, DownloadState.NOT_START);
            return;
        }
        DownloadTaskManager dm = DownloadTaskManager.getInstance(mContext, mContext.getPackageName());
        DownloadInfo download = dm.findByUrl(song.fileLink);
        if (download == null) {
            updateDownloadState(false, -1, DownloadState.NOT_START);
        } else {
            updateDownloadState(false, -1, download.getState());
            if (this.downloadState == DownloadState.DOWNLOADING) {
                dm.registerListener(mContext, download.getUri(), new DownloadTaskListener(this));
            }
        }
    }

    /**
     * Size in megabytes, rounded up to one decimal place.
     */
    private String formatFileSize(Long fileSize) {
        String size;
        if (fileSize == null) {
            size = "0.0";
        } else {
            // Example: 5000000 bytes gives 50000000/1048576 = 47.68, whose ceiling 48 becomes 4.8.
            // Exactly 1048576 bytes gives 10, then 1.0, which the #.# pattern prints as 1.
            size = new DecimalFormat("#.#").format(Math.ceil(fileSize * 10L / 1048576.0d) / 10.0d);
        }
        return size + " MB";
    }

    /**
     * notice is a string resource shown only when showToast is true, and callers pass -1
     * otherwise. The state is cached before the broadcast so later clicks see it.
     */
    final void updateDownloadState(boolean showToast, int notice, DownloadState state) {
        if (showToast) {
            FeedToast.show(notice, 0);
        }
        this.downloadState = state;
        setDownloadState(state);
    }

    /**
     * Writes to the log only when DEBUG, read from SearchBoxConfig at class load, is true.
     */
    private void print(String msg) {
        if (DEBUG) {
            Log.d("MusicAdapter", msg);
        }
    }
}
