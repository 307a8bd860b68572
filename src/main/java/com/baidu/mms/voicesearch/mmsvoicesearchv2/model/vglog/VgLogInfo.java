package com.baidu.mms.voicesearch.mmsvoicesearchv2.model.vglog;

/**
 * One stored voice log row: the log's JSON text and its upload level (1 goes first). The id is
 * given by the database.
 */
public class VgLogInfo {

    private int id;
    private String info;
    private int level;

    public VgLogInfo() {
    }

    public VgLogInfo(String info, int level) {
        this.info = info;
        this.level = level;
    }

    public int getId() {
        return id;
    }

    public String getInfo() {
        return info;
    }

    public int getLevel() {
        return level;
    }
}
