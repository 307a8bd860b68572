/*
 * Turns bottom toolbar clicks into frame view actions by item id. Each handled id dismisses the ad
 * flow view. All of them except id 6 also dismiss the browser menu, while id 6 shows it. Ids 1, 5,
 * 6 and 11 log a statistics event with the frame view's type, and id 2 logs one only while the
 * frame is showing. The return value tells the caller whether the click was consumed: true for ids
 * 1, 2, 4, 5 and 6, and false for id 11 and unknown ids.
 */
package com.baidu.browser.framework;

import android.view.View;

import com.baidu.browser.bottombar.CommonToolItem;
import com.baidu.browser.bottombar.CommonToolItemClickListener;
import com.baidu.searchbox.util.FastSearchUtils;

class BottomBarItemListener implements CommonToolItemClickListener {
    
    final BdFrameView frameView;

    BottomBarItemListener(BdFrameView frameView) {
        this.frameView = frameView;
    }

    @Override
    public boolean onItemClick(View parent, CommonToolItem item) {
        // Starts as consumed; only id 11 and unmatched ids set it to false.
        boolean result = true;
        switch(item.getItemId()) {
        case 1:
            frameView.dismissBrowserMenu();
            frameView.dismissAdFlowView();
            //后退
            frameView.goBack();
            com.baidu.searchbox.statistics2.StatisticsHelper.onEvent(
                    frameView.mContext,
                    "010302",
                    frameView.getType());
            break;
        case 2:
            frameView.dismissBrowserMenu();
            frameView.dismissAdFlowView();
            // 如果当前正在显示，切换到首页tab
            if (frameView.mIsShowing) {
                frameView.hideWebViewSelectionMode();
                frameView.mMainFragment.switchToHomeTab(false, true);
                com.baidu.searchbox.statistics2.StatisticsHelper.onEvent(
                        frameView.mContext,
                        "010301",
                        frameView.getType());
            }
            // 首页按钮，直接关闭当前窗口
            frameView.closeWindow(frameView.getCurrentWindow());
            FastSearchUtils.onBackToHome();
            break;
        // Id 4 only dismisses the menu and the ad flow view, with no further action and no event.
        case 4:
            frameView.dismissBrowserMenu();
            frameView.dismissAdFlowView();
            break;
        case 6:
            frameView.showBrowserMenu();
            frameView.dismissAdFlowView();
            com.baidu.searchbox.statistics2.StatisticsHelper.onEvent(
                    frameView.mContext,
                    "010376",
                    frameView.getType());
            break;
        case 5:
            frameView.dismissBrowserMenu();
            frameView.dismissAdFlowView();
            // The refresh/cancel update gets false here before reloading, while id 11 passes true
            // before stopping.
            frameView.updateToolbarRefrseshAndCancel(false);
            frameView.reload();
            com.baidu.searchbox.statistics2.StatisticsHelper.onEvent(
                    frameView.mContext,
                    "010304",
                    frameView.getType());
            break;
        case 11:
            frameView.dismissBrowserMenu();
            frameView.dismissAdFlowView();
            frameView.updateToolbarRefrseshAndCancel(true);
            frameView.stopLoading();
            com.baidu.searchbox.statistics2.StatisticsHelper.onEvent(
                    frameView.mContext,
                    "010305",
                    frameView.getType());
            // Stopping still reports the click as not consumed, unlike reloading.
            result = false;
            break;
        default:
            result = false;
            break;
        }
        return result;
    }
}
