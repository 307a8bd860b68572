/*
 * Process-wide holder that opens the voice LogDao database lazily. getInstance builds one holder
 * with double-checked locking on a volatile field and keeps only the application context.
 * getDatabase, under the instance lock, opens "mmsvoicesearch.db" at version 1 on first call, with
 * a DbUpgradeListener tied to this holder.
 */
package com.baidu.mms.voicesearch.voice.util;

import android.content.Context;

import com.baidu.LogDao;

/**
 * VoiceDbHolder
 */
public class VoiceDbHolder {

    private Context context;

    private LogDao database;

    private static volatile VoiceDbHolder sInstance;

    private VoiceDbHolder(Context context) {
        this.context = context;
    }

    public static VoiceDbHolder getInstance(Context context) {
        if (sInstance == null) {
            synchronized (VoiceDbHolder.class) {
                if (sInstance == null) {
                    // Once the instance exists, contexts passed to later calls are ignored.
                    sInstance = new VoiceDbHolder(context.getApplicationContext());
                }
            }
        }

        return sInstance;
    }

    public synchronized LogDao getDatabase() {
        if (database == null) {
            database = LogDao.create(context, "mmsvoicesearch.db", false, 1,
                    new DbUpgradeListener(this));
        }

        return database;
    }
}
