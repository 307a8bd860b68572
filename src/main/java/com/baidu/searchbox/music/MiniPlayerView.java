/*
 * Singleton mini player bar that can move between view groups and drives either the TTS controller
 * (mode 1) or the audio player (mode 2) through one PlayerControl field. setMode inflates the
 * layout on first use, sets up the shared notification and broadcast receiver, and registers the
 * bar with the chosen player. The player then pushes state, titles, progress and navigation flags
 * back through the PlayerView methods, which mirror them into the notification. Bar buttons and
 * notification broadcasts call the same player methods. hideWithAnimation and release tear players
 * and notification down through resetState.
 */
package com.baidu.searchbox.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.ext.widget.dialog.BoxActivityDialog;
import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.common.util.NetworkUtils;
import com.baidu.searchbox.downloads.ext.DownloadState;
import com.baidu.searchbox.feed.template.playback.ProgressListener;
import com.baidu.searchbox.feed.tts.ui.FeedTtsDispatcher;
import com.baidu.searchbox.feed.tts.ui.TtsNotification;
import com.baidu.searchbox.home.feed.widget.HomeFeedView;
import com.baidu.searchbox.music.playback.MusicPlayer;
import com.baidu.searchbox.music.playback.PlayerControl;
import com.baidu.searchbox.music.playback.TtsPlayerController;
import com.baidu.searchbox.music.stats.MusicStatHelper;
import com.baidu.searchbox.music.ui.SelectorImageButton;
import com.baidu.searchbox.reactnative.views.animation.interpolator.LinearInterpolator2;
import com.baidu.searchbox.util.Utility;

