package com.baidu.searchbox;

/**
 * Once the signed-in account is confirmed, submits the authorization of the ticked scopes for
 * the calling app; the SSO listener returns the session to the caller. Without an account the
 * flow ends as cancelled.
 */
class SsoAuthorizeCallback implements HandleSSOActivity.AuthCallback {
    final HandleSSOActivity activity;

    SsoAuthorizeCallback(HandleSSOActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.initSso();
        activity.baiduAppSso.submitAuthorize(activity.clientId, activity.mComponentName,
                activity.getSelectedScopes(), null, activity.ssoListener);
    }

    @Override
    public void onError() {
        activity.cancelSso();
    }
}
