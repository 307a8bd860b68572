/*
 * Reads a feed list aloud through text-to-speech as a process-wide singleton, keeping a sliding
 * window of previous, current and next feed items. Play commands set mState and call findAndPlay.
 * findAndPlay runs FindReadableFeedTask on a worker thread to rebuild the window from the data
 * manager's list, then ReadableStateCheckTask on the UI thread to ask about mobile data and start
 * SentenceManager. When the list runs short it requests more through RxBus, and insertItems
 * receives the reply. Sentence and player callbacks come back as runnables posted to the UI
 * thread. prepare must run first, because it obtains the data manager and the player.
 */
package com.baidu.searchbox.feed.tts.ui;

import android.content.Context;
import android.util.Log;

import com.baidu.android.app.bus.RxBus;
import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.common.util.NetworkUtils;
import com.baidu.searchbox.feed.data.FeedDataManager;
import com.baidu.searchbox.feed.data.TabDataManagerFactory;
import com.baidu.searchbox.feed.holder.TextHolder;
import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.tab.callback.FeedItemHandler;
import com.baidu.searchbox.feed.tab.callback.FeedPageView;
import com.baidu.searchbox.feed.tab.callback.FeedTabController;
import com.baidu.searchbox.feed.tab.fragment.ChannelFragment;
import com.baidu.searchbox.feed.tts.content.TtsConfig;
import com.baidu.searchbox.feed.tts.sentence.SentenceManager;
import com.baidu.searchbox.feed.util.FeedTextUtils;
import com.baidu.searchbox.feed.widget.feedflow.FeedFlowListener;
import com.baidu.searchbox.home.feed.widget.HomeFeedView;
import com.baidu.searchbox.util.Utility;
import com.baidu.searchbox.util.task.Task;
import com.baidu.searchbox.util.task.TaskManager;

import java.util.ArrayList;

public class FeedTtsDispatcher implements FeedItemHandler, SentenceManager.SentenceListener, FeedFlowListener {

    final static boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG & true;
    private final static boolean VERBOSE_DEBUG = DEBUG & false;

    /**
     * TIME_MIN is 30000 ms and TIME_60 is twice that, 60000 ms. TIME_60 is the longest wait for a
     * feed request before handleRequestTimeOut2 gives up.
     */
    private static final int TIME_MIN = 30 * 1000;
    private static final int TIME_60 = 2 * TIME_MIN;

    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile FeedTtsDispatcher sInstance;

    /**
     * Obtained in prepare and nulled by releaseResources. FindReadableFeedTask reads its list on a
     * worker thread, so prepare must run before any play call.
     */
    FeedDataManager mFeedDataManager;
    private SentenceManager mTtsPlayer;
    private TtsConfig mTtsConfig;
    /**
     * Receives window changes and numeric play events. This package sends 6 on full release, 7
     * when a load fails with nothing to read, 8 when a removed item can't be read, and 9 when the
     * queue runs dry or a request times out. It also forwards whatever events SentenceManager
     * reports.
     */
    PlayStateListener mPlayListener;
    private FeedTabController mStateListener;
    FeedPageView mTabInfo;

    // 已经播放的feed
    FeedItem mPreFeed = null;
    // 即将播放的feed
    FeedItem mNextFeed = null;
    // 正在播放的feed
    FeedItem mCurrentFeed = null;

    /**
     * mIsAlternate is true when the config speed is 2. mLastAlternate flips on every
     * applyTtsConfig, so successive feeds switch voice type between 1 and 0.
     */
    private boolean mIsAlternate = false;
    private boolean mLastAlternate = false;

    private boolean mIsPrepared = false;
    private boolean mIsResumed = false;

    /**
     * setStoppedState uses STATE_PAUSED as its stopped marker, while pause() uses
     * STATE_REQUEST_PLAY. findAndPlay proceeds only in STATE_PLAYING. readFeedOrNotify,
     * startPlayingCurrent and ReadableStateCheckTask all refuse to start in STATE_PAUSED.
     */
    static final int STATE_STOPPED = 0;
    static final int STATE_PAUSED = 1;
    static final int STATE_PLAYING = 2;
    static final int STATE_REQUEST_PLAY = 3;
    int mState = STATE_STOPPED;

