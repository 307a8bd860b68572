/*
 * Shows a MenuBuilder's items in a popup at a caller-chosen gravity and offset. getMenuView builds
 * the overflow menu view, ensureMenuLoaded fills it with the items under a height cap, and
 * showMenu places the window. Gravity and offsets stay zero until setPosition is called, and
 * showMenu reads whatever is stored at show time.
 */
package com.baidu.searchbox.ui;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.baidu.android.ext.widget.menu.ContextMenuItem;
import com.baidu.android.ext.widget.menu.MenuBuilder;
import com.baidu.searchbox.common.res.R;

import java.util.List;

public class OverflowMenuPopup extends MenuBuilder {
    private int mGravity;
    private CommonOverflowMenuView mMenuView;
    private int mXoffset;
    private int mYoffset;

    public OverflowMenuPopup(View viewToAttach) {
        super(viewToAttach);
        // The popup width comes from a fixed dimension resource rather than from the anchor view's
        // size.
        setPopupWindowWidth(viewToAttach.getResources().getDimensionPixelSize(R.dimen.discovery_feedback_width));
    }

    @Override // com.baidu.android.ext.widget.menu.MenuBuilder
    protected View getMenuView(Context context) {
        this.mMenuView = new CommonOverflowMenuView(context);
        this.mMenuView.setOrientation(1);
        return this.mMenuView;
    }

    public void setPosition(int gravity, int xoff, int yoff) {
        this.mGravity = gravity;
        this.mXoffset = xoff;
        this.mYoffset = yoff;
    }

    @Override // com.baidu.android.ext.widget.menu.MenuBuilder
    protected void ensureMenuLoaded(View view, List<ContextMenuItem> list) {
        CommonOverflowMenuView menuView;
        if ((view instanceof CommonOverflowMenuView) && (menuView = (CommonOverflowMenuView) view) != null) {
            menuView.setMaxHeightRes(R.dimen.bd_action_bar_menu_max_height);
            menuView.layoutMenu(list);
        }
    }

    @Override // com.baidu.android.ext.widget.menu.MenuBuilder
    protected void showMenu(PopupWindow window) {
        window.showAtLocation(this.mViewToAttach, this.mGravity, this.mXoffset, this.mYoffset);
        // The animation style and update are applied only once the window is actually showing; the
        // -1 sizes in update keep the current width and height.
        if (window.isShowing()) {
            window.setAnimationStyle(R.style.brower_menu);
            window.update(this.mXoffset, this.mYoffset, -1, -1, true);
        }
    }
}
