package com.baidu.voicesearch.middleware.controller;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.voicesearch.middleware.callback.ClickListener;
import com.baidu.voicesearch.middleware.utils.SkinManager;
import com.baidu.voicesearch.middleware.view.SmallMicView;

import java.util.Map;

/**
 * The small mic icon of search boxes (home, feed, result, input method): a {@link SmallMicView}
 * whose tap goes to the click listener, usually the weak-entry voice search. The extra
 * "small_mic_from" names the icon's place, which picks its night look.
 */
public class SmallMicViewController {

    private final Context context;
    private final SmallMicView micView;

    public SmallMicViewController(Context context, final ClickListener listener, Map<String, Object> extra) {
        this.context = context;
        micView = new SmallMicView(context);
        Object from = extra != null ? extra.get("small_mic_from") : null;
        if (from instanceof String) {
            micView.setCurrentIconFrom((String) from);
        }
        micView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
    }

    /** The icon view to put into the host's layout. */
    public FrameLayout getMicIcon() {
        return micView;
    }

    /** The icon view to put into the host's layout; the same as {@link #getMicIcon()}. */
    public FrameLayout build() {
        return getMicIcon();
    }

    /** The icon view to put into the host's layout; the same as {@link #getMicIcon()}. */
    public FrameLayout createLayout() {
        return getMicIcon();
    }

    /** Applies a skin ("night", "defaultSkin", ...) to the icon. */
    public void changeSkin(String skinName) {
        SkinManager.getInstance().applyWeakScreenSkin(context, skinName);
        micView.refreshIcon();
    }
}
