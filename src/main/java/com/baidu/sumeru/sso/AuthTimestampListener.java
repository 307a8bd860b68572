/*
 * Continues login once a timestamp arrives: a nonzero value goes to initLogin on the shared
 * BaiduAppSSO, and zero is reported to its listener as failure 1001.
 */
package com.baidu.sumeru.sso;

/**
 * 获取时间戳后继续授权的回调
 *
 */
class AuthTimestampListener implements GetTimeStampTask.GetTimeStampListener{
    final BaiduAppSSO appSso;

    AuthTimestampListener(BaiduAppSSO appConn) {
        this.appSso = appConn;
    }

    @Override
    public void onGetTimeStamp(long timestamp) {
        if (timestamp != 0) {
            appSso.initLogin(timestamp);
        } else {
            appSso.listener.onFailed(1001, "get timestamp failed");
        }
    }
}
