/*
 * Drives a small voice-search panel through its listening, result, cancel, processing and error
 * states by showing and hiding child views. The host calls initWithCallback once after inflation
 * to find the layout's children and read the screen type from ScreenCallback. State methods such
 * as prepareListening, showText, showCancelTip, showError and showNormal then switch the title,
 * recognition result, cancel hint, error, guide words and wave area on or off. The cancel, error,
 * result and guide views are built lazily on first use and inserted at index 0, behind the
 * children already in the layout. showProcessing, showError, showRetryError and showNormal each
 * begin with resetState, which hides every optional view and stops the wave and the loading
 * circle; SkinManager supplies drawables, colors and text, with resource fallbacks.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.uikit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.recognition.ErrorDisplayConfig;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.vglog.VgLogManager;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.uikit.guide.GuideWordsProvider;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.uikit.guide.GuideWordsView;
import com.baidu.mms.voicesearch.voice.util.SkinManager;
import com.baidu.mms.voicesearch.voice.util.StatisticProcessor;
import com.baidu.mms.voicesearch.voice.util.VoiceSearchSession;
import com.baidu.mms.voicesearch.voice.util.VoiceSettings;
import com.baidu.resource.R;
import com.baidu.voicesearch.middleware.utils.AppLogger;
import com.baidu.voicesearch.middleware.utils.DebugConfig;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements WaveCallback, and onStart and onStop are those callbacks; startVoiceWave registers
 * this view with the wave view it creates.
 */
public class SmallUpScreenView extends RelativeLayout implements VoiceSinWaveView.WaveCallback{

    /**
     * Holds either the sine wave or the loading circle. Its top margin is set in initWithCallback,
     * and stopAllAnimations hides it.
     */
    private RelativeLayout voiceWaveParent;
    private VoiceSinWaveView voiceSinWaveView;
    ScreenCallback callback;
    private LoadCircleView loadCircleView;
    private HalfScreenCancelVoiceView cancelVoiceView;
    private RecognitionResultDisplayView recognitionResultView;
    private GuideWordsView guideTipsView;
    private ErrorDisplayView errorDisplayView;
    private ViewStub settingStub;
    private RelativeLayout settingLayout;
    private ImageView settingRedPoint;
    private RelativeLayout closeLayout;
    private ImageView closeIcon;
    private ImageView settingIcon;
    /**
     * Read once from the callback in initWithCallback and stays 0 when there is no callback. Value
     * 7 suppresses the settings button, the Cantonese title and the guide words; 8 and 9 select
     * guide word types 1 and 2.
     */
    private int screenType;

    TextView debugTextView;
    private TitleTextView titleTextView;
    /**
     * Fraction of this view's layout height at which the vertical center of the wave area is
     * placed.
     */
    private final float waveHeightRatio = 0.52f;
    /**
     * Each SkinManager key used here is this prefix plus a method-style suffix.
     */
    String skinPathPrefix = "SmallUpScreenSkin/SmallUpScreenRootView/SmallUpScreenView/";
    int voiceMode = 0;
    long startTime = 0l;
    Context context;

    /**
     * Updated only when setSmallUpScreenBackgroundColor parses a color. It is read only when
     * onStart first builds the loading circle, so later changes do not reach a circle that already
     * exists.
     */
    private int backgroundColor = Color.WHITE;
    /**
     * Shared by the close and settings layouts and created in initWithCallback before
     * showSettingButton attaches it.
     */
    OnClickListener clickListener;

    /**
     * No constructor looks up any child views, so initWithCallback must run before any state
     * method; until then titleTextView and voiceWaveParent are null.
     */
    public SmallUpScreenView(Context context) {
        super(context);
        this.context = context;
    }

