/*
 * Stand-in for the Baidu IM SDK (outside SDK, not served by any registry): a plain
 * replacement that lets the app's code run; see stubs/com/baidu/android/imsdk.
 */
package com.baidu.android.imsdk.mcast;

import com.baidu.android.imsdk.IMListener;

/** Result of joining or leaving a live room. */
public interface IMcastSetListener extends IMListener {
    void onResult(int responseCode, long roomId);
}
