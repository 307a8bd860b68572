/*
 * Posted by UnbindClickListener after a successful unbind; when run, it refreshes the fragment's
 * Sina bind state through that listener.
 */
package com.baidu.searchbox;

class UnbindPostRunnable implements Runnable {
    final UnbindClickListener mParent;

    UnbindPostRunnable(final UnbindClickListener parent_) {
        mParent = parent_;
    }

    @Override
    public void run() {
        mParent.mFragment.refreshSinaBindState();
    }
}
