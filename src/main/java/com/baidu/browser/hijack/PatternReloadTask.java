/*
 * Rebuilds both pattern lists from the freshly cached JSON when run.
 */
package com.baidu.browser.hijack;

final class PatternReloadTask implements Runnable {
    
    @Override
    public void run() {
        AntiHijackPatterns.initPatterns();
    }
}
