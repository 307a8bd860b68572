/*
 * Reports nonzero light browser event values as reliability exceptions on a "landing" chain. A
 * value of 0 is ignored. Otherwise the value goes into the description, with fixed type and
 * message codes, and the chain is submitted and ended on each call.
 */
package com.baidu.searchbox.home.feed;

import com.baidu.searchbox.feed.report.ErrorInfo;
import com.baidu.searchbox.feed.report.ReliabilityStats;
import com.baidu.searchbox.lightbrowser.LightBrowserEventListener;

class ShortVideoStatListener extends LightBrowserEventListener {

    final ShortVideoDetailActivity activity;


    ShortVideoStatListener(ShortVideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(String event, int value) {
        if (0 == value) {
            return;
        } else {
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.type = 302;
            errorInfo.description = String.valueOf(value);
            errorInfo.message = String.valueOf(3);
            ReliabilityStats.createChain("landing").addException(errorInfo).submitLastException("333").end();
        }
    }

}
