/*
 * Receives LogDao's upgrade callback for the database VoiceDbHolder opens, and keeps that holder;
 * onUpgrade makes no schema changes for any version pair.
 */
package com.baidu.mms.voicesearch.voice.util;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.LogDao;

/**
 * 数据库更新相关处理
 */
class DbUpgradeListener implements LogDao.OnUpgradeListener {

    final VoiceDbHolder holder;

    DbUpgradeListener(VoiceDbHolder voiceDbHolder) {
        holder = voiceDbHolder;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
