/*
 * Builds a bottom toolbar with four icon items and a voice microphone in the middle, and animates
 * it between two states. In state 0 the microphone spans almost the full width. In state 1 it
 * shrinks to a fixed width with two items on each side. setBarStatus starts a 200 ms Scroller
 * between x 0 and 1000, and onDraw keeps requesting layout while it runs. onMeasure turns the
 * scroller's x into the microphone width, and onLayout centres the microphone and pushes the side
 * items outward by the extra width. The view also acts as the voice search fragment host and the
 * mic view listener. It forwards item clicks, records press events and shows a toast that is
 * hidden 2 seconds later.
 */
package com.baidu.searchbox.home;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Scroller;

import com.baidu.mms.voicesearch.api.VoiceSearchManager;
import com.baidu.performance.StartupSpeedStats;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;
import com.baidu.searchbox.abtest.ABTestManager;
import com.baidu.searchbox.feed.tts.FeedTtsExternalHandler;
import com.baidu.searchbox.music.bridge.CallInterruptHandler;
import com.baidu.searchbox.speech.VoiceSearchParams;
import com.baidu.searchbox.util.Utility;
import com.baidu.ubc.UbcStatistics;
import com.baidu.voicesearch.middleware.callback.FragmentHost;
import com.baidu.voicesearch.middleware.callback.MicEventHandler;
import com.baidu.voicesearch.middleware.callback.MicViewListener;
import com.baidu.voicesearch.middleware.controller.BaseMicController;
import com.baidu.voicesearch.middleware.controller.HomePageMicController;
import com.baidu.voicesearch.middleware.view.ToastView;

import java.util.HashMap;
import java.util.Map;

public class HomeFeedToolBar extends ViewGroup implements View.OnClickListener, MicViewListener, FragmentHost {

    /**
     * Static dimensions are read once from the application resources when the class loads.
     * voiceWidth adds 1 dp on each side to match the microphone margins set in createVoiceItem,
     * and homeMargin is reduced by 1 dp.
     */
    private static final int toolbarMargin = (int) AppRuntime.getAppContext().getResources().getDimension(R.dimen.common_toolbar_feed_margin);
    private static final int voiceWidth = (int) AppRuntime.getAppContext().getResources().getDimension(R.dimen.common_toolbar_feed_voice_width) + Utility.dip2px(AppRuntime.getAppContext(), 1) * 2;
    private static final int homeMargin = (int) AppRuntime.getAppContext().getResources().getDimension(R.dimen.common_toolbar_home_margin) - Utility.dip2px(AppRuntime.getAppContext(), 1);

    /**
     * Static, so all instances share it. Every onMeasure recomputes it.
     */
    private static int itemWidth;
    private int toolbarWidth = 0;
    private Scroller mScroller;
    /**
     * 0 means the microphone is wide and 1 means it is narrow. onMeasure also writes it when an
     * animation reaches either end.
     */
    private int barStatus = 0;
    private ImageView homeView, ttsView, refreshView, menuView;
    private FrameLayout voiceLayout, microphoneView;
    private BaseMicController mMicrophoneController;
    private View.OnClickListener itemClickListener;
    private SpeechToastShowListener speechToastShowListener;
    private ToastView mToastView;
    private MicEventHandler mVoiceSearchMiddleWare;
    private String voiceEntryType;
    Handler mHandler = new ToastDismissHandler(this);

    public HomeFeedToolBar(Context context) {
        super(context);
        init(context);
    }

    public HomeFeedToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeFeedToolBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    
    public void setOnSpeechToastShowListener(SpeechToastShowListener listener) {
        speechToastShowListener = listener;
    }

    public boolean onBackPressed() {
        // Returns false when no voice middleware was created.
        return mVoiceSearchMiddleWare != null && mVoiceSearchMiddleWare.onBackPressed();
    }

    private void init(Context context) {
        // The accelerating interpolator makes each width change start slowly and speed up.
        mScroller = new Scroller(context, new AccelerateInterpolator());

        initItems(context);
    }

    public View findChildByTag(String tag) {
        // Scans the children from last to first. The tags are "home", "tts", "voice", "refresh"
        // and "menu", and tag must not be null.
        for (int j = getChildCount() - 1; j >= 0; j--) {
            View view = getChildAt(j);
            if (tag.equals(view.getTag()))
                return view;
        }
        return null;
    }

