/*
 * Shows the notice that the microphone is blocked, as an overlay inside the voice input dialog,
 * and lets the user dismiss it or open this app's system settings page. Construction inflates a
 * layout sized by screen metrics, looks up the child views, sets which buttons show for the OS
 * level, and applies skin-driven text, colors and backgrounds through SkinManager. Each button
 * click hides the overlay, calls the presenter's showError when a presenter is set, and writes a
 * log entry. The dialog lifecycle callbacks show or hide it. Window detach drops button
 * backgrounds and view references, and the next attach looks the views up again and restores the
 * backgrounds.
 */
package com.baidu.mms.voicesearch.voice.view.inputdialogview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mms.voicesearch.api.VoiceSearchManager;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.vglog.VgLogManager;
import com.baidu.mms.voicesearch.voice.util.SkinManager;
import com.baidu.mms.voicesearch.voice.util.VoiceSearchSession;
import com.baidu.voicesearch.ResourceIds;
import com.baidu.voicesearch.middleware.utils.AppLogger;
import com.baidu.voicesearch.middleware.utils.DisplayUtils;

/**
 * File: InputDialogMicView.java
 * Description: 麦克风禁止弹窗界面
 */
public class InputDialogMicView extends FrameLayout implements View.OnClickListener, LifecycleListener {

    /**
     * Pressed-state text colors are resolved by the set...PressedTextColor methods and only stored
     * here; nothing in this class applies them to a button.
     */
    int iKnowPressedTextColor;
    int settingPressedTextColor;
    int cancelPressedTextColor;
    /**
     * Every skin key is this prefix plus a setter name, for example the prefix followed by
     * "setTitleTextColor" for the title color.
     */
    String skinPathPrefix = "InputDialogSkin/InputDialogRootView/InputDialogView/InputDialogMicView/";

    Button settingButton;
    Button iKnowButton;
    Button cancelButton;
    private RelativeLayout micForbiddenDialog;
    private View forbiddenLayout;
    private TextView titleView;
    private TextView messageView;

    /**
     * Normal text colors, stored after they are set on the button; a parse failure in the setter
     * leaves the previous value in place.
     */
    int settingTextColor;
    int iKnowTextColor;
    int cancelTextColor;

    /**
     * May stay null; every click path checks it before calling showError.
     */
    protected InputDialogContract.Presenter presenter;

    public InputDialogMicView(Context context) {
        super(context);
        initView();
    }

    public InputDialogMicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Order matters: bindViews must fill the button fields before bindListeners dereferences them.
     */
    private void initView() {
        inflateLayout();
        bindViews();
        bindListeners();
    }

    /**
     * Picks the layout from screen width and the pixel size of one dp. For example, a 1080-wide
     * screen where one dp is 3.0 px inflates the smaller layout, while one where one dp is 2.0 px,
     * or any screen narrower than 1080, gets the default layout. The application context's
     * inflater attaches the result directly to this FrameLayout.
     */
    private void inflateLayout() {
        if (DisplayUtils.getScreenWidth(getContext()) >= 1080) {
            if (getResources().getDimension(ResourceIds.DimenIds.mms_voice_dimens_one_dp) > 2.5) {
                LayoutInflater.from(VoiceSearchManager.getApplicationContext())
                        .inflate(ResourceIds.LayoutIds.mms_voice_dialog_mic_layout_smaller, this);
            } else {
                LayoutInflater.from(VoiceSearchManager.getApplicationContext())
                        .inflate(ResourceIds.LayoutIds.mms_voice_dialog_mic_layout, this);
            }
        } else {
            LayoutInflater.from(VoiceSearchManager.getApplicationContext())
                    .inflate(ResourceIds.LayoutIds.mms_voice_dialog_mic_layout, this);
        }
    }

