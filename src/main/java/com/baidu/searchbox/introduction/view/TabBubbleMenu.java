/*
 * Shows a bubble that drops down below an anchor view. scheduleShow posts a TabBubbleShowTask
 * after 4000 ms. That task shows the menu and schedules auto-dismiss after 6000 ms. getMenuView
 * creates the tab bubble view once and reuses it.
 */
package com.baidu.searchbox.introduction.view;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.baidu.android.ext.widget.menu.ContextMenuItem;
import com.baidu.android.ext.widget.menu.MenuBuilder;

import java.util.List;

/**
 * @Description 版头右上角引导bubble
 *
 */
public class TabBubbleMenu extends MenuBuilder {
    private IntroductionTabBubbleView tabBubbleView;
    private View mViewToAttach;

    public TabBubbleMenu(View view) {
        super(view);
        mViewToAttach = view;
    }

    @Override
    protected View getMenuView(Context context) {
        if (tabBubbleView == null) {
            tabBubbleView = new IntroductionTabBubbleView(context);
        }
        return tabBubbleView;
    }

    /**
     * No items are loaded, because the bubble's content is its fixed inflated layout.
     */
    @Override
    protected void ensureMenuLoaded(View menu, List<ContextMenuItem> list) {

    }

    @Override
    protected void showMenu(PopupWindow popupWindow) {
        // If the anchor is hidden when the delayed task fires, nothing is displayed.
        if (mViewToAttach != null && mViewToAttach.isShown()) {
            popupWindow.showAsDropDown(mViewToAttach);
        }
    }

    public void scheduleAutoDismiss() {
        autoDismiss(6000);
    }

    public void scheduleShow() {
        if (mViewToAttach != null) {
            mViewToAttach.postDelayed(new TabBubbleShowTask(this), 4000);
        }
    }
}
