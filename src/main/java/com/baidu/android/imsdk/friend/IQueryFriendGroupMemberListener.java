package com.baidu.android.imsdk.friend;

import com.baidu.android.imsdk.IMListener;

import java.util.ArrayList;

/**
 * Use it to listen on the result of Query Friend Group Member,the listener has
 * to implement onQueryFriendGroupMemberResult method.
 * 
 *
 */
public interface IQueryFriendGroupMemberListener extends IMListener {
	/**
	 * Called when the result of Query Friend Group Member is returned, it will
	 * contain the information of error code, error messages and UID list of
	 * members in the group.
	 * 
	 * @param errorCode
	 *            Error code
	 * @param errorMsg
	 *            Error message
	 * @param friendGroupId
	 *            Group identification
	 * @param friendGroupMemberList
	 *            UID list of members in the group
	 */
	public void onQueryFriendGroupMemberResult(int errorCode, String errorMsg,
			long friendGroupId, ArrayList<Long> friendGroupMemberList);
}
