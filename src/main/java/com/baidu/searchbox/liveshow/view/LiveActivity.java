/*
 * Hosts a live room screen: onCreate fixes the orientation from the intent's screen extra, looks
 * up the root container and hands setup to a LivePresenter. showLiveDialog builds the overlay
 * dialog once. It wires the overlay's buttons to the presenter as click listener and connects the
 * top bar, chat, popup controllers and gesture detector to it. initViews builds the video
 * controller once in the same way. The overlay methods after showLiveDialog read view fields that
 * it sets, and those fields stay null until it has run. controlsVisible is the only toggle state
 * kept here, and animateViews keeps it in step with the tap-to-toggle animation.
 */
package com.baidu.searchbox.liveshow.view;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.liveshow.presenter.ChatContainerPresenter;
import com.baidu.searchbox.liveshow.presenter.LivePresenter;
import com.baidu.searchbox.liveshow.presenter.SettingsPopupController;
import com.baidu.searchbox.liveshow.presenter.StarListPresenter;
import com.baidu.searchbox.liveshow.presenter.UserLayerPopupController;
import com.baidu.searchbox.liveshow.presenter.VideoContainerPresenter;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 直播页面：承载视频容器、视频控制层，以及包含顶栏、聊天、加载、结束和错误提示的对话层。
 */
public class LiveActivity extends BaseActivity {

    /**
     * Presenter
     */
    LivePresenter presenter;
    // 根布局容器
    private FrameLayout container;

    // 对话层根View，包含顶栏、聊天、加载以及结束/错误提示
    View dialogView;
    // 承载dialogView的全屏对话框
    private RoomDialog fullscreenDialog;

    // Video Controller
    private View videoControllerView;

    // 点击屏幕时一起显示/隐藏的View
    private LiveActivityViews viewHolder;

    // 错误提示
    View errorTipsView;

    // 加载中
    private View mLoadingView;

    /**
     * The error widgets share the one error_tips view, and showOverflowError and showNetworkError
     * only swap its logo, text and button label.
     */
    private TextView errorText;
    private ImageView errorLogo;
    private Button errorButton;

    /**
     * Finish panel views, looked up by showLiveDialog and filled in by showFinishView.
     */
    private View finishView;

    private SimpleDraweeView hostAvatar;
    private TextView hostName;
    private TextView audienceNum;
    private View finishPlusV;
    private TextView videoDuration;
    private TextView playbackTip;
    private TextView finishButton;

    // for other classes view the controlbar
    private boolean controlsVisible = true;

