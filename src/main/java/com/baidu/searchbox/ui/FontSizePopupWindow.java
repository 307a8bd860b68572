/*
 * Shows a full-screen popup with a font size slider, anchored at the bottom-left of a given view.
 * The constructor inflates the layout once and wires two listeners: a touch listener on the whole
 * content that dismisses on any tap down, and a back-key listener on the menu body. Each show
 * resyncs the slider to the stored font size, and each dismiss reapplies the stored size. Night
 * mode recolors the slider only when the requested mode differs from the last one applied.
 */
package com.baidu.searchbox.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.android.ext.widget.PopupWindow;
import com.baidu.searchbox.R;
import com.baidu.searchbox.util.FontSizeHelper;

public final class FontSizePopupWindow {

    /**
     * Last mode applied by applyNightMode; it starts as day, so a first call asking for day mode
     * changes nothing.
     */
    private boolean mNightMode = false;

    private FontSliderBar sliderBar;

    private View menuBody;

    private ImageView mMaskView;

    /**
     * The application context is kept instead of the caller's context, and it is used for
     * inflation, resources and font size lookups.
     */
    private Context mAppContext;

    private View mAnchorView;

    private FontSliderBar.SliderChangeListener mSliderListener;

    /**
     * Package-visible so the touch listener can check whether it is showing.
     */
    PopupWindow popupWindow;

    private View contentView;

    public FontSizePopupWindow(Context context, View anchorView) {
        mAppContext = context.getApplicationContext();
        mAnchorView = anchorView;
        initViews();
    }

    private void initViews() {
        contentView = LayoutInflater.from(mAppContext).inflate(R.layout.font_size_setting_menu_layout, null, false);
        mMaskView = (ImageView) contentView.findViewById(R.id.maskView);
        menuBody = contentView.findViewById(R.id.common_menu_body);
        // Sized to match the parent, so the touch listener on the content view sees taps across
        // the whole popup area.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        sliderBar = (FontSliderBar) contentView.findViewById(R.id.sliderbar_in_pop_window);
        sliderBar.setThumbIndex(FontSizeHelper.getFontSize(mAppContext));

        contentView.setOnTouchListener(new FontSizeTouchListener(this));
        menuBody.setOnKeyListener(new FontSizeKeyListener(this));
    }

    public void showPopWindow() {
        if (!popupWindow.isShowing()) {
            // Re-read on each show so the thumb matches the stored size even if that size changed
            // since the last show.
            sliderBar.setThumbIndex(FontSizeHelper.getFontSize(mAppContext));
            popupWindow.setAnimationStyle(R.style.common_toolbar_menu);
            popupWindow.showAtLocation(mAnchorView, Gravity.LEFT | Gravity.BOTTOM, 0, mAnchorView.getHeight());
        }
    }

    public void dismissPopWindow(boolean isAnimation) {
        if (!isAnimation) {
            // A style of zero turns off the exit animation for this dismiss; showPopWindow sets
            // the style again on every show.
            popupWindow.setAnimationStyle(0);
        }
        popupWindow.dismiss();

        // Applies whatever size is stored at dismiss time, and runs whether or not the popup was
        // showing.
        FontSizeHelper.applyFontSize(FontSizeHelper.getFontSize(mAppContext));
    }

    public void applyNightMode(boolean isNightMode, boolean isFontSliderInAtlas) {
        if (isNightMode != mNightMode) {
            mNightMode = isNightMode;
            Resources res = mAppContext.getResources();
            if (isNightMode) {
                // Only the night preview background differs in atlas; the other night slider
                // colors are the same either way.
                int previewBackgroundColorId = isFontSliderInAtlas ?
                        R.color.font_setting_preview_background_color_pop_night_atlas :
                        R.color.font_setting_preview_background_color_pop_night;
                sliderBar.setBackgroundColor(res.getColor(previewBackgroundColorId));
                sliderBar.setLineColor(res.getColor(R.color.font_setting_slider_bar_line_color_pop_night))
                        .setThumbShadowColor(res.getColor(R.color.font_setting_slider_thumb_shadow_color_pop_night))
                        .setTextColor(res.getColor(R.color.font_setting_slider_bar_text_color_pop_night))
                        .setThumbEdgeColor(res.getColor(R.color.font_setting_slider_thumb_edge_color_pop_night))
                        .setThumbColorNormal(res.getColor(R.color.font_setting_slider_thumb_color_pop_night))
                        .setThumbColorPressed(res.getColor(R.color.font_setting_slider_thumb_color_pop_night))
                        .apply();
            } else {
                sliderBar.setBackgroundColor(res.getColor(R.color.font_setting_preview_background_color_pop));
                sliderBar.setLineColor(res.getColor(R.color.font_setting_slider_bar_line_color_pop))
                        .setThumbShadowColor(res.getColor(R.color.font_setting_slider_thumb_shadow_color_pop))
                        .setTextColor(res.getColor(R.color.font_setting_slider_bar_text_color_pop))
                        .setThumbEdgeColor(res.getColor(R.color.font_setting_slider_thumb_edge_color_pop))
                        .setThumbColorNormal(res.getColor(R.color.font_setting_slider_thumb_color_pop))
                        .setThumbColorPressed(res.getColor(R.color.font_setting_slider_thumb_color_pop))
                        .apply();
            }
        }
    }

    public boolean isShowing() {
        return (popupWindow != null && popupWindow.isShowing());
    }

    public void setSliderListener(FontSliderBar.SliderChangeListener listener) {
        mSliderListener = listener;
        sliderBar.setOnSliderChangeListener(mSliderListener);
    }
}
