/*
 * Callback that receives a channel name when text changes.
 */
package com.baidu.searchbox.home.feed;

public interface TextChangeListener {

    void onTextChanged(String channelName);

}
