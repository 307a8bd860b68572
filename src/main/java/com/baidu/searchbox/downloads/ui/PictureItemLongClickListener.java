/*
 * On a long press outside edit mode, marks the pressed picture as selected and enters edit mode.
 * In edit mode the press selects nothing more.
 */
package com.baidu.searchbox.downloads.ui;

import android.view.View;
import android.widget.AdapterView;

class PictureItemLongClickListener implements AdapterView.OnItemLongClickListener {

        final PictureCategoryActivity activity;

        PictureItemLongClickListener(PictureCategoryActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view,
                int position, long id) {
            if (position < activity.displayItems.size()) {
                if (!activity.isEditable()) {
                    activity.displayItems.get(position).setSelected(true);
                    activity.enterEditMode();
                }
            }
            // Returning true consumes the long press, so the grid does not also deliver a click
            // for it.
            return true;
        }

    }