    /**
     * Set by fetchFeedData and kept until one of two things happens. insertItems clears it on a
     * failed load or while in STATE_PAUSED, and RequestTimeoutTask clears it on timeout. Until
     * then no second request is sent.
     */
    boolean mIsRequestingData;
    /**
     * Starts at construction time, so the timeout check has a base even before the first request.
     */
    private long mLastRequestTime = System.currentTimeMillis();
    private String mChannelId;
    private TaskManager mFindTaskManager;

    public FeedItem getCurrentFeed() {
        return mCurrentFeed;
    }

    public FeedItem getPreFeed() {
        return mPreFeed;
    }

    public FeedItem getNextFeed() {
        return mNextFeed;
    }

    private int mPlayIndex = 0;
    /**
     * The value pushed to the controller's onStateChanged: 1 while reading, 2 after pause, 0 when
     * stopped or released.
     */
    private int mPlayStatus = 0;

    public static FeedTtsDispatcher getInstance() {
        if (sInstance == null) {
            synchronized (FeedTtsDispatcher.class) {
                if (sInstance == null) {
                    sInstance = new FeedTtsDispatcher();
                }
            }
        }

        return sInstance;
    }

    private FeedTtsDispatcher() {
    }

    /**
     * Returns early until releaseResources clears mIsPrepared. It registers this dispatcher as
     * SentenceManager's listener, empties the window and reports status 1 to any bound controller.
     */
    public void prepare() {
        if (mIsPrepared) {
            return;
        }

        mFeedDataManager = TabDataManagerFactory.getManager(null);
        mTtsPlayer = SentenceManager.getInstance();
        mTtsPlayer.setListener(this);
        reset();

        mPlayStatus = 1;
        if (mStateListener != null) {
            mStateListener.onStateChanged(mPlayStatus);
        }

        mIsPrepared = true;
    }

    public void playPreOne() {
        if (DEBUG) {
            Log.d("FeedLoad", "Dispatcher:[playPreOne]");
        }

        // The state is set to playing before the checks so that findAndPlay will run. Without a
        // previous feed it falls back to stopped.
        mState = STATE_PLAYING;
        clearPlayingFlags();
        // Shifts the window back by one. findAndPlay then recomputes all three slots from the list
        // around the new current feed, overwriting this provisional shift.
        if (mPreFeed != null) {
            mNextFeed = mCurrentFeed;
            mCurrentFeed = mPreFeed;
            mPreFeed = null;
            findAndPlay(mCurrentFeed, mChannelId, true);
        } else {
            mState = STATE_STOPPED;
        }
    }

    public void playInOrder() {
        if (DEBUG) {
            Log.d("FeedLoad", "Dispatcher:[playInOrder]");
        }

        mState = STATE_PLAYING;
        mPlayIndex = 0;

        clearPlayingFlags();

        // A null target makes findPlayableFeeds take the first readable feed as current and the
        // second as next.
        findAndPlay(null, mChannelId, true);
    }

    public void playNextOne() {
        if (DEBUG) {
            Log.d("FeedLoad", "Dispatcher:[playNextOne]:requesting-" + mIsRequestingData);
        }

        mState = STATE_PLAYING;

        clearPlayingFlags();

        // Shifts the window forward. The worker step then recomputes it around the promoted feed.
        if (mNextFeed != null) {
            mPreFeed = mCurrentFeed;
            mCurrentFeed = mNextFeed;
            mNextFeed = null;
            findAndPlay(mCurrentFeed, mChannelId, true);
        } else {
            // With no next feed but a request still pending, handleRequestTimeOut2 polls every
            // second until data arrives or 60 seconds pass. With no request pending, playback
            // stops.
            if (mIsRequestingData) {
                handleRequestTimeOut2(System.currentTimeMillis());
            } else {
                mState = STATE_STOPPED;
            }
        }
    }

