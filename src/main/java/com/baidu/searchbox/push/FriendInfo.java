/*
 * Holder wrapping a single PushMessage in a public field.
 */
package com.baidu.searchbox.push;

public class FriendInfo {
	public PushMessage message;
}
