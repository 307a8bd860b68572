/*
 * Stand-in for the Baidu IM SDK (outside SDK, not served by any registry): a plain
 * replacement that lets the app's code run; see stubs/com/baidu/android/imsdk.
 */
package com.baidu.android.imsdk.pubaccount;

import com.baidu.android.imsdk.IMListener;

/** Result of switching a public account's push on or off. */
public interface IAcceptPaPushListener extends IMListener {
    void onAcceptPaPushResult(int errorCode, String errorMsg, long paId);
}
