/*
 * Dialog button handler that sends the follow-update broadcast with true as its second argument,
 * along with the stored book info and self flag. It then dismisses the dialog and lets the
 * activity finish after a delay.
 */
package com.baidu.searchbox.story;

import android.content.DialogInterface;

import com.baidu.android.readersdk.BookInfo;

class ShelfAddWithFlagListener implements DialogInterface.OnClickListener {
    final NovelAddToShelfDialogActivity owner;
    final boolean selfBookInfo;
    final BookInfo updateInfo;

    ShelfAddWithFlagListener(NovelAddToShelfDialogActivity owner2, BookInfo info, boolean self) {
        this.owner = owner2;
        this.updateInfo = info;
        this.selfBookInfo = self;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.sendFollowUpdateBroadcast(this.updateInfo, true, this.selfBookInfo);
        dialog.dismiss();
        this.owner.finishAfterDelay();
    }
}
