/*
 * Positive-button handler for the reader's add-to-shelf dialog: it asks the controller to add the
 * comic to the shelf, then finishes the activity.
 */
package com.baidu.searchbox.comic;

import android.content.DialogInterface;

class ConfirmExitClickListener implements DialogInterface.OnClickListener {

    final ComicReaderActivity activity;

    ConfirmExitClickListener(ComicReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.controller.addToShelf();
        activity.finish();
    }

}
