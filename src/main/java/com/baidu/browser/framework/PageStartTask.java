/*
 * Does the statistics work for a page start when posted to the window. It records the link, closes
 * the previous view event, and opens one for this url with the real load start time. It then
 * advances the referer, flushes the speed log and logs at most one of the image-search or
 * voice-result timings.
 */
package com.baidu.browser.framework;

class PageStartTask implements Runnable {
    final WindowStatistic owner;
    final String url;
    final int errorCode;
    final long startTime;
    final String preRedirectUrl;
    final String shownUrl;

    PageStartTask(WindowStatistic statistic, String u, int errCode, long t, String preRedirect, String shown) {
        owner = statistic;
        url = u;
        errorCode = errCode;
        startTime = t;
        preRedirectUrl = preRedirect;
        shownUrl = shown;
    }

    @Override
    public void run() {
        if(owner.isAbTestOne() || owner.isAbTestTwo()){
            owner.randId = owner.generateRandId();
        }
        owner.reportLinkStat(url, errorCode, startTime, preRedirectUrl);
        owner.reportPageEnded(true);
        //type 0 标识连接页面启动
        owner.reportPageStarted(url, errorCode, preRedirectUrl,owner.mReferer, startTime);
        //统计点击连接与上一个连接关系
        owner.mReferer = url;
        owner.flushSpeedLog(shownUrl);

        // Each flag is cleared before logging, so its timing is sent once per flagged load. Image
        // search wins when both flags are set.
        if (owner.isImageSearchUrl) {
            owner.isImageSearchUrl = false;
            owner.logImageSearchStat(startTime);
        } else if (owner.isVoiceResult) {
            owner.isVoiceResult = false;
            owner.logVoiceResultStat(startTime);
        }

    }
}
