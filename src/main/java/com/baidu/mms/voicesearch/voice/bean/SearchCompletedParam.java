package com.baidu.mms.voicesearch.voice.bean;

import org.json.JSONObject;

import java.util.List;

/**
 * How a finished recognition goes on: mode 0 runs a server command in the host, 1 starts the robot,
 * 2 runs an item search on the recognised words.
 */
public class SearchCompletedParam {

    public int mode;
    /** Recognised items; the first one is the query. */
    public List<String> voiceItems;
    /** All recognition candidates. */
    public List<String> result;
    public String corpusNo;
    /** The server's command, or null for a default search on the first item. */
    public JSONObject jsonCommand;

    public SearchCompletedParam(int mode) {
        this.mode = mode;
    }

    public SearchCompletedParam(int mode, List<String> voiceItems, List<String> result, String corpusNo) {
        this.mode = mode;
        this.voiceItems = voiceItems;
        this.result = result;
        this.corpusNo = corpusNo;
    }
}
