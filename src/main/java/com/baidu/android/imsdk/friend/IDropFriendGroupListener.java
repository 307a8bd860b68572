package com.baidu.android.imsdk.friend;

import com.baidu.android.imsdk.IMListener;

/**
 * Use it to listen on the result of Drop Friend Group,the listener has to
 * implement onDropFriendGroupResult method.
 * 
 * 
 */
public interface IDropFriendGroupListener extends IMListener {
	/**
	 * Called when the result of Drop Friend Group is returned, it will contain
	 * information of error code, error messages and group identification.
	 * 
	 * @param errorCode
	 *            Error code
	 * @param errorMsg
	 *            Error message
	 * @param friendGroupId
	 *            Friend group identification
	 */
	public void onDropFriendGroupResult(int errorCode, String errorMsg,
			long friendGroupId);
}