    // 由Intent中的screen参数决定是否横屏
    private boolean landscape = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            if (SearchBoxApp.GLOBAL_DEBUG) {
                Log.e("LiveActivity", "screen : " + intent.getStringExtra("screen"));
            }
            // The comparison with "1" is null-safe. An extra of "1" gives landscape, while "0",
            // any other value or a missing extra gives portrait. The same flag later picks the
            // overlay layout in showLiveDialog, so the two always agree.
            landscape = "1".equals(intent.getStringExtra("screen"));
        }
        if (landscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        super.onCreate(savedInstanceState);

        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        setContentView(R.layout.liveshow_activity);

        // container is looked up before the presenter is built and initialized, so getContainer()
        // already returns it during those presenter calls.
        container = (FrameLayout) findViewById(R.id.container);

        // Init Presenter
        presenter = new LivePresenter(this);
        // viewHolder starts with all fields null; showLiveDialog fills it, and animateViews and
        // setRouteSwitchVisibility read it.
        viewHolder = new LiveActivityViews();

        // Managers are set up before the intent is parsed; initFromIntent gets the same intent
        // that decided the orientation above.
        presenter.initManagers();
        presenter.initFromIntent(getIntent());
    }

    /**
     * 创建对话层并装配其中的各个View和Presenter，然后以全屏对话框显示。
     */
    public void showLiveDialog() {
        // 防重复
        if (dialogView != null) {
            // Returning here keeps the first overlay, dialog and presenters, so later calls build
            // nothing new.
            return;
        }
        // Nothing is inflated or shown once the activity is finishing.
        if (isFinishing()) {
            return;
        }

        // Both layouts must contain every id looked up below, because the listener calls that
        // follow use the found views directly.
        if (landscape) {
            dialogView = View.inflate(this, R.layout.liveshow_dialog_land_activity, null);
        } else {
            dialogView = View.inflate(this, R.layout.liveshow_dialog_activity, null);
        }
        View topBar = dialogView.findViewById(R.id.topbar);
        View chat = dialogView.findViewById(R.id.chat);

        // 全屏的loading
        mLoadingView = dialogView.findViewById(R.id.video_loading);

        View backButton = dialogView.findViewById(R.id.back);
        // The presenter receives clicks from all four buttons wired here (back, error_button,
        // finish and error_back) and gets the clicked View to tell them apart.
        backButton.setOnClickListener(presenter);

        // error
        errorTipsView = dialogView.findViewById(R.id.error_tips);
        errorLogo = (ImageView) dialogView.findViewById(R.id.error_logo);
        errorText = (TextView) dialogView.findViewById(R.id.error_text);
        errorButton = (Button) dialogView.findViewById(R.id.error_button);
        errorButton.setOnClickListener(presenter);

        // finish view
        finishView = dialogView.findViewById(R.id.liveshow_finish_view);
        hostAvatar = (SimpleDraweeView) dialogView.findViewById(R.id.host_avatar);
        hostName = (TextView) dialogView.findViewById(R.id.host_name);
        audienceNum = (TextView) dialogView.findViewById(R.id.audience_num);
        finishPlusV = dialogView.findViewById(R.id.finish_plus_V);
        videoDuration = (TextView) dialogView.findViewById(R.id.video_duration);
        playbackTip = (TextView) dialogView.findViewById(R.id.playback_tip);
        finishButton = (TextView) dialogView.findViewById(R.id.finish);
        finishButton.setOnClickListener(presenter);
        dialogView.findViewById(R.id.error_back).setOnClickListener(presenter);

        // Only these seven views take part in the tap toggle of animateViews; the error, finish
        // and loading views are not moved by it.
        viewHolder.topBar = topBar;
        viewHolder.heartLayout = dialogView.findViewById(R.id.heart_layout);
        viewHolder.listView = dialogView.findViewById(R.id.listView);
        viewHolder.showInputButton = dialogView.findViewById(R.id.btn_show_input);
        viewHolder.shareButton = dialogView.findViewById(R.id.btn_share);
        viewHolder.heartImage = dialogView.findViewById(R.id.liveshow_heart_img);
        viewHolder.settingsButton = dialogView.findViewById(R.id.btn_live_settings);

        TopBarView topBarView = new TopBarView(topBar);

        // starList
        StarListPresenter starListPresenter = new StarListPresenter(topBarView, presenter);
        // TopBarView and StarListPresenter refer to each other, so the view gets its presenter
        // only after both exist.
        topBarView.setPresenter(starListPresenter);

        // ControlBar
        presenter.setControlBar(starListPresenter);

        ChatContainerView chatContainer = new ChatContainerView(chat, this, presenter);

        // add fullscreen dialog
        fullscreenDialog = new RoomDialog(this, R.style.Dialog_Fullscreen, new DialogCallback(this, topBar));
        // Not cancelable, so the back key does not dismiss the overlay dialog on its own.
        fullscreenDialog.setContentView(dialogView);
        fullscreenDialog.setCancelable(false);
        fullscreenDialog.show();

        // Chat: dialog needs to be set to ChatContainerView
        chatContainer.setDialog(fullscreenDialog);
        // ChatContainerPresenter receives chatContainer only after it already holds the shown
        // dialog.
        ChatContainerPresenter chatContainerPresenter = new ChatContainerPresenter(chatContainer, presenter);
        presenter.setChatContainerPresenter(chatContainerPresenter);

        UserLayerPopupController liveLauncher = new UserLayerPopupController(presenter);
        presenter.setLiveLauncher(liveLauncher);

        SettingsPopupController lineSwitcher = new SettingsPopupController(presenter);
        presenter.setLineSwitcher(lineSwitcher);

        // The detector is built with the dialog's context and handed to the dialog, whose
        // full-screen window lies over the activity's own views.
        GestureDetector gestureDetector = new GestureDetector(fullscreenDialog.getContext(),
                new LiveGestureListener(this, chatContainer, chat));

        fullscreenDialog.setGestureDetector(gestureDetector);

    }

    // 点击屏幕后，让各个View的显示和隐藏同步。
    final void animateViews(final TranslateAnimation animation, boolean toController) {
        // controlsVisible is set before the animations start, so isControlsVisible already reports
        // the target state while they run. The one TranslateAnimation instance is started on all
        // seven views, so they move in step.
        controlsVisible = toController;

        // animations on topbar layout , listview etc...
        viewHolder.topBar.startAnimation(animation);
        viewHolder.heartLayout.startAnimation(animation);
        viewHolder.listView.startAnimation(animation);
        viewHolder.showInputButton.startAnimation(animation);
        viewHolder.shareButton.startAnimation(animation);
        viewHolder.heartImage.startAnimation(animation);
        viewHolder.settingsButton.startAnimation(animation);

        // 修改view的显示状态
        if (toController) {
            viewHolder.topBar.setVisibility(View.VISIBLE);
            viewHolder.heartLayout.setVisibility(View.VISIBLE);
            viewHolder.listView.setVisibility(View.VISIBLE);
            viewHolder.showInputButton.setVisibility(View.VISIBLE);
            viewHolder.shareButton.setVisibility(View.VISIBLE);
            viewHolder.heartImage.setVisibility(View.VISIBLE);
            // 已设为GONE的设置按钮保持隐藏
            if (viewHolder.settingsButton.getVisibility() != View.GONE) {
                viewHolder.settingsButton.setVisibility(View.VISIBLE);
            }
        } else {
            // Hidden views become INVISIBLE, not GONE. They keep their layout space, and a GONE
            // settings button still stands out as one hidden through setRouteSwitchVisibility.
            viewHolder.topBar.setVisibility(View.INVISIBLE);
            viewHolder.heartLayout.setVisibility(View.INVISIBLE);
            viewHolder.listView.setVisibility(View.INVISIBLE);
            viewHolder.showInputButton.setVisibility(View.INVISIBLE);
            viewHolder.shareButton.setVisibility(View.INVISIBLE);
            viewHolder.heartImage.setVisibility(View.INVISIBLE);
            if (viewHolder.settingsButton.getVisibility() != View.GONE) {
                viewHolder.settingsButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Starts true and afterwards holds the toController value of the last animateViews call.
     */
    public boolean isControlsVisible() {
        return controlsVisible;
    }

    /**
     * Holds the seven overlay views that the tap toggle animates together; its fields are null
     * until showLiveDialog runs.
     */
    static class LiveActivityViews {
        View topBar;
        View heartLayout;
        View listView;
        View showInputButton;
        View shareButton;
        View heartImage;
        View settingsButton;
    }

    // BackPress, Finish Present
    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called, so the back key closes the page only through what
        // presenter.finish() does.
        presenter.finish();
    }

    /**
     * 隐藏顶栏和聊天区，并去掉dialogView的背景
     */
    public void hideDialogChrome() {
        // Needs showLiveDialog to have run; topbar and chat are looked up again from dialogView
        // rather than kept in fields.
        View topBar = dialogView.findViewById(R.id.topbar);
        View chat = dialogView.findViewById(R.id.chat);

        // GONE frees their layout space, and resource 0 clears dialogView's background so it no
        // longer paints over what lies behind it.
        topBar.setVisibility(View.GONE);
        chat.setVisibility(View.GONE);
        dialogView.setBackgroundResource(0);
    }

    /**
     * 设置设置按钮的可见性
     */
    public void setRouteSwitchVisibility(int visibility) {
        // Passing GONE here also makes animateViews skip this button, so it stays hidden through
        // later taps; VISIBLE or INVISIBLE lets it rejoin the toggle.
        viewHolder.settingsButton.setVisibility(visibility);
    }

    // 承载video Controller逻辑
    public void initViews() {
        // The setup runs once, because a non-null videoControllerView marks it as done.
        if (videoControllerView != null) {
            return;
        }
        videoControllerView = findViewById(R.id.video_controller);
        View videoContainer = findViewById(R.id.video_container);
        // Keeps the display awake while the video container is shown in the window.
        videoContainer.setKeepScreenOn(true);

        // just create and assemble, no init here
        VideoDataLoadingView curVideoView = new VideoDataLoadingView(videoContainer);
        // The local videoControllerView shadows the field: the field is the raw View, while the
        // local is the VideoControlView wrapping it.
        VideoControlView videoControllerView = new VideoControlView(this.videoControllerView);
        VideoContainerPresenter videoContainerPresenter = new VideoContainerPresenter(curVideoView,
                videoControllerView, presenter);
        // LivePresenter is passed in at construction and also set as the state listener. The
        // control view and LivePresenter then each receive the container presenter, which wires
        // both directions.
        videoContainerPresenter.setStateListener(presenter);

        videoControllerView.setPresenter(videoContainerPresenter);
        presenter.setVideoContainer(videoContainerPresenter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.refreshChat();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onPausePlayback();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.reportStatistics();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onActivityDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public View getDialogView() {
        return dialogView;
    }

    public FrameLayout getContainer() {
        return container;
    }

    public View getVideoController() {
        return videoControllerView;
    }

    /**
     * 展示Loading
     */
    public void showLoading() {
        // mLoadingView is set only by showLiveDialog, so loading can be shown or hidden only after
        // the overlay exists.
        mLoadingView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏Loading
     */
    public void hideLoading() {
        mLoadingView.setVisibility(View.GONE);
    }

    public void showFinishView(String avatarUrl, String hostNameS, String durationS, String audienceNumS,
                               boolean isReplay) {
        presenter.hideInputMethod();
        finishView.setVisibility(View.VISIBLE);
        hostAvatar.setImageURI(Uri.parse(avatarUrl));
        hostName.setText(hostNameS);
        // durationS is inserted as given into the liveshow_duration format string; no time
        // conversion happens here.
        videoDuration.setText(getString(R.string.liveshow_duration, durationS));
        audienceNum.setText(audienceNumS);
        // INVISIBLE rather than GONE keeps finishPlusV's space, so the layout does not shift
        // between verified and unverified cases.
        finishPlusV.setVisibility(presenter.isUserVerified() ? View.VISIBLE : View.INVISIBLE);
        // A replay sets the playback-entry label and hides playbackTip, while a live end sets the
        // close label and shows the tip. INVISIBLE keeps the tip's space in both cases.
        if (isReplay) {
            finishButton.setText(R.string.liveshow_finish_playback_entry);
            playbackTip.setVisibility(View.INVISIBLE);
        } else {
            finishButton.setText(R.string.liveshow_close);
            playbackTip.setVisibility(View.VISIBLE);
        }
    }

    // PresentError
    public void showOverflowError() {
        presenter.hideInputMethod();
        // dialogView is made visible as well, because the error tips sit inside it and would stay
        // hidden if the overlay itself had been hidden.
        dialogView.setVisibility(View.VISIBLE);
        errorTipsView.setVisibility(View.VISIBLE);
        errorLogo.setImageResource(R.drawable.liveshow_error_overflow);
        errorText.setText(R.string.liveshow_error_overflow);
        errorButton.setText(R.string.liveshow_error_btn_overflow);
    }

    /**
     * Same steps as showOverflowError, but with the network logo, text and button label in the
     * shared error view.
     */
    public void showNetworkError() {
        presenter.hideInputMethod();

        dialogView.setVisibility(View.VISIBLE);
        errorTipsView.setVisibility(View.VISIBLE);
        errorLogo.setImageResource(R.drawable.liveshow_error_network);
        errorText.setText(R.string.liveshow_error_network);
        errorButton.setText(R.string.liveshow_error_btn_network);
    }

    /**
     * Closes the live page when the room gave no answer.
     */
    public void finishLive() {
        finish();
    }

    public void hideErrorView() {
        // Only the tips are hidden, and dialogView stays visible even if an error call had turned
        // it on.
        errorTipsView.setVisibility(View.GONE);
    }

    /**
     * 回到页面时收起软键盘。
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // The decor view's window token targets this window's keyboard; the null check skips the
        // call when no service is returned.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
