package com.baidu.searchbox;

import com.baidu.browser.sailor.webkit.jschecker.BdJsCallInfo;
import com.baidu.browser.sailor.webkit.jschecker.BdJsCheckPolicy;
import com.baidu.searchbox.common.task.TaskScheduler;

class SearchBoxInitHelper$2 implements BdJsCheckPolicy {

    final SearchBoxInitHelper this$0;

    SearchBoxInitHelper$2(SearchBoxInitHelper initHelper) {
        this.this$0 = initHelper;
    }

    /**
     * A check that does not finish is handed to the TaskScheduler as a JsCheckFailRunnable.
     * Finished checks do nothing.
     */
    @Override // com.baidu.browser.sailor.webkit.jschecker.BdJsCheckPolicy
    public void onJsCheckUnFinished(BdJsCallInfo bdJsCallInfo) {
        TaskScheduler.postTask(new JsCheckFailRunnable(this, bdJsCallInfo), "onJsCheckUnFinished");
    }

    @Override // com.baidu.browser.sailor.webkit.jschecker.BdJsCheckPolicy
    public void onJsCheckFinished(BdJsCallInfo bdJsCallInfo) {
    }
}
