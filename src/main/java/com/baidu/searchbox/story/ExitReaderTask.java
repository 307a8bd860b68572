/*
 * Runnable that asks the reader SDK's ReaderManager, obtained with the owning activity, to exit
 * the reader when run.
 */
package com.baidu.searchbox.story;

import com.baidu.android.readersdk.ReaderManager;

class ExitReaderTask implements Runnable {
    final NovelAddToShelfDialogActivity receiver;

    ExitReaderTask(NovelAddToShelfDialogActivity receiver2) {
        this.receiver = receiver2;
    }

    @Override
    public void run() {
        ReaderManager.getInstance(this.receiver).exitReader();
    }
}
