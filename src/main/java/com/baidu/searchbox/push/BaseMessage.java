package com.baidu.searchbox.push;

/**
 * Base type of the messages that the message centre shows, so that events can carry any of
 * them (see {@link MessageWrapper}).
 */
public class BaseMessage {
}