    /**
     * Casts assume the inflated layout holds these ids with matching types; both layout variants
     * must keep them. Button visibility and styles are applied only after every findViewById here,
     * because both steps use the fields.
     */
    private void bindViews() {
        titleView = (TextView) findViewById(ResourceIds.ViewIds.dialog_title);
        messageView = (TextView) findViewById(ResourceIds.ViewIds.dialog_message);
        iKnowButton = (Button) findViewById(ResourceIds.ViewIds.btn_mic_i_know);
        cancelButton = (Button) findViewById(ResourceIds.ViewIds.btn_mic_cancel);
        settingButton = (Button) findViewById(ResourceIds.ViewIds.btn_mic_setting);
        forbiddenLayout = findViewById(ResourceIds.ViewIds.mic_forbidden_layout);
        micForbiddenDialog = (RelativeLayout) findViewById(ResourceIds.ViewIds.mic_forbidden_dialog);
        // The outer layout gets its own touch listener, separate from the one the buttons share.
        forbiddenLayout.setOnTouchListener(new MicBlockingTouchListener(this));
        resetButtonsVisibility();
        applyStyles();
        // A single touch listener instance, built with this view, is shared by all three buttons.
        final MicButtonTouchListener onTouchListener = new MicButtonTouchListener(this);
        cancelButton.setOnTouchListener(onTouchListener);
        iKnowButton.setOnTouchListener(onTouchListener);
        settingButton.setOnTouchListener(onTouchListener);
    }



    public void setPresenter(InputDialogContract.Presenter presenter) {
        this.presenter = presenter;
    }

    private void bindListeners() {
        iKnowButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
    }

    /**
     * All three buttons hide the overlay first, then notify the presenter, then log under event
     * "0016" with a button-specific label and the current session parameters. Only the settings
     * button then leaves the app for the system settings screen.
     */
    @Override
    public void onClick(final View v) {
        if (ResourceIds.ViewIds.btn_mic_i_know == v.getId()) {
            setVisibility(View.GONE);
            if (presenter != null) {
                presenter.showError(0);
            }
            VgLogManager.getInstance().addLog("0016", "dialog_btn_mic_i_know",
                    VoiceSearchSession.getInstance().getParams());
        } else if (ResourceIds.ViewIds.btn_mic_cancel == v.getId()) {
            setVisibility(View.GONE);
            if (presenter != null) {
                presenter.showError(0);
            }
            VgLogManager.getInstance().addLog("0016", "dialog_btn_mic_cancel_click",
                    VoiceSearchSession.getInstance().getParams());
        } else if (ResourceIds.ViewIds.btn_mic_setting == v.getId()) {
            setVisibility(View.GONE);
            if (presenter != null) {
                presenter.showError(0);
            }
            VgLogManager.getInstance().addLog("0016", "dialog_btn_mic_settings_click",
                    VoiceSearchSession.getInstance().getParams());
            openAppSettings();
        }
    }

    @Override
    public void onAttached() {
    }

    /**
     * The hasFocus argument is ignored; any focus change while the overlay is not visible logs a
     * "0033" show event, makes it visible and reapplies button visibility. A change while already
     * visible does nothing, so the show event is logged once per appearance.
     */
    @Override
    public void onFocusChanged(final boolean hasFocus) {
        if (getVisibility() != VISIBLE) {
            VgLogManager.getInstance().addLog("0033", "dialog_btn_mic_show",
                    VoiceSearchSession.getInstance().getParams());
            setVisibility(VISIBLE);
            resetState();
            resetButtonsVisibility();
        }
    }

    private void resetState() {
    }

