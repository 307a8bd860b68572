/*
 * Holds a text snapshot from CommentTextWatcher. When run, it passes the snapshot to
 * updateWordLimit on the watcher's dialog, which updates the send button and counter.
 */
package com.baidu.searchbox.sociality.bdcomment;

class TextChangedRunnable implements Runnable {
    final CommentTextWatcher watcher;
    final CharSequence charSequence;

    TextChangedRunnable(CommentTextWatcher mTextWatcher, CharSequence charSequence) {
        this.watcher = mTextWatcher;
        this.charSequence = charSequence;
    }

    @Override
    public void run() {
        this.watcher.dialog.updateWordLimit(this.charSequence);
    }
}
