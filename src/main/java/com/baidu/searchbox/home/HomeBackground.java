/*
 * Shows a themed background image and switches between images, with or without the in and out
 * animations that the switcher had when it was built. The switcher acts as its own view factory,
 * so each child it creates is a full-size image view stretched to fit. Callers pass a new drawable
 * to setImageWithAnimationStatus, which picks the theme's default drawable when given null. It
 * then decides whether the change should animate before it hands the drawable to the switcher.
 */
package com.baidu.searchbox.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.theme.ThemeDataConsumer;
import com.baidu.searchbox.theme.ThemeDataManager;
import com.baidu.searchbox.ui.AutoScalableImageView;

public class HomeBackground extends ImageSwitcher implements ViewSwitcher.ViewFactory {

    private static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;
    private int animationStatus = 0;
    boolean animating, animationRunning = false;
    private Animation inAnimation, outAnimation;
    private Animation.AnimationListener animationListener = new HomeBackgroundAnimListener(this);
    
    public HomeBackground(Context context) {
        super(context);
        init(context);
    }

    public HomeBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    private void init(Context context) {
        setFactory(this);
        // Saves the animations as they stand after the super constructor has run, because
        // setImageWithAnimationStatus sometimes clears them and later needs these saved copies to
        // put them back.
        inAnimation = getInAnimation();
        outAnimation = getOutAnimation();
    }

    @Override
    public View makeView() {
        // The switcher calls this for each child it creates once the factory is set. Each child
        // fills the parent in both directions, and FIT_XY stretches the drawable to those bounds.
        ImageView i = new AutoScalableImageView(getContext());
        i.setLayoutParams(new FrameLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        i.setScaleType(ImageView.ScaleType.FIT_XY);
        return i;
    }

    public ThemeDataConsumer getThemeApplyListener() {
        return new ThemeChangeListener(this);
    }

    final void setImageWithAnimationStatus(Drawable drawable) {
        if (DEBUG) {
            Log.d("HomeBackground", "setImageWithAnimationStatus width: " + HomeBackground.this.getWidth()
                    + " height: " + HomeBackground.this.getHeight() + "drawable: " + drawable);
        }
        // The current view must already exist, so this relies on init having set the factory.
        ImageView currentImageView = (ImageView) HomeBackground.this
                .getCurrentView();
        Drawable oldDrawable = currentImageView.getDrawable();

        Drawable newDrawable = drawable;
        Drawable defaultDrawable = ThemeDataManager.getInstance()
                .getDefaultDrawable();

        if (newDrawable == null) {
            newDrawable = defaultDrawable;
        }

        // The switch runs without animation when there is nothing to fade from, when either image
        // is the theme default, or when the view has not been measured yet (width or height is 0).
        // For example, the first call sets an image with no animation because oldDrawable is null.
        if (oldDrawable == null
                || newDrawable == defaultDrawable
                || oldDrawable == defaultDrawable
                || HomeBackground.this.getWidth() == 0
                || HomeBackground.this.getHeight() == 0) {
            HomeBackground.this.setInAnimation(null);
            HomeBackground.this.setOutAnimation(null);
        } else {
            HomeBackground.this.setInAnimation(inAnimation);
            HomeBackground.this.setOutAnimation(outAnimation);
        }

        // The switcher puts the drawable on its next child and shows it, using whichever
        // animations were set just above.
        HomeBackground.this.setImageDrawable(newDrawable);

    }
}
