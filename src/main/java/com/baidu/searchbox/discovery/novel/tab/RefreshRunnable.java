/*
 * Wraps the fragment's refresh in a Runnable so a refresh can be posted or scheduled to run later.
 */
package com.baidu.searchbox.discovery.novel.tab;

class RefreshRunnable implements Runnable {
    final NovelBookShelfFragment fragment;

    RefreshRunnable(NovelBookShelfFragment novelBookShelfFragment) {
        this.fragment = novelBookShelfFragment;
    }

    @Override
    public void run() {
        fragment.refresh();
    }
}
