/*
 * Shows a popup menu anchored to a view at a chosen gravity and offset, laying the items out in a
 * vertical VideoDownloadMenuView. It overrides MenuBuilder's view, loading and showing hooks. Call
 * setPosition before showing, since gravity and offsets otherwise stay zero.
 */
package com.baidu.searchbox.video.download;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.baidu.android.ext.widget.menu.ContextMenuItem;
import com.baidu.android.ext.widget.menu.MenuBuilder;
import com.baidu.searchbox.R;

import java.util.List;

public class VideoDownloadMenu extends MenuBuilder {

    private int mGravity;
    private int offsetX, offsetY;

    public VideoDownloadMenu(View anchor) {
        super(anchor);
        // The popup width comes from a fixed dimension resource, not from the anchor's size.
        setPopupWindowWidth(anchor.getResources().getDimensionPixelSize(R.dimen.video_download_popupwindow_width));
    }

    public void setPosition(int gravity, int x, int y) {
        mGravity = gravity;
        offsetX = x;
        offsetY = y;
    }

    @Override
    protected View getMenuView(Context context) {
        VideoDownloadMenuView videoDownloadMenuView = new VideoDownloadMenuView(context);
        videoDownloadMenuView.setOrientation(LinearLayout.VERTICAL);
        return videoDownloadMenuView;
    }

    @Override
    protected void ensureMenuLoaded(View menuView, List<ContextMenuItem> menuItems) {
        // Items are laid out only when the view is the VideoDownloadMenuView made by getMenuView,
        // and its height is capped by a dimension resource.
        if (menuView instanceof VideoDownloadMenuView) {
            final VideoDownloadMenuView videoDownloadMenuView = (VideoDownloadMenuView)menuView;
            videoDownloadMenuView.setMaxHeightRes(R.dimen.bd_action_bar_menu_max_height);
            videoDownloadMenuView.layoutMenu(menuItems);
        }
    }

    @Override
    protected void showMenu(PopupWindow popupWindow) {
        popupWindow.showAtLocation(mViewToAttach, mGravity, offsetX, offsetY);
        // The animation style is set and update is called only once the window is showing; update
        // reapplies the same offsets.
        if (popupWindow.isShowing()) {
            popupWindow.setAnimationStyle(R.style.brower_menu);
            // -1 keeps the current width and height
            popupWindow.update(offsetX, offsetY, -1,
                    -1, true);
        }
    }

}
