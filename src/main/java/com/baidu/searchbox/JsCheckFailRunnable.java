/*
 * Throws a RuntimeException naming the JS method of the stored call info whenever it runs.
 * JsCheckPolicy posts it to TaskScheduler for an unfinished check, so the exception is raised by
 * that task.
 */
package com.baidu.searchbox;

import com.baidu.browser.sailor.webkit.jschecker.BdJsCallInfo;

class JsCheckFailRunnable implements Runnable {
    final SearchBoxInitHelper.JsCheckPolicy mPolicy;
    final BdJsCallInfo mInfo;

    JsCheckFailRunnable(final SearchBoxInitHelper.JsCheckPolicy policy,
    final BdJsCallInfo info) {
        mPolicy = policy;
        mInfo = info;
    }

    @Override
    public void run() {
        throw new RuntimeException(mInfo.getJsMethodDeclaration() + " must call JsCallInfoChecker check() method.");
    }
}
