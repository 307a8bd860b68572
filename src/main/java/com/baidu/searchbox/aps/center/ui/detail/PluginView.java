package com.baidu.searchbox.aps.center.ui.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.baidu.searchbox.aps.center.install.api.PluginInstallCallback;

/**
 * The root of a plugin's detail view. While it is on screen its controller follows the plugin's
 * install state.
 */
public class PluginView extends LinearLayout {

    private PluginStateController controller;

    public PluginView(Context context) {
        super(context);
    }

    public PluginView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setController(PluginStateController controller) {
        this.controller = controller;
    }

    /** The callback that the view's install buttons hand to the installer; null when detached. */
    public PluginInstallCallback getInstallCallback() {
        return controller != null ? controller.getInstallCallback() : null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (controller != null) {
            controller.attachView();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (controller != null) {
            controller.detachView();
        }
        super.onDetachedFromWindow();
    }
}
