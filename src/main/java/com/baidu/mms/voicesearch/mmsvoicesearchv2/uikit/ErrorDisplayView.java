/*
 * Shows an error screen: a title, an optional subtitle, one optional action button and an optional
 * count-down. Their texts and colors come from skin values, with resource fallbacks. showError
 * stores the error code, button type and count-down type, then fills the texts, sets up the button
 * and starts the count-down, in that order. The count-down reposts a CountDownTask through
 * TaskDispatcher once a second. When it reaches zero, or when the button is clicked,
 * ErrorActionListener receives an action code. cancelCountDown stops the chain, and resetSkin
 * re-reads colors and button styling.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.uikit;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.recognition.ErrorDisplayConfig;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task.Task;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task.TaskDispatcher;
import com.baidu.mms.voicesearch.voice.util.SkinManager;
import com.baidu.mms.voicesearch.voice.util.TakeSampleUtil;
import com.baidu.voicesearch.ResourceIds;

/**
 * Registers itself as both click and touch listener of the single button, so one instance drives
 * the button's action and its pressed styling.
 */
public class ErrorDisplayView extends RelativeLayout implements View.OnClickListener, View.OnTouchListener {
    private TextView titleView;
    private TextView subTitleView;
    private Button settingButton;
    private Task countDownTask;
    private TextView countDownView;
    private ErrorActionListener errorActionListener;
    /**
     * A subtitle equal to this single space is treated like an empty one and hides the subtitle
     * view.
     */
    private final String blankSubtitle = " ";
    /**
     * Together with subtitleSuffix, this is appended to skinPrefix plus the error code to form the
     * text keys, e.g. prefix + "0203_title".
     */
    private final String titleSuffix = "_title";
    private final String subtitleSuffix = "_subtitle";
    private int buttonType = 0; //0 no button 1 retry button 2 setting button 3 help button
    private int countDownType = 0;//0 no countdown 1 help countdown 2 retry countdown
    /**
     * Seconds still to show; -1 means no count-down was started, and tickCountDown then does
     * nothing.
     */
    private int countDownSeconds = -1;
    private final int countDownIntervalMs = 1000;
    /**
     * Passed back to the listener with every action, so the receiver knows which error was on
     * screen.
     */
    private String errorCode;
    /**
     * Set by cancelCountDown so that an already dispatched tick returns without acting;
     * updateCountDown clears it whenever it starts a new count-down.
     */
    private boolean countDownCancelled = false;
    /**
     * 0 means no color has been resolved yet; the default-color getters then fall back to the
     * resource color.
     */
    private int titleColor = 0x00000000;
    private int subTitleColor = 0x00000000;
    /**
     * Root of every SkinManager key used here; each key appends a setter-like name or an error
     * code to it.
     */
    String skinPrefix = "SmallUpScreenSkin/SmallUpScreenRootView/SmallUpScreenView/ErrorDisplayView/";

