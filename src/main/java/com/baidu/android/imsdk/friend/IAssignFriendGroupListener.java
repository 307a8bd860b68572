package com.baidu.android.imsdk.friend;

import com.baidu.android.imsdk.IMListener;

import java.util.ArrayList;

/**
 * Use it to listen on the result of Assign Friend Group,the listener has to
 * implement onAssignFriendGroupResult method.
 * 
 * 
 */
public interface IAssignFriendGroupListener extends IMListener {
	/**
	 * Called when the result of Assign Friend Group is returned,it will contain
	 * the information of error code, error messages, group identification, and
	 * failed-to-be-assigned UID list.
	 * 
	 * @param errorCode
	 *            Error code
	 * @param errorMsg
	 *            Error message
	 * @param friendGroupId
	 *            Friend group identification
	 * @param users
	 *            The users who failed to be assigned
	 */
	public void onAssignFriendGroupResult(int errorCode, String errorMsg,
			long friendGroupId, ArrayList<Long> users);
}