    public void playFeed(FeedItem feed) {
        if (DEBUG) {
            Log.d("FeedLoad", "Dispatcher:[play=>" + FeedTextUtils.describeFeed(feed) + "]");
        }

        mState = STATE_PLAYING;
        clearPlayingFlags();
        // The window is cleared first, so previous and next come only from the list positions
        // around feed.
        if (feed != null) {
            mPreFeed = null;
            mCurrentFeed = null;
            mNextFeed = null;
            findAndPlay(feed, mChannelId, true);
        } else {
            mState = STATE_STOPPED;
        }
    }

    private void handleRequestTimeOut2(long maxTm) {
        if (DEBUG) {
            Log.d("FeedLoad", "handleRequestTimeOut(curTm:" + maxTm + ";lastReqTm:" + mLastRequestTime + ";during:" + (maxTm - mLastRequestTime) + ";maxTm:" + TIME_60 + ")");
        }

        // Example: with a request sent at 0 ms, a call at 45000 ms posts PlayNextTask after 1000
        // ms. A call at 61000 ms exceeds 60000 and posts RequestTimeoutTask instead.
        if (maxTm - mLastRequestTime > TIME_60) {
            Utility.runOnUiThread(new RequestTimeoutTask(this));
        } else {
            // 请求尚未超时，1秒后再尝试播放下一条
            Utility.runOnUiThread(new PlayNextTask(this), 1000L);
        }
    }

    /**
     * Returns true only when the user has not confirmed mobile data use and a mobile network is
     * connected. checkNetworkAndRead treats true as the cue to ask before reading.
     */
    private boolean isAutoPlayAllowed() {
        if (HomeFeedView.hasConfirmUseMobileData()) {
            return false;
        }
        return NetworkUtils.isMobileNetworkConnected(SearchBoxApp.getAppContext());
    }

    private AlertDialogView mMobileDataDialog;

    public AlertDialogView getMobileDataDialog() {
        return mMobileDataDialog;
    }

    /**
     * The dialog needs the controller's context; without one, reading starts at once. The dialog
     * is built once and reused, and shown only if not already showing. Its positive button goes
     * through MobileDataConfirmListener, and the negative button has no listener, so it only
     * closes.
     */
    private void showMobileDataDialog() {
        Context context = null;
        if (mStateListener != null) {
            context = mStateListener.getContext();
        }
        if (context != null) {

            if (mMobileDataDialog == null) {
                mMobileDataDialog = new AlertDialogView.AlertDialogBuilder(context)
                        .setCancelable(true)
                        .setMessage(R.string.feed_tts_mobile_data_note_text)
                        .setPositiveButton(R.string.download_confirm, new MobileDataConfirmListener(this))
                        .setNegativeButton(R.string.dialog_nagtive_button_text, null)
                        .create();
            }
            if (!mMobileDataDialog.isShowing()) {
                mMobileDataDialog.show();
            }
        } else {
            readFeedOrNotify();
        }
    }

    public void pause() {
        if (DEBUG) {
            Log.d("FeedLoad", "Dispatcher:[pause]");
        }

        // Pausing uses STATE_REQUEST_PLAY, which setTtsConfig checks so it won't restart the feed.
        // The current feed is marked with shownCount 2.
        mState = STATE_REQUEST_PLAY;
        if (mCurrentFeed != null) {
            mCurrentFeed.shownCount = 2;
        }

        mPlayStatus = 2;
        if (mStateListener != null) {
            mStateListener.onStateChanged(mPlayStatus);
        }
        mPlayIndex = 0;
        if (mTtsPlayer != null) {
            mTtsPlayer.pause();
        }
    }

    public void resume() {
        // Undoes pause: state back to playing, shownCount 1 and status 1, all before the player
        // resumes.
        mState = STATE_PLAYING;

        if (mCurrentFeed != null) {
            mCurrentFeed.shownCount = 1;
        }

        mPlayStatus = 1;
        if (mStateListener != null) {
            mStateListener.onStateChanged(mPlayStatus);
        }

        if (mTtsPlayer != null) {
            mTtsPlayer.resume();
        }
    }

    public void stop() {
        if (DEBUG) {
            Log.d("FeedLoad", "Dispatcher:[stop]");
        }

        setStoppedState();
        if (mTtsPlayer != null) {
            mTtsPlayer.stop();
        }
    }

