/*
 * Runs a live-room screen. It reads room parameters from an intent, checks the network, and drives
 * the activity's loading and error views, the video container, the control bar and the chat
 * container, all of which are injected through setters. Connectivity broadcasts and player
 * callbacks share the wifiConnected and waitingForNetwork flags, and these flags decide between an
 * error view, a Wi-Fi switch dialog or restarting the stream. Dialog listeners and runnables in
 * the package call back into its package-private fields. initManagers registers the network
 * receiver and onActivityDestroy unregisters it, together with the RxBus subscription made in the
 * constructor.
 */
package com.baidu.searchbox.liveshow.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.android.app.account.UserxHelper;
import com.baidu.android.app.account.c.LoginIntent;
import com.baidu.android.app.bus.RxBus;
import com.baidu.android.ext.widget.dialog.BoxActivityDialog;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxInitHelper;
import com.baidu.searchbox.common.util.NetworkUtils;
import com.baidu.searchbox.imsdk.IMStateChangeEvent;
import com.baidu.searchbox.imsdk.ImSdkManager;
import com.baidu.searchbox.liveshow.model.ChatInfo;
import com.baidu.searchbox.liveshow.model.ChatMessage;
import com.baidu.searchbox.liveshow.model.UserInfo;
import com.baidu.searchbox.liveshow.callback.LiveVideoCallbacks;
import com.baidu.searchbox.liveshow.utils.LiveShowApi;
import com.baidu.searchbox.liveshow.utils.Statistic;
import com.baidu.searchbox.liveshow.view.LiveActivity;
import com.baidu.searchbox.liveshow.view.LiveBoxActivityDialog;
import com.baidu.searchbox.util.Utility;

import java.util.List;

public class LivePresenter implements View.OnClickListener, LiveVideoCallbacks.PlayerEventListener {

    /**
     * Filled from intent extras by parseIntent; getRoomId and getSource expose its roomId and
     * source.
     */
    public static class RoomInfo {
        String roomId;
        String hostUid;
        String hostName;
        String hostNickName;
        String hostLocation;
        String hostAvatar;
        String source;
    }

    /**
     * Null until initFromIntent runs. refreshRoomInfo dereferences it without a check, so it
     * requires initFromIntent to have run first.
     */
    private RoomInfo roomInfo;
    /**
     * Optional; launchLive does nothing while it is null.
     */
    private UserLayerPopupController liveLauncher;
    /**
     * Optional; switchLine does nothing while it is null.
     */
    private SettingsPopupController lineSwitcher;
    /**
     * Created in the constructor but only registered by initManagers; onActivityDestroy
     * unregisters it.
     */
    private BroadcastReceiver networkReceiver;

    /**
     * When true, onActivityDestroy posts the room location through joinRoom(context, true).
     */
    boolean wasPlaying;
    /**
     * Last seen Wi-Fi state, which starts as true. NetworkChangeReceiver and onPlayError compare
     * it with the current state to detect a Wi-Fi-to-mobile switch and a return to Wi-Fi.
     */
    boolean wifiConnected;
    LiveActivity activity;
    /**
     * Set when onPlayError shows the Wi-Fi switch dialog and cleared by onPlayPrepared.
     * onNetworkRecovered restarts the stream only while it is set.
     */
    private boolean waitingForNetwork;
    /**
     * showControlBar and hideControlBar check it for null, but onLiveInfoLoaded uses it directly,
     * so it must be set before room data arrives.
     */
    StarListPresenter controlBar;
    VideoContainerPresenter videoContainer;
    /**
     * Server room data. The getters return defaults while it is null, but onClick, switchLine and
     * setHasFollowStar dereference it directly.
     */
    ChatInfo liveInfo;
    /**
     * Last intent given to initFromIntent; retryPlay replays it to restart loading.
     */
    private Intent pendingIntent;
    /**
     * ImStateListener drops IM events while this is null.
     */
    ChatContainerView chatPresenter;

    public LivePresenter(LiveActivity activity) {
        this.waitingForNetwork = false;
        this.wifiConnected = true;
        this.networkReceiver = new NetworkChangeReceiver(this);

        this.activity = activity;
        // The subscription is keyed by this presenter, so RxBus.unregisterAll(this) in
        // onActivityDestroy removes it.
        RxBus.subscribe(this, IMStateChangeEvent.class, new ImStateListener(this));
    }

