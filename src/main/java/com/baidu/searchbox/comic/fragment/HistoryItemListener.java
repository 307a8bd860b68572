/*
 * Handles taps and long presses on history cells. Outside edit mode a tap opens the detail page,
 * clears the new flag in the history table and logs a click. A long press starts edit mode with
 * just the pressed item selected and collapses the history header. In edit mode a tap flips the
 * item between selected and unselected, updates selectedItems, redraws the cell and reports the
 * count to a ComicHomeActivity host.
 */
package com.baidu.searchbox.comic.fragment;

import android.view.View;

import com.baidu.searchbox.comic.ComicHomeActivity;
import com.baidu.searchbox.comic.adapter.ShelfAdapter;
import com.baidu.searchbox.comic.model.ComicItem;
import com.baidu.ubc.UbcStatistics;

import java.util.HashMap;
import java.util.Map;

class HistoryItemListener implements ShelfAdapter.ShelfItemListener {
    final ComicShelfFragment fragment;

    HistoryItemListener(ComicShelfFragment comicShelfFragment) {
        fragment = comicShelfFragment;
    }

    @Override
    public void onItemClick(View view,int adapterPosition) {
        if(fragment.historyAdapter != null){
            // Indexes historyItems directly; the header offset is added only when the cell is
            // redrawn.
            ComicItem item = fragment.historyItems.get(adapterPosition);
            if (fragment.editMode) {
                // 0 becomes 1, 1 becomes 0, and a leftover -1 becomes 0.
                item.readChapterIndex = (item.readChapterIndex + 1) % 2;
                if (item.readChapterIndex == 1) {
                    if (!fragment.selectedItems.contains(item)) {
                        fragment.selectedItems.add(item);
                    }
                } else {
                    if (fragment.selectedItems.contains(item)) {
                        fragment.selectedItems.remove(item);
                    }
                }
                fragment.historyAdapter.notifyItemChanged(adapterPosition+1);
                // Select-all is on only when the selection is non-empty and covers every history
                // item, so an empty list never shows it on.
                if(fragment.getActivity() != null && fragment.getActivity() instanceof  ComicHomeActivity){
                    ((ComicHomeActivity)fragment.getActivity()).setSelectAll(fragment.selectedItems.size()!=0 && fragment.selectedItems.size()
                            ==fragment.historyItems.size());
                    ((ComicHomeActivity)fragment.getActivity()).updateDeleteCount(fragment.selectedItems.size());
                }
            }else{
                fragment.openDetail(item);
                // Tab index 1 makes clearNewFlag write to the history table and redraw the history
                // grid.
                fragment.clearNewFlag(item, 1);
                Map<String, String> ubcExt = new HashMap<>();
                ubcExt.put("type", "click");
                ubcExt.put("page", "history");
                ubcExt.put("from", "comic");
                ubcExt.put("value", "cover");
                UbcStatistics.onEvent("434", ubcExt);
            }
        }
    }

    @Override
    public void onItemLongClick(View view, int adapterPosition) {
        // A second long press during edit mode, or a host other than ComicHomeActivity, is
        // ignored.
        if(!fragment.editMode && fragment.historyAdapter!=null && fragment.getActivity() != null
                && fragment.getActivity() instanceof  ComicHomeActivity){
            fragment.historyAdapter.setEditState(true);
            ((ComicHomeActivity)fragment.getActivity()).enterEditMode();
            fragment.animateHeaderCollapse(fragment.historyAdapter);
            // Resets all other items to 0, so every cell carries an edit value instead of -1.
            for(int i = 0; i<fragment.historyItems.size(); i++){
                if(i==adapterPosition){
                    fragment.historyItems.get(i).readChapterIndex = 1;
                    if(!fragment.selectedItems.contains(fragment.historyItems.get(i))){
                        fragment.selectedItems.add(fragment.historyItems.get(i));
                    }
                }else {
                    fragment.historyItems.get(i).readChapterIndex = 0;
                }
            }
            fragment.historyAdapter.notifyDataSetChanged();
            if(fragment.getActivity() != null && fragment.getActivity() instanceof  ComicHomeActivity){
                ((ComicHomeActivity)fragment.getActivity()).setSelectAll(fragment.selectedItems.size()!=0 && fragment.selectedItems.size()
                        ==fragment.historyItems.size());
                ((ComicHomeActivity)fragment.getActivity()).updateDeleteCount(fragment.selectedItems.size());
            }
            fragment.editMode = true;

        }
    }
}
