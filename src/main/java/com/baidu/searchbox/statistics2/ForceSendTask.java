/*
 * Runnable that uploads statistics at once, skipping the interval, deadline, size and day-flow
 * checks that CheckSendTask goes through.
 */
package com.baidu.searchbox.statistics2;

import java.io.File;

class ForceSendTask implements Runnable {

    final StatisticPoster poster;
    ForceSendTask(StatisticPoster poster) {
        this.poster = poster;
    }

    @Override
    public void run() {
        File dir = poster.mContext.getFilesDir();
        File bakFile = new File(dir, StatisticCache.backupStatFileName);
        // A non-empty backup file is resent as it is; otherwise the in-memory statistics are saved
        // and rotated into a new backup first, so sendStatistics has data to read.
        if(bakFile.length() > 0) {
            poster.sendStatistics();
        } else {
            StatisticsHelper.getInstance(poster.mContext).saveStatisticsToFile();
            StatisticCache.getInstance(poster.mContext).rotateStatFile();
            poster.sendStatistics();
        }
    }

}
