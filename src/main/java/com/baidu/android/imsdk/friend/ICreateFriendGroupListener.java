package com.baidu.android.imsdk.friend;

import com.baidu.android.imsdk.IMListener;

import java.util.ArrayList;

/**
 * Use it to listen on the result of Create Friend Group,the listener has to
 * implement onCreateFriendGroupResult method.
 * 
 * 
 */
public interface ICreateFriendGroupListener extends IMListener {
	/**
	 * Called when the result of Create Friend Group is returned, it will
	 * contain the information of error code, error messages, group information,
	 * and failed-to-be-assigned UID list.
	 * 
	 * @param errorCode
	 *            Error code
	 * @param errorMsg
	 *            Error message
	 * @param friendGroupInfo
	 *            Friend group information
	 * @param users
	 *            The users who failed to be assigned
	 */
	public void onCreateFriendGroupResult(int errorCode, String errorMsg,
			FriendGroupInfo friendGroupInfo, ArrayList<Long> users);
}
