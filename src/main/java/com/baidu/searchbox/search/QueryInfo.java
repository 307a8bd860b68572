package com.baidu.searchbox.search;

import org.json.JSONObject;

/**
 * What the suggestion server says about the typed query itself (the "extend.query" object of a
 * suggestion response): its type, the matched word, the VIP marks and an optional command.
 * The search box reads the type to switch its search mode.
 */
public class QueryInfo {
    private int type;
    private String query;
    private int vipFlag;
    private String vipIcon;
    private String busIcon;
    private JSONObject command;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setVipFlag(int vipFlag) {
        this.vipFlag = vipFlag;
    }

    public void setVipIcon(String vipIcon) {
        this.vipIcon = vipIcon;
    }

    public void setBusIcon(String busIcon) {
        this.busIcon = busIcon;
    }

    public void setCommand(JSONObject command) {
        this.command = command;
    }
}
