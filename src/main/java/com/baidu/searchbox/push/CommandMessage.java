/*
 * Push message with command, channel and priority fields; type fixed at 1.
 */
package com.baidu.searchbox.push;

public class CommandMessage extends PushMessage {
	public int priority;
	public String command;
	public String channel;
	public CommandMessage(){
		type = 1;
	}
}
