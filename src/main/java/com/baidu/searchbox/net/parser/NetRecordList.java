package com.baidu.searchbox.net.parser;

import com.baidu.searchbox.net.NetData.NetResponse;

import java.util.ArrayList;

/**
 * The commands (do elements) of one appcommand reply, in order, with the reply's time attribute.
 */
public class NetRecordList extends ArrayList<NetResponse> {
    private String time;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
