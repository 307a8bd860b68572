package com.baidu.searchbox.frame;

import com.baidu.searchbox.util.Utility;

/**
 * Gives the search box the focus and shows the keyboard for it, so typing goes on where it was.
 */
class SearchFrameShowInputRunnable implements Runnable {
    final SearchFrame searchFrame;

    SearchFrameShowInputRunnable(SearchFrame searchFrame) {
        this.searchFrame = searchFrame;
    }

    @Override
    public void run() {
        if (searchFrame.searchInput != null && !searchFrame.isFinishing()) {
            searchFrame.searchInput.requestFocus();
            Utility.showInputMethod(searchFrame.getContext(), searchFrame.searchInput);
        }
    }
}
