/*
 * Routes context-menu choices for the selected favor: edit opens the editor, remove shows the
 * delete confirmation dialog with id 0, and any other item id is ignored.
 */
package com.baidu.searchbox.bookmark;

import com.baidu.android.ext.widget.menu.ContextMenuItem;
import com.baidu.searchbox.R;

class DirectoryMenuListener implements ContextMenuItem.MenuItemClickListener {

    final BookmarkDirectoryActiviy activity;

    DirectoryMenuListener(BookmarkDirectoryActiviy activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuItemClick(ContextMenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.bookmark_menu_edit: {
                // Each branch dismisses the menu before the editor or dialog appears.
                activity.dismissMenu();
                activity.openEditor();
                break;
            }
            case R.id.bookmark_menu_remove: {
                activity.dismissMenu();
                activity.showDeleteDialog(0);
                break;
            }
            default:
                break;
        }
    }
}
