/*
 * Finishes the owning activity as soon as its dialog is dismissed, whatever caused the dismissal.
 */
package com.baidu.searchbox.story;

import android.content.DialogInterface;

class ShelfDismissListener implements DialogInterface.OnDismissListener {
    final NovelAddToShelfDialogActivity owner;

    ShelfDismissListener(NovelAddToShelfDialogActivity owner2) {
        this.owner = owner2;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.owner.finish();
    }
}
