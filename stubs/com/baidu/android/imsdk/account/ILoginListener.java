/*
 * Stand-in for the Baidu IM SDK (outside SDK, not served by any registry): a plain
 * replacement that lets the app's code run; see stubs/com/baidu/android/imsdk.
 */
package com.baidu.android.imsdk.account;

import com.baidu.android.imsdk.IMListener;

/** Result of an IM login or logout. */
public interface ILoginListener extends IMListener {
    void onLoginResult(int errorCode, String errorMsg);
    void onLogoutResult(int errorCode, String errorMsg);
}