    public SmallUpScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public SmallUpScreenView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Needs this view inflated and already given layout params, because it reads
     * getLayoutParams().height and finds its children by id.
     */
    public void initWithCallback(ScreenCallback cb) {
        this.callback = cb;
        voiceWaveParent = (RelativeLayout) findViewById(R.id.upscreen_voicewave_parent_view);
        // Worked example: with a layout height of 400 px and a wave height of 100 px, the top
        // margin is 400 * 0.52 - 50 = 158, so the center of the wave area lands at 208 px, which
        // is 52% of the height.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.mms_voice_upscreen_voicewave_height));
        layoutParams.setMargins(0,(int)(getLayoutParams().height * waveHeightRatio - layoutParams.height/2),0,0);
        voiceWaveParent.setLayoutParams(layoutParams);
        titleTextView = (TitleTextView) findViewById(R.id.upscreen_title_tv);
        // Must exist before showSettingButton runs, because that method attaches it to the
        // settings layout.
        clickListener = new SmallUpScreenClickListener(this);
        settingStub = (ViewStub) findViewById(R.id.smallupscreen_view_stub_setting);
        if(callback!=null){
            screenType = callback.getScreenType();
        }

        // The settings button appears only when the screen type is not 7 and the enable option
        // string equals "1".
        if (7 != screenType && "1".equals(VoiceSettings.getInstance(getContext()).getEnableOption())) {
            showSettingButton();
        }

        closeLayout = (RelativeLayout) findViewById(R.id.upscreen_rl_close);
        closeIcon = (ImageView) findViewById(R.id.upscreen_close_icon);
        closeLayout.setOnClickListener(clickListener);

        debugTextView = (TextView) findViewById(R.id.smallupscreen_view_tv_debug);
        // The click listener is attached in both branches; only the visible text depends on
        // DebugConfig.DEBUG.
        debugTextView.setClickable(true);
        if (DebugConfig.DEBUG) {
            debugTextView.setText("Debug");

        } else {
            debugTextView.setText("");

        }

        debugTextView.setOnClickListener(new DebugClickListener(this));
    }

    /**
     * Inflates the settings layout from the stub and keeps its red dot and icon. When the stub is
     * null these fields stay null, and onHostResume, applySkin and release skip them. The show log
     * is still written whenever a callback exists.
     */
    private void showSettingButton() {
        if (settingStub != null) {
            settingLayout = (RelativeLayout) settingStub.inflate();
            settingLayout.setOnClickListener(clickListener);
            settingRedPoint = (ImageView) settingLayout.findViewById(R.id.setting_red_point_image);
            settingIcon = (ImageView) settingLayout.findViewById(R.id.upscreen_iv_setting);
        }


        if (callback != null) {
            //option_show  小屏设置按钮图标展示次数
            VgLogManager.getInstance().addLog("0033","option_show",callback.getReportParams());
        }
    }

