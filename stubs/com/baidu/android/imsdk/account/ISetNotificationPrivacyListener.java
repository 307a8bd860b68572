/*
 * Stand-in for the Baidu IM SDK (outside SDK, not served by any registry): a plain
 * replacement that lets the app's code run; see stubs/com/baidu/android/imsdk.
 */
package com.baidu.android.imsdk.account;

import com.baidu.android.imsdk.IMListener;

/** Result of setting the notification privacy. */
public interface ISetNotificationPrivacyListener extends IMListener {
    void onResult(int error, String msg);
}