    public void setBarStatus(int status) {
        barStatus = status;
        Map<String, Object> ext = new HashMap<String, Object>();
        // The 200 ms passed to the microphone controller matches the scroll duration below, so
        // both animations run together.
        ext.put("animationDuration", 200);
        switch (status) {
            case 1:
                // Status 1 scrolls x from 0 to 1000 (shrinking the microphone). Every other value
                // scrolls from 1000 back to 0.
                mScroller.startScroll(0, 0, 1000, 0, 200);
                if (AppRuntime.GLOBAL_DEBUG)
                    Log.d("HomeFeedToolBar", "status =  BAR_FEED" );
                mMicrophoneController.changeVoiceFrom(voiceEntryType,ext);
                break;
            default:
                mScroller.startScroll(1000, 0, -1000, 0, 200);
                if (AppRuntime.GLOBAL_DEBUG)
                    Log.d("HomeFeedToolBar", "status =  ANIM_DURATION" );
                mMicrophoneController.changeVoiceFrom(voiceEntryType,ext);
                break;
        }
        // The first layout request makes onMeasure start reading the scroller. onDraw then keeps
        // the passes coming.
        requestLayout();
        invalidate();
    }

    private void initItems(Context context) {
        homeView = createItemView(context, "home", R.drawable.common_tool_bar_item_home_normal, R.drawable.common_tool_bar_item_bg_selector);
        ttsView = createItemView(context, "tts", R.drawable.common_tool_bar_item_tts_normal, R.drawable.common_tool_bar_item_bg_selector);
        voiceLayout = createVoiceItem();
        refreshView = createItemView(context, "refresh", R.drawable.common_tool_bar_item_refresh_normal, R.drawable.common_tool_bar_item_bg_selector);
        menuView = createItemView(context, "menu", R.drawable.common_tool_bar_item_menu_normal, R.drawable.common_tool_bar_item_bg_selector);

        // The order of addView fixes the child indices that findChildByTag walks. Each view is
        // still placed explicitly in onLayout.
        addView(homeView);
        addView(ttsView);
        addView(voiceLayout);
        addView(refreshView);
        addView(menuView);
    }

    private FrameLayout createVoiceItem() {
        StartupSpeedStats.getInstance().recordIsHomeTime();
        Map<String, Object> param = new HashMap<String,Object>();
        param.put("voiceFrom","home");
        // The middleware uses this view as its fragment host. The microphone controller wraps the
        // middleware and reports presses back here through setMicViewListener.
        mVoiceSearchMiddleWare = VoiceSearchManager.getInstance().createSmallUpScreenFragmentController(getContext(), VoiceSearchParams.buildSourceParams("searchbox"), this);
        mMicrophoneController = new HomePageMicController(getContext(), mVoiceSearchMiddleWare, param);
        mMicrophoneController.setMicViewListener(this);
        microphoneView = mMicrophoneController.getMicFrame();
        // "home" is the starting entry type. It picks the event names, the statistics source and
        // the dynamic voice parameters.
        setVoiceEntryType("home");
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, getContext().getResources().getDimensionPixelSize(R.dimen.home_bar_speech_height));
        params.gravity = Gravity.CENTER_VERTICAL;
        int dip2px = Utility.dip2px(getContext(), 1);
        // Margins of 1 dp on each side, matching the 2 dp added into voiceWidth.
        params.setMargins(dip2px, 0, dip2px, 0);

        FrameLayout frameLayout = new FrameLayout(getContext());
        frameLayout.addView(microphoneView, params);
        frameLayout.setTag("voice");
        StartupSpeedStats.getInstance().recordCreateVoiceItem();

