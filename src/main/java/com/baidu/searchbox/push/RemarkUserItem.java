package com.baidu.searchbox.push;

/**
 * A user row that only asks for the remark of one user (its Baidu uid), used when a chat
 * notification needs the sender's remark name.
 */
public class RemarkUserItem extends UserMessage {
    /** Baidu uid of the user whose remark is wanted. */
    public Long buid;
}
