package com.baidu.android.imsdk.friend;

import com.baidu.android.imsdk.IMListener;

/**
 * Use it to listen on the result of Del Friend,the listener has to implement
 * onDelFriendResult method.
 * 
 * 
 */
public interface IDelFriendListener extends IMListener {
	/**
	 * Called when the result of Del Friend is returned, it will contain the
	 * information of error code, error messages and UID.
	 * 
	 * @param errorCode
	 *            Error code
	 * @param errorMsg
	 *            Error message
	 * @param uk
	 *            The UID
	 */
	public void onDelFriendResult(int errorCode, String errorMsg, long uk);
}
