package com.baidu.searchbox.database;

import com.baidu.searchbox.net.NetData;

/**
 * One data element of a server command's data set: its name and url attributes and its text.
 */
public class CommandDataItem implements NetData.ResponseItem {
    private String name;
    private String url;
    private String content;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
