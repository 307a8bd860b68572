/*
 * Lets a model type produce its own JSON form through a single toJson call.
 */
package com.baidu.searchbox.feed.model;

import org.json.JSONObject;

public interface JsonConvertible<T> {

    JSONObject toJson();
}