    /**
     * Inflates the layout into this view and finds the four child views. It wires the button to
     * this view before the skin defaults are applied.
     */
    public ErrorDisplayView(Context context, ErrorActionListener errorActionListener) {
        super(context);
        this.errorActionListener = errorActionListener;
        LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.mms_voice_error_display_view, this, true);
        titleView = findViewById(ResourceIds.ViewIds.mms_voice_error_display_title_tv);
        subTitleView = findViewById(ResourceIds.ViewIds.mms_voice_error_display_sub_title_tv);
        countDownView = findViewById(ResourceIds.ViewIds.mms_voice_error_display_help_count_down);
        settingButton = findViewById(ResourceIds.ViewIds.mms_voice_error_display_setting_bt);
        settingButton.setOnClickListener(this);
        settingButton.setOnTouchListener(this);
        resetSkin();
    }

    /**
     * Setting text also makes the title visible, so an empty title still occupies its view.
     */
    private void setTitleText(String title) {
        if (titleView != null) {
            titleView.setText(title);
            titleView.setVisibility(VISIBLE);
        }
    }

    /**
     * Any call makes the subtitle visible again, even if an earlier step had hidden it.
     */
    private void setSubTitleText(String subTitle) {
        if (subTitleView != null) {
            subTitleView.setText(subTitle);
            subTitleView.setVisibility(VISIBLE);
        }
    }

    /**
     * Shows or hides the button according to buttonType and sets its label from skin or resource
     * text. A retry button also hides the subtitle. A nonzero type other than 1, 2 or 3 shows the
     * button with whatever label it had before.
     */
    private void updateButton() {
        if (settingButton == null) {
            return;
        }

        if (buttonType == 0) {
            settingButton.setVisibility(GONE);
        } else {
            settingButton.setVisibility(VISIBLE);
            if (buttonType == 2) {
                applySettingButtonContent();
            } else if (buttonType == 1) {
                applyRetryButtonContent();
                // This runs after applyErrorText in showError, so it overrides the subtitle
                // visibility that setTexts set.
                if (subTitleView != null) {
                    subTitleView.setVisibility(View.GONE);
                }
            } else if (buttonType == 3) {
                applyHelpButtonContent();
            }
        }
    }

    /**
     * Type 0 just hides the count-down view. Types 1 and 2 load a length, clear any earlier
     * cancel, lay the view out and show the first tick at once. Any other type leaves the view as
     * it is.
     */
    private void updateCountDown() {
        if (countDownType == 0) {
            countDownView.setVisibility(GONE);
        } else if (countDownType == 2) {
            // Retry count-downs take their length from TakeSampleUtil, and help count-downs take
            // theirs from ErrorDisplayConfig.
            countDownSeconds = TakeSampleUtil.getTimeOutRetryDelay(getContext().getApplicationContext());
            countDownCancelled = false;
            layoutCountDown();
            tickCountDown();
        } else if (countDownType == 1) {
            countDownSeconds = ErrorDisplayConfig.getErrorDelayTimes(getContext().getApplicationContext());
            countDownCancelled = false;
            layoutCountDown();
            tickCountDown();
        }
    }

    /**
     * Places the count-down text below the button when the button is visible, otherwise below the
     * subtitle, each with its own top margin from the dimensions. If the button has been released,
     * the layout params stay as they were.
     */
    private void layoutCountDown() {
        countDownView.setVisibility(VISIBLE);
        applyCountDownColor();
        if (settingButton != null) {
            // Depends on updateButton having run first, because it reads the visibility that
            // updateButton sets.
            if (settingButton.getVisibility() == VISIBLE) {
                int marginTop = (int) getResources().getDimension(ResourceIds.DimenIds.mms_voice_error_display_padding_countdown_btn);
                LayoutParams countdownLayoutParams = new LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                countdownLayoutParams.addRule(RelativeLayout.BELOW, settingButton.getId());
                countdownLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                countdownLayoutParams.setMargins(0, marginTop, 0, 0);
                countDownView.setLayoutParams(countdownLayoutParams);
            } else {
                int marginTop = (int) getResources().getDimension(ResourceIds.DimenIds.mms_voice_error_display_padding_countdown_subtitle);
                LayoutParams countdownLayoutParams = new LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                countdownLayoutParams.addRule(RelativeLayout.BELOW, subTitleView.getId());
                countdownLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                countdownLayoutParams.setMargins(0, marginTop, 0, 0);
                countDownView.setLayoutParams(countdownLayoutParams);
            }
        }
    }

    /**
     * One step of the count-down. At 0 it hides the view, notifies the listener with isCountdown
     * true and drops the task. Above 0 it shows the number, decrements it and reposts itself one
     * second later. Example starting at 3: "3…", "2…" and "1…" appear a second apart, and the
     * action fires on the fourth tick.
     */
    public void tickCountDown() {
        // After a cancel, a CountDownTask may already have been dispatched; this return keeps it
        // from showing text or firing.
        if (countDownCancelled) {
            return;
        }

        // A negative value means nothing was started. The view made visible by layoutCountDown
        // then keeps no count-down text, and no action follows.
        if (countDownSeconds < 0) {
            return;
        } else if (countDownSeconds == 0) {
            //count down is over
            //action and hide countdown view
            if (countDownView != null) {
                countDownView.setVisibility(GONE);
            }
            if (errorActionListener != null) {
                // A retry count-down ends with action 1 and a help count-down with action 3, the
                // same codes the retry and help buttons pass on click.
                if (countDownType == 2) {
                    errorActionListener.onErrorAction(1, true, errorCode);
                } else if (countDownType == 1) {
                    errorActionListener.onErrorAction(3, true, errorCode);
                }
            }
            // Clearing the task makes the next count-down create a fresh CountDownTask.
            countDownTask = null;
        } else {
            //show countdown text
            if (countDownView != null) {
                if (countDownType == 2) {
                    String text = getRetryCountDownText(countDownSeconds);
                    countDownView.setText(text);
                } else if (countDownType == 1) {
                    // The help wording depends on whether the button is shown; a released or
                    // hidden button gets the help-only text.
                    if (settingButton != null && settingButton.getVisibility() == VISIBLE) {
                        String text = getHelpCountDownText(countDownSeconds);
                        countDownView.setText(text);
                    } else {
                        String text = getHelpOnlyCountDownText(countDownSeconds);
                        countDownView.setText(text);
                    }
                }
            }
            // Decrementing before posting makes the next tick show the next lower number and
            // eventually reach the zero branch.
            countDownSeconds--;
            // One CountDownTask is reused for every tick of a count-down.
            if (countDownTask == null) {
                countDownTask = new CountDownTask(this);
            }
            TaskDispatcher.getInstance().postDelayed(countDownTask, countDownIntervalMs);
        }
    }

    /**
     * Stops the count-down on both sides: the flag makes a pending tick return early, and
     * cancelTask removes the queued task. The count-down text is then hidden. A later showError
     * with a count-down type clears the flag again.
     */
    public void cancelCountDown() {
        countDownCancelled = true;
        if (countDownTask != null) {
            TaskDispatcher.getInstance().cancelTask(countDownTask);
        }
        if (countDownView != null && countDownView.getVisibility() == VISIBLE) {
            countDownView.setVisibility(GONE);
        }
    }

    /**
     * An empty title is still set, which leaves a visible but blank title. An empty or
     * single-space subtitle hides the subtitle view instead.
     */
    private void setTexts(String title, String subtitle) {
        if (TextUtils.isEmpty(title)) {
            setTitleText("");
        } else {
            setTitleText(title);
        }

        if (TextUtils.isEmpty(subtitle) || subtitle.equals(blankSubtitle)) {
            if (subTitleView != null) {
                subTitleView.setVisibility(View.GONE);
            }
        } else {
            setSubTitleText(subtitle);
        }
    }

    /**
     * Both texts come from getErrorText, which tries skin text before the built-in defaults.
     */
    private void applyErrorText(String errorCode) {
        //two text settings, title and subtitle
        String title = getErrorText(errorCode, true);
        String subtitle = getErrorText(errorCode, false);
        setTexts(title, subtitle);
    }

    /**
     * The order matters. The texts come first. The button comes next, so a retry button can hide
     * the subtitle. The count-down comes last, so it is laid out against the button's final
     * visibility.
     */
    public void showError(String errorCode, int buttonType, int countDownType) {
        this.buttonType = buttonType;
        this.countDownType = countDownType;
        this.errorCode = errorCode;
        applyErrorText(errorCode);
        updateButton();
        updateCountDown();
    }

    /**
     * On a click, buttonType receives the current buttonType field. When a retry or help
     * count-down expires, it receives 1 or 3. isCountdown tells these two cases apart.
     */
    public interface ErrorActionListener {
        void onErrorAction(int buttonType, boolean isCountdown, String errorCode);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.ViewIds.mms_voice_error_display_setting_bt && errorActionListener != null) {
            errorActionListener.onErrorAction(buttonType, false, errorCode);
            cancelCountDown();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (null == settingButton) {
            return false;
        } else if (v.getId() != settingButton.getId()) {
            return false;
        }

        boolean isPressed = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isPressed = true;
                break;
            // A move returns before the restyle, so the current styling stays as it is.
            case MotionEvent.ACTION_MOVE:
                isPressed = false;
                return false;
            // Up, cancel and any other action restore the normal styling.
            case MotionEvent.ACTION_UP:
            default:
                break;
        }

        if (isPressed) {
            applySettingPressedTextColor();
            applySettingPressedBackground();
        } else {
            applySettingTextColor();
            applySettingBackground();
        }
        return false;
    }

    /**
     * Resolves the title color from the given string, else the skin value, else the resource
     * color; e.g. "#FF0000" parses to opaque red. A string that Color.parseColor rejects is
     * logged, and the method returns with titleColor and the view's color unchanged.
     */
    private void setTitleTextColor(String argb) {
        int normalColor;
        if (TextUtils.isEmpty(argb)) {
            String lookupKey = skinPrefix + "setTitleTextColor";
            argb = SkinManager.getInstance().getValue(lookupKey);
        }
        try {
            if (TextUtils.isEmpty(argb)) {
                normalColor = getResources().getColor(ResourceIds.ColorIds.mms_voice_error_display_title_text_color);
            } else {
                normalColor = Color.parseColor(argb);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return;
        }
        titleColor = normalColor;
        titleView.setTextColor(normalColor);
    }

    /**
     * Applies a color to the title view without recording it in titleColor.
     */
    private void setTitleTextColor(int color) {
        if (titleView != null) {
            titleView.setTextColor(color);
        }
    }

    /**
     * Resolves the subtitle color the same way as the title color, using the subtitle skin key and
     * resource color, and records the result in subTitleColor.
     */
    private void setSubTitleTextColor(String argb) {
        int normalColor;
        if (TextUtils.isEmpty(argb)) {
            String lookupKey = skinPrefix + "setSubTitleTextColor";
            argb = SkinManager.getInstance().getValue(lookupKey);
        }
        try {
            if (TextUtils.isEmpty(argb)) {
                normalColor = getResources().getColor(ResourceIds.ColorIds.mms_voice_error_display_sub_title_text_color);
            } else {
                normalColor = Color.parseColor(argb);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return;
        }
        subTitleColor = normalColor;
        subTitleView.setTextColor(normalColor);
    }

    /**
     * Applies a color to the subtitle view without recording it in subTitleColor.
     */
    private void setSubtitleTextColor(int color) {
        if (subTitleView != null) {
            subTitleView.setTextColor(color);
        }
    }


    /**
     * onTouch switches between the normal and pressed pairs of background and text color below;
     * each pair uses a skin key with a drawable or color resource as fallback.
     */
    private void applySettingBackground() {
        String lookupKey = skinPrefix + "setSettingBtnBackgroundDrawable";
        SkinManager.getInstance().applySkinDrawable(
                getContext(),
                settingButton,
                lookupKey,
                ResourceIds.DrawableIds.mms_voice_error_display_button_normal, false);
    }

    private void applySettingPressedBackground() {
        String lookupKey = skinPrefix + "setSettingBtnPressedBackgroundDrawable";
        SkinManager.getInstance().applySkinDrawable(
                getContext(),
                settingButton,
                lookupKey,
                ResourceIds.DrawableIds.mms_voice_error_display_button_pressed, false);
    }

    private void applySettingTextColor() {
        String lookupKey = skinPrefix + "setSettingBtnTextColor";
        SkinManager.getInstance().applyTextColor(getContext(),
                settingButton,
                lookupKey,
                ResourceIds.ColorIds.mms_voice_error_display_button_text_color);
    }

    private void applySettingPressedTextColor() {
        String lookupKey = skinPrefix + "setSettingBtnPressedTextColor";
        SkinManager.getInstance().applyTextColor(
                getContext(),
                settingButton,
                lookupKey,
                ResourceIds.ColorIds.mms_voice_error_display_button_pressed_text_color);
    }

    /**
     * Returns the last resolved title color, or the resource color when none is stored. A resolved
     * color of 0x00000000 counts as unset and also yields the resource color.
     */
    private int getDefaultTitleContentColor() {
        return titleColor == 0 ? getResources().getColor(ResourceIds.ColorIds.mms_voice_error_display_title_text_color) : titleColor;
    }

    /**
     * Works the same as the title getter, using subTitleColor and the subtitle resource color.
     */
    private int getDefaultSubtitleContentColor() {
        return subTitleColor == 0 ? getResources().getColor(ResourceIds.ColorIds.mms_voice_error_display_sub_title_text_color) : subTitleColor;
    }

    /**
     * The three label setters all write to the one button, and updateButton picks one of them by
     * buttonType.
     */
    private void applySettingButtonContent() {
        String lookupKey = skinPrefix + "setSettingButtonContent";
        SkinManager.getInstance().applyText(getContext(),
                settingButton,
                lookupKey,
                ResourceIds.StringIds.mms_voice_txt_voice_dialog_btn_mic_settings);
    }

    private void applyHelpButtonContent() {
        String lookupKey = skinPrefix + "setHelpButtonContent";
        SkinManager.getInstance().applyText(getContext(),
                settingButton,
                lookupKey,
                ResourceIds.StringIds.mms_voice_error_display_help_content);
    }

    private void applyRetryButtonContent() {
        String lookupKey = skinPrefix + "setRetryButtonContent";
        SkinManager.getInstance().applyText(getContext(),
                settingButton,
                lookupKey,
                ResourceIds.StringIds.mms_voice_error_display_btn_retry);
    }

    /**
     * Each count-down text is the remaining seconds followed by skin text, or by a resource string
     * when the skin has none; 3 with suffix S gives "3S".
     */
    private String getHelpCountDownText(int seconds) {
        String lookupKey = skinPrefix + "getHelpCountDownContent";
        String text = SkinManager.getInstance().lookupValue(lookupKey);
        if (TextUtils.isEmpty(text)) {
            text = getResources().getString(ResourceIds.StringIds.mms_voice_error_display_help_countdown_content);
        }
        return String.valueOf(seconds) + text;
    }

    private String getHelpOnlyCountDownText(int seconds) {
        String lookupKey = skinPrefix + "getHelpOnlyCountDownContent";
        String text = SkinManager.getInstance().lookupValue(lookupKey);
        if (TextUtils.isEmpty(text)) {
            text = getResources().getString(ResourceIds.StringIds.mms_voice_error_display_help_only_countdown_content);
        }
        return String.valueOf(seconds) + text;
    }

    private String getRetryCountDownText(int seconds) {
        String lookupKey = skinPrefix + "getRetryCountDownContent";
        String text = SkinManager.getInstance().lookupValue(lookupKey);
        if (TextUtils.isEmpty(text)) {
            text = getResources().getString(ResourceIds.StringIds.mms_voice_error_display_retry_countdown_content);
        }
        return String.valueOf(seconds) + text;
    }

    /**
     * The count-down text falls back to the subtitle color resource.
     */
    private void applyCountDownColor() {
        String lookupKey = skinPrefix + "setCountDownContentColor";
        SkinManager.getInstance().applyTextColor(getContext(),
                countDownView,
                lookupKey,
                ResourceIds.ColorIds.mms_voice_error_display_sub_title_text_color);
    }

    /**
     * Looks up text by the full error code, then by its first two characters, then in the built-in
     * table. For a "0203" title it tries prefix + "0203_title", then prefix + "02_title", then
     * getDefaultErrorText("0203", true). A code of two characters or fewer skips the category
     * lookup. Once the first lookup is empty, errorCode must not be null, because length() is
     * called on it.
     */
    private String getErrorText(String errorCode, boolean isTitle) {
        String suffix = isTitle ? titleSuffix : subtitleSuffix;
        String lookupKey = skinPrefix + errorCode + suffix;
        String text = getSkinText(lookupKey);
        if (TextUtils.isEmpty(text)) {
            if (errorCode.length() <= 2) {
                text = getDefaultErrorText(errorCode, isTitle);
            } else {
                // fall back to the skin text of the two-digit error category
                lookupKey = skinPrefix + errorCode.substring(0, 2) + suffix;
                text = getSkinText(lookupKey);
                if (TextUtils.isEmpty(text)) {
                    text = getDefaultErrorText(errorCode, isTitle);
                }
            }
        }
        return text;
    }

    private String getSkinText(String lookupKey) {
        return SkinManager.getInstance().lookupValue(lookupKey);
    }

    /**
     * Maps known four-character codes to resource strings, with isTitle choosing the title or
     * subtitle variant; several codes share one pair. Any other code yields "", which setTexts
     * shows as a blank title and a hidden subtitle. A null code throws from the string switch.
     */
    private String getDefaultErrorText(String errorCode, boolean isTitle) {
        String subTitle = "";
        switch (errorCode) {
            case "0101":
            case "0102":
                subTitle = isTitle
                        ? getResources().getString(ResourceIds.StringIds.mms_voice_voice_ui_error_mic_busy_title)
                        : getResources().getString(ResourceIds.StringIds.mms_voice_voice_ui_error_mic_busy_subtitle);
                break;
            case "0103":
                subTitle = isTitle
                        ? getResources().getString(ResourceIds.StringIds.mms_voice_voice_ui_error_main_minc_err)
                        : getResources().getString(ResourceIds.StringIds.mms_voice_voice_ui_error_main_minc_err_info);
                break;
            case "0105":
            case "0106":
            case "0107":
            case "0108":
            case "0109":
                subTitle = isTitle
                        ? getResources().getString(ResourceIds.StringIds.mms_voice_voice_ui_init_fail_title)
                        : getResources().getString(ResourceIds.StringIds.mms_voice_voice_ui_init_fail_subtitle);
                break;
            case "0201":
            case "0202":
                subTitle = isTitle
                        ? getResources().getString(ResourceIds.StringIds.mms_voice_voice_ui_error_network_timeout_title)
                        : getResources().getString(ResourceIds.StringIds.mms_voice_voice_ui_error_network_timeout_subtitle);
                break;
            case "0203":
                subTitle = isTitle
                        ? getResources().getString(ResourceIds.StringIds.mms_voice_voice_ui_error_main_network_err)
                        : getResources().getString(ResourceIds.StringIds.mms_voice_voice_ui_error_main_network_err_info);
                break;
            case "0205":
                subTitle = isTitle
                        ? getResources().getString(ResourceIds.StringIds.mms_voice_voice_ui_error_main_network_unstable)
                        : getResources().getString(ResourceIds.StringIds.mms_voice_voice_ui_error_main_network_unstable_info);
                break;
            case "0403":
                subTitle = isTitle
                        ? getResources().getString(ResourceIds.StringIds.mms_voice_voice_ui_error_main_voice)
                        : getResources().getString(ResourceIds.StringIds.mms_voice_voice_ui_error_main_voice_info);
                break;
            case "0501":
            case "0502":
                subTitle = isTitle
                        ? getResources().getString(ResourceIds.StringIds.mms_voice_voice_ui_init_fail_title)
                        : getResources().getString(ResourceIds.StringIds.mms_voice_voice_ui_init_fail_subtitle);
                break;
            case "0601":
                subTitle = isTitle
                        ? getResources().getString(ResourceIds.StringIds.mms_voice_voice_speak_too_short)
                        : getResources().getString(ResourceIds.StringIds.mms_voice_voice_speak_too_short_label);
                break;
            case "0602":
                subTitle = isTitle
                        ? getResources().getString(ResourceIds.StringIds.mms_voice_voice_ui_error_network_timeout_title)
                        : getResources().getString(ResourceIds.StringIds.mms_voice_voice_ui_error_network_timeout_subtitle);
                break;
            case "0603":
                subTitle = isTitle
                        ? getResources().getString(ResourceIds.StringIds.mms_voice_voice_ui_error_main_network_err)
                        : getResources().getString(ResourceIds.StringIds.mms_voice_voice_ui_error_main_network_err_info);
                break;
            case "0604":
                subTitle = isTitle
                        ? getResources().getString(ResourceIds.StringIds.mms_voice_voice_ui_error_main_minc_err)
                        : getResources().getString(ResourceIds.StringIds.mms_voice_voice_ui_error_main_minc_err_info);
                break;

            default:
                break;
        }
        return subTitle;
    }

    /**
     * Passing null makes each color setter read the skin value first and fall back to resources.
     * It also restores the button's normal background and text color. It leaves the button labels
     * and the count-down color as they are.
     */
    public void resetSkin() {
        setTitleTextColor((String) null);
        setSubTitleTextColor((String) null);
        applySettingBackground();
        applySettingTextColor();
    }

    /**
     * Clears the button's background and drops the reference. Afterwards updateButton, onTouch and
     * the count-down layout skip the button, and tickCountDown uses the help-only text.
     */
    public void releaseSettingButton() {
        if (settingButton != null) {
            settingButton.setBackground(null);
            settingButton = null;
        }
    }
}
