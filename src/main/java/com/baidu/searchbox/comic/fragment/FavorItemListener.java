/*
 * Handles taps and long presses on favorites cells. Outside edit mode a tap opens the detail page,
 * clears the item's new flag and logs a click; a long press enters edit mode with only the pressed
 * item selected and collapses the header. In edit mode a tap toggles the item's readChapterIndex
 * and its place in selectedItems, redraws that cell and reports the selection to a
 * ComicHomeActivity host.
 */
package com.baidu.searchbox.comic.fragment;

import android.view.View;

import com.baidu.searchbox.comic.ComicHomeActivity;
import com.baidu.searchbox.comic.adapter.ShelfAdapter;
import com.baidu.searchbox.comic.model.ComicItem;
import com.baidu.ubc.UbcStatistics;

import java.util.HashMap;
import java.util.Map;

class FavorItemListener implements ShelfAdapter.ShelfItemListener {
    final ComicShelfFragment fragment;

    FavorItemListener(ComicShelfFragment comicShelfFragment) {
        fragment = comicShelfFragment;
    }

    @Override
    public void onItemClick(View view, int adapterPosition) {
        if(fragment.favorAdapter != null){
            // The position indexes favorItems directly; only the redraw below adds 1 for the
            // header row.
            ComicItem item = fragment.favorItems.get(adapterPosition);
            if (fragment.editMode) {
                // Toggles 0 to 1 and 1 to 0; a -1 left by exitEditMode also becomes 0, since (-1 +
                // 1) % 2 is 0.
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
                fragment.favorAdapter.notifyItemChanged(adapterPosition+1);
                // Select-all shows as on only for a non-empty, complete selection: 3 of 3 gives
                // true, while 0 of 0 gives false.
                if(fragment.getActivity() != null && fragment.getActivity() instanceof  ComicHomeActivity){
                    ((ComicHomeActivity)fragment.getActivity()).setSelectAll(fragment.selectedItems.size()!=0 && fragment.selectedItems.size()
                            ==fragment.favorItems.size());
                    ((ComicHomeActivity)fragment.getActivity()).updateDeleteCount(fragment.selectedItems.size());
                }
            }else{
                fragment.openDetail(item);
                fragment.clearNewFlag(item, 0);
                Map<String, String> ubcExt = new HashMap<>();
                ubcExt.put("type", "click");
                ubcExt.put("page", "favor");
                ubcExt.put("from", "comic");
                ubcExt.put("value", "cover");
                // Every shelf click sends this same event id; the page and value entries tell the
                // clicks apart.
                UbcStatistics.onEvent("434", ubcExt);
            }
        }
    }

    @Override
    public void onItemLongClick(View view, int adapterPosition) {
        // Ignored while already in edit mode or when the host is not ComicHomeActivity.
        if(!fragment.editMode && fragment.favorAdapter!=null && fragment.getActivity() != null
                && fragment.getActivity() instanceof  ComicHomeActivity){
            fragment.favorAdapter.setEditState(true);
            ((ComicHomeActivity)fragment.getActivity()).enterEditMode();
            fragment.animateHeaderCollapse(fragment.favorAdapter);
            // Every other item is set to 0, so each cell carries an edit value instead of the -1
            // left by exitEditMode.
            for(int i = 0; i<fragment.favorItems.size(); i++){
                if(i==adapterPosition){
                    fragment.favorItems.get(i).readChapterIndex = 1;
                    if(!fragment.selectedItems.contains(fragment.favorItems.get(i))){
                        fragment.selectedItems.add(fragment.favorItems.get(i));
                    }
                }else {
                    fragment.favorItems.get(i).readChapterIndex = 0;
                }
            }
            fragment.favorAdapter.notifyDataSetChanged();
            if(fragment.getActivity() != null && fragment.getActivity() instanceof  ComicHomeActivity){
                ((ComicHomeActivity)fragment.getActivity()).setSelectAll(fragment.selectedItems.size()!=0 && fragment.selectedItems.size()
                        ==fragment.favorItems.size());
                ((ComicHomeActivity)fragment.getActivity()).updateDeleteCount(fragment.selectedItems.size());
            }
            fragment.editMode = true;

        }
    }
}
