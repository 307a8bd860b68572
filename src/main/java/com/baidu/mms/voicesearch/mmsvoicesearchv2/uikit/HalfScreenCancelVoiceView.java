/*
 * Builds a skinned cancel hint, made of a text and an icon, from an inflated layout, and supplies
 * layout params that place it in a parent RelativeLayout. The constructor logs, then init inflates
 * the layout into this view, finds both children and applies the skin. Each skin step looks up a
 * SkinManager key under skinPrefix and falls back to a resource color, drawable or string.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.uikit;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.voicesearch.ResourceIds;
import com.baidu.voicesearch.middleware.utils.AppLogger;
import com.baidu.mms.voicesearch.voice.util.SkinManager;

public class HalfScreenCancelVoiceView extends RelativeLayout {
    private TextView hintView;
    private ImageView iconView;
    String skinPrefix = "SmallUpScreenSkin/SmallUpScreenRootView/SmallUpScreenView/HalfScreenCancelVoiceView/";

    public HalfScreenCancelVoiceView(Context context) {
        super(context);
        // Writes a debug log line each time an instance is constructed.
        AppLogger.debug("HalfScreenCancelVoiceView", "小半屏入口上滑取消界面首次创建");
        init(context);
    }

    /**
     * The lookups here must happen before applySkin, because the skin steps write to hintView and
     * iconView.
     */
    public void init(Context context) {
        LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.mms_voice_half_screen_cancel_voice_input, this, true);
        hintView = findViewById(ResourceIds.ViewIds.half_screen_cancel_hint);
        iconView = findViewById(ResourceIds.ViewIds.half_screen_cancel_icon);
        applySkin();
    }

    /**
     * Returns params that fill the parent's width at the fixed cancel height from the dimensions,
     * centered horizontally and pushed down by marginTop pixels.
     */
    public RelativeLayout.LayoutParams createLayoutParams(int marginTop) {
        float cancelHeight = getResources().getDimension(ResourceIds.DimenIds.mms_voice_half_screen_cancel_height);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, (int) cancelHeight);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.setMargins(0, marginTop, 0, 0);
        return layoutParams;
    }

    private void applyTextColor() {
        String lookupKey = skinPrefix + "setHalfScreenCancelVoiceViewTextColor";
        SkinManager.getInstance().applyTextColor(getContext(),
                hintView,
                lookupKey,
                ResourceIds.ColorIds.mms_voice_half_screen_tv_cancel_text_color);
    }

    private void applyIcon() {
        String lookupKey = skinPrefix + "setHalfScreenCancelVoiceViewDrawable";
        SkinManager.getInstance().applySkinDrawable(getContext(),
                iconView,
                lookupKey,
                ResourceIds.DrawableIds.mms_voice_cancel_return_halfscreen, false);
    }

    private void applyHintText() {
        String lookupKey = skinPrefix + "setHalfScreenCancelVoiceViewText";
        SkinManager.getInstance().applyText(getContext(),
                hintView,
                lookupKey,
                ResourceIds.StringIds.mms_voice_voice_cancel_input_hint);
    }

    /**
     * Can be called again to re-read the skin for the text color, the icon and the hint text.
     */
    public void applySkin() {
        applyTextColor();
        applyIcon();
        applyHintText();
    }


}