    /**
     * Guarded so that repeated calls notify the controller only once. It marks the current feed
     * read, so searches with force false skip it later, and clears its shownCount.
     * PlayStateChangeTask also calls it.
     */
    final void setStoppedState() {
        if (mState != STATE_PAUSED) {
            mState = STATE_PAUSED;
            mPlayIndex = 0;
            if (mCurrentFeed != null) {
                mCurrentFeed.read = true;
                mCurrentFeed.shownCount = 0;
            }

            mPlayStatus = 0;
            if (mStateListener != null) {
                mStateListener.onStateChanged(mPlayStatus);
            }
        }
    }

    /**
     * Prefers the player's own state; mState is only the fallback when no player exists.
     */
    public boolean isPlaying() {
        if (mTtsPlayer != null) {
            return mTtsPlayer.isPlaying();
        } else {
            return mState == STATE_PLAYING;
        }
    }

    public void setPlayListener(PlayStateListener listener) {
        if (mPlayListener != listener) {
            mPlayListener = listener;
        }
    }

    /**
     * Stops speech but keeps the window, the state and the singleton.
     */
    public static void exit() {
        if (sInstance != null) {
            sInstance.stopTtsPlayer();
        }
    }

    private void stopTtsPlayer() {
        if (mTtsPlayer != null) {
            mTtsPlayer.stop();
        }
    }

    /**
     * Empties the window without touching the player or the listeners.
     */
    public void reset() {
        mState = STATE_STOPPED;

        mPreFeed = null;
        mCurrentFeed = null;
        mNextFeed = null;
    }

    /**
     * A partial release: the singleton, controller, tab info and play listener survive, so a later
     * prepare can reuse them.
     */
    public static void release() {
        if (sInstance != null) {
            sInstance.releaseResources(false);
        }
    }

    /**
     * Both modes drop the window, data manager, config, dialog and player, and clear mIsPrepared.
     * fullRelease also stops with a controller notification, unbinds the controller and sends
     * event 6. It then nulls sInstance, so getInstance builds a fresh dispatcher.
     */
    public void releaseResources(boolean fullRelease) {
        if (fullRelease) {
            setStoppedState();
        }
        mIsPrepared = false;
        mPreFeed = null;
        mCurrentFeed = null;
        mNextFeed = null;
        mFeedDataManager = null;
        mTtsConfig = null;

        mPlayStatus = 0;

        if (mMobileDataDialog != null && mMobileDataDialog.isShowing()) {
            mMobileDataDialog.dismiss();
        }
        mMobileDataDialog = null;

        if (mTtsPlayer != null) {
            mTtsPlayer.setListener(null);
            mTtsPlayer.release();
        }
        mTtsPlayer = null;

        if (fullRelease) {
            if (mStateListener != null) {
                mStateListener.setListener(null);
            }
            mStateListener = null;
            mTabInfo = null;

            if (mPlayListener != null) {
                mPlayListener.onPlayEvent(6, -1);
            }
            mPlayListener = null;
            sInstance = null;
        }
    }

    public void setTtsConfig(TtsConfig config) {
        if (mTtsConfig != null) {
            // Seeds mLastAlternate from the old config's speed before that config is replaced.
            mLastAlternate = (mTtsConfig.getSpeed() == 1);
        }
        mTtsConfig = config;

        if (mTtsConfig == null) {
            mIsAlternate = false;
        } else {
            mIsAlternate = (mTtsConfig.getSpeed() == 2);
        }

        // Unless paused through pause(), the current feed restarts with the new settings.
        if (mState != STATE_REQUEST_PLAY) {
            startPlayingCurrent();
        }
    }

    private void applyTtsConfig() {
        if (mTtsConfig != null && mTtsPlayer != null) {
            mTtsPlayer.setSpeechType(mTtsConfig.getPitch());

            // Example: if mLastAlternate is false, voice type 1 is set and the flag becomes true,
            // so the next feed gets 0. Without alternation, the config speed is used directly as
            // the voice type.
            if (mIsAlternate) {
                // 每次交替切换发音类型
                int type = mLastAlternate ? 0 : 1;
                mTtsPlayer.setVoiceType(type);
            } else {
                mTtsPlayer.setVoiceType(mTtsConfig.getSpeed());
            }
            // Flips in both branches, so alternation continues from wherever the last call left
            // off.
            mLastAlternate = !mLastAlternate;
        }
    }

