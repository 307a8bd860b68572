package com.baidu.searchbox.story.task;

import com.baidu.searchbox.net.NetData.NetResponse;
import com.baidu.searchbox.net.ResponseEnvelope;

/**
 * Turns an envelope and this task's part of it into the task result.
 */
public interface ResponseParser<T> {

    T parse(ResponseEnvelope responseV2, NetResponse response);
}
