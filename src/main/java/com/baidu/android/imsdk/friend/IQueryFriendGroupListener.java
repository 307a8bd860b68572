package com.baidu.android.imsdk.friend;

import com.baidu.android.imsdk.IMListener;

import java.util.ArrayList;

/**
 * Use it to listen on the result of Query Friend Group,and the listener has to
 * implement onQueryFriendGroupResult method.
 * 
 * 
 */
public interface IQueryFriendGroupListener extends IMListener {
	/**
	 * Called when the result of Query Friend Group is returned, it will contain
	 * the information of error code, error messages and group information.
	 * 
	 * @param errorCode
	 *            Error code
	 * @param errorMsg
	 *            Error message
	 * @param friendGroupList
	 *            Friend group information list
	 */
	public void onQueryFriendGroupResult(int errorCode, String errorMsg,
			ArrayList<FriendGroupInfo> friendGroupList);
}
