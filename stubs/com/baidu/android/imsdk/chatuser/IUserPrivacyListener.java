/*
 * Stand-in for the Baidu IM SDK (outside SDK, not served by any registry): a plain
 * replacement that lets the app's code run; see stubs/com/baidu/android/imsdk.
 */
package com.baidu.android.imsdk.chatuser;

import com.baidu.android.imsdk.IMListener;

/** Result of a user privacy query or change. */
public interface IUserPrivacyListener extends IMListener {
    void onResult(int error, String errorMsg);
}
