/*
 * Receives the edit and delete taps from the two long-press menus BookmarkFragment builds and
 * dispatches them by menu item id.
 */
package com.baidu.searchbox.bookmark;

import com.baidu.android.ext.widget.menu.ContextMenuItem;
import com.baidu.android.ext.widget.menu.ContextMenuItem.MenuItemClickListener;
import com.baidu.searchbox.R;
import com.baidu.ubc.UbcStatistics;

/**
 * Handles both context menus. Each branch closes its own menu first, then acts on
 * fragment.selectedModel, which onItemLongClick set.
 */
class BookmarkMenuListener implements MenuItemClickListener {
    final BookmarkFragment fragment;

    BookmarkMenuListener(BookmarkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMenuItemClick(ContextMenuItem item) {
        switch (item.getItemId()) {
            case R.id.bookmark_menu_remove:
                fragment.dismissItemMenu();
                // No delete happens here; confirmDelete shows a dialog and DeleteConfirmListener
                // deletes when the user confirms.
                fragment.confirmDelete(0);
                break;
            case R.id.bookmark_menu_edit:
                fragment.dismissItemMenu();
                fragment.presenter.editBookmark(fragment.selectedModel, fragment.getActivity());
                // A statistics event is sent only for bookmark edits, not for directory edits.
                UbcStatistics.onEvent("211");
                break;
            case R.id.bookmarkdir_menu_remove:
                fragment.dismissDirMenu();
                fragment.confirmDelete(1);
                break;
            case R.id.bookmarkdir_menu_edit:
                fragment.dismissDirMenu();
                // Directory edits pass the fragment's action, so pick mode carries through to the
                // edit screen.
                fragment.presenter.editDirectory(fragment.selectedModel, fragment.mAction, fragment.getActivity());
                break;
            default:
                break;
        }
    }
}
