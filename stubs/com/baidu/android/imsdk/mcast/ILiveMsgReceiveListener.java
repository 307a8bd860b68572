/*
 * Stand-in for the Baidu IM SDK (outside SDK, not served by any registry): a plain
 * replacement that lets the app's code run; see stubs/com/baidu/android/imsdk.
 */
package com.baidu.android.imsdk.mcast;

import com.baidu.android.imsdk.IMListener;

/** Receives live-room (multicast) messages. */
public interface ILiveMsgReceiveListener extends IMListener {
    void onReceiveMessage(int responseCode, String content);
}
