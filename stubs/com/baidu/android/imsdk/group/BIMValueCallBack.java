/*
 * Stand-in for the Baidu IM SDK (outside SDK, not served by any registry): a plain
 * replacement that lets the app's code run; see stubs/com/baidu/android/imsdk.
 */
package com.baidu.android.imsdk.group;

import com.baidu.android.imsdk.IMListener;

/** Result of a group call, carrying a value. */
public interface BIMValueCallBack<T> extends IMListener {
    void onResult(int errNo, String errMsg, T result);
}
