/*
 * Moves the owner's page-view statistics on to a newly shown page. It closes the open view event,
 * opens a new one for this url with a start time of 0, and then makes this url the referer for the
 * next page.
 */
package com.baidu.browser.framework;

class PageShowTask implements Runnable {
    final WindowStatistic owner;
    final String url;
    final int errorCode;
    final String preRedirectUrl;

    PageShowTask(WindowStatistic statistic, final String url, int errorCode, String preRedirectUrl) {
        owner = statistic;
        this.url = url;
        this.errorCode = errorCode;
        this.preRedirectUrl = preRedirectUrl;
    }

    @Override
    public void run() {
        if(owner.isAbTestOne() || owner.isAbTestTwo()){
            owner.randId = owner.generateRandId();
        }
        owner.reportPageEnded(true);
        //type 0 标识连接页面启动
        owner.reportPageStarted(url, errorCode, preRedirectUrl, owner.mReferer, 0);
        // This runs only after the start event is sent, so that event still carries the previous
        // page as its referer.
        owner.mReferer = url;

    }
}
