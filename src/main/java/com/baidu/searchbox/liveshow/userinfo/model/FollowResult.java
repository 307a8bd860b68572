/*
 * Carries no data. A non-null instance alone signals that the follow succeeded.
 */
package com.baidu.searchbox.liveshow.userinfo.model;

public class FollowResult {
}