    public void hideLoadingView() {
        this.activity.hideLoading();
    }

    public void setLiveInfo(ChatInfo liveInfo) {
        this.liveInfo = liveInfo;
    }

    public String getSource() {
        if (this.roomInfo != null) {
            return this.roomInfo.source;
        }
        return null;
    }

    public void setControlBar(StarListPresenter controlBar) {
        this.controlBar = controlBar;
    }

    public void setVideoContainer(VideoContainerPresenter videoContainer) {
        this.videoContainer = videoContainer;
    }

    public void setChatContainerPresenter(ChatContainerView chatPresenter) {
        this.chatPresenter = chatPresenter;
    }

    public void setHasFollowStar(boolean hasFollowStar) {
        // Stored as the string "1" or "0" because getHasFollowStar compares against "1"; requires
        // liveInfo to be set.
        this.liveInfo.hasFollow = hasFollowStar ? "1" : "0";
    }

    final void refreshRoomInfo() {
        // The handler posts each outcome to the UI thread: room data, network exception, or no
        // response.
        RoomResponseHandler callback = new RoomResponseHandler(this);
        LiveShowApi.joinRoom(getContext(), true, this.roomInfo.roomId, null, callback);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.finish:
                // With status 3 the finish button only runs the server-supplied finishCommand, and
                // only if it is non-empty and available; the activity is not closed here.
                if (liveInfo.status == 3) {
                    if (!TextUtils.isEmpty(liveInfo.finishCommand)) {
                        if (Utility.isCommandAvaliable(activity, liveInfo.finishCommand)) {
                            Utility.invokeCommand(activity, liveInfo.finishCommand);
                        }
                    }
                } else {
                    // Any other status closes the activity at once, without the confirmation that
                    // back and error_back get through finish().
                    this.activity.finish();
                }
                break;
            case R.id.back:
            case R.id.error_back:
                this.finish();
                break;
            case R.id.error_button:
                this.retryPlay();
                break;
        }
    }

    // Index 0 holds the URL set through setStreamUrl.
    static final String[] streamUrls = new String[] {
            "",
            "rtmp://live.hkstv.hk.lxdns.com/live/hks",
            "rtmp://202.69.69.180:443/webcast/bshdlive-pc",
            "rtmp://v1.one-tv.com:1935/live/mpegts.stream"
    };

    /**
     * Position in streamUrls. It starts at slot 0, the URL given to setStreamUrl.
     */
    int streamIndex = 0;

    public void setStreamUrl(String url) {
        // streamUrls is static, so this overwrites slot 0 for every presenter instance.
        streamUrls[0] = url;
        this.activity.hideErrorView();
        // A null or empty URL only hides the error view and loads nothing.
        if (!TextUtils.isEmpty(url)) {
            Utility.runOnUiThread(new UrlLoadRunnable(this, url));
        }
    }

    public void switchToNextStream() {
        // Cycles through the array: with four entries, index 3 wraps to 0 and index 0 moves to 1.
        if (streamIndex < streamUrls.length - 1) {
            streamIndex++;
        } else {
            streamIndex = 0;
        }

        if (AppRuntime.GLOBAL_DEBUG) {
            Toast.makeText(activity, streamUrls[streamIndex], Toast.LENGTH_SHORT).show();
        }

        // Stops the current stream before starting the next one; playCurrentStream starts without
        // stopping.
        videoContainer.stopPlay2();
        videoContainer.startPlay2(streamUrls[streamIndex], 1);
    }

    public void playCurrentStream() {
        // Bounds guard; streamIndex only changes in switchToNextStream, which keeps it in range.
        if (streamIndex > streamUrls.length - 1 || streamIndex < 0) {
            return;
        }

        videoContainer.startPlay2(streamUrls[streamIndex], 1);
    }

    public void onLiveInfoLoaded(ChatInfo liveInfo) {
        // initViews runs even when the data is null, so a retry with no data still builds the
        // views.
        this.activity.initViews();
        // Uses the parameter, not the liveInfo field. hostInfo is dereferenced without a check, so
        // it must be present whenever roomDetail is.
        if (liveInfo != null && liveInfo.roomDetail != null) {
            chatPresenter.showLiveInfo(liveInfo, getRoomId());
            controlBar.addStar(liveInfo);
            chatPresenter.showNotice(liveInfo.notice, liveInfo.hostInfo.avatar, liveInfo.roomDetail.title);
        }
    }

    public boolean isCurrentUser(String uid) {
        // Compares with getUserUid, the host's uid from liveInfo. A null or empty uid, or a
        // missing host uid, gives false.
        return TextUtils.isEmpty(uid) ? false : uid.equals(getUserUid());
    }

    public String getUserUid() {
        return this.liveInfo != null && this.liveInfo.hostInfo != null ? this.liveInfo.hostInfo.uid : null;
    }

    public boolean isUserVerified() {
        return this.liveInfo != null && this.liveInfo.hostInfo != null ? "1".equals(this.liveInfo.hostInfo.verified) : false;
    }

    public String getRoomId() {
        return this.roomInfo != null ? this.roomInfo.roomId : null;
    }

    public String getStarCommand() {
        return this.liveInfo != null ? this.liveInfo.command : null;
    }

    public String getStarId() {
        return this.liveInfo != null ? this.liveInfo.starId : null;
    }

    public boolean getHasFollowStar() {
        return this.liveInfo != null ? "1".equals(this.liveInfo.hasFollow) : false;
    }

    public int getStatus() {
        // Returns -1 when no room data is loaded, which differs from the status values tested
        // elsewhere (0 and 3).
        return this.liveInfo != null ? this.liveInfo.status : -1;
    }

    public ChatInfo.EnterRoomInfo getHostInfo() {
        return this.liveInfo != null ? this.liveInfo.hostInfo : null;
    }

    public boolean isReplay() {
        return this.liveInfo != null ? "1".equals(this.liveInfo.isReplay) : false;
    }

    public void joinRoom(Context context, boolean bJoin) {
        // Posts the room location through postRoomLocation with the bJoin flag; onActivityDestroy
        // calls it with true.
        ExitRoomResponseCallback callback = new ExitRoomResponseCallback(this);
        LiveShowApi.postRoomLocation(context, bJoin, getRoomId(), null, callback);
    }

    public void setLiveLauncher(UserLayerPopupController liveLauncher) {
        this.liveLauncher = liveLauncher;
    }

    public void setLineSwitcher(SettingsPopupController lineSwitcher) {
        this.lineSwitcher = lineSwitcher;
    }

    private void checkNetwork(ReadyListener listener) {
        // Synchronous: exactly one callback runs before this returns, and a null listener gets
        // none.
        if (listener != null) {
            if (!NetworkUtils.isNetworkConnected(activity.getApplicationContext())) {
                listener.onNoNetwork();
            } else {
                listener.onReady();
            }
        }
    }

    /**
     * Result callback for checkNetwork; initFromIntent supplies a LoadStateListener.
     */
    interface ReadyListener {
        void onReady();
        void onNoNetwork();
    }

    private UserInfo toUserInfo(ChatInfo.EnterRoomInfo enterRoomInfo) {
        // Returns null for a null entry, which the callers treat as nothing to show.
        if (enterRoomInfo == null) {
            return null;
        }

        UserInfo userInfo = new UserInfo();
        userInfo.mUid = enterRoomInfo.uid;
        // An empty nickName falls back to name for the display name.
        if (TextUtils.isEmpty(enterRoomInfo.nickName)) {
            userInfo.mDisplayName = enterRoomInfo.name;
        } else {
            userInfo.mDisplayName = enterRoomInfo.nickName;
        }

        userInfo.mAppId = enterRoomInfo.appId;
        userInfo.mAvatar = enterRoomInfo.avatar;
        // Each number is parsed on its own. For example, a fansCount of "12k" throws and leaves
        // fansCount at its default, while followCount and gender are still parsed.
        try {
            if (!TextUtils.isEmpty(enterRoomInfo.fansCount)) {
                userInfo.fansCount = Integer.valueOf(enterRoomInfo.fansCount);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        try {
            if (!TextUtils.isEmpty(enterRoomInfo.followCount)) {
                userInfo.followCount = Integer.valueOf(enterRoomInfo.followCount);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        try {
            if (!TextUtils.isEmpty(enterRoomInfo.gender)) {
                userInfo.mGender = Integer.valueOf(enterRoomInfo.gender);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return userInfo;
    }


    public void openUserProfile(Context context, ChatInfo.EnterRoomInfo enter) {
        if (enter == null) {
            return;
        }

        UserInfo userInfo = toUserInfo(enter);
        if (userInfo == null) {
            return;
        }

        // The two calls differ only in the replay flag taken from isReplay.
        if (isReplay()) {
            launchLive(context, true, getUserUid(), isUserVerified(), getHasFollowStar(), getStarCommand(), getStarId(), userInfo.mUid, getRoomId(), userInfo);
        } else {
            launchLive(context, false, getUserUid(), isUserVerified(), getHasFollowStar(), getStarCommand(), getStarId(), userInfo.mUid, getRoomId(), userInfo);
        }
    }

    public void openRoomFromMessage(Context context, ChatMessage message) {
        if (message == null) {
            return;
        }

        String uid = message.getUserId();
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        ChatInfo.EnterRoomInfo host = getHostInfo();

        // When the sender is the host, the full host record from liveInfo is shown with replay
        // always false. Any other sender gets a minimal UserInfo with only uid and name, plus the
        // real replay flag.
        if (isCurrentUser(uid)) {
            UserInfo userInfo = toUserInfo(host);
            if (userInfo != null) {
                launchLive(context, false, getUserUid(), isUserVerified(), getHasFollowStar(), getStarCommand(), getStarId(), uid, getRoomId(), userInfo);
            }
        } else {
            UserInfo userInfo = new UserInfo();
            userInfo.mUid = message.getUserId();
            userInfo.mDisplayName = message.getUserName();
            launchLive(context, isReplay(), getUserUid(), isUserVerified(), getHasFollowStar(), getStarCommand(), getStarId(), uid, getRoomId(), userInfo);
        }
    }

    public void launchLive(Context context,
                           boolean isReplay,
                           String currentUserId,
                           boolean verified,
                           boolean alreadyFollowed,
                           String starCmd,
                           String starUk,
                           String targetUserId,
                           String roomId,
                           UserInfo targetUserInfo) {

        if (this.liveLauncher != null) {
            // True only when the requested orientation equals SCREEN_ORIENTATION_LANDSCAPE
            // exactly.
            boolean isLandscape = this.activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            this.liveLauncher.showUserLayer(context, isReplay, activity.getDialogView(), currentUserId, verified, alreadyFollowed,
                    starCmd, starUk, targetUserId, roomId, targetUserInfo, isLandscape);
        }
    }

    public void switchLine(Context context) {
        if (this.lineSwitcher != null) {
            // Requires liveInfo and roomDetail once a lineSwitcher is set. A null or empty line
            // list only shows a toast, and only in debug builds.
            if (liveInfo.roomDetail.streamLines != null && liveInfo.roomDetail.streamLines.size() != 0) {
                boolean isLandscape = this.activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                this.lineSwitcher.showSettings(context, activity.getDialogView(), isLandscape, liveInfo.roomDetail.streamLines);
            } else {
                if (AppRuntime.GLOBAL_DEBUG) {
                    Toast.makeText(context, "当前没有切流线路可供切换！", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    public void refreshChat() {
        // Requires chatPresenter to be set.
        this.chatPresenter.updateOnlineCount();
    }

    public void onPausePlayback() {
        // Starts the statistics flow that reportStatistics ends; togglePlay2(false) is only called
        // when the player reports paused.
        Statistic.getInstance().startFlow(activity.getApplicationContext());
        if (this.videoContainer != null && this.videoContainer.isPaused()) {
            this.videoContainer.togglePlay2(false);
        }
    }

    public void reportStatistics() {
        Statistic.getInstance().endFlow();
    }

    public void initFromIntent(Intent intent) {
        // Saved first so that retryPlay can rerun this whole sequence.
        this.pendingIntent = intent;
        activity.hideErrorView();
        activity.showLoading();
        // Parsing comes before checkNetwork, whose listener runs synchronously inside it, so
        // roomInfo is already filled when the listener runs.
        parseIntent(intent);
        checkNetwork(new LoadStateListener(this));
    }

    private void retryPlay() {
        // joinFailed is true only after showJoinFailView(true), meaning a stream existed; then
        // slot 0 is replayed. Otherwise the room data is redrawn and loading restarts from the
        // saved intent.
        if (joinFailed) {
            activity.hideErrorView();
            setStreamUrl(streamUrls[0]);
            joinFailed = false;
        } else {
            if (pendingIntent != null) {
                this.onLiveInfoLoaded(liveInfo);
                this.initFromIntent(pendingIntent);
            }
        }
    }

    // Touches below the top of the video controller are forwarded to the activity.
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (AppRuntime.GLOBAL_DEBUG) {
            Log.d("LivePresenter", "dispatchTouchEvent(MotionEvent)");
            Log.d("LivePresenter", ev.toString());
        }

        // Nothing is forwarded without room data, with status 0, or without a video controller.
        if (liveInfo == null || liveInfo.status == 0 || activity.getVideoController() == null) {
            return false;
        }

        // l[1] is the controller's top edge in screen coordinates. If it is at 800, a touch with
        // rawY 900 is forwarded and returns true; a touch at 700 returns false.
        int[] l = new int[2];
        activity.getVideoController().getLocationOnScreen(l);

        if (ev.getRawY() > l[1]) {
            // The y coordinate is rewritten to the raw screen value before the activity receives
            // the event.
            ev.setLocation(ev.getX(), ev.getRawY());
            activity.dispatchTouchEvent(ev);
            return true;
        }
        return false;
    }

    public void hideControls() {
        this.hideControlBar();
    }

    public void showControls() {
        this.showControlBar();
    }

    public void showControlBar() {
        if (controlBar != null) {
            controlBar.show();
        }
    }

    public void hideControlBar() {
        if (controlBar != null) {
            controlBar.hide();
        }
    }

    /**
     * Must run before onActivityDestroy, because unregistering a receiver that was never
     * registered makes Android throw IllegalArgumentException.
     */
    public void initManagers() {
        ImSdkManager.getInstance(activity.getApplicationContext()).init();
        SearchBoxInitHelper.getInstance(activity.getApplicationContext()).initBWebkitSync();
        registerNetworkReceiver();
        activity.showLiveDialog();
    }

    public void onActivityDestroy() {
        // The location is posted before playback stops and before the receiver and RxBus
        // subscriptions are released.
        if (wasPlaying) {
            this.joinRoom(getContext(), true);
        }
        if (videoContainer != null) {
            this.videoContainer.stopPlay2();
        }
        if (chatPresenter != null) {
            this.chatPresenter.onDestroy();
        }
        this.unregisterNetworkReceiver();
        RxBus.unregisterAll(this);
    }

    /**
     * Does not close the screen; it shows the exit confirmation, and LeaveConfirmListener finishes
     * the activity.
     */
    public void finish() {
        showExitDialog();
    }

    public Context getContext() {
        return this.activity;
    }

    public void handleMessage(int msg, ChatMessage message) {
        // Only code 1 is handled; other codes are ignored.
        switch (msg) {
            case 1:
                if (videoContainer != null) {
                    // Playback stops on the calling thread, and the room UI update is then posted
                    // to the UI thread.
                    this.videoContainer.stopPlay2();
                }
                Utility.runOnUiThread(new RoomInfoRunnable(this, message));
                break;
        }
    }

    public void showMessages(List<ChatMessage.ChatMessageItem> messageList) {
        Utility.runOnUiThread(new StarListUpdateRunnable(this, messageList));
    }

    private void parseIntent(Intent intent) {
        // Each call replaces the previous RoomInfo; extras that are absent become null.
        this.roomInfo = new RoomInfo();
        this.roomInfo.roomId = intent.getStringExtra("roomId");
        this.roomInfo.hostUid = intent.getStringExtra("hostUid");
        this.roomInfo.hostName = intent.getStringExtra("hostName");
        this.roomInfo.hostNickName = intent.getStringExtra("hostNickName");
        this.roomInfo.hostLocation = intent.getStringExtra("hostLocation");
        this.roomInfo.hostAvatar = intent.getStringExtra("hostAavatar");
        this.roomInfo.source = intent.getStringExtra("source");
    }

    @Override
    public void onPlayPrepared() {
        waitingForNetwork = false;
    }

    @Override
    public void onPlayError() {
        // Decision table against the cached wifiConnected: offline gives a fail view with no
        // stream; Wi-Fi lost gives the switch dialog; Wi-Fi regained restarts the stream; no
        // change gives a fail view with a stream.
        boolean isWifi = Utility.isWifiNetworkConnected(activity.getApplicationContext());
        boolean isConnected = Utility.isNetworkConnected(activity.getApplicationContext());
        if (AppRuntime.GLOBAL_DEBUG) {
            Log.d("LivePresenter", String.format("onPlayError isWifi=%b, isConnected=%b, cachedWifiConnected=%b", isWifi, isConnected, wifiConnected));
        }

        // No network
        if (!isConnected) {
            // hasStream false, so the error button later reruns initFromIntent instead of
            // replaying slot 0.
            showJoinFailView(false);
        }
        // Switched from Wi-Fi to mobile network
        else if (isConnected && !isWifi && wifiConnected) {
            // The flags are updated even when no dialog appears because videoContainer is null. A
            // second error on mobile then reaches the else branch.
            showWifiSwitchDialog();
            wifiConnected = isWifi;
            waitingForNetwork = true;
        }
        // Back on Wi-Fi
        else if (isConnected && isWifi && !wifiConnected) {
            if (videoContainer != null) {
                // Restarts the current stream without stopping it first.
                playCurrentStream();
            }
            wifiConnected = isWifi;
        }
        else {
            // hasStream true, so retryPlay replays the URL in slot 0.
            showJoinFailView(true);
        }
    }

    final void showNoWifiDialog(boolean hasStream) {
        BoxActivityDialog.Builder builder = LiveBoxActivityDialog.createBuilder();
        builder.setMessage(R.string.liveshow_no_wifi);
        // Cancel and the back button both lead to finish(), which shows the exit confirmation.
        builder.setPositiveButton(R.string.liveshow_confirm, new FollowDialogClickListener(this, hasStream));
        builder.setNegativeButton(R.string.liveshow_cancel, new ExitConfirmListener(this));
        builder.setOnCancelListener(new ExitCancelListener(this));
        builder.show();
    }

    private void showExitDialog() {
        BoxActivityDialog.Builder builder = LiveBoxActivityDialog.createBuilder();
        builder.setTitle(R.string.liveshow_dialog_title);
        builder.setMessage(R.string.liveshow_leave_text);
        builder.setPositiveButton(R.string.liveshow_confirm, new LeaveConfirmListener(this));
        builder.setNegativeButton(R.string.liveshow_cancel, new EmptyClickListener(this));
        // Cancelling calls finish(), which builds and shows another copy of this dialog.
        builder.setOnCancelListener(new LeaveDismissListener(this));
        builder.show();
    }

    /**
     * Set only by showJoinFailView; retryPlay reads it and clears it.
     */
    private boolean joinFailed = false;

    final void showStreamEnded() {
        this.activity.hideLoading();
        this.activity.showOverflowError();
    }

    final void showJoinFailView(boolean hasStream) {
        if (AppRuntime.GLOBAL_DEBUG) {
            Log.d("LivePresenter", "showJoinFailErroView called from " + Log.getStackTraceString(new Throwable()));
        }
        // Records whether a stream existed, which picks the retry path taken from the error
        // button.
        this.joinFailed = hasStream;
        this.activity.hideLoading();
        this.activity.showNetworkError();
    }

    final void onNetworkRecovered() {
        // The two checks are independent, so a paused player that is also in error gets both the
        // toggle and the restart.
        if (videoContainer != null) {
            if (videoContainer.isPaused()) {
                this.videoContainer.togglePlay2(false);
            };
            // Restarts only if onPlayError raised the Wi-Fi switch dialog and playback has not
            // been prepared since.
            if (videoContainer.isError() && waitingForNetwork) {
                this.playCurrentStream();
            }
        }
    }

    private void showWifiSwitchDialog() {
        if (videoContainer != null) {
            // togglePlay2(false) is called only when the player is not already paused, before the
            // prompt appears.
            if (!videoContainer.isPaused()) {
                this.videoContainer.togglePlay2(false);
            };
            BoxActivityDialog.Builder builder = LiveBoxActivityDialog.createBuilder();
            builder.setTitle(R.string.liveshow_dialog_title);
            builder.setMessage(R.string.liveshow_no_wifi);
            builder.setPositiveButton(R.string.liveshow_confirm, new WifiRetryListener(this));
            builder.setNegativeButton(R.string.liveshow_cancel, new NoWifiExitListener(this));
            // No cancel listener is set here, unlike the other two dialogs.
            builder.show();
        }
    }

    private void registerNetworkReceiver() {
        // This action string is ConnectivityManager.CONNECTIVITY_ACTION, the action that
        // NetworkChangeReceiver checks.
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        this.activity.registerReceiver(this.networkReceiver, intentFilter);
    }

    private void unregisterNetworkReceiver() {
        this.activity.unregisterReceiver(this.networkReceiver);
    }

    public boolean isFinishViewShown() {
        View finishView = activity.getContainer().findViewById(R.id.liveshow_finish_view);
        // Checks only that the view exists in the container; its visibility is not considered.
        return finishView != null;
    }

    public void hideInputMethod() {
        // Requires chatPresenter to be set.
        chatPresenter.hideInputMethod();
    }

    public void showLiveCard(String duration, String viewCount, boolean isHost) {
        // Loading and dialog chrome are hidden even when there is no host info and no finish view
        // is shown.
        this.activity.hideLoading();
        this.activity.hideDialogChrome();

        ChatInfo.EnterRoomInfo enterRoomInfo = getHostInfo();
        if (enterRoomInfo != null) {
            String displayName = enterRoomInfo.nickName;
            if (TextUtils.isEmpty(displayName)) {
                displayName = enterRoomInfo.name;
            }

            String displayDuration = "";
            if (!TextUtils.isEmpty(duration)) {
                // duration must be a decimal number of seconds: Long.valueOf throws
                // NumberFormatException otherwise, and nothing catches it here. For example,
                // "3725" becomes "01:02:05".
                long seconds = Long.valueOf(duration).longValue();
                displayDuration = formatDuration(seconds);
            }
            activity.showFinishView(enterRoomInfo.avatar, displayName, displayDuration, viewCount, isHost);
        }
    }

    // Formats a number of seconds as HH:mm:ss.
    private String formatDuration(long seconds) {
        // Built right to left: seconds first, then minutes and hours are inserted in front, each
        // zero-padded to two digits.
        StringBuilder builder = new StringBuilder();
        long value = seconds % 60;
        if (value >= 10) {
            builder.append(value);
        } else {
            builder.append("0").append(value);
        }

        // Trace for 3725: 3725 % 60 = 5 gives "05"; 3725 / 60 = 62, and 62 % 60 = 2 gives "02:05";
        // 62 / 60 = 1 gives "01:02:05".
        value = seconds / 60;
        if (value > 0) {
            long remain = value % 60;
            if (remain >= 10) {
                builder.insert(0, ":").insert(0, remain);
            } else {
                builder.insert(0, ":").insert(0, remain).insert(0, "0");
            }

            // Hours are not capped: 360000 seconds gives "100:00:00".
            value = value / 60;
            if (value > 0) {
                if (value >= 10) {
                    builder.insert(0, ":").insert(0, value);
                } else {
                    builder.insert(0, ":").insert(0, value).insert(0, "0");
                }
            } else {
                // Under an hour, for example 125 seconds, the result is "00:02:05".
                builder.insert(0, "00:");
            }
        } else {
            // Under a minute, for example 59 seconds, the result is "00:00:59".
            builder.insert(0, "00:00:");
        }
        return builder.toString();
    }

    public boolean isLogin() {
        BoxAccountManager am = AccountManager2.getManager(AppRuntime.getAppContext());
        // Reports false when no account manager is available.
        return am != null ? am.isLogin() : false;
    }

    public void login() {
        BoxAccountManager am = AccountManager2.getManager(AppRuntime.getAppContext());
        // Unlike isLogin, login uses the manager without a null check, so an account manager must
        // exist.
        LoginIntent intent = new LoginIntent.LoginIntentBuilder()
                .setLoginSource(new UserxHelper.UserAccountActionItem(
                        UserxHelper.UserAccountAction.LOGIN,
                        "native",
                        "account_user_info"))
                .build();
        am.login(AppRuntime.getAppContext(), intent, null);
    }
}
