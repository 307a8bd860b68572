/*
 * Drives a microphone button through six display states: normal, pressed, disabled, recognition
 * (set by setStatusLoading), show-cancel and touch-listening. Each setStatus method updates some
 * or all of the enabled flag, icon, background layout, label text and label color, then records
 * currentStatus. Icons, backgrounds and colors come from SkinManager lookups keyed by skinPrefix,
 * with a resource id as the default. Except in the disabled state, the icon family follows the
 * Bluetooth connection at the time of the call. Labels start from string resources; refreshStatus
 * reloads them, preferring skin values, and redraws the recorded state, while onAnimationFinish
 * and onHostResume reapply parts of it.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.uikit;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.recognition.BluetoothConnectionManager;
import com.baidu.mms.voicesearch.voice.util.SkinManager;
import com.baidu.mms.voicesearch.voice.util.VoiceSettings;
import com.baidu.voicesearch.ResourceIds;
import com.baidu.voicesearch.middleware.utils.AppLogger;

public class UpScreenMicView extends VoiceSearchMicView {

    public final String logTag = "SDKUpScreenMicView";
    /**
     * These are constant variables (final with a constant initializer). That is what lets
     * onAnimationFinish and onHostResume use them as switch case labels, so a non-constant
     * initializer would break those switches.
     */
    private final int statusNormal = 0;
    private final int statusPressed = 1;
    private final int statusDisable = 2;
    private final int statusRecognition = 3;
    private final int statusShowCancel = 4;
    private final int statusTouchListening = 5;


    /**
     * State last applied by a setStatus method; refreshStatus, onAnimationFinish and onHostResume
     * read it to redraw. Its initial value matches the plain normal label that init() shows,
     * though init() sets no icon.
     */
    private int currentStatus = statusNormal;

    /**
     * Per-state labels. loadTexts fills them from string resources at construction, and
     * refreshStatus overwrites them with skin values when present. The setStatus methods read
     * these fields, so they must be loaded before a state is applied.
     */
    private String normalText;
    private String pressedText;
    private String showCancelText;
    private String recognitionText;
    private String touchListeningText;
    /**
     * Prefix for every SkinManager key in this class, so changing it moves all skin lookups
     * together. As an instance field it is assigned after the base constructor returns and before
     * init() runs.
     */
    String skinPrefix = "SmallUpScreenSkin/SmallUpScreenRootView/UpScreenMicView/";

    public UpScreenMicView(Context context) {
        super(context);
        // Runs after the base constructor has inflated the layout and assigned micText, which
        // setTextViewText writes into.
        init();
    }

    public UpScreenMicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UpScreenMicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * Shows the plain normal label without the language suffix that setStatusNormal adds, and
     * leaves the icon and background as the base layout set them.
     */
    private void init() {
        loadTexts();
        setTextViewText(normalText);
    }

    /**
     * Reads string resources only; skin values are picked up later by the load*Text methods that
     * refreshStatus calls.
     */
    private void loadTexts() {
        normalText = getResources().getString(
                ResourceIds.StringIds.mms_voice_upscreen_mic_view_btn_normal);
        pressedText = getResources().getString(
                ResourceIds.StringIds.mms_voice_upscreen_mic_view_btn_pressed);
        showCancelText = getResources().getString(
                ResourceIds.StringIds.mms_voice_upscreen_mic_view_btn_show_cancel);
        recognitionText = getResources().getString(
                ResourceIds.StringIds.
                        mms_voice_upscreen_mic_view_btn_recognition);
        touchListeningText = getResources().getString(
                ResourceIds.StringIds.
                        mms_voice_upscreen_mic_view_btn_touch_listening);

    }

    /**
     * Suffix added to the normal, pressed and touch-listening labels. With no callback set, the
     * source-type check is skipped and only the language setting decides; any other language type
     * yields the empty string.
     */
    private String getAdditionalLanguageText() {
        // 来源类型为 7 时不追加语言提示
        if ((callback != null) && (7 == callback.getSourceType())) {
            return "";
        }
        int languageType = VoiceSettings.getInstance(getContext()).getLanguageType();
        // 语言类型 1 为粤语
        if (languageType == 1) {
            return getStringResource(ResourceIds.StringIds.
                    mms_voice_language_cantonese);
        }
        return "";
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While disabled, the event is consumed without reaching the base class, so no callback
        // fires. Returning true on down also keeps the rest of the gesture coming here, where it
        // is swallowed the same way.
        return isEnabled() ? super.onTouchEvent(event) : true;
    }

    /**
     * The icon is the disabled microphone drawable whether or not Bluetooth is connected, the
     * background is always replaced, and the label is read straight from resources, bypassing skin
     * text.
     */
    public void setStatusDisabled() {
        setEnabled(false);
        //背景disable  Icon disable
        updateMicBackgroundDisable();
        updateMicIconDisable();
        setTextViewText(getStringResource(ResourceIds.StringIds.
                mms_voice_upscreen_mic_view_btn_disable));
        currentStatus = statusDisable;
    }

    /**
     * With setBackround false, the background layout keeps whatever the previous state drew.
     * Re-enabling here is what lets onTouchEvent pass touches on again after the disabled or
     * loading state.
     */
    public void setStatusNormal(boolean setBackround) {
        AppLogger.v("SDKUpScreenMicView", "setStatusNormal");
        setEnabled(true);
        // The connection is checked on every call, so reapplying a state after Bluetooth connects
        // or disconnects switches between the microphone and Bluetooth icons.
        if (BluetoothConnectionManager.getInstance().isConnected()) {
            updateBluetoothIconNormal();
        } else {
            updateMicIconNormal();
        }

        if (setBackround) {
            updateMicBackgroundNormal();
        }

        updateMicTextNormalColor();
        // Example: language type 1 with a source type other than 7 shows normalText followed by
        // the Cantonese string, while source type 7 shows normalText alone.
        setTextViewText(normalText + getAdditionalLanguageText());
        currentStatus = statusNormal;
    }

    /**
     * Does not touch the enabled flag, so calling it on a disabled view changes only the visuals.
     */
    public void setStatusPressed(boolean setBackground) {
        AppLogger.v("SDKUpScreenMicView", "setStatusPressed");
        if (setBackground) {
            updateMicBackgroundPressed();
        }
        if (BluetoothConnectionManager.getInstance().isConnected()) {
            updateBluetoothIconPressed();
        } else {
            updateMicIconPressed();
        }
        updateMicTextPressedColor();
        setTextViewText(pressedText + getAdditionalLanguageText());
        currentStatus = statusPressed;
    }

    /**
     * The label gets no language suffix, and the enabled flag is left as it is.
     */
    public void setStatusShowCancel(boolean setBackground) {
        AppLogger.v("SDKUpScreenMicView", "setStatusShowCancel");
        if (setBackground) {
            updateMicBackgroundShowCancel();
        }
        if (BluetoothConnectionManager.getInstance().isConnected()) {
            updateBluetoothIconShowCancel();
        } else {
            updateMicIconShowCancel();
        }
        setTextViewText(showCancelText);
        updateMicTextShowCancelColor();
        currentStatus = statusShowCancel;
    }

    /**
     * Disables the view, so onTouchEvent swallows touches until setStatusNormal, or
     * setStatusTouchListening with a background, enables it again. The label carries no language
     * suffix.
     */
    public void setStatusLoading() {
        setEnabled(false);
        if (BluetoothConnectionManager.getInstance().isConnected()) {
            updateBluetoothIconRecognition();
        } else {
            updateMicIconRecognition();
        }
        updateMicBackgroundRecognition();
        setTextViewText(recognitionText);
        updateMicTextRecognitionColor();
        currentStatus = statusRecognition;
    }

    /**
     * With setBackground false only currentStatus changes: nothing is redrawn and nothing is
     * enabled. With Bluetooth connected, the Bluetooth normal icon is shown in place of a
     * touch-listening icon.
     */
    public void setStatusTouchListening(boolean setBackground) {
        AppLogger.v("SDKUpScreenMicView", "setStatusTouchListening");
        if (setBackground) {
            setEnabled(true);
            if (BluetoothConnectionManager.getInstance().isConnected()) {
                updateBluetoothIconNormal();
            } else {
                updateMicIconTouchListening();
            }
            updateMicBackgroundTouchListening();
            setTextViewText(touchListeningText + getAdditionalLanguageText());
            updateMicTextTouchListeningColor();
        }
        currentStatus = statusTouchListening;
    }

    private String getStringResource(int resId) {
        return getResources().getString(resId);
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
    }

    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);
    }

    //实现皮肤更换的方法
    private void updateMicIconNormal() {
        // Each skin method queries SkinManager with skinPrefix plus a fixed name,
        // passing the resource id alongside. Several keys share one id; the show-cancel methods
        // reuse the pressed drawable and color.
        String key = skinPrefix + "setMicrophoneIconNormalDrawable";
        SkinManager.getInstance().applySkinDrawable(getContext(),
                micIcon,key,ResourceIds.DrawableIds.mms_voice_upscreen_btn_normal,true);
    }

    private void updateMicIconPressed() {
        String key = skinPrefix + "setMicrophoneIconPressedDrawable";
        SkinManager.getInstance().applySkinDrawable(getContext(),
                micIcon,key,ResourceIds.DrawableIds.mms_voice_upscreen_btn_pressed,true);
    }

    private void updateBluetoothIconPressed(){
        String key = skinPrefix + "setBlueToothIconPressedDrawable";
        SkinManager.getInstance().applySkinDrawable(getContext(),
                micIcon,key,ResourceIds.DrawableIds.mms_voice_upscreen_bluetooth_pressed,true);
    }

    private void updateBluetoothIconNormal(){
        String key = skinPrefix + "setBlueToothIconNormalDrawable";
        SkinManager.getInstance().applySkinDrawable(getContext(),
                micIcon,key,ResourceIds.DrawableIds.mms_voice_upscreen_bluetooth_normal,true);
    }

    private void updateBluetoothIconShowCancel(){
        String key = skinPrefix + "setBlueToothIconShowCancelDrawable";
        SkinManager.getInstance().applySkinDrawable(getContext(),
                micIcon,key,ResourceIds.DrawableIds.mms_voice_upscreen_bluetooth_pressed,true);
    }

    private void updateMicIconShowCancel() {
        String key = skinPrefix + "setMicrophoneIconShowCancelDrawable";
        SkinManager.getInstance().applySkinDrawable(getContext(),
                micIcon,key,ResourceIds.DrawableIds.mms_voice_upscreen_btn_pressed,true);
    }

    private void updateMicIconDisable() {
        String key = skinPrefix + "setMicrophoneIconDisableDrawable";
        SkinManager.getInstance().applySkinDrawable(getContext(),
                micIcon,key,ResourceIds.DrawableIds.mms_voice_upscreen_btn_disabled,true);
    }

    private void updateMicIconRecognition() {
        String key = skinPrefix + "setMicrophoneIconRecognitionDrawable";
        SkinManager.getInstance().applySkinDrawable(getContext(),
                micIcon,key,ResourceIds.DrawableIds.mms_voice_upscreen_btn_recognition,true);
    }

    private void updateBluetoothIconRecognition(){
        String key = skinPrefix + "setBlueToothIconRecognitionDrawable";
        SkinManager.getInstance().applySkinDrawable(getContext(),
                micIcon,key,ResourceIds.DrawableIds.mms_voice_upscreen_bluetooth_btn_recognition,true);
    }

    private void updateMicIconTouchListening() {
        String key = skinPrefix + "setMicrophoneIconTouchListeningDrawable";
        SkinManager.getInstance().applySkinDrawable(getContext(),
                micIcon,key,ResourceIds.DrawableIds.mms_voice_upscreen_btn_normal,true);
    }

    private void updateMicBackgroundNormal() {
        // Skin keys are matched exactly as written, including this spelling, which the pressed and
        // disable background keys share.
        String key = skinPrefix + "setMicViewBackgourndNormalDrawable";
        SkinManager.getInstance().applySkinDrawable(getContext(),
                micBackgroundLayout,
                key,
                ResourceIds.DrawableIds.mms_voice_mask_shape_voice_button_view_normal,
                true);
    }

    private void updateMicBackgroundPressed() {
        String key = skinPrefix + "setMicViewBackgourndPressedDrawable";
        SkinManager.getInstance().applySkinDrawable(getContext(),
                micBackgroundLayout,
                key,
                ResourceIds.DrawableIds.mms_voice_mask_shape_voice_button_view_pressed,
                true);
    }

    private void updateMicBackgroundDisable() {
        String key = skinPrefix + "setMicViewBackgourndDisableDrawable";
        SkinManager.getInstance().applySkinDrawable(getContext(),
                micBackgroundLayout,
                key,
                ResourceIds.DrawableIds.mms_voice_mask_shape_voice_button_view_disable,
                true);
    }

    private void updateMicBackgroundShowCancel() {
        String key = skinPrefix + "setMicViewBackgroundShowCancelDrawable";
        SkinManager.getInstance().applySkinDrawable(getContext(),
                micBackgroundLayout,
                key,
                ResourceIds.DrawableIds.mms_voice_mask_shape_voice_button_view_pressed,
                true);
    }

    private void updateMicBackgroundRecognition() {
        String key = skinPrefix + "setMicViewBackgroundRecognitionDrawable";
        SkinManager.getInstance().applySkinDrawable(getContext(),
                micBackgroundLayout,
                key,
                ResourceIds.DrawableIds.mms_voice_mask_shape_voice_button_view_normal,
                true);
    }

    private void updateMicBackgroundTouchListening() {
        String key = skinPrefix + "setMicViewBackgroundTouchListeningDrawable";
        SkinManager.getInstance().applySkinDrawable(getContext(),
                micBackgroundLayout,
                key,
                ResourceIds.DrawableIds.mms_voice_mask_shape_voice_button_view_normal,
                true);
    }

    /**
     * Text colors follow the same key scheme as the drawables, with a color resource id as the
     * default.
     */
    private void updateMicTextNormalColor() {
        String key = skinPrefix + "setMicrophoneTextNormalColor";
        SkinManager.getInstance().applyTextColor(getContext(),
                micText,key,ResourceIds.ColorIds.mms_voice_input_bar_normal_text_color);
    }

    private void updateMicTextPressedColor() {
        String key = skinPrefix + "setMicrophoneTextPressedColor";
        SkinManager.getInstance().applyTextColor(getContext(),
                micText,key,ResourceIds.ColorIds.mms_voice_input_bar_pressed_text_color);
    }

    private void updateMicTextShowCancelColor() {
        String key = skinPrefix + "setMicrophoneTextShowCancelColor";
        SkinManager.getInstance().applyTextColor(getContext(),
                micText,key,ResourceIds.ColorIds.mms_voice_input_bar_pressed_text_color);
    }

    private void updateMicTextRecognitionColor() {
        String key = skinPrefix + "setMicrophoneTextRecognitionColor";
        SkinManager.getInstance().applyTextColor(getContext(),
                micText,key,ResourceIds.ColorIds.mms_voice_input_bar_recognition_text_color);
    }

    private void updateMicTextTouchListeningColor() {
        String key = skinPrefix + "setMicrophoneTextTouchListeningColor";
        SkinManager.getInstance().applyTextColor(getContext(),
                micText,key,ResourceIds.ColorIds.mms_voice_input_bar_normal_text_color);
    }

    //实现皮肤文本更换的方法
    private void loadNormalText() {
        // A non-empty skin value wins. A null or empty lookup falls back to the string resource,
        // so a skin cannot blank the label through this key.
        String key = skinPrefix + "setMicrophoneNormalText";
        String skinValue = SkinManager.getInstance().lookupValue(key);
        if (!TextUtils.isEmpty(skinValue)) {
            normalText = skinValue;
        } else {
            normalText = getResources().getString(
                    ResourceIds.StringIds.mms_voice_upscreen_mic_view_btn_normal);
        }
    }

    private void loadPressedText() {
        String key = skinPrefix + "setMicrophonePressedText";
        String skinValue = SkinManager.getInstance().lookupValue(key);
        if (!TextUtils.isEmpty(skinValue)) {
            pressedText = skinValue;
        } else {
            pressedText = getResources().getString(
                    ResourceIds.StringIds.mms_voice_upscreen_mic_view_btn_pressed);
        }
    }

    private void loadTouchListeningText() {
        String key = skinPrefix + "setMicrophoneTouchListeningText";
        String skinValue = SkinManager.getInstance().lookupValue(key);
        if (!TextUtils.isEmpty(skinValue)) {
            touchListeningText = skinValue;
        } else {
            touchListeningText = getResources().getString(
                    ResourceIds.StringIds.
                            mms_voice_upscreen_mic_view_btn_touch_listening);
        }
    }

    private void loadShowCancelText() {
        String key = skinPrefix + "setMicrophoneShowCancelText";
        String skinValue = SkinManager.getInstance().lookupValue(key);
        if (!TextUtils.isEmpty(skinValue)) {
            showCancelText = skinValue;
        } else {
            showCancelText = getResources().getString(
                    ResourceIds.StringIds.mms_voice_upscreen_mic_view_btn_show_cancel);
        }
    }

    private void loadRecognitionText() {
        String key = skinPrefix + "setMicrophoneRecognitionText";
        String skinValue = SkinManager.getInstance().lookupValue(key);
        if (!TextUtils.isEmpty(skinValue)) {
            recognitionText = skinValue;
        } else {
            recognitionText = getResources().getString(
                    ResourceIds.StringIds.
                            mms_voice_upscreen_mic_view_btn_recognition);
        }
    }

    /**
     * Labels are reloaded before the state is reapplied because the setStatus methods read the
     * label fields; reversing the order would draw the previous skin's text. Every state is
     * reapplied with its background, and each setter writes the same currentStatus back.
     */
    public void refreshStatus() {
        loadRecognitionText();
        loadNormalText();
        loadPressedText();
        loadShowCancelText();
        loadTouchListeningText();

        if (currentStatus == statusNormal) {
            setStatusNormal(true);
        } else if (currentStatus == statusPressed) {
            setStatusPressed(true);
        } else if (currentStatus == statusDisable) {
            setStatusDisabled();
        } else if (currentStatus == statusRecognition) {
            setStatusLoading();
        } else if (currentStatus == statusShowCancel) {
            setStatusShowCancel(true);
        } else if (currentStatus == statusTouchListening) {
            setStatusTouchListening(true);
        }

    }

    /** Loads the labels and skin drawables of the current state ahead of the first show. */
    public void preloadAnimation() {
        refreshStatus();
    }

    /**
     * call onAnimationFinish for correcting the status.
     */
    public void onAnimationFinish() {
        AppLogger.v("SDKUpScreenMicView", "onAnimationFinish,mCurrentStatus = "+ currentStatus);
        // Reapplies the recorded state with its background. The disabled state has no case, so its
        // visuals are left as they are; the recognition case continues into default, which only
        // breaks.
        switch (currentStatus) {
            case statusNormal:
                setStatusNormal(true);
                break;
            case statusPressed:
                setStatusPressed(true);
                break;
            case statusShowCancel:
                setStatusShowCancel(true);
                break;
            case statusTouchListening:
                setStatusTouchListening(true);
                break;
            case statusRecognition:
                setStatusLoading();
            default:
                break;
        }
        // Clears this view's own background to transparent (0). The state backgrounds are drawn on
        // the child micBackgroundLayout, so they stay.
        setBackgroundColor(0);
    }

    public void onHostResume() {
        // Read again on resume so that a language setting changed meanwhile shows in the normal
        // and pressed labels. Other states keep their text, and icons and colors are not touched.
        String additionalText = getAdditionalLanguageText();

        switch (currentStatus) {
            case statusNormal:
                setTextViewText(normalText + additionalText);
                break;
            case statusPressed:
                setTextViewText(pressedText + additionalText);
                break;
            default:
                break;
        }
    }
}
