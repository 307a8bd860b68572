/*
 * Plain mutable record for one synced entry: BoxSyncManager looks items up by type and rid per
 * uid, uses cmd values ADD and DEL, and sets merge status 1 on items whose deletion is pending and
 * 0 otherwise.
 */
package com.baidu.android.app.account.sync;

import com.baidu.searchbox.common.util.Md5Utils;

import java.util.UUID;

public class SyncItem {
    private String aid; // 唯一id

    private String uid;

    private int mType;

    private String rid; // 记录id

    private String datas; // 内容

    private long mUpdateTime; // 修改时间

    private long syncTime;

    private String cmd; // ADD/DEL

    /**
     * Defaults to 0, the value new and updated items keep during merges.
     */
    private int mergeStatus = 0;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getDatas() {
        return datas;
    }

    public void setDatas(String datas) {
        this.datas = datas;
    }

    public long getUpdateTime() {
        return mUpdateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.mUpdateTime = updateTime;
    }

    public long getSyncTime() {
        return syncTime;
    }

    public void setSyncTime(long syncTime) {
        this.syncTime = syncTime;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getMergeStatus() {
        return mergeStatus;
    }

    public void setMergeStatus(int mergeStatus) {
        this.mergeStatus = mergeStatus;
    }

    /**
     * Each call gives a fresh id, the MD5 of a random UUID's string bytes, so calls on the same
     * item yield different aids.
     */
    protected String createAid() {
        return Md5Utils.toMd5((UUID.randomUUID().toString()).getBytes(), false);
    }

    @Override
    public String toString() {
        // Fields are joined with labels but no separators, and uid is left out.
        String record = "mAid:" + aid;
        record += "mType:" + mType;
        record += "mRid:" + rid;
        record += "mDatas:" + datas;
        record += "mUpdateTime:" + mUpdateTime;
        record += "mSyncTime:" + syncTime;
        record += "mCmd:" + cmd;
        record += "mMergeStatus:" + mergeStatus;
        return record;
    }

}
