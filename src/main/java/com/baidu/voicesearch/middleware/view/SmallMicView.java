/*
 * Small microphone icon that inflates a one-image layout and picks its drawable from night mode,
 * the skin store or a bundled default. Touches on the icon are forwarded to this FrameLayout's own
 * touch handling. The icon is reloaded on attach and whenever the source tag changes, and its
 * drawable is released on detach.
 */
package com.baidu.voicesearch.middleware.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.voicesearch.middleware.MiddlewareR;
import com.baidu.voicesearch.middleware.utils.SkinManager;

public class SmallMicView extends FrameLayout implements View.OnTouchListener {
    private ImageView iconView;
    private String skinPathPrefix = "MiddlewareSkin/VoiceSearchMicView/";
    private String skinKey = "WeakScreenSkin";

    /**
     * Source tag read by isNightIconRequired; only "home_icon", "feed_icon" and "landing_icon" can
     * enable the night icon.
     */
    private String currentIconFrom;

    public SmallMicView(Context context) {
        super(context);
        initView();
    }

    public SmallMicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SmallMicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(
                MiddlewareR.LayoutRes.voicesearch_middleware_voice_icon_view, this, true);
        iconView = (ImageView) findViewById(MiddlewareR.IdRes.iv_icon);
        iconView.setOnTouchListener(this);
    }

    public void refreshIcon() {
        setMicrophoneNormalDrawable(null);
    }

    private void setMicrophoneNormalDrawable(Drawable drawable) {
        // In night mode, for a listed source, the bundled icon wins over both the argument and the
        // skin entry.
        if (isNightIconRequired()) {
            drawable = getResources().getDrawable(
                    MiddlewareR.DrawableRes.voicesearch_middleware_input_box_voice_icon_normal);
        }

        // Fallback order is the skin drawable under skinPathPrefix and skinKey, then the bundled
        // default, so a missing skin entry still yields the bundled icon.
        if (drawable == null) {
            String resource = skinPathPrefix + "setMicrophoneNormalDrawable";
            drawable = SkinManager.getInstance().getSkinDrawable(getContext(), resource, skinKey);
            if (drawable == null) {
                drawable = getResources().getDrawable(
                        MiddlewareR.DrawableRes.voicesearch_middleware_input_box_voice_icon_normal);
            }
        }
        if (iconView != null) {
            iconView.setImageDrawable(drawable);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Calls the FrameLayout's onTouchEvent rather than the icon's, so touches on the icon are
        // handled as if they were on this view; the result decides whether the icon keeps the
        // gesture.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (iconView != null) {
            iconView.setImageDrawable(null);
            // Dropping the reference makes onAttachedToWindow look the icon up again and reattach
            // the touch listener.
            iconView = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (iconView == null) {
            iconView = (ImageView) findViewById(MiddlewareR.IdRes.iv_icon);
            iconView.setOnTouchListener(this);
        }
        // Restores the drawable cleared on detach and picks up any change to night mode.
        refreshIcon();
    }

    private boolean isNightIconRequired() {
        return !TextUtils.isEmpty(currentIconFrom)
                && (currentIconFrom.equals("home_icon")
                    || currentIconFrom.equals("feed_icon")
                    || currentIconFrom.equals("landing_icon"))
                && SkinManager.getInstance().isNightMode();
    }

    public void setCurrentIconFrom(String from) {
        this.currentIconFrom = from;
        refreshIcon();
    }
}
