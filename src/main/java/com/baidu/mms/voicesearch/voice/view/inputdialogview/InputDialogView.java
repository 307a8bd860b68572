/*
 * Drives the listening panel of a voice-input dialog. The panel holds a sine wave or loading
 * circle, the recognized text with certain and uncertain parts in two colors, a cancel hint, a
 * tips bubble styled from server data, and a standby microphone view. A presenter drives it
 * through callbacks such as onShow, onDismiss, onReset, onError, onResult and setDialogState,
 * which mainly switch the visibility of listenLayoutBg, cancelLayout, tipsText and micView. init
 * inflates the layout, but onVisible looks up the child views, so callbacks that touch those
 * fields without null checks need onVisible to have run first. refresh reads colors, strings and
 * drawables from SkinManager under keys built from skinPathPrefix plus a method name, falls back
 * to app resources, and stores some colors in fields that later text updates read.
 */
package com.baidu.mms.voicesearch.voice.view.inputdialogview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mms.voicesearch.api.VoiceSearchManager;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.vglog.VgLogManager;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.uikit.LoadCircleView;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.uikit.VoiceSinWaveView;
import com.baidu.mms.voicesearch.voice.bean.ResBean;
import com.baidu.mms.voicesearch.voice.bean.dao.InputMethodDialogDao;
import com.baidu.mms.voicesearch.voice.util.SkinManager;
import com.baidu.mms.voicesearch.voice.util.StatisticProcessor;
import com.baidu.mms.voicesearch.voice.util.VoiceSearchSession;
import com.baidu.mms.voicesearch.voice.util.VoiceSettings;
import com.baidu.mms.voicesearch.voice.util.VoiceTools;
import com.baidu.voicesearch.ResourceIds;
import com.baidu.voicesearch.middleware.utils.AppLogger;

/**
 * Implements WaveCallback because onVisible passes this into the VoiceSinWaveView, and View2 so
 * the presenter returned by getPresenter can drive it.
 */
