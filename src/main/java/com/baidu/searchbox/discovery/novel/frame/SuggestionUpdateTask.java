/*
 * Runnable that requests suggestions for the frame's query as it stands when the task runs, not as
 * it was when posted.
 */
package com.baidu.searchbox.discovery.novel.frame;

class SuggestionUpdateTask implements Runnable {

    final NovelSearchFrame searchFrame;

    SuggestionUpdateTask(NovelSearchFrame searchFrame) {
        this.searchFrame = searchFrame;
    }

    @Override
    public void run() {
        searchFrame.updateSuggestions(searchFrame.getQuery());
    }
}
