/*
 * Toast bubble made of a text view with a skinned background and an image under it. Each element
 * is resolved from an explicit argument, then from a SkinManager entry named skinPathPrefix plus
 * the setter name under skinKey, then from a bundled resource. refreshViews reapplies all skinned
 * values with null arguments; it runs at construction and on every attach, while detach clears
 * both drawables. setVoiceFrom changes skinKey without refreshing, so the new key takes effect on
 * the next refreshViews.
 */
package com.baidu.voicesearch.middleware.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.voicesearch.middleware.MiddlewareR;
import com.baidu.voicesearch.middleware.utils.AppLogger;
import com.baidu.voicesearch.middleware.utils.SkinManager;

public class ToastView extends RelativeLayout {
    private String skinPathPrefix;
    private String skinKey;

    private TextView toastTextView;
    private ImageView mImageView;

    public ToastView(Context context) {
        super(context);
        // Prefix and key must be set before init because init ends in refreshViews, which reads
        // both.
        skinPathPrefix = "MiddlewareSkin/ToastView/";
        skinKey = "HomePageScreenSkin";
        init(context);
    }

    public ToastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        skinPathPrefix = "MiddlewareSkin/ToastView/";
        skinKey = "HomePageScreenSkin";
        init(context);
    }

    public ToastView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        skinPathPrefix = "MiddlewareSkin/ToastView/";
        skinKey = "HomePageScreenSkin";
        init(context);
    }

    /**
     * The caller's source replaces the default skin key.
     */
    public ToastView(Context context, String from) {
        super(context);
        skinKey = from;
        skinPathPrefix = "MiddlewareSkin/ToastView/";
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(MiddlewareR.LayoutRes.voicesearch_middleware_toast_view, this, true);
        toastTextView = (TextView) findViewById(MiddlewareR.IdRes.voicesearch_middleware_voice_tv_toast);
        mImageView = (ImageView) findViewById(MiddlewareR.IdRes.voicesearch_middleware_toast_bottom_iv);
        refreshViews();
    }

    @Override
    public void setBackgroundResource(int resid) {
        //重写setBackgroundResource，忽略外部设置的背景
    }

    public void setToastBackgroundDrawable(Drawable background) {
        // Null selects the skin drawable, or the bundled toast background if the skin has none.
        if (background == null) {
            final String resource = skinPathPrefix + "setToastBackgroundDrawable";
            background =  SkinManager.getInstance().getSkinDrawable(getContext(), resource, skinKey);
            if (background == null) {
                background = getResources().getDrawable(MiddlewareR.DrawableRes.voicesearch_middleware_toast);
            }
        }
        if (toastTextView != null) {
            toastTextView.setBackgroundDrawable(background);
        }
    }

    public void setToastContent(String content) {
        // Empty content falls back just like null: first to the skin text, then to the bundled
        // string.
        if (TextUtils.isEmpty(content)) {
            final String resource = skinPathPrefix + "setToastContent";
            content = SkinManager.getInstance().findSkinValue(resource, skinKey);
            if (TextUtils.isEmpty(content)) {
                content = getResources().getString(MiddlewareR.StringRes.voicesearch_middleware_homepage_toast_content);
            }
        }
        if (content != null && toastTextView != null) {
            toastTextView.setText(content);
        }
    }

    public void setToastBottomDrawable(Drawable toastBottomDrawable) {
        if (toastBottomDrawable == null) {
            final String resource = skinPathPrefix + "setToastBottomDrawable";
            toastBottomDrawable =  SkinManager.getInstance().getSkinDrawable(getContext(), resource, skinKey);
            if (toastBottomDrawable == null) {
                toastBottomDrawable = getResources().getDrawable(MiddlewareR.DrawableRes.voicesearch_middleware_toast_bottom);
            }
        }
        if (mImageView != null) {
            mImageView.setImageDrawable(toastBottomDrawable);
        }
    }

    public void setTextColor(int textColor) {
        if (toastTextView != null) {
            toastTextView.setTextColor(textColor);
        }
    }

    /**
     * Private String overload used by refreshViews; the public int overload applies a colour
     * directly with no lookup.
     */
    private void setTextColor(String textColor) {
        int color;
        if (TextUtils.isEmpty(textColor)) {
            final String resource = skinPathPrefix +"setTextColor";
            // This entry is read with getSkinValue and the context, unlike the other entries here,
            // which use findSkinValue.
            textColor = SkinManager.getInstance().getSkinValue(getContext(), resource, skinKey);
        }
        try {
            if (TextUtils.isEmpty(textColor)) {
                color = getResources().getColor(MiddlewareR.ColorRes.voicesearch_middleware_toast_text_color);
            } else {
                // Accepts values such as "#FF0000"; an unparsable value throws
                // IllegalArgumentException, which is caught and leaves the current colour
                // unchanged.
                color = Color.parseColor(textColor);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return;
        }
        if (toastTextView != null) {
            toastTextView.setTextColor(color);
        }
    }

    public void setToastText(String content) {
        if (toastTextView != null) {
            // Unlike setToastContent, null clears the text and no skin lookup happens.
            if (content == null) {
                toastTextView.setText("");
            } else {
                toastTextView.setText(content);
            }
        }
    }

    public void refreshViews() {
        // Every constructor sets the prefix, so this check passes for instances built here.
        if (!TextUtils.isEmpty(skinPathPrefix)) {
            setTextColor((String) null);
            setToastBottomDrawable(null);
            setToastBackgroundDrawable(null);
            setToastContent(null);
        }
    }

    public void setVoiceFrom(String from) {
        skinKey = from;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AppLogger.i("ToastView", "onDetachedFromWindow");
        // Only the drawables are released and the view references stay, so on attach the null
        // checks normally pass and refreshViews reloads the images.
        if (mImageView != null) {
            mImageView.setImageDrawable(null);
        }
        if (toastTextView != null) {
            toastTextView.setBackground(null);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mImageView == null) {
            mImageView = (ImageView) findViewById(MiddlewareR.IdRes.voicesearch_middleware_toast_bottom_iv);
        }
        if (toastTextView == null) {
            toastTextView = (TextView) findViewById(MiddlewareR.IdRes.voicesearch_middleware_voice_tv_toast);
        }
        refreshViews();
    }

}