    @Override
    public void bindController(FeedTabController controller) {
        // Acts only on a change. It first pushes the current status so the new controller matches,
        // then registers this dispatcher as its listener.
        if (mStateListener != controller) {
            mStateListener = controller;
            mStateListener.onStateChanged(mPlayStatus);
            mStateListener.setListener(this);
        }
    }

    @Override
    public void setTabInfo(FeedPageView tabInfo) {
        mTabInfo = tabInfo;
        // A null tab keeps the previous channel id.
        if (tabInfo != null) {
            mChannelId = tabInfo.getChannelId();
        }
    }

    /**
     * Zeroes shownCount on all three window feeds before the window changes, so no stale playing
     * or paused marker remains.
     */
    private void clearPlayingFlags() {
        if (mPreFeed != null) {
            mPreFeed.shownCount = 0;
        }
        if (mCurrentFeed != null) {
            mCurrentFeed.shownCount = 0;
        }
        if (mNextFeed != null) {
            mNextFeed.shownCount = 0;
        }
    }

    /**
     * Does nothing unless mState is STATE_PLAYING. The find step writes the window on a worker
     * thread, and the check step runs afterwards on the UI thread. check decides whether that step
     * asks about mobile data and starts playback, or only reports the window.
     */
    private void findAndPlay(FeedItem willRead, String chan, boolean check) {
        if (mState != STATE_PLAYING) {
            return;
        }
        new TaskManager("find_first_readable_feed", true).addTask(new FindReadableFeedTask(this, Task.RunningStatus.WORK_THREAD, willRead, chan))
                .addTask(new ReadableStateCheckTask(this, Task.RunningStatus.UI_THREAD, check))
                .execute();
    }

    class ReadableFlagHolder {
        boolean mFlag = false;
    }

    /**
     * Sends at most one request at a time. The channel id travels in a TextHolder posted through
     * RxBus.release, and the send time feeds the timeout check.
     */
    final void fetchFeedData(String chan) {
        if (DEBUG) {
            Log.d("FeedLoad", "fetchFeedData:isRequestingData=" + mIsRequestingData + ",CHAN=" + chan);
        }
        if (!mIsRequestingData) {
            mIsRequestingData = true;
            mLastRequestTime = System.currentTimeMillis();

            TextHolder holder = new TextHolder();
            holder.text = chan;
            RxBus.release(holder);
        }
    }

    final void checkNetworkAndRead() {
        if (isAutoPlayAllowed()) {
            showMobileDataDialog();
        } else {
            readFeedOrNotify();
        }
    }

    final void readFeedOrNotify() {
        // With nothing playable and a request pending it stays silent. Otherwise the listener sees
        // the window, even when current is null.
        if (isAllUnreadable() && mIsRequestingData) {
            return;
        }
        if (mPlayListener != null) {
            mPlayListener.onPlayFeedsChanged(mCurrentFeed, mNextFeed, mPreFeed);
        }

        if (mCurrentFeed == null) {
            if (DEBUG) {
                Log.e("FeedLoad", "ReadInner mSpeechingFeed is NULL");
            }
            return;
        } else if (mState == STATE_PAUSED) {
            return;
        }

        markCurrentReading();
        startPlayingCurrent();
    }

    private boolean isAllUnreadable() {
        return mCurrentFeed == null && mNextFeed == null;
    }

    /**
     * Applies the config and hands the current feed to the player, but calls start only outside
     * STATE_PAUSED. Returns whether start was called.
     */
    private boolean startPlayingCurrent() {
        boolean playing = false;
        if (mTtsPlayer != null && mCurrentFeed != null) {
            applyTtsConfig();

            mTtsPlayer.setFeedModel(mCurrentFeed);

            if (mState != STATE_PAUSED) {
                mTtsPlayer.start();
                playing = true;
            }
        }
        return playing;
    }