    private void resetButtonsVisibility() {
        AppLogger.info("InputDialogMicView", "resetButtonsVisibility 1");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (iKnowButton != null) {
                iKnowButton.setVisibility(GONE);
            }

            if (cancelButton != null) {
                cancelButton.setVisibility(VISIBLE);
            }

            if (settingButton != null) {
                settingButton.setVisibility(VISIBLE);
            }
        } else {
            if (iKnowButton != null) {
                iKnowButton.setVisibility(VISIBLE);
            }

            if (cancelButton != null) {
                cancelButton.setVisibility(GONE);
            }

            if (settingButton != null) {
                settingButton.setVisibility(GONE);
            }
        }

    }

    /**
     * Hides the overlay when the dialog reports detachment, so the next onFocusChanged shows it
     * again and logs the show event.
     */
    @Override
    public void onDetached() {
        if (getVisibility() == VISIBLE) {
            setVisibility(View.GONE);
        }
    }

    /**
     * isShown is true only when this view and every ancestor are visible and the view is attached,
     * so a visible overlay in a hidden dialog reports false.
     */
    public boolean isMicShowing() {
        return isShown();
    }


    /**
     * Releases the button and dialog backgrounds and nulls their fields on window detach. Code
     * that uses these fields between detach and the next attach must handle null, as
     * resetButtonsVisibility and the color setters do.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (iKnowButton != null) {
            iKnowButton.setBackgroundDrawable(null);
            iKnowButton = null;
        }

        if (settingButton != null) {
            settingButton.setBackgroundDrawable(null);
            settingButton = null;
        }

        if (cancelButton != null) {
            cancelButton.setBackgroundDrawable(null);
            cancelButton = null;
        }
        if (micForbiddenDialog != null) {
            micForbiddenDialog.setBackground(null);
            micForbiddenDialog = null;
        }
    }

    /**
     * Restores what onDetachedFromWindow cleared: fields are looked up again by id, and a
     * background is reapplied only when it is null, so a first attach after applyStyles keeps the
     * drawables already set. Text colors and texts are not reapplied here. The unchecked
     * getBackground calls rely on the ids being present in the inflated layout.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (iKnowButton == null) {
            iKnowButton = (Button) findViewById(ResourceIds.ViewIds.btn_mic_i_know);
        }
        if (cancelButton == null) {
            cancelButton = (Button) findViewById(ResourceIds.ViewIds.btn_mic_cancel);
        }

        if (settingButton == null) {
            settingButton = (Button) findViewById(ResourceIds.ViewIds.btn_mic_setting);
        }

        if (micForbiddenDialog == null) {
            micForbiddenDialog = (RelativeLayout) findViewById(ResourceIds.ViewIds.mic_forbidden_dialog);
        }

        if (iKnowButton.getBackground() == null) {
            applyIKnowButtonDrawable();
        }

        if (settingButton.getBackground() == null) {
            applySettingButtonDrawable();
        }

        if (cancelButton.getBackground() == null) {
            applyCancelButtonDrawable();
        }

        if (micForbiddenDialog.getBackground() == null) {
            applyMicViewBackground();
        }
    }

    /**
     * Opens the system application-details screen for the host package as a "package:" URI.
     * FLAG_ACTIVITY_NEW_TASK is required because the activity is started from an application
     * context, not an Activity.
     */
    private void openAppSettings() {
        Context appContext = VoiceSearchManager.getApplicationContext().getApplicationContext();
        String packageName = appContext.getPackageName();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", packageName, null);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
    }

    /**
     * Each apply method passes SkinManager a skin key and a resource id for that view; title and
     * message get both their color and their text this way.
     */
    private void applyTitleTextColor() {
        String skinPath = skinPathPrefix + "setTitleTextColor";
        SkinManager.getInstance().applyTextColor(getContext(), titleView, skinPath, ResourceIds.ColorIds.mms_voice_text_color_default_cutofftextview);
    }

    private void applySubTitleTextColor() {
        String skinPath = skinPathPrefix + "setSubTitleTextColor";
        SkinManager.getInstance().applyTextColor(getContext(), messageView, skinPath,
                ResourceIds.ColorIds.mms_voice_input_dialog_message_tips_color);
    }

    private void applyTitleTextContent() {
        String skinPath = skinPathPrefix + "setTitleTextContent";
        SkinManager.getInstance().applyText(getContext(), titleView, skinPath,
                ResourceIds.StringIds.mms_voice_voice_ui_error_main_minc_err);
    }

    private void applySubTitleTextContent() {
        String skinPath = skinPathPrefix + "setSubTitleTextContent";
        SkinManager.getInstance().applyText(getContext(), messageView, skinPath,
                ResourceIds.StringIds.mms_voice_voice_ui_error_main_minc_err_info);
    }

    private void applyIKnowButtonText() {
        String skinPath = skinPathPrefix + "setIKnowBtnTextContent";
        SkinManager.getInstance().applyText(getContext(), iKnowButton, skinPath,
                ResourceIds.StringIds.mms_voice_txt_voice_dialog_btn_mic_i_know);
    }

    private void applySettingButtonText() {
        String skinPath = skinPathPrefix + "setSettingBtnTextContent";
        SkinManager.getInstance().applyText(getContext(), settingButton, skinPath,
                ResourceIds.StringIds.mms_voice_txt_voice_dialog_btn_mic_settings);
    }

    private void applyCancelButtonText() {
        String skinPath = skinPathPrefix + "setCancelBtnTextContent";
        SkinManager.getInstance().applyText(getContext(), cancelButton, skinPath,
                ResourceIds.StringIds.mms_voice_voice_search_btn_cancel);
    }

    /**
     * Resolution order: the given string; if it is null or empty, the skin value under this
     * method's key; if that is also empty, the resource color. A string Color.parseColor rejects
     * throws IllegalArgumentException, and the method then returns without touching the button or
     * the stored field. Example: "#FF0000" sets opaque red on the button and stores it in
     * iKnowTextColor.
     */
    private void setIKnowButtonTextColor(String colorString) {
        if (TextUtils.isEmpty(colorString)) {
            String skinPath = skinPathPrefix + "setIKnowButtonTextColor";
            colorString = SkinManager.getInstance().getValue(skinPath);
        }

        int color;
        try {
            if (TextUtils.isEmpty(colorString)) {
                color = getResources().getColor(ResourceIds.ColorIds.mms_voice_inputdialog_microphone_forbidden_button_text_color);
            } else {
                color = Color.parseColor(colorString);
            }

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return;
        }
        // The button may be null after window detach; the color is still stored so later use reads
        // the current value.
        if (iKnowButton != null) {
            iKnowButton.setTextColor(color);
        }
        iKnowTextColor = color;
    }


    private void setCancelButtonTextColor(String colorString) {
        if (TextUtils.isEmpty(colorString)) {
            String skinPath = skinPathPrefix + "setCancelButtonTextColor";
            colorString = SkinManager.getInstance().getValue(skinPath);
        }

        int color;
        try {
            if (TextUtils.isEmpty(colorString)) {
                color = getResources().getColor(ResourceIds.ColorIds.mms_voice_inputdialog_microphone_forbidden_cancel_text_color);
            } else {
                color = Color.parseColor(colorString);
            }

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return;
        }
        if (cancelButton != null) {
            cancelButton.setTextColor(color);
        }
        cancelTextColor = color;
    }

    private void setSettingButtonTextColor(String colorString) {
        if (TextUtils.isEmpty(colorString)) {
            String skinPath = skinPathPrefix + "setSettingButtonTextColor";
            colorString = SkinManager.getInstance().getValue(skinPath);
        }

        int color;
        try {
            if (TextUtils.isEmpty(colorString)) {
                color = getResources().getColor(ResourceIds.ColorIds.mms_voice_inputdialog_microphone_forbidden_button_text_color);
            } else {
                color = Color.parseColor(colorString);
            }

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return;
        }
        if (settingButton != null) {
            settingButton.setTextColor(color);
        }
        settingTextColor = color;
    }

    /**
     * Pressed colors follow the same lookup but only store the result, never calling setTextColor.
     */
    private void setCancelButtonPressedTextColor(String colorString) {
        if (TextUtils.isEmpty(colorString)) {
            String skinPath = skinPathPrefix + "setCancelButtonPressedTextColor";
            colorString = SkinManager.getInstance().getValue(skinPath);
        }

        int color;
        try {
            if (TextUtils.isEmpty(colorString)) {
                color = getResources().getColor(ResourceIds.ColorIds.mms_voice_inputdialog_microphone_forbidden_cancel_pressed_text_color);
            } else {
                color = Color.parseColor(colorString);
            }

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return;
        }
        cancelPressedTextColor = color;
    }

    /**
     * Shares its resource fallback with the settings pressed color below.
     */
    private void setIKnowButtonPressedTextColor(String colorString) {
        if (TextUtils.isEmpty(colorString)) {
            String skinPath = skinPathPrefix + "setIKnowButtonPressedTextColor";
            colorString = SkinManager.getInstance().getValue(skinPath);
        }
        int color;
        try {
            if (TextUtils.isEmpty(colorString)) {
                color = getResources().getColor(ResourceIds.ColorIds.mms_voice_inputdialog_microphone_forbidden_button_pressed_text_color);
            } else {
                color = Color.parseColor(colorString);
            }

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return;
        }
        iKnowPressedTextColor = color;
    }

    private void setSettingButtonPressedTextColor(String colorString) {
        if (TextUtils.isEmpty(colorString)) {
            String skinPath = skinPathPrefix + "setSettingButtonPressedTextColor";
            colorString = SkinManager.getInstance().getValue(skinPath);
        }

        int color;
        try {
            if (TextUtils.isEmpty(colorString)) {
                color = getResources().getColor(ResourceIds.ColorIds.mms_voice_inputdialog_microphone_forbidden_button_pressed_text_color);
            } else {
                color = Color.parseColor(colorString);
            }

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return;
        }
        settingPressedTextColor = color;
    }

    /**
     * Package-private and final so other classes in this package can apply the button drawables;
     * the final false argument to applySkinDrawable is the same for every drawable in this class.
     */
    final void applyIKnowButtonDrawable() {
        String skinPath = skinPathPrefix + "setIKnowButtonDrawable";
        SkinManager.getInstance().applySkinDrawable(getContext(), iKnowButton, skinPath,
                ResourceIds.DrawableIds.mms_voice_voice_dialog_confirm_selector, false);
    }

    final void applyCancelButtonDrawable() {
        String skinPath = skinPathPrefix + "setCancelButtonDrawable";
        SkinManager.getInstance().applySkinDrawable(getContext(), cancelButton, skinPath,
                ResourceIds.DrawableIds.mms_voice_voice_dialog_cancel_selector, false);
    }

    final void applySettingButtonDrawable() {
        String skinPath = skinPathPrefix + "setSettingButtonDrawable";
        SkinManager.getInstance().applySkinDrawable(getContext(), settingButton, skinPath,
                ResourceIds.DrawableIds.mms_voice_voice_dialog_confirm_selector, false);
    }

    /**
     * The pressed variants differ from the normal drawable methods only in the skin key and in
     * passing -1 where the others pass a drawable resource id.
     */
    final void applyIKnowButtonPressedDrawable() {
        String skinPath = skinPathPrefix + "setIKnowButtonPressedDrawable";
        SkinManager.getInstance().applySkinDrawable(getContext(), iKnowButton, skinPath, -1, false);
    }

    final void applyCancelButtonPressedDrawable() {
        String skinPath = skinPathPrefix + "setCancelButtonPressedDrawable";
        SkinManager.getInstance().applySkinDrawable(getContext(), cancelButton, skinPath, -1, false);
    }

    final void applySettingButtonPressedDrawable() {
        String skinPath = skinPathPrefix + "setSettingButtonPressedDrawable";
        SkinManager.getInstance().applySkinDrawable(getContext(), settingButton, skinPath, -1, false);
    }

    /**
     * Styles the dialog container behind the title, message and buttons rather than this
     * FrameLayout itself.
     */
    private void applyMicViewBackground() {
        String skinPath = skinPathPrefix + "setMicViewBackgroundDrawable";
        SkinManager.getInstance().applySkinDrawable(getContext(), micForbiddenDialog, skinPath,
                ResourceIds.DrawableIds.mms_voice_input_dialog_mic_forbidden_round_corner, false);
    }

    /**
     * Applies every skin value in one pass: label colors and texts, then the three normal and
     * three pressed button colors, then the three button drawables and the dialog background, then
     * the button texts. Passing null to each color setter makes it read the skin key, so calling
     * this again after the skin changes picks up the new values. It runs during construction,
     * before any presenter can be set.
     */
    public void applyStyles() {
        applyTitleTextColor();
        applySubTitleTextColor();
        applyTitleTextContent();
        applySubTitleTextContent();
        setSettingButtonTextColor(null);
        setIKnowButtonTextColor(null);
        setCancelButtonTextColor(null);
        setCancelButtonPressedTextColor(null);
        setIKnowButtonPressedTextColor(null);
        setSettingButtonPressedTextColor(null);
        applyIKnowButtonDrawable();
        applyCancelButtonDrawable();
        applySettingButtonDrawable();
        applyMicViewBackground();
        applyIKnowButtonText();
        applySettingButtonText();
        applyCancelButtonText();
    }
}
