/*
 * Stand-in for the Baidu IM SDK (outside SDK, not served by any registry): a plain
 * replacement that lets the app's code run; see stubs/com/baidu/android/imsdk.
 */
package com.baidu.android.imsdk.chatuser;

import com.baidu.android.imsdk.IMListener;

/** Result of setting a public account's status (disturb). */
public interface IStatusListener extends IMListener {
    void onResult(int errno, String errMsg, int type, long paId);
}
