package com.baidu.searchbox;

/**
 * Once the signed-in account is confirmed, asks the SSO service which permissions the calling
 * app requests; the SSO listener fills the list with them. Without an account the flow ends as
 * cancelled.
 */
class SsoPermissionLoadCallback implements HandleSSOActivity.AuthCallback {
    final HandleSSOActivity activity;

    SsoPermissionLoadCallback(HandleSSOActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.initSso();
        activity.baiduAppSso.getAuthorizeState(null, activity.clientId, activity.mComponentName,
                activity.scope, null, activity.ssoListener);
    }

    @Override
    public void onError() {
        activity.cancelSso();
    }
}