    /**
     * Sets status 1 and shownCount 1, and marks the feed read so later non-forced searches skip
     * it. It then calls the tab's onResume.
     */
    private void markCurrentReading() {
        mPlayStatus = 1;
        if (mStateListener != null) {
            mStateListener.onStateChanged(mPlayStatus);
        }

        if (mCurrentFeed != null) {
            mCurrentFeed.shownCount = 1;
            mCurrentFeed.read = true;
        }

        if (mTabInfo != null) {
            mTabInfo.onResume();
        }
    }

    /**
     * Builds [previous, current, next]. headNext true seeds the result from the existing window;
     * headNext false starts from empty slots. A null or empty list gives three nulls.
     */
    FeedItem[] findPlayableFeeds(ArrayList<FeedItem> newList, FeedItem toSpeech, boolean headNext) {
        FeedItem[] result;
        if (newList != null && newList.size() > 0) {
            int index = -1;
            FeedItem theFeed = null;
            // Without a target, the first readable item becomes current and the next readable item
            // becomes next. If headNext already supplies a current feed, the first readable item
            // becomes next instead. Example: [A read, B, C, D] with headNext false gives [null, B,
            // C].
            boolean isCurrentReading = toSpeech == null;
            boolean findCurrent = headNext && mCurrentFeed != null;

            FeedItem preFeed = headNext ? mPreFeed : null;
            FeedItem curFeed = headNext ? mCurrentFeed : null;
            FeedItem nextFeed = headNext ? mNextFeed : null;

            if (VERBOSE_DEBUG) {
                Log.d("FeedLoad", "find-[toSpeech:" + FeedTextUtils.describeFeed(toSpeech) + "][feedList:" + newList.size() + "][fromHeader:" + isCurrentReading + "][boolean:" + headNext + "]");
            }

            for (FeedItem item : newList) {
                index++;
                theFeed = item;

                if (VERBOSE_DEBUG) {
                    Log.d("FeedLoad", "find-feed:#" + index + "; " + FeedTextUtils.describeFeed(theFeed));
                }

                if (isCurrentReading) {
                    // 未指定要播放的feed时，从头查找可读的feed
                    if (!isReadable(theFeed, false)) {
                        if (VERBOSE_DEBUG) {
                            Log.d("FeedLoad", "find-can't Read");
                        }
                        continue;
                    }

                    if (findCurrent) {
                        if (VERBOSE_DEBUG) {
                            Log.d("FeedLoad", "find-next=>" + FeedTextUtils.describeFeed(theFeed));
                        }

                        nextFeed = theFeed;
                        break;
                    } else {
                        findCurrent = true;
                        curFeed = theFeed;

                        if (VERBOSE_DEBUG) {
                            Log.d("FeedLoad", "find-cur=>" + FeedTextUtils.describeFeed(theFeed));
                        }
                    }
                } else {
                    // 指定了要播放的feed时，先找到toSpeech对应的feed
                    if (FeedTextUtils.isSameFeed(theFeed, toSpeech)) {
                        findCurrent = true;
                        curFeed = theFeed;

                        if (VERBOSE_DEBUG) {
                            Log.d("FeedLoad", "find-cur=>" + FeedTextUtils.describeFeed(theFeed));
                        }
                    } else {
                        // With a target, readable items before it become previous, and the last
                        // one wins. The first readable item after it becomes next, and the target
                        // matches even if already read. Example: [A, B, C, D] all readable with
                        // target C gives [B, C, D]. If the target is absent, current stays null.
                        if (isReadable(theFeed, false)) {
                            if (findCurrent) {
                                nextFeed = theFeed;

                                if (VERBOSE_DEBUG) {
                                    Log.d("FeedLoad", "find-next=>" + FeedTextUtils.describeFeed(theFeed));
                                }
                                break;
                            } else {
                                preFeed = theFeed;
                            }
                        } else {
                            if (VERBOSE_DEBUG) {
                                Log.d("FeedLoad", "find-can't Read");
                            }
                        }
                    }
                }
            }

            result = new FeedItem[]{preFeed, curFeed, nextFeed};
        } else {
            result = new FeedItem[3];
        }

        return result;
    }