@SuppressLint("NewApi")
public class InputDialogView extends InputDialogBaseView
        implements VoiceSinWaveView.WaveCallback, InputDialogContract.View2 {

    /**
     * Standby microphone panel built in init and added GONE to rootContainer. onAttached,
     * loadDefaultHeight and onViewReset set it back to GONE, and it receives the presenter, focus
     * changes and detach events.
     */
    private InputDialogMicView micView;

    private View tipsLayout;
    private TextView tipsContentView;
    private ImageView tipsCloseView;
    /**
     * Both touch listeners are created on first request by their getters and then reused, so
     * repeated setOnTouchListener calls install the same instance.
     */
    private View.OnTouchListener disableTouchListener;
    private View.OnTouchListener enableTouchListener;
    private View cancelLayout;
    private ImageView cancelIcon;
    private TextView cancelHintText;
    private TextView resultText;
    private TextView tipsText;

    /**
     * Both spans are created on the first result that has an uncertain part, with the colors
     * current at that moment, and are reused for every later split result.
     */
    private ForegroundColorSpan uncertainSpan;
    private ForegroundColorSpan certainSpan;
    private RelativeLayout cancelDialogRoot;
    private VoiceSinWaveView sinWaveView;

    private RelativeLayout listenLayout;
    private LoadCircleView loadCircleView;

    /**
     * Set on the first draw while the presenter reports showing, and cleared in
     * onVisibilityChanged, so renderEnd is appended once per visible period.
     */
    private boolean rendered;
    /**
     * These three are copied in by setTipsInfoFromServer and read by showTipsView when it fills an
     * empty tips bubble.
     */
    public String backgroundImg;
    public String backgroundTailImg;
    public String tipsColor;
    private View listenLayoutBg;
    private RelativeLayout rootContainer;

    private ViewGroup waveViewGroup;

    /**
     * A value of 0 means "not set": the matching getter then returns the resource color. refresh
     * fills these through setDefaultResultColor, setCertainResultTextColor and
     * setUnCertainResultTextColor.
     */
    private int defaultResultColor;
    private int certainColor;
    private int uncertainColor;

    /**
     * Reused builder for split results; setVoiceResult clears its text and spans before appending
     * the new result.
     */
    private SpannableStringBuilder resultSpannable;
    private View.OnClickListener halfTransparentClickListener;

    /**
     * Filled during refresh and shown only by onError. While still null or empty, onError leaves
     * the subtitle unchanged.
     */
    private String listeningSubtitleColor;
    private String listeningSubtitle;
    /**
     * Every skin key is this prefix followed by the name of the method that reads it, for example
     * prefix + "setCancelTextColor".
     */
    String skinPathPrefix;
    /**
     * Starts at -1. Both LoadCircleView constructions use the resource color only when this is 0,
     * so before setDialogBackgroundColor stores a parsed value the circle receives -1.
     * setDialogBackgroundColor overwrites it with the parsed or resource color.
     */
    private int maskColor;

    /**
     * Offset in the stripped result where the uncertain part begins, or -1 when the last shown
     * result had no marker. setVoiceResult uses it to filter repeats.
     */
    private int separatorIndex;

    /**
     * Sets the same defaults as the two-argument constructor. Child views are created in init and
     * onVisible, not here.
     */
    public InputDialogView(Context context) {
        super(context);
        defaultResultColor = 0;
        certainColor = 0;
        uncertainColor = 0;
        loadCircleView = null;
        waveViewGroup = null;
        skinPathPrefix = "InputDialogSkin/InputDialogRootView/InputDialogView/";
        maskColor = -1;

    }

    public InputDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        defaultResultColor = 0;
        certainColor = 0;
        uncertainColor = 0;
        loadCircleView = null;
        waveViewGroup = null;
        skinPathPrefix = "InputDialogSkin/InputDialogRootView/InputDialogView/";
        maskColor = -1;
    }

    // 初始化View
    @Override
    public void init(Context context, AttributeSet attrs, float scale) {

        // Inflates the dialog layout into this view through the application context's inflater,
        // then keeps the container that will host micView.
        LayoutInflater inflater = LayoutInflater.from(VoiceSearchManager.getApplicationContext());
        inflater.inflate(ResourceIds.LayoutIds.mms_voice_input_dialog_layout, this);
        rootContainer = findViewById(ResourceIds.ViewIds.root_container);

        // 待机状态下的 麦克风界面
        micView = new InputDialogMicView(context, null);
        // The presenter may still be null here. setPresenter forwards a presenter set later to
        // micView, because micView exists from this point on.
        if (presenter != null) {
            micView.setPresenter(presenter);
        }
        micView.setId(ResourceIds.ViewIds.mms_voice_id_input_dialog_mic);
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
        // Added hidden and filling the container. None of the callbacks shown here make it
        // visible.
        micView.setVisibility(GONE);
        rootContainer.addView(micView, params);

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onVisible() {
        // These fields stay null until onVisible runs. onHide, onReset and setDialogState use
        // cancelLayout, listenLayoutBg and listenLayout without null checks, so they must run
        // after this.
        cancelLayout = findViewById(ResourceIds.ViewIds.cancel_voice_input_layout);
        cancelIcon = findViewById(ResourceIds.ViewIds.cancle_icon);
        cancelHintText = findViewById(ResourceIds.ViewIds.voice_cancel_input_hint_text);
        cancelDialogRoot = findViewById(ResourceIds.ViewIds.voice_cancle_dialog_root);
        listenLayoutBg = findViewById(ResourceIds.ViewIds.linearLayout_listen_layout_bg);
        listenLayout = findViewById(ResourceIds.ViewIds.linearLayout_listen_layout);
        // 0. result text
        resultText = findViewById(ResourceIds.ViewIds.text_result_in_listen_layout);
        // 1. tips text
        tipsText = findViewById(ResourceIds.ViewIds.text_tips_in_listen_layout);
        // The cast means the container_voice_view id has to resolve to a RelativeLayout in the
        // inflated layout.
        waveViewGroup = (RelativeLayout) findViewById(ResourceIds.ViewIds.container_voice_view);
        // The wave is created with this view as its callback and attached at once.
        // getWaveViewGroup returns the group found on the line above.
        sinWaveView = new VoiceSinWaveView(getContext(), this);
        sinWaveView.showInParent(getWaveViewGroup());
        // Created here so that startLoadingAnimation, which builds a circle only when the field is
        // null, reuses this instance. The mask color falls back to the resource color only when
        // maskColor is 0.
        loadCircleView = new LoadCircleView(getContext(),
                getResources().getDimension(ResourceIds.DimenIds.mms_voice_width_of_voicewave_loading_input_dialog),
                maskColor == 0 ? getResources().getColor(ResourceIds.ColorIds.mms_voice_input_method_listening_background)
                        : maskColor);

        //TIPS
        tipsLayout = findViewById(ResourceIds.ViewIds.ll_input_dialog_tips);
        tipsContentView = findViewById(ResourceIds.ViewIds.tv_input_dialog_tips_content);
        tipsCloseView = findViewById(ResourceIds.ViewIds.iv_input_dialog_tips_close);
        //set tips click event
        if (tipsLayout != null) {
            // A tap on the tips bubble goes to a ViewClickListener that holds a reference to this
            // view.
            tipsLayout.setOnClickListener(new ViewClickListener(this));
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onHide() {
        // Installs the shared blocking listener from getOnDisableTouchListener on both the cancel
        // layout and the listen background. This needs the views found by onVisible.
        cancelLayout.setOnTouchListener(getOnDisableTouchListener());
        listenLayoutBg.setOnTouchListener(getOnDisableTouchListener());
        if (InputMethodDialogDao.isShowTipsWhenInputMethodActive(VoiceSearchManager.getApplicationContext())) {
            // The tips bubble is posted to run after 10 ms, and only when the stored dialog
            // setting asks for tips while the input method is active.
            postDelayed(new TipsShowTask(this), 10L);
        }

    }

    @Override
    public void onInputDialogDestroy() {
        // Teardown order: stop both animations (which detaches the wave and removes the loading
        // circle), hide the mic and the listen background, then hide the cancel layout as well
        // through onViewReset.
        AppLogger.info("InputDialogView", "InputDialogView onInputDialogDestroy");
        stopAnimations();
        loadDefaultHeight();
        onViewReset();
    }

    @Override
    public void onAttached() {
        AppLogger.info("InputDialogView", "onMicInitializingRefreshUI");
        // Only when the presenter reports both isSpeaking2 and isShowing: hide the mic, show the
        // pre-init waiting text, restart the wave and reveal the listen background.
        if (getPresenter().isSpeaking2() && getPresenter().isShowing()) {
            setViewVisibility(micView, GONE);
            applyBeforeInitUi();
            startWaveAnimation();
            setViewVisibility(listenLayoutBg, VISIBLE);
        }
    }

    @Override
    public void onFocusChanged(boolean focused) {
        AppLogger.info("InputDialogView", "onMicInitializingFailedRefreshUI");
        // The listen background is hidden in every case, whatever the value of focused. The focus
        // state is then forwarded to the mic panel.
        setViewVisibility(listenLayoutBg, GONE);
        if (micView != null) {
            micView.onFocusChanged(focused);
        }
    }

    @Override
    public void onDetached() {
        // If the listen background is VISIBLE but the result text is not, the after-init title and
        // subtitle are applied again. listenLayoutBg is read without a null check.
        if (listenLayoutBg.getVisibility() == VISIBLE
                && !(Boolean) isViewVisible(resultText)) {
            applyAfterInitUi();
        }
        if (micView != null) {
            micView.onDetached();
        }

    }

    /**
     * Picks the configured tips title. The Cantonese title is used only when the language type is
     * 1 and the Canton option is the string "1". An empty or null title falls back to
     * getAfterInitTitleContent. For example, language 1 with the option "0" reads getTipsTitle(),
     * and if that is empty it yields the skin or resource title.
     */
    private String getTipsTitle() {
        VoiceSettings settings = VoiceSettings.getInstance(getContext());
        String title;
        if (settings.getLanguageType() == 1 && "1".equals(settings.getEnableOptionLangCanton())) {
            title = settings.getTipsTitleCanton();
        } else {
            title = settings.getTipsTitle();
        }

        if (title == null || title.length() <= 0) {
            title = getAfterInitTitleContent();
        }

        return title;
    }

    @Override
    public void onReset() {
        // First hides the mic and the listen background. The background comes back only if
        // isReady(true) holds, the cancel layout is not shown, and the presenter is showing or
        // handling a short click. cancelLayout is read without a null check.
        loadDefaultHeight();
        if (getPresenter().isReady(true) && !cancelLayout.isShown()
                && (getPresenter().isShowing() || getPresenter().isShortClickProcessing())) {
            setViewVisibility(listenLayoutBg, VISIBLE);
        }
        // Then the after-init text is applied, the tips line is shown, and the wave restarts from
        // a clean state, because startWaveAnimation stops both animations before it re-attaches
        // the wave.
        applyAfterInitUi();
        setViewVisibility(tipsText, VISIBLE);
        startWaveAnimation();

    }



    @Override
    public void onError(String result) {
        // Any exception while showing the error text or subtitle is caught and printed, so onError
        // never throws out of this view.
        try {
            setVoiceResult(result);
            // listeningSubtitle is set only by refresh. Before refresh runs, only the result text
            // changes. An empty subtitle color keeps the current tips color.
            if (tipsText != null && !TextUtils.isEmpty(listeningSubtitle)) {
                setTipsViewTextContent(listeningSubtitle);
                if (!TextUtils.isEmpty(listeningSubtitleColor)) {
                    setMessageTipsTextColor(listeningSubtitleColor);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCancel() {
        // A null content reads the recognizing subtitle from the skin, falling back to the loading
        // string. The color comes from the skin as well, and the wave is then stopped.
        setRecognizingSubtitleContent(null);
        setRecognizingSubtitleColor();
        startRecognizeAnimation();
    }

    @Override
    public void onResult(Object result) {
        // Restores the waiting text and colors, then detaches the wave and removes the loading
        // circle. The result object itself is not shown.
        applyBeforeInitUi();
        stopAnimations();
    }

    @Override
    public void onText(String text) {
        AppLogger.info("InputDialogView", "onVoiceErrorRefreshUI");
        // Hides the mic and the listen background and stops both animations. The text argument is
        // not shown by this method.
        loadDefaultHeight();
        stopAnimations();
    }

    @Override
    public void onProgress(double volume, long time) {
        // Volume samples arriving before onVisible creates the wave are dropped. The double is
        // narrowed to float.
        if (sinWaveView != null) {
            sinWaveView.setVolume((float) volume);
        }
    }

    @Override
    public void onShow() {
        AppLogger.info("InputDialogView", "onPressDownRefreshUI");
        setViewVisibility(cancelLayout, GONE);
        // Because && binds tighter than ||, this reads (isSpeaking2 && API < 23) || isReady(true).
        // For example, on API 28 with isSpeaking2 true and isReady(true) false, nothing is shown.
        // Even when the condition holds, the views are shown only while the network is available.
        if (getPresenter().isSpeaking2() && Build.VERSION.SDK_INT < 23 || getPresenter().isReady(true)) {
            if (VoiceTools.isNetworkAvailable(VoiceSearchManager.getApplicationContext())) {
                setViewVisibility(tipsText, VISIBLE);
                setViewVisibility(listenLayoutBg, VISIBLE);
            }
        }
    }

    @Override
    public void onDismiss() {
        AppLogger.info("InputDialogView", "onPressCancelRefreshUI");
        // Logs that the cancel tip was shown and records it with the session params, then shows
        // the cancel layout. The listen background becomes INVISIBLE rather than GONE, so it keeps
        // its layout space.
        VgLogManager.getInstance().addLog("0033", "tip_cancel_show",
                VoiceSearchSession.getInstance().getParams());
        VoiceTools.recordCancelTip(VoiceSearchSession.getInstance().getParams());
        setViewVisibility(cancelLayout, VISIBLE);
        setViewVisibility(listenLayoutBg, INVISIBLE);
        setViewVisibility(tipsText, VISIBLE);
    }

    @Override
    public void onRecognitionChanged(boolean force) {
        setViewVisibility(cancelLayout, GONE);
        // force hides the listen background even when the presenter is not ready. The cancel
        // layout is hidden in both cases.
        if (getPresenter().isReady(false) || force) {
            setViewVisibility(listenLayoutBg, GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AppLogger.info("InputDialogView", "onAttachedToWindow");
        // Reloads the cancel icon only when its drawable is empty, which is the state
        // onDetachedFromWindow leaves it in.
        if (cancelIcon != null && cancelIcon.getDrawable() == null) {
            cancelIcon.setImageDrawable(VoiceSearchManager.getApplicationContext().getResources()
                    .getDrawable(ResourceIds.DrawableIds.mms_voice_cancel_return_inputdialog));
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AppLogger.info("InputDialogView", "onDetachedFromWindow");
        if (cancelIcon != null) {
            // On detach, the drawables and the wave are released. onAttachedToWindow puts back
            // only the cancel icon, and the wave is re-attached by startWaveAnimation.
            cancelIcon.setImageDrawable((Drawable) null);
        }

        if (sinWaveView != null) {
            sinWaveView.removeFromParent();
        }

        if (tipsContentView != null) {
            tipsContentView.setCompoundDrawables(null, null, null, null);
            tipsContentView.setBackground(null);
        }

        if (tipsLayout != null) {
            tipsLayout.setBackground(null);
        }

        if (tipsCloseView != null) {
            tipsCloseView.setImageDrawable(null);
        }

    }

    /**
     * Hides only the mic panel and the listen background. No height is changed here.
     */
    public void loadDefaultHeight() {
        setViewVisibility(micView, GONE);
        setViewVisibility(listenLayoutBg, GONE);
    }

    /**
     * Only hides the cancel layout. No text color is set.
     */
    public void setToastTextColor() {
        setViewVisibility(cancelLayout, GONE);
    }

    /**
     * Shows a recognition result. Null or empty input becomes "". The literal
     * SEPARATOR_UNCERTAIN_ITEM marks where the uncertain tail starts. Its first occurrence gives
     * the split offset, and every occurrence is removed. For example,
     * "helloSEPARATOR_UNCERTAIN_ITEMworld" gives index 5 and the text "helloworld", with "hello"
     * in the certain color and "world" in the uncertain color.
     */
    private void setVoiceResult(String result) {
        AppLogger.info("InputDialogView", "setVoiceResult:" + result);
        if (TextUtils.isEmpty(result)) {
            result = "";
        }

        if (result.contains("SEPARATOR_UNCERTAIN_ITEM")) {
            int index = result.indexOf("SEPARATOR_UNCERTAIN_ITEM");
            if (index < 0) {
                index = -1;
            }

            if (index != -1) {
                // The marker holds only letters and underscores, so replaceAll treats it as a
                // literal and removes each copy.
                result = result.replaceAll("SEPARATOR_UNCERTAIN_ITEM", "");
            }

            // Filters a repeat: if the stripped text equals what is already shown and the previous
            // result had no marker, the display and separatorIndex stay as they are. For example,
            // "ab" is shown plainly, then "aSEPARATOR_UNCERTAIN_ITEMb" arrives and is ignored.
            if (resultText.getText() != null && result.equals(resultText.getText().toString())
                    && separatorIndex == -1 && index != -1) {
                AppLogger.info("InputDialogView",
                        "filter repeat certain&notCertain strings");
            } else {
                separatorIndex = index;
                if (separatorIndex != -1) {
                    if (resultSpannable == null) {
                        resultSpannable = new SpannableStringBuilder(result);
                        certainSpan = new ForegroundColorSpan(getCertainResultColor());
                        uncertainSpan = new ForegroundColorSpan(getUnCertainResultColor());
                    } else {
                        // Clearing both the text and the spans before appending lets the same two
                        // span objects be attached again to the new text.
                        resultSpannable.clear();
                        resultSpannable.clearSpans();
                        resultSpannable.append(result);
                    }

                    // The certain span covers [0, index), which is exclusive at both ends. The
                    // uncertain span covers the rest, and its inclusive flags make it also cover
                    // text inserted at its edges.
                    resultSpannable.setSpan(certainSpan, 0, separatorIndex,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    resultSpannable.setSpan(uncertainSpan, separatorIndex, result.length(),
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    resultText.setText(resultSpannable);
                } else {
                    resultText.setText(result);
                }
            }
        } else {
            // A result without a marker resets separatorIndex and is drawn entirely in the certain
            // color. In contrast, the split path leaves the base text color unchanged and relies
            // on the spans.
            separatorIndex = -1;
            resultText.setText(result);
            resultText.setTextColor(getCertainResultColor());
        }

    }

    /**
     * Returns the stored color, or the resource color when the field is 0. Context.getColor is
     * used on API 23 and above, and Resources.getColor below. Because 0 is the "unset" value, a
     * fully transparent black such as "#00000000" parsed by a setter also falls back to the
     * resource.
     */
    public int getDefaultResultColor() {
        return defaultResultColor != 0 ?
                defaultResultColor :
                Build.VERSION.SDK_INT >= 23 ?
                        VoiceSearchManager.getApplicationContext()
                                .getColor(com.baidu.voicesearch.ResourceIds.ColorIds.mms_voice_text_color_input_dialog_voice_result_default) :
                        VoiceSearchManager.getApplicationContext().getResources().getColor(com.baidu.voicesearch.ResourceIds.ColorIds.mms_voice_text_color_input_dialog_voice_result_default);
    }


    public int getCertainResultColor() {
        return certainColor != 0 ?
                certainColor :
                Build.VERSION.SDK_INT >= 23 ?
                        VoiceSearchManager.getApplicationContext()
                                .getColor(com.baidu.voicesearch.ResourceIds.ColorIds.mms_voice_text_color_input_dialog_voice_result_certain) :
                        VoiceSearchManager.getApplicationContext().getResources().getColor(com.baidu.voicesearch.ResourceIds.ColorIds.mms_voice_text_color_input_dialog_voice_result_certain);
    }

    public int getUnCertainResultColor() {
        return uncertainColor != 0 ?
                uncertainColor :
                Build.VERSION.SDK_INT >= 23 ?
                        VoiceSearchManager.getApplicationContext()
                                .getColor(com.baidu.voicesearch.ResourceIds.ColorIds.mms_voice_text_color_input_dialog_voice_result_uncertain) :
                        VoiceSearchManager.getApplicationContext().getResources().getColor(com.baidu.voicesearch.ResourceIds.ColorIds.mms_voice_text_color_input_dialog_voice_result_uncertain);
    }


    @Override
    public void onViewReset() {
        // Runs only after init has set rootContainer. It then hides the listen background, the
        // cancel layout and the mic panel.
        if (rootContainer != null) {
            setViewVisibility(listenLayoutBg, GONE);
            setViewVisibility(cancelLayout, GONE);
            setViewVisibility(micView, GONE);
        }

    }


    /**
     * Reports whether the mic panel says its mic is showing, and false before init. hideDialog
     * uses this to decide whether to log.
     */
    public boolean updateToastStyle() {
        return micView == null ? false : micView.isMicShowing();

    }

    /**
     * Checks only this view's own visibility flag, while isListenLayoutHidden uses isShown, which
     * is also false when an ancestor is hidden or the view is detached.
     */
    public boolean isListenLayoutVisible() {

        return listenLayoutBg != null && listenLayoutBg.getVisibility() == VISIBLE;
    }

    public boolean isListenLayoutHidden() {
        return listenLayoutBg != null && !listenLayoutBg.isShown();
    }

    @Override
    public boolean isTipShowing() {
        // Reports whether the mic panel is shown on screen. It does not look at tipsLayout.
        return micView == null ? false : micView.isShown();
    }

    @Override
    public void setCancelable(boolean cancelable) {
        // The two conditions are independent. true hides the cancel layout, the listen background
        // and the tips line, while false only selects the "InputDialogSkin" skin entry.
        if (cancelable) {
            setViewVisibility(cancelLayout, GONE);
            setViewVisibility(listenLayoutBg, GONE);
            setViewVisibility(tipsText, GONE);
        }

        if (!cancelable) {
            SkinManager.getInstance().setEntry(getContext(), "InputDialogSkin");
        }

    }

    /**
     * Only when the setting for tips on delay is on: logs the tips version with showType=B, then
     * calls showTipsView, which can still show nothing if no tips content is stored.
     */
    public void showTipsIfDelayed() {
        if (InputMethodDialogDao.isShowTipsWhenDelayHappens(VoiceSearchManager.getApplicationContext())) {
            long tipsVersion = (long) InputMethodDialogDao.getTipsVersion(getContext());
            StatisticProcessor.writeImeStrategyLog(VoiceSearchManager.getApplicationContext(), tipsVersion, "&showType=B");
            showTipsView();
        }

    }

    @Override
    public void onStopVoice() {
        // Also removes the root touch listener that showTipsView installed.
        hideTipsView();

    }

    /**
     * A null argument is ignored and keeps the earlier values. The values take effect only the
     * next time showTipsView fills an empty bubble.
     */
    public void setTipsInfoFromServer(ResBean.InputMethodCategoryTips tips) {
        if (tips != null) {
            backgroundImg = tips.backgroundImg;
            backgroundTailImg = tips.backgroundTailImg;
            tipsColor = tips.color;
        }

    }

    /**
     * Runs only when the bubble views exist and the bubble is not already shown. Styling is
     * applied only while the content text is empty. It returns without showing the bubble when no
     * stored content exists, when loading the image files throws, or when tipsColor cannot be
     * parsed.
     */
    public void showTipsView() {
        AppLogger.info("InputDialogView", "showTipsView:" + tipsContentView);
        if (tipsLayout != null && !tipsLayout.isShown() && tipsContentView != null) {
            String content;
            if (TextUtils.isEmpty(tipsContentView.getText().toString())) {
                content = InputMethodDialogDao.getTipsStringContent(VoiceSearchManager.getApplicationContext());
                if (TextUtils.isEmpty(content)) {
                    return;
                }

                tipsContentView.setText(content);
                if (!TextUtils.isEmpty(backgroundImg) && !TextUtils.isEmpty(backgroundTailImg)) {
                    try {
                        // Both server images are resolved to downloaded file paths. If either file
                        // cannot be decoded, neither image is applied, and no skin fallback
                        // replaces them.
                        String backgroundPath = InputMethodDialogDao.getDownloadFilePathWithUrl(backgroundImg);
                        String tailPath = InputMethodDialogDao.getDownloadFilePathWithUrl(backgroundTailImg);
                        Drawable background = Drawable.createFromPath(backgroundPath);
                        Drawable tail = Drawable.createFromPath(tailPath);
                        if (background != null && tail != null) {
                            tipsContentView.setBackground(background);
                            tipsCloseView.setImageDrawable(tail);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                } else {
                    setTipsContentBackgroundDrawable();
                    setTipsBottomDrawable();
                }

                if (!TextUtils.isEmpty(tipsColor)) {
                    try {
                        // Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB". Any
                        // other string throws IllegalArgumentException and aborts the show.
                        int color = Color.parseColor(tipsColor);
                        tipsContentView.setTextColor(color);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                        return;
                    }
                } else {
                    setTipsContentTextColor();
                }
            }

            if (rootContainer != null) {
                // While the bubble is up, touches on the root container go to a
                // DismissTouchListener that holds this view. hideTipsView removes it.
                rootContainer.setOnTouchListener(
                        new DismissTouchListener(this));
            }

            tipsLayout.setVisibility(VISIBLE);
            // After showing, the stored exit count for the tips session key is set to -1 and the
            // next show time is saved, so the DAO's stored counters reflect this showing.
            InputMethodDialogDao.saveExitCountWithSidKeyAndStep(VoiceSearchManager.getApplicationContext(), "KEY_INPUT_DAO_TIPS_SID", -1);
            InputMethodDialogDao.saveNextShowTipsTime(VoiceSearchManager.getApplicationContext(), false);
        }

    }

    final void hideTipsView() {
        AppLogger.info("InputDialogView", "InputDialogView -->hideTipsView");

        if (rootContainer != null) {
            rootContainer.setOnTouchListener((OnTouchListener) null);
        }

        if (tipsLayout != null) {
            tipsLayout.setVisibility(View.GONE);
        }
    }

    private <T extends View> Boolean isViewVisible(T view) {
        // Compares against 0, which is View.VISIBLE, and boxes the result. A null view counts as
        // not visible.
        return view != null && view.getVisibility() == 0 ? Boolean.valueOf(true) : Boolean.valueOf(false);
    }

    @Override
    public void setPresenter(InputDialogContract.Presenter newPresenter) {
        // Stores the presenter on the base field and hands it to micView once init has created it.
        presenter = newPresenter;
        if (presenter != null && micView != null) {
            micView.setPresenter(presenter);
        }

    }

    @Override
    public InputDialogContract.Presenter getPresenter() {
        // Creates an InputDialogPresenter bound to this view when none has been set, so callbacks
        // that call getPresenter never see null. Later calls reuse it.
        if (presenter == null) {
            presenter = new InputDialogPresenter(this, null);
        }

        return presenter;
    }

    @Override
    public void setDialogState(int state) {
        // Only state 0 is handled. While speaking, the half-transparent background gets the
        // pass-through touch listener and a click listener, and the inner panel gets the blocking
        // listener. Otherwise the background blocks touches.
        if (state == 0) {
            if (getPresenter().isSpeaking()) {
                AppLogger.info("InputDialogView", "onButtonStateChanged set enable");
                listenLayoutBg.setOnTouchListener(getOnEnableTouchListener());
                listenLayout.setOnTouchListener(getOnDisableTouchListener());

                listenLayoutBg.setOnClickListener(getHalfTransparentClickListener());
            } else {
                AppLogger.info("InputDialogView", "onButtonStateChanged set disable");
                listenLayoutBg.setOnTouchListener(getOnDisableTouchListener());
            }
        }

    }

    @Override
    public void onStop() {
        // Only the wave is detached. The loading circle, if present, is left as it is.
        if (sinWaveView != null) {
            sinWaveView.removeFromParent();
        }

    }

    @Override
    public void onStart() {
        AppLogger.info("InputDialogView", "fadeToQuarter");
        startLoadingAnimation();
    }

    private void startWaveAnimation() {
        // Stopping first removes the loading circle and detaches the wave, so the wave is then
        // attached once to the group and restarted.
        stopAnimations();

        if (sinWaveView != null) {
            sinWaveView.showInParent(getWaveViewGroup());
            sinWaveView.startWave();
        }

    }

    private void startRecognizeAnimation() {
        if (sinWaveView != null) {
            AppLogger.info("InputDialogView", "startRecognizeAnimation");
            // Only stops the wave. No other animation is started.
            sinWaveView.stopWave();
        }

    }

    private void startLoadingAnimation() {
        AppLogger.info("InputDialogView", "startLoadingAnimation");
        // Normally already built in onVisible. It is created here only if that has not happened,
        // using the same size and mask-color rule.
        if (loadCircleView == null) {
            loadCircleView = new LoadCircleView(getContext(),
                    getResources().getDimension(ResourceIds.DimenIds.mms_voice_width_of_voicewave_loading_input_dialog),
                    maskColor == 0 ? getResources().getColor(ResourceIds.ColorIds.mms_voice_input_method_listening_background)
                            : maskColor);
        }

        // addView throws IllegalStateException when the circle still has a parent, so
        // stopAnimations has to remove it before another start.
        getWaveViewGroup().addView(loadCircleView,
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT));
        loadCircleView.startAnimation();
    }

    private void stopAnimations() {
        if (sinWaveView != null) {
            sinWaveView.removeFromParent();
        }

        if (loadCircleView != null) {
            loadCircleView.stopAnimation();
            // The circle is removed from the group only while attached, so calling this when
            // nothing runs is harmless.
            if (loadCircleView.getParent() != null) {
                getWaveViewGroup().removeView(loadCircleView);
            }
        }

    }





    private ViewGroup getWaveViewGroup() {
        // Looked up lazily, since onVisible may not have set it yet.
        if (waveViewGroup == null) {
            waveViewGroup = findViewById(ResourceIds.ViewIds.container_voice_view);
        }

        return waveViewGroup;
    }

    /**
     * A null drawable falls back first to the skin drawable, then to the round-corner resource.
     * refresh always passes null.
     */
    private void setListeningLayoutBackgroundDrawable(Drawable drawable) {
        if (drawable == null) {
            String key = skinPathPrefix + "setListeningLayoutBackgroundDrawable";
            drawable = SkinManager.getInstance().getSkinDrawable(getContext(), key);
            if (drawable == null) {
                drawable = getResources().getDrawable(ResourceIds.DrawableIds.mms_voice_input_dialog_round_corner);
            }
        }

        if (listenLayout != null) {
            listenLayout.setBackgroundDrawable(drawable);
        }

    }

    /**
     * Resolves the loading-circle mask color from the argument, then the skin, then the resource.
     * For example, "#80000000" becomes 0x80000000. A parse failure returns early and keeps the old
     * maskColor. The value is stored so that a LoadCircleView created later uses it.
     */
    private void setDialogBackgroundColor(String colorString) {
        if (TextUtils.isEmpty(colorString)) {
            String key = skinPathPrefix + "setDialogBackgroundColor";
            colorString = SkinManager.getInstance().getValue(key);
        }

        int color;
        try {
            if (TextUtils.isEmpty(colorString)) {
                color = getResources().getColor(ResourceIds.ColorIds.mms_voice_input_method_listening_background);
            } else {
                color = Color.parseColor(colorString);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return;
        }

        if (loadCircleView != null) {
            loadCircleView.setMaskColor(color);
        }

        maskColor = color;
    }

    /**
     * Same lookup chain. The half-transparent resource color is the fallback, and the result is
     * applied to both the cancel layout and the listen background.
     */
    private void setMaskBackgroundColor(String colorString) {
        if (TextUtils.isEmpty(colorString)) {
            String key = skinPathPrefix + "setMaskBackgroundColor";
            colorString = SkinManager.getInstance().getValue(key);
        }

        int color;
        try {
            if (TextUtils.isEmpty(colorString)) {
                color = getResources().getColor(ResourceIds.ColorIds.mms_voice_input_dialog_background_half_tranparent);
            } else {
                color = Color.parseColor(colorString);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return;
        }

        if (cancelLayout != null) {
            cancelLayout.setBackgroundColor(color);
        }

        if (listenLayoutBg != null) {
            listenLayoutBg.setBackgroundColor(color);
        }

    }

    /**
     * Sets the tips line color. An invalid string is printed and leaves the current color, and an
     * empty string after the skin lookup uses the message tips resource.
     */
    private void setMessageTipsTextColor(String colorString) {
        if (TextUtils.isEmpty(colorString)) {
            String key = skinPathPrefix + "setMessageTipsTextColor";
            colorString = SkinManager.getInstance().getValue(key);
        }

        int color;
        try {
            color = TextUtils.isEmpty(colorString) ?
                    getResources().getColor(ResourceIds.ColorIds.mms_voice_input_dialog_message_tips_color) :
                    Color.parseColor(colorString);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return;
        }

        if (tipsText != null) {
            tipsText.setTextColor(color);
        }

    }

    /**
     * Unlike the other color setters, a parse failure resets certainColor to 0, so
     * getCertainResultColor falls back to the resource instead of keeping an older skin color.
     */
    private void setCertainResultTextColor(String colorString) {
        if (TextUtils.isEmpty(colorString)) {
            String key = skinPathPrefix + "setCertainResultTextColor";
            colorString = SkinManager.getInstance().getValue(key);
        }

        int color;
        try {
            color = TextUtils.isEmpty(colorString) ?
                    getResources().getColor(ResourceIds.ColorIds.mms_voice_text_color_input_dialog_voice_result_certain) :
                    Color.parseColor(colorString);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            certainColor = 0;
            return;
        }

        certainColor = color;
    }

    /**
     * A parse failure keeps the previous uncertainColor. The value is read when the uncertain span
     * is first created.
     */
    private void setUnCertainResultTextColor(String colorString) {
        if (TextUtils.isEmpty(colorString)) {
            String key = skinPathPrefix + "setUnCertainResultTextColor";
            colorString = SkinManager.getInstance().getValue(key);
        }

        int color;
        try {
            color = TextUtils.isEmpty(colorString) ?
                    getResources().getColor(ResourceIds.ColorIds.mms_voice_text_color_input_dialog_voice_result_uncertain) :
                    Color.parseColor(colorString);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return;
        }

        uncertainColor = color;
    }

    /**
     * Stores the color that setTitleTextColor uses when it gets an empty string. A parse failure
     * keeps the old value.
     */
    private void setDefaultResultColor(String colorString) {
        if (TextUtils.isEmpty(colorString)) {
            String key = skinPathPrefix + "setDefaultResultColor";
            colorString = SkinManager.getInstance().getValue(key);
        }

        int color;
        try {
            color = TextUtils.isEmpty(colorString) ?
                    getResources().getColor(ResourceIds.ColorIds.mms_voice_text_color_input_dialog_voice_result_default) :
                    Color.parseColor(colorString);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return;
        }

        defaultResultColor = color;
    }

    /**
     * The cancel hint falls back to the same message tips resource color as the tips line.
     */
    private void setCancelTextColor(String colorString) {
        if (TextUtils.isEmpty(colorString)) {
            String key = skinPathPrefix + "setCancelTextColor";
            colorString = SkinManager.getInstance().getValue(key);
        }

        int color;
        try {
            color = TextUtils.isEmpty(colorString) ?
                    getResources().getColor(ResourceIds.ColorIds.mms_voice_input_dialog_message_tips_color) :
                    Color.parseColor(colorString);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return;
        }

        if (cancelHintText != null) {
            cancelHintText.setTextColor(color);
        }

    }

    /**
     * An empty argument and an empty skin value leave the hint text unchanged. There is no
     * resource fallback for the content.
     */
    private void setCancelTextContent(String content) {
        if (TextUtils.isEmpty(content)) {
            String key = skinPathPrefix + "setCancelTextContent";
            content = SkinManager.getInstance().lookupValue(key);
            if (TextUtils.isEmpty(content)) {
                return;
            }
        }

        if (cancelHintText != null) {
            cancelHintText.setText(content);
        }

    }

    /**
     * Each of these four helpers asks SkinManager to apply the drawable or color stored under its
     * key to one view, with the given resource id as the fallback.
     */
    private void setCancelBackgroundDrawable() {
        String key = skinPathPrefix + "setCancelBackgroundDrawable";
        SkinManager.getInstance().applySkinDrawable(getContext(), cancelDialogRoot, key, ResourceIds.DrawableIds.mms_voice_input_dialog_round_corner, false);
    }

    private void setCancelLayoutIconDrawable() {
        String key = skinPathPrefix + "setCancelLayoutIconDrawable";
        SkinManager.getInstance().applySkinDrawable(getContext(), cancelIcon, key, ResourceIds.DrawableIds.mms_voice_cancel_return_inputdialog, false);
    }

    private void setTipsContentBackgroundDrawable() {
        String key = skinPathPrefix + "setTipsContentBackgroundDrawable";
        SkinManager.getInstance().applySkinDrawable(getContext(), tipsContentView, key, ResourceIds.DrawableIds.mms_voice_input_dialog_tips_bg_drawable, false);
    }

    private void setTipsBottomDrawable() {
        String key = skinPathPrefix + "setTipsBottomDrawable";
        SkinManager.getInstance().applySkinDrawable(getContext(), tipsCloseView, key, ResourceIds.DrawableIds.mms_voice_input_dialog_tips_bottom, false);
    }

    private void setTipsContentTextColor() {
        String key = skinPathPrefix + "setTipsContentTextColor";
        SkinManager.getInstance().applyTextColor(getContext(), tipsContentView, key, ResourceIds.ColorIds.mms_voice_tips_content_color_input_dialog);
    }

    /**
     * An empty string uses getDefaultResultColor. An unparsable string is printed and leaves the
     * current text color.
     */
    private void setTitleTextColor(String colorString) {
        if (TextUtils.isEmpty(colorString)) {
            if (resultText == null) {
                return;
            }

            resultText.setTextColor(getDefaultResultColor());
        } else {
            try {
                resultText.setTextColor(Color.parseColor(colorString));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Pre-init state: the waiting title and subtitle, each from the skin or a resource. Empty
     * texts are skipped, while the colors are always applied through their fallbacks.
     */
    private void applyBeforeInitUi() {
        String value = getBeforeInitTitleContent();
        if (!TextUtils.isEmpty(value) && resultText != null) {
            resultText.setText(value);
        }

        value = getBeforeInitTitleContentColor();
        setTitleTextColor(value);
        value = getBeforeInitSubtitleContent();
        if (!TextUtils.isEmpty(value) && tipsText != null) {
            setTipsViewTextContent(value);
        }

        value = getBeforeInitSubtitleContentColor();
        setMessageTipsTextColor(value);
    }

    /**
     * Post-init state: the title comes from getTipsTitle. The subtitle and its color depend on
     * isSpeaking: the short-press subtitle while speaking, otherwise the after-init subtitle.
     */
    private void applyAfterInitUi() {
        String value = getTipsTitle();
        if (!TextUtils.isEmpty(value) && resultText != null) {
            resultText.setText(value);
        }

        value = getAfterInitTitleContentColor();
        setTitleTextColor(value);
        if (getPresenter().isSpeaking()) {
            value = getShortPressSubTitleContent();
            setTipsViewTextContent(value);
            value = getShortPressSubTitleContentColor();
            setMessageTipsTextColor(value);
        } else {
            value = getAfterInitSubtitleContent();
            setTipsViewTextContent(value);
            value = getAfterInitSubtitleContentColor();
            setMessageTipsTextColor(value);
        }

    }

    /**
     * Only stores the subtitle, using the skin value and then the resource string. onError later
     * puts it on the tips line.
     */
    private void setListeningSubtitleContent(String content) {
        if (TextUtils.isEmpty(content)) {
            String key = skinPathPrefix + "setListeningSubtitleContent";
            content = SkinManager.getInstance().lookupValue(key);
            if (TextUtils.isEmpty(content)) {
                content = getResources().getString(ResourceIds.StringIds.mms_voice_voice_ui_tips_bottom);
            }
        }

        listeningSubtitle = content;
    }

    /**
     * May store null or empty, in which case onError keeps the current tips color.
     */
    private void setListeningSubtitleColor() {
        String key = skinPathPrefix + "setListeningSubtitleContentColor";
        listeningSubtitleColor = SkinManager.getInstance().lookupValue(key);
    }

    /**
     * null asks SkinManager to fill the tips line from the skin or the loading string. Non-null
     * text is set directly.
     */
    private void setRecognizingSubtitleContent(String content) {
        String key;
        if (content == null) {
            key = skinPathPrefix + "setRecognizingSubtitleContent";
            SkinManager.getInstance().applyText(getContext(), tipsText, key, ResourceIds.StringIds.mms_voice_voice_ui_tips_bottom_loading);
        } else if (tipsText != null) {
            tipsText.setText(content);
        }

    }

    private void setRecognizingSubtitleColor() {
        String key = skinPathPrefix + "setRecognizingSubtitleContentColor";
        String color = SkinManager.getInstance().lookupValue(key);
        setMessageTipsTextColor(color);
    }

    /**
     * The title and subtitle getters return the skin value or a resource string, so they are not
     * empty. The color getters return the raw skin value, which may be empty, and the setters
     * treat empty as "use the default".
     */
    private String getShortPressSubTitleContent() {
        String value = skinPathPrefix + "getShortPressSubTitleContent";
        value = SkinManager.getInstance().lookupValue(value);
        if (TextUtils.isEmpty(value)) {
            value = getResources().getString(ResourceIds.StringIds.mms_voice_input_method_short_click_speak_to_research);
        }

        return value;
    }

    private String getShortPressSubTitleContentColor() {
        String key = skinPathPrefix + "getShortPressSubTitleContentColor";
        return SkinManager.getInstance().lookupValue(key);
    }

    private String getBeforeInitTitleContent() {
        String value = skinPathPrefix + "getBeforeInitTitleContent";
        value = SkinManager.getInstance().lookupValue(value);
        if (TextUtils.isEmpty(value)) {
            value = getResources().getString(ResourceIds.StringIds.mms_voice_upscreen_mic_wait);
        }

        return value;
    }

    private String getBeforeInitTitleContentColor() {
        String key = skinPathPrefix + "getBeforeInitTitleContentColor";
        return SkinManager.getInstance().lookupValue(key);
    }

    private String getBeforeInitSubtitleContent() {
        String value = skinPathPrefix + "getBeforeInitSubtitleContent";
        value = SkinManager.getInstance().lookupValue(value);
        if (TextUtils.isEmpty(value)) {
            value = getResources().getString(ResourceIds.StringIds.mms_voice_voice_ui_tips_bottom);
        }

        return value;
    }

    private String getBeforeInitSubtitleContentColor() {
        String key = skinPathPrefix + "getBeforeInitSubtitleContentColor";
        return SkinManager.getInstance().lookupValue(key);
    }

    private String getAfterInitTitleContent() {
        String value = skinPathPrefix + "getAfterInitTitleContent";
        value = SkinManager.getInstance().lookupValue(value);
        if (TextUtils.isEmpty(value)) {
            // Language type 1 selects the resource ending in _cantons, and any other type selects
            // the standard title.
            if (VoiceSettings.getInstance(getContext()).getLanguageType() == 1) {
                value = getResources().getString(ResourceIds.StringIds.mms_voice_voice_ui_tips_title_cantons);
            } else {
                value = getResources().getString(ResourceIds.StringIds.mms_voice_voice_ui_tips_title);
            }
        }

        return value;
    }

    private String getAfterInitTitleContentColor() {
        String key = skinPathPrefix + "getAfterInitTitleContentColor";
        return SkinManager.getInstance().lookupValue(key);
    }

    private String getAfterInitSubtitleContent() {
        String value = skinPathPrefix + "getAfterInitSubtitleContent";
        value = SkinManager.getInstance().lookupValue(value);
        if (TextUtils.isEmpty(value)) {
            value = getResources().getString(ResourceIds.StringIds.mms_voice_voice_ui_tips_bottom);
        }

        return value;
    }

    private String getAfterInitSubtitleContentColor() {
        String key = skinPathPrefix + "getAfterInitSubtitleContentColor";
        return SkinManager.getInstance().lookupValue(key);
    }

    @SuppressLint({"ClickableViewAccessibility"})
    @Override
    public void refresh() {
        // Re-reads every skin value. Colors stored in fields apply to the next setVoiceResult or
        // setTitleTextColor call, not to text already shown. setDialogBackgroundColor updates
        // maskColor and any existing loading circle, and micView restyles itself last.
        setMaskBackgroundColor((String) null);
        setListeningLayoutBackgroundDrawable(null);
        setMessageTipsTextColor((String) null);
        setCertainResultTextColor((String) null);
        setUnCertainResultTextColor((String) null);
        setListeningSubtitleContent((String) null);
        setListeningSubtitleColor();
        setCancelTextContent((String) null);
        setCancelTextColor((String) null);
        setCancelLayoutIconDrawable();
        setCancelBackgroundDrawable();
        setDefaultResultColor((String) null);
        setDialogBackgroundColor((String) null);
        if (micView != null) {
            micView.applyStyles();
        }

    }

    @SuppressLint({"NewApi"})
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // renderEnd is appended only on the first draw while the presenter is showing, and
        // rendered blocks repeats until the view is hidden again.
        if (!rendered && getPresenter().isShowing()) {
            StatisticProcessor.appendSpeedStep("renderEnd");
            rendered = true;
        }

    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Any non-visible state re-arms the render step and, once onVisible has found resultText,
        // restores the waiting text for the next show.
        if (visibility != View.VISIBLE) {
            rendered = false;
            if (resultText != null) {
                applyBeforeInitUi();
            }
        }

    }

    private void setTipsViewTextContent(String content) {
        // Empty content is ignored, so the previous subtitle stays visible.
        if (tipsText != null && !TextUtils.isEmpty(content)) {
            tipsText.setText(content);
        }

    }

    @SuppressLint({"ClickableViewAccessibility"})
    public View.OnTouchListener getOnEnableTouchListener() {
        if (enableTouchListener == null) {
            // Created once and shared by every caller of this getter.
            enableTouchListener = new PassThroughTouchListener(this);
        }

        return enableTouchListener;
    }

    @SuppressLint({"ClickableViewAccessibility"})
    public View.OnTouchListener getOnDisableTouchListener() {
        if (disableTouchListener == null) {
            // Created once. onHide and setDialogState install this same instance on several views.
            disableTouchListener = new InputDialogTouchBlocker(this);
        }

        return disableTouchListener;
    }

    public View.OnClickListener getHalfTransparentClickListener() {
        if (halfTransparentClickListener == null) {
            // Created once and used as the click handler for the half-transparent background in
            // setDialogState.
            halfTransparentClickListener = new InputDialogMicClickListener(this);
        }

        return halfTransparentClickListener;
    }

    @Override
    public void hideDialog() {
        super.hideDialog();
        // After the base class hides the dialog, an error event is logged with the session params
        // if the mic panel reports its mic showing.
        if (this.updateToastStyle()) {
            VgLogManager.getInstance().addLog(
                    "0016",
                    "error_nomicro_down",
                    VoiceSearchSession.getInstance().getParams());
        }
    }
}
