/*
 * Stand-in for the browser kernel's app-facing layer (the "sailor" SDK, com.baidu.browser.sailor),
 * an outside engine that is not rebuilt here.
 */
package com.baidu.browser.sailor.webkit.jschecker;

/**
 * Told after each checked JavaScript call whether the called method checked its call info.
 */
public interface BdJsCheckPolicy {

    void onJsCheckUnFinished(BdJsCallInfo bdJsCallInfo);

    void onJsCheckFinished(BdJsCallInfo bdJsCallInfo);
}