    /**
     * Builds the loading circle once, re-attaches it whenever it has no parent, and starts its
     * animation.
     */
    @Override
    public void onStart() {
        AppLogger.error("SmallUpScreenView", "voiceWaveTest fadeToQuarter");
        if (this.loadCircleView == null) {
            loadCircleView = new LoadCircleView(getContext(), (int) getResources().getDimension(R.dimen.mms_voice_upscreen_loading_radius), backgroundColor);
        }
        // stopAllAnimations removes the circle from the wave area, so it has to be added back on
        // each start.
        if (loadCircleView.getParent() == null) {
            voiceWaveParent.addView(loadCircleView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        loadCircleView.startAnimation();
    }

    /**
     * Removes only the sine wave. The wave area keeps its current visibility.
     */
    @Override
    public void onStop() {
        if (voiceSinWaveView != null) {
            voiceSinWaveView.removeFromParent();
        }
    }

    /**
     * Has no effect until startVoiceWave has created the wave view.
     */
    public void updateVolume(float db) {
        if (voiceSinWaveView != null) {
            voiceSinWaveView.setVolume(db);
        }
    }

    /**
     * The text is stored even when hidden behind the cancel hint, so hideCancelTip can bring
     * it back.
     */
    public void showText(String result,String extraInfo){
        // Hides the title while recognized text is on screen. The result view is created hidden
        // before its visibility is chosen.
        titleTextView.setVisibility(GONE);
        ensureRecognitionResultView();
        if (cancelVoiceView != null && cancelVoiceView.getVisibility() == VISIBLE) {
            recognitionResultView.setVisibility(GONE);
        } else {
            recognitionResultView.setVisibility(VISIBLE);
        }
        recognitionResultView.setContentText(result,extraInfo);
    }

    /**
     * startVoiceWave first stops everything, which removes any loading circle. The title is left
     * unchanged until showListeningTip runs.
     */
    public void prepareListening() {
        startVoiceWave();
        setErrorDisplayViewVisible(GONE);
        hideGuideTips();
    }

    public void showListeningTip() {
        // Language type 1 selects the Cantonese title and color, except on screen type 7, which
        // always uses the standard listening title.
        if (7 != screenType && VoiceSettings.getInstance(getContext()).getLanguageType() == 1) {
            titleTextView.showCantoneseListeningTitle();
            titleTextView.setCantoneseListeningColor();
        } else {
            titleTextView.showListeningTitle();
            titleTextView.setListeningColor();
        }

        setErrorDisplayViewVisible(GONE);
        hideGuideTips();
        // Keeps the title hidden while the cancel hint is up; hideCancelTip brings it back later.
        if (cancelVoiceView == null || cancelVoiceView.getVisibility() != VISIBLE) {
            titleTextView.setVisibility(VISIBLE);
        }
    }

    public void showResearching() {
        // Does nothing while an error is visible, so the waiting title never covers an error
        // message.
        if (errorDisplayView == null || errorDisplayView.getVisibility() != VISIBLE) {
            titleTextView.showWaitingTitle();
            titleTextView.setWaitingColor();
            titleTextView.setVisibility(VISIBLE);
        }
    }

    /**
     * resetState removes the sine wave and hides the wave area. This method shows the area again
     * and starts the loading circle in it through onStart.
     */
    public void showProcessing() {
        resetState();

        voiceWaveParent.setVisibility(View.VISIBLE);
        onStart();

    }

    /**
     * Only stops the error countdown; the error view stays visible.
     */
    public void dismissTip() {
        if (errorDisplayView != null) {
            errorDisplayView.cancelCountDown();
        }
    }

    /**
     * Hides the wave, the result and the title but keeps the result text, so hideCancelTip can
     * choose which one to restore.
     */
    public void showCancelTip() {
        setCancelVoiceViewVisible(View.VISIBLE);
        voiceWaveParent.setVisibility(GONE);
        setRecognitionResultDisplayViewVisible(View.GONE);
        titleTextView.setVisibility(View.GONE);
    }

    /**
     * Restores the result when it holds text and the title otherwise. The wave area becomes
     * visible again in both cases.
     */
    public void hideCancelTip() {
        setCancelVoiceViewVisible(View.GONE);
        voiceWaveParent.setVisibility(View.VISIBLE);
        if (recognitionResultView != null && !TextUtils.isEmpty(recognitionResultView.getContentText())) {
            setRecognitionResultDisplayViewVisible(VISIBLE);
            titleTextView.setVisibility(GONE);
        } else {
            setRecognitionResultDisplayViewVisible(GONE);
            titleTextView.setVisibility(VISIBLE);
        }
    }

    /**
     * Stops the wave motion without removing the wave view, and hides the title.
     */
    public void resetVolume(){
        titleTextView.setVisibility(GONE);
        if (voiceSinWaveView != null) {
            voiceSinWaveView.stopWave();
        }
    }

    public void showError(String errorCode, boolean guide) {
        // Records a reset step and the session's current progress, then sets the progress to 0
        // before clearing the screen.
        StatisticProcessor.appendSpeedStep("plugReset");

        StatisticProcessor.appendSpeedParam("mode", Integer.toString(VoiceSearchSession.getInstance().getProgress()));
        VoiceSearchSession.getInstance().setProgress(0);

        resetState();
        // Creates errorDisplayView on first use, so the showError calls below always have a view.
        setErrorDisplayViewVisible(View.VISIBLE);

        // Button type 3 and countdown type 1 are enabled only when guide is true, and each one
        // only if ErrorDisplayConfig allows it.
        int buttonType = 0, countDownType = 0;
        if (guide) {
            if (ErrorDisplayConfig.isErrorShowButton(getContext())) {
                buttonType = 3;
            }
            if (ErrorDisplayConfig.isErrorShowCountdown(getContext())) {
                countDownType = 1;
            }
        }

        // "0103" and "0604" are the microphone permission errors
        if (errorCode.equals("0103") || errorCode.equals("0604")) {
            // From API level 23 onward the button type becomes 2 and the countdown is dropped,
            // overriding whatever the guide settings chose. Below 23 the guide choices are kept.
            if (Build.VERSION.SDK_INT >= 23) {
                buttonType = 2;
                countDownType = 0;
                errorDisplayView.showError(errorCode, buttonType, countDownType);
                if (callback != null) {
                    //tip_mic_error_set_show 麦克风权限不足 提示露出，有需要设置字样的次数
                    VgLogManager.getInstance().addLog("0033", "tip_mic_error_set_show",callback.getReportParams());
                }
            } else {
                errorDisplayView.showError(errorCode, buttonType, countDownType);
                if (callback != null) {
                    //tip_mic_error_show 麦克风权限不足 提示露出
                    VgLogManager.getInstance().addLog("0033", "tip_mic_error_show",callback.getReportParams());
                }
            }
        } else {
            errorDisplayView.showError(errorCode, buttonType, countDownType);
        }

        // Logging follows the final types. A microphone error on API 23 or later ends with button
        // type 2 and logs nothing here. Example: guide true, both configs on and any other code
        // gives 3 and 1, which logs errguide_autobtn_show with the code appended.
        if (buttonType == 3 && countDownType == 1) {
            if (callback != null) {
                //errguide_autobtn_show 错误号出现带倒计时和跳转按钮的错误号次数
                VgLogManager.getInstance().addLog("0033", "errguide_autobtn_show&error=" + errorCode,callback.getReportParams());
            }
        } else if (buttonType == 3) {
            if (callback != null) {
                //errguide_btn_show 错误号出现带跳转按钮的错误号次数
                VgLogManager.getInstance().addLog("0033", "errguide_btn_show&error=" + errorCode,callback.getReportParams());
            }
        } else if (countDownType == 1) {
            if (callback != null) {
                //errguide_auto_show 错误号出现带倒计时的错误号次数
                VgLogManager.getInstance().addLog("0033", "errguide_auto_show&error=" + errorCode,callback.getReportParams());
            }
        }
    }

    /**
     * When btn is false, DOWN is ignored and both types are 0. The countdown type here is 2, not
     * the 1 used in showError.
     */
    public void showRetryError(String errTip, boolean btn, boolean DOWN) {
        StatisticProcessor.appendSpeedStep("plugReset");

        StatisticProcessor.appendSpeedParam("mode", Integer.toString(VoiceSearchSession.getInstance().getProgress()));
        VoiceSearchSession.getInstance().setProgress(0);

        resetState();
        // Button type 1 is passed whenever btn is true, with or without a countdown.
        int buttonType = 1, countDownType = 0;
        setErrorDisplayViewVisible(View.VISIBLE);
        if (btn) {
            if (DOWN) {
                countDownType = 2;
                errorDisplayView.showError(errTip, buttonType, countDownType);
                if (callback != null) {
                    //research_autobtn_show 第一次出现带倒计时和跳转按钮的回搜文案次数
                    VgLogManager.getInstance().addLog("0033", "research_autobtn_show",callback.getReportParams());
                }
            } else {
                errorDisplayView.showError(errTip, buttonType, countDownType);
                if (callback != null) {
                    //research_btn_show 第一次出现带跳转按钮的回搜文案次数
                    VgLogManager.getInstance().addLog("0033", "research_btn_show",callback.getReportParams());
                }
            }
        } else {
            errorDisplayView.showError(errTip, 0, 0);
        }

    }

    /**
     * Same as showNormal with isError set to false.
     */
    public void showMessage(String title) {
        showNormal(title, false);
    }

    public void showNormal(String title, boolean isError) {
        resetState();

        boolean isEmptyTitle = TextUtils.isEmpty(title);
        // An empty or null title selects the skin guide title, or the guide error title when
        // isError is true. A non-empty title keeps whatever text color the title had before.
        if (isEmptyTitle) {
            if (isError) {
                titleTextView.showGuideErrorTitle();
                titleTextView.setGuideErrorColor();
            } else {
                titleTextView.showGuideTitle();
                titleTextView.setGuideColor();
            }
        } else {
            titleTextView.setText(title);
        }
        titleTextView.setVisibility(VISIBLE);

        // Guide words appear below the title on every screen type except 7.
        if (7 != screenType) {
            showGuideTips();
        }
    }

    /**
     * This class calls only getScreenType and getReportParams directly.
     */
    public interface ScreenCallback {
        public void onStartRecognition();
        public void onStopRecognition();
        public void onVoiceCancel();
        public void onOpenMicSettings();
        public void onGuideToggle(boolean show);
        public int getScreenType();
        public HashMap<String,String> getReportParams();
    }

    /**
     * Clearing the result text here stops hideCancelTip from bringing back a stale result.
     * stopAllAnimations also hides the wave area.
     */
    public void resetState() {
        setCancelVoiceViewVisible(View.GONE);
        if (recognitionResultView != null) {
            recognitionResultView.setContentText("", "");
            recognitionResultView.setVisibility(GONE);
        }
        titleTextView.setText("");
        titleTextView.setVisibility(GONE);
        setErrorDisplayViewVisible(View.GONE);
        hideGuideTips();
        stopAllAnimations();
    }

    /**
     * Stops everything first, so the loading circle is removed before the sine wave is attached.
     * The wave view is created once and reused.
     */
    private void startVoiceWave() {
        stopAllAnimations();
        AppLogger.error("SmallUpScreenView", "voiceWaveTest start voice");
        if (voiceSinWaveView == null) {
            voiceSinWaveView = new VoiceSinWaveView(getContext());
            voiceSinWaveView.setCallBack(this);
        }
        voiceSinWaveView.showInParent(voiceWaveParent);
        voiceSinWaveView.startWave();
        voiceWaveParent.setVisibility(View.VISIBLE);
    }

    /** The host stopped: the wave and the loading circle stop. */
    public void onHostStop() {
        stopAllAnimations();
    }

    /**
     * The null checks let this run before the wave or the circle exists. The wave area is hidden
     * in every case.
     */
    private void stopAllAnimations() {
        AppLogger.error("SmallUpScreenView", "voiceWaveTest all stop");
        if (voiceSinWaveView != null) {
            voiceSinWaveView.removeFromParent();
        }
        if (loadCircleView != null) {
            loadCircleView.stopAnimation();
            voiceWaveParent.removeView(loadCircleView);
        }
        voiceWaveParent.setVisibility(View.GONE);
    }

    /**
     * The cancel hint is created only on the first request to make it visible; a GONE request
     * before that does nothing.
     */
    private void setCancelVoiceViewVisible(int visibility) {
        if (visibility == View.VISIBLE && cancelVoiceView == null) {
            cancelVoiceView = new HalfScreenCancelVoiceView(getContext());

            // Places the hint a quarter of the way down this view; a height of 800 px gives a 200
            // px margin. Before the first layout the height is 0, so a dimension resource is used
            // instead.
            int topMargin = getHeight() / 4;
            if(topMargin == 0) {
                topMargin = (int) getResources().getDimension(R.dimen.mms_voice_upscreen_cancel_voice_margin_top);
            }

            RelativeLayout.LayoutParams params = cancelVoiceView.createLayoutParams(topMargin);

            // Added hidden, so the visibility check below sees a change from hidden to visible and
            // the first showing is logged.
            cancelVoiceView.setVisibility(View.GONE);
            addView(cancelVoiceView, 0, params);
        }
        if (cancelVoiceView != null) {
            // Logs only on a change from hidden to visible, not on repeated calls to show it.
            if (visibility == View.VISIBLE && cancelVoiceView.getVisibility() != View.VISIBLE) {
                if (callback != null) {
                    //tip_cancel_show 上划取消提示露出次数
                    VgLogManager.getInstance().addLog("0033", "tip_cancel_show",callback.getReportParams());
                }
            }
            cancelVoiceView.setVisibility(visibility);
        }
    }

    private void setErrorDisplayViewVisible(int visibility) {
        // Built on the first VISIBLE request, with margins from dimension resources, and added at
        // index 0 behind the existing children.
        if (visibility == View.VISIBLE && errorDisplayView == null) {
            SmallUpScreenErrorListener mListener = new SmallUpScreenErrorListener(this);
            errorDisplayView = new ErrorDisplayView(getContext(), mListener);
            RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            btnParams.setMargins((int) getResources().getDimension(R.dimen.mms_voice_upscreen_result_display_margin_left), (int) getResources().getDimension(R.dimen.mms_voice_upscreen_result_display_margin_top),
                    (int) getResources().getDimension(R.dimen.mms_voice_upscreen_result_display_margin_right), 0);
            addView(errorDisplayView, 0, btnParams);
        }
        if (errorDisplayView != null) {
            errorDisplayView.setVisibility(visibility);
        }
    }

    private void ensureRecognitionResultView() {
        // Created hidden; showText decides whether it is visible after calling this.
        if (recognitionResultView == null) {
            recognitionResultView = new RecognitionResultDisplayView(getContext());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.setMargins((int) getResources().getDimension(R.dimen.mms_voice_upscreen_result_display_margin_left), (int) getResources().getDimension(R.dimen.mms_voice_upscreen_recognition_result_display_margin_top), (int) getResources().getDimension(R.dimen.mms_voice_upscreen_result_display_margin_right), 0);
            recognitionResultView.setVisibility(GONE);
            addView(recognitionResultView, 0, params);
        }
    }

    private void ensureGuideTips() {
        // Built only once, from the current height and the title's bottom edge, so later size
        // changes do not move its bottom offset.
        if (this.guideTipsView == null) {
            int btnLayoutHeight = (int) getResources().getDimension(R.dimen.mms_voice_upscreen_btn_layout_height);
            int micHeight = (int) getResources().getDimension(R.dimen.mms_voice_search_mic_view_height);

            // distance is the button margin plus the space below the title minus the button layout
            // height, and bottom adds half the gap between the button layout and mic heights.
            // Example: margin 20, height 600, title bottom 200, layout 120 and mic 80 give 20 +
            // 400 - 120 = 300 and bottom 320.
            int distance = (int) getResources().getDimension(R.dimen.
                    mms_voice_voice_button_margin_top) + (getHeight() - titleTextView.getBottom()) - btnLayoutHeight;
            int bottom = distance + (btnLayoutHeight - micHeight) / 2;
            guideTipsView = new GuideWordsView(getContext(), bottom);
            RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // Anchored directly below the title by its id.
            btnParams.addRule(RelativeLayout.BELOW,titleTextView.getId());
            btnParams.setMargins(0, (int) getResources().getDimension(R.dimen.mms_voice_upscreen_guide_title_margin_top), 0, 0);
            guideTipsView.setVisibility(GONE);
            addView(guideTipsView, 0, btnParams);

        }
    }

    private void showGuideTips() {
        ensureGuideTips();

        if (guideTipsView != null) {
            int type;
            switch (screenType){
                case 8:
                    type = 1;
                    break;
                case 9:
                    type = 2;
                    break;
                default:
                    type = 0;
                    break;
            }
            ArrayList<String> list = GuideWordsProvider.getGuideWords(getContext(), type);
            guideTipsView.setTipsList(list);
            guideTipsView.setVisibility(VISIBLE);
            guideTipsView.startLeftToRightAnimation();
        }
    }


    /**
     * Clears the animations as well as hiding the view, so the next showGuideTips starts its
     * animation again from the beginning.
     */
    private void hideGuideTips() {
        if (guideTipsView != null) {
            guideTipsView.setVisibility(View.GONE);
            guideTipsView.clearAnimations();
        }
    }

    /**
     * Does nothing until showText has created the result view.
     */
    private void setRecognitionResultDisplayViewVisible(int visibility) {
        if (recognitionResultView != null) {
            recognitionResultView.setVisibility(visibility);

        }
    }

    public void onHostResume() {
        // Skipped entirely when the settings stub was never inflated. The red dot is shown and
        // logged only when the settings layout is visible and VoiceSettings reports new tips;
        // otherwise it is hidden.
        if (settingRedPoint != null && settingLayout != null) {
            if (settingLayout.getVisibility() == View.VISIBLE) {
                boolean needShow = VoiceSettings.getInstance(getContext()).shouldShowNewTips();
                if (needShow) {
                    if (callback != null) {
                        //option_reddot_show 打开设置面接看到"新"字红点次数
                        VgLogManager.getInstance().addLog("0033", "option_reddot_show",callback.getReportParams());
                    }
                    settingRedPoint.setVisibility(View.VISIBLE);
                    loadRedPointSkin();
                } else {
                    settingRedPoint.setVisibility(View.GONE);
                }
            } else {
                settingRedPoint.setVisibility(View.GONE);
            }
        }
    }

    private void loadRedPointSkin() {
        String keyName = skinPathPrefix + "setSettingRedPointDrawable";
        SkinManager.getInstance().applySkinDrawable(getContext(), settingRedPoint, keyName, R.drawable.mms_voice_setting_red_point, false);
    }

    private void loadCloseIconSkin() {
        String keyName = skinPathPrefix + "setCloseIconDrawable";
        SkinManager.getInstance().applySkinDrawable(getContext(), closeIcon, keyName, R.drawable.mms_voice_xvoice_cancel_selector, false);
    }

    /**
     * Color source order: the argument, then the skin value, then a color resource. An unparsable
     * string is caught, and the background and backgroundColor both stay as they were.
     */
    private void setSmallUpScreenBackgroundColor(String colorValue) {
        if (TextUtils.isEmpty(colorValue)) {
            String keyName = skinPathPrefix + "setSmallUpScreenBackgroundColor";
            colorValue = SkinManager.getInstance().getValue(keyName);
        }

        int color;
        try {
            if(TextUtils.isEmpty(colorValue)) {
                color = getResources().getColor(R.color.mms_voice_small_up_screen_content_view_bg_color);
            }
            else {
                color = Color.parseColor(colorValue);
            }
        }catch (IllegalArgumentException ee) {
            ee.printStackTrace();
            return;
        }

        backgroundColor = color;
        setBackgroundColor(color);
    }

    private void loadSettingIconSkin() {
        String keyName = skinPathPrefix + "setSettingIconDrawable";
        SkinManager.getInstance().applySkinDrawable(getContext(), settingIcon, keyName, R.drawable
                .mms_voice_smallupscreen_setting_icon_selector, false);
    }

    private Drawable getSmallUpScreenBackgroundDrawable() {
        String keyName = skinPathPrefix + "getSmallUpScreenBackgroundDrawable";
        return SkinManager.getInstance().getSkinDrawable(getContext(), keyName);
    }

    /**
     * A skin drawable takes precedence; without one, the background falls back to a color.
     */
    private void loadBackgroundSkin() {
        Drawable drawable = getSmallUpScreenBackgroundDrawable();
        if(drawable == null) {
            setSmallUpScreenBackgroundColor(null);
        }
        else {
            setBackgroundDrawable(drawable);
        }
    }

    /**
     * Reskins the close icon, then the settings icon only while it is visible, then each lazily
     * built child that exists, and finally the background.
     */
    public void applySkin() {
        loadCloseIconSkin();

        if (settingIcon != null && settingIcon.getVisibility() == VISIBLE) {
            loadSettingIconSkin();
        }
        if (cancelVoiceView != null) {
            cancelVoiceView.applySkin();
        }
        if (recognitionResultView != null) {
            recognitionResultView.resetTextColors();
        }
        if (titleTextView != null) {
            titleTextView.resetTextColor();
        }
        if (errorDisplayView != null) {
            errorDisplayView.resetSkin();
        }
        if (guideTipsView != null) {
            guideTipsView.initTextColor();
        }

        loadBackgroundSkin();
    }

    /**
     * The drawables cleared here return only through applySkin; the red dot returns through
     * onHostResume.
     */
    public void release(){
        if(settingRedPoint != null){
            settingRedPoint.setImageDrawable(null);
            AppLogger.debug("SmallUpScreenView","释放了小红点图片资源");
        }
        if(closeIcon != null){
            closeIcon.setImageDrawable(null);
            AppLogger.debug("SmallUpScreenView","释放了关闭按钮");
        }
        if(settingIcon != null){
            settingIcon.setImageDrawable(null);
            AppLogger.debug("SmallUpScreenView","释放了设置按钮");

        }

        if (errorDisplayView != null) {
            errorDisplayView.releaseSettingButton();
        }

        // Clears the background whether it was set from a skin drawable or from a plain color.
        setBackground(null);
    }

}
