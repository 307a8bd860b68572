/*
 * Draws a scan line as a full-width ImageView inside a FrameLayout and moves it vertically with a
 * translate animation. Each layout pass, and each time the view becomes visible, restarts the
 * top-to-bottom sweep. The downward sweep reports its end to ScanlineStepEndListener and the
 * upward sweep to ScanlineCycleEndListener.
 */
package com.baidu.searchbox.qrcode.image.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.searchbox.qrcode.utils.ResUtils;

public class ScanlineRendererView extends FrameLayout {

    private ImageView scanlineImage;

    public ScanlineRendererView(Context context) {
        super(context);
        initImageView();
    }

    public ScanlineRendererView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initImageView();
    }

    public ScanlineRendererView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        initImageView();
    }

    /**
     * Full width and as tall as its own content. Every constructor calls this, so the line image
     * always exists.
     */
    private void initImageView() {
        this.scanlineImage = new ImageView(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        addView(this.scanlineImage, layoutParams);
    }

    /**
     * Adds a new renderer that fills the given parent.
     */
    public static void attach(ViewGroup parent) {
        ScanlineRendererView rendererView = new ScanlineRendererView(
                parent.getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        rendererView.setLayoutParams(layoutParams);
        parent.addView(rendererView);
    }

    /**
     * Moves the line from just below the bottom edge to fully above the top edge. With a view
     * height of 800 and a line height of 20, it travels from 800 to -20, starting after 500 ms and
     * lasting 1500 ms. The background is then switched to the upward drawable.
     */
    final void animateBottomToTop() {
        TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, getHeight(),
                -this.scanlineImage.getHeight());
        animation.setDuration(1500L);
        animation.setStartOffset(500L);
        animation.setAnimationListener(new ScanlineCycleEndListener(
                this));
        this.scanlineImage.startAnimation(animation);
        int drawableResId = ResUtils.getDrawableResId(getContext(), "barcode_scanline_btt");
        this.scanlineImage.setBackgroundResource(drawableResId);
    }

    /**
     * The mirror of the upward sweep: from fully above the top to the bottom edge, with the same
     * timing, using the downward drawable.
     */
    final void animateTopToBottom() {
        TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F,
                -this.scanlineImage.getHeight(), getHeight());
        animation.setDuration(1500L);
        animation.setStartOffset(500L);
        animation.setAnimationListener(new ScanlineStepEndListener(
                this));
        this.scanlineImage.startAnimation(animation);
        int drawableResId = ResUtils.getDrawableResId(getContext(), "barcode_scanline_ttb");
        this.scanlineImage.setBackgroundResource(drawableResId);
    }

    /**
     * Each layout pass starts a new sweep, replacing any sweep already running on the line.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        animateTopToBottom();
    }

    @Override
    @TargetApi(8)
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // 0 is View.VISIBLE.
        if (visibility == 0)
            animateTopToBottom();
    }
}
