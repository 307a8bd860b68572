package com.baidu.searchbox.push;

/**
 * A user row that only asks for the remark of one user, used when a chat notification needs the
 * sender's remark name. The user is its contacterId, which the remark request reads.
 */
public class RemarkUserItem extends UserMessage {
}
