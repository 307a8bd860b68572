/*
 * Plain holder for an action request's type, page, channel, item, parameters and silent flag.
 */
package com.baidu.searchbox.feed.model;

import java.util.Map;

public class ActionPayload {
    public String type;
    public String pageId;
    public String channel;
    public boolean silent;
    public Map<String, String> params;
    public String itemId;
}