    /**
     * force skips the read check. removeItem uses it so that a chosen feed plays even if already
     * read.
     */
    private boolean isReadable(FeedItem feed, boolean force) {
        return feed != null && feed.isLiked() && (force || !feed.read);
    }

    /**
     * Posted to the UI thread. PlayCurrentFeedTask advances only if the finished feed is still the
     * current one.
     */
    @Override
    public void onSentenceDone(int sentenceCount, FeedItem feed) {
        Utility.runOnUiThread(new PlayCurrentFeedTask(this, feed));
    }

    @Override
    public void onPlayStateChanged(int event, int status, FeedItem feedItem) {
        Utility.runOnUiThread(new PlayStateChangeTask(this, event, status));
    }

    /**
     * Returns false when the fragment is null or its flow state is not 1 or 2. Otherwise it plays
     * the feed if readable, ignoring the read flag, or sends event 8, and returns true either way.
     */
    @Override
    public boolean removeItem(ChannelFragment fragment, FeedItem feed) {
        int type = fragment == null ? -1 : fragment.getFeedFlowState();
        if (!isValidSourceType(type)) {
            return false;
        }
        if (!isReadable(feed, true)) {
            if (mPlayListener != null) {
                mPlayListener.onPlayEvent(8, -1);
            }
        } else {
            playFeed(feed);
        }
        return true;
    }

    @Override
    public void bindListener(ChannelFragment fragment) {
        int type = fragment == null ? -1 : fragment.getFeedFlowState();

        // Re-runs the search around the current feed with check false. The listener gets a
        // refreshed window, but playback does not start.
        if (isValidSourceType(type)) {
            findAndPlay(mCurrentFeed, mChannelId, false);
        }
    }

    @Override
    public void insertItems(ChannelFragment fragment, int type, ArrayList<FeedItem> feedList) {
        int st = fragment == null ? -1 : fragment.getFeedFlowState();
        if (!isValidSourceType(st)) {
            return;
        }

        // In STATE_PAUSED, incoming data only ends the pending request.
        boolean fromNet = (mState == STATE_PAUSED);
        if (fromNet) {
            mIsRequestingData = false;
            return;
        }

        // Cancels an unfinished earlier search so that only the newest list is processed.
        if (mFindTaskManager != null && !mFindTaskManager.isFinished()) {
            mFindTaskManager.cancel();
        }

        if (DEBUG) {
            String chan = mTabInfo == null ? "N" : mTabInfo.getChannelId();
            Log.d("FeedLoad", "tab_" + chan + "- onLoadHistory:feedList=" + (feedList == null ? 0 : feedList.size()));
        }

        // type为0表示加载失败
        if (type == 0) {
            mIsRequestingData = false;
            if (mPlayListener != null) {
                if (isAllUnreadable()) {
                    mPlayListener.onPlayEvent(7, -1);
                } else {
                    mPlayListener.onPlayFeedsChanged(mCurrentFeed, mNextFeed, mPreFeed);
                }
            }
            if (DEBUG) {
                Log.d("FeedLoad", "tab_" + (mTabInfo == null ? "N" : mTabInfo.getChannelId()) + "-加载失败,isRequestingData:false;isAllUnreadable-" + isAllUnreadable());
            }
        } else {
            // For any type other than 0, DispatchTask runs on a worker thread with the list, then
            // FindTask runs on the UI thread.
            mFindTaskManager = new TaskManager("find_readable_feed");
            mFindTaskManager.addTask(new DispatchTask(this, Task.RunningStatus.WORK_THREAD, feedList))
                    .addTask(new FindTask(this, Task.RunningStatus.UI_THREAD))
                    .execute();
        }
    }

    /**
     * A null fragment maps to -1, which is rejected.
     */
    private boolean isValidSourceType(int st) {
        return st == 1 || st == 2;
    }

    public interface PlayStateListener {

        public void onPlayFeedsChanged(FeedItem current, FeedItem next, FeedItem previous);

        public void onPlayEvent(int event, int status);
    }
}
