/*
 * Turns a successful response envelope and its action data into a typed result.
 */
package com.baidu.searchbox.plugins.action;

import com.baidu.searchbox.net.NetData.NetResponse;
import com.baidu.searchbox.net.ResponseEnvelope;

public interface ActionResultParser<T> {
    T parse(ResponseEnvelope envelope, NetResponse netResponse);
}
