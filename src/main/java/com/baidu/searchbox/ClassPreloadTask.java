/*
 * Loads a fixed list of reader, home-page and RecyclerView classes by name on a
 * background-priority thread, so that their later first use finds them already loaded and
 * initialized. SearchBoxApp.startClassPreload starts it on a thread named asyncLoadClass, and only
 * for some CPU core counts. The names are plain strings, so renaming or moving a listed class is
 * not caught at compile time; it only makes Class.forName throw here.
 */
package com.baidu.searchbox;

import android.os.Process;

import com.baidu.android.common.logging.Log;

class ClassPreloadTask implements Runnable {
    final SearchBoxApp app;

    ClassPreloadTask(SearchBoxApp app) {
        this.app = app;
    }

    @Override
    public void run() {
        // 后台线程优先级
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        // All loads share one try block, so the first class that fails to load or initialize skips
        // every name after it; Class.forName also runs each class's static initializers on this
        // thread.
        try {
            // 预加载新的阅读器的场景化类
            Class.forName("com.baidu.android.readersdk.ReaderManager");
            Class.forName("com.baidu.searchbox.story.NovelReaderCallback");
            Class.forName("com.baidu.searchbox.story.DataServiceCallbackImpl");
            // 预加载MainActivity和其场景类
            Class.forName("com.baidu.searchbox.MainActivity");
            Class.forName("com.baidu.searchbox.MainFragment");
            Class.forName("com.baidu.searchbox.main.StateController");
            Class.forName("com.baidu.browser.BrowserState");
            Class.forName("com.baidu.searchbox.util.Utility");
            Class.forName("com.baidu.searchbox.home.HomeFeedToolView");
            Class.forName("com.baidu.searchbox.home.HomeFeedToolBar");
            Class.forName("com.baidu.searchbox.home.feed.widget.HomeFeedView");
            Class.forName("com.baidu.searchbox.home.feed.widget.FeedContainer");
            Class.forName("com.baidu.searchbox.feed.tab.a.e");
            Class.forName("com.baidu.searchbox.feed.tab.d.u");
            //预加载V7类
            Class.forName("android.support.v7.widget.RecyclerView");
            Class.forName("android.support.v7.widget.LinearLayoutManager");
        } catch (Throwable e) {
            if (SearchBoxApp.DEBUG) {
                Log.e("SearchBox", "asyncLoadClass " + e.toString());
                e.printStackTrace();
            }
        }
    }
}
