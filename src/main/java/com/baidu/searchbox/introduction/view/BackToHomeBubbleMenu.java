/*
 * Shows a popup bubble near the bottom tab bar that offers a way back to the home page.
 * scheduleShow posts a BackToHomeShowTask on the anchor view after 500 ms. That task calls
 * updatePosition to work out the offsets from dimension resources and the bubble's height, then
 * show, which reaches showMenu, then scheduleAutoDismiss for 4000 ms. getMenuView creates the
 * bubble view once and reuses it. Until that view exists, updatePosition uses a default height.
 */
package com.baidu.searchbox.introduction.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.baidu.android.ext.widget.menu.ContextMenuItem;
import com.baidu.android.ext.widget.menu.MenuBuilder;
import com.baidu.searchbox.R;
import com.baidu.searchbox.common.util.ScreenUtils;

import java.util.List;

/**
 * @Description 引导返回主页 弹出气泡
 *
 */
public class BackToHomeBubbleMenu extends MenuBuilder {
    private IntroductionBackToHomeBubbleView bubbleView;
    /**
     * Gravity and the two offsets are read by showMenu; they stay zero until updatePosition runs.
     */
    private int mGravity;
    private View mViewToAttach;
    private int offsetX;
    private int offsetY;

    public BackToHomeBubbleMenu(View view) {
        super(view);
        // 如果是使用PopupWindow方式实现的menu，必须要设置WrapContent
        setLayoutMode(-2);
        mViewToAttach = view;
    }

    private void setPosition(int gravity, int offsetX, int offsetY) {
        mGravity = gravity;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    protected View getMenuView(Context context) {
        if (bubbleView == null) {
            bubbleView = new IntroductionBackToHomeBubbleView(context);
        }
        return bubbleView;
    }

    /**
     * No items are bound here, because the bubble's content comes entirely from its inflated
     * layout.
     */
    @Override
    protected void ensureMenuLoaded(View menu, List<ContextMenuItem> list) {

    }

    @Override
    protected void showMenu(PopupWindow popupWindow) {
        popupWindow.showAtLocation(mViewToAttach, mGravity, offsetX, offsetY);
        if (popupWindow.isShowing()) {
            // The animation style is set only once the window is showing, and update is forced so
            // the change takes effect; -1 for width and height keeps the current size.
            popupWindow.setAnimationStyle(R.style.brower_menu);
            popupWindow.update(offsetX, offsetY, -1, -1, true);
        }
    }

    public void updatePosition() {
        int bubbleMarginBottom = mResources.getDimensionPixelSize(R.dimen.home_feed_back_to_home_bubble_margin_bottom);
        int tapBarHeight = mResources.getDimensionPixelSize(R.dimen.home_tab_bar_height);
        // default menu height
        int menuHeight = 131;
        if (bubbleView != null) {
            // Measuring here gives a real height before the bubble is laid out in the popup
            // window.
            bubbleView.measure(-2, -2);
            menuHeight = bubbleView.getMeasuredHeight();
        }

        // With no gravity, showAtLocation measures from the top-left, so this puts the bubble's
        // bottom the margin above the tab bar. For example, display 1920, tab bar 144, margin 30
        // and height 131 give 1920 - 144 - 30 - 131 = 1615.
        offsetY = ScreenUtils.getDisplayHeight(null) - tapBarHeight - bubbleMarginBottom - menuHeight;
        offsetX = mResources.getDimensionPixelSize(R.dimen.home_feed_back_to_home_bubble_margin_left);
        setPosition(Gravity.NO_GRAVITY, offsetX, offsetY);
    }

    public void scheduleAutoDismiss() {
        autoDismiss(4000);
    }

    public void scheduleShow() {
        // Without an anchor there is nothing to post on, so no show is scheduled.
        if (mViewToAttach != null) {
            mViewToAttach.postDelayed(new BackToHomeShowTask(this), 500);
        }
    }
}
