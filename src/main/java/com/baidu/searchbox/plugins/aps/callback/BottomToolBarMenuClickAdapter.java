package com.baidu.searchbox.plugins.aps.callback;

import android.content.Context;

import com.baidu.megapp.ma.MABottomToolBar;
import com.baidu.searchbox.plugins.hostcallback.PluginMenuAction;

/**
 * Forwards share and refresh actions to the plugin's listener. Refresh is menu item 13, which the
 * handler dispatches to reservedActionB. With a null listener, both do
 * nothing.
 */
class BottomToolBarMenuClickAdapter extends PluginMenuAction {
    final BottomToolBarCallbackImpl toolBarCallback;
    final MABottomToolBar.OnCommonToolMenuClickListener menuClickListener;

    BottomToolBarMenuClickAdapter(
            BottomToolBarCallbackImpl toolBarCallback,
            MABottomToolBar.OnCommonToolMenuClickListener menuClickListener
    ) {
        this.toolBarCallback = toolBarCallback;
        this.menuClickListener = menuClickListener;
    }

    @Override
    public void shareCurrentPage(Context context) {
        if (menuClickListener != null) {
            menuClickListener.onShareClick();
        }
    }

    @Override
    public void reservedActionB(Context context) {
        if (menuClickListener != null) {
            menuClickListener.onRefreshClick();
        }
    }
}
