package com.baidu.searchbox.net.response;

/**
 * Marks the result object that a response parser makes of a reply.
 */
public interface ResponseData {
}
