package com.baidu.android.imsdk.friend;

import com.baidu.android.imsdk.IMListener;

/**
 * Use it to listen on the change of friend list, the listener has to implement
 * onFriendChangeResult method.
 * 
 * 
 */
public interface IFriendChangeListener extends IMListener {
	/**
	 * Called when the user's friend list is changed.
	 */
	public void onFriendChangeResult();
}
