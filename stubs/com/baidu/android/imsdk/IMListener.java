/*
 * Stand-in for the Baidu IM SDK (outside SDK, not served by any registry): a plain
 * replacement that lets the app's code run; see stubs/com/baidu/android/imsdk.
 */
package com.baidu.android.imsdk;

/** Base type of every IM SDK callback. */
public interface IMListener {
}
