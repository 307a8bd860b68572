package com.baidu.searchbox.xsearch;

import com.baidu.searchbox.common.log.CommonLogBuilder;

/**
 * Names the subscription center and its current page in the logs of its JavaScript calls.
 */
class UserNameSpan extends CommonLogBuilder.LogContextOwner {
    final UserSubscribeCenterActivity activity;

    UserNameSpan(UserSubscribeCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public String getHost() {
        return "UserSubscribeCenterActivity";
    }

    @Override
    public String getUrl() {
        return activity.getUrl();
    }
}
