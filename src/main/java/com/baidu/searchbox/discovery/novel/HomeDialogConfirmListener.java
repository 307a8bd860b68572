/*
 * Confirm button of the home screen's delete dialog: it deletes the novels checked on the
 * bookshelf tab, then leaves edit mode.
 */
package com.baidu.searchbox.discovery.novel;

import android.content.DialogInterface;

class HomeDialogConfirmListener implements DialogInterface.OnClickListener {
    final NovelHomeActivity activity;

    HomeDialogConfirmListener(NovelHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.bookshelfTab.deleteCheckedNovels();
        this.activity.setEditMode(false);
    }
}
