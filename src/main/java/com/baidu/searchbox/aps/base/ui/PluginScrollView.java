package com.baidu.searchbox.aps.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scrolling area of a plugin dialog's message, whose height the dialog may cap.
 */
public class PluginScrollView extends ScrollView {

    public PluginScrollView(Context context) {
        super(context);
    }

    public PluginScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PluginScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
