package com.baidu.android.app.account.event;

/**
 * Posted on the RxBus when a sign-in screen that the login page did not start for a result (the
 * WeChat sign-in) ends; it carries that screen's request and result codes.
 */
public class LoginResultEvent {
    private final int mRequestCode;
    private final int mResultCode;

    public LoginResultEvent(int requestCode, int resultCode) {
        mRequestCode = requestCode;
        mResultCode = resultCode;
    }

    public int getRequestCode() {
        return mRequestCode;
    }

    public int getResultCode() {
        return mResultCode;
    }

    @Override
    public String toString() {
        return "LoginResultEvent{requestCode=" + mRequestCode + ", resultCode=" + mResultCode + "}";
    }
}
