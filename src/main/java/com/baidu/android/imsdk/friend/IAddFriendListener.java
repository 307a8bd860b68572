package com.baidu.android.imsdk.friend;

import com.baidu.android.imsdk.IMListener;

/**
 * Use it to listen to the result of Add Friend, the listener has to implement
 * onAddFriendResult method.
 * 
 * 
 */
public interface IAddFriendListener extends IMListener {
	/**
	 * Called when the result of Add Friend is returned, it will contain the
	 * information of error code and the UID.
	 * 
	 * @param errorCode
	 *            Error code
	 * @param uk
	 *            The UID
	 */
	public void onAddFriendResult(int errorCode, long uk);
}
