/*
 * Response envelope that adds a single FriendInfo for a friend request.
 */
package com.baidu.searchbox.account.friend.data;

import com.baidu.searchbox.net.ResponseEnvelope;

/**
 * 好友请求响应类
 */

public class FriendResponse extends ResponseEnvelope {

    public FriendInfo friend;
}
