/*
 * Turns bottom tool bar taps into actions by item id. Id 1 closes the menu and then reports back
 * to the plugin's listener. Id 2 closes the menu, opens the home tab and scrolls the home feed. Id
 * 6 opens the menu. The shared BottomToolBarCallbackImpl holds the menu state these paths act on,
 * and any other id returns false.
 */
package com.baidu.searchbox.plugins.aps.callback;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.baidu.browser.bottombar.CommonToolItemClickListener;
import com.baidu.browser.bottombar.CommonToolItem;
import com.baidu.megapp.ma.MABottomToolBar;
import com.baidu.searchbox.MainActivity;
import com.baidu.searchbox.MainTabManager;
import com.baidu.searchbox.home.feed.widget.HomeFeedView;

class BottomToolBarItemClickHandler implements CommonToolItemClickListener {
    final BottomToolBarCallbackImpl toolBarCallback;
    /**
     * May be null; the back case checks it before calling it.
     */
    final MABottomToolBar.OnCommonToolBarClickListener clickListener;

    BottomToolBarItemClickHandler(
        BottomToolBarCallbackImpl toolBarCallback,
        MABottomToolBar.OnCommonToolBarClickListener clickListener
    ) {
        this.toolBarCallback = toolBarCallback;
        this.clickListener = clickListener;
    }

    @Override
    public boolean onItemClick(View view, CommonToolItem item) {
        int itemId = item.getItemId();
        switch (itemId){
            case 1:
                if (BottomToolBarCallbackImpl.DEBUG) {
                    Log.d("BotToolBarCallbackImpl", "bottom tool bar item back clicked.");
                }
                // The menu is dismissed even when no listener is set, so a back tap always closes
                // it.
                toolBarCallback.dismissMenu();
                if (clickListener != null) {
                    clickListener.onBackClick();
                }
                return true;
            case 2:
                if (BottomToolBarCallbackImpl.DEBUG) {
                    Log.d("BotToolBarCallbackImpl", "bottom tool bar item home clicked.");
                }
                toolBarCallback.dismissMenu();

                Intent intent_home_tab = new Intent(view.getContext(), MainActivity.class);
                intent_home_tab.setAction("com.baidu.searchbox.action.HOME_TAB");
                // The view's context need not be an activity, and starting an activity from a
                // non-activity context needs the new-task flag.
                intent_home_tab.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(intent_home_tab);
                // getHomeView may return null, and then only the scroll to the feed is skipped;
                // the home tab has already been started by this point.
                HomeFeedView homeFeedView = (HomeFeedView) MainTabManager
                        .getHomeView();
                if (homeFeedView != null) {
                    homeFeedView.snapToFeed();
                }
                return true;
            case 6:
                if (BottomToolBarCallbackImpl.DEBUG) {
                    Log.d("BotToolBarCallbackImpl", "bottom tool bar item menu clicked.");
                }
                toolBarCallback.showMenu();
                return true;
        }
        // False reports the click as not handled by this listener.
        return false;
    }
}