        return frameLayout;
    }

    private ImageView createItemView(Context context, String type, int srcId, int bgId) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setImageResource(srcId);
        imageView.setBackgroundResource(bgId);
        imageView.setTag(type);
        imageView.setOnClickListener(this);
        return imageView;
    }

    public void setOnItemClickListener(View.OnClickListener clickListener) {
        itemClickListener = clickListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // While the scroller runs, each frame asks for another measure and draw, so the microphone
        // width follows the scroller until it finishes.
        if (!mScroller.isFinished()) {
            requestLayout();
            invalidate();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int h = (b - t);
        int voiceViewWidth = voiceLayout.getMeasuredWidth();
        // Centres the microphone. For example, width 1080 and a 200 px microphone give left 440
        // and right 640.
        int vl = (r - l) / 2 - voiceViewWidth / 2;
        int vr = (r - l) / 2 + voiceViewWidth / 2;
        // Half the microphone's width beyond voiceWidth. The side items shift outward by this
        // much, so in state 0 they sit off-screen and slide in as the microphone shrinks. In state
        // 1 the value is 0.
        int voiceViewInterval = (voiceViewWidth - voiceWidth) / 2;

        voiceLayout.layout(vl, 0, vr, h);
        // The left pair starts at toolbarMargin, and the right pair below ends at toolbarWidth −
        // toolbarMargin.
        homeView.layout(toolbarMargin - voiceViewInterval, 0, toolbarMargin + itemWidth - voiceViewInterval, h);
        ttsView.layout(toolbarMargin + itemWidth - voiceViewInterval, 0, toolbarMargin + itemWidth * 2 - voiceViewInterval, h);
        refreshView.layout(toolbarWidth - itemWidth * 2 - toolbarMargin + voiceViewInterval, 0, toolbarWidth - itemWidth - toolbarMargin + voiceViewInterval, h);
        menuView.layout(toolbarWidth - itemWidth - toolbarMargin + voiceViewInterval, 0, toolbarWidth - toolbarMargin + voiceViewInterval, h);
        if (AppRuntime.GLOBAL_DEBUG)
            Log.d("HomeFeedToolBar", "onLayout voiceview left,right = " + vl + "," + vr + "; t,b =0," + h );
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (AppRuntime.GLOBAL_DEBUG)
            Log.d("HomeFeedToolBar", "onMeasure width = " + MeasureSpec.getSize(widthMeasureSpec) );
        toolbarWidth = MeasureSpec.getSize(widthMeasureSpec);
        // The space left after both margins and the narrow microphone is split among four items.
        // For example, (1080−40−60−200)/4 = 195 for margins of 20 and 30 and a voiceWidth of 200.
        itemWidth = (toolbarWidth - toolbarMargin * 2 - homeMargin * 2 - voiceWidth) / 4;
        int voiceViewWidthSpec;

        if (mScroller.computeScrollOffset()) {
            if (AppRuntime.GLOBAL_DEBUG)
                Log.d("HomeFeedToolBar", "onMeasure mScroller" );
            // computeScrollOffset above advances the scroller. Its x over 1000 gives progress z,
            // from 0 (wide) to 1 (narrow).
            float z = mScroller.getCurrX() / 1000.0f;
            // At either end the width snaps to its final value and barStatus is updated, so later
            // passes without a running scroller keep that width.
            if (z >= 1) {
                voiceViewWidthSpec = MeasureSpec.makeMeasureSpec(voiceWidth, MeasureSpec.EXACTLY);
                barStatus = 1;
            } else if (z <= 0) {
                voiceViewWidthSpec = MeasureSpec.makeMeasureSpec(toolbarWidth - homeMargin * 2, MeasureSpec.EXACTLY);
                barStatus = 0;
            } else {
                // Interpolates in a straight line from the full width down to voiceWidth. For
                // example, with a full width of 1020, a voiceWidth of 200 and z 0.5, the result is
                // 1020+0.5×(200−1020)=610.
                int width = (int) ((toolbarWidth - homeMargin * 2) + (z * (voiceWidth + homeMargin * 2 - toolbarWidth)));
                voiceViewWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            voiceLayout.measure(voiceViewWidthSpec, heightMeasureSpec);
        } else {
            if (AppRuntime.GLOBAL_DEBUG)
                Log.d("HomeFeedToolBar", "onMeasure no Scroller" );
            switch (barStatus) {
                case 0:
                    voiceViewWidthSpec = MeasureSpec.makeMeasureSpec(toolbarWidth - homeMargin * 2, MeasureSpec.EXACTLY);
                    voiceLayout.measure(voiceViewWidthSpec, heightMeasureSpec);
                    break;
                case 1:
                    voiceViewWidthSpec = MeasureSpec.makeMeasureSpec(voiceWidth, MeasureSpec.EXACTLY);
                    voiceLayout.measure(voiceViewWidthSpec, heightMeasureSpec);
                    break;
                // For any other status the microphone is not measured again and keeps its previous
                // size.
                default:
                    break;
            }
        }
        int itemWidthSpec = MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY);
        homeView.measure(itemWidthSpec, heightMeasureSpec);
        ttsView.measure(itemWidthSpec, heightMeasureSpec);
        refreshView.measure(itemWidthSpec, heightMeasureSpec);
        menuView.measure(itemWidthSpec, heightMeasureSpec);

        // Takes the sizes from both specs whatever their modes.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    public void onClick(View v) {
        // Every icon item uses this view as its click listener. Clicks are dropped while no
        // listener is set.
        if (itemClickListener != null)
            itemClickListener.onClick(v);
    }

    public View getMenuItemView() {
        return menuView;
    }

    @Override
    public Activity getFragmentActivity() {
        // The voice fragment is hosted by the view's context, which must be an Activity.
        return (Activity) getContext();
    }

    @Override
    public int getFragmentParentLayoutId() {
        return android.R.id.content;
    }

    @Override
    public String getDynamicParams() {
        return VoiceSearchParams.buildParams(getContext(), voiceEntryType, "", false);
    }

    public void setVoiceEntryType(String voiceEntryType) {
        this.voiceEntryType = voiceEntryType;
    }

    @Override
    public boolean isSupportVoiceSearchFragment() {
        return true;
    }

    @Override
    public void startVoiceSearchFragment(Fragment fragment) {
        // Interrupts TTS and music playback before the voice fragment starts, then notifies the
        // toast listener.
        FeedTtsExternalHandler.postInterrupt("SpeechImageView");
        CallInterruptHandler.postInterrupt("SpeechImageView");
        if (speechToastShowListener != null) {
            speechToastShowListener.onSpeechToastShow();
        }
    }

    @Override
    public void finishVoiceSearchFragment(Fragment fragment) {
    }

    @Override
    public void onMicViewShortPress(boolean showToast) {
        // The event names depend on whether the entry type is "home".
        if ("home".equals(voiceEntryType)) {
            ABTestManager.getInstance().addEvent("tabbar_shortClick");
        } else {
            ABTestManager.getInstance().addEvent("searchBox_voice_shortClick");

        }
        UbcStatistics.onEvent("74", Utility.generateJsonString("from", voiceEntryType));
        if (showToast) {
            // The toast is created once and added to the parent with a bottom margin, which
            // requires the parent to be a ViewGroup. Later presses only make it visible again.
            if (mToastView == null) {
                mToastView = mMicrophoneController.getToastView();
                mToastView.setTag("homeToast");
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 0, getContext().getResources().getDimensionPixelSize(R.dimen.home_bar_speech_toast_height));
                params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                mToastView.setOnClickListener(new ToastClickListener(this));
                ((ViewGroup) getParent()).addView(mToastView, params);
            } else {
                mToastView.setVisibility(View.VISIBLE);
            }
            mHandler.removeMessages(0);
            // Each press that shows the toast schedules a hide 2 seconds later.
            mHandler.postDelayed(new ToastDismissTask(this), 2000);
        }
    }

    /**
     * The toast is hidden but stays in the parent so it can be shown again.
     */
    final void dismissToast() {
        if (mToastView != null) {
            mToastView.setVisibility(View.INVISIBLE);
        }
    }
    @Override
    public void onMicViewAttachedToWindow() {
    }

    @Override
    public void onMicViewLongPress() {
        // Long presses record the click variants of the short-press events.
        if ("home".equals(voiceEntryType)) {
            ABTestManager.getInstance().addEvent("tabbar_click");
        } else {
            ABTestManager.getInstance().addEvent("searchBox_voice_click");
        }
        UbcStatistics.onEvent("92", Utility.generateJsonString("from", voiceEntryType));
    }

    /**
     * Called from startVoiceSearchFragment when a voice search fragment starts.
     */
    public interface SpeechToastShowListener{
        void onSpeechToastShow();
    }
}
