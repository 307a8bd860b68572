package com.baidu.android.imsdk.friend;

import com.baidu.android.imsdk.IMListener;

/**
 * Use it to listen on the result of Confirm Friend Request,the listener has to
 * implement onConfirmFriendRequestResult method.
 * 
 * 
 */
public interface IConfirmFriendRequestListener extends IMListener {
	/**
	 * Called when the result of Confirm Friend Request is returned,it will
	 * contain the information of error code and UID.
	 * 
	 * @param errorCode
	 *            Error code
	 * @param uk
	 *            The UID of friend request received
	 */
	public void onConfirmFriendRequestResult(int errorCode, long uk);
}
