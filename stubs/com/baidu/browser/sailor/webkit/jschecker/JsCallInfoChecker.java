/*
 * Stand-in for the browser kernel's app-facing layer (the "sailor" SDK, com.baidu.browser.sailor),
 * an outside engine that is not rebuilt here.
 */
package com.baidu.browser.sailor.webkit.jschecker;

/**
 * What a JavaScript interface method calls on its call info before it acts: the call counts as
 * checked, and it is valid when the kernel supplied call info at all.
 */
public final class JsCallInfoChecker {

    private JsCallInfoChecker() {
    }

    public static boolean isValid(BdJsCallInfo info) {
        if (info == null) {
            return false;
        }
        info.setChecked();
        return true;
    }
}
