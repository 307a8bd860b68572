/*
 * A title label whose text and color for each voice state come from SkinManager keys under one
 * prefix, falling back to string and color resources. Each state has a pair of methods, one for
 * the text and one for the color, and callers call both. Every color passes through
 * setTitleTextViewTextColor, which keeps the previous color when a string cannot be parsed.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.uikit;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.baidu.mms.voicesearch.voice.util.SkinManager;
import com.baidu.resource.R;

public class TitleTextView extends TextView {
    /**
     * Each skin key is this prefix plus a method-style suffix.
     */
    String skinPathPrefix = "SmallUpScreenSkin/SmallUpScreenRootView/SmallUpScreenView/TitleTextView/";

    public TitleTextView(Context context) {
        super(context);
        initView(context);
    }

    public TitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TitleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Centers the text horizontally and applies the default skin color at construction.
     */
    private void initView(Context context) {
        this.setGravity(Gravity.CENTER_HORIZONTAL);

        resetTextColor();
    }

    /**
     * An empty argument falls back to the default title color key, and then to a color resource.
     * Example: a state key with no skin value passes null, so the default key is tried next.
     * Color.parseColor throws IllegalArgumentException on a bad string, and the catch returns
     * without changing the color.
     */
    private void setTitleTextViewTextColor(String colorValue) {
        if (TextUtils.isEmpty(colorValue)) {
            String keyName = skinPathPrefix + "setTitleTextViewTextColor";
            colorValue = SkinManager.getInstance().getValue(keyName);
        }
        int textColor;
        try {
            if(TextUtils.isEmpty(colorValue)) {
                textColor = getResources().getColor(R.color.mms_voice_half_screen_title_content_color);
            }
            else {
                textColor = Color.parseColor(colorValue);
            }
        }catch (IllegalArgumentException ee) {
            ee.printStackTrace();
            return;
        }
        setTextColor(textColor);
    }

    /**
     * Text comes from lookupValue and colors from getValue. An empty text value falls back to the
     * string resource.
     */
    public void showListeningTitle() {
        String keyName = skinPathPrefix + "setTitleTextListening";
        String title = SkinManager.getInstance().lookupValue(keyName);
        if (!TextUtils.isEmpty(title)) {
            setText(title);
        } else {
            setText(getResources().getString(R.string.mms_voice_voice_ui_tips_title));
        }
    }

    /**
     * An empty value for this key ends in the same default-color path as resetTextColor.
     */
    public void setListeningColor() {
        String keyName = skinPathPrefix + "setTitleTextListeningColor";
        String color = SkinManager.getInstance().getValue(keyName);
        setTitleTextViewTextColor(color);
    }

    public void showCantoneseListeningTitle() {
        String keyName = skinPathPrefix + "setTitleTextListeningCantonese";
        String title = SkinManager.getInstance().lookupValue(keyName);
        if (!TextUtils.isEmpty(title)) {
            setText(title);
        } else {
            setText(getResources().getString(R.string.mms_voice_voice_ui_tips_title_cantons));
        }
    }

    public void setCantoneseListeningColor() {
        String keyName = skinPathPrefix + "setTitleTextListeningCantoneseColor";
        String color = SkinManager.getInstance().getValue(keyName);
        setTitleTextViewTextColor(color);
    }

    public void showGuideTitle() {
        String keyName = skinPathPrefix + "setTitleTextGuideWords";
        String title = SkinManager.getInstance().lookupValue(keyName);
        if (!TextUtils.isEmpty(title)) {
            setText(title);
        } else {
            setText(getResources().getString(R.string.mms_voice_voice_ui_title_speak_suggest));
        }
    }

    public void setGuideColor() {
        String keyName = skinPathPrefix + "setTitleTextGuideWordsColor";
        String color = SkinManager.getInstance().getValue(keyName);
        setTitleTextViewTextColor(color);
    }

    /**
     * Used by SmallUpScreenView.showNormal when isError is true and no title is given.
     */
    public void showGuideErrorTitle() {
        String keyName = skinPathPrefix + "setTitleTextGuideErrorWords";
        String title = SkinManager.getInstance().lookupValue(keyName);
        if (!TextUtils.isEmpty(title)) {
            setText(title);
        } else {
            setText(getResources().getString(R.string.mms_voice_half_screen_voice_no_speak));
        }
    }

    public void setGuideErrorColor() {
        String keyName = skinPathPrefix + "setTitleTextGuideErrorWordsColor";
        String color = SkinManager.getInstance().getValue(keyName);
        setTitleTextViewTextColor(color);
    }

    /**
     * Used by SmallUpScreenView.showResearching, which skips it while an error is showing.
     */
    public void showWaitingTitle() {
        String keyName = skinPathPrefix + "setTitleTextToWaiting";
        String title = SkinManager.getInstance().lookupValue(keyName);
        if (!TextUtils.isEmpty(title)) {
            setText(title);
        } else {
            setText(getResources().getString(R.string.mms_voice_upscreen_mic_wait));
        }
    }

    public void setWaitingColor() {
        String keyName = skinPathPrefix + "setTitleTextToWaitingColor";
        String color = SkinManager.getInstance().getValue(keyName);
        setTitleTextViewTextColor(color);
    }

    /**
     * Passing null forces the default key and then the resource fallback;
     * SmallUpScreenView.applySkin calls this after a skin change.
     */
    public void resetTextColor() {
        setTitleTextViewTextColor(null);
    }
}
