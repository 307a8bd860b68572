/*
 * Dialog button handler that sends the follow-update broadcast with false as its second argument,
 * then dismisses the dialog and finishes the activity after a delay. ShelfAddWithFlagListener
 * differs only in passing true.
 */
package com.baidu.searchbox.story;

import android.content.DialogInterface;

import com.baidu.android.readersdk.BookInfo;

class ShelfAddListener implements DialogInterface.OnClickListener {
    final NovelAddToShelfDialogActivity owner;
    final boolean selfBookInfo;
    final BookInfo updateInfo;

    ShelfAddListener(NovelAddToShelfDialogActivity owner2, BookInfo info, boolean self) {
        this.owner = owner2;
        this.updateInfo = info;
        this.selfBookInfo = self;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.sendFollowUpdateBroadcast(this.updateInfo, false, this.selfBookInfo);
        dialog.dismiss();
        this.owner.finishAfterDelay();
    }
}
