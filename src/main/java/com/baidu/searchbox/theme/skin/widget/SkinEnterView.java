/*
 * Small home-screen entry button for the skin center, drawn as a skin icon with a "new" dot inside
 * a fixed 29dp square. init first adds both image views. updateSkin then picks the icon for
 * classic or transparent mode and shows the dot according to a saved preference, and finally the
 * click and long-click listeners are attached. A touch starts a 5-second timer for a separate
 * long-press runnable, which is cancelled on release or cancel. A listener on the default
 * SharedPreferences is registered only while the view is attached to a window.
 */
package com.baidu.searchbox.theme.skin.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.android.common.util.APIUtils;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.theme.ThemeDataManager;
import com.baidu.searchbox.util.PreferenceUtils;
import com.baidu.searchbox.util.Utility;

/**
 * SkinEnterView 皮肤中心入口按钮
 */
public class SkinEnterView extends FrameLayout {
    /**
     * Package-private flag that is true between ACTION_DOWN and ACTION_UP or ACTION_CANCEL.
     */
    boolean pressing = false;
    private ImageView iconView;
    private ImageView newDotView;
    private boolean classicStyle = true;
    /**
     * Posted on touch down and removed on up or cancel, so it runs only after a press held for 5
     * s.
     */
    private Runnable longPressRunnable = new OnekeyUploadRunnable(this);

    private SharedPreferences.OnSharedPreferenceChangeListener prefChangeListener =
            new SkinEnterPrefsListener(this);

    public SkinEnterView(Context context) {
        super(context);
        init(context);
    }

    public SkinEnterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SkinEnterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Super is still called so the children get measured; the result is then replaced by a
        // fixed square that ignores the parent's specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int size = Utility.dip2px(getContext(), 29f);
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
    }

    private void initIcons(Context context) {
        int iconWidth = Utility.dip2px(context, 24f);
        int iconHeight = Utility.dip2px(context, 20f);
        // The icon is 24 by 20 dp at bottom-left, 2 dp above the bottom; the dot sits at the
        // top-right.
        int bottom = Utility.dip2px(context, 2f);

        // The null checks make a second call reuse the existing views instead of adding
        // duplicates.
        if (iconView == null) {
            iconView = new ImageView(context);
            LayoutParams lp = new LayoutParams(iconWidth, iconHeight);
            lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
            lp.bottomMargin = bottom;
            iconView.setLayoutParams(lp);
            iconView.setVisibility(View.VISIBLE);
            addView(iconView);
        }

        if (newDotView == null) {
            newDotView = new ImageView(context);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.RIGHT | Gravity.TOP;
            newDotView.setLayoutParams(lp);
            newDotView.setImageResource(R.drawable.new_dot);
            newDotView.setVisibility(View.INVISIBLE);
            addView(newDotView);
        }
    }

    private void init(Context context) {
        // Must come first, since updateSkin writes to iconView and newDotView.
        initIcons(context);

        updateSkin(ThemeDataManager.isClassicMode());
        setOnClickListener(new SkinEnterClickListener(this));
        setOnLongClickListener(new SkinEnterLongClickListener(this));
    }

    @Override
    @SuppressLint("NewApi")
    public void setPressed(boolean pressed) {
        // Only a real change of pressed state updates the alpha.
        boolean changed = pressed != isPressed();
        if (changed) {
            if (APIUtils.hasHoneycomb()) {
                setAlpha(pressed ? 0.4f : 1.0f);
            } else {
                Drawable drawable = iconView.getDrawable();
                if (drawable != null) {
                    // 102 is 40 percent of 255, matching the 0.4 alpha used on newer releases;
                    // mutate keeps the change from reaching other users of the same drawable
                    // resource.
                    drawable.mutate().setAlpha(pressed ? 102 : 255);
                    iconView.setImageDrawable(drawable);
                }
            }
        }

        super.setPressed(pressed);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (SearchBoxApp.GLOBAL_DEBUG) {
                Log.d("SkinEnterView", "down");
            }
            pressing = true;
            postDelayed(longPressRunnable, 5000L);
        }

        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            pressing = false;
            removeCallbacks(longPressRunnable);
            if (SearchBoxApp.GLOBAL_DEBUG) {
                Log.d("SkinEnterView", "up/cancel");
            }
        }
        // Always defers to super so normal click and long-click handling still runs.
        return super.onTouchEvent(event);
    }

    /**
     * The dot's preference defaults to true, so the dot shows until that key is set to false.
     */
    final void updateSkin(boolean classic) {
        classicStyle = classic;
        updateIcon();

        boolean newPrefer = PreferenceUtils.getBoolean("home_skin_enter_new_prefer", true);
        newDotView.setVisibility(newPrefer ? View.VISIBLE : View.INVISIBLE);
    }

    private void updateIcon() {
        int resId = classicStyle ? R.drawable.home_skin_classic : R.drawable.home_skin_transparent;
        iconView.setImageResource(resId);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the removal in onDetachedFromWindow, so the listener only receives changes
        // while the view is attached.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        preferences.registerOnSharedPreferenceChangeListener(prefChangeListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        preferences.unregisterOnSharedPreferenceChangeListener(prefChangeListener);
    }
}
