package com.baidu.android.imsdk.friend;

import com.baidu.android.imsdk.IMListener;

import java.util.List;

/**
 * Use it to listen on the result of Get Friend List,the listener has to
 * implement onGetFriendListResult method.
 * 
 * 
 */
public interface IGetFriendListListener extends IMListener {
	/**
	 * Called when the result of Get Friend List is returned, it will contain
	 * the information of error code, error messages and friend relation list.
	 * 
	 * @param errorCode
	 *            Error code
	 * @param errorMsg
	 *            Error message
	 * @param friendRelationList
	 *            Friend relation list
	 */
	public void onGetFriendListResult(int errorCode, String errorMsg,
			List<FriendRelation> friendRelationList);
}
