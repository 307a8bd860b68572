/*
 * Runs when the delete dialog's positive button is pressed. The visible tab's adapter leaves edit
 * state, and a copy of selectedItems goes to the matching table's delete call. The selection is
 * then cleared, and a ComicHomeActivity host is told to leave edit mode.
 */
package com.baidu.searchbox.comic.fragment;

import android.content.DialogInterface;

import com.baidu.searchbox.comic.ComicHomeActivity;
import com.baidu.searchbox.comic.db.ComicDao;
import com.baidu.searchbox.comic.model.ComicItem;

import java.util.ArrayList;
import java.util.List;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final ComicShelfFragment fragment;

    DeleteConfirmListener(ComicShelfFragment comicShelfFragment) {
        fragment = comicShelfFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (fragment.isFavorTab && fragment.favorAdapter != null) {
            fragment.favorAdapter.setEditState(false);
            // Copied so that clearing selectedItems below cannot empty the list the database call
            // receives.
            List<ComicItem> deleteList = new ArrayList<>(fragment.selectedItems);
            ComicDao.deleteShelfList(deleteList);
        } else if (!fragment.isFavorTab && fragment.historyAdapter != null) {
            fragment.historyAdapter.setEditState(false);
            List<ComicItem> deleteList = new ArrayList<>(fragment.selectedItems);
            ComicDao.deleteHistoryList(deleteList);
        }
        fragment.selectedItems.clear();
        if(fragment.getActivity()!=null && fragment.getActivity() instanceof ComicHomeActivity){
            ((ComicHomeActivity) fragment.getActivity()).exitEditMode();
        }
    }
}
