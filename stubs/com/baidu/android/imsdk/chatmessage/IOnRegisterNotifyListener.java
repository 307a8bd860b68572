/*
 * Stand-in for the Baidu IM SDK (outside SDK, not served by any registry): a plain
 * replacement that lets the app's code run; see stubs/com/baidu/android/imsdk.
 */
package com.baidu.android.imsdk.chatmessage;

import com.baidu.android.imsdk.IMListener;

/** Result of registering the push channel for IM notifications. */
public interface IOnRegisterNotifyListener extends IMListener {
    void onRegisterNotifyResult(int errorCode, String errorMsg);
    void onUnRegisterNotifyResult(int errorCode, String errorMsg);
}