public class MiniPlayerView extends RelativeLayout implements View.OnClickListener, ProgressListener,
        PlayerView {

    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    /**
     * Created lazily by getInstance and cleared by release, so the next getInstance after release
     * builds a fresh bar.
     */
    private static MiniPlayerView instance = null;

    /**
     * The player that buttons, broadcasts and TipsContinueListener act on. The switch methods set
     * it, and it is null before setMode picks mode 1 or 2 and again after resetState.
     */
    PlayerControl player;

    private SelectorImageButton closeButton;
    private SelectorImageButton previousButton;
    private SelectorImageButton nextButton;

    private SelectorImageButton fullscreenButton;
    private SelectorImageButton playPauseButton;

    private TextView mTitleTextView;
    private TextView fromTextView;
    private ProgressBar mProgressBar;

    private Context mContext;
    private MusicPlayState playState = MusicPlayState.STOP;
    /**
     * Starts true and is set back to true by resetState. setVisibility(VISIBLE) clears it, and
     * onProgress only makes the bar visible again while it is false.
     */
    private boolean everShown = true;

    /**
     * 1 means TTS, 2 means audio, -1 after reset. The dialog listeners read it to choose the stats
     * player source.
     */
    int mMode = -1;
    private int from;
    private boolean needShow = false;

    private MusicPlayer audioPlayer;
    private TtsPlayerController ttsPlayer;
    private TtsNotification notification;
    private ActionReceiver actionReceiver;

    private Animation showAnimation;
    private Animation hideAnimation;
    private boolean isInit = false;
    /**
     * True while a show or hide animation runs. The animation listeners set and clear it, and the
     * runnables posted 300 ms later also clear it; attachToGroup and hideWithAnimation return
     * early while it is set.
     */
    boolean animating;

    /**
     * Double-checked creation under the class lock. The bar is built on the application context,
     * so it does not belong to any one activity.
     */
    public static MiniPlayerView getInstance() {
        if (instance == null) {
            synchronized (MiniPlayerView.class) {
                if (instance == null) {
                    instance = new MiniPlayerView();
                }
            }
        }
        return instance;
    }

    private MiniPlayerView() {
        super(SearchBoxApp.getAppContext());
        mContext = SearchBoxApp.getAppContext();
    }

    /**
     * Inflates the layout and binds views only once. attachToGroup and setMode call it first; the
     * PlayerView setters use these fields without null checks, so they need it to have run.
     */
    private void init() {
        if (!isInit) {
            LayoutInflater.from(mContext).inflate(R.layout.mini_player_view, this);
            mTitleTextView = findBoundView(R.id.mini_title, false);
            fromTextView = findBoundView(R.id.mini_from, false);

            previousButton = findBoundView(R.id.mini_previous, true);
            playPauseButton = findBoundView(R.id.mini_play_pause, true);
            nextButton = findBoundView(R.id.mini_next, true);
            fullscreenButton = findBoundView(R.id.mini_to_fullscreen, true);
            closeButton = findBoundView(R.id.mini_close, true);
            mProgressBar = findBoundView(R.id.mini_play_progress, false);

            // TextView marquee scrolling only runs while the view is selected.
            mTitleTextView.setSelected(true);

            initAnimations();
            isInit = true;
        }
    }

    /**
     * Both animations last 300 ms, the same delay used when posting ShowEndRunnable and
     * HideEndRunnable to clear the animating flag.
     */
    private void initAnimations() {
        showAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_from_bottom_to_top);
        showAnimation.setInterpolator(new DecelerateInterpolator());
        showAnimation.setDuration(300);
        showAnimation.setAnimationListener(new ShowAnimationListener(this));

        hideAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_from_top_to_bottom);
        hideAnimation.setInterpolator(new LinearInterpolator2());
        hideAnimation.setDuration(300);
        hideAnimation.setAnimationListener(new HideAnimationListener(this));
    }

    /**
     * Does nothing while animating or when group is null or already the parent; in that case
     * context and from keep their old values. Otherwise the bar is moved into group at the given
     * index and made visible.
     */
    public void attachToGroup(ViewGroup group, ViewGroup.LayoutParams params, Context context,
            boolean animate, int index, int from) {
        if (animating) {
            return;
        }
        init();
        if (group != null && getParent() != group) {
            mContext = context;
            // A view can have only one parent, so it is removed from the old group before addView.
            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) {
                parent.removeView(this);
            }
            if (params != null) {
                group.addView(this, index, params);
            } else {
                group.addView(this, index);
            }
            setVisibility(View.VISIBLE);
            if (animate) {
                if (showAnimation != null) {
                    startAnimation(showAnimation);
                    // Clears animating after 300 ms, independent of the listener's onAnimationEnd.
                    Utility.runOnUiThread(new ShowEndRunnable(this), 300);
                }
            }
            this.from = from;
        }
    }

    /**
     * Appends at the end, since the index is the current child count: a group with 3 children
     * gives index 3. A null group does nothing.
     */
    public void attachToGroup(ViewGroup group, ViewGroup.LayoutParams params, Context context,
            boolean animate, int from) {
        if (group != null) {
            attachToGroup(group, params, context, animate, group.getChildCount(), from);
        }
    }

    /**
     * Sets up the notification before switching players, so the state updates made during the
     * switch reach it. Any mode other than 1 or 2 only stores the value and leaves player
     * unchanged.
     */
    public void setMode(int mode) {
        init();
        this.mMode = mode;
        setupNotification();
        switch (mMode) {
            case 1:
                switchToTtsPlayer();
                fromTextView.setVisibility(GONE);
                mProgressBar.setVisibility(GONE);
                break;

            case 2:
                switchToAudioPlayer();
                fromTextView.setVisibility(VISIBLE);
                mProgressBar.setVisibility(VISIBLE);
                mProgressBar.setProgress(0);
                break;

            default:
                break;
        }
    }

    /**
     * Registers with the audio singleton and refreshes it, and releases any TTS controller with
     * release2(false). Audio mode enables both previous and next.
     */
    private void switchToAudioPlayer() {
        audioPlayer = MusicPlayer.getInstance();
        audioPlayer.addListener(this);
        player = audioPlayer;
        player.refresh();
        if (ttsPlayer != null) {
            ttsPlayer.release2(false);
            ttsPlayer = null;
        }
        setNavigationEnabled(true, true);
    }

    /**
     * If feed TTS is already playing, the controller is refreshed; otherwise the bar shows READY,
     * which sets the default TTS title. The audio player is stopped and unhooked, but its field is
     * kept. TTS disables both previous and next.
     */
    public void switchToTtsPlayer() {
        ttsPlayer = TtsPlayerController.getInstance();
        ttsPlayer.addCallback(this);
        player = ttsPlayer;
        if (isTtsPlaying()) {
            player.refresh();
        } else {
            setPlayState(MusicPlayState.READY);
        }
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer.removeListener(this);
        }
        setNavigationEnabled(false, false);
    }

    public int getFrom() {
        return from;
    }

    public MusicPlayState getPlayState() {
        return playState;
    }

    public void setNeedShow(boolean need) {
        this.needShow = need;
    }

    public boolean isNeedShow() {
        return this.needShow;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mini_close:
                MusicStatHelper
                        .reportToolEvent("close_btn_clk", "minibar",
                                MusicStatHelper.getPlayerSource(mMode), null);
                // Closing while playing asks first through a dialog; in any other state the bar
                // hides at once.
                if (playState == MusicPlayState.PLAY) {
                    showCloseDialog();
                } else {
                    hideWithAnimation();
                }
                break;

            case R.id.mini_to_fullscreen:
                MusicStatHelper.reportToolEvent("player_show",
                        "full", MusicStatHelper.getPageSource(from), null);
                MusicStatHelper.reportToolEvent("toggle_btn_clk", "", "",
                        "full");
                Intent intent = new Intent(mContext, MusicActivity.class);
                // The mode travels to the full-screen page in the mode_key extra.
                intent.putExtra("mode_key", mMode);
                Utility.startActivitySafely(mContext, intent);
                break;

            case R.id.mini_play_pause:
                // Taps do nothing while player is null.
                if (player != null) {
                    player.play();
                }
                break;

            case R.id.mini_previous:
                MusicStatHelper.reportToolEvent("jump_btn_clk", "minibar", "",
                        "pre");
                if (player != null) {
                    player.previous();
                }
                break;

            case R.id.mini_next:
                MusicStatHelper.reportToolEvent("jump_btn_clk", "minibar", "", "next");
                if (player != null) {
                    player.next();
                }
                break;

            default:
                if (DEBUG) {
                    Log.d("MiniPlayerView", "Current Button id = " + v.getId());
                }
                break;
        }
    }

    /**
     * The stop button hides the bar and releases the players; the cancel button only reports the
     * choice.
     */
    private void showCloseDialog() {
        BoxActivityDialog.Builder builder = new BoxActivityDialog.Builder();
        builder.setTitle(getResources().getString(R.string.music_mini_close_title));
        builder.setMessage(getResources().getString(R.string.music_mini_close_message));
        builder.setPositiveButton(R.string.music_mini_close_dialog_ok, new CloseStopListener(this));
        builder.setNegativeButton(R.string.music_mini_close_dialog_cancel, new CloseContinueListener(this));
        builder.show();
    }

    /**
     * Each VISIBLE call clears everShown, which lets onProgress make the bar visible again later.
     */
    @Override
    public void setVisibility(int visibility) {
        if (visibility == VISIBLE) {
            everShown = false;
        }
        super.setVisibility(visibility);
    }

    /**
     * Only acts when no notification exists; it then creates and shows one and registers the
     * receiver on the application context at most once until resetState unregisters it. After
     * ACTION_CANCEL dismisses the notification, the next call creates a new notification but keeps
     * the registered receiver.
     */
    private void setupNotification() {
        if (notification == null) {
            notification = new TtsNotification(SearchBoxApp.getAppContext());
            notification.show();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.baidu.searchbox.intent.action.NOTIFICATION_PREVIOUS");
            filter.addAction("com.baidu.searchbox.intent.action.NOTIFICATION_PLAY");
            filter.addAction("com.baidu.searchbox.intent.action.NOTIFICATION_NEXT");
            filter.addAction("com.baidu.searchbox.intent.action.ACTION_CLOSE");
            filter.addAction("com.baidu.searchbox.intent.action.ACTION_CANCEL");
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            if (actionReceiver == null) {
                actionReceiver = new ActionReceiver();
                SearchBoxApp.getAppContext().registerReceiver(actionReceiver, filter);
            }
        }
    }

    /**
     * Maps notification actions to the same player calls as the bar's buttons: play, previous and
     * next. Close runs hideWithAnimation, and cancel only dismisses the notification.
     */
    private class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.equals("com.baidu.searchbox.intent.action.NOTIFICATION_PLAY", action)) {
                if (player != null) {
                    player.play();
                }
            } else if (TextUtils.equals("com.baidu.searchbox.intent.action.NOTIFICATION_PREVIOUS", action)) {
                if (player != null) {
                    player.previous();
                }
            } else if (TextUtils.equals("com.baidu.searchbox.intent.action.NOTIFICATION_NEXT", action)) {
                if (player != null) {
                    player.next();
                }
            } else if (TextUtils.equals("com.baidu.searchbox.intent.action.ACTION_CLOSE", action)) {
                hideWithAnimation();
            } else if (TextUtils.equals("com.baidu.searchbox.intent.action.ACTION_CANCEL", action)) {
                dismissNotification();
            } else if (!HomeFeedView.getConfirmUseMobileData()
                    && TextUtils.equals(ConnectivityManager.CONNECTIVITY_ACTION, action)) {
                if (!HomeFeedView.getConfirmUseMobileData()
                        && NetworkUtils.isMobileNetworkConnected(mContext)
                        && playState == MusicPlayState.PLAY) {
                    // Mode 1 and mode 2 are handled; any other mode does nothing here.
                    switch (mMode) {
                        case 1:
                            AlertDialogView dialog = FeedTtsDispatcher.getInstance()
                                    .getMobileDataDialog();
                            // In TTS mode the feed dispatcher may already be showing its own
                            // mobile-data dialog; if so, nothing is done, so only one prompt
                            // appears.
                            if (dialog == null || (!dialog.isShowing())) {
                                if (player != null) {
                                    player.play();
                                }
                                showMobileDataDialog();
                            }
                            break;
                        case 2:
                            if (player != null) {
                                player.play();
                            }
                            showMobileDataDialog();
                            break;
                    }
                }
            } else {
                if (DEBUG) {
                    Log.d("MiniPlayerView", "action : " + intent.getAction());
                }
            }
        }
    }

    /**
     * Setting the field to null lets setupNotification, or a later PLAY state, create a new
     * notification.
     */
    public void dismissNotification() {
        if (notification != null) {
            notification.dismiss();
            notification = null;
        }
    }

    /**
     * Each update helper does nothing without a notification, and calls show again after changing
     * it.
     */
    private void updateNotificationTitle(String title) {
        if (notification != null) {
            notification.setText(title);
            notification.show();
        }
    }

    private void updateNotificationState(MusicPlayState state) {
        if (notification != null) {
            notification.setPlaying(state == MusicPlayState.PLAY);
            notification.show();
        }
    }

    private void updateNotificationControls(boolean previous, boolean next) {
        if (notification != null) {
            notification.setPreviousEnabled(previous);
            notification.setNextEnabled(next);
            notification.show();
        }
    }

    /**
     * Continue calls the player's play again through TipsContinueListener; cancel only reports the
     * choice.
     */
    private void showMobileDataDialog() {
        MusicStatHelper.reportToolEvent("tips_box_show", "", "", "");
        BoxActivityDialog.Builder builder = new BoxActivityDialog.Builder();
        builder.setTitleRes(R.string.music_dialog_2g3g_title).setMessageRes(R.string.music_dialog_2g3g_message);
        builder.setPositiveButton(R.string.music_confirm, new TipsContinueListener(this));
        builder.setNegativeButton(R.string.dialog_negative_title_cancel, new TipsCancelListener(this));
        builder.showDialog(true);
    }

    public boolean isTtsPlaying() {
        return FeedTtsDispatcher.getInstance().isPlaying();
    }

    public boolean isPlaying() {
        return playState == MusicPlayState.PLAY;
    }

    /**
     * True whenever the bar has any parent, even while onProgress has set it GONE.
     */
    public boolean isShow() {
        return getParent() != null;
    }

    /**
     * Stricter than isShow: the given parent must be the current one and the bar must be VISIBLE.
     */
    public boolean isAttachedTo(ViewGroup parent) {
        return parent != null && getParent() == parent && getVisibility() == VISIBLE;
    }

    /**
     * Skipped while animating. Before init the hide animation is null, so nothing is detached, but
     * players are still released and state is reset. The listener is removed before resetState
     * sets player to null.
     */
    public void hideWithAnimation() {
        if (animating) {
            return;
        }
        if (hideAnimation != null) {
            startAnimation(hideAnimation);
            Utility.runOnUiThread(new HideEndRunnable(this), 300);
        }

        if (ttsPlayer != null) {
            // Here TTS is released with release2(false), while release uses release2(true). The
            // audio player is stopped rather than released.
            ttsPlayer.release2(false);
            ttsPlayer = null;
        }
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer = null;
        }
        if (this.player != null) {
            player.removeListener(this);
        }
        resetState();
    }

    /**
     * Acts only after init: it releases both players, resets state and clears the singleton, so
     * getInstance builds a new bar.
     */
    public void release() {
        if (isInit) {
            if (ttsPlayer != null) {
                ttsPlayer.release2(true);
                ttsPlayer = null;
            }
            if (audioPlayer != null) {
                audioPlayer.release();
                audioPlayer = null;
            }
            resetState();
            instance = null;
        }
    }

    /**
     * Dismisses the notification and unregisters the receiver, so setupNotification can register
     * again. It then restores mode -1, STOP, a null player and the starting everShown and needShow
     * values.
     */
    private void resetState() {
        dismissNotification();
        if (actionReceiver != null) {
            SearchBoxApp.getAppContext().unregisterReceiver(actionReceiver);
            actionReceiver = null;
        }
        everShown = true;
        playState = MusicPlayState.STOP;
        mMode = -1;
        player = null;
        needShow = false;
    }

    /**
     * Works on the singleton from getInstance rather than on this reference; if it has no parent
     * there is nothing to remove.
     */
    final void removeFromParent() {
        MiniPlayerView miniPlayer = MiniPlayerView.getInstance();
        ViewGroup parent = (ViewGroup) miniPlayer.getParent();
        if (parent != null) {
            parent.removeView(MiniPlayerView.getInstance());
        }
    }

    /**
     * Fullscreen and play/pause are re-enabled on every call, which undoes LOADING. Previous and
     * next stay disabled after LOADING until setNavigationEnabled runs again.
     */
    @Override
    public void setPlayState(MusicPlayState state) {
        playState = state;
        fullscreenButton.setEnabled(true);
        playPauseButton.setEnabled(true);
        switch (playState) {
            case PLAY:
                // A dismissed notification is recreated when playback reaches PLAY, and the player
                // is refreshed before it is shown. No receiver is registered on this path.
                if (notification == null) {
                    notification = new TtsNotification(SearchBoxApp.getAppContext());
                    if (player != null) {
                        player.refresh();
                    }
                    notification.show();
                }
                break;
            case READY:
                // Only TTS mode gets a default title; audio keeps its current title.
                if (mMode == 1) {
                    setTitle(getResources().getString(R.string.music_mini_tts_default_title));
                }
                break;
            case LOADING:
                fullscreenButton.setEnabled(false);
                playPauseButton.setEnabled(false);
                previousButton.setEnabled(false);
                nextButton.setEnabled(false);
                setTitle(getResources().getString(R.string.feed_tts_loading));
                break;
            case END:
                setTitle(getResources().getString(R.string.feed_tts_read_end));
                break;
            case STOP:
                break;
            case INTERRUPT:
                dismissNotification();
                break;
            default:
                if (DEBUG) {
                    Log.d("MiniPlayerView", "playstate = " + playState);
                }
                break;
        }
        // The pause icon shows only in PLAY; every other state shows the play icon.
        playPauseButton.setImageResource(playState == MusicPlayState.PLAY ? R.drawable.mini_pause_normal
                : R.drawable.mini_play_normal);
        updateNotificationState(state);
    }

    @Override
    public void setNavigationEnabled(boolean prev, boolean next) {
        // Updates both the bar buttons and the notification controls. switchToTtsPlayer passes
        // false and false, switchToAudioPlayer passes true and true.
        previousButton.setEnabled(prev);
        nextButton.setEnabled(next);
        updateNotificationControls(prev, next);
    }

    @Override
    public void setTitle(String title) {
        mTitleTextView.setText(title);
        updateNotificationTitle(title);
    }

    @Override
    public void setArtist(String artist) {
    }

    @Override
    public void setAlbum(String album) {
        fromTextView.setText(album);
    }

    @Override
    public void setImage(String image) {
    }

    @Override
    public void setDuration(int duration) {
    }

    @Override
    public void updateProgress(int max, int progress) {
        // Negative progress is ignored. max is not applied, so the bar keeps its own maximum.
        if (progress >= 0) {
            mProgressBar.setProgress(progress);
        }
    }

    @Override
    public void setPlayMode(int repeatMode) {
    }

    @Override
    public void setDefaultUI(boolean isDefault) {
    }

    @Override
    public void setDownloadState(DownloadState state) {
    }

    @Override
    public void setDownliadProgress(int progress) {
    }

    /**
     * Searches this view when parent is null. The cast is unchecked, so a wrong type appears as a
     * ClassCastException where the result is assigned. A missing id returns null, which fails at
     * setOnClickListener when bindClick is true.
     */
    private <T extends View> T findAndBindView(View parent, int viewId, boolean bindClick) {
        View view = parent == null ? findViewById(viewId) : parent.findViewById(viewId);
        if (bindClick) {
            view.setOnClickListener(this);
        }
        return (T) view;
    }

    private <T extends View> T findBoundView(int viewId, boolean bindClick) {
        return findAndBindView(null, viewId, bindClick);
    }

    @Override
    public void onProgress(int width, float height, int progress, String layoutid) {
        // Alpha follows the given offset; a fully transparent bar is hidden
        int index = TextUtils.equals(layoutid, "1") ? 0 : 1;
        // Alpha comes out as 1 - height when layoutid is "1", and as -height for any other id.
        // With "1" and height 0.25, alpha is 0.75, so the bar stays or is shown again. With "2"
        // and height 0, alpha is 0 and the bar is set GONE.
        index = 1 - index;
        float alpha = index >= 0 ? index : 0;
        alpha -= height;
        setAlpha(alpha);
        if (alpha <= 0.0f) {
            setVisibility(GONE);
        } else if (!everShown) {
            setVisibility(VISIBLE);
        }
    }

}
