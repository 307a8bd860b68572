package com.baidu.searchbox;

import com.baidu.browser.sailor.webkit.jschecker.BdJsCallInfo;

class JsCheckFailRunnable implements Runnable {
    final SearchBoxInitHelper.JsCheckPolicy mHelper;
    final BdJsCallInfo mInfo;

    JsCheckFailRunnable(final SearchBoxInitHelper.JsCheckPolicy helper,
    final BdJsCallInfo info) {
        mHelper = helper;
        mInfo = info;
    }

    @Override
    public void run() {
        throw new RuntimeException(mInfo.getJsMethodDeclaration() + " must call JsCallInfoChecker check() method.");
    }
}
