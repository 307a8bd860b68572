/*
 * Native module exposed to JavaScript as RNSearchBoxNovel. Its single method opens the novel
 * reader for a book id through NovelBookBridge. The outcome goes back through the promise helpers:
 * true when the reader opened, or code -1 with a message when it did not.
 */
package com.baidu.searchbox.reactnative.modules;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.discovery.novel.NovelBookBridge;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

public class RNSearchBoxNovelModule extends RNSearchBoxAbsModule {

    private static final String RN_SEARCH_BOX_NOVEL_MODULE_NAME = "RNSearchBoxNovel";

    public RNSearchBoxNovelModule(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return RN_SEARCH_BOX_NOVEL_MODULE_NAME;
    }

    /**
     * 跳转到阅读器界面
     *
     * @param bookId
     * @param promise
     */
    @ReactMethod
    public void openReader(String bookId, Promise promise) {
        // Each call builds a new bridge on the application context, and the boolean it returns
        // picks the promise branch.
        boolean result = new NovelBookBridge(AppRuntime.getAppContext()).openReader(bookId);
        if (result) {
            positiveNotifyByPromise(promise, true);
        } else {
            negativeNotifyByPromise(promise, "-1", "open reader fail");
        }
    }
}
