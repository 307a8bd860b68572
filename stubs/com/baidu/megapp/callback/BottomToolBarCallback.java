package com.baidu.megapp.callback;

import android.content.Context;
import android.view.View;

import com.baidu.megapp.ma.MABottomToolBar;

/**
 * Stand-in for the plugin host's bottom toolbar hook: a plugin page that asks for the host's
 * toolbar gets the view that the host app builds from the plugin's description, and can open or
 * close the toolbar's menu.
 */
public abstract class BottomToolBarCallback {
    /** The toolbar view for the description, or null for none. */
    public abstract View getBottomToolBar(Context context, MABottomToolBar maBottomToolBar);

    public abstract void showBarMenu();

    public abstract void dismissBarMenu();
}
