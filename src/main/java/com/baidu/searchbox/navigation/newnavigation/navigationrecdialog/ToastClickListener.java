/*
 * Handles the tip's button. It dismisses the tip, records a "gocheck" click and posts a position
 * of -1 to NSNavigationPanel over RxBus. It then starts MainActivity with the home-tab action and
 * snaps the home view to the feed.
 */
package com.baidu.searchbox.navigation.newnavigation.navigationrecdialog;

import android.content.Intent;
import android.view.View;

import com.baidu.android.app.bus.RxBus;
import com.baidu.searchbox.MainActivity;
import com.baidu.searchbox.MainTabManager;
import com.baidu.searchbox.home.feed.widget.HomeFeedView;
import com.baidu.searchbox.navigation.newnavigation.ui.NSNavigationPanel;

class ToastClickListener implements View.OnClickListener {

    final NavigationRecToast toast;

    ToastClickListener(NavigationRecToast toast) {
        this.toast = toast;
    }

    @Override
    public void onClick(View v) {
        // Calling run directly dismisses the tip at once. The delayed copy still posted on
        // toastView later finds the container detached, so its removeView does nothing.
        toast.dismissRunnable.run();
        toast.recordClick("gocheck");

        // 发送位置为-1的数据给NSNavigationPanel
        NSNavigationPanel.PositionHolder holder = new NSNavigationPanel.PositionHolder();
        holder.setPosition(-1);
        RxBus.release(holder);

        // 确保在MainActivity处于非首页时，保证切换到首页HomeTab
        Intent i = new Intent(v.getContext(), MainActivity.class);
        i.setAction("com.baidu.searchbox.action.HOME_TAB");
        v.getContext().startActivity(i);


        // 直接滑动到Feed页
        HomeFeedView view = (HomeFeedView) MainTabManager.getHomeView();
        if (view != null) {
            view.snapToFeed();
        }
    }
}
