package com.baidu.searchbox.account.event;

/**
 * Posted on the RxBus when the signed-in user's profile was changed (for example the signature),
 * so that screens showing it can reload.
 */
public class UserInfoChangedEvent {
}
