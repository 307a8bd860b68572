/*
 * Video home screen that adds search and personal-center buttons to the base video page, plus a
 * pop-up banner for a play-history entry. After onCreate, a worker-thread task and then a
 * UI-thread task run in sequence. The banner is built only if playHistoryInfo is set at that
 * point. It slides in above the toolbar, and a dismiss runnable is posted to run five seconds
 * later. Tapping the banner plays the entry, and the close icon only hides it; both cancel the
 * pending dismiss. A statistics flow begins on each resume and ends on each pause.
 */
package com.baidu.searchbox.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.ui.BdActionBar;
import com.baidu.searchbox.util.Utility;
import com.baidu.searchbox.util.task.Task;
import com.baidu.searchbox.util.task.TaskManager;
import com.baidu.searchbox.video.history.VideoPlayHistoryItemInfo;
import com.baidu.searchbox.video.history.VideoPlayHistoryManager;
import com.baidu.searchbox.video.play.VideoPlayUtil;
import com.baidu.ubc.Flow;
import com.baidu.ubc.UbcStatistics;

public class VideoHomeActivity extends VideoFrameBaseActivity {
    private static final String TAG = "VideoHomeActivity";

    /**
     * Both values are in milliseconds: 5000 before dismissRunnable runs, and 500 for the slide-in
     * animation.
     */
    private static final int DISMISS_BANNER_DELAY_MS = 5000;
    private static final int BANNER_ANIMATION_DURATION_MS = 500;

    /**
     * The handler is created during construction, so it is bound to the main thread's looper.
     * dismissRunnable is posted to it and removed from it.
     */
    private Handler handler = new Handler();
    private Runnable dismissRunnable = new BannerHideRunnable(this);
    private BannerClickListener clickListener = new BannerClickListener();

    /**
     * While this is null, showBannerIfNeeded does nothing, so no banner and no timer are created.
     */
    VideoPlayHistoryItemInfo playHistoryInfo;
    View bannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // extraInit runs before the banner load starts. VideoRecommendActivity overrides it with
        // an empty method.
        extraInit();
        loadContinuePlayDataAndShowBanner();
    }

    @Override
    protected void initActionBar() {
        BdActionBar actionbar = getBdActionBar();
        if (null != actionbar) {
            actionbar.setRightImgZone1Visibility(View.VISIBLE);
            actionbar.setRightImgZone1Enable(true);
            actionbar.setRightImgZone1Src(R.drawable.video_frame_search_icon);
            actionbar.setRightImgZone1OnClickListener(new SearchClickListener(this));

            actionbar.setRightImgZone2Visibility(View.VISIBLE);
            actionbar.setRightImgZone2Enable(true);
            actionbar.setRightImgZone2Src(R.drawable.video_frame_personal_center_icon);
            actionbar.setRightImgZone2OnClickListener(new PersonalHomeClickListener(this));
        }
    }


    protected void extraInit() {
        VideoPlayUtil.addFilmShortcutIfNeeded();
    }

    private void loadContinuePlayDataAndShowBanner() {
        final TaskManager tm = new TaskManager("loadDataAndShowBanner");
        // The tasks are chained so that the worker-thread step finishes before the UI-thread step
        // checks playHistoryInfo.
        tm.next(new LoadPlayHistoryTask(this, Task.RunningStatus.WORK_THREAD))
                .next(new ShowBannerTask(this, Task.RunningStatus.UI_THREAD))
                .execute();
    }

    final void showBannerIfNeeded() {
        if (null != playHistoryInfo) {
            initBannerView();
            // The five-second timer starts when the banner is created. It is posted even if the
            // banner could not be added to the layout.
            postDismissRunnable();
        }
    }

    private void initBannerView() {
        // The view is inflated without a parent; the layout params are supplied when it is added
        // to rootview below.
        bannerView = LayoutInflater.from(this).inflate(R.layout.video_frame_pop_banner, null);
        bannerView.setOnClickListener(clickListener);
        //set anim
        Animation animSlideIn = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom);
        animSlideIn.setDuration(BANNER_ANIMATION_DURATION_MS);
        bannerView.setAnimation(animSlideIn);
        //init text view
        TextView textView = (TextView) bannerView.findViewById(R.id.banner_note_textview);
        textView.setText(playHistoryInfo.getTitle());
        //set listener on close button
        ImageView close = (ImageView) bannerView.findViewById(R.id.banner_close);
        close.setOnClickListener(clickListener);

        FrameLayout rootView = (FrameLayout) findViewById(R.id.rootview);
        // If the layout has no rootview, the banner is built but never shown.
        if (null != rootView) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            // A fixed height from a dimen resource replaces WRAP_CONTENT.
            params.height = getResources().getDimensionPixelSize(R.dimen.video_frame_pop_banner_height);
            params.gravity = Gravity.BOTTOM;
            // A bottom margin equal to the toolbar height keeps the banner just above the toolbar
            // rather than over it.
            params.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.common_tool_bar_height));
            rootView.addView(bannerView, params);
        }
    }

    private class BannerClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // One listener serves both the banner and its close icon. The close id only hides the
            // banner, while any other id, such as the banner itself, plays the entry and then
            // hides.
            switch (v.getId()) {
            case R.id.banner_close:
                bannerView.setVisibility(View.GONE);
                handler.removeCallbacks(dismissRunnable);
                break;
            default:
                playVideoAndDismissBanner();
            }
        }
    }

    private void playVideoAndDismissBanner() {
        VideoPlayHistoryManager.getInstance(this).playWithPluginCheck(this, playHistoryInfo);
        bannerView.setVisibility(View.GONE);
        // Removing the pending dismissRunnable stops it from hiding the banner a second time
        // later.
        handler.removeCallbacks(dismissRunnable);
    }

    private void postDismissRunnable() {
        handler.postDelayed(dismissRunnable, DISMISS_BANNER_DELAY_MS);
    }

    public static void launchVideoHomeActivity(Context ctx, Bundle bundle) {
        Intent launch = new Intent(ctx, VideoHomeActivity.class);
        launch.putExtras(bundle);
        Utility.startActivitySafely(ctx, launch);

        int[] animIds = { R.anim.slide_in_from_right, R.anim.slide_out_to_left,
                R.anim.slide_in_from_left, R.anim.slide_out_to_right };
        //set pending transition animation
        BaseActivity.setNextPendingTransition(animIds[0], animIds[1], animIds[2], animIds[3]);
    }

    Flow mFlow;

    @Override
    protected void startFlow(String from, String videoControlFrom) {
        // A new flow begins on every resume, keyed by the from value.
        mFlow = UbcStatistics.beginFlow(from);

        // The bridge is asked to start a next flow only when it already has a current flow.
        if (mVideoInterface != null && mVideoInterface.getCurrentFlow() != null) {
            mVideoInterface.startNextFlow("");
        }
    }

    @Override
    protected void endFlow() {
        if (mFlow != null) {
            // The flow is tagged with the runtime class name, so subclasses report their own name.
            mFlow.setValue(this.getClass().getSimpleName());
            mFlow.end();
        }
        mVideoInterface.endPrevFlow();
    }

}
