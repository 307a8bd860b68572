package com.baidu.android.imsdk.friend;

import com.baidu.android.imsdk.IMListener;

/**
 * Use it to listen to the result of modify Friend Group,the listener has to
 * implement onModifyFriendGroupResult method.
 * 
 * 
 */
public interface IMModifyFriendGroupListener extends IMListener {
	/**
	 * Called when the result of Modify Friend Group is returned, it will
	 * contain the information of error code, error messages and group
	 * information.
	 * 
	 * @param errorCode
	 *            Error code
	 * @param errorMsg
	 *            Error message
	 * @param friendGroupInfo
	 *            Friend group information
	 */
	public void onModifyFriendGroupResult(int errorCode, String errorMsg,
			FriendGroupInfo friendGroupInfo);
}
