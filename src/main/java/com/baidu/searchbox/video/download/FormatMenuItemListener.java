/*
 * Applies a format chosen from the context menu. The menu item id indexes the adapter's format
 * names, the name is mapped through formatMap to the activity's selectedFormat, and the name is
 * shown in formatView.
 */
package com.baidu.searchbox.video.download;

import com.baidu.android.ext.widget.menu.ContextMenuItem;

class FormatMenuItemListener implements ContextMenuItem.MenuItemClickListener {

    final VDownloadDetailActivity activity;

    FormatMenuItemListener(VDownloadDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onMenuItemClick(ContextMenuItem menuItem) {
        String item = activity.videoAdapter.getFormatNames().get(menuItem.getItemId());
        // HashMap.get returns null for a name that has no entry, which leaves selectedFormat null.
        activity.selectedFormat = VideoDownloadConstant.formatMap.get(item);
        activity.formatView.setText(item);
    }
}
