/*
 * Handles taps on the bottom toolbar of a BottomToolBarActivity. A tap first closes the activity's
 * popup bubble if needed, then goes to the activity's own click listener. Built-in behaviour runs
 * only when that listener is absent or returns false. The listener reads and drives activity state
 * directly: the bubble, the menu, and finishing the activity.
 */
package com.baidu.searchbox.lightbrowser;

import android.content.Intent;
import android.view.View;

import com.baidu.browser.bottombar.CommonToolItem;
import com.baidu.browser.bottombar.CommonToolItemClickListener;
import com.baidu.searchbox.MainActivity;
import com.baidu.searchbox.MainTabManager;
import com.baidu.searchbox.home.feed.widget.HomeFeedView;
import com.baidu.searchbox.socialshare.sharegift.GiftManager;
import com.baidu.ubc.UbcStatistics;

class BottomToolBarItemListener implements CommonToolItemClickListener {

    final BottomToolBarActivity activity;

    BottomToolBarItemListener(BottomToolBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemClick(View originalView, CommonToolItem item) {
        boolean flag = false;
        // Closing the bubble happens before the external listener is consulted, so it runs even
        // when that listener consumes the click. It needs item 9, a non-null bubble and a showing
        // bubble.
        if (item.getItemId() == 9 && this.activity.mPopupBubble != null && this.activity.mPopupBubble.isShowing()) {
            this.activity.mPopupBubble.dismiss();
            GiftManager.getInstance().increaseBubbleTimes(2);
            UbcStatistics.onEvent("266");
        }
        // A true result from the external listener short-circuits the switch, and the method
        // reports the click as handled. Without a listener, or on false, the ids below apply.
        if (this.activity.mOnCommonToolItemClickListener == null || !this.activity.mOnCommonToolItemClickListener.onItemClick(originalView, item)) {
            switch (item.getItemId()) {
                case 1:
                    this.activity.dismissMenu();
                    this.activity.finish();
                    return true;
                case 2:
                    this.activity.dismissMenu();
                    // Goes back to the main activity with the home-tab action. The feed is snapped
                    // only if the tab manager has a feed view, and then this light page is
                    // finished.
                    Intent intent = new Intent(originalView.getContext(), MainActivity.class);
                    intent.setAction("com.baidu.searchbox.action.HOME_TAB");
                    originalView.getContext().startActivity(intent);
                    HomeFeedView feedView = (HomeFeedView) MainTabManager.getHomeFeedView();
                    if (feedView != null) {
                        feedView.snapToFeed();
                    }
                    this.activity.finish();
                    return true;
                case 6:
                    this.activity.showMenu();
                    return true;
                default:
                    // Any other id reports the click as unhandled, since flag is never changed
                    // from false.
                    return flag;
            }
        }
        return true;
    }
}
