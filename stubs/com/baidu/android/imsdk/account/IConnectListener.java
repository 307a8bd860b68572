/*
 * Stand-in for the Baidu IM SDK (outside SDK, not served by any registry): a plain
 * replacement that lets the app's code run; see stubs/com/baidu/android/imsdk.
 */
package com.baidu.android.imsdk.account;

import com.baidu.android.imsdk.IMListener;

/** Told when the IM connection state changes. */
public interface IConnectListener extends IMListener {
    void onResult(int statusCode);
}
