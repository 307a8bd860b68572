/*
 * Negative-button handler for the reader's add-to-shelf dialog: it finishes the reader activity
 * without touching the shelf, whichever button index arrives.
 */
package com.baidu.searchbox.comic;

import android.content.DialogInterface;

class CancelExitClickListener implements DialogInterface.OnClickListener {

    final ComicReaderActivity activity;

    CancelExitClickListener(ComicReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }

}
